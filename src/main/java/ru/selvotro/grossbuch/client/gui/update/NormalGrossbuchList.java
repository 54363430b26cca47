package ru.selvotro.grossbuch.client.gui.update;

import java.util.ArrayList;

/**
 * Вспомогательный класс для хранения всей информации об установленных кассах. 
 * Пример: архив с двумя и более кассами от одного владельца; или диск с двумя - 
 * итого два пункта в NormalGrossbuchList
 */
public class NormalGrossbuchList{

    //логин человека-пользователя
    private final String userLogin;
    //пароль человека-пользователя
    private final String userPassword;
    //список
    private final ArrayList<GBNormalInfo> grossbuchList =
        new ArrayList<GBNormalInfo>();

    /**
     * Login and password are stored exactly as given. Null or empty values are not checked.
     */
    public NormalGrossbuchList(String userLogin, String userPassword){
        this.userLogin = userLogin;
        this.userPassword = userPassword;
    }

    public String getUserLogin(){
        return userLogin;
    }

    /**
     * Returns the password as the plain string it was constructed with.
     */
    public String getUserPassword(){
        return userPassword;
    }

    /**
     * Метод добавления элемента в аррайлист
     */
    public void addGrossbuchListElement(String grossbuchName,
            String grossbuchRegNumber, String grossbuchPassword){
        // Entries are appended in call order. Duplicates are kept and null fields are accepted.
        grossbuchList.add(new GBNormalInfo(grossbuchName, grossbuchRegNumber,
                grossbuchPassword));
    }

    /**
     * Returns the internal list itself, not a copy, so caller changes affect this object.
     */
    public ArrayList<GBNormalInfo> getGrossbuchList(){
        return grossbuchList;
    }

    /**
     * Класс для хранения информации об одной кассе
     */
    public class GBNormalInfo{
        //имя кассы
        String grossbuchName;
        //рег. номер кассы
        String grossbuchRegNumber;
        //пароль кассы
        String grossbuchPassword;

        public String getGrossbuchName(){
            return grossbuchName;
        }

        public String getGrossbuchRegNumber(){
            return grossbuchRegNumber;
        }

        public String getGrossbuchPassword(){
            return grossbuchPassword;
        }

        /**
         * Non-static inner class, so every entry holds a reference to its enclosing list and can
         * only be created through one.
         */
        public GBNormalInfo(String grossbuchName, String grossbuchRegNumber,
                String grossbuchPassword){
            this.grossbuchName = grossbuchName;
            this.grossbuchRegNumber = grossbuchRegNumber;
            this.grossbuchPassword = grossbuchPassword;
        }
    }
};
