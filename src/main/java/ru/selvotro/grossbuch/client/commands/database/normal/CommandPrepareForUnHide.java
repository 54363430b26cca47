/*
 * Reverses hiding for a book and date range through DBControllerWrapper.unHideGB. The book ID,
 * password and range are set at construction.
 */
package ru.selvotro.grossbuch.client.commands.database.normal;

import java.util.Date;

import ru.selvotro.grossbuch.client.commands.Command;
import ru.selvotro.grossbuch.client.database.DBControllerWrapper;
import ru.selvotro.grossbuch.client.observables.CommandFailedException;
import ru.selvotro.grossbuch.internal.exception.HeavyException;

public class CommandPrepareForUnHide implements Command{

    private int gbID;
    private String pass;
    /**
     * The Date references are stored as given, so later changes to those objects affect the range
     * passed on.
     */
    private Date start,end;
    
    public CommandPrepareForUnHide(int gbID, String pass, Date start, Date end){
        this.gbID = gbID;
        this.pass = pass;
        this.start = start;
        this.end = end;
    }
    
    /**
     * Argument types other than DBControllerWrapper are ignored without error.
     */
    public void doCommand(Object _ob) throws CommandFailedException {
        if(_ob instanceof DBControllerWrapper){
            DBControllerWrapper dbc = (DBControllerWrapper)_ob;
            try {
                dbc.unHideGB(gbID, pass, start, end);
            } catch (HeavyException e) {
                e.printStackTrace();
                // A HeavyException is printed and turned into a TYPE_FATAL failure.
                throw new CommandFailedException(CommandFailedException.TYPE_FATAL);
            }
        }
    }
}
