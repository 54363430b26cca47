/*
 * Builds the whole left column and swaps its parts as MainModel changes. A holder panel carries
 * one of three state views, chosen by the selection's state. The ad panel and help contents are
 * arranged around the holder depending on helpTopicShow. Every view is built once in the
 * constructor and reused.
 */
package ru.selvotro.grossbuch2.gui.leftmenus;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

import ru.selvotro.grossbuch.gui.utils.UIFSplitPane;
import ru.selvotro.grossbuch2.gui.MainModel;
import ru.selvotro.grossbuch2.gui.selections.StateSelection;

public class LeftMenuManager extends JPanel {

	private static final long serialVersionUID = 1L;

	private EmptyPanel ep;
	/**
	 * Container whose single child is the current state view, so swapping views leaves the
	 * surrounding split layout untouched.
	 */
	private JPanel holder;

	private TreeMenuNormal normalTree;
	private TreeMenuDirty dirtyTree;
	private AdvertPlace advert;            
	private HelpTOC hTOC;

	public LeftMenuManager() {
		setLayout(new BorderLayout());
		normalTree = new TreeMenuNormal();
		dirtyTree  = new TreeMenuDirty();
		hTOC       = new HelpTOC();
		
		holder = new JPanel();
		holder.setLayout(new BorderLayout());
		
		advert = new AdvertPlace();
		advert.setMinimumSize(new Dimension(250, 227));
		advert.setMaximumSize(new Dimension(250, 227));
		advert.setPreferredSize(new Dimension(250,227));
		ep = new EmptyPanel();
		MainModel.getInstance().addPropertyChangeListener("helpTopicShow", new HelpTopVisibilityChangeListener());		
		MainModel.getInstance().addPropertyChangeListener("selection", new StateChangeListener());		
		// Applies the initial help setting; the holder stays empty until the first selection
		// change arrives.
		updateHelpVisibility();
	}
	
	private void updateHelpVisibility(){
		// With help on, holder sits above a second split that puts the fixed 250x227 ad panel over
		// the help contents, with the outer divider at 255 pixels. With help off, holder fills the
		// center and the ad panel sits at the page end.
		if(MainModel.getInstance().getHelpTopicShow()){
			removeAll();
//			HELP ACTIVATED
			JSplitPane help = UIFSplitPane.createStrippedSplitPane(JSplitPane.VERTICAL_SPLIT, advert, hTOC);
			advert.setMinimumSize(new Dimension(250, 227));
			advert.setMaximumSize(new Dimension(250, 227));
			help.setPreferredSize(new Dimension(250,227));
			JSplitPane tmp = UIFSplitPane.createStrippedSplitPane(JSplitPane.VERTICAL_SPLIT, holder, help);
			tmp.setDividerLocation(255);
			add(tmp);
		}
		else{
			removeAll();
			add(holder, BorderLayout.CENTER);
			add(advert, BorderLayout.PAGE_END);
		}
		paintAll(getGraphics());
	}
	
	private void setEmpty(){
		if(ep != null){
			ep = new EmptyPanel();			
		}
		holder.removeAll();
		holder.add(ep);
		holder.validate();
		holder.paintAll(holder.getGraphics());
	}
	
	private void setNormal(){
		holder.removeAll();
		holder.add(normalTree);
		holder.validate();
		holder.paintAll(holder.getGraphics());
	}
	
	private void setDirty(){
		holder.removeAll();
		holder.add(dirtyTree);
		holder.validate();
		holder.paintAll(holder.getGraphics());
	}
	
	private class StateChangeListener implements PropertyChangeListener{
		public void propertyChange(PropertyChangeEvent evt) {
			StateSelection oldVal = (StateSelection) evt.getOldValue();
			StateSelection newVal = (StateSelection) evt.getNewValue();
			
			// Views are swapped only when the selection really differs; a state matching none of
			// the three cases leaves the holder as it is.
			if(!oldVal.precizeEquals(newVal)){
				// 0 - empty, 1 - normal, 2 - dirty
				switch (newVal.getCurrentState()) {
				case StateSelection.STATE_CLEAR:
					setEmpty();
					break;
				case StateSelection.STATE_NORMAL:
					setNormal();
					break;
				case StateSelection.STATE_DIRTY:
					setDirty();
					break;
				}
			}
		}
	}
	
	private class HelpTopVisibilityChangeListener implements PropertyChangeListener{
		public void propertyChange(PropertyChangeEvent evt) {
			// Rebuilding the layout only on a real change avoids needless removeAll and repaint
			// work.
			if(!evt.getNewValue().equals(evt.getOldValue())){
				updateHelpVisibility();
			}
		}
	}
}
