/*
 * Checks, on the Swing event thread, three things about the help. Building HelpTOC leaves the
 * shared help viewer on the "system" topic. Each selection set on MainModel moves the viewer to
 * that selection's own help topic. The three Help menu actions can be run directly without
 * throwing. The store and the internal database are set up first, in a fresh temporary directory.
 */
package ru.selvotro.grossbuch2.gui.leftmenus;

import static org.junit.Assert.assertEquals;

import java.nio.file.Files;

import javax.help.JHelpContentViewer;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.Test;

import ru.selvotro.grossbuch.client.GBInternalEngine;
import ru.selvotro.grossbuch.client.envs.MainConfigSingletone;
import ru.selvotro.grossbuch.gui.help.HelpEngine;
import ru.selvotro.grossbuch2.gui.MainModel;
import ru.selvotro.grossbuch2.gui.buttons.HelpFirstStartAction;
import ru.selvotro.grossbuch2.gui.buttons.HelpLisenseAction;
import ru.selvotro.grossbuch2.gui.buttons.HelpPanelAction;
import ru.selvotro.grossbuch2.gui.selections.AccountsSelection;
import ru.selvotro.grossbuch2.gui.selections.BudgetSelection;
import ru.selvotro.grossbuch2.gui.selections.CatsSelection;
import ru.selvotro.grossbuch2.gui.selections.DirtyGBSelected;
import ru.selvotro.grossbuch2.gui.selections.OperationsSelected;
import ru.selvotro.grossbuch2.gui.selections.PlanSelection;
import ru.selvotro.grossbuch2.gui.selections.SMSSelection;
import ru.selvotro.grossbuch2.gui.selections.StateSelection;

/** The Help menu's windows open, and the context help panel follows the selection. */
public class HelpTOCTest {

	@Test
	public void theHelpFollowsTheSelectionAndTheMenuOpensItsWindows() throws Exception {
		// Points the store at a new temporary directory before the database is initialised, so the
		// run does not rely on any earlier store.
		MainConfigSingletone.getInstance().setPathToStore(Files.createTempDirectory("gbstore").toString());
		GBInternalEngine.getInstance().initInternalDataBase();
		// on the event thread, as the program builds its help and changes the selection
		SwingUtilities.invokeAndWait(() -> {
			new HelpTOC();
			// The help content is a JPanel whose first child is the JHelpContentViewer. The casts
			// throw ClassCastException if that layout changes.
			JHelpContentViewer viewer = (JHelpContentViewer) ((JPanel) HelpEngine.getInstance().getHelpContent()).getComponent(0);
			assertEquals("system", viewer.getModel().getCurrentID().id);

			// One instance of each selection type, ending with the base StateSelection. Each is
			// set in turn, and the viewer's current ID is compared with that selection's
			// getHelpTOCName.
			StateSelection[] selections = {new AccountsSelection(), new CatsSelection(), new OperationsSelected(),
					new SMSSelection(), new PlanSelection(), new BudgetSelection(), new DirtyGBSelected(), new StateSelection()};
			for (StateSelection s : selections) {
				MainModel.getInstance().setSelection(s);
				assertEquals(s.getHelpTOCName(), viewer.getModel().getCurrentID().id);
			}

			// A null event is passed because the actions are called directly, not from a menu. The
			// test only checks that none of the three throws.
			new HelpFirstStartAction().actionPerformed(null);
			new HelpPanelAction().actionPerformed(null);
			new HelpLisenseAction().actionPerformed(null);
		});
	}
}
