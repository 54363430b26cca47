package ru.selvotro.grossbuch.client.commandsystem.processor2;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.logging.Logger;

import ru.selvotro.common.DataTransformer;
import ru.selvotro.common.exception.FatalException;
import ru.selvotro.grossbuch.client.commandsystem.ICommunicationCommand;
import ru.selvotro.grossbuch.client.commandsystem.UserStatusNotifier;
import ru.selvotro.grossbuch.client.database.DBController;
import ru.selvotro.grossbuch.client.envs.EnvEngine;
import ru.selvotro.grossbuch.internal.exception.HeavyException;
import ru.selvotro.grossbuch.internal.exception.LightException;

import java.util.Base64;

public abstract class MainAbstractCommand implements ICommunicationCommand {
	
	/**         логгер          */
	private static Logger logger = Logger.getLogger(MainAbstractCommand.class.getName());
	
	// ================================================ свойства транспорта
	/** заглавный тип исключени€ - без исключени€ */
	protected static final int EXCEPTION_TYPE_NOEXCEPTION = 0;
	/** заглавный тип исключени€ - легкое исключение */
	protected static final int EXCEPTION_TYPE_LIGHTEXCEPTION = 1;
	/** заглавный тип исключени€ - тажелое исключение */
	protected static final int EXCEPTION_TYPE_HEAVYEXCEPTION = 2;
	
	/** тип комманды*/
	protected int currentType;
	
	/** стрим + статус */
	protected final int CONNECT_STREAM_STATUS = 0;
	/** стрим + стрим */
	protected final int CONNECT_STREAM_STREAM = 1;
	/** стрим + пустое*/
	protected final int CONNECT_SIMPLE_STREAM = 2;
	/** статус + пустое*/
	protected final int CONNECT_SIMPLE_STATUS = 3;
	/** без коннекта*/
	protected final int CONNECT_NO_CONNECT = 4;
	protected int connectionStatus;
	
	/** соединение, возвращ”≈“ соединение и записиваетс€ в начале*/
	protected Connection commandConn;
	protected Timestamp commandID;
	protected int commandRID;
	
	/** сайлинцик деике€ */
	protected UserStatusNotifier notifier = null;
	
	public boolean processCommand(Connection conn, Timestamp id, int rId) throws LightException, HeavyException {
		commandConn = conn;
		commandID = id;
		commandRID = rId;
		
		int exceptionType = EXCEPTION_TYPE_NOEXCEPTION;
		try {
			//! инициализаци€(*) 				--1
			notifyBeforePrepare();

			//! подготовка данных (*) 			--2)
			prepareToSend();
			
			//! до отправки 						--3)
			// перед send
			notifyBeforeSend();
			
			//! инициализаци€ коннекта 			--4)
			//! отправка(нет) - даных в поток  	--5)
			//! обработка ответа(обработка) - прием данных	--6)
			switch(connectionStatus) {
			case CONNECT_STREAM_STATUS:
				getStreamStatus();
				break;
			case CONNECT_STREAM_STREAM:
				getStreamStream();
				break;
			case CONNECT_SIMPLE_STREAM:
				getSimpleStream();
				break;
			case CONNECT_SIMPLE_STATUS:
				getSimpleStatus();
				break;
			case CONNECT_NO_CONNECT:
				noSend();
				break;
			}
			
			//! до после отсылки					--7)
			notifyBeforeProcess();
			
			//! после отправки					--?)
			afterSend();
			
			//! после обработки (*)				--11
			notifyAfterProcess();
			return false;
		} catch (IOException e) {
			//! ошибка(*)						--9)
			exceptionType = EXCEPTION_TYPE_LIGHTEXCEPTION;
			throw new LightException(LightException.SERVER_CONNECT_EXCEPTION, "exception.light.connect");
		} catch (LightException e) {
			//! ошибка(*)						--9)
			exceptionType = EXCEPTION_TYPE_LIGHTEXCEPTION;
			throw e;
		} catch (HeavyException e) {
			exceptionType = EXCEPTION_TYPE_HEAVYEXCEPTION;
			throw e;
		} finally {
			//! блок finally(*)					--10)
			switch(exceptionType) {
			case EXCEPTION_TYPE_NOEXCEPTION:
				// удаление комманды
				deleteCommand(conn,rId);
				break;
			case EXCEPTION_TYPE_LIGHTEXCEPTION:
				// отмен€ем проблемную и подобные
				notifyWarning();
				postponeCommands(conn);
				break;
			case EXCEPTION_TYPE_HEAVYEXCEPTION:
				// не перепосылать, так как будет выдано тыща таких ошибок
				notifyError();
				deleteCommand(conn, id);
				deleteAllCommands(conn);
				break;
			}
		}
	}
	
	/**
	 * инициализаци€ запроса
	 * 
	 * @throws IOException
	 * @throws LightException
	 * @throws HeavyException
	 */
	protected void getStreamStatus() throws IOException, LightException,
	HeavyException {
		Base64.Encoder encoder = Base64.getEncoder();
		String proxyString = null;
		String proxyUser = null;
		String proxyPassword = null;
		
		OutputStream out;
        
        //TODO   дл€ дебаггинга(да и не только) лучше отсылать не завершаемый запрос, а задержку
        // дабы успеть следить за словно вывисающим потоком
        URL addURL = null;
		String addSTR = this.getUrlString();
        addURL = new URL(addSTR);
        
        HttpURLConnection conn = (HttpURLConnection)addURL.openConnection();
		
        conn.setRequestMethod("POST");
        
        if(EnvEngine.getInstance().isProxyExists()) {
        	if (EnvEngine.getInstance().isProxyWithAccount()) {
        		proxyUser = EnvEngine.getInstance().getProxyUser();
        		proxyPassword = EnvEngine.getInstance().getProxyPassword();
        		proxyString = encoder.encodeToString((proxyUser+":"+proxyPassword).getBytes());
        		//TODO выбор вариантов(сервер провер€ет _кодировку_ аппендимое параметра, писать на сервере
        		conn.setRequestProperty("Proxy-Authorization", "Basic "+proxyString);
        	}
        }
        
        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setConnectTimeout(EnvEngine.getInstance().getServerTimeout());
		conn.connect();
		
		//! отправка(нет) - даных в поток  	--4)
		try {
		out = conn.getOutputStream();
		try {
			this.fillOutputStream(out);
		} finally {
			out.close();
		}
		
		//! обработка ответа(обработка) - прием данных	--5)
		int resp = conn.getResponseCode();
		this.processResponceCode(resp);
		} finally {
			conn.disconnect();
		}
	}
	
	/**
	 * 
	 * @throws IOException
	 * @throws LightException
	 * @throws HeavyException
	 */
	protected void getStreamStream() throws IOException, LightException,
	HeavyException {
		Base64.Encoder encoder = Base64.getEncoder();
		String proxyString = null;
		String proxyUser = null;
		String proxyPassword = null;
		
		OutputStream out;
		InputStream is;
        
        //TODO   дл€ дебаггинга(да и не только) лучше отсылать не завершаемый запрос, а задержку
        // дабы успеть следить за словно вывисающим потоком
        URL addURL = null;
		String addSTR = this.getUrlString();
        addURL = new URL(addSTR);
        
        HttpURLConnection conn = (HttpURLConnection)addURL.openConnection();
		
        conn.setRequestMethod("POST");
        
        if(EnvEngine.getInstance().isProxyExists()) {
        	if (EnvEngine.getInstance().isProxyWithAccount()) {
        		proxyUser = EnvEngine.getInstance().getProxyUser();
        		proxyPassword = EnvEngine.getInstance().getProxyPassword();
        		proxyString = encoder.encodeToString((proxyUser+":"+proxyPassword).getBytes());
        		//TODO выбор вариантов(сервер провер€ет _кодировку_ аппендимое параметра, писать на сервере
        		conn.setRequestProperty("Proxy-Authorization", "Basic "+proxyString);
        	}
        }
        
        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setConnectTimeout(EnvEngine.getInstance().getServerTimeout());
		conn.connect();
		
		//! отправка(нет) - даных в поток  	--4)
		try {
		out = conn.getOutputStream();
		try {
			this.fillOutputStream(out);
		} finally {
			out.close();
		}
		
		//! обработка ответа(обработка) - прием данных	--5)
		is = conn.getInputStream();
		try {
			this.processInputStream(is);
		} finally {
			is.close();
		}
		} finally {
			conn.disconnect();
		}
	}
	
	/**
	 * 
	 * @throws IOException
	 * @throws LightException
	 * @throws HeavyException
	 */
	protected void getSimpleStream() throws IOException, LightException,
					HeavyException {
		Base64.Encoder encoder = Base64.getEncoder();
		String proxyString = null;
		String proxyUser = null;
		String proxyPassword = null;
		
		InputStream is;
        
        //TODO   дл€ дебаггинга(да и не только) лучше отсылать не завершаемый запрос, а задержку
        // дабы успеть следить за словно вывисающим потоком
        URL addURL = null;
		String addSTR = this.getUrlString();
        addURL = new URL(addSTR);
        
        HttpURLConnection conn = (HttpURLConnection)addURL.openConnection();
		
        conn.setRequestMethod("GET");
        
        if(EnvEngine.getInstance().isProxyExists()) {
        	if (EnvEngine.getInstance().isProxyWithAccount()) {
        		proxyUser = EnvEngine.getInstance().getProxyUser();
        		proxyPassword = EnvEngine.getInstance().getProxyPassword();
        		proxyString = encoder.encodeToString((proxyUser+":"+proxyPassword).getBytes());
        		//TODO выбор вариантов(сервер провер€ет _кодировку_ аппендимое параметра, писать на сервере
        		conn.setRequestProperty("Proxy-Authorization", "Basic "+proxyString);
        	}
        }
        
        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setConnectTimeout(EnvEngine.getInstance().getServerTimeout());
		conn.connect();
		
		//! обработка ответа(обработка) - прием данных	--5)
		int resp = conn.getResponseCode();
		is = resp < 400 ? conn.getInputStream() : conn.getErrorStream();
		try {
			this.processInputStream(is, resp);
		} finally {
			if (is != null) {
				is.close();
			}
		}
	}
	
	/**
	 * 
	 * @throws IOException
	 * @throws LightException
	 * @throws HeavyException
	 */
	protected void getSimpleStatus() throws IOException, LightException,
	HeavyException {
		Base64.Encoder encoder = Base64.getEncoder();
		String proxyString = null;
		String proxyUser = null;
		String proxyPassword = null;
        
        //TODO   дл€ дебаггинга(да и не только) лучше отсылать не завершаемый запрос, а задержку
        // дабы успеть следить за словно вывисающим потоком
        URL addURL = null;
		String addSTR = this.getUrlString();
        addURL = new URL(addSTR);
        
        HttpURLConnection conn = (HttpURLConnection)addURL.openConnection();
		
        conn.setRequestMethod("GET");
        
        if(EnvEngine.getInstance().isProxyExists()) {
        	if (EnvEngine.getInstance().isProxyWithAccount()) {
        		proxyUser = EnvEngine.getInstance().getProxyUser();
        		proxyPassword = EnvEngine.getInstance().getProxyPassword();
        		proxyString = encoder.encodeToString((proxyUser+":"+proxyPassword).getBytes());
        		//TODO выбор вариантов(сервер провер€ет _кодировку_ аппендимое параметра, писать на сервере
        		conn.setRequestProperty("Proxy-Authorization", "Basic "+proxyString);
        	}
        }
        
        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setConnectTimeout(EnvEngine.getInstance().getServerTimeout());
		conn.connect();
		
		//! обработка ответа(обработка) - прием данных	--5)
		int resp = conn.getResponseCode();
		this.processResponceCode(resp);
	}
	
	/**
	 * сформировать строку дл€ коннекта к серверу
	 * @return
	 */
	protected abstract String getUrlString() throws HeavyException;
	
	// ============================================ интерфейсика методики
	/**
	 * подгтовитьс€ к отправке. ѕо сути отсюда должна возвращатьс€ конкретна€
	 * кртинка, что присоеденитьс€ к строке запроса. ¬ основном дл€, дабы 
	 * неисплоьзовать заголовок. Если не нужен - сделать ниче не делать.
	 * ѕотери легкое исключение
	 */
	protected abstract void prepareToSend() throws LightException, HeavyException;	
	
	/**
	 * после отправки
	 */
	protected abstract void afterSend() throws LightException, HeavyException;
	
	/**
	 * если отправка не нужна
	 */
	protected abstract void noSend() throws LightException, HeavyException; 
	
	/**
	 * обработать код ответа
	 * @param code
	 * @throws IOException
	 * @throws LightException
	 * @throws HeavyException
	 */
	protected abstract void processResponceCode(int code) throws IOException, LightException,
					HeavyException;
	
	/**
	 * заполнить выходной поток даными
	 * @param out
	 */
	protected abstract void fillOutputStream(OutputStream out) throws IOException, LightException,
					HeavyException;	
	
	/**
	 * обработать комманду
	 * @param is
	 * @throws IOException
	 * @throws LightException
	 */
	protected abstract void processInputStream(InputStream is) throws IOException, LightException,
	HeavyException;
	
	/**
	 * обработать комманду, без разбора кода: код ошибки - как обрыв связи
	 * @param is
	 * @param code
	 * @throws IOException
	 * @throws LightException
	 */
	protected void processInputStream(InputStream is, int code) throws IOException, LightException,
	HeavyException {
		if (code >= 400) throw new IOException("HTTP " + code);
		processInputStream(is);
	};
	
	// ============================================  вызов сайленцев
	/**
	 * инициализаци€
	 * ≈сли не делать named thread-ов, то в эту области можно посылать инфу, что идет
	 * инициализаци€
	 */
	protected void notifyBeforePrepare() {
	};
	
	/**
	 * до отправки(сразу после подготовки, перед отправкой, перед коннектом)
	 * включительно
	 */
	protected void notifyBeforeSend() {
	};
	
	/**
	 * до за системы(перед дачной в серсис)
	 */
	protected void notifyBeforeProcess() {
	};
	
	/**
	 * после процессинга, после удалени€ запроса
	 */
	protected void notifyAfterProcess() {
	};
	
	/**
	 * ошибка, серьезна€ ошибка(горе-злыдни, код сервера, отказ разбор данных и т.п.)
	 */
	protected void notifyError() {	
	};
	
	/**
	 * предупреждение, не серьезна€ ошибка(недосупность сервера)
	 */
	protected void notifyWarning() {	
	};
	
	/**
	 * вызвать методики
	 * @param message
	 */
	protected void notifyListenerStart(String message) {
		if(notifier!=null) {
			notifier.notifyStart(message);
		}
	};
	protected void notifyListenerFinish(String message) {
		if(notifier!=null) {
			notifier.notifyFinish(message);
		}
	};
	protected void notifyListenerError(String message) {	
		if(notifier!=null) {
			notifier.notifyError(message);
		}
	};
	protected void notifyListenerWarning(String message) {	
		if(notifier!=null) {
			notifier.notifyWarning(message);
		}
	};
	
	protected void deleteCommand(Connection conn, Timestamp id) throws HeavyException {
		String SQL = "UPDATE TB_COMMAND_STORE SET COMMAND_PROCESSED = true, COMMAND_DELETED = true WHERE ID_TIME = ?";
        try (PreparedStatement ps = conn.prepareStatement(SQL)) {
        	ps.setTimestamp(1, id);
			ps.execute();
		} catch (SQLException e) {
			logger.fine("exception in deleteing command of id = "+ id);
			throw new HeavyException();
		}
	}
	
	/**
	 * пометить все посто€нные(без OUTBOX-а) коммады дл€ игнорировани€
	 * их, в случае исключени€.
	 * 
	 * @param conn
	 */
	protected void postponeCommands(Connection conn) throws HeavyException {
		String SQL_p = "UPDATE TB_COMMAND_STORE SET COMMAND_PROCESSED = true WHERE ID_TYPE IN(?,?,?) ";
		String SQL_d = "UPDATE TB_COMMAND_STORE SET COMMAND_PROCESSED = true, COMMAND_DELETED = true WHERE ID_TYPE IN(?,?,?,?,?,?,?,?) ";
        try {	
        	PreparedStatement ps = null;
        	
        	try {
        	// постпонед
        	ps = conn.prepareStatement(SQL_p);
        	ps.setInt(1, TYPE_GB_REGESTER);
        	ps.setInt(2, TYPE_GB_REMOVE);
        	ps.setInt(3, TYPE_CMP_CREATE);
        	ps.execute();
			ps.close();
			
			// delete
        	ps = conn.prepareStatement(SQL_d);
        	ps.setInt(1, TYPE_GB_ADD);
        	ps.setInt(2, TYPE_GB_FINALAIZE);
        	ps.setInt(3, TYPE_SYNC);
        	ps.setInt(4, TYPE_SMS_PROC);
        	ps.setInt(5, TYPE_GET_TIME);
        	ps.setInt(6, TYPE_SYNC_PLANNING);
        	ps.setInt(7, TYPE_GET_CURR_RATES);
        	ps.setInt(8, TYPE_MIDLET_CREATE);
			ps.execute();
			ps.close();
        	} finally {
        		if (ps != null) {
        			ps.close();
        		}
        	}
		} catch (SQLException e) {
			logger.fine("exception in postponing command ");
			throw new HeavyException();
		}	
	}
	
	/**
	 * удалить комманду по ID_STORE
	 * @param conn
	 * @param id
	 * @throws HeavyException
	 */
	protected void deleteCommand(Connection conn, int id) throws HeavyException {
		String SQL = "UPDATE TB_COMMAND_STORE SET COMMAND_PROCESSED = true, COMMAND_DELETED = true WHERE ID_STORE = ?";
        try (PreparedStatement ps = conn.prepareStatement(SQL)) {
        	ps.setInt(1, id);
			ps.execute();
		} catch (SQLException e) {
			logger.fine("exception in deleteing command of id = "+ id);
			throw new HeavyException();
		}
	}
	
	/**
	 * прочистить все комманды
	 * @param conn
	 */
	protected void deleteAllCommands(Connection conn) throws HeavyException {
		String SQL = "UPDATE TB_COMMAND_STORE SET COMMAND_PROCESSED = true, COMMAND_DELETED = true ";
        try (PreparedStatement ps = conn.prepareStatement(SQL)) {
			ps.execute();
		} catch (SQLException e) {
			throw new HeavyException();
		}
	}
	
	/******************************************************************/
	protected void addCommnad(Connection conn, Object gbi) throws SQLException, FatalException, IOException {
		String SQL = "INSERT INTO TB_COMMAND_STORE "
			+ "(ID_TIME, ID_TYPE, COMMAND_OUTBOX, COMMAND_DATA, DATA_LENGTH) "
			+ "VALUES " + "(?,?,?,?,?)";
		byte[] b = DataTransformer.getSerializedData(gbi);
		int length = b.length;
		Timestamp ts = DBController.getCurrentTimestamp(conn, "ID_TIME","TB_COMMAND_STORE");
		PreparedStatement ps = conn.prepareStatement(SQL);
		try {
		ps.setTimestamp(1, ts);
		ps.setInt(2, ((ICommunicationCommand)gbi).getType());
		ps.setBoolean(3, true);
		ps.setBinaryStream(4, new ByteArrayInputStream(b), length);
		ps.setInt(5, length);
		ps.execute();
		} finally {
			ps.close();
		}
	}
	
	/**
	 * возвратить тип комманды
	 * @return
	 */
	public int getType() {
		return currentType;
	}

	/**
	 * @param notifier the notifier to set
	 */
	public void setNotifier(UserStatusNotifier notifier) {
		this.notifier = notifier;
	}

}
