/*
 * Builds the form where the user picks a grossbuch, a report period, a destination folder, an
 * export format and a currency, and binds each control to a property of the shared
 * MainFullReportModel. Each change flows from a control into the model through a PropertyAdapter
 * or a listener. SimpleFormModel then runs FormValidator over the whole model and shows the result
 * in the info pane. Choosing a grossbuch refills the currency list with that book's currencies and
 * reselects the base currency. initComponents must run before the layout code, because it creates
 * every control the layout adds.
 */
package ru.selvotro.grossbuch.client.gui.wizards.fullrep;

import com.jgoodies.binding.PresentationModel;
import com.jgoodies.binding.adapter.BasicComponentFactory;
import com.jgoodies.binding.adapter.ComboBoxAdapter;
import com.jgoodies.binding.beans.PropertyAdapter;
import com.jgoodies.binding.list.ArrayListModel;
import com.jgoodies.binding.list.SelectionInList;
import com.jgoodies.binding.value.ValueModel;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.ValidationResultModel;
import com.jgoodies.validation.util.DefaultValidationResultModel;
import com.jgoodies.validation.view.ValidationResultViewFactory;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.filechooser.FileFilter;

import net.sf.nachocalendar.CalendarFactory;
import net.sf.nachocalendar.components.DateField;

import ru.selvotro.grossbuch.client.database.objects.CurrencyConfig;
import ru.selvotro.grossbuch.client.database.objects.CurrencyItem;
import ru.selvotro.grossbuch.client.envs.EnvEngine;
import ru.selvotro.grossbuch.client.gui.wizards.ComponentFactoryManager;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.GbItem;
import ru.selvotro.grossbuch.client.gui.wizards.fullrep.models.ExportTypeItem;
import ru.selvotro.grossbuch.client.gui.wizards.fullrep.models.MainFullReportModel;
import ru.selvotro.grossbuch.client.gui.wizards.fullrep.validators.FormValidator;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

public class FormFullReport extends JPanel {

	private static final long serialVersionUID = 1L;
	private DateField periodStartDate;
	private DateField periodEndDate;
	private JComboBox gbs;
	private JComboBox typeList;
	private JTextField destination;
	private JButton destinationButton;
	private FormFullReport self;
	private JComponent errorReportPane;
	private JEditorPane helpPane;
	private MainFullReportModel model;
	private JComboBox currencyList;
	private SelectionInList currencySelectionInList;
	
	/**
	 * Read once, at construction. It decides both whether initComponents creates helpPane and
	 * whether the constructor adds it, so the two checks stay in step.
	 */
	private boolean helpPanel = EnvEngine.getInstance().isHelpInDialogVisible();

	public FormFullReport(MainFullReportModel _model) {
		model = _model;
		// Every field used by the add calls below is created here, so this call must come first or
		// add would receive null.
		initComponents();

		CellConstraints cc = new CellConstraints();
		// Nine columns: labels span columns 1–2, the first input sits in column 4, a second label
		// in 6–7 and a second input in 8. Odd rows 1–7 hold the inputs, row 9 is the 40DLU info
		// pane and row 11 grows to take the optional help pane.
		FormLayout formLayout = new FormLayout(
						"2DLU,LEFT:70DLU:NONE,2DLU,LEFT:65DLU:GROW,4DLU,LEFT:80DLU:NONE,2DLU,LEFT:65DLU:GROW,2DLU",
						"CENTER:13DLU:NONE,CENTER:3DLU:NONE,CENTER:13DLU:NONE,CENTER:3DLU:NONE,"
								+ "CENTER:13DLU:NONE,CENTER:3DLU:NONE,CENTER:13DLU:NONE,"
								+ "CENTER:4DLU:NONE,CENTER:40DLU:NONE,CENTER:4DLU:NONE,"
								+ "[DEFAULT,66DLU]:GROW,FILL:2DLU:NONE");

		setLayout(formLayout);
		add(new JLabel(Helper.getFullReportTextStringByKey
				("lebel.grossbuch")), cc.xyw(1, 1, 2,
				CellConstraints.FILL, CellConstraints.FILL));

		add(gbs, cc.xyw(4, 1, 5, CellConstraints.FILL,
				CellConstraints.FILL));
		add(new JLabel(Helper.getFullReportTextStringByKey
				("lebel.start")), cc.xyw(1, 3, 2,
				CellConstraints.FILL, CellConstraints.FILL));

		add(periodStartDate, cc.xy(4, 3, CellConstraints.FILL,
				CellConstraints.FILL));
		add(new JLabel(Helper.getFullReportTextStringByKey
				("lebel.end")), cc.xyw(6, 3, 2,
				CellConstraints.FILL, CellConstraints.FILL));

		add(periodEndDate, cc.xy(8, 3, CellConstraints.FILL,
				CellConstraints.FILL));
		add(new JLabel(Helper.getFullReportTextStringByKey
				("lebel.folder")), cc.xyw(1, 5, 2,
				CellConstraints.FILL, CellConstraints.FILL));

		// The path field spans columns 4–6, leaving column 8 for the folder chooser button.
		add(destination, cc.xyw(4, 5, 3, CellConstraints.FILL,
				CellConstraints.FILL));

		add(destinationButton, cc.xy(8, 5, CellConstraints.FILL,
				CellConstraints.FILL));
		add(new JLabel(Helper.getFullReportTextStringByKey
				("lebel.format")), cc.xyw(1, 7, 2,
				CellConstraints.FILL, CellConstraints.FILL));

		add(typeList, cc.xy(4, 7, CellConstraints.FILL,
				CellConstraints.FILL));
		add(new JLabel(Helper.getFullReportTextStringByKey
				("report.title.report.currency")), cc.xyw(6, 7, 2,
				CellConstraints.FILL, CellConstraints.FILL));

		add(currencyList, cc.xy(8, 7, CellConstraints.FILL,
				CellConstraints.FILL));
		JScrollPane errorScrollPane = new JScrollPane(errorReportPane);
		TitledBorder tb = BorderFactory
				.createTitledBorder(Helper.getFullReportTextStringByKey
						("lebel.info"));
		tb.setBorder(BorderFactory.createLineBorder(java.awt.Color.GRAY));
		tb.setTitleColor(java.awt.Color.BLACK);
		tb.setTitleFont(new JLabel().getFont());
		tb.setTitleJustification(TitledBorder.CENTER);
		errorScrollPane.setBorder(tb);
		// The info pane spans all nine columns, and its content is refreshed by SimpleFormModel's
		// validation.
		add(errorScrollPane, cc.xywh(1, 9, 9, 1));
		if (helpPanel) {
			JScrollPane jscrollpane1 = new JScrollPane();
			jscrollpane1.setViewportView(helpPane);
			jscrollpane1
					.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
			jscrollpane1
					.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			add(jscrollpane1, cc.xywh(1, 11, 9, 1,
					CellConstraints.FILL, CellConstraints.FILL));
		}
		// Kept so the inner ChooseFileButton can pass this panel as the parent of the file
		// chooser.
		self = this;
	}

	private void initComponents() {

		periodStartDate = CalendarFactory.createDateField();
		periodEndDate = CalendarFactory.createDateField();
		// The model takes the fields' initial dates before SimpleFormModel is built, so its first
		// validation already sees them.
		model.setPeriodStart((Date)(periodStartDate.getValue()));
		model.setPeriodEnd((Date)(periodEndDate.getValue()));
		
		SimpleFormModel sm = new SimpleFormModel(model);
		// observeChanges is true, so the adapter tracks the model's periodStart property.
		// DateConnector pushes each date-field change into it, but model changes are not copied
		// back to the field.
		PropertyAdapter<MainFullReportModel> gbStartDateModel = new PropertyAdapter(model,
				"periodStart", true);
		periodStartDate.addChangeListener(new FormFullReport.DateConnector(gbStartDateModel,
				periodStartDate));
		PropertyAdapter<MainFullReportModel> gbEndDateModel = new PropertyAdapter(model,
				"periodEnd", true);
		periodEndDate.addChangeListener(new FormFullReport.DateConnector(gbEndDateModel,
				periodEndDate));
		
		// The field mirrors dataHolder and is read-only, so only the folder chooser changes the
		// path, via model.setDataHolder. The adapter observes that change and refreshes the text.
		PropertyAdapter<MainFullReportModel> localPathModel = new PropertyAdapter(model, "dataHolder",
				true);
		destination = BasicComponentFactory.createTextField(localPathModel);
		destination.setEditable(false);
		destination.setBackground(Color.WHITE);
		
		destinationButton = new JButton(new FormFullReport.ChooseFileButton(Helper
				.getFullReportTextStringByKey
						("lebel.folderchoose")));
		
		
		PropertyAdapter<MainFullReportModel> gbModel = new PropertyAdapter(model, "grossbuch", true);
		// The adapter writes the selected GbItem into the model's grossbuch property before the
		// combo fires its action event, so GrossbuchChangeListener can read the new book from the
		// model.
		ComboBoxAdapter<GbItem> adapter = new ComboBoxAdapter(ComponentFactoryManager
				.getInstance().getGbList(), gbModel);
		gbs = new JComboBox(adapter);
		gbs.addActionListener(new GrossbuchChangeListener());
		gbs.setBackground(Color.WHITE);

		PropertyAdapter<MainFullReportModel> etModel = new PropertyAdapter(model, "exportType", true);
		List<ExportTypeItem> etList = new ArrayList<ExportTypeItem>();
		// Only one export type is offered, and setSelectedIndex(0) writes it into the model's
		// exportType through etAdapter.
		etList.add(new ExportTypeItem(ExportTypeItem.TYPE_EXCEL));
		ComboBoxAdapter<ExportTypeItem> etAdapter = new ComboBoxAdapter(etList, etModel);
		typeList = new JComboBox(etAdapter);
		typeList.setBackground(Color.WHITE);
		typeList.setSelectedIndex(0);
		
		// The currency list starts empty and is filled only by GrossbuchChangeListener. With no
		// items, the setupBaseCurrency call below selects nothing.
		currencySelectionInList = new SelectionInList();
		currencyList = BasicComponentFactory.createComboBox(currencySelectionInList);
		currencyList.addActionListener(new FormFullReport.MyActionListener());
		currencyList.setBackground(Color.WHITE);
		setupBaseCurrency();
		
		if (helpPanel) {
			helpPane = new JEditorPane("text/html", Helper
					.getHTMLStringByPath("/ru/selvotro/grossbuch/client/gui/wizards/fullrep/res/FullReport_help.res"));
			helpPane.setEditable(false);
			helpPane.setCaretPosition(0);
		}
		errorReportPane = ValidationResultViewFactory
				.createReportIconAndTextPane(sm.getValidationResultModel());
		
	}
	
	/**
	 * Reacts to a grossbuch selection. It empties the currency list, refills it with the
	 * currencies CurrencyConfig returns for the selected book's id, and then reselects the base
	 * currency.
	 */
	public class GrossbuchChangeListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			JComboBox cb = (JComboBox) e.getSource();

			if (cb.getSelectedItem() instanceof GbItem) {
				
				ArrayListModel almLink = (ArrayListModel) currencySelectionInList.getListModel();
				int almLinkSize = almLink.size();
				// Items are removed from the last index down, so the remaining indices do not
				// shift during the loop.
				for (int i = almLinkSize - 1; i >= 0; i--) {
					almLink.remove(i); 
				}
				if (almLink.size() > 0) {
					currencySelectionInList.fireIntervalRemoved(0, almLinkSize - 1);
				}
				
				// Reads the book from the model, not the combo, which relies on the adapter having
				// already stored the selection.
				List<CurrencyItem> tempList = CurrencyConfig.getInstance().
						getCurrencyListbyGB(model.getGrossbuch().getId());
				int currencyListSize = tempList.size();
				CurrencyItem currentItem = null;
				for (int i = 0; i < currencyListSize; i++) {
					currentItem = tempList.get(i);
					almLink.add(currentItem);
				}
				almLinkSize = almLink.size();
				if (almLinkSize > 0) {
					// Announces rows 0 to size-1 as new; for example, three currencies give the
					// interval 0..2.
					currencySelectionInList.fireIntervalAdded(0, almLinkSize - 1);
				}
			}

			// Runs even when the selection is not a GbItem, so the current list still has its base
			// currency reselected.
			setupBaseCurrency();
		}
	}
	
	/**
	 * Copies the selected CurrencyItem into the model. A null selection, as while the list is
	 * emptied, leaves the model's currency unchanged.
	 */
	public class MyActionListener 
		implements ActionListener, PropertyChangeListener {
	    public void actionPerformed(ActionEvent e) {
	    	JComboBox cbLink = (JComboBox)e.getSource();
	    	if (cbLink.getSelectedItem() != null) {
		    	CurrencyItem ci = (CurrencyItem)cbLink.getSelectedItem();
		    	model.setCurrency(ci);
	    	}
	    }
	    public void propertyChange(PropertyChangeEvent evt) {
	    }
	}	
	
	/**
	 * Selects the first entry whose id equals the base currency's id; for example, with ids [1, 2]
	 * and base id 2 it selects index 1. If nothing matches and the list is not empty, it selects
	 * the exchange base item instead. Each selection fires MyActionListener, which stores the
	 * currency in the model.
	 */
	private void setupBaseCurrency() {
		int currencyListSize = currencyList.getItemCount();
		CurrencyItem currentItem = null;
		boolean baseCurrencyDetected = false;
		// detection of the base currency
		for (int i = 0; i < currencyListSize; i++) {
			currentItem = (CurrencyItem)currencyList.getItemAt(i);
			if (currentItem.getId() == 
					CurrencyConfig.getInstance().getBaseCurrencyItem().getId()) {
				currencyList.setSelectedIndex(i);
				baseCurrencyDetected = true;
				break;
			}
		}
		if (!baseCurrencyDetected) {
			if (currencyList.getModel().getSize() > 0) {
				currencyList.setSelectedItem(CurrencyConfig.getInstance().getBaseCurrencyItemForExchange());	
			}
		}
	}
	
	private class ChooseFileButton extends AbstractAction {
		private static final long serialVersionUID = 1L;

		public ChooseFileButton(String name) {
			super(name);
		}

		/**
		 * Opens a single-selection, directories-only chooser rooted at the user's home folder.
		 * Only an approved choice updates dataHolder; cancelling leaves the old path in place.
		 */
		public void actionPerformed(ActionEvent e) {
			String root = System.getProperty("user.home");
			JFileChooser jfc = new JFileChooser(root);
			// set type of operation - open
			jfc.setDialogType(JFileChooser.OPEN_DIALOG);
			jfc.setFileFilter(new FormFullReport.DirFilter());
			jfc.setAcceptAllFileFilterUsed(false);
			jfc.setMultiSelectionEnabled(false);
			jfc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			jfc.setApproveButtonText(Helper.getGbTextStringByKey("gb.import.gbsd.obtn"));
			jfc.setDialogTitle(Helper.getFullReportTextStringByKey("lebel.export.title"));
			int returnVal = jfc.showOpenDialog(self);
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				model.setDataHolder(jfc.getSelectedFile().getPath());
			}
		}
	}

	/**
	 * Accepts directories only, matching the chooser's DIRECTORIES_ONLY mode.
	 */
	private class DirFilter extends FileFilter {
		public boolean accept(File f) {
			if (f.isDirectory()) {
				return true;
			}
			return false;
		}

		public String getDescription() {
			return Helper.getFullReportTextStringByKey("lebel.export.types");
		}
	}

	/**
	 * One-way bridge from a DateField to a ValueModel: every state change of the field is written
	 * into the model.
	 */
	public class DateConnector implements ChangeListener {
		private ValueModel model;
		private DateField container;

		public DateConnector(ValueModel vm, DateField cont) {
			model = vm;
			container = cont;
		}

		public void stateChanged(ChangeEvent e) {
			model.setValue(container.getValue());
		}
	}

	/**
	 * Revalidates the whole MainFullReportModel with FormValidator on each change and publishes
	 * the result through validationResultModel.
	 */
	private class SimpleFormModel extends PresentationModel<MainFullReportModel> {

		private static final long serialVersionUID = 1L;
		private final ValidationResultModel validationResultModel = new DefaultValidationResultModel();

		public SimpleFormModel(MainFullReportModel ad) {
			super(ad);
			initEventHandling();
			// A first validation runs at construction, so the info pane has content before the
			// user changes anything.
			updateValidationResult();
		}

		public ValidationResultModel getValidationResultModel() {
			return validationResultModel;
		}

		private void initEventHandling() {
			PropertyChangeListener handler = new ValidationUpdateHandler();
			// One handler is registered twice: for property changes of the current bean, and for
			// replacement of the bean itself through the bean channel.
			addBeanPropertyChangeListener(handler);
			getBeanChannel().addValueChangeListener(handler);
		}

		private void updateValidationResult() {
			MainFullReportModel ad = getBean();
			ValidationResult result = new FormValidator(ad).validate();
			validationResultModel.setResult(result);
		}

		private final class ValidationUpdateHandler implements
				PropertyChangeListener {
			public void propertyChange(PropertyChangeEvent evt) {
				updateValidationResult();
			}
		}
	}
	
	
}
