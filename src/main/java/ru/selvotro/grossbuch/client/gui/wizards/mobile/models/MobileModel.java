/*
 * Holds the state of a multi-screen wizard as bound properties: the chosen GbItem, whether it is
 * finalized, local versus server saving, the two save paths, the current screen number and a
 * localized header for that screen. Each setter stores its value and fires a property change
 * through the JGoodies Model base, so bound views and validators see every update. Some setters
 * cascade into others: setGb drives the finish button and the finalize flag, setScreen recomputes
 * the header, and setServerPath marks the server as set.
 */
package ru.selvotro.grossbuch.client.gui.wizards.mobile.models;

import com.jgoodies.binding.beans.Model;

import ru.selvotro.grossbuch.client.gui.wizards.common.models.GbItem;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

public class MobileModel extends Model {
	private GbItem gb = new GbItem();
	/**
	 * Every Boolean flag starts non-null, which matters because the validators unbox them with !
	 * and &&.
	 */
	private Boolean isFinalize = false;
	private Boolean isLocal = true;
	private String localPath;
	private String serverPath;
	
	/**
	 * Stays null until the constructor's setScreen call, so that first call counts as a change and
	 * builds the initial header.
	 */
	private Integer screen;
	
	private String addHeader = "";
	
	private Boolean showFinButton = false;
	private Boolean serverSet = false;
	
	
	public static final String PARAM_GB = "gb";
	public static final String PARAM_FINALIZE = "isFinalize";
	public static final String PARAM_LOCAL = "isLocal";	
	public static final String PARAM_LOCALPATH = "localPath";	
	public static final String PARAM_SERVERPATH = "serverPath";	
	public static final String PARAM_SCREEN = "screen";	
	public static final String PARAM_ADDHEADER = "addHeader";
	public static final String PARAM_SHOWFIN = "showFinButton";
	public static final String PARAM_SERVERSET = "serverSet";
	
	public static final int SCREEN_HELP = 1;
	public static final int SCREEN_GB = 2;
	public static final int SCREEN_SAVE_TYPE = 3;
	public static final int SCREEN_LOCAL_SAVE = 4;
	public static final int SCREEN_SERVER_SAVE = 5;
	
	public MobileModel(){
		super();
		// Goes through the setter rather than the field so the help-screen header is loaded and
		// announced.
		setScreen(SCREEN_HELP);
	}
	
	public GbItem getGb() {
		return gb;
	}
	

	public String getServerPath() {
		return serverPath;
	}

	public Boolean getIsFinalize() {
		return isFinalize;
	}
	
	public Boolean getIsLocal() {
		return isLocal;
	}

	public String getLocalPath() {
		return localPath;
	}
	
	public Integer getScreen() {
		return screen;
	}
	
	public void setGb(GbItem gb) {
		GbItem oldGb = getGb();
		this.gb = gb;
		firePropertyChange(PARAM_GB, oldGb, gb);
		// gb must be non-null, since equals is called on it. Any item unequal to a freshly built
		// GbItem counts as chosen; that shows the finish button and clears isFinalize, so a new
		// choice has to be finalized again.
		if(!gb.equals(new GbItem())){
			setShowFinButton(true);
			setIsFinalize(false);			
		} else {
			setShowFinButton(false);
		}
	}

	public void setIsFinalize(Boolean isFinalize) {
		Boolean oldIsFinalize = getIsFinalize();
		this.isFinalize = isFinalize;
		firePropertyChange(PARAM_FINALIZE, oldIsFinalize, isFinalize);
	}

	public void setIsLocal(Boolean isLocal) {
		Boolean oldIsLocal = getIsLocal();
		this.isLocal = isLocal;
		firePropertyChange(PARAM_LOCAL, oldIsLocal, isLocal);		
	}

	public void setLocalPath(String localPath) {
		String oldLocalPath = getLocalPath();
		this.localPath = localPath;
		firePropertyChange(PARAM_LOCALPATH, oldLocalPath, localPath);		
	}
	
	public void setScreen(Integer screen){
		Integer oldScreen = getScreen();
		this.screen = screen;
		firePropertyChange(PARAM_SCREEN, oldScreen, screen);
		// The header is rebuilt only on a real change, from null to a value or from one number to
		// another; going from 2 to 2 skips it. Once set, screen must not become null, or intValue
		// throws.
		if(oldScreen == null){
			if(screen != null){
				updateHeader();
			}			
		} else if(oldScreen.intValue() != screen.intValue()){
			updateHeader();
		}		
	}

	public void setServerPath(String serverPath) {
		String oldServerPath = getServerPath();
		this.serverPath = serverPath;
		firePropertyChange(PARAM_SERVERPATH, oldServerPath, serverPath);
		// A null path leaves serverSet as it was; this setter never resets it to false.
		if(serverPath != null){
			setServerSet(true);
		}
	}
	
	public Boolean getServerSet() {
		return serverSet;
	}

	public void setServerSet(Boolean serverSet) {
		Boolean oldServerSet = getServerSet();
		this.serverSet = serverSet;
		firePropertyChange(PARAM_SERVERSET, oldServerSet, serverSet);
	}

	public void setAddHeader(String addHeader) {
		String oldHeader = getAddHeader();
		this.addHeader = addHeader;
		firePropertyChange(PARAM_ADDHEADER, oldHeader, addHeader);
	}
	
	public void setShowFinButton(Boolean showFinButton) {
		Boolean oldShowFinButton = getShowFinButton();
		this.showFinButton = showFinButton;
		firePropertyChange(PARAM_SHOWFIN, oldShowFinButton, showFinButton);
	}

	private void updateHeader() {
		String header = "";
		// getScreen is unboxed here, so a null screen throws. A number outside 1 to 5 matches no
		// case and leaves the header as the empty string.
		switch (getScreen()) {
		case SCREEN_HELP:
			header = Helper
				.getMobileTextStringByKey("mobile.add.header.screen.1");
			break;
		case SCREEN_GB:
			header = Helper
			.getMobileTextStringByKey("mobile.add.header.screen.2");
			break;
		case SCREEN_SAVE_TYPE:
			header = Helper
				.getMobileTextStringByKey("mobile.add.header.screen.3");
			break;
		case SCREEN_LOCAL_SAVE:
			header = Helper
				.getMobileTextStringByKey("mobile.add.header.screen.4");
			break;
		case SCREEN_SERVER_SAVE:
			header = Helper
				.getMobileTextStringByKey("mobile.add.header.screen.5");
			break;
		}
		setAddHeader(header);
	}
	
	public String getAddHeader() {
		return addHeader;
	}
	
	public Boolean getShowFinButton() {
		return showFinButton;
	}
}
