/*
 * Stores the current user's collision type. It writes the integer into USR_COLLISION_TYPE of that
 * user's row in TB_USERS, then sets the same value in UserManager so the two stay in step.
 * process() runs the job through CommandPrototype.process with false. An SQLException becomes a
 * LightException, and a FatalException from the database layer becomes a HeavyException.
 */
package ru.selvotro.grossbuch2.gui.processor;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import ru.selvotro.common.exception.FatalException;
import ru.selvotro.grossbuch.client.GBInternalEngine;
import ru.selvotro.grossbuch.client.database.DBController;
import ru.selvotro.grossbuch.client.database.UserManager;
import ru.selvotro.grossbuch.gui.Application;
import ru.selvotro.grossbuch.internal.exception.HeavyException;
import ru.selvotro.grossbuch.internal.exception.LightException;

public class CommandCollision extends CommandPrototype {

    private final int collisionType;

    public CommandCollision(int type) {
	this.collisionType = type;
    }

    public void process() {
	process((Application) Application.getInstance(), false);
    }

    @Override
    protected void processNotGUI() throws HeavyException, LightException {
	UserManager um = GBInternalEngine.getInstance().getUm();

	// изменить в базе и в менеджере
	Connection conn = null;
	try {
	    conn = DBController.getConnect2UserDB();
	    final String SQL = "UPDATE TB_USERS SET USR_COLLISION_TYPE = ? WHERE ID_USR = ?";

	    PreparedStatement ps = conn.prepareStatement(SQL);
	    ps.setInt(1, collisionType);
	    ps.setInt(2, um.getUserID());
	    ps.execute();
	    ps.close();

	    // UserManager changes only after the database update has executed without an exception.
	    um.setCollision_type(collisionType);
	} catch (SQLException e) {
	    e.printStackTrace();
	    throw new LightException();
	} catch (FatalException e) {
	    e.printStackTrace();
	    throw new HeavyException();
	} finally {
	    // The connection is saved and closed even after a failure; an SQLException there throws a
	    // LightException, which replaces any exception already leaving the try block.
	    if (conn != null) {
		try {
		    DBController.dataBaseSaveAndDisconnet(conn);
		} catch (SQLException e) {
		    e.printStackTrace();
		    throw new LightException();
		}
	    }
	}
    }

    /**
     * Clears the status bar before the update runs.
     */
    @Override
    protected void preDoGUI() {
	((Application) Application.getInstance()).setMessage2StatusBar("");
    }

    @Override
    protected void normalDoGUI() {

    }

    @Override
    protected void postDoGUI() {
    }

}
