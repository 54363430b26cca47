/*
 * Static helpers shared by the wizards: localized string lookup, loading HTML text and images from
 * the classpath, padding form-layout panels, placing and sizing dialogs, exchange-rate lookup and
 * number formats. Each wizard-specific text method only fixes a bundle base name and delegates to
 * getTextStringByKey. Dialog placement happens in two phases: centring uses the current size at
 * once, and fitDialog is queued on the event thread to grow the dialog later.
 */
package ru.selvotro.grossbuch.client.gui.wizards.util;

import com.jgoodies.forms.layout.CellConstraints;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.NumberFormat;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.SwingUtilities;

import ru.selvotro.grossbuch.client.database.objects.ExRateObject;
import ru.selvotro.grossbuch2.gui.MainModel;

public class Helper {
    public static String getFullReportTextStringByKey(String key){
        return getTextStringByKey("ru.selvotro.grossbuch.client.gui.wizards.fullrep.res.Wizard", key);
    }

    public static String getHideTextStringByKey(String key) {
        return getTextStringByKey("ru.selvotro.grossbuch.client.gui.wizards.hide.res.Wizard", key);
    }

    public static String getAccountTextStringByKey(String key) {
        return getTextStringByKey("ru.selvotro.grossbuch.client.gui.wizards.accounts.res.Wizard", key);
    }

    /**
     * Reads the same bundle as getMHelpTextStringByKey.
     */
    public static String getMobileTextStringByKey(String key) {
        return getTextStringByKey("ru.selvotro.grossbuch.client.gui.wizards.mhelp.resources.Wizard", key);
    }

    public static String getOperationsTextStringByKey(String key) {
        return getTextStringByKey("ru.selvotro.grossbuch.client.gui.wizards.operations.res.Wizard", key);
    }


    public static String getUsersTextStringByKey(String key) {
        return getTextStringByKey("ru.selvotro.grossbuch.client.gui.wizards.users.res.Wizard", key);
    }

    public static String getBudgetsTextStringByKey(String key) {
        return getTextStringByKey("ru.selvotro.grossbuch.client.gui.wizards.budgets.res.Wizard", key);
    }

    public static String getCatTextStringByKey(String key) {
        return getTextStringByKey("ru.selvotro.grossbuch.client.gui.wizards.categories.res.Wizard", key);
    }

    public static String getGbTextStringByKey(String key) {
        return getTextStringByKey("ru.selvotro.grossbuch.client.gui.wizards.gbs.res.Wizard", key);
    }

    public static String getFinTextStringByKey(String key) {
        return getTextStringByKey("ru.selvotro.grossbuch.client.gui.wizards.finalize.res.Wizard", key);
    }

    public static String getPwTextStringByKey(String key) {
        return getTextStringByKey("ru.selvotro.grossbuch.client.gui.wizards.pw.res.Wizard", key);
    }

    public static String getVersionTextStringByKey(String key) {
        return getTextStringByKey("ru.selvotro.grossbuch.client.gui.wizards.version.res.Wizard", key);
    }

    public static String getProxyTextStringByKey(String key) {
        return getTextStringByKey("ru.selvotro.grossbuch.client.gui.wizards.proxy.res.Wizard", key);
    }

    public static String getMHelpTextStringByKey(String key) {
        return getTextStringByKey("ru.selvotro.grossbuch.client.gui.wizards.mhelp.resources.Wizard", key);
    }

    public static String getOperationFilterTextStringByKey(String key) {
        return getTextStringByKey("ru.selvotro.grossbuch.client.gui.wizards.filter.res.Wizard", key);
    }

    public static String getMoneyTextStringByKey(String key) {
        return getTextStringByKey("ru.selvotro.grossbuch.client.gui.wizards.money.res.Wizard", key);
    }

    /**
     * This bundle lives under the plan reminder package, not the wizards tree.
     */
    public static String getRemindTextStringByKey(String key) {
        return getTextStringByKey("ru.selvotro.grossbuch.client.gui.plan.reminder.res.Wizard", key);
    }

    public static String getArchiveTextStringByKey(String key) {
        return getTextStringByKey("ru.selvotro.grossbuch.client.gui.wizards.arch.res.Wizard", key);
    }

    public static String getTextStringByKey(String boundlePath, String key) {
        // ResourceBundle resolves for the default locale and caches what it loads. A missing
        // bundle or key throws MissingResourceException.
        ResourceBundle rb = ResourceBundle.getBundle(boundlePath);
        return rb.getString(key);
    }

    public static String getCurrencyTextStringByKey(String key) {
        return getTextStringByKey("ru.selvotro.grossbuch.client.gui.wizards.currency.res.Wizard", key);
    }

    public static String getGBCurrencyTextStringByKey(String key) {
        return getTextStringByKey("ru.selvotro.grossbuch.client.gui.wizards.gbcurrency.res.Wizard", key);
    }

    public static String getHTMLStringByPath(String path) {
        String ret = "";
        String line = "";
        StringBuffer sb = new StringBuffer(ret);
        BufferedReader br = null;
        try {
            // A path without a leading slash resolves relative to this class's package, and the
            // text is decoded as UTF-8.
            br = new BufferedReader(
                    new InputStreamReader(Helper.class.getResourceAsStream(path), "utf8"));
            // readLine drops line terminators, so the lines are joined with no separator. An
            // IOException ends reading, and the text read so far is still returned.
            while (line != null) {
                line = br.readLine();
                if (line != null)
                    sb.append(line);
            }
        } catch (IOException ex) {
        }
        ret = sb.toString();
        // Closing is attempted whether reading finished or failed, and a close error is only
        // printed.
        try {
            if (br != null)
                br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static ImageIcon loadImage(String path) {
        ImageIcon ret = null;
        try {
            // If the resource cannot be loaded, the catch prints the cause and throws
            // IllegalArgumentException naming the path.
            ret = new ImageIcon(Helper.class.getResource(path));
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalArgumentException("Unable to load image: " + path);
        }
    }

    /**
     * Puts a 10x10 rigid filler in row 1 of each listed column and in column 1 of each listed row,
     * so those layout cells keep a size even when empty. Example: cols {1, 3} and rows {1, 5} add
     * (1,1), then (3,1), then (1,5), which is three fillers.
     */
    public static void addFillComponents(Container panel, int[] cols, int[] rows) {
        Dimension filler = new Dimension(10, 10);
        boolean filled_cell_11 = false;
        CellConstraints cc = new CellConstraints();
        // Cell (1,1) is filled up front only when both lists start with 1, so that both loops then
        // skip it.
        if (cols.length > 0 && rows.length > 0) {
            if (cols[0] == 1 && rows[0] == 1) {

                panel.add(Box.createRigidArea(filler), cc.xy(1, 1));
                filled_cell_11 = true;
            }
        }

        for (int index = 0; index < cols.length; index++) {
            if (cols[index] == 1 && filled_cell_11)
                continue;

            panel.add(Box.createRigidArea(filler), cc.xy(cols[index], 1));
        }

        for (int index = 0; index < rows.length; index++) {
            if (rows[index] == 1 && filled_cell_11)
                continue;

            panel.add(Box.createRigidArea(filler), cc.xy(1, rows[index]));
        }
    }

    /**
     * Uses the current size, so the component must already be sized; a wizard dialog grows to its
     * page once it shows (fitDialog). For example, an 800x600 window on a 1920x1080 screen is
     * placed at (560, 240).
     */
    public static void locateOnScreenCenter(final Component component) {
        // Queued on the event thread, so it runs after the centring below. The location is not
        // recomputed afterwards, so any growth extends the bottom edge.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                fitDialog(component);
            }
        });
        Dimension paneSize = component.getSize();
        Dimension screenSize = component.getToolkit().getScreenSize();
        component.setLocation(
                (screenSize.width - paneSize.width) / 2,
                (screenSize.height - paneSize.height) / 2);
    }

    /**
     * Grows the non-resizable dialog that shows the component to what its page asks for. A help
     * pane measures its text unwrapped until it has been laid out at its width, so the page is
     * laid out first and its help panes are measured again.
     */
    public static void fitDialog(Component component) {
        // Accepts a window or any component inside one. With no window ancestor, or a window that
        // is not a non-resizable Dialog, nothing changes.
        Window dialog = component instanceof Window ? (Window) component : SwingUtilities.getWindowAncestor(component);
        if (dialog instanceof Dialog && !((Dialog) dialog).isResizable()) {
            dialog.validate();
            invalidateEditors(dialog);
            int height = dialog.getPreferredSize().height;
            // Only grows the height, never the width. The second validate lays the page out in the
            // added space.
            if (height > dialog.getHeight()) {
                dialog.setSize(dialog.getWidth(), height);
                dialog.validate();
            }
        }
    }

    /**
     * Searches nested containers depth-first and does not descend into a JEditorPane. Invalidating
     * a pane also marks its ancestors, so the next validate reaches it.
     */
    private static void invalidateEditors(Container container) {
        for (Component c : container.getComponents()) {
            if (c instanceof JEditorPane) {
                c.invalidate();
            } else if (c instanceof Container) {
                invalidateEditors((Container) c);
            }
        }
    }

    public static Float getCurrencyER(int baseCurrID,int currTo){
        ExRateObject erArr = MainModel.getInstance().getErates();
        // The rate comes from the MainModel singleton. getEr receives the target currency first
        // and the base second, the reverse of this method's parameters.
        return new Float(erArr.getEr(currTo, baseCurrID));
    }

    public static NumberFormat getBaseNumberFormat(){
        // Uses the default locale's separators and returns a new instance on every call. For
        // example, 1234.567 formats as 1,234.57 in an English locale.
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMaximumFractionDigits(2);
        return nf;
    }

    public static NumberFormat getERNumberFormat(){
        // Allows four fraction digits for rates, so 0.123456 formats as 0.1235.
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMaximumFractionDigits(4);
        return nf;
    }
}
