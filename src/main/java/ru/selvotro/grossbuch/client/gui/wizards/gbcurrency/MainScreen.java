/*
 * Frames the currency wizard: a header on top, a holder panel for the current step, and a buttons
 * panel below, all sharing one add model. A listener on the model's "currentState" property calls
 * switchForm, which puts a freshly built step form into the holder or closes the dialog. This lets
 * the buttons drive navigation by changing the state alone, while this screen rebuilds the visible
 * step.
 */
package ru.selvotro.grossbuch.client.gui.wizards.gbcurrency;

import com.jgoodies.binding.PresentationModel;
import com.jgoodies.binding.value.ValueModel;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;

import ru.selvotro.grossbuch.client.gui.wizards.IClose;
import ru.selvotro.grossbuch.client.gui.wizards.gbcurrency.models.GBCurrencyAddModel;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

/**
 * Вся форма.<BR>
 * Здесь собраны панели:<BR>
 * - заголовок<BR>
 * - основная форма<BR>
 * - кнопочная панель
 */
public class MainScreen extends JPanel {
	
	private static final long serialVersionUID = 1L;

	private GBCurrencyAddModel MoModel;
	
	//основная форма
	private JPanel holder;
	
	private IClose dialog;

	public MainScreen(GBCurrencyAddModel addModel, IClose dialogClose) {
		MoModel = addModel;
		dialog = dialogClose;
 		// Must run before the layout code, because holder is added to this panel below.
 		initComponents();
 		
		FormLayout layout = new FormLayout(
				"FILL:4DLU:NONE,FILL:250DLU:GROW,FILL:4DLU:NONE",
				"CENTER:2DLU:NONE,FILL:P:NONE,CENTER:2DLU:NONE,FILL:P:GROW,CENTER:2DLU:NONE,CENTER:PREF:NONE,CENTER:2DLU:NONE");
		CellConstraints cc = new CellConstraints();
		setLayout(layout);
	
		//заголовок
		add(new WizardHeader(MoModel),new CellConstraints(2,2,1,1,CellConstraints.FILL,CellConstraints.FILL));
	
		//форма - основная панель
		add(holder,cc.xy(2,4));
		
		//кнопки
		add(new ButtonsPanel(MoModel),cc.xy(2,6));
		
		// Called last so that the holder is already placed before the first step form goes into
		// it.
		switchForm();
	}
	
	private void initComponents(){
		PresentationModel<GBCurrencyAddModel> pm = 
			new PresentationModel<GBCurrencyAddModel>(MoModel);

		holder = new JPanel();
		holder.setLayout(new BorderLayout());
		
		//обработчик переключения
		ValueModel vm = pm.getModel("currentState");
		// Every change of "currentState" triggers switchForm, on whatever thread made the change.
		vm.addValueChangeListener(new StateSwitcher());
	}
	
	private void switchForm(){
		// If the state matches none of these cases, the holder keeps its current content.
		switch(MoModel.getCurrentState()){
		
			case GBCurrencyAddModel.STATE_GB:{
				FormGrossBuch gbForm = new FormGrossBuch(MoModel);
				// A new form is built on each switch, so returning to a step shows a fresh form
				// bound to the same model.
				holder.removeAll();
				holder.add(gbForm);
				break;
			}
			case GBCurrencyAddModel.STATE_CURRENCY:{
				FormCurrency cForm = new FormCurrency(MoModel);
				holder.removeAll();
				holder.add(cForm);
				break;
			}
			case GBCurrencyAddModel.STATE_CLOSE:{
            // The close state does not touch the holder; the dialog is hidden and disposed through
            // the IClose callback.
            dialog.appClose();
				break;
			}
		}
		// The dialog is resized after every switch, because the step forms can differ in preferred
		// size.
		Helper.fitDialog(this);
	}

	private class StateSwitcher implements PropertyChangeListener{
		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			switchForm();
		}
	}
}
