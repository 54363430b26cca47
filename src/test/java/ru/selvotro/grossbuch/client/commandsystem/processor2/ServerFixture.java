package ru.selvotro.grossbuch.client.commandsystem.processor2;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.hsqldb.lib.MD5;

import ru.selvotro.common.util.random.RandomString;
import ru.selvotro.grossbuch.client.GBInternalEngine;
import ru.selvotro.grossbuch.client.commandsystem.ICommunicationCommand;
import ru.selvotro.grossbuch.client.database.DBController;
import ru.selvotro.grossbuch.client.envs.EnvEngine;
import ru.selvotro.grossbuch.client.envs.MainConfigSingletone;
import ru.selvotro.server.ServerStore;
import ru.selvotro.server.StubServer;

/**
 * The replacement server started in this JVM on the port of the Constrains URLs, and a new store
 * where, as on a first start, the computer takes its id and the user "ivan" is created with a first
 * book (RUB and USD) registered on the server, by the commands the welcome screen queues.
 */
class ServerFixture {

	static final String USER_PASSWORD = "pass12";
	static final String BOOK_PASSWORD = "bookpass123";

	static File serverData;
	static File rates;
	/** The first book's number on the server. */
	static String book;

	static void start() throws Exception {
		File dir = Files.createTempDirectory("gbserver").toFile();
		serverData = new File(dir, "server");
		rates = new File(dir, "rates.txt");
		Files.write(rates.toPath(), "2024-01-09 RUR 1 1\n2024-01-09 USD 10 905.5\n".getBytes(StandardCharsets.UTF_8));
		System.setProperty("server.data", serverData.getPath());
		System.setProperty("server.rates", rates.getPath());
		StubServer.main(new String[0]);

		MainConfigSingletone.getInstance().setPathToStore(new File(dir, "store").getPath());
		GBInternalEngine engine = GBInternalEngine.getInstance();
		engine.initInternalDataBase();
		EnvEngine.getInstance().createStartFlag();
		engine.addCommnad(new CmpGetIDCommand(), 4);

		UserCreateCommand ucc = new UserCreateCommand();
		ucc.setUserName("ivan");
		ucc.setPassword(USER_PASSWORD);
		ucc.setIconName("welcome.users.user.men");
		String localUID = RandomString.string(12);
		GBCreateCommand gbcc = new GBCreateCommand();
		gbcc.setCaption("Семья");
		gbcc.setGbInfo("");
		gbcc.setGbUID(localUID);
		gbcc.setUserPW(USER_PASSWORD);
		gbcc.setUserName("ivan");
		gbcc.setGbPW(BOOK_PASSWORD.getBytes());
		gbcc.setCurrencyList(new int[] {1, 2});
		GBRegesterCommand gbrc = new GBRegesterCommand();
		gbrc.setCmpName(EnvEngine.getInstance().getCmpName());
		gbrc.setGbUID(localUID);
		gbrc.setMd5pw(md5(BOOK_PASSWORD));
		run(ucc, gbcc, gbrc);
		book = strings("userdb", "SELECT GBMAIN_UID FROM TB_GBMAIN").get(0);
	}

	/**
	 * Queues the commands and runs the queue, as the program's processors do: the engine leaves
	 * its state for the run and comes back to it after, ready for a login.
	 */
	static void run(Object... commands) throws Exception {
		GBInternalEngine engine = GBInternalEngine.getInstance();
		engine.prepareForIntrenalCommand();
		for (Object c : commands) {
			engine.addCommnad(c, ((ICommunicationCommand) c).getType());
		}
		try {
			engine.processExternalCommnad(null);
		} finally {
			engine.prepareForIntrenalCommand();
		}
	}

	/** Logs "ivan" in after a synchronization, which makes his books loadable (as the login does). */
	static void login() throws Exception {
		run(new SynchronizeCommand());
		GBInternalEngine.getInstance().setLoggedUser(1, USER_PASSWORD, "ivan", "welcome.users.user.men");
	}

	static String md5(String password) {
		return MD5.encodeString(password, EnvEngine.getInstance().getSysEncoding());
	}

	static ServerStore server() {
		return new ServerStore(serverData);
	}

	/** The first column of a query on one of the store's databases (userdb, actiondb, futuredb, budgetdb, smsdb). */
	static List<String> strings(String db, String sql, Object... params) throws Exception {
		Connection conn = connect(db);
		List<String> ret = new ArrayList<String>();
		try {
			PreparedStatement ps = conn.prepareStatement(sql);
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				ret.add(rs.getString(1));
			}
			rs.close();
			ps.close();
		} finally {
			DBController.dataBaseSaveAndDisconnet(conn);
		}
		return ret;
	}

	static void update(String db, String sql, Object... params) throws Exception {
		Connection conn = connect(db);
		try {
			PreparedStatement ps = conn.prepareStatement(sql);
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			ps.execute();
			ps.close();
		} finally {
			DBController.dataBaseSaveAndDisconnet(conn);
		}
	}

	private static Connection connect(String db) throws Exception {
		switch (db) {
		case "userdb": return DBController.getConnect2UserDB();
		case "actiondb": return DBController.getConnect2ActrDB();
		case "futuredb": return DBController.getConnect2planDB();
		case "budgetdb": return DBController.getConnect2budgetDB();
		case "smsdb": return DBController.getConnect2SMSDB();
		}
		throw new IllegalArgumentException(db);
	}
}
