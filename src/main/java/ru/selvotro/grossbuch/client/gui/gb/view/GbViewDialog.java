/*
 * Shows a modal dialog with a JasperReports view listing the current user's grossbuchs. The
 * constructor builds the panel via getViewPanel and getMeet. getMeet loads a compiled report from
 * the classpath, fills it with a header map (the user name) and a table model built from the
 * UserManager's grossbuch map, and wraps the result in a CommonViewer. Because the dialog is
 * modal, the setVisible call in the constructor blocks until the dialog is hidden.
 */
package ru.selvotro.grossbuch.client.gui.gb.view;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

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

import ru.selvotro.grossbuch.client.GBInternalEngine;
import ru.selvotro.grossbuch.client.database.UserManager;
import ru.selvotro.grossbuch.client.database.helpers.GBStructure;
import ru.selvotro.grossbuch.client.gui.ResourceManager;
import ru.selvotro.grossbuch.client.gui.wizards.IClose;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;
import ru.selvotro.grossbuch2.reports.forms.output.viewer.CommonViewer;

/**
 * Grossbuchs list view
 * 
 * 
 */
public class GbViewDialog extends JDialog implements IClose {

	private static final long serialVersionUID = 1L;
	
	//header
	public static final String PARAM_USERNAME = "userName";
	//body
	public static final String TABLE_PARAM_NAME = "tableName";
	/**
	 * These column names are also the field names the report data source resolves, so they must
	 * match the fields in the compiled report.
	 */
	public static final String TABLE_PARAM_UID = "tableUID";
	public static final String TABLE_PARAM_PW = "tablePW";
	
	/**
	 * Has no leading slash because it is resolved through the ClassLoader, not through
	 * Class.getResourceAsStream.
	 */
	public static final String PATH = "ru/selvotro/grossbuch/client/gui/resources/desc/report/jasper/user_grossbuchs.jasper";

	/**
	 * Default(basic) constructor
	 * 
	 * @param parent
	 *            owner component of this dialog
	 */
	public GbViewDialog(JFrame parent) {
		super(parent);
		
		// Must be modal before setVisible, so that setVisible blocks the constructor until the
		// dialog closes.
		setModal(true);
		setSize(675, 500);

		// Move to Screen Center
		Helper.locateOnScreenCenter(this);
	
		// Content is added before the dialog is shown, since setVisible does not return until
		// close.
		getContentPane().add(getViewPanel());
		setVisible(true);
		setModal(true);
	}
	
	private JPanel getViewPanel(){
		
		JPanel ret = new JPanel();
		
		// A single growing cell at (2,2), at least 400px wide, with small margins holds the report
		// viewer.
		FormLayout formlayout1 = new FormLayout("FILL:4DLU:NONE,FILL:400PX:GROW(1.0),FILL:4DLU:NONE"
											  ,"CENTER:2DLU:NONE,FILL:DEFAULT:GROW(1.0),CENTER:2DLU:NONE");
		CellConstraints cc = new CellConstraints();
		
		ret.setLayout(formlayout1);
		JComponent meet = getMeet();
		// getMeet returns null when loading or filling failed, and the dialog then shows an empty
		// panel.
		if (meet != null)
			ret.add(meet,cc.xy(2,2));
				
		return ret;
	}
	
	
	/**
	 * Get contents of this view dialog
	 * @return contents of this view dialog
	 */
	public JComponent getMeet() {

		CommonViewer resultPanel = null;
		JasperReport jasperReport = null;
		JasperPrint jasperPrint = null;
		InputStream jrResource = null;
		JRTableModelDataSource dataSource = null;

		jrResource = getClass().getClassLoader().getResourceAsStream(PATH);
		dataSource = new JRTableModelDataSource(getDataTableModel());
		try {
			// The resource is an already compiled report object, so no compile step is needed.
			jasperReport = (JasperReport) JRLoader.loadObject(jrResource);
			jasperPrint = JasperFillManager.fillReport(jasperReport,
					getHeader(), dataSource);
			resultPanel = new CommonViewer(jasperPrint);
		} catch (JRException e) {
			// The failure is only printed, and the method falls through to return null.
			System.out
					.println("ERROR IN GbViewDialog::getMeet. MESSAGE: "
							+ e.getMessage());
		}

		return resultPanel;

	}

	/**
	 * Get structure of grossbuchs table 
	 * @return data of grossbuchs
	 */
	public TableModel getDataTableModel() {
		ResourceManager rm = ResourceManager.getInstance();

		DefaultTableModel ret = new DefaultTableModel();
		ret.addColumn(TABLE_PARAM_NAME);
		ret.addColumn(TABLE_PARAM_UID);
		ret.addColumn(TABLE_PARAM_PW);

		UserManager um = GBInternalEngine.getInstance().getUm();
		Hashtable<String, GBStructure> gbs = um.getUserGBs();
		// Rows follow the Hashtable's enumeration order, which is not sorted.
		Enumeration<GBStructure> en = gbs.elements();
		while (en.hasMoreElements()) {
			GBStructure tmp = en.nextElement();
			Vector<Object> row = new Vector<Object>();

			row.add(tmp.getName());
			// Shows a localized "not registered" text unless the UID equals the sms ID, ignoring
			// case. For example, UID "A1" with sms ID "a1" shows "A1".
			if (!tmp.getUID().equalsIgnoreCase(tmp.getSmsID()))
				row.add(rm.getTextString("sync.main.table.notreg"));
			else
				row.add(tmp.getUID());

			// Values are added in the same order as the columns added above, so each value lands
			// in its matching field.
			row.add(tmp.getPassword());
			ret.addRow(row);

		}

		return ret;
	}

	/**
	 * Get header structure of report
	 * 
	 * @return hash table of some data(non-table for report)
	 */
	private HashMap<String, String> getHeader() {
		HashMap<String, String> ret = new HashMap<String, String>();
		UserManager um = GBInternalEngine.getInstance().getUm();
		// The key must match the parameter name declared in the compiled report.
		ret.put(PARAM_USERNAME, um.getUserName());

		return ret;
	}

	public void appClose() {
		setVisible(false);
		dispose();
	}

	public void appDispose() {
		dispose();
	}

	public void appHide() {
		setVisible(false);
	}

}
