package ru.selvotro.grossbuch.gui.help;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.net.URL;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.help.HelpSetException;
import javax.help.InvalidHelpSetContextException;
import javax.help.JHelpContentViewer;
import javax.help.JHelpNavigator;
import javax.help.SwingHelpUtilities;
import javax.help.event.HelpModelListener;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Singleton that loads every help set and builds the panel used for context help.
 */
public class HelpEngine {
    /**
     * Created eagerly, so the constructor, and setting the global content viewer UI, run as soon
     * as the class is initialised.
     */
    private static HelpEngine instance = new HelpEngine();
    private final String contextPath = 
        "ru/selvotro/grossbuch/help/settings/context/context.hs";
    private final String mainPath = 
        "ru/selvotro/grossbuch/help/settings/main/main.hs";
    private final String licensePath = 
        "ru/selvotro/grossbuch/help/settings/licenses/license.hs";
    private final String mobilePath = 
        "ru/selvotro/grossbuch/help/settings/mobile/mobile.hs";
    private HelpSet contextHelpSet;
    private HelpSet mainHelpSet;
    
    private JHelpContentViewer contentViewer;
    
    private HelpBroker mainHelpBroker;
    private HelpBroker licenseHelpBroker;
    private HelpBroker mobileHelpBroker;
    private JPanel leftTOC;
    private JPanel contentHolder;
    private HelpModelListener helpModelListener;
    
    public static final String SYSTEM_CCONSTANT = "system";
    public static final String ACCOUNTS_CCONSTANT = "accounts";
    public static final String OPERATIONS_CCONSTANT = "operations";
    public static final String SMSES_CCONSTANT = "smses";
    public static final String CATEGORIES_CCONSTANT = "categories";
    public static final String PLANING_CCONSTANT = "planing";
    public static final String DIRTY_CCONSTANT = "dirty";
    public static final String BUDGETING_CCONSTANT = "budgets";

    /**
     * These IDs must exist in the map of the help set whose broker shows them.
     */
    public static final String MOBILE_HB_ROOT_KEY = "mob_install_examples";
    public static final String LICENSE_HB_ROOT_KEY = "about";
    public static final String BEGINER_HB_ROOT_KEY = "first_start";
    public static final String USERGUID_HB_ROOT_KEY = "user_guid";

    /**
     * Initialize Help Engine.
     * Creating required objects
     */
    private HelpEngine() {
        // set parameter of user's interface for help
        SwingHelpUtilities.setContentViewerUI("ru.selvotro.grossbuch.gui.help.ExternalLinkContentViewerUI");
        //set needed objects
        ClassLoader classLoader = this.getClass().getClassLoader();
        URL contextURL = 
            HelpSet.findHelpSet(classLoader, this.contextPath);
        URL mainURL = 
            HelpSet.findHelpSet(classLoader, this.mainPath);
        URL licenseURL = 
            HelpSet.findHelpSet(classLoader, this.licensePath);
        URL mobileURL = 
            HelpSet.findHelpSet(classLoader, this.mobilePath);
        
        // create help sets and brokers
        try {
            // A HelpSetException stops the remaining assignments, so later help sets, brokers or
            // the viewer stay null. The error is only printed.
            this.contextHelpSet = new HelpSet(classLoader, contextURL);
            // The viewer is created after setContentViewerUI, so it uses
            // ExternalLinkContentViewerUI.
            this.contentViewer = new JHelpContentViewer(this.contextHelpSet);

            this.mainHelpSet = new HelpSet(classLoader, mainURL);
            // The license help set is reached only through its broker.
            HelpSet licenseHelpSet = new HelpSet(classLoader, licenseURL);
            this.mainHelpBroker = mainHelpSet.createHelpBroker();
            this.licenseHelpBroker = licenseHelpSet.createHelpBroker();

            this.mobileHelpBroker = new HelpSet(classLoader, mobileURL).createHelpBroker();
        } catch (HelpSetException e) {
            System.out.println("ERROR IN HelpEngine::HelpEngine()- " + e.getMessage());
        }

        // create gui to get help from
        this.leftTOC = new JPanel();
        this.leftTOC.setLayout(new BorderLayout());
        this.contentHolder = new JPanel();
        this.contentHolder.setLayout(new BorderLayout());
        this.contentHolder.add(this.contentViewer);
    }

    /**
     * Return Table of Contents - GUI object
     * @return table of contents of help
     */
    public JComponent getHelpTOC() {
        return this.leftTOC;
    }
    
    /**
     * Return help context content - GUI object
     * @return help context content
     */
    public JComponent getHelpContent() {
        return this.contentHolder;
    }

    /**
     * Show only base part of help (point on Users Guide)
     * Use only as System help
     */
    public void showHelp() {
        this.mainHelpBroker.setCurrentID(HelpEngine.USERGUID_HB_ROOT_KEY);
        this.mainHelpBroker.setDisplayed(true);
    }

    /**
     * Show only base part of help about licensing and development persons.
     * Use only as System help
     */
    public void showLicenses() {
        this.licenseHelpBroker.setCurrentID(HelpEngine.LICENSE_HB_ROOT_KEY);
        this.licenseHelpBroker.setDisplayed(true);
    }    
    
    public void showMobileHelp() {
        this.mobileHelpBroker.setCurrentID(HelpEngine.MOBILE_HB_ROOT_KEY);
        this.mobileHelpBroker.setDisplayed(true);
        
    }
    
    /**
     * Show part of help corresponding to first start of program.
     * Use only as System help
     * @param newHelpWindow if true than new help window will be opened
     * @param mainWindowLocation location of main window
     * @param mainWindowSize size of main window 
     */
    public void showFirstStart(
            boolean newHelpWindow, 
            Point mainWindowLocation,
            Dimension mainWindowSize) {
        HelpBroker firstHelpBroker;
        
        // The location and size are read only when a new window is requested.
        if (newHelpWindow) {
            // A separate broker lets this window be placed and sized without moving the shared
            // main help window.
            firstHelpBroker = this.mainHelpSet.createHelpBroker();
            // The window is 80% of the main window and centred over it. With the main window at
            // (100,50) and size 1000x800, it goes to (200,130) with size 800x640.
            double scalePercent = 0.8;
            // move help window aside of main window
            int x = (int) Math.round(
                    mainWindowLocation.getX() 
                    + mainWindowSize.getWidth()*(1 - scalePercent)/2);
            int y = (int) Math.round(
                    mainWindowLocation.getY() 
                    + mainWindowSize.getHeight()*(1 - scalePercent)/2);
            firstHelpBroker.setLocation(new Point(x,y));
            // resize help window to make it available
            int width = (int) Math.round(mainWindowSize.getWidth()*scalePercent);
            int height = (int) Math.round(mainWindowSize.getHeight()*scalePercent);
            firstHelpBroker.setSize(new Dimension(width, height));
        } else {
            firstHelpBroker = this.mainHelpBroker;
        }
        
        firstHelpBroker.setCurrentID(HelpEngine.BEGINER_HB_ROOT_KEY);
        firstHelpBroker.setDisplayed(true);
    }

    /**
     * Set help model listener
     * Using to synhronize context help and model windows
     * @param helpModelListener help model listener
     */
    public void setHelpModelListener(HelpModelListener helpModelListener) {
        // Each call adds one more listener. Only the latest one is removed and re-added by
        // setContext.
        this.helpModelListener = helpModelListener;
        this.contentViewer.addHelpModelListener(this.helpModelListener);
    }
    
    /**
     * Set new current help context
     * @param context new current help context
     */
    public void setContext(String context) {
        this.leftTOC.removeAll();
        // The listener is detached while the navigator and current ID change, and attached again
        // afterwards.
        this.contentViewer.removeHelpModelListener(helpModelListener);
        // create navigator and tune it properties
        JHelpNavigator navigator = 
          (JHelpNavigator)this.contextHelpSet.getNavigatorView(context).createNavigator(this.contentViewer.getModel());
        navigator.setBackground(Color.BLACK);
        navigator.setFont(new Font("Arial", Font.BOLD, 12));
        // add navigator into ui component
        this.leftTOC.add(new JScrollPane(navigator));
        // set context content
        javax.help.Map.ID id = javax.help.Map.ID.create(context, this.contextHelpSet);
        try {
            // An invalid ID is only printed. The new navigator is already installed by this point.
            this.contentViewer.setCurrentID(id);
        } catch (InvalidHelpSetContextException e) {
            e.printStackTrace();
        }
        // add helps model listener
        this.contentViewer.addHelpModelListener(this.helpModelListener);
        // set help ui components in position to take effect
        this.leftTOC.paintAll(this.leftTOC.getGraphics());
        // Both panels are painted right away rather than waiting for a repaint.
        this.contentHolder.paintAll(this.contentHolder.getGraphics());
    }

    /**
     * Return instance of help engine
     * @return Instance of help engine
     */
    public static HelpEngine getInstance() {
        return HelpEngine.instance;
    }

}
