/*
 * Gathers the client's database work behind static methods that each take one object from a
 * factory and call it once. FactoryDBCreator supplies connections and BaseMakerFactory builds
 * table structure on them. FactoryDBLoader writes data into the main connection, FactoryDBSaver
 * stores data from it, and FactoryDBCleaner empties it. Methods named load, clean and save take
 * the open main connection from the caller and leave it open. Each createNew method builds a
 * separate store and shuts it down before returning, while each getConnect2 method hands back a
 * connection to one such store.
 */
package ru.selvotro.grossbuch.client.database;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.logging.Logger;

import ru.selvotro.common.exception.FatalException;
import ru.selvotro.grossbuch.client.database.cleaner.FactoryDBCleaner;
import ru.selvotro.grossbuch.client.database.creator.FactoryDBCreator;
import ru.selvotro.grossbuch.client.database.loader.FactoryDBLoader;
import ru.selvotro.grossbuch.client.database.maker.BaseMakerFactory;
import ru.selvotro.grossbuch.client.database.saver.FactoryDBSaver;
import ru.selvotro.grossbuch.client.envs.EnvEngine;
import ru.selvotro.grossbuch.internal.exception.HeavyException;
import ru.selvotro.grossbuch.utils.FileDeleter;

/**
 * 
 * DBController - класс, отвечающий за управление базой данных из одной точки. Имена функций начинаются
 * с префикса: [create...] - создание сущностей [save...] - сохранение сущностей [clean...] -
 * очистка дб от сущностей [load...] - заполнение bd сущностью
 * 
 * 
 */
public class DBController {
	
	/**
	 * Used only by getCurrentTimestamp, which logs the query it builds at FINE level.
	 */
	private static Logger logger = Logger.getLogger(DBController.class.getName());
	
	/**
	 * Создать основную БД в памяти и вернуть соединение с ней.
	 */
	public static Connection createMainDBMem() throws SQLException, FatalException {
		return FactoryDBCreator.getMainMemDBCreator().getConnection();
	}
	
	public static Connection createMainDBSrv() throws SQLException, FatalException {
		// Same role as createMainDBMem, but the creator gets the server path read from EnvEngine
		// at the time of the call.
		return FactoryDBCreator.getExternalMainDBCreator(EnvEngine.getInstance().getDbServerPath()).getConnection();
	}
	
	// Функция создания мета данных
	public static void loadMainDBMeta(Connection conn) throws SQLException, FatalException {
		// Builds the main database's table structure on conn; the load methods below are handed
		// this same connection.
		BaseMakerFactory.getMainCreateBaseMaker(conn).makeDataBase();
	}
	/*
	 * Посадить данные по пользователю в базу
	 */
	public static void loadUserData2Main(Connection conn) throws SQLException, FatalException {
		// Each load method makes a loader bound to conn and runs it once; conn stays open and
		// remains the caller's.
		FactoryDBLoader.getUserLoader(conn).loadDB();
	}
	
	/*
	 * Посадить данные по смс в базу
	 */
	public static void loadSms2Main(Connection conn) throws SQLException, FatalException {
		FactoryDBLoader.getSMSLoader(conn).loadDB();
	}
	
	/*
	 * Посадить действия в базу
	 */
	public static void loadActions2Main(Connection conn) throws SQLException, FatalException {
		FactoryDBLoader.getActionsLoader(conn).loadDB();
	}
	
    /*
     * Посадить планы в базу
     */
    public static void loadPlan2Main(Connection conn) throws SQLException, FatalException {
        FactoryDBLoader.getPlanLoader(conn).loadDB();
    }
    
    /*
     * Посадить бюджеты в базу
     */
    public static void loadBudget2Main(Connection conn) throws SQLException, FatalException {
        FactoryDBLoader.getBudgetLoader(conn).loadDB();
    }
	
	/*
	 * Создать БД под пользовательские данные
	 */
	public static void createNewUser() throws SQLException, FatalException {
		
		// Connection to the user store, on which the maker then builds a new structure.
		Connection usr = FactoryDBCreator.getUserDBCreator().getConnection();
		
		BaseMakerFactory.getUserNewCreateBaseMaker(usr).makeDataBase();
		
		// The store is shut down on return, so later work on it goes through getConnect2UserDB.
		dataBaseSaveAndDisconnet(usr);
	}
	
	/*
	 * Создать БД под SMS
	 */
	public static void createNewSms() throws SQLException, FatalException {
		
		Connection sms = FactoryDBCreator.getSMSDBCreator().getConnection();
		
		BaseMakerFactory.getSmsNewCreateBaseMaker(sms).makeDataBase();
		
		// Same create, build and shut down order as createNewUser, here for the SMS store.
		dataBaseSaveAndDisconnet(sms);
		
	}
	
	/*
	 * Создать БД под действия
	 */
	public static void createNewActions() throws SQLException, FatalException {
		
		Connection act = FactoryDBCreator.getGBActionDBCreator().getConnection();
		
		BaseMakerFactory.getActionsNewCreateBaseMaker(act).makeDataBase();
		
		dataBaseSaveAndDisconnet(act);
		
	}
	
	/*
	 * Создать БД под плановые платежи
	 */
	public static void createNewPlan() throws SQLException, FatalException {
		
		Connection act = FactoryDBCreator.getGBPlanDBCreator().getConnection();
		
		BaseMakerFactory.getPlanNewCreateBaseMaker(act).makeDataBase();
		
		dataBaseSaveAndDisconnet(act);
		
	}
	
    /*
     * Создать БД под бюджеты
     */
    public static void createNewBudget() throws SQLException, FatalException {
        
        Connection act = FactoryDBCreator.getGBBudgetDBCreator().getConnection();
        
        BaseMakerFactory.getBudgetNewCreateBaseMaker(act).makeDataBase();
        dataBaseSaveAndDisconnet(act);
        
    }
	
	/*
	 * Создать БД под отправку команд
	 */
	public static void createNewCommands() throws SQLException, FatalException {
		
		Connection comm = FactoryDBCreator.getGBCommandDBCreator().getConnection();
		
		BaseMakerFactory.getCommandNewCreateMaker(comm).makeDataBase();
		
		dataBaseSaveAndDisconnet(comm);
	}
	
	/*
	 * Создать БД под GB
	 */
	public static void createNewGB(String _UID, String _gbPass) throws SQLException, FatalException {
		
		// The creator binds the new book's store to the given UID and password.
		Connection comm = FactoryDBCreator.getGBFinDBCreator(_UID, _gbPass).getConnection();
		
		BaseMakerFactory.getGBNewCreateBaseMaker(comm).makeDataBase();
		
		// Issued after the structure is built and before the shutdown, so this store is asked for
		// a text script format before it is closed.
		String SQL = "SET SCRIPTFORMAT TEXT;";
		comm.prepareStatement(SQL).execute();
		
		dataBaseSaveAndDisconnet(comm);
	}
	
	/*
	 * Создать БД под GB, используя копию другой
	 */
	public static void createCloneGB(String _UID, String _gbPass, String inOldGBUID, Boolean inWithOperations) throws SQLException,
	                                                                                                       FatalException {
		
		// A HeavyException from the clone saver is printed and turned into a FatalException;
		// SQLException and FatalException pass through unchanged.
		try {
			Connection comm = FactoryDBCreator.getGBFinDBCreator(_UID, _gbPass).getConnection();
			
			String SQL = "SET SCRIPTFORMAT TEXT;";
			// Unlike createNewGB, here the script format is set before the structure is made.
			comm.prepareStatement(SQL).execute();
			
			// Создаем мету
			BaseMakerFactory.getGBCreateBaseMaker(comm).makeDataBase();
			// Скопировать данные
			Connection main = FactoryDBCreator.getMainMemDBCreator().getConnection();
			try {
				// Copies from the main in-memory database into the new book, with inOldGBUID
				// naming the source book and inWithOperations handed to the saver as is.
				FactoryDBSaver.getGBCloneEtalonSaver(main, comm, inOldGBUID,
				                                     inWithOperations).storeDB();
			}
			finally {
				// Runs even when storeDB throws, so the extra main connection opened for the copy
				// never outlives the call.
				main.close();
			}
		}
		catch (HeavyException e) {
			e.printStackTrace();
			throw new FatalException();
		}
		
	}
	
	/**
	 * Создать GBTemp, предварительно очистив рабочий каталог
	 */
	public static Connection createNewTMPGB(String _gbPass) throws SQLException, FatalException {
		// The work directory is emptied first so the temporary book starts from nothing; any files
		// an earlier temporary book left there are lost.
		File f = new File(EnvEngine.getInstance().getWorkDir());
		
		FileDeleter.cleanDir(f);
		
		Connection comm = FactoryDBCreator.getGBFinTMPDBCreator(_gbPass).getConnection();
		
		BaseMakerFactory.getGBCreateBaseMaker(comm).makeDataBase();
		
		String SQL = "SET SCRIPTFORMAT TEXT;";
		comm.prepareStatement(SQL).execute();
		
		// Returned open; the caller owns this connection and decides when to store into it or
		// close it.
		return comm;
	}
	
	/**
	 * Получить соединение с открытым GBTemp
	 */
	public static Connection getConnectionToTMPGB(String _gbPass) throws SQLException, FatalException {
		// Unlike createNewTMPGB this neither cleans the work directory nor builds structure, so
		// the temporary book must already exist.
		return FactoryDBCreator.getGBFinTMPDBCreator(_gbPass).getConnection();
	}
	
	/*
	 * Подключиться к БД пользователя
	 */
	public static Connection getConnect2UserDB() throws SQLException, FatalException {
		Connection ret;
		// The getConnect2 methods return the creator's connection as is; closing it is left to the
		// caller.
		ret = FactoryDBCreator.getUserDBCreator().getConnection();
		return ret;
		
	}
	
	/*
	 * Подключиться к БД действий
	 */
	public static Connection getConnect2ActrDB() throws SQLException, FatalException {
		Connection ret;
		ret = FactoryDBCreator.getGBActionDBCreator().getConnection();
		return ret;
		
	}
	
	/*
	 * Подключиться к БД планов
	 */
	public static Connection getConnect2planDB() throws SQLException, FatalException {
		Connection ret;
		ret = FactoryDBCreator.getGBPlanDBCreator().getConnection();
		return ret;
		
	}
	
	/*
	 * Подключиться к БД бюджетов
	 */
	public static Connection getConnect2budgetDB() throws SQLException, FatalException {
		Connection ret;
		ret = FactoryDBCreator.getGBBudgetDBCreator().getConnection();
		return ret;
		
	}
	
	/*
	 * Подключиться к БД SMS
	 */
	public static Connection getConnect2SMSDB() throws SQLException, FatalException {
		Connection ret;
		ret = FactoryDBCreator.getSMSDBCreator().getConnection();
		return ret;
		
	}
	
	/**
	 * Runs SHUTDOWN COMPACT on the database behind conn, then closes the statement and conn.
	 * Setting conn to null clears only the local parameter, so callers must stop using their own
	 * reference.
	 */
	public static void dataBaseSaveAndDisconnet(Connection conn) throws SQLException {
		String SQLClose = "SHUTDOWN COMPACT";
		Statement st = conn.createStatement();
		st.execute(SQLClose);
		st.close();
		conn.close();
		conn = null;
	}
	
	/*
	 * Почистить БД
	 */
	public static void cleanMainDB2Meta(Connection mainConn) throws SQLException {
		// Empties the main database through the system cleaner; mainConn itself stays open.
		FactoryDBCleaner.getTotoalSystemCleaner(mainConn).cleanMemDB();
	}
	
	// Записываем действия
	public static void saveUserActions(Connection conn) throws HeavyException {
		// Both SQLException and FatalException become a HeavyException with no cause or message,
		// so the original error is not carried up; the other save methods wrap errors the same
		// way.
		try {
			FactoryDBSaver.getActionsSaver(conn).storeDB();
		}
		catch (SQLException e) {
			throw new HeavyException();
		}
		catch (FatalException e) {
			throw new HeavyException();
		}
	}
	
	// Записываем планы
	public static void savePlans(Connection conn) throws HeavyException {
		try {
			FactoryDBSaver.getPlansSaver(conn).storeDB();
		}
		catch (SQLException e) {
			throw new HeavyException();
		}
		catch (FatalException e) {
			throw new HeavyException();
		}
	}
	
	// Записываем бюджеты
	public static void saveBudgets(Connection conn) throws HeavyException {
		try {
			FactoryDBSaver.getBudgetsSaver(conn).storeDB();
		}
		catch (SQLException e) {
			throw new HeavyException();
		}
		catch (FatalException e) {
			throw new HeavyException();
		}
	}
	
	// Записываем sms
	public static void saveSMS(Connection conn) throws HeavyException {
		try {
			FactoryDBSaver.getSmsSaver(conn).storeDB();
		}
		catch (SQLException e) {
			throw new HeavyException();
		}
		catch (FatalException e) {
			throw new HeavyException();
		}
	}
	
	/**
	 * Возвращает текущее время, либо максимальное значение поля в таблице плюс 1 мс,
	 * если оно не меньше текущего времени.
	 */
	public static Timestamp getCurrentTimestamp(Connection inMainDBMem, String inDate, String inTable) throws SQLException {
		
		// inDate and inTable are pasted into the SQL text as a column and a table name, so they
		// must be exact identifiers.
		String SQL = "SELECT MAX(" + inDate + ") FROM " + inTable;
		logger.fine(SQL);
		
		// Starts from the current time in milliseconds.
		Timestamp ret = new Timestamp(new java.util.Date().getTime());
		
		PreparedStatement ps = inMainDBMem.prepareStatement(SQL);
		ResultSet rs = ps.executeQuery();
		if (rs.next()) {
			// This read sets wasNull; an empty table gives a NULL MAX, so the current time is
			// kept.
			rs.getTimestamp(1);
			if (!rs.wasNull()) {
				// Example: now is 1000 ms; a MAX of 900 keeps 1000, while a MAX of 1000 or 1500
				// gives 1001 or 1501, so the result is always later than every stored value.
				if (rs.getTimestamp(1).getTime() >= ret.getTime())
					ret = new Timestamp(rs.getTimestamp(1).getTime() + 1L);
			}
		}
		rs.close();
		ps.close();
		return ret;
	}
}
