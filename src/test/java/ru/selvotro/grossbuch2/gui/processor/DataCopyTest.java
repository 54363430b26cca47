package ru.selvotro.grossbuch2.gui.processor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import ru.selvotro.grossbuch.client.GBInternalEngine;
import ru.selvotro.grossbuch.client.StartTest;
import ru.selvotro.grossbuch.client.commandsystem.processor2.UserCreateCommand;
import ru.selvotro.grossbuch.client.envs.EnvEngine;
import ru.selvotro.grossbuch.client.envs.MainConfigSingletone;

/** A .gb copy of the data saved and loaded back, as BackUpHelper runs the two commands. */
public class DataCopyTest {

	/**
	 * One program run on the store args[0]: the first creates "ivan", saves a copy into args[1],
	 * creates "petr" and loads the copy back (the program then exits); the next prints who is there.
	 */
	public static void main(String[] args) throws Exception {
		MainConfigSingletone.getInstance().setPathToStore(args[0]);
		GBInternalEngine engine = GBInternalEngine.getInstance();
		engine.initInternalDataBase();
		if (EnvEngine.getInstance().isFirsrStart()) {
			EnvEngine.getInstance().createStartFlag();
			createUser("ivan");
			String root = EnvEngine.getInstance().getRootDir();
			new CommandCreateBackUp(root, args[1]).processNotGUI();
			createUser("petr");
			new CommandLoadBackUp(root, args[1]).processNotGUI();
		} else {
			System.out.println("RESULT " + engine.isUserloginExists("ivan") + " " + engine.isUserloginExists("petr"));
		}
		System.exit(0);
	}

	private static void createUser(String name) throws Exception {
		GBInternalEngine engine = GBInternalEngine.getInstance();
		UserCreateCommand ucc = new UserCreateCommand();
		ucc.setUserName(name);
		ucc.setPassword("pass12");
		ucc.setIconName("welcome.users.user.men");
		engine.prepareForIntrenalCommand();
		engine.addCommnad(ucc, ucc.getType());
		engine.processExternalCommnad(null);
		engine.prepareForIntrenalCommand();
	}

	@Test
	public void theNextStartOpensTheDataLoadedBack() throws Exception {
		File dir = Files.createTempDirectory("gbcopy").toFile();
		File store = new File(dir, "store");
		File copy = new File(dir, "copy.gb");
		StartTest.run(DataCopyTest.class, store.getPath(), copy.getPath());
		assertTrue(copy.isFile());
		assertEquals("true false", StartTest.run(DataCopyTest.class, store.getPath(), copy.getPath()));
	}
}
