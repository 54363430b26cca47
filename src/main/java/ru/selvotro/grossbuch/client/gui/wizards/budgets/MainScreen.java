/*
 * Hosts the budget wizard: a header, a swappable form area and a buttons panel laid out in one
 * column. A listener on the model's currState property calls switchForm, which puts a new FormGB
 * or FormBudget into the holder panel for the new state or closes the dialog. The header and
 * buttons are built once, and only the holder's content changes between states.
 */
package ru.selvotro.grossbuch.client.gui.wizards.budgets;

import com.jgoodies.binding.PresentationModel;
import com.jgoodies.binding.value.ValueModel;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;

import ru.selvotro.grossbuch.client.gui.wizards.IClose;
import ru.selvotro.grossbuch.client.gui.wizards.budgets.models.BudgetCreationModel;

public class MainScreen extends JPanel {

	private static final long serialVersionUID = 1L;
	 private BudgetCreationModel MoModel;	
	 private JPanel holder;
	 private IClose dialog;
	 
	  public MainScreen(BudgetCreationModel _model,IClose _dialog) {
		     MoModel=_model;
		     dialog=_dialog;
		     initComponents();		     
				
			 // Column 2 is at least 700px and takes all horizontal growth; row 2 holds the header
			 // (at least 80px), row 4 holds the form area (200 DLU, grows) and row 6 holds the
			 // buttons, separated by 2 DLU spacer rows.
			 FormLayout formLayout = new FormLayout(
							"FILL:4DLU:NONE,FILL:700PX:GROW(1.0),FILL:4DLU:NONE", "CENTER:2DLU:NONE,FILL:MIN(80PX;DEFAULT):NONE,CENTER:2DLU:NONE,FILL:200DLU:GROW(1.0),CENTER:2DLU:NONE,FILL:DEFAULT:NONE,CENTER:2DLU:NONE"); //$NON-NLS-1$
					 
			 CellConstraints cc = new CellConstraints();
			 setLayout(formLayout);
			 
	         add(new WizardHeader(MoModel),new CellConstraints(2,2,1,1,CellConstraints.FILL, CellConstraints.FILL));
			 
							
			 add(holder,cc.xy(2, 4));
			 add(new ButtonsPanel(MoModel),cc.xy(2, 6));
	
			 // Runs after holder is placed so the form for the starting state appears at once;
			 // later calls come from StateSwitcher.
			 switchForm();

		}

	 private void initComponents()
	 {
	     PresentationModel<BudgetCreationModel> pm=new PresentationModel<BudgetCreationModel>(MoModel);
		 holder = new JPanel();
		 holder.setLayout(new BorderLayout());
		
		 // Every change of currState through this value model rebuilds the holder's content.
		 ValueModel vm=pm.getModel("currState"); //$NON-NLS-1$
		 vm.addValueChangeListener(new StateSwitcher());
		
	 }
	  
	  private void switchForm()
	  {
		// Each handled state builds a new form rather than reusing the previous one; a state that
		// matches no case leaves the current form in place.
		switch(MoModel.getCurrState())  
		{
		   case BudgetCreationModel.STATE_GB:
			  FormGB gbForm=new FormGB(MoModel);
			  // removeAll first keeps a single child in the BorderLayout holder; revalidate and
			  // repaint are needed because the children of an already visible container changed.
			  holder.removeAll();
			  holder.add(gbForm);
			  holder.revalidate();
			  holder.repaint();
			  break;
			  
		   case BudgetCreationModel.STATE_BUDGET:
		      FormBudget bgForm=new FormBudget(MoModel);
		      holder.removeAll();
	     	  holder.add(bgForm);
	     	  holder.revalidate();
	     	  holder.repaint();
		      break;
		   // Closing leaves the current form untouched and hands control to the dialog.
		   case BudgetCreationModel.STATE_CLOSE:
			  dialog.appClose();
			  break;
			  
		   // Editing shows the same FormBudget as STATE_BUDGET; only WizardHeader shows the two
		   // states differently.
		   case BudgetCreationModel.STATE_EDIT:
			   
				      FormBudget editForm=new FormBudget(MoModel);
				      holder.removeAll();
			     	  holder.add(editForm);
			     	  holder.revalidate();
			     	  holder.repaint();
				      break;
		   default:
			  break;
		} 
	  }
	  
	  private class StateSwitcher implements PropertyChangeListener 
	  {

		public void propertyChange(PropertyChangeEvent evt) {
			switchForm();			
		}
	   	  }
	
	 
}
