/*
 * Collects the deviations found during one check pass as repair actions and tracks the highest
 * severity among them, then runs the repair branch that severity selects. addError finds the
 * validation entry whose type matches and raises the severity from its status. It also records an
 * action or notification key named by that entry. execute runs only the actions of the kinds the
 * chosen branch asks for. Each branch publishes a duplicate of the shared static template, with
 * its state set, to observers, so setDataDescrIbject must be called before execute reaches a
 * branch.
 */
package ru.selvotro.grossbuch.client.fstructure.validation;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.logging.Logger;

import org.apache.commons.configuration.HierarchicalConfiguration;

import ru.selvotro.grossbuch.client.fstructure.actions.IAction;
import ru.selvotro.grossbuch.client.fstructure.actions.ImplActionBackup;
import ru.selvotro.grossbuch.client.fstructure.actions.ImplActionDelete;
import ru.selvotro.grossbuch.client.fstructure.actions.ImplActionReinstall;
import ru.selvotro.grossbuch.client.fstructure.actions.ImplActionReload;
import ru.selvotro.grossbuch.client.fstructure.errorprc.IerrorPrcData;

public class ErrorHolder extends Observable {

	private static Logger log = Logger.getLogger(ErrorHolder.class.getName());

	/**
	 * объект-образец для журналирования статуса
	 */
	private static IerrorPrcData dataDescObject;

	/**
	 * Order matters: setState keeps the maximum, so a higher number overrides a lower one and
	 * alone decides the branch in execute.
	 */
	public static final int STATE_DELETE = 1; // удаляем инвалидные данные

	public static final int STATE_RELOAD = 2; // обновляем данные

	public static final int STATE_BACKUP = 3; // выбираем версию из архива и обновляем через ее

	public static final int STATE_REINSTALL = 4; // переустнавливаем приложение

	public static final int STATE_FATAL = 5; // делать дальнейщие попытки бесполезно.

	/**
	 * параметр говорит о том были ли обнаружены отклонения в структуре файловой системы
	 */
	private boolean hasErrors = false;

	/**
	 * Максимальный уровень серьёзности обнаруженных отклонений
	 */
	private int fatalityState = 0;
	/**
	 * Список действий для исправления обнаруженных ошибок
	 */
	private final ArrayList<IAction> errors = new ArrayList<IAction>();

	/**
	 * Keys of notify-type validations, each held once; the flag next to it lets hasNotificationKey
	 * answer false without searching.
	 */
	private final ArrayList<String> notifications = new ArrayList<String>();
	private boolean hasNotifications = false;

	/**
	 * Must run before each check pass, or actions and severity from the previous pass would be
	 * executed again.
	 */
	public void reset() {
		hasErrors = false;
		fatalityState = 0;
		errors.clear();
		notifications.clear();
		hasNotifications = false;
	}

	/**
	 * Searches the validation children of the node where the deviation was found for the first one
	 * whose type attribute equals pType, ignoring case. If none matches, nothing is recorded, not
	 * even severity. The file list is used only by delete actions; the checker passes null for
	 * absent-file and wrong-count cases.
	 */
	public void addError( final HierarchicalConfiguration rootHConfig, final File inspectedFile, final ArrayList<File> pAlienFiles, final String pType) {

		final List<HierarchicalConfiguration> validations = rootHConfig.configurationsAt("validation");
		HierarchicalConfiguration hConfig = null;
		// получаем параметры validation-а
		boolean searchResult=false;
		for (Iterator<HierarchicalConfiguration> iterator = validations.iterator(); iterator.hasNext();) {
			hConfig=iterator.next();
			final String type=hConfig.getString("[@type]");

			if (type.equalsIgnoreCase(pType)) {
				searchResult=true;
				break;				
			}			
		}

		if (searchResult) {
			// The status raises the severity even when the action name matches none of the
			// branches below.
			setState(hConfig.getInt("status"));
			final String currAction = hConfig.getString("action");
			log.fine("action = " + currAction);
			if (currAction.equalsIgnoreCase(IAction.DELETE)) {
				// удаляем
				errors.add(new ImplActionDelete(pAlienFiles));
			} else if (currAction.equalsIgnoreCase(IAction.BACKUP)) {
				// восстаналиваем из архива
				errors.add(new ImplActionBackup(inspectedFile));
			} else if (currAction.equalsIgnoreCase(IAction.RELOAD)) {
				// перезагружаем данные
				errors.add(new ImplActionReload(hConfig, inspectedFile));
			} else if (currAction.equalsIgnoreCase(IAction.REINSTALL)) {
				// откатываемся при помощи переустновки приложения
				
				errors.add(new ImplActionReinstall(inspectedFile));
			} else if (currAction.equalsIgnoreCase(IAction.NOTIFY)) {
				// ставим нотификатор
				final String nKey = hConfig.getString("notificationKey");
				// A null key or one already held is skipped, which keeps the list free of
				// duplicates.
				if (nKey != null && !notifications.contains(nKey)) {
					hasNotifications = true;
					notifications.add(nKey);
				}
			}
		}
	}

	/**
	 * Does nothing unless setState saw a positive status. Only the highest severity picks the
	 * branch: with delete and reload actions recorded, severity 2 runs both, but at severity 3
	 * only backup runs, falling back to reinstall if it fails.
	 */
	public void execute() {
		if (!hasErrors) {
			return;
		}

		switch (fatalityState) {
		case STATE_DELETE:
			execDelete();
			break;
		case STATE_RELOAD:
			execDelete();
			execReload();
			break;
		case STATE_BACKUP:
			if (!execBackup()) {
				execReinstall();
			}
			break;
		case STATE_REINSTALL:
			execReinstall();
			break;
		case STATE_FATAL:
			execFatal();
			break;
		default:
			// Severity 0 or an unknown value runs nothing.
			break;
		}
	}

	private void execDelete() {
		final IerrorPrcData logLocDataObj = dataDescObject.duplicate();
		logLocDataObj.setErrType(STATE_DELETE);
		shautLaud(logLocDataObj);
		// --- execute delete errors
		for (int i = 0; i < errors.size(); i++) {
			final IAction currAction = errors.get(i);
			if (currAction instanceof ImplActionDelete) {
				currAction.execute();
			}
		}
	}

	private void execReload() {
		final IerrorPrcData logLocDataObj = dataDescObject.duplicate();
		logLocDataObj.setErrType(STATE_RELOAD);
		shautLaud(logLocDataObj);
		// --- execute reload errors
		for (int i = 0; i < errors.size(); i++) {
			final IAction currAction = errors.get(i);
			if (currAction instanceof ImplActionReload) {
				currAction.execute();
			}
		}
	}

	/**
	 * Выполняет первое действие восстановления из архива
	 * @return true, если восстановление из архива прошло успешно
	 */
	private boolean execBackup() {
		boolean backupSuccessFinished = false;
		// Only the first backup action is tried, and the loop stops after it whether or not it
		// succeeded. If none was recorded, false is returned and execute falls back to reinstall.
		for (int i = 0; i < errors.size(); i++) {
			final IAction currAction = errors.get(i);
			if (currAction instanceof ImplActionBackup) {
				currAction.execute(); // execute backup action
				backupSuccessFinished = ((ImplActionBackup) currAction).isSucceed();
				if (backupSuccessFinished) {

					final IerrorPrcData logLocDataObj = dataDescObject.duplicate();
					// A successful backup is reported with type BACKUP, together with the backup
					// file date. A failed one sends no notice here.
					logLocDataObj.setErrType(STATE_BACKUP);
					logLocDataObj.setBUDate(((ImplActionBackup) currAction).getBackupFileDate());
					shautLaud(logLocDataObj);
				}
				break;
			}
		}
		return backupSuccessFinished;
	}

	private void execReinstall() {
		final IerrorPrcData logLocDataObj = dataDescObject.duplicate();
		logLocDataObj.setErrType(STATE_REINSTALL);
		shautLaud(logLocDataObj);
		// --- execute reinstall errors
		for (int i = 0; i < errors.size(); i++) {
			final IAction currAction = errors.get(i);
			if (currAction instanceof ImplActionReinstall) {
				currAction.execute();
				break;
			}
		}
	}

	private void execFatal() {
		final IerrorPrcData logLocDataObj = dataDescObject.duplicate();
		logLocDataObj.setErrType(STATE_FATAL);
		shautLaud(logLocDataObj);
	}

	public boolean isHasErrors() {
		return hasErrors;
	}

	public void setHasErrors(final boolean pHasDifferences) {
		this.hasErrors = pHasDifferences;
	}

	public ArrayList<IAction> getErrors() {
		return errors;
	}

	public int getFatalityState() {
		return fatalityState;
	}


	/**
	 * A status of zero or less leaves hasErrors unchanged, and severity only rises: statuses 2, 4,
	 * 1 leave 4.
	 */
	public void setState(final int pState) {
		if (pState > 0) {
			setHasErrors(true);
		}

		if (fatalityState < pState) {
			fatalityState = pState;
		}
	}

	private void shautLaud(final IerrorPrcData pObj) {
		// Observable sends nothing unless setChanged is called first.
		setChanged();
		notifyObservers(pObj);
	}

	/**
	 * функция обнавления объекта для журналирования
	 */
	public static void setDataDescrIbject(final IerrorPrcData pObj) {
		dataDescObject = pObj;
	}

	public boolean isHasNotifications() {
		return hasNotifications;
	}

	/**
	 * Returns false for every key when the current pass recorded no notification.
	 */
	public boolean hasNotificationKey(final String pNotificationKey) {
		return hasNotifications && notifications.contains(pNotificationKey);
	}

}
