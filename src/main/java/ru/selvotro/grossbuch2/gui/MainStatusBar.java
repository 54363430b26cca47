/*
 * Extends the SwingX status bar. The constructor creates a text field and a progress bar before
 * calling buildPanel, so buildPanel can rely on both existing.
 */
package ru.selvotro.grossbuch2.gui;

import javax.swing.JProgressBar;
import javax.swing.JTextField;

import org.jdesktop.swingx.JXStatusBar;

public class MainStatusBar extends JXStatusBar {
    
    private static final long serialVersionUID = 1L;

    private JTextField statusBarText;
    
    private JProgressBar statusBarProgress;

    public MainStatusBar() {
        super();
        initComponents();
        buildPanel();
    }

    private void initComponents() {
        statusBarText = new JTextField();
        statusBarProgress = new JProgressBar();
    }
    
    private void buildPanel() {
    }    
    
}
