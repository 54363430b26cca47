/*
 * Marks one account, by integer ID, as the current selection in normal state with the "accounts"
 * help topic; equality adds an accID check to the menu item check inherited from LeftSelection.
 */
package ru.selvotro.grossbuch2.gui.selections;

public class AccountSelection extends LeftSelection {
	private int accID;

	public AccountSelection(int id) {
		// Subclasses overwrite the menu item after this call.
		super(STATE_NORMAL, ACCOUNT_SELECTED);
		accID = id;
		setHelpTOCName("accounts");
	}

	public int getAccID() {
		return accID;
	}
	
	public void setAccID(int accID) {
		this.accID = accID;		
	}
	
	/**
	 * The copy keeps accID and changeFlag, while state, menu item and help topic come from the
	 * constructor.
	 */
	protected Object clone() throws CloneNotSupportedException {
		AccountSelection ret = new AccountSelection(getAccID());
		ret.setChangeFlag(isChangeFlag());
		return ret;
	}
	
	protected boolean intEqual(Object obj) {
		boolean ret = super.intEqual(obj);
		if(obj instanceof AccountSelection) {
			AccountSelection tmp = (AccountSelection) obj;
			if(tmp.getAccID() != getAccID()) ret = false;
		}
		return ret;
	}
}
