/*
 * Runs SQL statements kept in a resource bundle against one connection. makeDataBase loads the
 * bundle named by path2SQL through EnvEngine and then makes one pass over its keys per prefix.
 * Each pass gathers the keys with that prefix, orders them by the number after the prefix and
 * executes them in turn. Connection and bundle name are plain fields, so a setter call changes
 * what the next makeDataBase uses.
 */
package ru.selvotro.grossbuch.client.database.maker;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import ru.selvotro.grossbuch.client.envs.EnvEngine;

/**
 *
 *  Create statement in given connection based on resource
 */
public class BaseMakerImplementation implements IBaseMaker{

    private Connection conn    ;
	private String     path2SQL;

    public BaseMakerImplementation(Connection conn, String path2SQL) {
		this.conn     = conn;
        this.path2SQL = path2SQL;
	}    	
    
	/**
	 * The order is fixed: every create statement runs before any alter, then inserts, then drops.
	 * A failing statement throws, and the later passes do not run.
	 */
	public void makeDataBase() throws SQLException{    	
    	ResourceBundle rb = EnvEngine.getInstance().getPropertyBundle(path2SQL);
        
    	extractStatements(conn,rb,"sql.create.");    	
    	extractStatements(conn,rb,"sql.alter.");
        extractStatements(conn,rb,"sql.insert.");
        extractStatements(conn,rb,"sql.drop.");
    }
    
    /**
     * use start as start of key value
     * sql.create.2 -> index = 2; 
     * 
     * @param conn - connection
     * @param rb   - resource bundles
     * @param sqlStart - key starter
     */
    private void extractStatements(Connection conn, 
                                    ResourceBundle rb, 
                                    String sqlStart) 
    throws SQLException {
        Enumeration en = rb.getKeys();
        
        ArrayList holder = new ArrayList();
        // Maps index to SQL text. Two keys with the same index, such as sql.create.2 and
        // sql.create.2.b, leave only the one enumerated last.
        Hashtable tmpHolder = new Hashtable();
        
        while(en.hasMoreElements()) {
            String key = (String) en.nextElement();
            
            if (key.startsWith(sqlStart)){
                String value = rb.getString(key);
                tmpHolder.put(new Integer(getIndex(key,sqlStart)),value);
            }
        }
        // Prefills the list with empty placeholders, one more than the highest collected index.
        int max = 0;
        for(Enumeration k = tmpHolder.keys(); k.hasMoreElements();) max = Math.max(max, ((Integer) k.nextElement()).intValue());
        for(int i=0;i<max+1;++i) holder.add(null);
        
        en = tmpHolder.keys();
        
        while(en.hasMoreElements()) {
            Object o = en.nextElement();
            int i    = ((Integer) o).intValue();
            holder.set(i,tmpHolder.get(o));
        }
        
        // Starts at 1, so a statement with index 0 is not executed, and gaps stay null and are
        // skipped. For example, keys sql.create.1 and sql.create.3 give a list of size 4 and run
        // index 1, then 3.
        for(int i=1;i<holder.size();i++) {
            if (holder.get(i) != null) execSQL((String)holder.get(i), conn);
        }        
        
    }

    /**
     * parse str and get integer between keystart and next "."
     * 
     * @param str
     * @return
     */
    private int getIndex(String str, String start) {
        String rest = str.substring(start.length());
        int    ret  = 0;
        StringTokenizer st = new StringTokenizer(rest,".");
        // Takes the text up to the next dot: for sql.create.12.x with start sql.create. it gives
        // 12. A non-numeric part throws NumberFormatException.
        rest = st.nextToken();
        ret = Integer.parseInt(rest);
        
        return ret;
    }
    
    private void execSQL(String SQL, Connection conn) 
    throws SQLException {
    	// The statement is closed in finally, even when execute throws.
    	Statement ps = conn.createStatement();
    	try {
    	    ps.execute(SQL);
    	} finally {
            ps.close();
    	}
    }

    public Connection getConn() {
        return conn;
    }

    public void setConn(Connection conn) {
        this.conn = conn;
    }

    public String getPath2SQL() {
        return path2SQL;
    }

    public void setPath2SQL(String path2SQL) {
        this.path2SQL = path2SQL;
    }
    
}
