/*
 * Holds the state of a gb wizard: the operation type, new gb name, password, registration id,
 * period dates, clone mode, the selected gb and, for import, a backup path with the gbs found in
 * it. Each bound setter fires a property change under its PAR_* name, so views bound to these
 * names follow the values. setDtaHolder drives import: it clears the gb list and the import
 * fields, then scans the backup zip. The scan collects gb names, a hash per uid and the gb names
 * the action script mentions, then fills gbLists and gbHashs with what is left.
 */
package ru.selvotro.grossbuch.client.gui.wizards.gbs.models;

import com.jgoodies.binding.beans.Model;
import com.jgoodies.binding.list.ArrayListModel;
import com.jgoodies.binding.list.SelectionInList;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import ru.selvotro.grossbuch.client.gui.wizards.common.models.GbItem;
import ru.selvotro.grossbuch.client.gui.wizards.components.currency.CurrencyElement;

public class MainGbModel extends Model {

    private static final long serialVersionUID = 1L;

    /**
     * Values for cloneType: false copies only the structure of a gb, true copies it with its
     * records.
     */
    public static final boolean GB_CLONE_WO_RECORDS = false;
    public static final boolean GB_CLONE_W_RECORDS  = true;


//  ======  Fields
    private Boolean        cloneType       = GB_CLONE_WO_RECORDS;  //  Just structure, without records
    private Boolean        gbSelected      = false;

    private OperationType  type;               //  type of current operation (create, add, ...)
    private String         name;               //  new gb name
    private String         password;           //  gb password
    private String         regID;
    private GbItem         gb;                 //  selected gb 
    private Date           gbStartDate;
    private Date           gbEndDate;

    private String         dtaHolder;
    private String              oldPassword;
    /**
     * setDtaHolder and checkBackUpValidity cast this selection's list model to ArrayListModel and
     * add plain gb name strings to it.
     */
    private final   SelectionInList gbLists = new SelectionInList();
    /**
     * Maps a uid read from the user script to its hash. It stays null until a scanned backup
     * yields at least one gb, and setDtaHolder resets it to null.
     */
    private Hashtable<String,String> gbHashs = null;

//  ======  Fields names
    public static final String PAR_NAME               = "name";
    public static final String PAR_TYPE               = "type";   
    public static final String PAR_PW                 = "password"; 
    public static final String PAR_REGID              = "regID";         
    public static final String PAR_GB                 = "gb";
    public static final String PAR_START_DATE         = "gbStartDate";
    public static final String PAR_END_DATE           = "gbEndDate";
    public static final String PAR_CLONE              = "cloneType";
    public static final String PAR_GB_SELECTED        = "gbSelected";
    
    /**
     * Fired only after the backup at dtaHolder has been scanned and held at least one gb.
     */
    public static final String PAR_IMPORT_FOLDER      = "dtaHolder";
    public static final String PAR_IMPORT_OLDPASS     = "oldPassword";

//  =======
    private                  ArrayListModel<CurrencyElement> currencyList = new ArrayListModel<CurrencyElement>();

    /**
     * @return  item of currently selected gb.
     */
    public GbItem getGb() {
        return gb;
    }

    /**
     * @return  returns gb name
     */
    public String getName() {
        return name;
    }

    /**
     * @return  returns password for gb
     */
    public String getPassword() {
        return password;
    }

    /**
     * @return  the regID
     */
    public String getRegID() {
        return regID;
    }
    
    /**
     * @return operation type
     */
    public OperationType getType() {
        return type;
    }

    /**
     * @return the gbStartDate
     */
    public Date getGbStartDate() {
        return gbStartDate;
    }

    /**
     * @return the gbEndDate
     */
    public Date getGbEndDate() {
        return gbEndDate;
    }

    /**
     * @return the cloneType
     */
    public Boolean getCloneType() {
        return cloneType;
    }

    /**
     * @return the gbSelected
     */
    public Boolean getGbSelected() {
        return gbSelected;
    }

    /**
     * Sets current Gb and marks it as selected.
     * @param _gb
     */
    public void setGb(GbItem _gb) {
        Object oldVal   = getGb();
        gb  = _gb;
        // The gb change is fired first, then gbSelected is set to true, so listeners see two
        // events in that order.
        firePropertyChange(PAR_GB, oldVal, _gb );
        this.setGbSelected(true);
    }

    /**
     * Sets new gb name.
     * @param _name 
     */
    public void setName(String _name) {
        Object oldVal   = getName();
        this.name  = _name;
        firePropertyChange(PAR_NAME, oldVal, _name );
    }

    /**
     * @param _pw - sets password of current gb
     */
    public void setPassword(String _pw) {
        Object oldVal   = getPassword();
        this.password  = _pw;
        firePropertyChange(PAR_PW, oldVal, _pw );
    }

    public void setRegID(String _regID) {
        Object oldVal   = getRegID();
        this.regID  = _regID;
        firePropertyChange(PAR_REGID, oldVal, _regID );
    }
    
    /**
     * @param _type - operation type.
     */
    public void setType(OperationType _type) {
        Object oldVal   = getType();
        this.type  = _type;
        firePropertyChange(PAR_TYPE, oldVal, _type );
    }

    /**
     * @param _gbStartDate the gbStartDate to set
     */
    public void setGbStartDate(Date _gbStartDate) {
        Object oldVal   = getGbStartDate();
        this.gbStartDate  = _gbStartDate;
        firePropertyChange(PAR_START_DATE, oldVal, _gbStartDate );
    }

    /**
     * @param _gbEndDate the gbEndDate to set
     */
    public void setGbEndDate(Date _gbEndDate) {
        Object oldVal   = getGbEndDate();
        this.gbEndDate  = _gbEndDate;
        firePropertyChange(PAR_END_DATE, oldVal, _gbEndDate );
    }

    /**
     * @param inCloneType the cloneType to set
     */
    public void setCloneType(Boolean inCloneType) {
        Object oldVal   = getCloneType();
        this.cloneType  = inCloneType;
        firePropertyChange(PAR_CLONE, oldVal, inCloneType );
    }

    /**
     * @param inGbSelected the gbSelected to set
     */
    public void setGbSelected(Boolean inGbSelected) {
        Object oldVal   = getGbSelected();
        this.gbSelected  = inGbSelected;
        firePropertyChange(PAR_GB_SELECTED, oldVal, inGbSelected );
    }
    
    /**
     * @param _currencyList the currencyList to set
     */
    public void setCurrencyList(ArrayListModel<CurrencyElement> _currencyList) {
        // Swaps the list reference without firing a property change, so anything holding the
        // earlier list keeps it.
        currencyList = _currencyList;
    }
    
    public ArrayListModel<CurrencyElement> getCurrencyList() {
        return currencyList;
    }

    public String getDtaHolder() {
        return dtaHolder;
    }

    /**
     * Sets the backup file path, resets the import state and reloads the gb list from the backup.
     * @param _dtaHolder
     */
    public void setDtaHolder(String _dtaHolder) {
        Object oldVal   = getDtaHolder();
        dtaHolder = _dtaHolder;
        
        // Removal runs from the last index down, so each remove leaves the indices still to be
        // removed unchanged.
        ArrayListModel almLink    = (ArrayListModel)gbLists.getListModel();
        int almLinkSize = almLink.size();
        for(int i = almLinkSize - 1; i >= 0; i--)
            almLink.remove(i);
        if( almLink.size() > 0 )
            gbLists.fireIntervalRemoved( 0, almLinkSize - 1 );
        
        // Values from a backup loaded earlier must not carry over to the new one. setGb with an
        // empty GbItem also sets gbSelected to true through setGb.
        setPassword( null );
        setName(null);
        setGb( new GbItem() );
        setOldPassword( null );
        gbHashs = null;
        
        // The new path is stored even when the scan finds no gb, but the import folder event fires
        // only on success.
        if( checkBackUpValidity( _dtaHolder ) )
            firePropertyChange(PAR_IMPORT_FOLDER, oldVal, _dtaHolder);
        
    }

    public String getOldPassword() {
        return oldPassword;
    }

    public void setOldPassword(String _oldPassword) {
        Object oldVal   = getOldPassword();
        oldPassword     = _oldPassword;        
        firePropertyChange(PAR_IMPORT_OLDPASS, oldVal, _oldPassword);
    }

    //  ========   Secondary methods
    /**
     * @return the gbLists
     */
    public SelectionInList getGbLists() {
        return gbLists;
    }
    
    /**
     * Reads the backup zip: collects gb names and their hashes, drops gbs mentioned
     * in the action script and fills the gb list.
     * @return true if at least one gb was found
     */
    private boolean checkBackUpValidity( String path ) {
        boolean ret = false;
        
        // Builds the gb names, the uid-to-hash table and the action script text in locals, and
        // publishes them only after the whole archive has been read.
        File f                          = new File( path );
        ZipInputStream in               = null;
        ArrayList<String> gbNames       = new ArrayList<String>();
        String actionScript             = null;
        Hashtable<String,String> hashT  = new Hashtable<String,String>();
        try
        {
            in  = new ZipInputStream( new FileInputStream( f ) );
            while(true)
            {
                ZipEntry entry = in.getNextEntry();
                if( entry != null )
                {
                    String fName = entry.getName();
                    // Entry names are accepted with either separator. For "system/gbs/ABC/data.db"
                    // the split gives [system, gbs, ABC, data.db], so the gb name is ABC. A gb has
                    // many entries, so repeats are skipped.
                    if( fName.startsWith( "system\\gbs\\" ) || fName.startsWith( "system/gbs/" ) )
                    {
                        // String.split takes a regex, so "\\\\" is needed to match one backslash.
                        String delim = fName.indexOf( "\\" ) == -1 ? "/" : "\\\\";
                        String[] pathPrcd = fName.split( delim );
                        if( pathPrcd.length > 2 )
                        {
                            if( !gbNames.contains(pathPrcd[2]) )
                            {
                                gbNames.add( pathPrcd[2] );
                            }
                        }
                    }
                    else if( fName.equalsIgnoreCase( "changed\\actiondb\\actiondb.script" ) || fName.equalsIgnoreCase( "changed/actiondb/actiondb.script" ) )
                    {
                        // Reads the rest of the current entry into memory. The bytes are decoded
                        // with the platform default charset.
                        byte[] buf = new byte[1024];
                        ByteArrayOutputStream baos  = new ByteArrayOutputStream();
                        int len = 0;
                        while( ( len = in.read( buf ) ) > 0 )
                            baos.write( buf, 0, len );
                        actionScript = new String( baos.toByteArray() );
                        baos.close();
                    }
                    else if( fName.equalsIgnoreCase( "changed\\userdb\\userdb.script" ) || fName.equalsIgnoreCase( "changed/userdb/userdb.script" ) )
                    {
                        String rline = null;
                        // The reader is not closed, because closing it would close the zip stream
                        // too. readLine returns null at the end of the current entry.
                        BufferedReader bread = new BufferedReader( new InputStreamReader( in ) );
                        while( ( rline = bread.readLine() ) != null )
                        {
                            if( rline.trim().startsWith( "INSERT INTO TB_GBMAIN" ) )
                            {
                                rline = rline.trim();
                                // Assumes the statement has at least five comma-separated fields
                                // and that no value before the fifth contains a comma. Field 1
                                // holds the uid and field 4 the hash, each in single quotes, and
                                // splitting on "'" and taking index 1 strips the quotes. For
                                // example "'u1'" splits to ["", "u1"] and gives u1.
                                String[] pathPrcd   = rline.split( "," );
                                String hash         = pathPrcd[4];
                                String uid          = pathPrcd[1];
                                
                                pathPrcd    = hash.split( "'" );
                                hash        = pathPrcd[1];
                                
                                pathPrcd    = uid.split( "'" );
                                uid         = pathPrcd[1];
                                
                                hashT.put( uid, hash );
                            }
                            
                        }
                    }
                    // Ends the current entry so getNextEntry moves on to the next one.
                    in.closeEntry();
                }
                else
                {
                    break;
                }
            }
            
        }
        catch( FileNotFoundException e )
        {
        }
        catch( IOException e )
        {
            // On a read error the partial results are dropped, so the list stays empty and the
            // method returns false. A missing file is caught above without output and leads to the
            // same result.
            e.printStackTrace();
            gbNames.clear();
            hashT.clear();
        }
        finally
        {
            if( in != null )
            {
                try
                {
                    // Closing in finally releases the file on success and on every caught error.
                    in.close();
                }
                catch( IOException e )
                {
                    e.printStackTrace();
                }
            }
        }
        
        // A gb is dropped when its name appears in single quotes anywhere in the action script.
        // The loop walks backwards so removals do not shift indices it has yet to visit. The hashT
        // removal uses the gb name as its key.
        if( actionScript != null && gbNames.size() > 0 )
        {
            for( int i = gbNames.size() - 1; i > -1; i-- )
            {
                if( actionScript.indexOf( "'" + gbNames.get(i) + "'" ) > -1 )
                {
                    hashT.remove( gbNames.get(i) );
                    gbNames.remove( i );
                }
            }
        }
        
        // setDtaHolder emptied the list before this call, so the new names fill indices 0 to
        // size-1. With three names, fireIntervalAdded(0, 2) is sent once after all adds.
        if( gbNames.size() > 0 )
        {
            ret         = true;
            ArrayListModel almLink    = (ArrayListModel)gbLists.getListModel();
            for( int i = 0; i < gbNames.size(); i++)
                almLink.add( gbNames.get( i ) );
            
            gbHashs = hashT;
            gbLists.fireIntervalAdded( 0, gbNames.size() - 1 );
        }
        
        return ret;
    }

    
    /**
     * Returns null unless the last setDtaHolder call found at least one gb in its backup.
     */
    public Hashtable<String, String> getGbHashs()
    {
        return gbHashs;
    }
}
