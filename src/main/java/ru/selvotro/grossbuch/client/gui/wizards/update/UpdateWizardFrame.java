/*
 * A fixed-size top-level window that holds one MainScreen and serves as its close callback, so the
 * wizard's Cancel hides and disposes of this frame.
 */
package ru.selvotro.grossbuch.client.gui.wizards.update;

import javax.swing.JFrame;

import ru.selvotro.grossbuch.client.gui.wizards.update.helper.Helper;
import ru.selvotro.grossbuch.client.gui.wizards.update.helper.IClose;
import ru.selvotro.grossbuch.client.gui.wizards.update.model.UpdateMainModel;

/**
 * Frame program
 * 
 */
public class UpdateWizardFrame extends JFrame implements IClose {

	private static final long serialVersionUID = 1L;

	MainScreen ms;

	public UpdateWizardFrame(UpdateMainModel mainModel) {
		ms = new MainScreen(mainModel);
		ms.setCOp(this);
		this.getContentPane().add(ms);
		setResizable(false);
		// pack sizes the frame first, because centering needs its final size.
		pack();
		
		Helper.locateOnScreenCenter(this);
		// Closing from the title bar exits the application through System.exit; Cancel goes
		// through appClose instead.
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	}

	@Override
	public void appClose() {
		setVisible(false);
		dispose();
	}

	@Override
	public void appDispose() {
		dispose();
	}

	@Override
	public void appHide() {
		setVisible(false);
	}

	public void appShow() {
		setVisible(true);
	}

	public MainScreen getMainScreen() {
		return ms;
	}
}
