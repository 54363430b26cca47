package ru.selvotro.grossbuch.client.commands;

import java.util.Enumeration;
import java.util.Vector;

import ru.selvotro.grossbuch.client.observables.CommandFailedException;

/**
 * Композитная команда - хранит в себе набор команд, которые последовательно выполняет.
 * Нет гарантии, что будут выполнены все переданные команды в том случае, если произошла
 * ошибка при выполнении какой-то из них.
 */

public class CompositeCommand implements Command{

    private Vector commandStore = new Vector();
    
    /**
     * Runs the commands in the order the Vector holds them, all with the same argument. The first
     * CommandFailedException stops the loop, so later commands never run.
     */
    public void doCommand(Object _ob) throws CommandFailedException {
        //в цикле выполняем все содержащиеся команды.
        Enumeration en = commandStore.elements();
        while(en.hasMoreElements()){
            Command c = (Command)en.nextElement();
            c.doCommand(_ob);
        }
    }
    
    public void addCommand(Command _com){
        commandStore.add(_com);
    }
    
    public void removeCommand(Command _com){
        // Removes only the first equal entry, so a command added twice still runs once.
        commandStore.remove(_com);
    }    
}
