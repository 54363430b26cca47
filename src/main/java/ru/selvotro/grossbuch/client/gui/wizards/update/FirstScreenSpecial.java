/*
 * Builds a variant of the wizard's first page without the show-next-time button: the model's
 * version description is put into a read-only HTML pane through setText and shown in a scroll
 * pane. The constructor stores the main screen and the model before initComponents uses them.
 */
package ru.selvotro.grossbuch.client.gui.wizards.update;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import ru.selvotro.grossbuch.client.gui.wizards.update.model.UpdateMainModel;

/**
 * Класс реализует первое окно в мастере обновления
 */
public class FirstScreenSpecial extends JPanel {
    private static final long serialVersionUID = 1L;
    
    // описательный текст
    private JEditorPane versionInfo;
    
    // скролпанель
    private JScrollPane versionInfoScroll;
    
    // главный экран
    private MainScreen mainScreen;
    
    // модель
    private UpdateMainModel model;
    
    /**
     * Конструктор
     */    
    public FirstScreenSpecial(MainScreen mainScreen, UpdateMainModel model) {
        this.mainScreen = mainScreen;
        this.model = model;
        initComponents();
        // Uses the same grid as FirstScreen, but only row 1 holds a component; the 13dlu third row
        // stays empty.
        FormLayout mainLayout = new FormLayout(
                "2DLU:GROW,LEFT:DEFAULT:NONE,2DLU:GROW",
                "CENTER:200DLU:GROW,FILL:2DLU:NONE,FILL:13DLU:NONE,FILL:2DLU:NONE");
        CellConstraints cc = new CellConstraints();
        this.setLayout(mainLayout);
        this.add(versionInfoScroll, cc.xy(2, 1, CellConstraints.FILL, CellConstraints.FILL));
    }
    
    /**
     * Метод инициализации компонентов
     */
    private void initComponents() {
        versionInfo = new JEditorPane("text/html", "");
        versionInfo.setEditable(false);
        versionInfoScroll = new JScrollPane(versionInfo);
        versionInfoScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        versionInfoScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);        
        // With the html content type, setText parses the string as HTML and replaces the current
        // content.
        versionInfo.setText(model.getVersionInfo());
        // Passes the same four action flags as FirstScreen.
        mainScreen.updateActions(new boolean[] { false, true, false, true});
    }
}
