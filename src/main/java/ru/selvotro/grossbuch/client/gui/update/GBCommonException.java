package ru.selvotro.grossbuch.client.gui.update;

/**
 * Класс ошибки при обновлении
 */
public class GBCommonException extends Exception{
}
