package ru.selvotro.grossbuch.client.gui.update;

/**
 * Класс ошибки, возникший при вызове метода получения информации об обновлении 
 * с сайта
 */
public class GBGetUpdateDataException extends GBCommonException {

    /**
     * Fixed so serialized instances stay readable when the class changes.
     */
    private static final long serialVersionUID = 1L;
}
