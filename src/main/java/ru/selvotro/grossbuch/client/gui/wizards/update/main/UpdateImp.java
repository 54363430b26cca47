/*
 * Implements IUpdate without a server. The action methods only print their name to standard
 * output. Both list queries build 30 generated entries whose fields end in the index 0 to 29, and
 * they never throw their declared exceptions.
 */
package ru.selvotro.grossbuch.client.gui.wizards.update.main;

import ru.selvotro.grossbuch.client.gui.update.GBListEmptyException;
import ru.selvotro.grossbuch.client.gui.update.IUpdate;
import ru.selvotro.grossbuch.client.gui.update.InternalException;
import ru.selvotro.grossbuch.client.gui.update.LoginOrPassIncorrectException;
import ru.selvotro.grossbuch.client.gui.update.NormalGrossbuchList;
import ru.selvotro.grossbuch.client.gui.update.SimpleGrossbuchList;

public class UpdateImp implements IUpdate {

	@Override
	public void cancelUpdate() {
		System.out.println("cancelUpdate = ");
	}

	@Override
	public void executeUpdate() {
		System.out.println("executeUpdate = ");
	}

	@Override
	public NormalGrossbuchList getNormalGrossbuchList(String userName,
			String userPassword) throws GBListEmptyException,
			LoginOrPassIncorrectException, InternalException {
		// The given login and password go into the list unchecked, so any credentials succeed;
		// entry i gets the name Grossbuch followed by i, e.g. Grossbuch0 for the first.
		NormalGrossbuchList normalGB=new NormalGrossbuchList(userName,userPassword);
		for (int i=0;i<30;i++){
			normalGB.addGrossbuchListElement("Grossbuch"+i, "GrossbuchReg"+i, "GrossbuchPASS"+i);
		}	
		return normalGB;
	}

	@Override
	public SimpleGrossbuchList getSimpleGrossbuchList()
			throws GBListEmptyException, InternalException {
		SimpleGrossbuchList simpleGB=new SimpleGrossbuchList();
		for (int i=0;i<30;i++){
			simpleGB.addGrossbuchListElement("Grossbuch"+i, "GrossbuchReg"+i, "User"+i);
		}
		return simpleGB;
	}

	@Override
	public void setNeedToShow(Boolean isNeed) {
		System.out.println("setNeedToShow = "+isNeed);
	}

}
