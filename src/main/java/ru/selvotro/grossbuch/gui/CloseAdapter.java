/*
 * On window closing, shuts the HSQLDB databases, saves a current backup unless MainModel records a
 * fatal error, then exits the JVM.
 */
package ru.selvotro.grossbuch.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import org.hsqldb.DatabaseManager;

import ru.selvotro.grossbuch.internal.backup.BackupProcessor;
import ru.selvotro.grossbuch2.gui.MainModel;

public class CloseAdapter extends WindowAdapter {
    @Override
    public void windowClosing(WindowEvent e) {
    	DatabaseManager.closeDatabases(1);
    	if(!MainModel.getInstance().getHasFatalError()){
    		BackupProcessor.createCurrentBackup();
    	}
        System.exit(0);
    }
}
