/*
 * Hosts the operation wizard: a WizardHeader on top, a holder panel in the middle and the
 * ButtonModel's button panel below, all driven by one MainOperationModel. switchForm reads the
 * model's current operation and puts a fresh form for it into the holder, each form getting its
 * own form model built over that shared MainOperationModel and a reference back to this screen.
 * Forms report their validation through updateActions, which passes enable flags on to the
 * ButtonModel. The IClose given to the constructor goes only to the ButtonModel.
 */
package ru.selvotro.grossbuch.client.gui.wizards.operations.forms;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import ru.selvotro.grossbuch.client.gui.wizards.IClose;
import ru.selvotro.grossbuch.client.gui.wizards.formatters.CustomFloatFormatter;
import ru.selvotro.grossbuch.client.gui.wizards.operations.models.Constants;
import ru.selvotro.grossbuch.client.gui.wizards.operations.models.MainOperationModel;
import ru.selvotro.grossbuch.client.gui.wizards.operations.models.form.ButtonModel;
import ru.selvotro.grossbuch.client.gui.wizards.operations.models.form.HeaderModel;
import ru.selvotro.grossbuch.client.gui.wizards.operations.models.form.OperationItemSAForm;
import ru.selvotro.grossbuch.client.gui.wizards.operations.models.form.OperationTransferBankomat;
import ru.selvotro.grossbuch.client.gui.wizards.operations.models.form.OperationTransferBankomatBalance;
import ru.selvotro.grossbuch.client.gui.wizards.operations.models.form.OperationTransferCredit;
import ru.selvotro.grossbuch.client.gui.wizards.operations.models.form.OperationTransferDeposit;
import ru.selvotro.grossbuch.client.gui.wizards.operations.models.form.OperationTransferExchange;
import ru.selvotro.grossbuch.client.gui.wizards.operations.models.form.OperationTransferTransfer;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

public class MainScreen extends JPanel {

	private static final long serialVersionUID = 1L;

	// description of this class : main form where all forms will be working

	private WizardHeader wh; // header
	private MainOperationModel MoModel;
	private JPanel holder; // holder for form
	/**
	 * Supplies the header and the help text of the current operation.
	 */
	private HeaderModel hm;

	private ButtonModel bm;

	/**
	 * Constructor.
	 * 
	 * @param _model
	 */
	public MainScreen(MainOperationModel _model, IClose cls) {
		super();
		MoModel = _model;
		// Both models must exist before initComponents, since the header is built from hm and the
		// button panel comes from bm.
		hm = new HeaderModel(_model);
		bm = new ButtonModel(_model, cls);
		initComponents();
		// One growing 310DLU column between 4DLU margins; rows 2, 4 and 6 hold header, form holder
		// and buttons.
		FormLayout formlayout = new FormLayout(
				"FILL:4DLU:NONE,FILL:310DLU:GROW,FILL:4DLU:NONE",
				"CENTER:2DLU:NONE,FILL:P:NONE,CENTER:2DLU:NONE,[DEFAULT,350DLU]:GROW,CENTER:2DLU:NONE,CENTER:PREF:NONE,CENTER:2DLU:NONE");
		CellConstraints cc = new CellConstraints();
		setLayout(formlayout);
		add(wh, new CellConstraints(2, 2, 1, 1, CellConstraints.FILL,
				CellConstraints.FILL)); // header
		add(holder, cc.xy(2, 4)); // holder
		add(bm.getButtonPanel(), cc.xy(2, 6)); // buttons
		// Runs last, once the holder and the button model are in place, since the new form calls
		// updateActions while it is built.
		switchForm();
	}

	/**
	 * Method initComponents.
	 * 
	 */
	private void initComponents() {

		// BorderLayout puts the single added form in the centre so it fills the holder.
		holder = new JPanel();
		holder.setLayout(new BorderLayout());
		wh = new WizardHeader(this, hm);
	}

	/**
	 * Method updateActions. Realise enabling/disabling specific buttons
	 * 
	 * @param order
	 *            boolean[] values - enabling of the buttons
	 */
	public void updateActions(boolean[] order) {

		// Passes the flags through unchanged; their count and meaning are set by the calling form.
		bm.updateActions(order);

	}
	
	/**
	 * Method switchForm. Replaces the form in the holder according to
	 * the current operation
	 * 
	 */
	public void switchForm() {
		int formIndex = MoModel.getCurrentOperation();
		// Help text comes from the header model's current operation and is handed to whichever
		// form is built.
		String helpText = hm.getCurrentOpertation().getHelpOperation();
		switch (formIndex) {
		// Payment, income and balance all use FormSimple, each time with a new OperationItemSAForm
		// over MoModel.
		case Constants.OPERATION_TYPE_PAYMENT:
			// create this operation form
			FormSimple formSimple = new FormSimple(this, new OperationItemSAForm(
					MoModel), helpText);
			// remove existing form
			holder.removeAll();
			// set new
			holder.add(formSimple);
			// The new form is built before removeAll, and building it already updates the buttons;
			// paintAll repaints the holder at once.
			holder.paintAll(holder.getGraphics());
			break;
		case Constants.OPERATION_TYPE_INCOME:
			// create this operation form
			formSimple = new FormSimple(this, new OperationItemSAForm(
					MoModel), helpText);
			// remove existing form
			holder.removeAll();
			// set new
			holder.add(formSimple);
			holder.paintAll(holder.getGraphics());
			break;
		case Constants.OPERATION_TYPE_BALANCE:
			// create this operation form
			formSimple = new FormSimple(this, new OperationItemSAForm(
					MoModel), helpText);
			// remove existing form
			holder.removeAll();
			// set new
			holder.add(formSimple);
			holder.paintAll(holder.getGraphics());
			break;
		// Withdrawal, exchange and transfer use FormATM, each with its own form model; every
		// non-simple form gets a CustomFloatFormatter.
		case Constants.OPERATION_TYPE_WITHDRAW: {
			FormATM formATM = new FormATM(this,
					new OperationTransferBankomat(
							MoModel),  helpText, new CustomFloatFormatter());
			// remove existing form
			holder.removeAll();
			// set new
			holder.add(formATM);
			holder.paintAll(holder.getGraphics());
			break;
		}
		// Withdrawal to balance, loan payment and deposit payment use FormATMBalance with their
		// own form models.
		case Constants.OPERATION_TYPE_WITHDRAWBAL: {

			FormATMBalance formATMb = new FormATMBalance(this,
					new OperationTransferBankomatBalance(
							MoModel),  helpText, new CustomFloatFormatter());
			holder.removeAll();
			holder.add(formATMb);
			holder.paintAll(holder.getGraphics());
			break;
		}
		case Constants.OPERATION_TYPE_EXCHANGE: {

			FormATM formATM = new FormATM(this,
					new OperationTransferExchange(
							MoModel),  helpText, new CustomFloatFormatter());
			holder.removeAll();
			holder.add(formATM);
			holder.paintAll(holder.getGraphics());
			break;
		}
		case Constants.OPERATION_TYPE_TRANSFER: {

			FormATM formATM = new FormATM(this,
					new OperationTransferTransfer(
							MoModel),  helpText, new CustomFloatFormatter());
			holder.removeAll();
			holder.add(formATM);
			holder.paintAll(holder.getGraphics());
			break;
		}
		case Constants.OPERATION_TYPE_LOANPAYMENT: {

			FormATMBalance formATMb = new FormATMBalance(this,
					new OperationTransferCredit(
							MoModel),  helpText, new CustomFloatFormatter());
			holder.removeAll();
			holder.add(formATMb);
			holder.paintAll(holder.getGraphics());
			break;
		}
		case Constants.OPERATION_TYPE_DEPOSITPAYMENT: {

			FormATMBalance formATMb = new FormATMBalance(this,
					new OperationTransferDeposit(
							MoModel),  helpText, new CustomFloatFormatter());
			holder.removeAll();
			holder.add(formATMb);
			holder.paintAll(holder.getGraphics());
			break;
		}
		}
		// A value matching no case leaves the holder unchanged; the screen is still repainted and
		// passed to Helper.fitDialog after every switch.
		paint(getGraphics());
		Helper.fitDialog(this);
	}

}
