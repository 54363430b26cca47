/*
 * Builds the client's wizard and viewer dialogs through static methods. Each method except the
 * calculator entry passes Application.getInstance() as the owner, together with a model chosen for
 * that wizard. The model is either new and empty, supplied by the caller, built by MOMBuilder, or
 * filled here first, as in the proxy, Gb, budget-edit and currency methods. The factory holds no
 * fields. Shared state is read only through the Application, EnvEngine and CalcComponent
 * getInstance calls, and each dialog is returned to the caller as built.
 */
package ru.selvotro.grossbuch.client.gui.wizards;

import javax.swing.JDialog;

import ru.selvotro.grossbuch.client.envs.EnvEngine;
import ru.selvotro.grossbuch.client.gui.dialogs.calc.CalcComponent;
import ru.selvotro.grossbuch.client.gui.gb.view.GbViewDialog;
import ru.selvotro.grossbuch.client.gui.wizards.accounts.AccountWizardDialog;
import ru.selvotro.grossbuch.client.gui.wizards.accounts.edit.AccountEditWizardDialog;
import ru.selvotro.grossbuch.client.gui.wizards.accounts.edit.models.AccountEditModel;
import ru.selvotro.grossbuch.client.gui.wizards.budgets.BudgetWizardDialog;
import ru.selvotro.grossbuch.client.gui.wizards.budgets.models.BudgetCreationModel;
import ru.selvotro.grossbuch.client.gui.wizards.categories.CategoryWizardDialog;
import ru.selvotro.grossbuch.client.gui.wizards.categories.models.CategoryCreationModel;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.GbItem;
import ru.selvotro.grossbuch.client.gui.wizards.finalize.FinalizeWizardDialog;
import ru.selvotro.grossbuch.client.gui.wizards.finalize.models.FinalizeModel;
import ru.selvotro.grossbuch.client.gui.wizards.fullrep.FullReportWizardDialog;
import ru.selvotro.grossbuch.client.gui.wizards.fullrep.models.MainFullReportModel;
import ru.selvotro.grossbuch.client.gui.wizards.gbcurrency.GBCurrencyWizardDialog;
import ru.selvotro.grossbuch.client.gui.wizards.gbcurrency.models.GBCurrencyAddModel;
import ru.selvotro.grossbuch.client.gui.wizards.gbs.GbWizardDialog;
import ru.selvotro.grossbuch.client.gui.wizards.gbs.models.MainGbModel;
import ru.selvotro.grossbuch.client.gui.wizards.gbs.models.OperationType;
import ru.selvotro.grossbuch.client.gui.wizards.mhelp.MHelpWizardDialog;
import ru.selvotro.grossbuch.client.gui.wizards.mobile.MobileWizardDialog;
import ru.selvotro.grossbuch.client.gui.wizards.mobile.models.MobileModel;
import ru.selvotro.grossbuch.client.gui.wizards.operations.builders.MOMBuilder;
import ru.selvotro.grossbuch.client.gui.wizards.operations.forms.OperationWizardDialog;
import ru.selvotro.grossbuch.client.gui.wizards.operations.models.MainOperationModelBase;
import ru.selvotro.grossbuch.client.gui.wizards.proxy.ProxyWizardDialog;
import ru.selvotro.grossbuch.client.gui.wizards.proxy.models.MainProxyModel;
import ru.selvotro.grossbuch.client.gui.wizards.pw.PwWizardDialog;
import ru.selvotro.grossbuch.client.gui.wizards.pw.models.MainPwModel;
import ru.selvotro.grossbuch.client.gui.wizards.users.UserWizardDialog;
import ru.selvotro.grossbuch.client.gui.wizards.version.VersionWizardDialog;
import ru.selvotro.grossbuch.gui.Application;
import ru.selvotro.grossbuch2.gui.bodys.budget.BudgetSaveModelWrapper;

/**
 * Static entry points for the wizard dialogs. Each call builds a new dialog owned by the main
 * application frame, so no dialog is reused between calls.
 */
public class WizardFactory {

	/**
	 * A new MainFullReportModel is made on every call, so report choices from an earlier dialog
	 * never reach this one.
	 */
	public static JDialog getFullReportWizard() {

		return new FullReportWizardDialog(
				Application.getInstance(),
				new MainFullReportModel()
		);

	}

	/**
	 * Unlike the other entries this creates and returns nothing: it shows the shared calculator
	 * instance, so repeated calls bring up the same component.
	 */
	public static void getCalculatorWizard() {
		// This is the only entry that passes no owner; the calculator is not tied to
		// Application.getInstance() by this call.
		CalcComponent.getInstance().setVisible(true);
	}

	/**
	 * Like the report wizard, this starts from a new FinalizeModel on each call rather than from
	 * any shared state.
	 */
	public static JDialog getFinalizeWizard() {

		return new FinalizeWizardDialog(
				Application.getInstance(),
				new FinalizeModel()
		);

	}

	/**
	 * AccountWizardDialog is modal and makes itself visible in its constructor, so this call
	 * blocks until the wizard is closed or hidden, and the returned dialog has already finished.
	 */
	public static JDialog getAccountWizard() {

		return new AccountWizardDialog(
				Application.getInstance()
		);

	}

	/**
	 * Each call gets a new MobileModel; the help dialog below takes no model at all, only the
	 * owner.
	 */
	public static JDialog getMobiletWizard() {

		return new MobileWizardDialog(
				Application.getInstance(),
				new MobileModel()
		);

	}

	public static JDialog getMobileHelpWizard() {

		return new MHelpWizardDialog(
				Application.getInstance()
		);

	}

	/**
	 * No model is handed in, so whatever the user wizard collects has to be kept by
	 * UserWizardDialog itself.
	 */
	public static JDialog getNewUserWizard() {

		return new UserWizardDialog(
				Application.getInstance()
		);

	}

	/**
	 * The caller's AccountEditModel object itself is passed on, not a copy, so the caller must
	 * build and fill it before calling.
	 */
	public static JDialog getEditAccountWizard(AccountEditModel _model) {

		return new AccountEditWizardDialog(
				Application.getInstance(),
				_model
		);

	}

	/**
	 * As with account editing, the caller supplies and owns the CategoryCreationModel; the factory
	 * neither checks it for null nor fills it.
	 */
	public static JDialog getCategoryCreateWizard(CategoryCreationModel _model) {

		return new CategoryWizardDialog(
				Application.getInstance(),
				_model
		);

	}

	/**
	 * All operation and planning wizards share OperationWizardDialog with the same parent; the
	 * only difference between these methods is the model MOMBuilder returns, which sets create,
	 * edit, clone or planning mode and any account, sub-account or category binding.
	 */
	public static JDialog getOperationTemplatesCreateWizard() {

		return new OperationWizardDialog(
				Application.getInstance(),
				MOMBuilder.getOperationCreateModel()
		);

	}

	/**
	 * This differs from the method above only in passing comment to the one-argument
	 * getOperationCreateModel overload.
	 */
	public static JDialog getOperationTemplatesCreateCommentWizard(String comment) {

		return new OperationWizardDialog(
				Application.getInstance(),
				MOMBuilder.getOperationCreateModel(comment)
		);

	}

	/**
	 * account, idGB and gbUID go to MOMBuilder unchanged; nothing here checks for a null or empty
	 * array or a null gbUID.
	 */
	public static JDialog getOperationAccountTemplatesCreateWizard(String[] account, int idGB, String gbUID) {

		return new OperationWizardDialog(
				Application.getInstance(),
				MOMBuilder.getOperationCreateModelForAccount(account, idGB, gbUID)
		);

	}

	/**
	 * This takes the same arguments as the account variant but asks MOMBuilder for the sub-account
	 * model instead.
	 */
	public static JDialog getOperationSubAccountTemplatesCreateWizard(String[] account, int idGB, String gbUID) {

		return new OperationWizardDialog(
				Application.getInstance(),
				MOMBuilder.getOperationCreateModelForSubAccount(account, idGB, gbUID)
		);

	}
	
	/**
	 * Unlike the account variants, this also forwards type together with the category binding.
	 */
	public static JDialog getOperationCategoryTemplatesCreateWizard(String[] category, int idGB, String gbUID, int type) {

		return new OperationWizardDialog(
				Application.getInstance(),
				MOMBuilder.getOperationCreateModelForCategory(category, idGB, gbUID, type)
		);

	}

	/**
	 * The argument order changes here: the factory takes (_model, idGB, type), but MOMBuilder
	 * takes (idGB, _model, type). The same holds in every edit and clone method below, so keep the
	 * swap when adding one.
	 */
	public static JDialog getOperationTemplatesEditWizard(MainOperationModelBase _model, int idGB, int type) {

		return new OperationWizardDialog(
				Application.getInstance(),
				MOMBuilder.getOperationEditModel(idGB, _model, type)
		);

	}

	public static JDialog getOperationTemplatesEditCategoryWizard(MainOperationModelBase _model, int idGB, int type) {

		return new OperationWizardDialog(
				Application.getInstance(),
				MOMBuilder.getOperationCategoryEditModel(idGB, _model, type)
		);

	}

	public static JDialog getOperationTemplatesEditAccountWizard(MainOperationModelBase _model, int idGB, int type) {

		return new OperationWizardDialog(
				Application.getInstance(),
				MOMBuilder.getOperationAccountEditModel(idGB, _model, type)
		);

	}

	/**
	 * Clone methods pass the same three values as their edit counterparts; only the MOMBuilder
	 * method differs.
	 */
	public static JDialog getOperationTemplatesCloneWizard(MainOperationModelBase _model, int idGB, int type) {

		return new OperationWizardDialog(
				Application.getInstance(),
				MOMBuilder.getOperationCloneModel(idGB, _model, type)
		);

	}

	public static JDialog getOperationTemplatesCloneCategoryWizard(MainOperationModelBase _model, int idGB, int type) {

		return new OperationWizardDialog(
				Application.getInstance(),
				MOMBuilder.getOperationCategoryCloneModel(idGB, _model, type)
		);

	}

	public static JDialog getOperationTemplatesCloneAccountWizard(MainOperationModelBase _model, int idGB, int type) {

		return new OperationWizardDialog(
				Application.getInstance(),
				MOMBuilder.getOperationAccountCloneModel(idGB, _model, type)
		);

	}

	/**
	 * Planning creation takes no arguments, whereas the plan edit and clone methods further down
	 * need a model and idGB.
	 */
	public static JDialog getPlanTemplatesCreationWizard() {

		return new OperationWizardDialog(
				Application.getInstance(),
				MOMBuilder.getPlainigCreatorModel()
		);

	}

	public static JDialog getProxyWizard() {

		// The current and the Old fields are loaded from the same EnvEngine values, so the model
		// starts unchanged and holds a copy of the settings as they were before editing.
		MainProxyModel mpm = new MainProxyModel();
		// EnvEngine.getInstance() is looked up again on every line, and the same five getters are
		// read in two passes.
		mpm.setProxyExists(EnvEngine.getInstance().isProxyExists());
		mpm.setProxyHost(EnvEngine.getInstance().getProxyHost());
		mpm.setProxyPort(EnvEngine.getInstance().getProxyPort());
		mpm.setProxyUser(EnvEngine.getInstance().getProxyUser());
		mpm.setProxyPassword(EnvEngine.getInstance().getProxyPassword());
		// The Old group repeats the five getters in the same order as the group above, so any new
		// proxy setting needs a setter in both groups to keep the pair in step.
		mpm.setProxyOldExists(EnvEngine.getInstance().isProxyExists());
		mpm.setProxyOldHost(EnvEngine.getInstance().getProxyHost());
		mpm.setProxyOldPort(EnvEngine.getInstance().getProxyPort());
		mpm.setProxyOldUser(EnvEngine.getInstance().getProxyUser());
		mpm.setProxyOldPassword(EnvEngine.getInstance().getProxyPassword());

		// The dialog gets the model object filled here; no other reference to mpm is kept by the
		// factory.
		return new ProxyWizardDialog(
				Application.getInstance(),
				mpm
		);

	}

	/**
	 * The password model starts blank; unlike the proxy wizard, nothing is preloaded from
	 * EnvEngine.
	 */
	public static JDialog getPwChangeWizard() {

		return new PwWizardDialog(
				Application.getInstance(),
				new MainPwModel()
		);

	}

	/**
	 * inVersionData is passed through unread; the factory neither parses nor checks it, so null
	 * reaches the dialog as null.
	 */
	public static JDialog getVersionChangeWizard(String inVersionData) {

		return new VersionWizardDialog(
				Application.getInstance(),
				inVersionData
		);

	}

	/**
	 * GbViewDialog comes from the gb.view package, not the wizards, but it is built the same way
	 * with only the owner.
	 */
	public static JDialog getGbViewr() {

		return new GbViewDialog(
				Application.getInstance()
		);

	}

	/**
	 * Plan edit and clone pass no type, unlike the operation edit and clone methods; MOMBuilder
	 * receives only idGB and the model, again in swapped order.
	 */
	public static JDialog getPlanEditWizard(MainOperationModelBase _model, int idGB) {

		return new OperationWizardDialog(
				Application.getInstance(),
				MOMBuilder.getPlaningEditModel(idGB, _model)
		);

	}

	public static JDialog getPlanCloneWizard(MainOperationModelBase _model, int idGB) {

		return new OperationWizardDialog(
				Application.getInstance(),
				MOMBuilder.getPlaningCloneModel(idGB, _model)
		);

	}

	/**
	 * The Gb wizards below differ only in the OperationType set on the model; each starts from a
	 * new empty GbItem, so no previously chosen item is carried into the dialog.
	 */
	public static JDialog getGbCreateWizard() {

		OperationType ot = OperationType.getCreateOT();
		MainGbModel mgb = new MainGbModel();
		// The item is set before the type, but both setters run before the dialog is built, so the
		// dialog always sees a model with both filled.
		mgb.setGb(new GbItem());
		mgb.setType(ot);

		return new GbWizardDialog(
				Application.getInstance(),
				mgb
		);

	}

	/**
	 * Because every Gb method builds its own empty GbItem and takes no arguments, a caller cannot
	 * preselect the item to delete, clone or import.
	 */
	public static JDialog getGbDeleteWizard() {

		OperationType ot = OperationType.getDeleteOT();
		MainGbModel mgb = new MainGbModel();
		mgb.setGb(new GbItem());
		mgb.setType(ot);

		return new GbWizardDialog(
				Application.getInstance(),
				mgb
		);

	}

	public static JDialog getGbCloneWizard() {

		OperationType ot = OperationType.getCloneOT();
		MainGbModel mgb = new MainGbModel();
		mgb.setGb(new GbItem());
		mgb.setType(ot);

		return new GbWizardDialog(
				Application.getInstance(),
				mgb
		);

	}

	public static JDialog getGbImportWizard() {

		OperationType ot = OperationType.getImportOT();
		MainGbModel mgb = new MainGbModel();
		mgb.setGb(new GbItem());
		mgb.setType(ot);

		return new GbWizardDialog(
				Application.getInstance(),
				mgb
		);

	}

	public static JDialog getGbAppendWizard() {

		OperationType ot = OperationType.getAddOT();
		MainGbModel mgb = new MainGbModel();
		mgb.setGb(new GbItem());
		mgb.setType(ot);

		return new GbWizardDialog(
				Application.getInstance(),
				mgb
		);

	}

	public static JDialog getGbFixWizard() {

		OperationType ot = OperationType.getFixeOT();
		MainGbModel mgb = new MainGbModel();
		mgb.setGb(new GbItem());
		mgb.setType(ot);

		return new GbWizardDialog(
				Application.getInstance(),
				mgb
		);

	}

	public static JDialog getGbCleanWizard() {

		OperationType ot = OperationType.getCleanOT();
		MainGbModel mgb = new MainGbModel();
		mgb.setGb(new GbItem());
		mgb.setType(ot);

		return new GbWizardDialog(
				Application.getInstance(),
				mgb
		);

	}

	/**
	 * Creation hands a bare BudgetSaveModelWrapper to BudgetWizardDialog, while editing passes a
	 * BudgetCreationModel. The dialog therefore has to accept both types.
	 */
	public static JDialog getBudgetTemplatesCreationWizard() {

		BudgetSaveModelWrapper bsm = new BudgetSaveModelWrapper();

		return new BudgetWizardDialog(
				Application.getInstance(),
				bsm
		);

	}

	/**
	 * mod is the caller's wrapper object itself, and id and creationDate are copied into the new
	 * model without any check.
	 */
	public static JDialog getBudgetTemplatesEditWizard(BudgetSaveModelWrapper mod, int id, long creationDate) {

		// Editing wraps the saved budget in a BudgetCreationModel that keeps id and creationDate,
		// and presets state 3, whereas creation hands the bare wrapper to the dialog.
		BudgetCreationModel model = new BudgetCreationModel(mod, 0.0f, id, creationDate);
		// The state is set after construction, so whatever state the constructor leaves is
		// replaced with STATE_EDIT before the dialog receives the model.
		model.setCurrState(BudgetCreationModel.STATE_EDIT);

		return new BudgetWizardDialog(
				Application.getInstance(),
				model
		);

	}

	public static JDialog getCurrencyAddWizard() {

		// A new GBCurrencyAddModel is made per call, so currency choices from an earlier dialog do
		// not carry over.
		GBCurrencyAddModel gbcam = new GBCurrencyAddModel();
		// The currency model gets a new empty GbItem rather than being left without one.
		gbcam.setGrossBuch(new GbItem());

		return new GBCurrencyWizardDialog(
				Application.getInstance(), gbcam
		);

	}

}
