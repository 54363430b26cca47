/*
 * Connects an IUpdate back end to the update wizard window. Calls from the back end (type, info
 * text, progress, size, errors) are written into an UpdateMainModel or into the frame's progress
 * monitor. User actions in the wizard come back as model property changes, and propertyChange
 * turns them into IUpdate calls. showUpdateWizard must run before any method that touches the
 * frame, because the frame is only created there.
 */
package ru.selvotro.grossbuch.client.gui.wizards.update.imp;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JFrame;

import ru.selvotro.grossbuch.client.gui.update.GBCommonException;
import ru.selvotro.grossbuch.client.gui.update.GBListEmptyException;
import ru.selvotro.grossbuch.client.gui.update.IUpdate;
import ru.selvotro.grossbuch.client.gui.update.IUpdateWizard;
import ru.selvotro.grossbuch.client.gui.update.InternalException;
import ru.selvotro.grossbuch.client.gui.update.LoginOrPassIncorrectException;
import ru.selvotro.grossbuch.client.gui.update.NormalGrossbuchList;
import ru.selvotro.grossbuch.client.gui.wizards.update.UpdateWizardFrame;
import ru.selvotro.grossbuch.client.gui.wizards.update.model.UpdateMainModel;

public class UpdateWizardImp implements IUpdateWizard,PropertyChangeListener {
	private IUpdate updateImpl;
	private UpdateMainModel updateWizardModel;
	private UpdateWizardFrame updateWizard;
	// Конструктор класса, принимающий на вход действующую реализация IUpdate и создающий модель
	public UpdateWizardImp(IUpdate updateImpl) {
		this.updateImpl = updateImpl;
		this.updateWizardModel = new UpdateMainModel();
		this.updateWizardModel.addPropertyChangeListener(this);
	}
	@Override
	public void closeUpdateWizard() {
		updateWizard.appClose();
	}
	
	@Override
	public void setUpdateInfo(byte[] updateInfo) {
	}

	@Override
	public void setUpdateInfo(String updateInfo) {
		updateWizardModel.setVersionInfo(updateInfo);		
	}

	@Override
	public void setUpdateType(int updateType) {
		// Only TYPE_CRITICAL maps to true; any other value, e.g. TYPE_NORMAL, stores false.
		Boolean updateBoolType=(updateType==TYPE_CRITICAL);
		updateWizardModel.setUpdateType(updateBoolType);
	}

	@Override
	public void showUpdateWizard() {
		// Each call builds a new frame and replaces the previous reference.
		updateWizard=new UpdateWizardFrame(updateWizardModel);
		updateWizard.addWindowListener(new WizardCloseListener());
		// Window listeners receive windowClosing before this close operation exits the JVM, so
		// cancelUpdate runs first.
		updateWizard.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		updateWizard.appShow();
	}

	@Override
	public boolean isUpdateCanceled() {
		return this.updateWizard.getMainScreen().getMonitor().isCanceled();
	}

	@Override
	public void setUpdateError(GBCommonException ex) {
		// The monitor is closed with the error before the back end is told to cancel.
		this.updateWizard.getMainScreen().closeMonitorWidthException(ex);
		this.updateImpl.cancelUpdate();
	}

	@Override
	public void setUpdateProgress(int progress) {
		this.updateWizard.getMainScreen().getMonitor().setProgress(progress);
	}
	@Override
	public void setUpdateSize(int max) {
		this.updateWizard.getMainScreen().setMonitorUpdateSize(max);
	}
	/**
	 * Both callbacks cancel, so one window may trigger cancelUpdate more than once.
	 */
	public class WizardCloseListener extends WindowAdapter {
		@Override
		public void windowClosing(WindowEvent event) {
			// При закрытии окна снимается надобность в загрузке
			updateImpl.cancelUpdate();
		}
		@Override
		public void windowClosed(WindowEvent e) {
			// При закрытии окна снимается надобность в загрузке
			updateImpl.cancelUpdate();
		}
	}

	
	@Override
	public void propertyChange(PropertyChangeEvent pce) {
		// Dispatches on the property name, ignoring case. Events for other names match no branch
		// and do nothing, including the list properties this class sets itself.
		String propertyName=pce.getPropertyName();
		// Задана настройка дальнейшнего показа окна
		if (propertyName.equalsIgnoreCase(UpdateMainModel.PARAM_SHOW_NEXT_TIME)){
			updateImpl.setNeedToShow((Boolean) pce.getNewValue());
			updateWizard.appClose();
		}
		// С сервера запрашивается публичный список Гроссбухов
		else if(propertyName.equalsIgnoreCase(UpdateMainModel.PARAM_SGBLIST_ACTIVATED)){
			try {
				// Storing the list fires PARAM_SIMPLE_GBLIST on the model. On failure the list is
				// left as it was and only errorState records the cause, which fires no event.
				updateWizardModel.setSimpleGBList(updateImpl.getSimpleGrossbuchList());
			} catch (GBListEmptyException e) {
				updateWizardModel.setErrorState(UpdateMainModel.PARAM_MOD_EMPTYERROR);
			} catch (InternalException e) {
				updateWizardModel.setErrorState(UpdateMainModel.PARAM_MOD_DEATHERROR);
			}
		}
		// С сервера запрашивается список Гроссбухов по логину и паролю пользователя
		else if(propertyName.equalsIgnoreCase(UpdateMainModel.PARAM_NGBLIST_ACTIVATED)){
			try {
				// Uses the login and password already in the model, so they must be set before the
				// flag changes; a rejected login gives PARAM_MOD_ULERROR.
				NormalGrossbuchList normGB=updateImpl.getNormalGrossbuchList(updateWizardModel.getUserLogin(),updateWizardModel.getUserPassword());
				updateWizardModel.setNormalGBList(normGB);
			} catch (GBListEmptyException e) {
				updateWizardModel.setErrorState(UpdateMainModel.PARAM_MOD_EMPTYERROR);
			} catch (InternalException e) {
				updateWizardModel.setErrorState(UpdateMainModel.PARAM_MOD_DEATHERROR);
			} catch (LoginOrPassIncorrectException e) {
				updateWizardModel.setErrorState(UpdateMainModel.PARAM_MOD_ULERROR);
			}
			
		}
		// С сервера запрашивается обновление
		else if(propertyName.equalsIgnoreCase(UpdateMainModel.PARAM_LOAD_ACTIVATED)){
			// The model fires this name only when the flag is set to true.
			updateImpl.executeUpdate();
		}
		
	}
}
