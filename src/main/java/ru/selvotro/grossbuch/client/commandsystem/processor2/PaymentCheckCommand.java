/*
 * Asks a server whether a named book has been paid for, by sending a request to the
 * payment-checker path with the book name appended. Of the request hooks, only the response-code
 * handler does any work. A 402 reply makes it ask the user, on the Swing event thread, whether to
 * open the payment page, and then it throws LightException. The start, finish, error and warning
 * notifications pass localized messages from one resource bundle to the listeners.
 */
package ru.selvotro.grossbuch.client.commandsystem.processor2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import ru.selvotro.grossbuch.client.envs.EnvEngine;
import ru.selvotro.grossbuch.client.gui.WebHelper;
import ru.selvotro.grossbuch.internal.exception.HeavyException;
import ru.selvotro.grossbuch.internal.exception.LightException;

public class PaymentCheckCommand extends MainAbstractCommand{

	/**
	 * Last path segment of the request URL; with the no-argument constructor it must be set
	 * through setGbName before the URL is built.
	 */
	private String gbName;
	
	public PaymentCheckCommand(){
		super();
		currentType = 7;
		connectionStatus = CONNECT_SIMPLE_STATUS;	
	}
	
	public PaymentCheckCommand(String gbName){
		this();
		setGbName(gbName);
	}
	
	@Override
	protected void afterSend() throws LightException, HeavyException {

	}

	@Override
	protected void fillOutputStream(OutputStream os) throws IOException,
			LightException, HeavyException {

	}

	@Override
	protected String getUrlString() throws HeavyException {
		// With a checker path "p" and gbName "abc" this yields "p/abc"; a null gbName is
		// concatenated as the text "null".
		return EnvEngine.getInstance().getPaymentCheckerPath() + "/" + gbName;
	}

	@Override
	protected void noSend() throws LightException, HeavyException {

	}

	@Override
	protected void prepareToSend() throws LightException, HeavyException {

	}

	@Override
	protected void processInputStream(InputStream is) throws IOException,
			LightException, HeavyException {

	}

	@Override
	protected void processResponceCode(int responceCode) throws IOException,
			LightException, HeavyException {
		// 402 Payment Required
		if (responceCode == 402) {
			try {
				// invokeAndWait blocks the calling thread until the user closes the dialog, so the
				// exception below is thrown only after the user has answered.
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						ResourceBundle bundle = ResourceBundle.getBundle(
								"ru.selvotro.grossbuch.client.commandsystem.processor2.resources.paymentcheckcommand");						
						if(JOptionPane.showConfirmDialog(
							null,
							bundle.getString("msg.unpayed.body"), 
							bundle.getString("msg.unpayed.header"), 
							JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION){
								WebHelper.gotoRemoteLocation(EnvEngine.getInstance().getPaymentToGoPath());
						}
					}
				});
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
			// Thrown on every 402 reply, whichever button was chosen and even if the dialog call
			// was interrupted or failed.
			throw new LightException();
		}
	}
	
	@Override
	protected void notifyBeforeSend() {
		// The bundle is looked up again on each notification rather than stored in a field.
		ResourceBundle bundle = ResourceBundle.getBundle(
				"ru.selvotro.grossbuch.client.commandsystem.processor2.resources.paymentcheckcommand");
		notifyListenerStart(bundle.getString("msg.start"));
	}
	
	@Override
	protected void notifyAfterProcess() {
		ResourceBundle bundle = ResourceBundle.getBundle(
				"ru.selvotro.grossbuch.client.commandsystem.processor2.resources.paymentcheckcommand");
		notifyListenerFinish(bundle.getString("msg.finish"));
	}
	
	@Override
	protected void notifyError() {
		ResourceBundle bundle = ResourceBundle.getBundle(
				"ru.selvotro.grossbuch.client.commandsystem.processor2.resources.paymentcheckcommand");
		notifyListenerError(bundle.getString("msg.error"));
	}
	
	@Override
	protected void notifyWarning() {
		ResourceBundle bundle = ResourceBundle.getBundle(
				"ru.selvotro.grossbuch.client.commandsystem.processor2.resources.paymentcheckcommand");
		notifyListenerWarning(bundle.getString("msg.warn"));
	}
	
	public void setGbName(String gbName) {
		this.gbName = gbName;
	}
}
