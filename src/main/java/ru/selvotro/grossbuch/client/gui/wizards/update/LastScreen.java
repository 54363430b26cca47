/*
 * Builds the final page of the update wizard: a field for the update file address, a progress bar
 * and a closing HTML text loaded from a classpath resource. initComponents builds all the
 * components and sets the wizard's action flags before the constructor places them on a grid.
 */
package ru.selvotro.grossbuch.client.gui.wizards.update;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.io.IOException;
import java.io.StringReader;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.text.BadLocationException;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

import ru.selvotro.grossbuch.client.gui.wizards.update.helper.Helper;

/**
 * Класс реализует последнее окно в мастере установки обновления
 */
public class LastScreen extends JPanel {
    private static final long serialVersionUID = 1L;
    
    // описательный текст
    private JEditorPane versionInfo;
    
    // скролпанель
    private JScrollPane versionInfoScroll;
    
    // метка "файл"
    private JLabel fileNameLabel;
    
    // метка "прогресс"
    private JLabel progressLabel;
    
    // текстовое поле с адресом файла автообновления
    private JTextField fileName;
    
    // полоса прогресса файла
    private JProgressBar progress;
    
    // главный экран
    private MainScreen mainScreen;
    
    /**
     * Конструктор
     */
    public LastScreen(MainScreen mainScreen) {
        this.mainScreen = mainScreen;
        initComponents();
        // Columns are a 2dlu margin, a 50dlu label column, a 2dlu gap, then a default column and a
        // growing column. The fields span the last two columns (width 2), so they stretch with the
        // page. Rows are a 20dlu file row and a 20dlu progress row with gaps, then the growing
        // info row.
        FormLayout mainLayout = new FormLayout(
                "2DLU,LEFT:50DLU:NONE,LEFT:2DLU:NONE,LEFT:DEFAULT:NONE,2DLU:GROW",
                "FILL:4DLU:NONE,FILL:20DLU:NONE,FILL:4DLU:NONE,FILL:20DLU:NONE,FILL:6DLU:NONE, [DEFAULT,80DLU]:GROW,FILL:2DLU:NONE");
        CellConstraints cc = new CellConstraints();
        this.setLayout(mainLayout);
        this.add(fileNameLabel, cc.xy(2, 2, CellConstraints.LEFT, CellConstraints.FILL));
        this.add(fileName, cc.xyw(4, 2, 2, CellConstraints.FILL, CellConstraints.FILL));
        this.add(progressLabel, cc.xy(2, 4, CellConstraints.LEFT, CellConstraints.FILL));
        this.add(progress, cc.xyw(4, 4, 2, CellConstraints.FILL, CellConstraints.FILL));
        this.add(versionInfoScroll, cc.xywh(2, 6, 4, 1, CellConstraints.FILL, CellConstraints.FILL));
    }
    
    /**
     * Метод инициализации компонентов
     */
    private void initComponents() {
        fileNameLabel = new JLabel(Helper.getTextStringByKey("wizard.field.address"));
        progressLabel = new JLabel(Helper.getTextStringByKey("wizard.field.progress"));
        fileName = new JTextField();
        progress = new JProgressBar();
        versionInfo = new JEditorPane("text/html", "");
        versionInfo.setEditable(false);
        
        HTMLEditorKit kit = (HTMLEditorKit) versionInfo.getEditorKit();
        HTMLDocument doc = (HTMLDocument) versionInfo.getDocument();
        // The HTML text comes from a fixed resource, not from the model. Parse errors are printed
        // to standard output, and the page is still built.
        StringReader reader = new StringReader(Helper.getHTMLStringByPath(
                "/ru/selvotro/grossbuch/client/gui/wizards/update/resources/Wizard_endinfo.res"));
        try {
            kit.read(reader, doc, 0);
        } catch (IOException e) {
            System.out.println(e.getMessage());
        } catch (BadLocationException e) {
            System.out.println(e.getMessage());
        }
        reader.close();
        // Moves the caret to the start so the text is shown from its beginning.
        versionInfo.setCaretPosition(0);
        versionInfoScroll = new JScrollPane(versionInfo);
        versionInfoScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        versionInfoScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        // Sets the action flags for the last page; the first three are the reverse of the first
        // page's.
        mainScreen.updateActions(new boolean[] { true, false, true, true});
    }
}
