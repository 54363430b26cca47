/*
 * Lays out the finalize wizard page: a scrolling list with one row per grossbuch action of the
 * current user, a checkbox bound to the model's auto-execute property, and an HTML help pane when
 * the environment asks for it. Each row carries a button whose action runs the finalize command
 * for that action's uid. On its first press, the button's enabled state is tied to the model's
 * not-finalized flag. initComponents must run before the outer layout, since it creates the inner
 * panel, checkbox and help pane that the constructor places.
 */
package ru.selvotro.grossbuch.client.gui.wizards.finalize;

import com.jgoodies.binding.adapter.BasicComponentFactory;
import com.jgoodies.binding.beans.PropertyAdapter;
import com.jgoodies.binding.beans.PropertyConnector;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import ru.selvotro.grossbuch.client.GBInternalEngine;
import ru.selvotro.grossbuch.client.database.helpers.GBActionInfo;
import ru.selvotro.grossbuch.client.envs.EnvEngine;
import ru.selvotro.grossbuch.client.gui.wizards.finalize.models.FinalizeModel;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;
import ru.selvotro.grossbuch2.gui.processor.CommandWizardFinalize;

public class FinalizeForm extends JPanel {

  private static final long serialVersionUID = 1L;

  private FinalizeModel model;

  private JPanel innerPanel;
  private JEditorPane helpPane;
  private boolean helpPanel = EnvEngine.getInstance().isHelpInDialogVisible();
  private JCheckBox checkBox;
  
  private Hashtable<String, JButton> finButttonList;
  
  public FinalizeForm(FinalizeModel inModel) {
    
	this.model = null;

	this.finButttonList = new Hashtable<String, JButton>();
	
    this.model = inModel;
    this.initComponents();
    
    CellConstraints cc = new CellConstraints();
    FormLayout formLayout = null;
    // Rows 2, 4 and 6 hold the list, the checkbox and the help pane; without help the layout stops
    // after row 4 and a spacer.
    if (helpPanel) {
    	formLayout = new FormLayout(
        "FILL:DEFAULT:GROW(0.2)",
        "FILL:4DLU:NONE,"
        +"FILL:50DLU:NONE,"
        +"FILL:2DLU:NONE,"
        + "FILL:30px:NONE,"
      + "FILL:2DLU:NONE,"
      + "FILL:75DLU:NONE,"
      + "FILL:4DLU:NONE");
    } else {
    	formLayout = new FormLayout(
          "FILL:DEFAULT:GROW(0.2)",
          "FILL:4DLU:NONE,"
          +"FILL:50DLU:NONE,"
          +"FILL:2DLU:NONE,"
          + "FILL:30px:NONE,"
          + "FILL:4DLU:NONE");
    }
    setLayout(formLayout);
    
    JScrollPane paneLink = new JScrollPane(innerPanel);
    // The vertical bar is always shown, so the width stays the same whether or not the list
    // overflows.
    paneLink.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    add(paneLink,cc.xy(1, 2,CellConstraints.FILL,CellConstraints.FILL));

    add(checkBox,cc.xy(1,4,CellConstraints.LEFT,CellConstraints.FILL));
    
    if (helpPanel) {
      JScrollPane helpScrollPane = new JScrollPane();
      helpScrollPane.setViewportView(helpPane);
      helpScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
      helpScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      add(helpScrollPane,cc.xy(1, 6,CellConstraints.FILL,CellConstraints.FILL));
    }  
  }

  private void initComponents() {
    PanelBuilder resultPane = null;
    FormLayout formLayout = null;
    // Columns 2, 4 and 6 carry the label, the action name and the button, with spacer columns
    // between them.
    String alCols = "3px,50px,5px,100px,3px,200px,3px";
    String alRows = "";
    CellConstraints cellConstraints = new CellConstraints();
    
    // Re-read here because this method uses it to decide whether the help pane is created; the
    // constructor then uses the same value.
    this.helpPanel =
      EnvEngine.getInstance().isHelpInDialogVisible();
  
    if (this.helpPanel) {
      helpPane = new JEditorPane("text/html", Helper.getHTMLStringByPath("/ru/selvotro/grossbuch/client/gui/wizards/finalize/res/finalize_help.res"));
      helpPane.setEditable(false);
      helpPane.setCaretPosition(0);
    }
    // Actions come from the user manager for the current user id; an empty result leaves a panel
    // with only one spacer row.
    Vector<GBActionInfo> actions = GBInternalEngine.getInstance().getUm().getGBActionsInfo(GBInternalEngine.getInstance().getUm().getUserID());
    int actionsCount = actions.size();
    // One spacer row and one content row per action, plus a closing spacer
    for (int i = 0; i < actionsCount; i++) {
      alRows += ("3px,30px,");
    }
    alRows += "3px";
    formLayout = new FormLayout(alCols,alRows);
    resultPane = new PanelBuilder(formLayout);
    
    int currentYIndex = 0;
    for (int i = 0; i < actionsCount; i++) {
      JButton buttonLink = new JButton(new FinalizeButton(actions.get(i).getUid()));
      // Content rows sit at even indexes after each spacer. Example: two actions give rows
      // 3px,30px,3px,30px,3px, and the actions land on rows 2 and 4.
      currentYIndex = (i + 1) * 2;

      resultPane.add(new JLabel(Helper.getFinTextStringByKey("wizard.gb.label")), 
          cellConstraints.xy(2,currentYIndex,CellConstraints.LEFT, CellConstraints.FILL));
      resultPane.add(
    	  new JLabel(actions.get(i).getName()), cellConstraints.xy(4,currentYIndex,CellConstraints.LEFT,CellConstraints.FILL));
      resultPane.add(
          buttonLink, cellConstraints.xy(6,currentYIndex,CellConstraints.RIGHT,CellConstraints.FILL));
    }
    innerPanel = resultPane.getPanel();
    
    // The true flag makes the adapter observe the model, so the checkbox updates when
    // isAutoExecute changes elsewhere.
    PropertyAdapter<FinalizeModel> cbModel = 
      new PropertyAdapter<FinalizeModel>(this.model, "isAutoExecute", true);
    this.checkBox = BasicComponentFactory.createCheckBox(cbModel, Helper.getFinTextStringByKey("wizard.autofinalize.label"));
    // Copies the adapter value into the checkbox's selected property now and keeps the two linked
    // afterwards.
    PropertyConnector.connectAndUpdate(cbModel, checkBox, "selected");  
  }
  
  private class FinalizeButton extends AbstractAction {
	  
	  /**
	   * Holds the action uid of the row this button belongs to.
	   */
	  private String grossbuchID = null;
	  
	  /**
	   * Each row has its own action instance, so this flag limits the binding to one per button.
	   */
	  private boolean bound = false;
	  
	  public FinalizeButton(String inGrossbuchID) {
		  super(Helper.getFinTextStringByKey("wizard.finalize.label"));
		  this.grossbuchID = inGrossbuchID;
	  }
	  
	  public void actionPerformed(ActionEvent e) {
	  
		  JButton pressedButtonLink = (JButton) e.getSource();
		  
		  // Binds the pressed button's enabled state to the model's "isNotFinalize" property
		  if (!bound) {
		  PropertyAdapter<FinalizeModel> currentButtonModel = 
		          new PropertyAdapter<FinalizeModel>(model, "isNotFinalize", true);
		  // connectAndUpdate applies the current value at once, and the link stays. The button
		  // disables as soon as the model reports finalized. The adapter is made on the first press only.
		  PropertyConnector.connectAndUpdate(currentButtonModel, pressedButtonLink, "enabled");
		  bound = true;
		  }

		  // Each press, including later ones, starts the finalize command for this uid with a new
		  // JDialog.
		  new CommandWizardFinalize(grossbuchID, new JDialog()).fixing();
		  
	  }
	  
	  private static final long serialVersionUID = 1L;
  }
  
  
  
  /**
   * Returns the table created in the constructor, not a copy.
   */
  public Hashtable<String, JButton> getFinButttonList() {
  	return this.finButttonList;
  }
  
}
