/*
 * Panel with one labelled checkbox that mirrors the offline flag held by the EnvEngine singleton.
 * The constructor copies the flag into the checkbox, and the panel, as the checkbox's item
 * listener, writes every later toggle back to the same flag.
 */
package ru.selvotro.grossbuch2.gui.bodys.welcome;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import ru.selvotro.grossbuch.client.envs.EnvEngine;
import ru.selvotro.grossbuch.client.gui.ResourceManager;

/**
 * For config frames.
 * This class shows and sets the Offline setting.
 * @stereotype. action
 */
public class ConfigOffline extends JPanel implements ItemListener {
	private static final long serialVersionUID = 1L;

	public ConfigOffline() {
        JCheckBox chb = new JCheckBox();
        chb.setBorder(new EmptyBorder(0, 0, 0, 0));
        // The listener is attached before the initial selection, so when the flag is already
        // offline, setSelected(true) fires a SELECTED event and writes true back; an unselected
        // box staying unselected fires nothing.
        chb.addItemListener(this);
        
        if(EnvEngine.getInstance().isOffline()){
        	chb.setSelected(true);
        }
        else{
        	chb.setSelected(false);
        }
        
        this.setLayout(new BorderLayout());
        // The label sits in column 2 and the checkbox in column 4 of row 2, with 5px gaps around
        // both.
        FormLayout layout = new FormLayout(
                "5px,p,5px,p,5px",
                "5px,p,5px");
        CellConstraints cc = new CellConstraints();
        PanelBuilder builder = new PanelBuilder(layout);
        builder.add(new JLabel(ResourceManager.getInstance().getTextString("welcome.config.offline")),cc.xy(2,2));
        builder.add(chb,cc.xy(4,2));
        JPanel res = builder.getPanel();
        res.setOpaque(false);
        this.add(res);
        this.setOpaque(false);
        this.setBorder(null);
	}

	public void itemStateChanged(ItemEvent e) {
		// Any change other than DESELECTED counts as going offline.
		if(e.getStateChange()==ItemEvent.DESELECTED){
			EnvEngine.getInstance().setOffline(false);
		}
		else{
			EnvEngine.getInstance().setOffline(true);
		}
	}

}
