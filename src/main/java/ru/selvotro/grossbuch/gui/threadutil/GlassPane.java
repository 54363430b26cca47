/*
 * Blocks user input to a window while it is busy by installing itself as that window's glass pane.
 * mount climbs from a component to its root pane container, then either reuses a glass pane
 * already there or installs a new one. Showing the pane sets a wait cursor, and while it is
 * visible it consumes key events from that window through a toolkit-wide listener. Hiding it
 * removes the listener and clears the cursor.
 */
package ru.selvotro.grossbuch.gui.threadutil;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;

import javax.swing.JComponent;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

public class GlassPane
    extends JComponent implements AWTEventListener {

  /**
   * Found on the first setVisible(true) and then kept; eventDispatched compares each event's
   * window with it.
   */
  private Window theWindow; // The window we are serving
  private Component activeComponent; // Component active before we were activated

  /**
    Don't allow general construction of GlassPane
    To create a GlassPane, call mount() .
   */
  protected GlassPane(Component c) {
    // The empty listeners make the pane the target for mouse and key events, so input over the
    // visible pane does not reach the components beneath it.
    addMouseListener(new MouseAdapter() {});
    addKeyListener(new KeyAdapter() {});
    setActiveComponent(c);

  }


  public void eventDispatched(AWTEvent e) {
    Object o = e.getSource();
    boolean sourceIsComponent = (e.getSource() instanceof Component);

    // Only key events whose source lies inside the served window are consumed, so other windows
    // still get keystrokes.
    if (e instanceof KeyEvent && sourceIsComponent &&
        SwingUtilities.windowForComponent( (Component) o) == theWindow) {
      ( (KeyEvent) e).consume();
    }
  }

  /**
    Put a GlassPane on a component c
   */
  public static synchronized GlassPane mount(Component c, boolean createNew) {
    Component glassPaneContainer = c;
    RootPaneContainer container = null;

    // Walks up the parents until it reaches a RootPaneContainer or a component with no parent; in
    // the second case mount returns null.
    while ( (glassPaneContainer.getParent() != null) &&
           !(glassPaneContainer instanceof RootPaneContainer)) {
      glassPaneContainer = glassPaneContainer.getParent();
    }
    if (glassPaneContainer instanceof RootPaneContainer) {
      container = (RootPaneContainer) glassPaneContainer;
    }
    else {
      container = null;
    }
    if (container != null) {
      // An existing GlassPane is returned whatever createNew says, so repeated mounts share one
      // pane.
      if (container.getGlassPane() != null &&
          container.getGlassPane() instanceof GlassPane) {

        return (GlassPane) container.getGlassPane();
      }
      else {
        if (createNew) {
          GlassPane glassPane = new GlassPane(c);
          container.setGlassPane(glassPane);
          return glassPane;
        }
        else {
          return null;
        } // if (createnew)
      } // if (container.getGlassPane() instanceof GlassPane)
    }
    else {
      return null;
    } // if (container != null
  } // mount

  private void setActiveComponent(Component c) {
    this.activeComponent = c;

  }


  public void setVisible(boolean b) {
    if (b) {
      if (theWindow == null) {
        theWindow = SwingUtilities.windowForComponent(activeComponent);
      }
      // This covers a component that is itself a window and has no ancestor window.
      if (theWindow == null && activeComponent instanceof Window) {
        theWindow = (Window)activeComponent;
      }
      getTopLevelAncestor().setCursor(Cursor.getPredefinedCursor(Cursor.
          WAIT_CURSOR));
      activeComponent = theWindow.getFocusOwner();

      Toolkit.getDefaultToolkit().addAWTEventListener(this, java.awt.AWTEvent.
          KEY_EVENT_MASK);
      requestFocus();
      super.setVisible(b);

    }
    else {

      // The listener is removed first so keys work again, and a null cursor lets the top-level
      // component inherit its default cursor.
      Toolkit.getDefaultToolkit().removeAWTEventListener(this);
      super.setVisible(b);
      if (getTopLevelAncestor() != null) {
        getTopLevelAncestor().setCursor(null);
      }
    }
  }
}
