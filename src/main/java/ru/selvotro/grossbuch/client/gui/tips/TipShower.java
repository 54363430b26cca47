/*
 * Builds a fixed-size frame that shows an HTML text, either the user log (news) or a tip, with a
 * checkbox and a close button. The constructor reads bytes from LogProducer, decodes them as UTF-8
 * and lays out the scroll pane, checkbox and button through JGoodies forms. The checkbox state is
 * stored in CustomPropertiesEngine under a key built from titleKey, so the choice persists between
 * runs. At startup, showOnStartup decides whether to build the shared static frame, and showFrame
 * then returns it. Before showOnStartup runs, and whenever it returns false, showFrame returns
 * null.
 */
package ru.selvotro.grossbuch.client.gui.tips;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.UnsupportedEncodingException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import ru.selvotro.grossbuch.client.custom.CustomPropertiesEngine;
import ru.selvotro.grossbuch.client.custom.log.LogProducer;
import ru.selvotro.grossbuch.client.gui.ResourceManager;
import ru.selvotro.grossbuch.gui.Application;

public class TipShower extends JFrame{

	private JScrollPane scrollPane;
	private JEditorPane textField;
	private JCheckBox checkBox;
	private JButton button;

	/**
	 * Either "tips.news" or "tips.weekly"; the title, checkbox text and stored ".show" property
	 * keys are formed by appending suffixes to it.
	 */
	private String titleKey;

	/**
	 * Assigned only by showOnStartup.
	 */
	private static TipShower frame = null;

	public TipShower(boolean isNews, boolean full){
		super();
		titleKey = isNews?"tips.news":"tips.weekly"; 
		setTitle(ResourceManager.getInstance().
				getTextString(titleKey + ".title"));

		String content = "";
		
		if(isNews){
			// HistoryAction passes full as true; showOnStartup passes false.
			byte[] b = LogProducer.getInstance().getUserLog(full);
			try {
				// UTF-8 is a charset every JVM must support, so content is in practice always
				// decoded; otherwise it stays the empty string.
				content = new String(b,"UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else {
			byte[] b = LogProducer.getInstance().getTip();
			try {
				content = new String(b,"UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		
		// strip the META tag before handing the HTML to the editor pane
		content = content.replaceFirst("<META.+?>", "");
		textField = new JEditorPane("text/html",content);
		textField.setEditable(false);
		// Caret at 0 makes the scroll pane open at the top of the document.
		textField.setCaretPosition(0);
		scrollPane = new JScrollPane(textField);
		
		scrollPane.setViewportView(textField);
		
		// Matches the 454 x 250 cell the pane occupies in layoutPanel.
		scrollPane.setPreferredSize(new Dimension(454,250));
		
		checkBox = new JCheckBox();
		checkBox.setText(ResourceManager.getInstance().
				getTextString(titleKey + ".cbox"));
		// Selected only when the stored value is exactly "true".
		checkBox.setSelected(
				CustomPropertiesEngine.getInstance().get(titleKey + ".show").equals("true"));
		// Listener is added after setSelected, so the initial state is not written back to the
		// properties.
		checkBox.addItemListener(new CheckListener());
		
		button = new JButton(
				ResourceManager.getInstance().getTextString("tips.close")
				);
		button.addActionListener(new ActionListenerImpl());
		
		JPanel panel = layoutPanel();
		getContentPane().add(panel);
		setResizable(false);
		// The form measures 460 x 294 (3+454+3 by 3+250+3+35+3); the frame size leaves the rest
		// for the frame's borders and title bar.
		setSize(466,320);
	}

	class CheckListener implements ItemListener {
		public void itemStateChanged(ItemEvent e) {
			// A news window thus toggles tips.news.show, and a weekly window toggles
			// tips.weekly.show.
			String checkValue = getCheck()?"true":"false";
			CustomPropertiesEngine.getInstance().set(titleKey + ".show",checkValue);
		}
	}

	private JPanel layoutPanel(){
		CellConstraints cellConstraints = new CellConstraints();        

		PanelBuilder resultPane = null;
		// 3 px margins frame the scroll pane at cell (2,2) and a 35 px row at (2,4) holding the
		// button bar.
		FormLayout formLayout = new FormLayout(
				"3px,454px,3px",
				"3px,250px,3px,35px,3px"
		);

		// Checkbox is pinned left in column 1 and button right in column 3, with both columns
		// sharing spare width.
		FormLayout innerLayout = new FormLayout(
				"pref:grow,3px,pref:grow",
				"30px"
		);

		resultPane = new PanelBuilder(formLayout);
		PanelBuilder innerPane = new PanelBuilder(innerLayout);

		resultPane.add(scrollPane,cellConstraints.xy(2,2));
		innerPane.add(checkBox,cellConstraints.xy(1,1,CellConstraints.LEFT,CellConstraints.FILL));
		innerPane.add(button,cellConstraints.xy(3,1,CellConstraints.RIGHT,CellConstraints.FILL));
		innerPane.setBorder(BorderFactory.createEtchedBorder());
		
		resultPane.add(innerPane.getPanel(),cellConstraints.xy(2,4));
		
		return resultPane.getPanel();
	}

	class ActionListenerImpl implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			setVisible(false);
			// The static frame field, if it pointed here, still holds this disposed frame.
			dispose();
		}
	}

	private boolean getCheck(){
		return checkBox.isSelected();
	}

	public static TipShower showFrame(){
		return frame;
	}

	/**
	 * Builds a frame only when LogProducer reports changes and tips.news.show is "true"; news wins
	 * over tips, and the same property gates both kinds.
	 */
	public static boolean showOnStartup(){
		boolean ret = false;
		
		LogProducer lp = LogProducer.getInstance();
		
		if(lp.wereChanges()
			&&
			CustomPropertiesEngine.getInstance().get("tips.news.show").equals("true")){
			if(lp.isNews()){
				frame = new TipShower(true,false);
				ret = true;
			} else if(lp.isTips()){
				frame = new TipShower(false,false);
				ret = true;
			}
		}
		
		return ret;
	}

	public void tuneLocation(){
		Dimension appDim = Application.getInstance().getSize();
		Point appLoc = Application.getInstance().getLocation();
		
		// Centres on the application window, e.g. app at x=100, width 800, frame width 466: 100 +
		// (800-466)/2 = 267; a frame wider than the app gets an x left of it.
		int x = (int)Math.round(appLoc.getX() + (appDim.getWidth() - this.getWidth())/2 );
		int y = (int)Math.round(appLoc.getY() + (appDim.getHeight() - this.getHeight())/2 );
		
		this.setLocation(x, y);
	}
	
}
