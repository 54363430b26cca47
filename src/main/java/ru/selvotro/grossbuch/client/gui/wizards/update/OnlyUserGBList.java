/*
 * A modal dialog that shows the current user's ledgers as a filled JasperReports report. The
 * constructor builds the view once: getMeet loads the compiled report from the classpath, fills it
 * with a userName parameter from getHeader and rows from getDataTableModel, and wraps the result
 * in a JRViewer. If the report cannot be found or filled, an empty panel takes its place, so the
 * dialog still opens. The IClose methods let callers hide or dispose of the dialog.
 */
package ru.selvotro.grossbuch.client.gui.wizards.update;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRTableModelDataSource;
import net.sf.jasperreports.engine.util.JRLoader;
import net.sf.jasperreports.swing.JRViewer;

import ru.selvotro.grossbuch.client.gui.update.NormalGrossbuchList;
import ru.selvotro.grossbuch.client.gui.wizards.update.helper.Helper;
import ru.selvotro.grossbuch.client.gui.wizards.update.helper.IClose;
import ru.selvotro.grossbuch.client.gui.wizards.update.model.UpdateMainModel;

/**
 * Класс списка гроссбухов пользователя
 * 
 */
public class OnlyUserGBList extends JDialog implements IClose {

	private static final long serialVersionUID = 1L;

	/**
	 * Name of the report parameter that receives the user's login.
	 */
	public static final String PARAM_USERNAME = "userName";

	/**
	 * Column names that JRTableModelDataSource exposes to the report as field names, so they must
	 * match the fields the report declares.
	 */
	public static final String TABLE_PARAM_NAME = "tableName";
	public static final String TABLE_PARAM_UID = "tableUID";
	public static final String TABLE_PARAM_PW = "tablePW";

	private UpdateMainModel model;

	private static Logger gbLogger = Logger.getLogger(OnlyUserGBList.class.getName());

	public static final String PATH = "ru/selvotro/grossbuch/client/gui/wizards/update/resources/jasper/only_user_grossbuchs.jasper";

	public OnlyUserGBList(JFrame parent, UpdateMainModel model) {
		super(parent);
		this.model = model;
		// Этот диалог модальный
		setModal(true);
		setSize(675, 500);
		Helper.locateOnScreenCenter(this);
		getContentPane().add(getViewPanel());
		setModal(true);
	}

	private JPanel getViewPanel() {
		JPanel reportPan = new JPanel();
		FormLayout layout =
				new FormLayout("FILL:4DLU:NONE,FILL:400PX:GROW(1.0),FILL:4DLU:NONE", "CENTER:2DLU:NONE,FILL:DEFAULT:GROW(1.0),CENTER:2DLU:NONE");
		CellConstraints cc = new CellConstraints();
		reportPan.setLayout(layout);

		// getMeet returns null for a missing resource or a report error; the empty panel keeps the
		// layout valid.
		JComponent jasperHolder = getMeet();
		if (jasperHolder == null) {
			jasperHolder = new JPanel();
		}
		reportPan.add(jasperHolder, cc.xy(2, 2));
		return reportPan;
	}

	public JComponent getMeet() {
		JRViewer viewer = null;
		JasperPrint jasperPrint = null;
		JasperReport jasperReport = null;
		JRTableModelDataSource dataSource = null;

		// The path has no leading slash because ClassLoader lookups are relative to the classpath
		// root.
		InputStream reportStream = getClass().getClassLoader().getResourceAsStream(PATH);
		if (reportStream == null) {
			gbLogger.severe("Report resource not found: " + PATH);
			return null;
		}

		dataSource = new JRTableModelDataSource(getDataTableModel());

		try {
			jasperReport = (JasperReport) JRLoader.loadObject(reportStream);
			jasperPrint = JasperFillManager.fillReport(jasperReport, getHeader(), dataSource);
			viewer =
					new JRViewer(jasperPrint);
		} catch (JRException e) {
			// Loading and fill errors are only logged, and viewer stays null, which the caller
			// handles.
			gbLogger.severe(e.getMessage());
		} finally {
			try {
				// Closed in finally so the stream is released whether or not loading succeeded.
				reportStream.close();
			} catch (IOException e) {
				gbLogger.severe(e.getMessage());
			}
		}

		return viewer;
	}

	/**
	 * Builds one row per ledger in list order: name, registration number and password. A null
	 * registration number becomes the localized not-registered text, and an empty list yields a
	 * table with its three columns but no rows.
	 */
	public TableModel getDataTableModel() {
		DefaultTableModel dateModel = new DefaultTableModel();
		dateModel.addColumn(TABLE_PARAM_NAME);
		dateModel.addColumn(TABLE_PARAM_UID);
		dateModel.addColumn(TABLE_PARAM_PW);

		String regNumber = null;
		ArrayList<NormalGrossbuchList.GBNormalInfo> grossbuchs = model.getNormalGBList().getGrossbuchList();
		int grossbuchesListSize = grossbuchs.size();

		for (int i = 0; i < grossbuchesListSize; i++) {
			Vector<Object> row = new Vector<Object>();
			regNumber =
					(grossbuchs.get(i).getGrossbuchRegNumber() != null) ? grossbuchs
							.get(i).getGrossbuchRegNumber()
							: Helper.getTextStringByKey("wizard.field.notreg");
			row.add(grossbuchs.get(i).getGrossbuchName());
			row.add(regNumber);
			row.add(grossbuchs.get(i).getGrossbuchPassword());
			dateModel.addRow(row);
		}
		return dateModel;
	}

	/**
	 * The report gets a single parameter: the model's login under PARAM_USERNAME.
	 */
	private HashMap<String, String> getHeader() {
		HashMap<String, String> values = new HashMap<String, String>();
		values.put(PARAM_USERNAME, model.getUserLogin());
		return values;
	}

	@Override
	public void appClose() {
		setVisible(false);
		dispose();
	}

	@Override
	public void appDispose() {
		dispose();
	}

	@Override
	public void appHide() {
		setVisible(false);
	}

}
