/*
 * Holds the display state shared by every selection, plus a change flag and a help topic name.
 * Equality looks only at the state, and changeFlag and helpTOCName never take part. This lets
 * getDuplicatesChanged produce a copy that differs from the original in the flag.
 */
package ru.selvotro.grossbuch2.gui.selections;

public class StateSelection {
	public final static int STATE_UNPREPARED = -1;

	public final static int STATE_CLEAR = 0;

	public final static int STATE_NORMAL = 1;

	public final static int STATE_DIRTY = 2;

	public final static int STATE_NORMAL_UNPREPARED = 3;

	/**
	 * Starts as STATE_UNPREPARED (-1) when built with the no-argument constructor; changeFlag
	 * starts true and the help topic starts as "system".
	 */
	private int currentState = STATE_UNPREPARED;

	private boolean changeFlag = true;

	private String helpTOCName = "system";
	
	public StateSelection()
	{
	}
	
	public StateSelection(int state) {
		this();
		setCurrentState(state);
	}

	public boolean isChangeFlag() {
		return changeFlag;
	}

	public void setChangeFlag(boolean changeFlag) {
		this.changeFlag = changeFlag;
	}

	public int getCurrentState() {
		return currentState;
	}

	public void setCurrentState(int currentState) {
		this.currentState = currentState;
	}

	/**
	 * Compares states only; obj must be non-null, because it is dereferenced without a check.
	 */
	public boolean precizeEquals(StateSelection obj) {
		boolean ret = false;

		if (getCurrentState() == obj.getCurrentState())
			ret = true;

		return ret;
	}

	public boolean equals(Object obj) {
		boolean ret = false;
		if(obj instanceof StateSelection) {
			StateSelection tmp = (StateSelection) obj;
			if (getCurrentState() == tmp.getCurrentState())
				ret = true;
		}
		return ret;
	}

	/**
	 * Returns null if clone throws CloneNotSupportedException.
	 */
	public Object getDuplicatesChanged() {
		Object ret = null;
		try {
			ret = clone();
			((StateSelection) ret).setChangeFlag(!isChangeFlag());
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return ret; 
	}
	
	protected Object clone() throws CloneNotSupportedException {
		StateSelection ret=new StateSelection();
		ret.setChangeFlag(isChangeFlag());
		ret.setCurrentState(getCurrentState());
		return ret;
	}

	public String getHelpTOCName() {
		return helpTOCName;
	}

	public void setHelpTOCName(String helpTOCName) {
		this.helpTOCName = helpTOCName;
	}
	
}
