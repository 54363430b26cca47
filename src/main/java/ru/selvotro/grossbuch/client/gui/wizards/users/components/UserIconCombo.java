/*
 * Shows a combo box whose entries are user icons, each drawn as a centered image in a 32 by 32
 * cell. Both constructors call the same setup, which installs one shared label renderer that is
 * restyled for each list cell it draws.
 */
package ru.selvotro.grossbuch.client.gui.wizards.users.components;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import ru.selvotro.grossbuch.client.gui.wizards.users.models.UserIcon;

/**
 * Класс расширенный combobox содержащий иконки для пользователя
 */
public class UserIconCombo extends JComboBox {

    private static final long serialVersionUID = -7499105763297252301L;

    public UserIconCombo(ComboBoxModel aModel) {
        super(aModel);
        initComponent();
    }


    public UserIconCombo() {
        super();
        initComponent();
    }


    private void initComponent() {
        ComboBoxRenderer cbr = new ComboBoxRenderer();
        // A fixed preferred size gives every cell 32 by 32 pixels.
        cbr.setPreferredSize(new Dimension(32, 32));

        setRenderer(cbr);
    }

    class ComboBoxRenderer extends JLabel implements ListCellRenderer {

        private static final long serialVersionUID = 2769154867051967393L;

        public ComboBoxRenderer() {
            // Labels are transparent by default, so without this the selection background set
            // below would not be painted.
            setOpaque(true);
            setHorizontalAlignment(CENTER);
            setVerticalAlignment(CENTER);
        }


        public Component getListCellRendererComponent(JList list, Object value, int index,
                                                      boolean isSelected, boolean cellHasFocus) {
            // Colors are taken from the list for each call because the single label is reused for
            // every cell.
            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            } else {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }

            // Only UserIcon values set an image.
            if (value instanceof UserIcon) {
                setIcon(((UserIcon) value).getIco());
            }

            return this;
        }
    }
}
