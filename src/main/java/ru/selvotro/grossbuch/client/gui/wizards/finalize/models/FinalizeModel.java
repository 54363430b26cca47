/*
 * Holds the finalize wizard's two bound flags and notifies listeners through the JGoodies Model
 * property-change support on each set. The auto-execute flag is seeded from EnvEngine and written
 * back to it when it changes, while the not-finalize flag starts as true and stays in this model.
 */
package ru.selvotro.grossbuch.client.gui.wizards.finalize.models;

import com.jgoodies.binding.beans.Model;

import ru.selvotro.grossbuch.client.envs.EnvEngine;

/**
 *
 * Класс модели мастера.
 * 
 */
public class FinalizeModel extends Model {

	private static final long serialVersionUID = 1L;
	private Boolean isNotFinalize;
	private Boolean isAutoExecute;
	public static final String PARAM_FINALIZE = "isNotFinalize";
	public static final String PARAM_AUTOEXECUTE = "isAutoExecute";
	
	public FinalizeModel (){
		isNotFinalize = true;
		isAutoExecute = EnvEngine.getInstance().isAutoFinalize();
	}

	public Boolean getIsNotFinalize() {
		return isNotFinalize;
	}

	public void setIsNotFinalize(Boolean isNotFinalize) {
		Object oldValue = getIsNotFinalize();
		this.isNotFinalize = isNotFinalize;
		firePropertyChange(PARAM_FINALIZE, oldValue, isNotFinalize);
	}
	
	public Boolean getIsAutoExecute() {
		return isAutoExecute;
	}

	public void setIsAutoExecute(Boolean inIsAutoExecute) {
		// EnvEngine is updated only when the value actually differs; a null argument throws
		// NullPointerException here before any state changes.
		if(inIsAutoExecute.booleanValue() != getIsAutoExecute().booleanValue()) {
			EnvEngine.getInstance().setAutoFinalize(inIsAutoExecute);
		}
		Object oldValue = getIsAutoExecute();
		this.isAutoExecute = inIsAutoExecute;
		firePropertyChange(PARAM_AUTOEXECUTE, oldValue, inIsAutoExecute);
	}
}
