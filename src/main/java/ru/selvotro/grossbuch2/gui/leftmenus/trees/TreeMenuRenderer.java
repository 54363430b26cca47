/*
 * Renders each menu tree node from its LeftMenuUserObject, using the item's own icon for the leaf,
 * open and closed states, plus its name and its tooltip. After the default renderer has run, it
 * copies the icon of the currently selected node into three wrapper fields.
 * TreeMenuRendererWrapper reads those fields back through the getters, so the wrapper shows
 * whatever selected-node icon was stored at the last render call.
 */
package ru.selvotro.grossbuch2.gui.leftmenus.trees;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class TreeMenuRenderer extends DefaultTreeCellRenderer {
    private static final long serialVersionUID = 1L;

    /**
     * Icons of the selected node as of the last render call; they stay null until some cell is
     * rendered while the tree has a selection.
     */
    private Icon wrpLeafIcon;
    private Icon wrpOpenIcon;
    private Icon wrpClosedIcon;

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf,
                                                  int row, boolean hasFocus) {
        if (value instanceof DefaultMutableTreeNode) {
            // Every node's user object is expected to be a LeftMenuUserObject; any other type
            // throws ClassCastException at this cast.
            LeftMenuUserObject tmp = ((LeftMenuUserObject) ((DefaultMutableTreeNode) value)
                    .getUserObject());
            // A node named root, in any letter case, skips the per-item icon, text and tooltip
            // settings.
            if (!tmp.getMenuItemname().equalsIgnoreCase("root")) {
                // The same icon fills all three slots because the default renderer picks one of
                // them by the leaf and expanded flags, so the item icon shows in every state.
                setLeafIcon(tmp.getIcon());
                setOpenIcon(tmp.getIcon());
                setClosedIcon(tmp.getIcon());
                setText(tmp.getMenuItemname());
                // An empty tooltip is replaced by null, which Swing treats as no tooltip for that
                // cell.
                if (!tmp.getToolTipText().equalsIgnoreCase(""))
                    setToolTipText(tmp.getToolTipText());
                else
                    setToolTipText(null);
            }
        }
        // The default renderer applies selection colours and focus, and picks among the icons set
        // above.
        Component ret = super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        // remember the icon of the selected node for the wrapper renderer
        if (tree.getSelectionCount() > 0) {
            LeftMenuUserObject tmp = (LeftMenuUserObject) ((DefaultMutableTreeNode) tree.getSelectionPath().getLastPathComponent())
                    .getUserObject();
            setWrpLeafIcon(tmp.getIcon());
            setWrpOpenIcon(tmp.getIcon());
            setWrpClosedIcon(tmp.getIcon());
        }
        return ret;
    }

    public Icon getWrpClosedIcon() {
        return wrpClosedIcon;
    }

    public void setWrpClosedIcon(Icon wrpClosedIcon) {
        this.wrpClosedIcon = wrpClosedIcon;
    }

    public Icon getWrpLeafIcon() {
        return wrpLeafIcon;
    }

    public void setWrpLeafIcon(Icon wrpLeafIcon) {
        this.wrpLeafIcon = wrpLeafIcon;
    }

    public Icon getWrpOpenIcon() {
        return wrpOpenIcon;
    }

    public void setWrpOpenIcon(Icon wrpOpenIcon) {
        this.wrpOpenIcon = wrpOpenIcon;
    }

}
