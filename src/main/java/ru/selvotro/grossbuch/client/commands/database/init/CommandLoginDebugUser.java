/*
 * Logs in the debug user configured in the environment. The credentials are read from EnvEngine
 * when the command is built, checked through the given UserManager, and then installed as the
 * logged user.
 */
package ru.selvotro.grossbuch.client.commands.database.init;

import java.sql.SQLException;

import ru.selvotro.common.exception.FatalException;
import ru.selvotro.grossbuch.client.commands.Command;
import ru.selvotro.grossbuch.client.database.UserManager;
import ru.selvotro.grossbuch.client.envs.EnvEngine;
import ru.selvotro.grossbuch.client.observables.CommandFailedException;

/**
 * Выполняет вход отладочного пользователя, заданного в окружении.
 */

public class CommandLoginDebugUser implements Command{
    
    /**
     * Field initializers and the constructor both read EnvEngine once per instance, so later
     * environment changes are not seen by an existing command.
     */
    private String login = EnvEngine.getInstance().getDebugUserName();
    private String password = EnvEngine.getInstance().getDebugUserPassword();
    private String icon;
    private int id = EnvEngine.getInstance().getDebugUserID();
    
    public CommandLoginDebugUser(){
        icon = EnvEngine.getInstance().getDebugUserIcon();
    }
    
    public void doCommand(Object _ob) throws CommandFailedException {
        if(_ob instanceof UserManager){
            UserManager um = (UserManager)_ob;
            // Only the ID and password are validated; login and icon are passed on unchecked.
            if(!um.isUserValid(id,password)) throw new CommandFailedException("");
            try {
                um.setLoggedUser(id, password, login, icon);
            } catch (SQLException e) {
                e.printStackTrace();
                // Both SQL and fatal errors are printed and rethrown with an empty message, so the
                // caller cannot tell them apart.
                throw new CommandFailedException("");
            } catch (FatalException e) {
                e.printStackTrace();
                throw new CommandFailedException("");
            }
        }
    }
}
