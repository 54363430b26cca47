/*
 * Combo box for picking one of four user pictures. Its items are the Integers 0 to 3. A custom
 * renderer turns each item into the icon at that index, and getSelectedIcon maps the chosen index
 * to the picture's resource key string rather than to the image. The arrays iconIndexes, iconNames
 * and iconImages line up by position and hold lengthIcons entries each.
 */
package ru.selvotro.grossbuch2.gui.bodys.welcome;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import ru.selvotro.grossbuch.client.gui.ResourceManager;

public class UserIconCombo extends JComboBox {
	private static final long serialVersionUID = -1782324293717786472L;
	private static Integer[] iconIndexes = {
			new Integer(0),
			new Integer(1),
			new Integer(2),
			new Integer(3)
	};
	private String[] iconNames = {
			"welcome.users.user.men",
			"welcome.users.user.women",
			"welcome.users.user.chuvak",
			"welcome.users.user.gimp"
	};
	private final int lengthIcons = 4;
	private ImageIcon iconImages[] = new ImageIcon[lengthIcons];

	public UserIconCombo() {
		super(iconIndexes);
			ResourceManager rm = ResourceManager.getInstance();
		for(int i=0;i<lengthIcons;++i){
			iconImages[i] = rm.getImageIcon(iconNames[i]);
		}
	
		ComboBoxRenderer renderer = new ComboBoxRenderer();
		renderer.setPreferredSize(new Dimension(32,32));
		setRenderer(renderer);
	
		// Three visible rows for four items, so the open popup scrolls.
		setMaximumRowCount(3);
		setSelectedIndex(0);
	}
	
	public Object getSelectedIcon() {
		// For example, selecting the second item gives index 1 and returns
		// "welcome.users.user.women"; the constructor selects index 0, so a selection exists from
		// the start.
		return(iconNames[getSelectedIndex()]);
	}

	class ComboBoxRenderer extends JLabel 
								implements ListCellRenderer {
		private static final long serialVersionUID = -5470583483838242033L;

		public ComboBoxRenderer() {
			setOpaque(true);
			setHorizontalAlignment(CENTER);
			setVerticalAlignment(CENTER);
		}

		/*
		* This method finds the image corresponding
		* to the selected value and returns the label, set up
		* to display the image.
		*/
		public Component getListCellRendererComponent(
					JList list,
					Object value,
					int index,
					boolean isSelected,
					boolean cellHasFocus) {
			// Get the selected index. (The index param isn't
			// always valid, so just use the value.)
			int selectedIndex = ((Integer)value).intValue();

			if (isSelected) {
				// One label instance paints every cell, so the colours and icon are reset on each
				// call rather than kept from the previous cell.
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
			} else {
				setBackground(list.getBackground());
				setForeground(list.getForeground());
			}

			// Set the icon.
			ImageIcon icon = iconImages[selectedIndex];
			setIcon(icon);

			return this;
		}
	}
}
