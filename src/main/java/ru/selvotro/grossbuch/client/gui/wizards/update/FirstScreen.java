/*
 * Builds the first page of the update wizard: the model's version description is shown as
 * read-only HTML in a scroll pane, with a button below it that turns off showing the update next
 * time. The constructor stores the main screen and the model before calling initComponents, which
 * reads both. It lays the components out only after initComponents has created them.
 */
package ru.selvotro.grossbuch.client.gui.wizards.update;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.StringReader;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

import ru.selvotro.grossbuch.client.gui.wizards.update.helper.Helper;
import ru.selvotro.grossbuch.client.gui.wizards.update.model.UpdateMainModel;

/**
 * Класс реализует первое окно в мастере обновления
 */
public class FirstScreen extends JPanel implements ActionListener {
    private static final long serialVersionUID = 1L;
    
    // описательный текст
    private JEditorPane versionInfo;
    
    // скролпанель
    private JScrollPane versionInfoScroll;
    
    // главный экран
    private MainScreen mainScreen;
    
    // модель
    private UpdateMainModel model;
    
    // кнопка отказа от показа обновлений в следующий раз
    private JButton needToShowButton;
    
    // логгер
    private static Logger gbLogger = Logger.getLogger(FirstScreen.class.getName());
    
    /**
     * Конструктор
     */    
    public FirstScreen(MainScreen mainScreen, UpdateMainModel model) {
        this.mainScreen = mainScreen;
        this.model = model;
        initComponents();
        // Columns are 2dlu growing margins around a default-width content column. Rows are a
        // growing 200dlu text area, a 2dlu gap, a 13dlu button row and a 4dlu bottom margin.
        FormLayout mainLayout = new FormLayout(
                "2DLU:GROW,LEFT:DEFAULT:NONE,2DLU:GROW",
                "CENTER:200DLU:GROW,FILL:2DLU:NONE,FILL:13DLU:NONE,FILL:4DLU:NONE");
        CellConstraints cc = new CellConstraints();
        this.setLayout(mainLayout);
        this.add(versionInfoScroll, cc.xy(2, 1, CellConstraints.FILL, CellConstraints.FILL));
        this.add(needToShowButton, cc.xy(2, 3, CellConstraints.FILL, CellConstraints.FILL));
    }
    
    /**
     * Метод инициализации компонентов
     */
    private void initComponents() {
        versionInfo = new JEditorPane("text/html", "");
        versionInfo.setEditable(false);
        versionInfo.setText("");
        // The HTML from the model is parsed into the empty document at offset 0. A read error is
        // only logged, and the page is still built.
        HTMLEditorKit kit = (HTMLEditorKit) versionInfo.getEditorKit();
        HTMLDocument doc = (HTMLDocument) versionInfo.getDocument();
        StringReader reader = new StringReader(model.getVersionInfo());
        try {
            kit.read(reader, doc, 0);
        } catch (IOException e) {
            gbLogger.severe(e.getMessage());
        } catch (BadLocationException e) {
            gbLogger.severe(e.getMessage());
        }
        reader.close();
        
        versionInfoScroll = new JScrollPane(versionInfo);
        versionInfoScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        versionInfoScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        
        needToShowButton = new JButton(Helper.getTextStringByKey("wizard.field.shownexttime"));
        needToShowButton.addActionListener(this);
        
        // Sets the wizard's four action flags for this page; the last page passes the reverse of
        // the first three.
        mainScreen.updateActions(new boolean[] { false, true, false, true});
    }

    public void actionPerformed(ActionEvent e) {
            // Each press sets the show-next-time flag to false. Nothing here sets it back to true,
            // so further presses change nothing.
            model.setShowNextTime(false);
    }    
}
