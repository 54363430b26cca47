package ru.selvotro.grossbuch.client.gui.update;

/**
 * Класс ошибки, возникший при вызове метода получения списка всех касс (или 
 * нормальной их информации), если в базе данных еще нет информации по кассам
 */
public class GBListEmptyException extends GBCommonException {

    /**
     * Fixed so serialized instances stay readable when the class changes.
     */
    private static final long serialVersionUID = 1L;
}
