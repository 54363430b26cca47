package ru.selvotro.grossbuch.client.gui.update;

/**
 * Интерфейс, начинающий процесс обновления
 */
public interface IUpdate {

    /**
     * Declares no checked exceptions, unlike the list getters below.
     */
    public void executeUpdate();

    /**
     * Also declares no checked exceptions, so a failed cancel cannot be reported through this
     * call.
     */
    public void cancelUpdate();

    /**
     * Метод возвращающий список всех касс(как зарегистрированных, так и 
     * не зарегистрированных) в формате <имя кассы, регистрационный номер, 
     * логин> для отображения на форме "все кассы"
     */
    public SimpleGrossbuchList getSimpleGrossbuchList()
            throws GBListEmptyException, InternalException;

    /**
     * Метод возвращающий список касс в реферанс-сервере с указанным логином, в 
     * формате : <имя кассы, регистрационный номер, пароль> для отображения на 
     * нормальной форме об обновлении
     */
    public NormalGrossbuchList getNormalGrossbuchList(String userLogin,
            String userPassword) throws GBListEmptyException,
            LoginOrPassIncorrectException, InternalException;

    /**
     * Метод для установки признака показа обновления
     */
    public void setNeedToShow(Boolean state);
}
