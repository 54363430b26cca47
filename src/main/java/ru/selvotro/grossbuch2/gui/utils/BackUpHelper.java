/*
 * Runs a backup save or restore chosen through a file chooser. save() and load() each open the
 * dialog first, which sets path, and then build a command with the root directory from EnvEngine
 * and that path. The create and upload steps do nothing while path is null. Saved names are forced
 * to end in ".gb", and a chosen file without that ending is refused when loading.
 */
package ru.selvotro.grossbuch2.gui.utils;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

import ru.selvotro.grossbuch.client.envs.EnvEngine;
import ru.selvotro.grossbuch.gui.Application;
import ru.selvotro.grossbuch2.gui.processor.CommandCreateBackUp;
import ru.selvotro.grossbuch2.gui.processor.CommandLoadBackUp;

public class BackUpHelper {

    public static final int TYPE_CREATE = 0;
    public static final int TYPE_UPLOAD = 1;

    private final int type;

    private String path = null;

    private String postfix = ".gb";

    private String holderPath;

    public BackUpHelper(int type) {
        this.type = type;

        // The root directory is read once, at construction, and is passed as the first argument to
        // both backup commands.
        holderPath = EnvEngine.getInstance().getRootDir();
    }


    public void save() {
        showCreateDialog(true);

        createJar();

    }

    public void load() {
        showCreateDialog(false);

        uploadJar();
    }

    private void createJar() {
        if (path != null) {
            CommandCreateBackUp commandCreateBackUp = new CommandCreateBackUp(holderPath, path);
            commandCreateBackUp.createBackup();
        }
    }

    private void uploadJar() {
        if (path != null) {
            CommandLoadBackUp commandLoadBackUp = new CommandLoadBackUp(holderPath, path);
            commandLoadBackUp.loadBackup();

        }
    }

    /**
     * Directories are accepted so the user can still browse through folders while only ".gb" files
     * are listed.
     */
    private class DirFilter extends FileFilter {
        public boolean accept(File file) {
            boolean answer = false;

            // Directories and regular files ending in the postfix are listed.
            if (file.isDirectory() || (file.isFile() && file.getName().endsWith(postfix)))
                answer = true;

            return answer;
        }


        public String getDescription() {
            return "only grossbuchs";
        }
    }

    private void showCreateDialog(boolean isSave) {
        int dialogGoBack;
        String homeDir = System.getProperty("user.home");

        JFileChooser jfc = new JFileChooser(homeDir);

        jfc.setFileFilter(new DirFilter());
        jfc.setMultiSelectionEnabled(false);

        jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);


        if (isSave)
            dialogGoBack = jfc.showSaveDialog(Application.getInstance());
        else
            dialogGoBack = jfc.showOpenDialog(Application.getInstance());


        // Only an approved choice changes path; cancelling or an error leaves the field as it was.
        if (dialogGoBack == JFileChooser.APPROVE_OPTION) {
            path = jfc.getSelectedFile().getPath();

            if (isSave) {
                // On save a missing ending is appended, so "books" becomes "books.gb".
                if (!path.endsWith(postfix))
                    path = path + postfix;
            } else {
                // On open a typed name can bypass the filter, so a file such as "books.txt" nulls
                // path and uploadJar skips the restore.
                if (!path.endsWith(postfix))
                    path = null;
            }
        }

    }
}
