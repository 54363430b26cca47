package ru.selvotro.grossbuch.client.gui.update;

/**
 * Класс, внутренней ошибки (непонятно что и непонятно как исправить)
 */
public class InternalException extends GBCommonException {

    /**
     * Fixed so serialized instances stay readable when the class changes.
     */
    private static final long serialVersionUID = 1L;
}
