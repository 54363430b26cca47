/*
 * Holds the filter kind and the start and end dates behind the filter bar, firing a bean property
 * change for each so JGoodies adapters can bind to them. The constructor seeds this state from
 * MainModel's operation filter model. Choosing a kind recomputes both dates relative to the
 * current day. The date setters snap the start to midnight and the end to 23:59:59, and in the
 * custom kind they pull the other date along to keep start no later than end. Two opposite flags
 * report whether the custom kind is active, so views can switch between date pickers and read-only
 * text.
 */
package ru.selvotro.grossbuch2.gui.components.filter;

import com.jgoodies.binding.beans.Model;

import java.util.Calendar;
import java.util.Date;

import ru.selvotro.grossbuch2.gui.MainModel;

/**
 * Модель фильтра состояния данных операций.
 * Фильтр задаёт уровень доступности операций по времени.
 */
public class OperationFilterModelComp extends Model implements OperationFilterConstants{
	private static final long serialVersionUID = 1L;
	private OperationFilterType operationFilterType;
	private Date startDate;
	private Date endDate;
	private boolean filterNeedToSave=true;
	private boolean customFilterSelected=false;
	private boolean customFilterDeselected=false;

	/**
	 * Property names for events and adapters. They must match the getter and setter names, since
	 * PropertyAdapter finds the property through this string.
	 */
	public static final String PARAM_OFILTER_CUSTOM_DESELECTED = "customFilterDeselected";
	public static final String PARAM_OFILTER_CUSTOM_SELECTED = "customFilterSelected";
	public static final String PARAM_OFILTER_STARTDATE = "startDate";
	public static final String PARAM_OFILTER_ENDDATE = "endDate";
	public static final String PARAM_OFILTER_FILTERTYPE = "operationFilterType";
	public static final String PARAM_OFILTER_NEEDTOSAVE = "filterNeedToSave";

	public OperationFilterModelComp() {
		// Both dates are set directly before setOperationFilterType, which reads them and would
		// fail on null.
		startDate = new Date(MainModel.getInstance().getOperFilterModel().getOperationFilterStartDate());
		endDate = new Date(MainModel.getInstance().getOperFilterModel().getOperationFilterEndDate());
		// The type is rebuilt from the stored id with its localised name. With no previous type,
		// the custom case keeps the stored dates, while the week, two-week and month kinds replace
		// them with spans ending today.
		setOperationFilterType(new OperationFilterType(MainModel.getInstance().getOperFilterModel().getOperationFilterType(), 
				OperationFilterType.getNameByID(MainModel.getInstance().getOperFilterModel().getOperationFilterType())));
		setFilterNeedToSave(MainModel.getInstance().getOperFilterModel().isOperationFilterSaveTypePersistance());
		if (this.getOperationFilterType().getId() == CUSTOM_PERIOD) {
			setCustomFilterSelected(true);
			setCustomFilterDeselected(false);
		} else {
			setCustomFilterSelected(false);
			setCustomFilterDeselected(true);
		}
	}
	
	public Date getStartDate() {
		return startDate;
	}
	public Date getEndDate() {
		return endDate;
	}
    public OperationFilterType getOperationFilterType() {
    	return operationFilterType;
    }
	
    /**
     * Stores the date moved to 00:00:00.000 of its local day and fires the change. In the custom
     * kind, an end earlier than the new start is moved to the start's day. Example: with end on
     * day 5 at 23:59:59 and a new start of day 10 at 14:00, start becomes day 10 at 00:00 and end
     * becomes day 10 at 23:59:59.
     */
    public void setStartDate(Date inStartDate) {
    	Object oldValue = getStartDate();
    	inStartDate = getConvertedDate(inStartDate);
    	startDate = inStartDate;
		firePropertyChange(PARAM_OFILTER_STARTDATE, oldValue, inStartDate);
    	// Обновление endDate
		if (this.getOperationFilterType().getId() == CUSTOM_PERIOD) {
			if (getEndDate().before(startDate)) {
				long endDateLong = getConvertedEndDate(getStartDate()).getTime();
				setEndDate(new Date(endDateLong));
			}
		}
    }
	
    /**
     * Stores the date moved to 23:59:59.000 of its local day and fires the change. In the custom
     * kind, a start later than that is moved to midnight of the end's day. The nested setStartDate
     * then finds the end not before the new start, so the two setters stop calling each other.
     */
    public void setEndDate(Date inEndDate) {
    	Object oldValue = getEndDate();
    	inEndDate = getConvertedEndDate(inEndDate);
    	endDate = getConvertedEndDate(inEndDate);
		firePropertyChange(PARAM_OFILTER_ENDDATE, oldValue, inEndDate);
		if (this.getOperationFilterType().getId() == CUSTOM_PERIOD) {
			if (getStartDate().after(endDate)) {
				long startDateLong = getConvertedDate(getEndDate()).getTime();
				setStartDate(new Date(startDateLong));
			}
		}
    }

    /**
     * Fires the type change first, then resets the dates for the new kind through the date
     * setters, and finally flips the custom flags. Example for the week kind at day 10, 15:00: end
     * is now and start is now minus weekMS. After normalising, start is day 3 at 00:00 and end is
     * day 10 at 23:59:59.
     */
    public void setOperationFilterType(OperationFilterType inOperationFilterType) {
    	Object oldValue = getOperationFilterType();
    	OperationFilterType oldType=getOperationFilterType();
    	operationFilterType = inOperationFilterType;
    	firePropertyChange(PARAM_OFILTER_FILTERTYPE, oldValue, operationFilterType);
    	//	Установим даты начала и конца фильтра в зависимости от типа
    	long endTime = getEndDate().getTime();
    	long startTime = getStartDate().getTime();
    	switch (getOperationFilterType().getId()) {
	    	case ONE_WEEK_PERIOD:
	        	endTime = (new Date()).getTime();
	        	startTime = endTime - weekMS;
	    		setStartDate(new Date(startTime));
	    		setEndDate(new Date(endTime));
	    		break;
	    	case TWO_WEEK_PERIOD:
	        	endTime = (new Date()).getTime();
	        	startTime = endTime - twoweekMS;
	    		setStartDate(new Date(startTime));
	    		setEndDate(new Date(endTime));
	    		break;
	    	// The month kind ends today and starts at midnight of the matching day one month back,
	    	// from getCorrectStartDate.
	    	case MONTH_PERIOD:
				endTime = getConvertedDateLong((new Date())) ;
				startTime = getCorrectStartDate(MONTH_PERIOD);

				setStartDate(new Date(startTime));
				setEndDate(new Date(endTime));
	    		break;
	    	// Switching into custom from another kind sets both dates to today, 00:00 to 23:59:59.
	    	// Staying in custom, or having no previous type as in the constructor, keeps the
	    	// current dates.
	    	case CUSTOM_PERIOD:
	    		if (oldType != null && oldType.getId() != CUSTOM_PERIOD) {
	    			startTime = getConvertedDateLong((new Date())) ;
	        		endTime = getConvertedEndDateLong((new Date()));
	        		setStartDate(new Date(startTime));
	        		setEndDate(new Date(endTime));
	    		}
	    		break;
    		default: break;
    	}
    	if (this.getOperationFilterType().getId() == CUSTOM_PERIOD) {
    		setCustomFilterSelected(true);
    		setCustomFilterDeselected(false);
    	} else {
    		setCustomFilterSelected(false);
    		setCustomFilterDeselected(true);
    	}
    }

/**
 * Returns midnight of today, local time, moved back one month for MONTH_PERIOD; any other shift
 * returns today's midnight. Example: on day 31 of a 31-day month whose previous month has 30 days,
 * Calendar.add gives day 30. That differs from 31, and 31 is the current month's last day, so the
 * day is set to 30, the new month's last day.
 */
public static long getCorrectStartDate(int inShift) {
	 long resultData = 0;
	 int currentDayValue = 0;
	 int currentDayMaxValue = 0;
	 int newDayValue = 0;
	 int newDayMaxValue = 0;
	 
	 Calendar clndrLink=Calendar.getInstance();
	 clndrLink.set(Calendar.HOUR_OF_DAY, 0);
	 clndrLink.set(Calendar.MINUTE, 0);
	 clndrLink.set(Calendar.SECOND, 0);
	 clndrLink.set(Calendar.MILLISECOND, 0);
	 
	 currentDayValue = clndrLink.get(Calendar.DAY_OF_MONTH);
	 currentDayMaxValue = clndrLink.getActualMaximum(Calendar.DAY_OF_MONTH);
	 
		switch (inShift) {
		case MONTH_PERIOD: 
			 clndrLink.add(Calendar.MONTH, -1);
			 break;
			default: break;
		}
	 
	 newDayValue = clndrLink.get(Calendar.DAY_OF_MONTH);
	 newDayMaxValue = clndrLink.getActualMaximum(Calendar.DAY_OF_MONTH);
	 // Последний день месяца переходит в последний день нового месяца
	 if (newDayValue != currentDayValue) {
		 if (currentDayMaxValue == currentDayValue || currentDayValue > newDayMaxValue) {
			 clndrLink.set(Calendar.DAY_OF_MONTH, newDayMaxValue);
		 } else {
			 clndrLink.set(Calendar.DAY_OF_MONTH, currentDayValue);			 
		 }
	 }
	 resultData = clndrLink.getTimeInMillis();
	 return resultData;
 }
	
	/**
	 * Returns a new Date at 00:00:00.000 of inDate's day in the default time zone, leaving the
	 * argument unchanged; inDate must not be null.
	 */
	public static Date getConvertedDate(Date inDate) {
		Date resultDate=null;
    	Calendar initTimeUpdate=Calendar.getInstance();
    	initTimeUpdate.setTime(inDate);
    	initTimeUpdate.set(Calendar.HOUR_OF_DAY,0);
    	initTimeUpdate.set(Calendar.MINUTE,0);
    	initTimeUpdate.set(Calendar.SECOND,0);
    	initTimeUpdate.set(Calendar.MILLISECOND,0);
		resultDate = initTimeUpdate.getTime();
		return resultDate;
	}
	/**
	 * Same day at 23:59:59 with milliseconds 0, the form stored as an end date.
	 */
	public static Date getConvertedEndDate(Date inDate) {
		Date resultDate=null;
    	Calendar initTimeUpdate=Calendar.getInstance();
    	initTimeUpdate.setTime(inDate);
    	initTimeUpdate.set(Calendar.HOUR_OF_DAY,23);
    	initTimeUpdate.set(Calendar.MINUTE,59);
    	initTimeUpdate.set(Calendar.SECOND,59);
    	initTimeUpdate.set(Calendar.MILLISECOND,0);
		resultDate = initTimeUpdate.getTime();
		return resultDate;
	}
	
	/**
	 * Millisecond form of getConvertedDate, used where a long is needed.
	 */
	public static long getConvertedDateLong(Date inDate) {
		long resultDate=0L;
    	Calendar initTimeUpdate=Calendar.getInstance();
    	initTimeUpdate.setTime(inDate);
    	initTimeUpdate.set(Calendar.HOUR_OF_DAY,0);
    	initTimeUpdate.set(Calendar.MINUTE,0);
    	initTimeUpdate.set(Calendar.SECOND,0);
    	initTimeUpdate.set(Calendar.MILLISECOND,0);
		resultDate = initTimeUpdate.getTimeInMillis();
		return resultDate;
	}
	/**
	 * Millisecond form of getConvertedEndDate.
	 */
	public static long getConvertedEndDateLong(Date inDate) {
		long resultDate=0L;
    	Calendar initTimeUpdate=Calendar.getInstance();
    	initTimeUpdate.setTime(inDate);
    	initTimeUpdate.set(Calendar.HOUR_OF_DAY,23);
    	initTimeUpdate.set(Calendar.MINUTE,59);
    	initTimeUpdate.set(Calendar.SECOND,59);
    	initTimeUpdate.set(Calendar.MILLISECOND,0);
		resultDate = initTimeUpdate.getTimeInMillis();
		return resultDate;
	}
	
	public boolean isCustomFilterSelected() {
		return customFilterSelected;
	}

	/**
	 * Each flag setter fires its own event; FilterToolBarComponent binds these events to component
	 * visibility.
	 */
	public void setCustomFilterSelected(boolean customFilterSelected) {
		Object oldValue = isCustomFilterSelected();
		this.customFilterSelected = customFilterSelected;
				
		firePropertyChange(PARAM_OFILTER_CUSTOM_SELECTED, oldValue, customFilterSelected);
	}

	public boolean isCustomFilterDeselected() {
		return customFilterDeselected;
	}

	public void setCustomFilterDeselected(boolean customFilterDeselected) {
		Object oldValue = isCustomFilterDeselected();
		this.customFilterDeselected = customFilterDeselected;
				
		firePropertyChange(PARAM_OFILTER_CUSTOM_DESELECTED, oldValue, customFilterDeselected);
	}

	public boolean isFilterNeedToSave() {
		return filterNeedToSave;
	}

	/**
	 * This flag is copied into MainModel's operation filter model each time the filter bar pushes
	 * a change.
	 */
	public void setFilterNeedToSave(boolean inFilterNeedToSave) {
		Object oldValue = isFilterNeedToSave();
		this.filterNeedToSave = inFilterNeedToSave;
				
		firePropertyChange(PARAM_OFILTER_NEEDTOSAVE, oldValue, inFilterNeedToSave);
	}
	
}
