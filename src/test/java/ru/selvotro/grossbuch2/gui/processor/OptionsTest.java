/*
 * Checks that the Options settings survive a restart. The test runs main twice on one fresh
 * temporary store through StartTest.run. The first run finds a first start, creates user "ivan"
 * with a book and applies each setting. The second run logs ivan in and prints the values it reads
 * back on one line, which the test compares.
 */
package ru.selvotro.grossbuch2.gui.processor;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import ru.selvotro.grossbuch.client.GBInternalEngine;
import ru.selvotro.grossbuch.client.StartTest;
import ru.selvotro.grossbuch.client.commandsystem.processor2.GBCreateCommand;
import ru.selvotro.grossbuch.client.commandsystem.processor2.UserCreateCommand;
import ru.selvotro.grossbuch.client.database.objects.CurrencyConfig;
import ru.selvotro.grossbuch.client.database.objects.CurrencyItem;
import ru.selvotro.grossbuch.client.envs.EnvEngine;
import ru.selvotro.grossbuch.client.envs.MainConfigSingletone;

/** The Options menu's settings, made as its actions make them, are what the next start reads. */
public class OptionsTest {

	/**
	 * One program run on the store args[0]: the first creates "ivan" with a book and sets the
	 * options, the next prints them as read at its start and at ivan's login.
	 */
	public static void main(String[] args) throws Exception {
		// The store path is set before the engine initialises its database, so both runs share the
		// directory the test passes in.
		MainConfigSingletone.getInstance().setPathToStore(args[0]);
		GBInternalEngine engine = GBInternalEngine.getInstance();
		engine.initInternalDataBase();
		EnvEngine env = EnvEngine.getInstance();
		if (env.isFirsrStart()) {
			// The start flag is written at once, so the second run on the same store takes the
			// else branch.
			env.createStartFlag();
			UserCreateCommand ucc = new UserCreateCommand();
			ucc.setUserName("ivan");
			ucc.setPassword("pass12");
			ucc.setIconName("welcome.users.user.men");
			GBCreateCommand gbcc = new GBCreateCommand();
			gbcc.setCaption("home");
			gbcc.setGbInfo("");
			gbcc.setGbUID("optbook12345");
			gbcc.setUserPW("pass12");
			gbcc.setUserName("ivan");
			gbcc.setGbPW("book123456".getBytes());
			gbcc.setCurrencyList(new int[] {1, 2});
			engine.prepareForIntrenalCommand();
			engine.addCommnad(ucc, ucc.getType());
			engine.addCommnad(gbcc, gbcc.getType());
			// Runs the queued user and book creation commands in the order they were added.
			engine.processExternalCommnad(null);
			engine.prepareForIntrenalCommand();
			// Id 1 holds only while ivan is the first user created in the fresh store.
			engine.setLoggedUser(1, "pass12", "ivan", "welcome.users.user.men");
			// what OptionsToolBarAction, ViewHelpPanelAction, ViewHelpInDialogAction,
			// ViewAutoFinalizeAction, OptCollTypeAction, CurrencyPrecisionAction, BaseCurrencyAction,
			// the proxy wizard and OptionsAutoUpdateCheckAction do
			env.setToolBarMenuItemVisibility(EnvEngine.TB_MI_DATA_SYNC, false);
			env.setToolBarMenuItemVisibility(EnvEngine.TB_MI_GROSSBUCH_CREATE, true);
			env.setHelpPanelVisible(false);
			env.setHelpInDialogVisible(false);
			env.setAutoFinalize(true);
			// Collision type 1 is read back in the second run through the user manager.
			new CommandCollision(1).processNotGUI();
			env.setDigitFormatValue(1);
			CurrencyConfig.getInstance().updateBaseCurrency(new CurrencyItem("USD", 2));
			// Proxy enabled with an account. The second run reads host and port from system
			// properties, so startup or login must set them again.
			env.updateProxyData("true", "127.0.0.1", "3128", "puser", "ppass");
			env.setAutoVersionCheck(false);
		} else {
			// as CommandUserLogin does, here with nothing queued for the server
			engine.prepareForIntrenalCommand();
			engine.processExternalCommnad(null);
			engine.prepareForIntrenalCommand();
			engine.setLoggedUser(1, "pass12", "ivan", "welcome.users.user.men");
			System.out.println("RESULT " + env.getToolBarMenuItemVisibility(EnvEngine.TB_MI_DATA_SYNC) + " "
					+ env.getToolBarMenuItemVisibility(EnvEngine.TB_MI_GROSSBUCH_CREATE) + " "
					+ env.isHelpPanelVisible() + " " + env.isHelpInDialogVisible() + " " + env.isAutoFinalize() + " "
					+ engine.getUm().getCollision_type() + " " + env.getDigitFormatValue() + " "
					+ CurrencyConfig.getInstance().getBaseCurrencyItem().getName() + " "
					+ System.getProperty("http.proxyHost") + ":" + System.getProperty("http.proxyPort") + " "
					+ env.isProxyWithAccount() + " " + env.isAutoVersionCheck());
		}
		// Exits explicitly so each run ends after its own branch.
		System.exit(0);
	}

	@Test
	public void theOptionsSetAreKeptForTheNextStart() throws Exception {
		File store = Files.createTempDirectory("gbstore").toFile();
		StartTest.run(OptionsTest.class, store.getPath());
		assertEquals("false true false false true 1 1 USD 127.0.0.1:3128 true false", StartTest.run(OptionsTest.class, store.getPath()));
	}
}
