package ru.selvotro.grossbuch.client.database;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Date;

import org.apache.commons.io.FileUtils;

import ru.selvotro.common.exception.FatalException;
import ru.selvotro.grossbuch.client.commands.Command;
import ru.selvotro.grossbuch.client.database.saver.FactoryDBSaver;
import ru.selvotro.grossbuch.client.envs.EnvEngine;
import ru.selvotro.grossbuch.client.mobile.records2.DatabaseReader;
import ru.selvotro.grossbuch.client.observables.CommandFailedException;
import ru.selvotro.grossbuch.client.observables.LocalObservable;
import ru.selvotro.grossbuch.client.observables.LocalObserver;
import ru.selvotro.grossbuch.internal.exception.HeavyException;
import ru.selvotro.grossbuch.utils.FileDeleter;

/**
 * 
 * Класс, отвечающий за методы работы с базой данных. Держит соединение с основной БД
 * и делегирует операции в DBController. Является наблюдателем: получает команды
 * и выполняет их над собой.
 * 
 */
public class DBControllerWrapper implements LocalObserver {
	
	private Connection mainMemDBConn;
	
	public Connection getMainDBConnection() {
		return mainMemDBConn;
	}
	
	/**
	 * Обработчик событий. Получает команду и выполняет ее над этим объектом.
	 */
	
	public void update(LocalObservable observable, Object data) throws CommandFailedException {
		Command c = (Command) data;
		c.doCommand(this);
		
	}
	
	/**
	 * Команда создания
	 * 
	 * @throws FatalException
	 */
	public void createMainDBMem() throws SQLException, FatalException {
		mainMemDBConn = DBController.createMainDBMem();
		
	}
	
	public void createMainDBSrv() throws SQLException, FatalException {
		mainMemDBConn = DBController.createMainDBSrv();
		
	}
	
	public void loadMainDBMeta() throws SQLException, FatalException {
		DBController.loadMainDBMeta(mainMemDBConn);
	}
	
	public void loadUserData2Main() throws SQLException, FatalException {
		DBController.loadUserData2Main(mainMemDBConn);
	}
	
	public void loadSms2Main() throws SQLException, FatalException {
		DBController.loadSms2Main(mainMemDBConn);
	}
	
	public void loadActions2Main() throws SQLException, FatalException {
		DBController.loadActions2Main(mainMemDBConn);
	}
	
    public void loadPlan2Main() throws SQLException, FatalException {
        DBController.loadPlan2Main(mainMemDBConn);
    }
    
    public void loadBudget2Main() throws SQLException, FatalException {
        DBController.loadBudget2Main(mainMemDBConn);
    }
	
	public void createNewUser() throws SQLException, FatalException {
		DBController.createNewUser();
	}
	
	public void createNewSms() throws SQLException, FatalException {
		DBController.createNewSms();
	}
	
	public void createNewActions() throws SQLException, FatalException {
		DBController.createNewActions();
	}
	
	public void createNewPlan() throws SQLException, FatalException {
		DBController.createNewPlan();
	}
	
    public void createNewBudget() throws SQLException, FatalException {
        DBController.createNewBudget();
    }
	
	public void createNewCommands() throws SQLException, FatalException {
		DBController.createNewCommands();
	}
	
	public void cleanMainDBMeta() throws SQLException {
		DBController.cleanMainDB2Meta(mainMemDBConn);
	}
	
	public void cleanUserDataFromMain() throws SQLException {
		
	}
	
	public void saveGB(String _gbName) throws SQLException {
		
	}
	
	/**
	 * Сохранить данные в таблицу
	 * 
	 * @throws HeavyException
	 */
	public void saveUserActions() throws HeavyException {
		DBController.saveUserActions(mainMemDBConn);
	}
	
	/**
	 * Сохранить план в таблицу
	 * 
	 * @throws HeavyException
	 */
	public void savePlans() throws HeavyException {
		DBController.savePlans(mainMemDBConn);
	}
	
	/**
	 * Сохранить бюджет в таблицу
	 * 
	 * @throws HeavyException
	 */
	public void saveBudgets() throws HeavyException {
		DBController.saveBudgets(mainMemDBConn);
	}
	
	/**
	 * Сохранить sms
	 * 
	 * @throws HeavyException
	 */
	public void saveSms() throws HeavyException {
		DBController.saveSMS(mainMemDBConn);
	}
	
	public void cleanDB() throws SQLException {
		
	}
	
	/**
	 * 
	 * @param gbUID
	 * @param _gbPass - пароль
	 * @throws HeavyException
	 */
	public void finalizeGB(String gbUID, String _gbPass) throws HeavyException {
		try {
			Connection tmpConn = DBController.createNewTMPGB(_gbPass);
			FactoryDBSaver.getGBEtalonSaver(this.mainMemDBConn, tmpConn, gbUID).storeDB();
			
			DatabaseReader.saveMobileData(gbUID, EnvEngine.getInstance().getMobDir(), EnvEngine.MOBILE_FILE_NAME, _gbPass);

		}
		catch (SQLException e) {
			throw new HeavyException();
		}
		catch (FatalException e) {
			throw new HeavyException();
		} catch (IOException e) {
			e.printStackTrace();
			throw new HeavyException();
		}
		
	}
	
	/**
	 * Finalizes a book without the server: builds the same etalon as finalizeGB in the work
	 * folder, puts it in place of the book's own database (the server would send it back by
	 * sync) and drops the book's actions, which the etalon now holds.
	 * 
	 * @param gbUID
	 * @param _gbPass - пароль
	 * @throws HeavyException
	 */
	public void finalizeGBLocal(String gbUID, String _gbPass) throws HeavyException {
		try {
			Connection tmpConn = DBController.createNewTMPGB(_gbPass);
			FactoryDBSaver.getGBEtalonSaver(this.mainMemDBConn, tmpConn, gbUID).storeDB();
			
			File gbDir = new File(EnvEngine.getInstance().getGbsDir(), gbUID);
			FileDeleter.cleanDir(gbDir);
			FileUtils.copyDirectory(new File(EnvEngine.getInstance().getWorkDir()), gbDir);
			
			PreparedStatement ps = mainMemDBConn.prepareStatement("DELETE FROM TB_CLIENT_ACTIONS WHERE GBMAIN_NAME = ?");
			ps.setString(1, gbUID);
			ps.execute();
			ps.close();
			DBController.saveUserActions(mainMemDBConn);
		}
		catch (SQLException e) {
			throw new HeavyException();
		}
		catch (FatalException e) {
			throw new HeavyException();
		} catch (IOException e) {
			e.printStackTrace();
			throw new HeavyException();
		}
	}
	
	/**
	 * Скрыть гб
	 * 
	 * @param gbID
	 * @param _gbPass - пароль
	 * @throws HeavyException
	 */
	public void hideGB(int gbID, String _gbPass, Date start, Date finish) throws HeavyException {
		try {
			Connection tmpConn = DBController.createNewTMPGB(_gbPass);
			FactoryDBSaver.getGBHideSaver(this.mainMemDBConn, tmpConn, gbID, start, finish).storeDB();
		}
		catch (SQLException e) {
			throw new HeavyException();
		}
		catch (FatalException e) {
			throw new HeavyException();
		}
	}
	
	/**
	 * Развернуть скрытую гб
	 * 
	 * @param gbID
	 * @param _gbPass - пароль
	 * @throws HeavyException
	 */
	public void unHideGB(int gbID, String _gbPass, Date start, Date finish) throws HeavyException {
		try {
			Connection tmpConn = DBController.createNewTMPGB(_gbPass);
			FactoryDBSaver.getGBUnHideSaver(this.mainMemDBConn, tmpConn, gbID, start, finish).storeDB();
		}
		catch (SQLException e) {
			throw new HeavyException();
		}
		catch (FatalException e) {
			throw new HeavyException();
		}
	}
}
