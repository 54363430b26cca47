package ru.selvotro.grossbuch.client.gui.update;

/**
 * Класс ошибки, возникший при вызове метода получения нормальной информации об 
 * обновлении, если логин или пароль клиента указаны неверно
 */
public class LoginOrPassIncorrectException extends GBCommonException {

    /**
     * Fixed so serialized instances stay readable when the class changes.
     */
    private static final long serialVersionUID = 1L;
}
