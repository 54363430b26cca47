/*
 * Builds the wizard's bottom bar with a single close button whose action calls appClose on the
 * IClose owner passed in. The button's label comes from the localized text key for the close
 * button.
 */
package ru.selvotro.grossbuch.client.gui.wizards.finalize;

import com.jgoodies.forms.factories.ButtonBarFactory;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;

import ru.selvotro.grossbuch.client.gui.wizards.IClose;
import ru.selvotro.grossbuch.client.gui.wizards.finalize.models.FinalizeModel;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

public class ButtonsPanel extends JPanel {

  private static final long serialVersionUID = 1L;

  private IClose cls;
  private Action cancel;
  private JPanel buttonPan;
  
  public ButtonsPanel(FinalizeModel _model,IClose cls) {

    this.cls = cls;
    
    this.setLayout(new BorderLayout());
    // The action must exist before the bar is built, since the button is made from it; otherwise
    // the button would be built from a null action.
    initComponents();
    
    this.buttonPan = ButtonBarFactory.buildCloseBar(
        new JButton(cancel));
    this.buttonPan.setBorder(BorderFactory.createEtchedBorder());
    
    this.add(this.buttonPan); 
  
  }
  
  private void initComponents() {
    this.cancel = new WizardButtonAction(
        Helper.getFinTextStringByKey("wizard.button.close"));     
  }
  
  /**
   * Delegates closing to the owner, which decides whether to hide or dispose.
   */
  private void cancel() {
    this.cls.appClose();
  }
    
  public class WizardButtonAction extends AbstractAction {  
    private static final long serialVersionUID = 1L;

    public WizardButtonAction(String name) {
        super(name);
    }
    public void actionPerformed(ActionEvent event) {
      cancel();
    }    
  }  
}
