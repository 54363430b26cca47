/*
 * Selects one SMS by smsID. The implicit SMSSelection constructor sets normal state, then the menu
 * item becomes SMS4SMS_SELECTED. Equality compares menu item and then smsID, and clone keeps smsID
 * and changeFlag.
 */
package ru.selvotro.grossbuch2.gui.selections;

public class SMS4SMSSelected extends SMSSelection {

	private int smsID;

	public SMS4SMSSelected(int id) {
		setSmsID(id);
		setSelectedMenuItem(SMS4SMS_SELECTED);
		setHelpTOCName("smses");
	}

	public int getSmsID() {
		return smsID;
	}

	public void setSmsID(int smsID) {
		this.smsID = smsID;
	}

	protected Object clone() throws CloneNotSupportedException {
		SMS4SMSSelected ret = new SMS4SMSSelected(getSmsID());
		ret.setChangeFlag(isChangeFlag());
		return ret;
	}

	protected boolean intEqual(Object obj) {
		boolean ret = super.intEqual(obj);
		if(obj instanceof SMS4SMSSelected) {
			SMS4SMSSelected tmp = (SMS4SMSSelected) obj;
			if(tmp.getSmsID() != getSmsID()) ret = false;
		}
		return ret;
	}
}
