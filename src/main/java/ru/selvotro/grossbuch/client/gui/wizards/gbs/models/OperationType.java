/*
 * Describes each gb wizard operation as a small value object that is keyed by an int id and
 * carries its display texts and icon. The static factories build a fresh instance on each call,
 * pass an empty name and fill the help HTML, header, icon and finish label through Helper lookups.
 * Equality and the hash code both come only from the id, so instances built by separate factory
 * calls compare equal when their ids match. Setters can change any field afterwards, including the
 * id that equality rests on.
 */
package ru.selvotro.grossbuch.client.gui.wizards.gbs.models;

import javax.swing.ImageIcon;

import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

/**
 * One wizard operation: its id, help HTML, header text, icon and finish-button label.
 */
public class OperationType {
    
    /**
     * Ids 5 and 6 are not used here.
     */
    public static final int OPERATION_TYPE_CREATE = 0;
    /**
     * These ids are the whole identity used by equals and hashCode, so two operations that share a
     * value would be treated as the same operation.
     */
    public static final int OPERATION_TYPE_ADD = 1;
    public static final int OPERATION_TYPE_REMOVE = 2;
    public static final int OPERATION_TYPE_FIX = 3;
    public static final int OPERATION_TYPE_CLEAN = 4;
    /**
     * Clone and import take 7 and 8, which leaves a gap after clean at 4.
     */
    public static final int OPERATION_TYPE_CLONE = 7;
    public static final int OPERATION_TYPE_IMPORT = 8;

    /**
     * The only field read by equals and hashCode; the other fields are display data.
     */
    private int id;
    private String name;
    private String help;
    private String header;
    private ImageIcon icon;
    private String finishName;

    /**
     * Stores each argument as given with no checks, so null texts or a null icon pass through to
     * the getters.
     */
    public OperationType(int _id, String _name, String _help, String _header, ImageIcon _icon, String _finish) {
        this.id = _id;
        this.name = _name;
        this.finishName = _finish;
        this.header = _header;

        this.help = _help;
        this.icon = _icon;       
    }

    /**
     * Every factory sets the name to "", so list or combo renderers that rely on toString show an
     * empty label.
     */
    public String toString() {
        // Returns null when the instance was built with a null name.
        return name;
    }
    
    /**
     * Equality depends only on the id, so instances with different texts or icons still match.
     * Each factory call builds a new instance, so compare with equals, not ==.
     */
    public boolean equals( Object obj ) {
        boolean ret = false;
        // instanceof is false for null, so equals(null) returns false without a cast.
        if( obj instanceof OperationType ) {
            OperationType tmp = (OperationType)obj;
            if( tmp.getId() == this.getId() ) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Matches equals by returning the id itself; for example, getAddOT() hashes to 1 and
     * getImportOT() hashes to 8.
     */
    public int hashCode() {
        return id;
    }

    public String getFinishName() {
        return finishName;
    }

    public void setFinishName(String finishName) {
        this.finishName = finishName;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getHelp() {
        return help;
    }

    public void setHelp(String help) {
        this.help = help;
    }

    public ImageIcon getIcon() {
        return icon;
    }

    public void setIcon(ImageIcon icon) {
        this.icon = icon;
    }

    public int getId() {
        return id;
    }

    /**
     * Changing the id changes which operation this instance equals.
     */
    public void setId(int id) {
        // An instance already used as a key in a hash-based collection would stay filed under its
        // old hash code after this change.
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
    
    /**
     * Each call reloads the help text, header, icon and finish label through Helper.
     */
    public static OperationType getCreateOT() {
        // Helper runs these lookups in argument order: the help HTML first, then the header key,
        // the image and the finish key.
        OperationType ret = new OperationType(OPERATION_TYPE_CREATE, 
                       "", 
                       Helper.getHTMLStringByPath( "/ru/selvotro/grossbuch/client/gui/wizards/gbs/res/Gb_help_create.res" ), 
                       Helper.getGbTextStringByKey( "gb.create.header" ), 
                       Helper.loadImage( "/ru/selvotro/grossbuch/client/gui/wizards/gbs/res/wizlable_create.gif" ), 
                       Helper.getGbTextStringByKey( "wizard.button.create.finish" ) );
        // The name is the empty string, so toString on this instance returns "".
        return ret;
    }

    public static OperationType getAddOT() {
        OperationType ret = new OperationType(OPERATION_TYPE_ADD, 
                       "", 
                       Helper.getHTMLStringByPath( "/ru/selvotro/grossbuch/client/gui/wizards/gbs/res/Gb_help_add.res" ), 
                       Helper.getGbTextStringByKey( "gb.add.header" ), 
                       Helper.loadImage( "/ru/selvotro/grossbuch/client/gui/wizards/gbs/res/wizlable_add.gif" ), 
                       Helper.getGbTextStringByKey( "wizard.button.add.finish" ) );
        return ret;
    }

    public static OperationType getDeleteOT() {
        // The method is named for delete, but it uses the REMOVE id (2) and the remove help,
        // header, icon and finish key.
        OperationType ret = new OperationType(OPERATION_TYPE_REMOVE, 
                       "", 
                       Helper.getHTMLStringByPath( "/ru/selvotro/grossbuch/client/gui/wizards/gbs/res/Gb_help_remove.res" ), 
                       Helper.getGbTextStringByKey( "gb.remove.header" ), 
                       Helper.loadImage( "/ru/selvotro/grossbuch/client/gui/wizards/gbs/res/wizlable_remove.gif" ), 
                       Helper.getGbTextStringByKey( "wizard.button.remove.finish" ) );
        return ret;
    }


    public static OperationType getCloneOT() {
        // Id 7 lines up with the clone help, header, icon and finish key used here.
        OperationType ret = new OperationType(OPERATION_TYPE_CLONE, 
                       "", 
                       Helper.getHTMLStringByPath( "/ru/selvotro/grossbuch/client/gui/wizards/gbs/res/Gb_help_clone.res" ), 
                       Helper.getGbTextStringByKey( "gb.clone.header" ), 
                       Helper.loadImage( "/ru/selvotro/grossbuch/client/gui/wizards/gbs/res/wizlable_clone.gif" ), 
                       Helper.getGbTextStringByKey( "wizard.button.clone.finish" ) );
        return ret;
    }

    /**
     * Uses the key "wizard.button.fix" for the finish label.
     */
    public static OperationType getFixeOT() {
        // Unlike create, add, remove and clone, the finish key here has no ".finish" suffix.
        OperationType ret = new OperationType(OPERATION_TYPE_FIX,
                "",
                Helper.getHTMLStringByPath( "/ru/selvotro/grossbuch/client/gui/wizards/gbs/res/Gb_help_fix.res" ), 
                Helper.getGbTextStringByKey( "gb.fix.header" ), 
                Helper.loadImage( "/ru/selvotro/grossbuch/client/gui/wizards/gbs/res/wizlable_fix.gif" ), 
                Helper.getGbTextStringByKey( "wizard.button.fix" ) );
        return ret;
    }
    
    /**
     * Uses the key "wizard.button.clean" for the finish label and clear.gif as the icon.
     */
    public static OperationType getCleanOT() {
        // Id 4 pairs with the clean help and header keys.
        OperationType ret = new OperationType(OPERATION_TYPE_CLEAN, 
                "", 
                Helper.getHTMLStringByPath( "/ru/selvotro/grossbuch/client/gui/wizards/gbs/res/Gb_help_clean.res" ), 
                Helper.getGbTextStringByKey( "gb.clean.header" ), 
                Helper.loadImage( "/ru/selvotro/grossbuch/client/gui/wizards/gbs/res/clear.gif" ),
                Helper.getGbTextStringByKey( "wizard.button.clean" ) );
        return ret;
    }
    
    /**
     * Shares the clone icon.
     */
    public static OperationType getImportOT() {
        // Only the icon path is shared with getCloneOT; the id (8), help, header and finish key
        // are separate, so the two types do not compare equal.
        OperationType ret = new OperationType(OPERATION_TYPE_IMPORT, 
                "", 
                Helper.getHTMLStringByPath( "/ru/selvotro/grossbuch/client/gui/wizards/gbs/res/Gb_help_import.res" ), 
                Helper.getGbTextStringByKey( "gb.import.header" ), 
                Helper.loadImage( "/ru/selvotro/grossbuch/client/gui/wizards/gbs/res/wizlable_clone.gif" ),
                Helper.getGbTextStringByKey( "wizard.button.import.finish" ) );
        return ret;
    }
    
    

}
