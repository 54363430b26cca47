/*
 * Holds the operation list's filter: a period type plus start and end times in epoch milliseconds,
 * seeded from the EnvEngine singleton when an instance is built. The constructor reads the stored
 * type and derives both dates from it. The setters update the fields and, depending on the
 * persistence flag, write through to EnvEngine so the next instance starts from the same values.
 * Changing the flag affects only later setter calls, not values already written.
 */
package ru.selvotro.grossbuch2.gui.bodys.operations;

import java.util.Date;

import ru.selvotro.grossbuch.client.envs.EnvEngine;
import ru.selvotro.grossbuch2.gui.components.filter.OperationFilterConstants;
import ru.selvotro.grossbuch2.gui.components.filter.OperationFilterModelComp;

public class OperationFilterModel {

	/**
	 * One of the OperationFilterConstants period codes; a code that matches no case leaves both
	 * dates at 0.
	 */
	private int operationFilterType;
	private long operationFilterStartDate;
	private long operationFilterEndDate;
	private boolean operationFilterSaveTypePersistance = true;

	public OperationFilterModel() {

		operationFilterType = EnvEngine.getInstance()
				.getOperationFilterType();
		switch (operationFilterType) {
		case OperationFilterConstants.ONE_WEEK_PERIOD:
			// set defaults: last 7 days
			operationFilterEndDate = new Date().getTime();
			// The window ends at the current instant as returned by Date, unconverted, unlike the
			// month case below.
			operationFilterStartDate = operationFilterEndDate
					- OperationFilterConstants.weekMS;
			break;
		case OperationFilterConstants.TWO_WEEK_PERIOD:
			// set defaults: last 14 days
			operationFilterEndDate = new Date().getTime();
			operationFilterStartDate = operationFilterEndDate
					- OperationFilterConstants.twoweekMS;
			break;
		case OperationFilterConstants.MONTH_PERIOD:
			operationFilterStartDate = operationFilterEndDate
					- OperationFilterConstants.monthMS;
			// The month case takes both final values from OperationFilterModelComp helpers: the
			// end is the converted current date and the start is whatever getCorrectStartDate
			// returns for MONTH_PERIOD.
			operationFilterEndDate = OperationFilterModelComp
					.getConvertedDateLong(new Date());
			operationFilterStartDate = OperationFilterModelComp
					.getCorrectStartDate(OperationFilterConstants.MONTH_PERIOD);
			break;
		case OperationFilterConstants.CUSTOM_PERIOD:
			// Only the custom period restores both dates from EnvEngine; the week periods
			// recompute them from the clock on every construction.
			operationFilterStartDate = EnvEngine.getInstance()
					.getOperationFilterStartDate();
			operationFilterEndDate = EnvEngine.getInstance()
					.getOperationFilterEndDate();

			break;
		default:
			break;
		}

	}

	public int getOperationFilterType() {
		return operationFilterType;
	}

	public void setOperationFilterType(int operationFilterType) {
		this.operationFilterType = operationFilterType;
		// With persistence off, the field still changes but EnvEngine is reset to its default
		// type, so a later instance does not inherit this choice.
		if (operationFilterSaveTypePersistance)
			EnvEngine.getInstance().setOperationFilterType(
					this.operationFilterType);
		else
			EnvEngine.getInstance().setOperationFilterType(
					EnvEngine.getInstance().getOperationDefaultFilterType());
	}

	public long getOperationFilterStartDate() {
		return operationFilterStartDate;
	}

	public void setOperationFilterStartDate(long operationFilterStartDate) {
		this.operationFilterStartDate = operationFilterStartDate;
		// Unlike the type setter, persistence off here writes nothing, so EnvEngine keeps its
		// previous start date.
		if (operationFilterSaveTypePersistance)
			EnvEngine.getInstance().setOperationFilterStartDate(
					this.operationFilterStartDate);
	}

	public long getOperationFilterEndDate() {
		return operationFilterEndDate;
	}

	public void setOperationFilterEndDate(long operationFilterEndDate) {
		this.operationFilterEndDate = operationFilterEndDate;
		if (operationFilterSaveTypePersistance)
			EnvEngine.getInstance().setOperationFilterEndDate(
					this.operationFilterEndDate);
	}

	public boolean isOperationFilterSaveTypePersistance() {
		return operationFilterSaveTypePersistance;
	}

	public void setOperationFilterSaveTypePersistance(
			boolean inOperationFilterSaveTypePersistance) {
		this.operationFilterSaveTypePersistance = inOperationFilterSaveTypePersistance;
	}

}
