/*
 * Builds the client's on-disk folder layout from paths supplied by the EnvEngine singleton. The
 * constructor reads all paths once, and createDirStructure and createNewGBFolder use those stored
 * values, while checkAndRemove queries the engine again and may clean the root directory. As a
 * LocalObserver it runs each received Command against this instance.
 */
package ru.selvotro.grossbuch.client.store;

import java.io.File;

import ru.selvotro.grossbuch.client.commands.Command;
import ru.selvotro.grossbuch.client.envs.EnvEngine;
import ru.selvotro.grossbuch.client.observables.CommandFailedException;
import ru.selvotro.grossbuch.client.observables.LocalObservable;
import ru.selvotro.grossbuch.client.observables.LocalObserver;
import ru.selvotro.grossbuch.utils.FileDeleter;

public class DBStoreCreator implements LocalObserver {

	private String userDir,smsDir,actionDir, planDir,gbsDir;
	private String inboxDir,outboxDir;
	private String workDir;
	private String commandDir;

	public DBStoreCreator() {
		EnvEngine eEngine=EnvEngine.getInstance();

		
		userDir		=eEngine.getUserDir();
		smsDir		=eEngine.getSmsDir();
		actionDir	=eEngine.getActionDir();
		
		planDir		=eEngine.getPlanDir();
		gbsDir		=eEngine.getGbsDir();
		
		inboxDir	=eEngine.getInboxDir();
		outboxDir	=eEngine.getOutboxDir();
		
		workDir		=eEngine.getWorkDir();
		
		commandDir	=eEngine.getCommandDir();
	}


	public void createDirStructure() {
		File user=new File(userDir);
		File sms =new File(smsDir);
		File action=new File(actionDir);
		
		File plan =new File(planDir);
		File gbs =new File(gbsDir);
		
		File inbox=new File(inboxDir);
		File outbox=new File(outboxDir);
		
		File work=new File(workDir);
		File command=new File(commandDir);
		
		// mkdirs also creates missing parents; its result is ignored, so an existing folder raises
		// no error.
		user.mkdirs();
		sms.mkdirs();
		action.mkdirs();
		plan.mkdirs();
		
		gbs.mkdirs();
		inbox.mkdirs();
		outbox.mkdirs();
		work.mkdirs();
		
		command.mkdirs();
	}
		
	public File createNewGBFolder(String gbName) {
		
		// With gbsDir "gbs" and gbName "a" this yields "gbs/a" on Unix; the File is returned even
		// if mkdirs created nothing.
		File gbs = new File(gbsDir+System.getProperty("file.separator")+gbName);
		gbs.mkdirs();
		
		return gbs;
	}

	public void update(LocalObservable from, Object data)
			throws CommandFailedException {
		
		((Command)data).doCommand(this);

		
	}

	// on first start, wipes everything under the root directory
	public void checkAndRemove() {
		
		EnvEngine eEngine=EnvEngine.getInstance();
		if(eEngine.isFirsrStart()) {
			FileDeleter.cleanDir(new File(eEngine.getRootDir()));
		}
	}




}
