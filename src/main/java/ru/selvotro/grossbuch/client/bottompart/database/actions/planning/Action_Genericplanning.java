/*
 * Resolves an account's numeric ID from a name path, using the connection conn and the idGB
 * inherited from the base class. A one-element path matches an account name directly under idGB. A
 * two-element path matches a child name whose parent account has the first name under idGB.
 * Subclasses set the path with setPath before calling getIDAccount.
 */
package ru.selvotro.grossbuch.client.bottompart.database.actions.planning;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import ru.selvotro.grossbuch.client.bottompart.database.actions.AbstractSingleAction;

public abstract class Action_Genericplanning extends AbstractSingleAction{

    //путь к аккаунту - Раздел/[Категория]
    protected String[] path;
    
    /**
     * Throws SQLException when no row matches; if several rows match, the ID from the last row
     * read is returned. The path must be non-null.
     */
    protected int getIDAccount() throws SQLException{
        int ret = -1;
        // Paths longer than two elements use only the first two, so {"A","B","C"} looks up B under
        // A.
        if(path.length <= 1){
            if(path.length == 1){
                String SQL = "SELECT ID_ACCOUNT FROM TB_ACCOUNTS WHERE ID_GBMAIN = ? " +
                                                                                    "AND ACCOUNT_NAME = ?";
                PreparedStatement ps = conn.prepareStatement(SQL);
                try{
                // Parameters are bound by index, so the name goes to the second placeholder even
                // though it is set first.
                ps.setString(2, path[0]);
                ps.setInt(1, idGB);
                ResultSet rs = ps.executeQuery();
                while(rs.next()){
                    //находим по имени раздела
                    ret = rs.getInt(1);
                }
                rs.close();
                }finally{
                    ps.close();
                }
            }else{
                // An empty path is rejected before any query runs.
                throw new SQLException();
            }
        }else{
            String parName = path[0];
            String thisName = path[1];
            // Only the parent row is filtered by idGB; the child is found through PAR_ID_ACCOUNT
            // pointing to any parent with that name.
            String SQL = "SELECT A.ID_ACCOUNT FROM TB_ACCOUNTS A WHERE A.ACCOUNT_NAME = ?  " +
                                " AND A.PAR_ID_ACCOUNT IN (SELECT B.ID_ACCOUNT FROM TB_ACCOUNTS B " +
                                    "WHERE B.ID_GBMAIN = ? AND B.ACCOUNT_NAME = ?)";
            PreparedStatement ps = conn.prepareStatement(SQL);
            try{
            ps.setString(1, thisName);
            ps.setInt(2, idGB);
            ps.setString(3, parName);
            ResultSet rs = ps.executeQuery();
            while(rs.next()){
                //находим по имени категории
                ret = rs.getInt(1);
            }
            rs.close();
            }finally{
                // Closing in finally releases the statement even when the query throws.
                ps.close();
            }
        }
        // -1 stays only when no row was read.
        if(ret == -1)throw new SQLException();
        return ret;
    }
    
    /**
     * @return Returns the path.
     */
    public String[] getPath() {
        return path;
    }
    /**
     * @param path The path to set.
     */
    public void setPath(String[] path) {
        this.path = path;
    }
}
