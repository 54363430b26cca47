/*
 * Shows the wizard's title area: an image on the left, a fixed main title, and a subtitle that
 * follows the add model's state. A value listener on "currentState" calls addHeaderSet, which
 * picks the subtitle text for the gross-book step or the currency step and leaves a blank for any
 * other state. addHeaderSet also runs once during construction, so the first subtitle matches the
 * state the model starts in. A horizontal line under the titles closes the header.
 */
package ru.selvotro.grossbuch.client.gui.wizards.gbcurrency;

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

import ru.selvotro.grossbuch.client.gui.wizards.gbcurrency.models.GBCurrencyAddModel;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

/**
 * Заготовка для всех заголовков.
 * В соответствии с состояниями
 * модели выбирает и ставит
 * заголовки формы
 *
 */
public class WizardHeader extends JPanel {
	
	private static final long serialVersionUID = 1L;
	
	//остальные настраиваются в конструкторе
	private String imagePath = "/ru/selvotro/grossbuch/client/gui/wizards/gbcurrency/res/wizlable.gif";

	private JLabel mainHeaderCmp;
	
	private JLabel additionalHeaderCmp;
	
	private GBCurrencyAddModel  model;

	public WizardHeader(GBCurrencyAddModel  addModel){
		model = addModel;
		initComponents();
		// Columns are an 80px image column, a 4DLU gap and a growing text column. Rows are two
		// title rows of at least 30px and a 40px row for the line.
		FormLayout headerLayout = new FormLayout(
				"FILL:80PX:NONE,FILL:4DLU:NONE,FILL:MIN:GROW(1.0)",
				"FILL:MIN(30PX;DEFAULT):NONE,FILL:MIN(30PX;DEFAULT):NONE,CENTER:40PX:NONE");
		CellConstraints cc = new CellConstraints();
		setLayout(headerLayout);
		
		//изображение
		ImageComponent m_im = new ImageComponent();
		m_im.setIcon(Helper.loadImage(imagePath));
		// The image spans all three rows of the first column, so it sits beside both titles and
		// the line.
		add(m_im,cc.xywh(1,1,1,3));
		
		//заголовки
		add(mainHeaderCmp,cc.xy(3,1));
		add(additionalHeaderCmp,cc.xy(3,2));
		
		HorizontalLineComponent m_hl = new HorizontalLineComponent();
		// The line starts in the gap column and runs under the title column, leaving the image
		// column clear.
		add(m_hl,cc.xywh(2,3,2,1));
	}
	
	private void initComponents(){
		//main
		mainHeaderCmp = new JLabel(Helper.getGBCurrencyTextStringByKey("wizard.header"));
		
		//additional
		additionalHeaderCmp = new JLabel();
		
		//font
		mainHeaderCmp.setFont(new Font("tahome", Font.BOLD, 16));
		additionalHeaderCmp.setFont(new Font("tahome", Font.BOLD, 12));

		// The true flag makes the adapter observe the bean, so the listener below fires whenever
		// the state property changes.
		PropertyAdapter<GBCurrencyAddModel> vm = new PropertyAdapter<GBCurrencyAddModel>(model, "currentState", true);
		vm.addValueChangeListener(new ChangeListener());
		
		//первая ситуация
		addHeaderSet();
	}

	//здесь меняются имена
	private void addHeaderSet(){
		switch(model.getCurrentState()) {
			case GBCurrencyAddModel.STATE_GB:{
				additionalHeaderCmp.setText(Helper.getGBCurrencyTextStringByKey("wizard.subheader.gb"));
				break;
			}
			case GBCurrencyAddModel.STATE_CURRENCY:{
				additionalHeaderCmp.setText(Helper.getGBCurrencyTextStringByKey("wizard.subheader.currency"));
				break;
			}
			default:{
				// A single space rather than empty text keeps the label non-empty for states
				// without a subtitle, such as the closing state.
				additionalHeaderCmp.setText(" ");
				break;
			}
		}
	}

	public class ChangeListener implements PropertyChangeListener {
		public void propertyChange(PropertyChangeEvent evt) {
			addHeaderSet();
		}
	}
}
