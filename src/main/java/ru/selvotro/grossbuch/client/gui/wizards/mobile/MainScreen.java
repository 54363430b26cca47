/*
 * Lays out the wizard as a header, a content area and the ButtonsPanel, and swaps the panel in the
 * content area whenever the model's screen property changes. Each switch builds a fresh screen
 * panel for the current value, so the panels themselves hold nothing between visits; what carries
 * over lives in MobileModel.
 */
package ru.selvotro.grossbuch.client.gui.wizards.mobile;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JDialog;
import javax.swing.JPanel;

import ru.selvotro.grossbuch.client.gui.wizards.IClose;
import ru.selvotro.grossbuch.client.gui.wizards.mobile.models.MobileModel;

public class MainScreen extends JPanel {
	
		private MobileModel MoModel;
		private JPanel holder;
		private JDialog dial;
		
		public MainScreen(MobileModel model,IClose cls, JDialog dial){
			MoModel=model;
			this.dial=dial;
			MoModel.addPropertyChangeListener( "screen", new ScreenSwitcher() );
			initComponents();
			 
			FormLayout layout = new FormLayout(
					"FILL:4DLU:NONE,FILL:400PX:GROW(1.0),FILL:4DLU:NONE", 
					"CENTER:2DLU:NONE,FILL:MIN(80PX;DEFAULT):NONE,CENTER:2DLU:NONE,FILL:200DLU:GROW(1.0),CENTER:2DLU:NONE,FILL:DEFAULT:NONE,CENTER:2DLU:NONE");
			CellConstraints cc = new CellConstraints();
			setLayout(layout);	
			// The header goes in row 2, the screen holder in the growing row 4 and the buttons in
			// row 6; the odd rows are 2-DLU gaps.
			add(new  WizardHeader(MoModel),new CellConstraints(2, 2, 1, 1, CellConstraints.FILL, CellConstraints.FILL));
			add(holder,       cc.xy(2, 4));
			add(new ButtonsPanel(MoModel,cls),      cc.xy(2, 6));
			// Fills the holder for the starting screen, since the listener reacts only to later
			// changes.
			switchScreen();
		}
		
		private void initComponents(){
			holder = new JPanel();
			holder.setLayout(new BorderLayout());
		}
		/**
		 * Replaces the old panel with a new one. revalidate and repaint are needed because
		 * changing the children does not by itself lay out or redraw the holder again. An unknown
		 * screen value leaves the holder empty.
		 */
		private void switchScreen(){
			holder.removeAll();
			switch(MoModel.getScreen()){
			
			case MobileModel.SCREEN_HELP:
				holder.add(new Screen1(MoModel));
				break;
			case MobileModel.SCREEN_GB:
				holder.add(new Screen2(MoModel, dial));
				break;
			case MobileModel.SCREEN_SAVE_TYPE:
				holder.add(new Screen3(MoModel));
				break;
			case MobileModel.SCREEN_LOCAL_SAVE:
				holder.add(new Screen4(MoModel));	
				break;	
			case MobileModel.SCREEN_SERVER_SAVE:
				holder.add(new Screen5(MoModel));		
				break;
			}
			holder.revalidate();
			holder.repaint();
		}	
	    
		class ScreenSwitcher implements PropertyChangeListener {
			public void propertyChange( final PropertyChangeEvent evt ){
				switchScreen();
			}
		} 	    
}
