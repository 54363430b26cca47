/*
 * A renderer that takes its font, icons, icon gap and preferred size from a TreeMenuRenderer
 * partner when one is set, and falls back to its own defaults when the partner is null. Its icons
 * are the selected-node icons the partner stored on its last render, so they stay null until the
 * partner has rendered a cell while the tree had a selection.
 */
package ru.selvotro.grossbuch2.gui.leftmenus.trees;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.tree.DefaultTreeCellRenderer;

public class TreeMenuRendererWrapper extends DefaultTreeCellRenderer {
    private static final long serialVersionUID = 1L;
    
    public TreeMenuRendererWrapper(TreeMenuRenderer par) {
	setPar(par);
    }

    /**
     * Partner renderer; when it is null, every override returns the default renderer's own value.
     */
    private TreeMenuRenderer par;

    @Override
    public Font getFont() {
	if (getPar() != null)
	    return getPar().getFont();
	return super.getFont();
    }

    @Override
    public Icon getLeafIcon() {
	if (getPar() != null)
	    return getPar().getWrpLeafIcon();
	return super.getLeafIcon();
    }

    @Override
    public Icon getOpenIcon() {
	if (getPar() != null)
	    return getPar().getWrpOpenIcon();
	return super.getOpenIcon();
    }

    @Override
    public Icon getClosedIcon() {
	if (getPar() != null)
	    return getPar().getWrpClosedIcon();
	return super.getClosedIcon();
    }

    @Override
    public int getIconTextGap() {
	if (getPar() != null)
	    return getPar().getIconTextGap();
	return super.getIconTextGap();
    }

    @Override
    public Dimension getPreferredSize() {
	// The size is the partner's size from its last rendered cell, not one computed for this
	// renderer's own text.
	if (getPar() != null)
	    return getPar().getPreferredSize();
	return super.getPreferredSize();
    }

    public TreeMenuRenderer getPar() {
        return par;
    }

    public void setPar(TreeMenuRenderer par) {
        this.par = par;
    }
}
