package ru.selvotro.grossbuch.client.database.objects;

/**
 * Cross-rate table of the currencies of a grossbuch.
 */
public class ExRateObject {
	/**
	 * Maps a currency ID to its row and column in erTable, or -1 if absent. Valid IDs run from 1
	 * to totalCurrsNumber.
	 */
	private final int[] refLinks;
	private final float[][] erTable;
	private int currentCounter;
	private final float[] tmpErTable;
	
	public ExRateObject(int totalCurrsNumber, int gbCursNumber) {
		//We do not use 0-th element in order to decrease complexity, - IDs always
		//start with 1, not with 0.
		refLinks = new int[totalCurrsNumber+1];
		for (int i = 0; i < refLinks.length; i++) {
			refLinks[i] = -1;
		}
		erTable = new float[gbCursNumber][gbCursNumber];
		tmpErTable = new float[gbCursNumber];
		currentCounter = 0;
	}
	
	public void addRecord(int currID, float er) {
		// At most gbCursNumber calls are allowed. A repeated ID points to its newest slot.
		refLinks[currID] = currentCounter;
		//er in this case is the code-dependant deviation rate:
		//rates code to some virtual code with rate of 1.0 (for RUB).
		tmpErTable[currentCounter] = er;
		currentCounter++;
	}
	
	public void updateRecord(int baseCurrID, int secondCurrID, float value) {
		//Only currencies present in the table are updated.
		if (hasCurr(baseCurrID) && hasCurr(secondCurrID)) {
			erTable[refLinks[baseCurrID]][refLinks[secondCurrID]] = value;
		}
	}
	
	public void calc() {
		//Each cross rate is the ratio of the two deviation rates.
		for (int i = 0; i < tmpErTable.length; i++) {
			float dev = tmpErTable[i];
			for (int j = 0; j < tmpErTable.length; j++) {
				// Example: deviations of 2.0 and 0.5 give 4.0 one way and 0.25 the other. This
				// overwrites any updateRecord values.
				erTable[i][j] = dev / tmpErTable[j];
			}
		}
	}
	
	public float getEr(int baseCurr, int curr) {
		// Both IDs must have been added, otherwise index -1 throws.
		return erTable[refLinks[baseCurr]][refLinks[curr]];
	}
	
	public boolean hasCurr(int currID) {
		if (currID < refLinks.length ) {
			if (refLinks[currID] > -1) 
				return true;
			else
				return false;
		} else
			return false;
	}

	/**
	 * Replaces each non-zero rate outside the first row and column by its reciprocal.
	 */
	public void reverse() {
		// Starting at 1 leaves row 0 and column 0 unchanged.
		for (int i = 1; i < erTable.length; i++) {
			for (int j = 1; j < erTable[i].length; j++) {
				//Guard against division by zero
				if (erTable[i][j] != 0L)
					erTable[i][j] = 1L / erTable[i][j];
			}
		}
	}
	
	public ExRateObject cloneEr() {
		ExRateObject ret = null;
		try {
			ret = (ExRateObject) (this).clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	@Override
	protected Object clone() throws CloneNotSupportedException {
		// The clone gets its own arrays, filled element by element, so the two objects share no
		// arrays.
		ExRateObject ret = 
			new ExRateObject(refLinks.length-1, tmpErTable.length);
		ret.currentCounter = this.currentCounter;
		for (int i = 0; i < refLinks.length; i++) 
			ret.refLinks[i] = this.refLinks[i];
		for (int i = 0; i < tmpErTable.length; i++) 
			ret.tmpErTable[i] = this.tmpErTable[i];
		for (int i = 0 ; i < erTable.length; i++) 
			for (int j = 0; j < erTable.length; j++) 
				ret.erTable[i][j] = this.erTable[i][j];
		return ret;
	}
	
}
