/*
 * Starts the update wizard on its own. It tries the Plastic XP look with the SkyBluer theme and
 * keeps the default look if that fails, then shows a normal-type wizard backed by UpdateImp with a
 * short HTML text.
 */
package ru.selvotro.grossbuch.client.gui.wizards.update.main;

import com.jgoodies.looks.plastic.PlasticXPLookAndFeel;
import com.jgoodies.looks.plastic.theme.SkyBluer;

import javax.swing.UIManager;

import ru.selvotro.grossbuch.client.gui.update.IUpdateWizard;
import ru.selvotro.grossbuch.client.gui.wizards.update.imp.UpdateWizardImp;

public class EndUserClass {
	
	public static void main(String[] args) {
		try{
			PlasticXPLookAndFeel.setPlasticTheme(new SkyBluer());
			UIManager.setLookAndFeel(new PlasticXPLookAndFeel());
		}
		catch (Exception e) {
			// При ошибке остаётся стандартное оформление
		}
		UpdateWizardImp updImp=new UpdateWizardImp(new UpdateImp());
		updImp.setUpdateType(IUpdateWizard.TYPE_NORMAL);
		updImp.setUpdateInfo("<html><body>sdfsdfsdfsdfsdfsdfsd</body></html>");
		updImp.showUpdateWizard();
	}

}
