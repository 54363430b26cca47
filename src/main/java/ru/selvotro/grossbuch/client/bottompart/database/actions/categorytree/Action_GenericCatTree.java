package ru.selvotro.grossbuch.client.bottompart.database.actions.categorytree;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import ru.selvotro.grossbuch.client.bottompart.database.actions.AbstractSingleAction;

public abstract class Action_GenericCatTree extends AbstractSingleAction {


	/**
	 * Путь к категории, включая её саму
	 */
	private String[] path;

	/**
	 * Получение ID для категории по пути 
	 * @return
	 * 			ID
	 * @throws SQLException
	 */
	protected int getCatID() throws SQLException {
		int ret = getCatID(getPath());
		return ret;
	}
 
	/**
	 * Получение ID категории по пути {@code path} 
	 * @param path
	 * 			путь к категории
	 * @return
	 * 			ID найденной категории 
	 * @throws SQLException
	 */
	protected int getCatID(String[] path) throws SQLException {
		// path[0] is looked up among the root categories of idGB, and each later element among the
		// children of the previous one. Example: {"Food","Fruit"} finds root "Food", then its
		// child "Fruit". An empty path throws.
		int ret = -1;

		if (path.length > 0) {
			// In the root query the first placeholder is ID_GBMAIN, so idGB is passed in the parID
			// slot.
			ret = getCatID(idGB, path[0], true);// от корня GB

			for (int i = 1; i < path.length; i++) {
				ret = getCatID(ret, path[i], false); // родитель
			}

			if (ret == -1)
				throw new SQLException();

		} else
			throw new SQLException();

		return ret;
	}

	/**
	 * Получение ID категории с именем {@code name} и ID родителя {@code parID}
	 * @param parID
	 * 			ID родителя
	 * @param name
	 * 			Имя категории
	 * @param isRoot
	 * 			true если является первым элементом пути
	 * @return
	 * 			ID найденной категории
	 * @throws SQLException
	 */
	private int getCatID(int parID, String name, boolean isRoot)
			throws SQLException {
		int ret = -1;

		String SQL;

		if (isRoot) {
			SQL = "SELECT ID_CATEGORY FROM TB_CATEGORIES WHERE ID_GBMAIN = ? AND PAR_ID_CATEGORY IS NULL AND CATEGORY_NAME = ?";
		} else
			SQL = "SELECT ID_CATEGORY FROM TB_CATEGORIES WHERE PAR_ID_CATEGORY = ? AND CATEGORY_NAME = ?";

		PreparedStatement ps = conn.prepareStatement(SQL);
		try {
			ps.setInt(1, parID);
			ps.setString(2, name);

			ResultSet rs = ps.executeQuery();
			try {
				// If several rows match, the last one wins. No match leaves -1 and throws.
				while (rs.next()) {
					ret = rs.getInt(1);
				}
			} finally {
				rs.close();
			}
		} finally {
			ps.close();
		}

		if (ret == -1)
			throw new SQLException();

		return ret;
	}

	public String[] getPath() {
		return path;
	}

	public void setPath(String[] path) {
		this.path = path;
	}

}
