package ru.selvotro.grossbuch.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import ru.selvotro.grossbuch.client.commandsystem.processor2.UserCreateCommand;
import ru.selvotro.grossbuch.client.envs.EnvEngine;
import ru.selvotro.grossbuch.client.envs.MainConfigSingletone;

/** Two starts of the engine on one store, each in a JVM of its own as two program runs are. */
public class StartTest {

	/** One program start: prints whether it was a first start and whether the user "ivan" exists. */
	public static void main(String[] args) throws Exception {
		MainConfigSingletone.getInstance().setPathToStore(args[0]);
		GBInternalEngine engine = GBInternalEngine.getInstance();
		engine.initInternalDataBase();
		boolean first = EnvEngine.getInstance().isFirsrStart();
		if (first) {
			EnvEngine.getInstance().createStartFlag();
			UserCreateCommand ucc = new UserCreateCommand();
			ucc.setUserName("ivan");
			ucc.setPassword("pass12");
			ucc.setIconName("welcome.users.user.men");
			engine.prepareForIntrenalCommand();
			engine.addCommnad(ucc, ucc.getType());
			engine.processExternalCommnad(null);
			engine.prepareForIntrenalCommand();
		}
		System.out.println("RESULT " + first + " " + engine.isUserloginExists("ivan"));
		System.exit(0);
	}

	/** Runs main of the given class in a JVM of its own, as a program start, and answers its RESULT line. */
	public static String run(Class<?> main, String... args) throws Exception {
		List<String> cmd = new ArrayList<String>(Arrays.asList(
				System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"), main.getName()));
		cmd.addAll(Arrays.asList(args));
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream(), "UTF-8"));
		String line, result = null;
		while ((line = in.readLine()) != null) {
			if (line.startsWith("RESULT ")) result = line.substring(7);
		}
		p.waitFor();
		return result;
	}

	@Test
	public void firstStartCreatesTheStoreAndTheSecondLoadsIt() throws Exception {
		File store = Files.createTempDirectory("gbstore").toFile();
		assertEquals("true true", run(StartTest.class, store.getPath()));
		File root = new File(store, "RU_SELVOTRO_GROSSBUCH");
		assertTrue(new File(root, "FLAG-TIMEDIF").exists());
		assertTrue(new File(root, "changed/userdb/userdb.script").exists());
		assertTrue(new File(root, "system/gbs").isDirectory());
		assertEquals("false true", run(StartTest.class, store.getPath()));
		// a flag file left empty, as a start cut off while writing it leaves it
		Files.write(new File(root, "FLAG-TIMEDIF").toPath(), new byte[0]);
		assertEquals("false true", run(StartTest.class, store.getPath()));
	}
}
