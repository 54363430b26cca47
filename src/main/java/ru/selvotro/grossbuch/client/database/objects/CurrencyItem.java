/*
 * Holds a currency's numeric id and display name and converts it to the wizard's CurrencyHolder
 * model; equality and hashing depend on the id alone.
 */
package ru.selvotro.grossbuch.client.database.objects;

import ru.selvotro.grossbuch.client.gui.wizards.operations.models.CurrencyHolder;

public class CurrencyItem {
    /**
     * Codes run consecutively from 1, so RUB is 1 and UAH is 6.
     */
    public static final int CURR_RUB = 0x01;
    public static final int CURR_USD = CURR_RUB + 1;
    public static final int CURR_EUR = CURR_USD + 1;
    public static final int CURR_GBP = CURR_EUR + 1;
    public static final int CURR_BYR = CURR_GBP + 1;
    public static final int CURR_UAH = CURR_BYR + 1;

    private String name = "";
    /**
     * Stays -1 until a constructor or setId supplies an id.
     */
    private int id = -1;

    public CurrencyItem(String name, int id) {
        this.name = name;
        this.id = id;
    }

    public CurrencyItem() {
        name = "";
        id = -1;
    }

    /**
     * String conversion shows only the name, which is empty for a default item.
     */
    public String toString() {
        return name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Each call builds a separate holder holding copies of the id and name.
     */
    public CurrencyHolder getHolder() {
        CurrencyHolder holder = new CurrencyHolder();
        holder.setId(getId());
        holder.setName(getName());
        return holder;
    }

    /**
     * Returns a new plain item with the current id and name (the reverse of getHolder).
     */
    public CurrencyItem getItem() {
        return new CurrencyItem(getName(), getId());
    }

    public boolean equals(Object o) {
        if (o instanceof CurrencyItem) {
            // Names are ignored here, so two items with id 3 but different names are equal.
            if (((CurrencyItem) o).getId() == id) {
                return true;
            }
            else {
                return false;
            }
        }
        else {
            return false;
        }
    }

    public int hashCode() {
        // Hashing by id matches equals, which also compares only ids.
        return id;
    }
}
