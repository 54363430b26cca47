/*
 * Keeps a queue of serialized communication commands in table TB_COMMAND_STORE of the command
 * database and replays them. addCommnad serializes an ICommunicationCommand and inserts it with a
 * timestamp, its own type and COMMAND_OUTBOX true, using a fresh connection that it saves and
 * disconnects each call. processCommands opens one connection, lets InternalWorker pull pending
 * rows one at a time in ID_TIME, ID_STORE order, runs each command on that connection, then
 * deletes rows flagged COMMAND_DELETED and resets COMMAND_PROCESSED on the rest. As a
 * LocalObserver it runs any Command it is notified with, passing itself as target.
 */
package ru.selvotro.grossbuch.client.commandsystem;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Enumeration;
import java.util.logging.Logger;

import ru.selvotro.common.DataTransformer;
import ru.selvotro.common.exception.FatalException;
import ru.selvotro.grossbuch.client.commands.Command;
import ru.selvotro.grossbuch.client.commandsystem.processor2.MainAbstractCommand;
import ru.selvotro.grossbuch.client.database.DBController;
import ru.selvotro.grossbuch.client.database.creator.FactoryDBCreator;
import ru.selvotro.grossbuch.client.observables.CommandFailedException;
import ru.selvotro.grossbuch.client.observables.LocalObservable;
import ru.selvotro.grossbuch.client.observables.LocalObserver;
import ru.selvotro.grossbuch.internal.exception.HeavyException;
import ru.selvotro.grossbuch.internal.exception.LightException;

/**
 * Класс обработки команд извне. Запись в базу очереди взаимодействия.
 * При подключении к серверу - выгрузка всех команд, после того как выгружены
 * данные - очистка базы. ПРи каждом старте программы извне - смотрится команды, если чтото есть, и идет
 * обработка.
 * 
 * 
 */
public class CommunicationCommandProcessor implements LocalObserver {

	private static Logger logger = Logger
	.getLogger(CommunicationCommandProcessor.class.getName());

	/**
	 * Добавляем команду в очередь для обработки
	 * 
	 * @param gbi
	 *            объект, реализующий интерфейс ICommnunicationCommand
	 * @param type
	 *            тип операции (заменяется типом самой команды)
	 * @throws HeavyException
	 */
	public static void addCommnad(Object gbi, int type) throws HeavyException {
		logger.fine("start addCommand");
		Connection conn = null;
        ICommunicationCommand ic = (ICommunicationCommand) gbi;
        // The type argument is overwritten with the command's own getType, so the value passed in
        // never reaches the table; a gbi that is not an ICommunicationCommand fails the cast above
        // with ClassCastException.
        type = ic.getType();
		try {
			conn = getCommandConnection();
			String SQL = "INSERT INTO TB_COMMAND_STORE (ID_TIME, ID_TYPE, COMMAND_OUTBOX, COMMAND_DATA, DATA_LENGTH) VALUES (?,?,?,?,?)";
			byte[] b = DataTransformer.getSerializedData(gbi);
			int length = b.length;
			logger.fine("length =" + length);
			// Rows are read back ordered by ID_TIME, so this timestamp decides when the command is
			// replayed relative to the others.
			Timestamp ts = DBController.getCurrentTimestamp(conn, "ID_TIME",
					"TB_COMMAND_STORE");
			logger.fine("ts=" + ts);
			PreparedStatement ps = conn.prepareStatement(SQL);
			ps.setTimestamp(1, ts);
			ps.setInt(2, type);
			ps.setBoolean(3, true);
			// The serialized bytes are streamed with exactly length bytes, and the same length is
			// stored in DATA_LENGTH.
			ps.setBinaryStream(4, new ByteArrayInputStream(b), length);
            ps.setInt(5,length);
			boolean exec = ps.execute();
			logger.fine("result SQL = " + exec);
			ps.close();
			logger.fine("command added " + type);
		} catch (SQLException e) {
			e.printStackTrace();
			logger.severe(e.getMessage()+ " " + e.getStackTrace().toString());
			throw new HeavyException();
		} catch (FatalException e) {
			logger.severe(e.getMessage()+ " " + e.getStackTrace().toString());
			e.printStackTrace();
			throw new HeavyException();
		} catch (IOException e) {
			e.printStackTrace();
			logger.severe(e.getMessage()+ " " + e.getStackTrace().toString());
			throw new HeavyException();
		} finally {
			// The connection is saved and disconnected even when the insert failed; an
			// SQLException here replaces any exception already thrown with a new HeavyException.
			if (conn != null) {
				try {
					DBController.dataBaseSaveAndDisconnet(conn);
				} catch (SQLException e) {
					e.printStackTrace();
					logger.severe(e.getMessage()+ " " + e.getStackTrace().toString());
					throw new HeavyException();
				}
			}
		}
	}

	/**
	 * Same steps as the two-argument form, but also writes addKey into UGB_PASSWORD.
	 */
	public static void addCommnad(Object gbi, int type, byte[] addKey) throws HeavyException {
		logger.fine("start addCommand");
		Connection conn = null;
        ICommunicationCommand ic = (ICommunicationCommand) gbi;
        type = ic.getType();
		try {
			conn = getCommandConnection();
			String SQL = "INSERT INTO TB_COMMAND_STORE (ID_TIME, ID_TYPE, COMMAND_OUTBOX, COMMAND_DATA, DATA_LENGTH,UGB_PASSWORD) VALUES (?,?,?,?,?,?)";
			byte[] b = DataTransformer.getSerializedData(gbi);
			int length = b.length;
			logger.fine("length =" + length);
			Timestamp ts = DBController.getCurrentTimestamp(conn, "ID_TIME",
					"TB_COMMAND_STORE");
			logger.fine("ts=" + ts);
			PreparedStatement ps = conn.prepareStatement(SQL);
			ps.setTimestamp(1, ts);
			ps.setInt(2, type);
			ps.setBoolean(3, true);
			ps.setBinaryStream(4, new ByteArrayInputStream(b), length);
            ps.setInt(5,length);
            ps.setBytes(6,addKey);
			boolean exec = ps.execute();
			logger.fine("result SQL = " + exec);
			ps.close();
			logger.fine("command added " + type);
		} catch (SQLException e) {
			e.printStackTrace();
			logger.severe(e.getMessage()+ " " + e.getStackTrace().toString());
			throw new HeavyException();
		} catch (FatalException e) {
			logger.severe(e.getMessage()+ " " + e.getStackTrace().toString());
			e.printStackTrace();
			throw new HeavyException();
		} catch (IOException e) {
			e.printStackTrace();
			logger.severe(e.getMessage()+ " " + e.getStackTrace().toString());
			throw new HeavyException();
		} finally {
			if (conn != null) {
				try {
					DBController.dataBaseSaveAndDisconnet(conn);
				} catch (SQLException e) {
					e.printStackTrace();
					logger.severe(e.getMessage()+ " " + e.getStackTrace().toString());
					throw new HeavyException();
				}
			}
		}
	}
    
	/**
	 * Пытаемся выгрести все команды извне и прменить их. Если "не вышло" -то смотрим
	 * следом "не очень". Некритические ошибки (некоторые команды не выполнились)
	 * 
	 * @param notifier
	 * @throws LightException
	 *             некритические ошибки
	 * @throws HeavyException
	 *             внутренние ошибки
	 */
	public void processCommands(UserStatusNotifier notifier)
			throws LightException, HeavyException {
		Connection conn = null;
		// Holds the first LightException raised by any command; later ones are dropped.
		LightException tmpLightException = null;
		try {
			conn = getCommandConnection();
			InternalWorker iw = new InternalWorker(conn);
			InternalHolder ih;
			MainAbstractCommand mac;
			while (iw.hasMoreElements()) {
				//получаем внутренный объект, содержащий команду , а также ее состояние
				ih = (InternalHolder) iw.nextElement();
				//выводим непосредственно комманду для наполнения
				ICommunicationCommand ic = (ICommunicationCommand) ih.getReObj();
                // Every queued object must be both an ICommunicationCommand and a
                // MainAbstractCommand, otherwise this cast throws ClassCastException.
                mac = (MainAbstractCommand) ic;
				//локальный нотификатор для управления интерфейсом визуализации
                mac.setNotifier(notifier);
				logger.fine("start process command "+ih.getId()+" timestamp = "+ ih.getIdx());
				// A LightException from one command is caught so the rest of the queue still runs.
				// The loop ends only when no pending row is left, so processCommand must mark its
				// row COMMAND_PROCESSED or COMMAND_DELETED, otherwise the next hasMoreElements
				// returns the same row again.
				try {
					//пытаемся восстановить состояние
					//после восстановления - историю отменяем, 
					ic.processCommand(conn, ih.getIdx(), ih.getId());
				} catch (LightException e) {
					if (tmpLightException == null) {
						//запоминаем первую ошибку
						tmpLightException = e;
					}
				}
				logger.fine("finish process command "+ih.getId());
			}
			// A query or deserialization error inside InternalWorker ends the loop without an
			// exception; it is reported here as a LightException unless a command already produced
			// one.
			if (iw.failed && tmpLightException == null) {
				tmpLightException = new LightException();
			}
			if (tmpLightException != null) {
				//завершаем с конкретной ошибкой
				throw tmpLightException;
			} else {
				//исключений не было вообще ни одного
				//завершаем нормально
				logger.fine("cno command to process ");
			}
		} catch (SQLException e) {
			// SQL and fatal errors in this block are turned into HeavyException, logged only at
			// fine level.
			logger.fine(e.getMessage()+ " " + e.getStackTrace().toString());
			throw new HeavyException();
		} catch (FatalException e) {
			logger.fine(e.getMessage()+ " " + e.getStackTrace().toString());
			throw new HeavyException();
		}               
		finally {
			// Cleanup runs in every outcome where a connection was opened, before save and
			// disconnect; an SQLException here replaces an earlier LightException or
			// HeavyException.
			if (conn != null) {
				try {
					//выполняем очистку помеченных команд...
					cleanCommands(conn);
					DBController.dataBaseSaveAndDisconnet(conn);
				} catch (SQLException e) {
					logger.fine(e.getMessage()+ " " + e.getStackTrace().toString());
					throw new HeavyException();
				}
			}
		}
	}

	/**
	 * Order matters: rows marked COMMAND_DELETED are removed first, then COMMAND_PROCESSED is
	 * cleared on every remaining row, so a command that was processed but not deleted becomes
	 * pending again on the next processCommands run.
	 */
	private void cleanCommands(Connection conn) throws HeavyException{
		String SQL= "DELETE FROM TB_COMMAND_STORE  WHERE COMMAND_DELETED = true ";
		String SQL1= "UPDATE TB_COMMAND_STORE  SET  COMMAND_PROCESSED = false ";
		try {
			PreparedStatement ps = conn.prepareStatement(SQL);
			ps.execute();
			ps.close();
			ps = conn.prepareStatement(SQL1);
			ps.execute();
			ps.close();
			logger.fine("database cleaned");
		} catch (SQLException e) {
			logger.fine(e.getMessage()+ " " + e.getStackTrace().toString());
			throw new HeavyException();
		}		
	}
	
	/**
	 * Enumeration that runs a fresh query on each hasMoreElements call and keeps only one row,
	 * rather than holding a cursor open across the loop.
	 */
	private class InternalWorker implements Enumeration {

		private Connection iwConnection;
		/**
		 * Once false, hasMoreElements returns false without querying again.
		 */
		private boolean process = true; 
		/**
		 * Set when the query or deserialization fails; processCommands reads it after the loop.
		 */
		private boolean failed = false;
		private InternalHolder obj;
		
		public InternalWorker(Connection conn) {
			iwConnection = conn;
		}

		/**
		 * Получем следующую команду (на уровне SQL).
		 */
		public boolean hasMoreElements() {
			if (!process)
				return process;
			try {
				// Cleared before the query, so it stays false when no row is found or an error is
				// caught, and that ends the loop.
				process = false;
				// Selects pending rows, earliest ID_TIME first with ties broken by ID_STORE; only
				// the first row becomes a holder, because shouldProcess turns false after it.
				String SQL = "SELECT ID_TIME, ID_TYPE, DATA_LENGTH, COMMAND_DATA, ID_STORE  FROM TB_COMMAND_STORE WHERE COMMAND_PROCESSED = false AND COMMAND_DELETED = false ORDER BY ID_TIME,ID_STORE";
				PreparedStatement ps = iwConnection
						.prepareStatement(SQL);
				ResultSet rs = ps.executeQuery();
				obj = null;
				boolean shouldProcess = true;
				while (rs.next() && shouldProcess) {
					obj = new InternalHolder();
					obj.setType(rs.getInt(2));
					obj.setIdx(rs.getTimestamp(1));
					// COMMAND_DATA is read as a binary stream and turned back into an object by
					// DataTransformer.getSerializedObject.
					obj.setReObj(DataTransformer.getSerializedObject(rs
							.getBinaryStream(4)));
					obj.setId(rs.getInt(5));
					process = true;
					shouldProcess = false;
				}
				rs.close();
				ps.close();
			    
				
			} catch (SQLException e) {
				failed = true;
				logger.severe(e.getMessage()+ " " + e.getStackTrace().toString());
			    e.printStackTrace();
			} catch (IOException e) {
				failed = true;
				logger.severe(e.getMessage()+ " " + e.getStackTrace().toString());
			    e.printStackTrace();
			}
			return process;
		}

		/**
		 * Returns the holder set by the latest hasMoreElements call, or null before the first
		 * call.
		 */
		public Object nextElement() {
			return obj;
		}

		public void setProcess(boolean prc) {
			process = prc;
		}
	}
	
	/**
	 * Opens a connection to the command database through FactoryDBCreator; callers here close it
	 * with DBController.dataBaseSaveAndDisconnet.
	 */
	private static Connection getCommandConnection()
			throws SQLException, FatalException {
		Connection conn = FactoryDBCreator.getGBCommandDBCreator().getConnection();
		return conn;
	}

	/**
	 * One queue row: the deserialized command, ID_TIME as idx, ID_TYPE as type and ID_STORE as id.
	 */
	private class InternalHolder {

		private Object reObj;

		private java.sql.Timestamp idx;

		private int type;
		
		private int id;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public java.sql.Timestamp getIdx() {
			return idx;
		}

		public void setIdx(java.sql.Timestamp idx) {
			this.idx = idx;
		}

		public Object getReObj() {
			return reObj;
		}

		public void setReObj(Object reObj) {
			this.reObj = reObj;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

	}

	/* (non-Javadoc)
	 * @see ru.selvotro.grossbuch.client.observables.LocalObserver#update(ru.selvotro.grossbuch.client.observables.LocalObservable, java.lang.Object)
	 */
	public void update(LocalObservable observable, Object arg)
			throws CommandFailedException {
		// arg is cast to Command, so any other type throws ClassCastException; the command then
		// runs with this processor as its target.
		Command c = (Command)arg;
		c.doCommand(this);
	}
}
