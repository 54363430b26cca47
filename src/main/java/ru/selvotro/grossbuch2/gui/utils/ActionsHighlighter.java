/*
 * Colors each table row by the status of the DirtyElement stored in its date column, with red for
 * dirty, light green for worked and white otherwise. A selected row gets the superclass's
 * selection color instead. The cast assumes every row of the adapted model holds a DirtyElement in
 * DirtyTableModel.COL_DATE.
 */
package ru.selvotro.grossbuch2.gui.utils;

import java.awt.Color;
import java.awt.Component;

import org.jdesktop.swingx.decorator.ComponentAdapter;
import org.jdesktop.swingx.decorator.LegacyHighlighter;

import ru.selvotro.grossbuch2.gui.bodys.dirtyoperations.DirtyElement;
import ru.selvotro.grossbuch2.gui.bodys.dirtyoperations.treeModels.DirtyTableModel;

public class ActionsHighlighter extends LegacyHighlighter
{
    private static final Color defaultUPRowColor = Color.white;
    private static final Color defaultPRRowColor = new Color(188, 254, 209);
    private static final Color defaultFAILEDRowColor = Color.red;


    private Color processedRowBackground   = defaultPRRowColor;
    private Color unprocessedRowBackground = defaultUPRowColor;
    private Color failedRowBackground = defaultFAILEDRowColor;


    protected Color computeBackground(Component component, ComponentAdapter componentAdapter)
    {
        DirtyElement element = (DirtyElement) componentAdapter.getValueAt(componentAdapter.row, DirtyTableModel.COL_DATE);

        // Dirty is checked before worked, so an element that is both dirty and worked is painted
        // as failed.
        Color background = unprocessedRowBackground;

        if (element.isDirty())
            background = failedRowBackground;
        else if (element.isWorked())
            background = processedRowBackground;
        else
            background = unprocessedRowBackground;


        // Selection wins over status: a selected failed row shows the selection color, not red.
        if (background != null && componentAdapter.isSelected())
            background = computeSelectedBackground(component, componentAdapter);

        return background;
    }
}
