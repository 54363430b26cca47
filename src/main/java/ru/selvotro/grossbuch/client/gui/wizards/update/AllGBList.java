/*
 * Shows every cash register held by the update model in a modal dialog as a filled Jasper report.
 * getViewPanel calls getMeet. getMeet builds a three-column table from the model's
 * SimpleGrossbuchList through getDataTableModel, fills the compiled report loaded from PATH with
 * it, and wraps the result in a JRViewer. If the report is missing or cannot be filled, the dialog
 * shows an empty panel. The IClose methods let the wizard hide or release the dialog.
 */
package ru.selvotro.grossbuch.client.gui.wizards.update;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;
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

import ru.selvotro.grossbuch.client.gui.update.SimpleGrossbuchList;
import ru.selvotro.grossbuch.client.gui.wizards.update.helper.Helper;
import ru.selvotro.grossbuch.client.gui.wizards.update.helper.IClose;
import ru.selvotro.grossbuch.client.gui.wizards.update.model.UpdateMainModel;

/**
 * Класс, реализующий отображение всех касс (как зарегистрированных, так и нет) 
 * на форме с использованием Jasper Report
 */
public class AllGBList extends JDialog implements IClose {
    private static final long serialVersionUID = 1L;

    /**
     * These are the table's column names. The report's fields are matched to columns by name, so
     * these names must agree with the field names in the compiled report.
     */
    public static final String TABLE_PARAM_NAME = "tableName";
    public static final String TABLE_PARAM_UID = "tableUID";
    public static final String TABLE_PARAM_USER = "tableUser";

    /**
     * The path is read through the class loader, so it is relative to the classpath root and has
     * no leading slash.
     */
    public static final String PATH = 
                  "ru/selvotro/grossbuch/client/gui/wizards/update/resources/jasper/all_grossbuchs.jasper";

    private static Logger gbLogger = Logger.getLogger(AllGBList.class.
        getName());

    private UpdateMainModel model;

    /**
     * Конструктор
     */
    public AllGBList(JFrame parentFrame, UpdateMainModel model) {
        // The report is built and filled inside the constructor, so the model must already hold
        // the cash register list. The dialog is modal, so showing it blocks the caller until it is
        // hidden.
        super(parentFrame);
        this.model = model;
        
        setModal(true);
        setSize(675, 500);
        Helper.locateOnScreenCenter(this);
        getContentPane().add(getViewPanel());
        setModal(true);
    }

    /**
     * Метод возвращает панель, в которой выводится отчет
     */
    private JPanel getViewPanel() {
        JPanel viewerPanel = new JPanel();
        // The grid has a growing middle column starting at 400 pixels and a growing middle row,
        // each framed by small margins. The report goes in the central cell (2, 2).
        FormLayout layout = new FormLayout(
                "FILL:4DLU:NONE,FILL:400PX:GROW(1.0),FILL:4DLU:NONE",
                "CENTER:2DLU:NONE,FILL:DEFAULT:GROW(1.0),CENTER:2DLU:NONE");
        CellConstraints cc = new CellConstraints();
        viewerPanel.setLayout(layout);
        JComponent meet = getMeet();
        if (meet != null) {
            viewerPanel.add(meet, cc.xy(2, 2));
        }
        return viewerPanel;

    }
    
    /**
     * Метод созданий JasperPrint (на основе таблицы) и далее закидки его в 
     * объект JRViewer, чтобы он был отображен
     */
    public JComponent getMeet() {
        JRViewer jrViewer = null;
        JasperReport jasperReport = null;
        JasperPrint jasperPrint = null;
        InputStream inputStream = null;
        Map<String, Object> parameters = null;
        JRTableModelDataSource jrDataSource = null;
        
        // определяем плоский отчет
        ClassLoader loader = getClass().getClassLoader();
        inputStream = loader.getResourceAsStream(PATH);
        if (inputStream == null) {
            gbLogger.severe("Report resource not found: " + PATH);
            return null;
        }
        jrDataSource = new JRTableModelDataSource(getDataTableModel());

        try {
            // The precompiled report is deserialized and filled with no parameters, so every value
            // comes from the table. On a JRException the error is logged and null is returned.
            jasperReport = (JasperReport) JRLoader.loadObject(inputStream);
            jasperPrint = JasperFillManager.fillReport(jasperReport, parameters,
                    jrDataSource);
            jrViewer = new JRViewer(jasperPrint);
        } catch (JRException e) {
            gbLogger.severe(e.getMessage());
        } finally {
            // This runs whether filling succeeded or failed, so the stream is closed either way.
            try {
                inputStream.close();
            } catch (IOException e) {
                gbLogger.severe(e.getMessage());
            }
        }
        return jrViewer;
    }
    
    /**
     * Метод проставления значений в таблицу результатов
     */
    public TableModel getDataTableModel() {
        @SuppressWarnings("serial")
        DefaultTableModel tableModel = new DefaultTableModel();
        tableModel.addColumn(TABLE_PARAM_NAME);
        tableModel.addColumn(TABLE_PARAM_UID);
        tableModel.addColumn(TABLE_PARAM_USER);

        ArrayList<SimpleGrossbuchList.GBSimpleInfo> grossbuchList =
            model.getSimpleGBList().getGrossbuchList();

        int size = grossbuchList.size(), i = 0;
        Vector<Object> v;
        String buchUid = null;

        for (i = 0; i < size; i++) {
            v = new Vector<Object>();
            // A null registration number marks an unregistered register and is shown as the
            // localized text for key wizard.field.notreg. For example, a register without a number
            // becomes the row: name, that text, login.
            buchUid =
                    grossbuchList.get(i).getGrossbuchRegNumber() != null ? grossbuchList.get(i).getGrossbuchRegNumber()
                            : Helper.getTextStringByKey("wizard.field.notreg");
            // Values are added in column order: name, number, login.
            v.add(grossbuchList.get(i).getGrossbuchName());
            v.add(buchUid);
            v.add(grossbuchList.get(i).getUserLogin());
            tableModel.addRow(v);
        }
        return tableModel;
    }

    /**
     * appClose hides and releases the window, appDispose only releases it, and appHide only hides
     * it, so the same dialog can be shown again.
     */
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
