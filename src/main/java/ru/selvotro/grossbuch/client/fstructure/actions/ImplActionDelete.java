/*
 * For each listed path that exists, deletes plain files directly and directories recursively via
 * deleteDir; it ignores other paths and delete results.
 */
package ru.selvotro.grossbuch.client.fstructure.actions;

import java.io.File;
import java.util.ArrayList;

public class ImplActionDelete extends IAction {

	private final ArrayList<File> toDel;

	public ImplActionDelete(ArrayList<File> toDel) {
		this.toDel = toDel;

	}

	@Override
	public void execute() {
		for (int i = 0; i < toDel.size(); i++) {
			if(toDel.get(i).isFile() && toDel.get(i).exists()){
				toDel.get(i).delete();
			}else if(toDel.get(i).isDirectory() && toDel.get(i).exists()){
				deleteDir(toDel.get(i));
			}
		}
	}
}
