/*
 * Holds one error-processing result, an error-type code from IerrorPrcData plus, for the backup
 * case, the restore time, and turns the code into a user-facing message.
 */
package ru.selvotro.grossbuch.client.fstructure.errorprc;

import java.util.Date;

public class ErrorProcessDataObject implements IerrorPrcData {

	private int errType;
	private long backUpDate;
	
	@Override
	public void setBUDate(long aDate) {
		backUpDate = aDate;
	}
	@Override
	public String getWarningString() {
		String warningStr = null;
		// Any code outside 1 to 5, including the default 0 before setErrType is called, yields
		// null.
		switch (errType) {
		case ERRTYPE_DEL:
			warningStr = "some unused files been deleted";
			break;
		case ERRTYPE_RELOAD:
			warningStr = "some corrupted files been refreshed from programm resource";
			break;
		case ERRTYPE_BACKUP:
			// backUpDate is taken as epoch millis, as passed to setBUDate, and printed via
			// Date.toString.
			warningStr = "database files was currapted, \n it has been restored from backup "+new Date(backUpDate);
			break;
		case ERRTYPE_REINSTALL:
			warningStr = "database was seriously currapted, \n and there was no sutable backups, \n database reinstalled from scratch";
			break;
		case ERRTYPE_FATAL:
			warningStr = "fuck it should not happend, reinstall application";
			break;
		}
		return warningStr;
	}

	@Override
	public int getErrType() {

		return errType;
	}

	@Override
	public IerrorPrcData duplicate() {
		// Returns a fresh object with type 0 and date 0; neither field of this one is copied.
		return new ErrorProcessDataObject();
	}
	
	@Override
	public void setErrType(int errtype) {
		this.errType = errtype;
	}
}
