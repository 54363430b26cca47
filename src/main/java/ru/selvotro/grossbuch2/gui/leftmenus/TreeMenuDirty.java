/*
 * Panel shown for the dirty state: a scrollable label with a fixed icon that displays the name of
 * MainModel's current holder. On each gbh property event, the label text is refreshed by reading
 * the holder from MainModel rather than from the event, so the label matches the model at that
 * moment.
 */
package ru.selvotro.grossbuch2.gui.leftmenus;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.logging.Logger;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import ru.selvotro.grossbuch.client.database.mem.GBHolder;
import ru.selvotro.grossbuch.client.gui.ResourceManager;
import ru.selvotro.grossbuch.gui.utils.SimpleInternalFrame;
import ru.selvotro.grossbuch2.gui.MainModel;

public class TreeMenuDirty extends SimpleInternalFrame{

	private static final long serialVersionUID = 1L;
	
	Logger log = Logger.getLogger(TreeMenuDirty.class.getName());
	
	JLabel label = new JLabel("", ResourceManager.getInstance().getIcon("gb2.tree.gb"), JLabel.LEADING);
	
	public TreeMenuDirty(){
		super(null, ResourceManager.getInstance().getTextString("panelleft.dirty"), null, null);
		// Top alignment keeps the text at the top of the scroll area instead of vertically
		// centered.
		label.setVerticalAlignment(SwingConstants.TOP);
		JScrollPane jsp = new JScrollPane(label);		
		setContent(jsp);
		MainModel.getInstance().addPropertyChangeListener("gbh", new StateChangeListener());
	}
	
	private class StateChangeListener implements PropertyChangeListener{
		public void propertyChange(PropertyChangeEvent evt) {
			GBHolder gbh = MainModel.getInstance().getGbh();
			label.setText(gbh.getGbName());
		}
	}

}
