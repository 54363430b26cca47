package ru.selvotro.grossbuch.client.commands;

import java.util.ArrayList;

import ru.selvotro.grossbuch.client.observables.CommandFailedException;

/**
 * Композитная команда - хранит в себе набор команд, которые последовательно выполняет.
 * Нет гарантии, что будут выполнены все переданные команды в том случае, если произошла
 * ошибка при выполнении какой-то из них.
 */

public class CompositeCommandOrdered implements Command{
    
    private ArrayList commandStore = new ArrayList();
    
    /**
     * Runs the commands by index in the order they were added. A failure propagates at once and
     * skips the rest. An empty list does nothing.
     */
    public void doCommand(Object _ob) throws CommandFailedException {
        //в цикле выполняем все содержащиеся команды.
        
        for(int i  = 0 ; i < commandStore.size() ; ++i){
            Command c = (Command)commandStore.get(i);
            c.doCommand(_ob);
        }
    }
    
    public void addCommand(Command _com){
        commandStore.add(_com);
    }
    
    public void removeCommand(Command _com){
        // remove(Object) drops only the first equal entry, so a duplicate stays in the list.
        commandStore.remove(_com);
    }    
}
