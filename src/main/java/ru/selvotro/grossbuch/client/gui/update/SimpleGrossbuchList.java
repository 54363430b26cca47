package ru.selvotro.grossbuch.client.gui.update;

import java.util.ArrayList;

/**
 * Вспомогательный класс для хранения информации об установленных кассах
 */
public class SimpleGrossbuchList{
    //список
    private final ArrayList<GBSimpleInfo> grossbuchList =
        new ArrayList<GBSimpleInfo>();

    /**
     * Метод добавления элемента в аррайлист
     */
    public void addGrossbuchListElement(String grossbuchName,
            String grossbuchRegNumber, String userLogin){
        // Entries are appended in call order and duplicates are kept. A null registration number
        // is allowed and is shown as unregistered by the report table.
        grossbuchList.add(new GBSimpleInfo(grossbuchName, grossbuchRegNumber,
                userLogin));
    }

    /**
     * Returns the internal list itself, not a copy, so caller changes affect this object.
     */
    public ArrayList<GBSimpleInfo> getGrossbuchList(){
        return grossbuchList;
    }

    /**
     * Класс для хранения информации об одной кассе
     */
    public class GBSimpleInfo{
        // логин клиента, указанный при первой загрузке определенной кассы
        String userLogin;
        //имя кассы
        String grossbuchName;
        //рег. номер кассы
        String grossbuchRegNumber;

        public String getUserLogin(){
            return userLogin;
        }

        public String getGrossbuchName(){
            return grossbuchName;
        }

        public String getGrossbuchRegNumber(){
            return grossbuchRegNumber;
        }

        /**
         * The parameter order is name, number, login. The fields are declared in a different
         * order, so callers must follow the constructor order.
         */
        public GBSimpleInfo(String grossbuchName, String grossbuchRegNumber,
                String userLogin){
            this.userLogin = userLogin;
            this.grossbuchName = grossbuchName;
            this.grossbuchRegNumber = grossbuchRegNumber;
        }
    }
}
