package ru.selvotro.grossbuch.client.commandsystem;

import java.sql.Connection;
import java.sql.Timestamp;

import ru.selvotro.grossbuch.internal.exception.HeavyException;
import ru.selvotro.grossbuch.internal.exception.LightException;

/**
 * interface for the all commands
 */
public interface ICommunicationCommand {
    /**
     * Type codes returned by getType and written to ID_TYPE of TB_COMMAND_STORE. Stored rows keep
     * their number, so changing a value makes existing rows read as another type. The codes run
     * from 1 to 15 without gaps.
     */
    public static final int TYPE_USER_CREATE = 1;
    public static final int TYPE_GB_CREATE = 2;
    public static final int TYPE_GB_REGESTER = 3;
    public static final int TYPE_CMP_CREATE = 4;
    public static final int TYPE_GB_ADD = 5;
    public static final int TYPE_GB_FINALAIZE = 6;
    public static final int TYPE_SYNC = 7;
    public static final int TYPE_GB_DELETE = 8;
    public static final int TYPE_GB_REMOVE = 9;
    public static final int TYPE_USER_DELETE = 10;
    public static final int TYPE_SMS_PROC = 11;
    public static final int TYPE_GET_TIME = 12;
    public static final int TYPE_GET_CURR_RATES = 13;
    public static final int TYPE_SYNC_PLANNING = 14;
    public static final int TYPE_MIDLET_CREATE = 15;

    /**
     * Process command for the certain object;
     *
     * @param con    - connection to the database
     * @param idx    time stamp of the command
     * @param comdID unique id of the command
     * @return true when accomplished false otherwise
     * @throws LightException Any light trouble...
     * @throws HeavyException Terrible trouble...
     */
    public boolean processCommand(Connection con, Timestamp idx, int comdID) throws LightException, HeavyException;

    /**
     * @return type of the command
     */
    public int getType();
}
