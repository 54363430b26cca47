/*
 * Holds the update wizard's state as bound bean properties. Each notifying setter records the old
 * value, stores the new one and fires a property change named by the matching PARAM_ constant,
 * which equals the field name. The activation flags act as commands: a listener such as
 * UpdateWizardImp reacts to their change events by fetching lists or starting the load, and the
 * fetched lists come back through further setters. errorState and versionInfoBytes are plain
 * fields that notify no one.
 */
package ru.selvotro.grossbuch.client.gui.wizards.update.model;

import com.jgoodies.binding.beans.Model;

import ru.selvotro.grossbuch.client.gui.update.NormalGrossbuchList;
import ru.selvotro.grossbuch.client.gui.update.SimpleGrossbuchList;

public class UpdateMainModel extends Model{
	private static final long serialVersionUID = 1L;
	/**
	 * true means a critical update, since UpdateWizardImp maps TYPE_CRITICAL to true.
	 */
	private Boolean updateType=true;//hotFix
	private String userLogin;
	private String userPassword;
	private String versionInfo;
	private byte[] versionInfoBytes;
	private Boolean showNextTime=true;
	private NormalGrossbuchList normalGBList;
	private SimpleGrossbuchList simpleGBList;
	private Boolean simpleGBListActivated=false;//true неразрешено
	private Boolean normalGBListActivated=false;//true неразрешено
	private Boolean loadProcessActivated=false;//true неразрешено
	private Boolean cancelProcessActivated=false;//true разрешено
	//Параметры используемые для инициализации полей
	final public static String PARAM_CANCEL_ACTIVATED="cancelProcessActivated";
	final public static String PARAM_LOAD_ACTIVATED="loadProcessActivated";
	final public static String PARAM_SGBLIST_ACTIVATED="simpleGBListActivated";
	final public static String PARAM_NGBLIST_ACTIVATED="normalGBListActivated";
	final public static String PARAM_UPDATE_TYPE="updateType";
	final public static String PARAM_USER_LOGIN="userLogin";
	final public static String PARAM_USER_PASSWORD="userPassword";
	final public static String PARAM_VERSION_INFO="versionInfo";
	final public static String PARAM_VERSION_INFO_BYTES="versionInfoBytes";
	// Ошибочные состояния модели при взаимодействии
	final public static int PARAM_MOD_NOERROR=0;
	final public static int PARAM_MOD_ULERROR=1;
	final public static int PARAM_MOD_EMPTYERROR=2;
	final public static int PARAM_MOD_DEATHERROR=3;
	private int errorState=PARAM_MOD_NOERROR;
	// Параметры используемые как результаты выборов пользователя
	final public static String PARAM_SHOW_NEXT_TIME="showNextTime";
	final public static String PARAM_NORMAL_GBLIST="normalGBList";
	final public static String PARAM_SIMPLE_GBLIST="simpleGBList";
	
	
	
	/**
	 * firePropertyChange comes from the binding Model and sends no event when the old and new
	 * values are equal and non-null, so repeating a value is silent.
	 */
	public void setUpdateType(Boolean updateType) {
		Boolean oldUpdType=this.getUpdateType();
		this.updateType = updateType;
		firePropertyChange(PARAM_UPDATE_TYPE, oldUpdType, updateType);
	}
	public Boolean getUpdateType() {
		return updateType;
	}
	public void setUserLogin(String userLogin) {
		String oldIniLogin=this.getUserLogin();
		this.userLogin = userLogin;
		firePropertyChange(PARAM_USER_LOGIN, oldIniLogin, userLogin);
	}
	public String getUserLogin() {
		return userLogin;
	}
	public void setUserPassword(String userPassword) {
		String oldIniPass=this.getUserPassword();
		this.userPassword = userPassword;
		firePropertyChange(PARAM_USER_PASSWORD, oldIniPass, userPassword);
	}
	public String getUserPassword() {
		return userPassword;
	}
	public void setVersionInfo(String versionInfo) {
		String oldVerInfo=this.getVersionInfo();
		this.versionInfo = versionInfo;
		firePropertyChange(PARAM_VERSION_INFO, oldVerInfo, versionInfo);
	}
	public String getVersionInfo() {
		return versionInfo;
	}
	public void setNormalGBList(NormalGrossbuchList normalGBList) {
		NormalGrossbuchList oldNormGBList=this.getNormalGBList();
		this.normalGBList = normalGBList;
		firePropertyChange(PARAM_NORMAL_GBLIST, oldNormGBList, normalGBList);
	}
	public NormalGrossbuchList getNormalGBList() {
		return normalGBList;
	}
	public void setSimpleGBList(SimpleGrossbuchList simpleGBList) {
		SimpleGrossbuchList oldSimpleGBList=this.getSimpleGBList();
		this.simpleGBList = simpleGBList;
		firePropertyChange(PARAM_SIMPLE_GBLIST, oldSimpleGBList, simpleGBList);
	}
	public SimpleGrossbuchList getSimpleGBList() {
		return simpleGBList;
	}
	public void setShowNextTime(Boolean showNextTime) {
		Boolean oldNShTime=this.getShowNextTime();
		// The value is stored and announced only when it differs by reference from the current
		// one; the listener then passes it to setNeedToShow and closes the wizard.
		if(oldNShTime!=showNextTime){
			this.showNextTime = showNextTime;
			firePropertyChange(PARAM_SHOW_NEXT_TIME, oldNShTime, showNextTime);
		}
	}
	public Boolean getShowNextTime() {
		return showNextTime;
	}
	public void setSimpleGBListActivated(Boolean simpleGBListActivated) {
		Boolean oldSGBLAct=this.getSimpleGBListActivated();
		// Any change fires the event, false as well as true, and the listener fetches the public
		// list whatever the new value is.
		this.simpleGBListActivated = simpleGBListActivated;
		firePropertyChange(PARAM_SGBLIST_ACTIVATED, oldSGBLAct, this.simpleGBListActivated);
	}
	public Boolean getSimpleGBListActivated() {
		return simpleGBListActivated;
	}
	public void setNormalGBListActivated(Boolean normalGBListActivated) {
		Boolean oldNGBLAct=this.getNormalGBListActivated();
		// As with the simple list, any change fires. Login and password must already be set, since
		// the listener reads them when the event arrives.
		this.normalGBListActivated = normalGBListActivated;
		firePropertyChange(PARAM_NGBLIST_ACTIVATED, oldNGBLAct, this.normalGBListActivated);
	}
	public Boolean getNormalGBListActivated() {
		return normalGBListActivated;
	}
	public void setLoadProcessActivated(Boolean loadProcessActivated) {
		Boolean oldLPA=this.getLoadProcessActivated();
		this.loadProcessActivated = loadProcessActivated;
		// Only a switch to true is announced; a false is stored silently. A null argument is
		// stored first, then throws NullPointerException when unboxed here.
		if(this.loadProcessActivated){
			firePropertyChange(PARAM_LOAD_ACTIVATED, oldLPA, this.loadProcessActivated);		}
	}
	public Boolean getLoadProcessActivated() {
		return loadProcessActivated;
	}
	/**
	 * Stored without firing a change, unlike the String version info.
	 */
	public void setVersionInfoBytes(byte[] versionInfoBytes) {
		this.versionInfoBytes = versionInfoBytes;
	}
	public byte[] getVersionInfoBytes() {
		return versionInfoBytes;
	}
	public void setCancelProcessActivated(Boolean cancelProcessActivated) {
		Boolean oldCPA=this.getCancelProcessActivated();
		this.cancelProcessActivated = cancelProcessActivated;
		// Works opposite to the load flag: only a false value is announced, e.g.
		// setCancelProcessActivated(true) stores true without an event. A null argument fails the
		// same way.
		if(!this.cancelProcessActivated){
			firePropertyChange(PARAM_CANCEL_ACTIVATED, oldCPA, this.cancelProcessActivated);		}
	}
	public Boolean getCancelProcessActivated() {
		return cancelProcessActivated;
	}
	/**
	 * Fires no event, so the code is seen only by reading getErrorState; the value is kept until
	 * the next call.
	 */
	public void setErrorState(int errorState) {
		this.errorState = errorState;
	}
	public int getErrorState() {
		return errorState;
	}

	
	
	
}
