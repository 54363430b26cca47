/*
 * Single shared holder of the application's JavaHelp setup, built when the class is first used.
 * The constructor registers the external-link viewer UI, loads four help sets from the classpath
 * and builds one embedded content viewer plus three help brokers. The embedded viewer and a TOC
 * panel are handed out for placement in the main window, and setContext swaps the navigator shown
 * there. The show methods open separate help windows at fixed root IDs.
 */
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
import javax.help.Map;
import javax.help.NavigatorView;
import javax.help.SwingHelpUtilities;
import javax.help.event.HelpModelListener;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class HelpEngine
{
  /**
   * Created eagerly, so the UI registration and help set loading run during class initialization.
   */
  private static HelpEngine instance = new HelpEngine();

  /**
   * Classpath resource names resolved through this class's own loader by HelpSet.findHelpSet.
   */
  private final String contextPath        = "ru/selvotro/grossbuch/help/settings/context/context.hs";
  private final String mainPath           = "ru/selvotro/grossbuch/help/settings/main/main.hs";
  private final String licensePath        = "ru/selvotro/grossbuch/help/settings/licenses/license.hs";
  private final String mobilePath         = "ru/selvotro/grossbuch/help/settings/mobile/mobile.hs";
  // Help elements for context TOC
  private HelpSet          contextHelpSet;
  private HelpSet          mainHelpSet;
  private JHelpContentViewer contentViewer;
  private HelpBroker mainHelpBroker;
  private HelpBroker licenseHelpBroker;
  private HelpBroker mobileHelpBroker;
  private JPanel      leftTOC;
  private JPanel      contentHolder;
  private HelpModelListener helpModelListener;

  
  
  /**
   * Values for setContext; each must name both a navigator view in the context help set and an ID
   * in its map.
   */
  public static final String SYSTEM_CCONSTANT     = "system";
  public static final String ACCOUNTS_CCONSTANT   = "accounts";
  public static final String OPERATIONS_CCONSTANT = "operations";
  public static final String SMSES_CCONSTANT      = "smses";
  public static final String CATEGORIES_CCONSTANT = "categories";
  public static final String PLANING_CCONSTANT    = "planing";
  public static final String DIRTY_CCONSTANT      = "dirty";
  public static final String BUDGETING_CCONSTANT  = "budgets";
  
  // Constants for help system main branches(nodes)
  public static final String MOBILE_HB_ROOT_KEY   = "mob_install_examples";
  public static final String LICENSE_HB_ROOT_KEY  = "about";
  public static final String BEGINER_HB_ROOT_KEY  = "first_start";
  public static final String USERGUID_HB_ROOT_KEY = "user_guid";
  
  private HelpEngine()
  {
    // Registered before any JHelpContentViewer is built here, so the embedded viewer uses the
    // external-link UI.
    SwingHelpUtilities.setContentViewerUI("ru.selvotro.grossbuch.gui.help.ExternalLinkContentViewerUI");
    ClassLoader cl = this.getClass().getClassLoader();
    URL hsURL  = HelpSet.findHelpSet(cl, contextPath);
    URL mhsURL = HelpSet.findHelpSet(cl, mainPath);
    URL lhsURL = HelpSet.findHelpSet(cl, licensePath);
    URL mobhsURL = HelpSet.findHelpSet(cl, mobilePath);
    // A HelpSetException is only printed; it skips the remaining assignments in this block,
    // leaving those fields null.
    try
    {
      // Context TOC default component
      contextHelpSet = new HelpSet(cl,hsURL);
      contentViewer = new JHelpContentViewer(contextHelpSet);
      // Main broker for support index
      mainHelpSet = new HelpSet(cl,mhsURL);
      // Broker for licensing information
      HelpSet licenseHelpSet = new HelpSet(cl, lhsURL);       
      // Each broker opens its own help window; the license and mobile help sets are held only
      // through their brokers.
      mainHelpBroker    = mainHelpSet.createHelpBroker();
      licenseHelpBroker = licenseHelpSet.createHelpBroker(); 
      HelpSet mobileHelpSet = new HelpSet(cl, mobhsURL);
      mobileHelpBroker  = mobileHelpSet.createHelpBroker();
    }
    catch (HelpSetException e)
    {
      System.out.println("ERROR IN HelpEngine::HelpEngine()- "+e.getMessage());
    }
    // Create containers for GUI-components
    leftTOC = new JPanel();
    leftTOC.setLayout(new BorderLayout());
    contentHolder = new JPanel();
    contentHolder.setLayout(new BorderLayout());
    // One viewer serves every context: setContext changes its current ID and never replaces it.
    contentHolder.add(contentViewer);
  }
  
  public JComponent getHelpTOC()
  {
    return leftTOC;
  }
  
  public JComponent getHelpContent()
  {
    return contentHolder;
  }

  public void showHelp()
  {
    // Set main help ID
    mainHelpBroker.setCurrentID(USERGUID_HB_ROOT_KEY);
    mainHelpBroker.setDisplayed(true);
  }
  
  public void showLicenses()
  {
    licenseHelpBroker.setCurrentID(LICENSE_HB_ROOT_KEY);
    licenseHelpBroker.setDisplayed(true);
  }
  
  public void showMobileHelp()
  {
    mobileHelpBroker.setCurrentID(MOBILE_HB_ROOT_KEY);
    mobileHelpBroker.setDisplayed(true);
  } 
  
  /**
   * With tuneSize a new broker is made, so the shared main broker keeps its own position and size.
   * The window gets 80% of the application's width and height and is centered on it: app at
   * (100,50) sized 1000x800 gives location (200,130) and size 800x640.
   */
  public void showFirstStart(boolean tuneSize, Point appLoc, Dimension appDim)
  {
    // Set first start ID
    HelpBroker broker;
    if (tuneSize)
    {
      broker = mainHelpSet.createHelpBroker();
      final double coeff = 0.8;
      int helpX = (int)Math.round(appLoc.getX() +  (appDim.getWidth() * (1.0 - coeff) / 2.0));
      int helpY  = (int)Math.round( appLoc.getY() + (appDim.getHeight() * (1.0 - coeff) / 2.0));
      broker.setLocation(new Point(helpX, helpY));
      int helpW = (int)Math.round(appDim.getWidth() * coeff);
      int helpH = (int)Math.round(appDim.getHeight() * coeff);
      broker.setSize(new Dimension(helpW, helpH));
    }
    else
    {
      broker = mainHelpBroker;
    }
    broker.setCurrentID(BEGINER_HB_ROOT_KEY);
    broker.setDisplayed(true);
  } 
  
  /**
   * The listener is kept so setContext can detach it and attach it again.
   */
  public void setHelpModelListener(HelpModelListener hml)
  {
    helpModelListener = hml;
    contentViewer.addHelpModelListener(helpModelListener);
  }
  
  public void setContext(String context)
  {
    leftTOC.removeAll();
    // Detached while the page is switched, so the setCurrentID change below is not reported to the
    // listener; it is re-added afterwards.
    contentViewer.removeHelpModelListener(helpModelListener);
    NavigatorView nv = contextHelpSet.getNavigatorView(context);
    // The navigator shares the viewer's model, so selecting a TOC entry changes the page in the
    // content panel.
    JHelpNavigator nav = (JHelpNavigator)nv.createNavigator(contentViewer.getModel());
    nav.setBackground(Color.BLACK);
    Font f = new Font("Arial", Font.BOLD, 12);
    nav.setFont(f);
    // Add JScroolPane with appropriate element
    leftTOC.add(new JScrollPane(nav));
    // If the ID is not valid for the help set, the stack trace is printed and the viewer keeps its
    // previous page.
    Map.ID id = Map.ID.create(context, contextHelpSet);
    try
    {
      contentViewer.setCurrentID(id);
    }
    catch (InvalidHelpSetContextException e)
    {
      e.printStackTrace();
    }
    contentViewer.addHelpModelListener(helpModelListener); // Allow listen help model events 
    // Force repainting both helpContent and helpTOC elements
    leftTOC.paintAll(leftTOC.getGraphics());
    contentHolder.paintAll(contentHolder.getGraphics());
  }
  
  /** Provide help engine for sharing with other classes */
  static public HelpEngine getInstance()
  {
    // Each call returns the same instance created at class initialization.
    return instance;
  }  
}
