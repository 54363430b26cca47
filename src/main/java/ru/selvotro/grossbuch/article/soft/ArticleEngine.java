/*
 * Reads a resource bundle to build help-menu entries, then hands out Swing actions that each open
 * a JavaHelp viewer for one entry. A single shared instance fills the name, path and start-ID
 * tables when the class is initialised. Each JournalAction reads those tables, builds its
 * HelpBroker on the first click and caches it in a fourth table, so later clicks reuse the same
 * viewer.
 */
package ru.selvotro.grossbuch.article.soft;

import java.awt.event.ActionEvent;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.help.HelpSetException;
import javax.swing.AbstractAction;

public class ArticleEngine {
    /**
     * Built eagerly when the class initialises, so a missing bundle or key makes getBundle or
     * getString throw at that point.
     */
    private static ArticleEngine instance = new ArticleEngine();

    private boolean active = false;

    private String menuName;

    private Hashtable subMenuNames = new Hashtable();

    private Hashtable subMenuHelpSets = new Hashtable();

    private Hashtable subMenuHelpPaths = new Hashtable();

    private Hashtable subMenuShowID = new Hashtable();

    private static final String keyPreffix = "menu.item.key.";
    private static final String pathPreffix = "menu.item.path.";
    private static final String namePreffix = "menu.item.name.";
    private static final String showPreffix = "menu.item.show.";

    private ArticleEngine() {
        init(getClass().getClassLoader());
    }

    private void init(ClassLoader classLoader) {
        ResourceBundle resource = ResourceBundle.getBundle(
                "ru.selvotro.grossbuch.article.context.Conf");
        menuName = resource.getString("menu.name");
        for (Enumeration keys = resource.getKeys(); keys.hasMoreElements(); ) {
            String key = (String) keys.nextElement();
            if (key.startsWith(keyPreffix)) {
                // Stays false when no key starts with the item prefix, and the tables then stay
                // empty.
                active = true;
                fillData(resource, key);
            }
        }
    }

    private void fillData(ResourceBundle resource, String key) {
        // Example: for "menu.item.key.1" the suffix is "1", so the label, path and start ID come
        // from the "menu.item.name.1", "menu.item.path.1" and "menu.item.show.1" keys. The tables
        // are keyed by the value of the bundle entry, not the suffix, so two entries with the same
        // value overwrite each other.
        String menuItemSuffix = key.substring(keyPreffix.length());
        String menuItemNameKey = namePreffix + menuItemSuffix;
        String menuItemName = resource.getString(menuItemNameKey);
        String menuItemKey = resource.getString(key);
        String menuItemPathKey = pathPreffix + menuItemSuffix;
        String menuItemPath = resource.getString(menuItemPathKey);

        subMenuNames.put(menuItemKey, menuItemName);
        subMenuHelpPaths.put(menuItemKey, menuItemPath);
        subMenuShowID.put(menuItemKey, resource.getString(showPreffix + menuItemSuffix));
    }

    public Enumeration getJournalKeys() {
        return subMenuNames.keys();
    }

    public static ArticleEngine getInstance() {
        return instance;
    }

    public boolean isActive() {
        return active;
    }

    public String getMenuName() {
        return menuName;
    }

    public AbstractAction getAction(String key) {
        return new JournalAction(key);
    }

    private class JournalAction extends AbstractAction {
        private String key;

        public JournalAction(String key) {
            this.key = key;
            // An unconfigured key gives a null label.
            putValue(NAME, (String) subMenuNames.get(key));
            setEnabled(true);
        }

        public void actionPerformed(ActionEvent ev) {
            HelpBroker helpBroker = null;
            if (subMenuHelpSets.containsKey(key)) {
                helpBroker = (HelpBroker) subMenuHelpSets.get(key);
            } else {
                ClassLoader myClassLoader = getClass().getClassLoader();
                URL hsURL;
                String hsName = (String) subMenuHelpPaths.get(key);
                hsURL = HelpSet.findHelpSet(myClassLoader, hsName);
                try {
                    HelpSet myHelpSet = new HelpSet(myClassLoader, hsURL);
                    helpBroker = myHelpSet.createHelpBroker();
                    subMenuHelpSets.put(key, helpBroker);
                    // The start ID is applied only when the broker is first created, so later
                    // clicks show whatever page the viewer last had.
                    helpBroker.setCurrentID((String) subMenuShowID.get(key));
                } catch (HelpSetException exc) {
                    // Nothing is cached on failure, so the next click tries again, and no viewer
                    // is shown this time.
                    exc.printStackTrace();
                }
            }
            if (helpBroker != null) {
                helpBroker.setDisplayed(true);
            }
        }
    }
}
