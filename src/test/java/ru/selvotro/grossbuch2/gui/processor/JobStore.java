package ru.selvotro.grossbuch2.gui.processor;

import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.hsqldb.lib.MD5;

import ru.selvotro.common.util.random.RandomString;
import ru.selvotro.grossbuch.client.GBInternalEngine;
import ru.selvotro.grossbuch.client.commandsystem.ICommunicationCommand;
import ru.selvotro.grossbuch.client.commandsystem.processor2.CmpGetIDCommand;
import ru.selvotro.grossbuch.client.commandsystem.processor2.GBCreateCommand;
import ru.selvotro.grossbuch.client.commandsystem.processor2.GBRegesterCommand;
import ru.selvotro.grossbuch.client.commandsystem.processor2.UserCreateCommand;
import ru.selvotro.grossbuch.client.envs.EnvEngine;
import ru.selvotro.grossbuch.client.envs.MainConfigSingletone;
import ru.selvotro.grossbuch.gui.Application;
import ru.selvotro.server.ServerStore;
import ru.selvotro.server.StubServer;

/**
 * The replacement server in this JVM and a new store on its first start, as Application starts
 * it; users are made as the welcome screen's UserCreator queues them.
 */
class JobStore {

	static File dir;

	static void start() throws Exception {
		dir = Files.createTempDirectory("gbjobs").toFile();
		File rates = new File(dir, "rates.txt");
		Files.write(rates.toPath(), "2024-01-09 USD 1 90.5\n2024-01-09 EUR 1 98.25\n".getBytes(StandardCharsets.UTF_8));
		System.setProperty("server.data", new File(dir, "server").getPath());
		System.setProperty("server.rates", rates.getPath());
		StubServer.main(new String[0]);
		MainConfigSingletone.getInstance().setPathToStore(new File(dir, "store").getPath());
		GBInternalEngine.getInstance().initInternalDataBase();
		EnvEngine.getInstance().createStartFlag();
		GBInternalEngine.getInstance().addCommnad(new CmpGetIDCommand(), ICommunicationCommand.TYPE_CMP_CREATE);
		Class.forName("ru.selvotro.grossbuch.client.gui.wizards.ProdComponentFactory");
	}

	/** A user, with a first book (RUB and USD) when book is not null; answers the user's id. */
	static int createUser(String name, String password, String book, String bookPassword) throws Exception {
		GBInternalEngine engine = GBInternalEngine.getInstance();
		engine.prepareForIntrenalCommand();
		UserCreateCommand ucc = new UserCreateCommand();
		ucc.setIconName("welcome.users.user.men");
		ucc.setUserName(name);
		ucc.setPassword(password);
		engine.addCommnad(ucc, ucc.getType());
		if (book != null) {
			String uid = RandomString.string(12);
			GBCreateCommand gbcc = new GBCreateCommand();
			gbcc.setCaption(book);
			gbcc.setGbInfo("");
			gbcc.setGbUID(uid);
			gbcc.setUserPW(password);
			gbcc.setUserName(name);
			gbcc.setGbPW(bookPassword.getBytes());
			gbcc.setCurrencyList(new int[] {1, 2});
			engine.addCommnad(gbcc, gbcc.getType());
			GBRegesterCommand gbrc = new GBRegesterCommand();
			gbrc.setCmpName(EnvEngine.getInstance().getCmpName());
			gbrc.setGbUID(uid);
			gbrc.setMd5pw(md5(bookPassword));
			engine.addCommnad(gbrc, gbrc.getType());
		}
		engine.processExternalCommnad(null);
		engine.prepareForIntrenalCommand();
		return Integer.parseInt(value("SELECT ID_USR FROM TB_USERS WHERE USR_LOGIN = ?", name));
	}

	/** The main window the processors hang their glass pane on, as Application.main sets it; null takes it away. */
	static void mainFrame(JFrame frame) throws Exception {
		Field instance = Application.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, frame);
	}

	/** Logs in as the welcome screen does. */
	static int login(String name, String password) throws Exception {
		int id = Integer.parseInt(value("SELECT ID_USR FROM TB_USERS WHERE USR_LOGIN = ?", name));
		new CommandUserLogin(id, password, name, "welcome.users.user.men", null).processNotGUI();
		workers();
		return id;
	}

	/** Waits, as a user does behind the glass pane, for the worker threads of the processors (the plans and budgets that a login or an action loads), then for the event thread. */
	static void workers() throws Exception {
		for (int round = 0; round < 2; round++) {
			SwingUtilities.invokeAndWait(() -> { });
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				if (t.getName().startsWith("Thread-") && t != Thread.currentThread()) {
					t.join(20000);
				}
			}
		}
		SwingUtilities.invokeAndWait(() -> { });
	}

	/** The UID of the logged-in user's book. */
	static String uid(String book) {
		return GBInternalEngine.getInstance().getUm().getUserGBs().get(book).getUID();
	}

	static String md5(String password) {
		return MD5.encodeString(password, EnvEngine.getInstance().getSysEncoding());
	}

	/** Opens a modal dialog on the event thread, as a menu does, and answers it once it shows. */
	static <T extends Window> T shown(Runnable open, Class<T> type) throws Exception {
		SwingUtilities.invokeLater(open);
		for (int i = 0; i < 100; i++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows()) {
				if (type.isInstance(w) && w.isShowing()) {
					return type.cast(w);
				}
			}
		}
		return null;
	}

	static ServerStore server() {
		return new ServerStore(new File(dir, "server"));
	}

	/** The first column of the first row of a query on the program's main database, or null. */
	static String value(String sql, Object... params) throws Exception {
		PreparedStatement ps = GBInternalEngine.getInstance().getMainConnection().prepareStatement(sql);
		for (int i = 0; i < params.length; i++) {
			ps.setObject(i + 1, params[i]);
		}
		ResultSet rs = ps.executeQuery();
		String ret = rs.next() ? rs.getString(1) : null;
		rs.close();
		ps.close();
		return ret;
	}
}
