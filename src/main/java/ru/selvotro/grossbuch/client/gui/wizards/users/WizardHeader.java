/*
 * Shows the wizard's top banner: an image on the left spanning all rows, a bold title, a subheader
 * that follows the wizard state and a horizontal line below. A property adapter watching currState
 * calls addHeaderSet on every state change, so the subheader switches together with the central
 * form.
 */
package ru.selvotro.grossbuch.client.gui.wizards.users;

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

import ru.selvotro.grossbuch.client.gui.wizards.users.models.UserCreationModel;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

/**
 * Верхняя панель мастера
 * 
 *
 */
public class WizardHeader extends JPanel {
	
	private static final long serialVersionUID = 1L;
	private String imagePath = "/ru/selvotro/grossbuch/client/gui/wizards/users/res/wizlable.gif";
	private JLabel mainHeaderCmp, additionalHeaderCmp;
	private UserCreationModel model;
	
	public WizardHeader(UserCreationModel _model) {
		model = _model;
		initComponents();
		// Columns are an 80px image, a 4DLU gap and a growing text column; rows are the title, the
		// subheader (each at least 30px) and a 40px row for the line.
		FormLayout formLayout = new FormLayout(
				"FILL:80PX:NONE,FILL:4DLU:NONE,FILL:MIN:GROW(1.0)",
				"FILL:MIN(30PX;DEFAULT):NONE,FILL:MIN(30PX;DEFAULT):NONE,CENTER:40PX:NONE");
		CellConstraints cc = new CellConstraints();
		setLayout(formLayout);
		
		ImageComponent m_im = new ImageComponent();
		m_im.setIcon(Helper.loadImage(imagePath));
		add(m_im, cc.xywh(1,1,1,3));
		
		add(mainHeaderCmp, cc.xy(3,1));
		add(additionalHeaderCmp, cc.xy(3,2));
		
		HorizontalLineComponent m_hl = new HorizontalLineComponent();		
		// The line covers columns 2 to 3, so it starts after the image, which occupies column 1 in
		// every row.
		add(m_hl, cc.xywh(2,3,2,1));
		
	}
	
	private void initComponents() {
		mainHeaderCmp    = new JLabel(Helper.getUsersTextStringByKey("user.header"));
		additionalHeaderCmp = new JLabel();
		mainHeaderCmp.setFont(new Font("tahome", Font.BOLD,16));
		additionalHeaderCmp.setFont(new Font("tahome", Font.BOLD,12));
		
		// The true argument makes the adapter observe the bean, so setCurrState calls made
		// elsewhere reach the listener; this relies on the bean firing bound property changes.
		PropertyAdapter<UserCreationModel> vm = new PropertyAdapter<UserCreationModel>(model, "currState", true);               
		vm.addValueChangeListener(new ChangeListener());
		
		// Sets the first subheader directly, since the listener fires only on later changes.
		addHeaderSet();
	}
    /**
     * Форма мастера смена подзаголовка
     */
	private void addHeaderSet(){		
		// Only the user and gb states have subheaders; any other state, such as close, leaves the
		// previous text in place.
		switch(model.getCurrState()){
			case UserCreationModel.STATE_USER:{
				additionalHeaderCmp.setText(Helper.getUsersTextStringByKey("user.subheader.user"));
				break;
			}
			case UserCreationModel.STATE_GB:{
				additionalHeaderCmp.setText(Helper.getUsersTextStringByKey("user.subheader.gb"));
				break;
			}
		}
	}
	/**
	 * Обработчик события
	 *
	 */
	public class ChangeListener implements PropertyChangeListener{
		public void propertyChange(PropertyChangeEvent evt) {			
			addHeaderSet();		
		}
	}
}
