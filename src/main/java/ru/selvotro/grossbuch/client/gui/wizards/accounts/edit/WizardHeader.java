/*
 * Draws the dialog's banner: an image on the left spanning all rows, a bold main caption from the
 * resource bundle, a subheader taken from the model, and a horizontal line under the text.
 */
package ru.selvotro.grossbuch.client.gui.wizards.accounts.edit;

import com.tellalia.forms.components.image.ImageComponent;
import com.tellalia.forms.components.line.HorizontalLineComponent;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;

import ru.selvotro.grossbuch.client.gui.wizards.accounts.edit.models.AccountEditModel;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

public class WizardHeader extends JPanel 
{

	private static final long serialVersionUID = 1L;

	/**
	 * This classpath resource path is handed to Helper.loadImage when the header is built.
	 */
	private String imagePath="/ru/selvotro/grossbuch/client/gui/wizards/accounts/res/wizlable.gif";
	
	private JLabel mainHeaderCmp;
	
	private JLabel additionalHeaderCmp;
	
	private AccountEditModel model;
	
	public WizardHeader(AccountEditModel _model)
	{
		this.model=_model;
		initComponents();
		
		 // The first column is 80 pixels wide for the image, and the third column grows for the
		 // captions. The last row is 40 pixels tall and holds the separator line.
		 FormLayout formLayout = new FormLayout(
	                "FILL:80PX:NONE,FILL:4DLU:NONE,FILL:MIN:GROW(1.0)",
			"FILL:MIN(30PX;DEFAULT):NONE,FILL:MIN(30PX;DEFAULT):NONE,CENTER:40PX:NONE");
	        
	        this.setLayout( formLayout );
	        CellConstraints cc = new CellConstraints();
	        
	        //adds the Image to the Wizard
	        ImageComponent m_im = new ImageComponent();
	        m_im.setIcon( Helper.loadImage(this.imagePath) );
	        // The image cell spans rows 1 to 3 of column 1, so it stays beside both captions and
	        // the line.
	        this.add( m_im, cc.xywh(1, 1, 1, 3) );
	        
	        //add main and additional headers
	        this.add(this.mainHeaderCmp, cc.xy(3, 1));
	        this.add(this.additionalHeaderCmp, cc.xy(3, 2));

	        HorizontalLineComponent m_hl = new HorizontalLineComponent();
	        // The line spans columns 2-3 of row 3, so it runs under the captions but not under the
	        // image.
	        this.add( m_hl, cc.xywh( 2, 3, 2, 1 ) );
	        
	    
	}


	private void initComponents(){
		
		this.mainHeaderCmp=new JLabel(Helper.getAccountTextStringByKey("account.header.edit"));
		mainHeaderCmp.setFont(new Font("tahome", Font.BOLD, 16));
		// The subheader text comes from the model and is read once, when the header is built.
		this.additionalHeaderCmp=new JLabel(this.model.getSubHeader());
		additionalHeaderCmp.setFont(new Font("tahome", Font.BOLD, 12));
		
	}
	
}
