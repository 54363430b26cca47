/*
 * Finalizes a book through DBControllerWrapper.finalizeGB, using a string book identifier and a
 * password fixed at construction.
 */
package ru.selvotro.grossbuch.client.commands.database.normal;

import ru.selvotro.grossbuch.client.commands.Command;
import ru.selvotro.grossbuch.client.database.DBControllerWrapper;
import ru.selvotro.grossbuch.client.observables.CommandFailedException;
import ru.selvotro.grossbuch.internal.exception.HeavyException;

public class CommandPrepareForFianalze implements Command{

    /**
     * The book is identified by a string here, not by the int ID used in the hide commands.
     */
    private String uidGB;
    private String pass;
    
    public CommandPrepareForFianalze(String uidGB, String pass){
        this.uidGB = uidGB;
        this.pass = pass;
    }
    
    public void doCommand(Object _ob) throws CommandFailedException {
        if(_ob instanceof DBControllerWrapper){
            DBControllerWrapper dbc = (DBControllerWrapper)_ob;
            try {
                dbc.finalizeGB(uidGB, pass);
            } catch (HeavyException e) {
                e.printStackTrace();
                // A HeavyException is printed and turned into a TYPE_FATAL failure.
                throw new CommandFailedException(CommandFailedException.TYPE_FATAL);
            }
        }
    }
}
