/*
 * Swing action that opens the history window: a TipShower with both flags true, titled from the
 * tips.history.title resource, centred over the application window and then shown.
 */
package ru.selvotro.grossbuch.client.gui.tips;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import ru.selvotro.grossbuch.client.gui.ResourceManager;

public class HistoryAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	public HistoryAction(){
		putValue(NAME, ResourceManager.getInstance().getTextString("tips.history.title"));

		setEnabled(true);
	}
	
	public void actionPerformed(ActionEvent e) {
		// Both flags true: TipShower loads the full user log as news content rather than a tip.
		TipShower tipShower = new TipShower(true,true);
		tipShower.setTitle(
				ResourceManager.getInstance().getTextString("tips.history.title"));		
		tipShower.tuneLocation();
		tipShower.setVisible(true);
	}

}
