/*
 * Draws the wizard's title area: an image on the left, a bold main title, a subtitle and a
 * horizontal line beneath them. The main title is chosen once at construction, from whether the
 * model starts in STATE_EDIT. The subtitle is set by addHeaderSet at construction and again by a
 * listener each time the model's currState changes. STATE_GB and STATE_BUDGET each get their own
 * subtitle, and every other state gets a blank one.
 */
package ru.selvotro.grossbuch.client.gui.wizards.budgets;

import com.tellalia.forms.components.image.ImageComponent;
import com.tellalia.forms.components.line.HorizontalLineComponent;
import com.jgoodies.binding.beans.PropertyAdapter;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Font;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JLabel;
import javax.swing.JPanel;

import ru.selvotro.grossbuch.client.gui.wizards.budgets.models.BudgetCreationModel;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

public class WizardHeader extends JPanel{

    private static final long serialVersionUID = 1L;
    private String imagePath="/ru/selvotro/grossbuch/client/gui/wizards/budgets/res/budget.gif"; //$NON-NLS-1$
    private JLabel mainHeaderCmp;
    private JLabel additionalHeaderCmp;
    private BudgetCreationModel model;
 
    public WizardHeader(BudgetCreationModel _model) {
    	
    	model=_model;    	
    	initComponents();	        

	    // Column 1 is 80px for the image, column 2 is a 4 DLU gap and column 3 takes all growth;
	    // rows 1 and 2 are at least 30px each for the two labels, and row 3 is a fixed 40px for
	    // the line.
	    FormLayout formLayout = new FormLayout(
				"FILL:80PX:NONE,FILL:4DLU:NONE,FILL:MIN:GROW(1.0)", "FILL:MIN(30PX;DEFAULT):NONE,FILL:MIN(30PX;DEFAULT):NONE,CENTER:40PX:NONE"); //$NON-NLS-1$
		CellConstraints cc = new CellConstraints();
		setLayout(formLayout);
           
		//add image
		ImageComponent imageCmp=new ImageComponent();
		imageCmp.setIcon(Helper.loadImage(imagePath));

		// The image spans all three rows of column 1.
		add(imageCmp,cc.xywh(1, 1, 1, 3));
		add(mainHeaderCmp,cc.xy(3, 1));
		add(additionalHeaderCmp,cc.xy(3, 2));
		
		HorizontalLineComponent lineCmp=new HorizontalLineComponent();
		
		// The line sits in row 3 across the gap and text columns, so it runs under both labels but
		// not under the image.
		add(lineCmp,cc.xywh(2, 3, 2, 1));
    }
    
    private void initComponents()
    {
    	// The main title is chosen only here and is not updated when the state later changes,
    	// unlike the subtitle.
    	if(model.getCurrState().intValue()==BudgetCreationModel.STATE_EDIT)
    	    mainHeaderCmp=new JLabel(Helper.getBudgetsTextStringByKey("budget.header.edit")); //$NON-NLS-1$
    	else
    	    mainHeaderCmp=new JLabel(Helper.getBudgetsTextStringByKey("budget.header")); //$NON-NLS-1$
    	
    	additionalHeaderCmp=new JLabel();
    	
    	mainHeaderCmp.setFont(new Font("tahome",Font.BOLD,16)); //$NON-NLS-1$
    	additionalHeaderCmp.setFont(new Font("tahome",Font.BOLD,12)); //$NON-NLS-1$

    	// With observeChanges true, the adapter listens to the bean's currState changes, and
    	// ChangeListener refreshes the subtitle on each one.
    	PropertyAdapter<BudgetCreationModel> vm=new  PropertyAdapter<BudgetCreationModel>(model,"currState", true); //$NON-NLS-1$
    	vm.addValueChangeListener(new ChangeListener());
    	
    	// Sets the subtitle for the starting state, since the listener fires only on later
    	// changes.
    	addHeaderSet();
    }
    
    private void addHeaderSet()
    {
    	switch(model.getCurrState())
    	{
    	    case BudgetCreationModel.STATE_BUDGET:
    	    	additionalHeaderCmp.setText(Helper.getBudgetsTextStringByKey("budget.subheader.budget")); //$NON-NLS-1$
    	    	break;
    	    	
    	    case BudgetCreationModel.STATE_GB:
    	    	additionalHeaderCmp.setText(Helper.getBudgetsTextStringByKey("budget.subheader.gb")); //$NON-NLS-1$
    	        break;
    	        
    	    // STATE_EDIT, STATE_CLOSE and any unlisted state all get a single-space subtitle.
    	    default:
    	    	additionalHeaderCmp.setText(" "); //$NON-NLS-1$
    	}
    	
    }
    
    public class ChangeListener implements PropertyChangeListener
    {
        
		public void propertyChange(PropertyChangeEvent evt) {
			addHeaderSet();
		}
    }
    
}
