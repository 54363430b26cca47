/*
 * Shows a three-column table of the user's gbs (name, UID and password). It is filled once, in the
 * constructor, from the UserManager held by GBInternalEngine. Only entries whose UID equals their
 * SMS ID, ignoring case, are listed. toScrollPane wraps the table in a scroll pane with a centred
 * title and a gray line border, ready to place in a form.
 */
package ru.selvotro.grossbuch.client.gui.wizards.mhelp;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

import ru.selvotro.grossbuch.client.GBInternalEngine;
import ru.selvotro.grossbuch.client.database.UserManager;
import ru.selvotro.grossbuch.client.database.helpers.GBStructure;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

public class GBTable 
	extends JXTable
{
	private static final long serialVersionUID = 1L;

	public GBTable() 
	{
		setModel(getGBTableModel());
	}
	
	public JScrollPane toScrollPane()
	{
		// A new scroll pane is made on each call, and the table can sit in only one parent, so
		// call this once per table.
		JScrollPane returnScrollPane = new JScrollPane(this);
		TitledBorder tb = BorderFactory.createTitledBorder(
				Helper.getMHelpTextStringByKey("label.gb.available"));
		tb.setBorder(BorderFactory.createLineBorder(Color.GRAY));
		tb.setTitleColor(Color.BLACK);
		// The title font is taken from a fresh JLabel, so it matches the look-and-feel's default
		// label font.
		tb.setTitleFont(new JLabel().getFont());
		tb.setTitleJustification(TitledBorder.CENTER);
		returnScrollPane.setBorder(tb);
		return returnScrollPane;
	}
	
	private DefaultTableModel getGBTableModel()
	{
		DefaultTableModel ret = new DefaultTableModel();
		ret.addColumn(Helper.getMHelpTextStringByKey("label.gb.name"));
		ret.addColumn(Helper.getMHelpTextStringByKey("label.gb.uid"));
		ret.addColumn(Helper.getMHelpTextStringByKey("label.gb.password"));
		
		UserManager um = GBInternalEngine.getInstance().getUm();
		Hashtable<String, GBStructure> gbs = um.getUserGBs();
		// Rows come in the Hashtable's internal order, not in insertion or name order.
		Enumeration<GBStructure> en = gbs.elements();
		while(en.hasMoreElements())
		{
			GBStructure tmp = en.nextElement();
			// Both IDs must be non-null. A UID of "A1" and an SMS ID of "a1" match, so that gb is
			// listed.
			if(tmp.getUID().equalsIgnoreCase(tmp.getSmsID()))
			{
				// Values are added in the same order as the columns above: name, UID, password.
				Vector<String> row = new Vector<String>();
				row.add(tmp.getName());
				row.add(tmp.getUID());
				row.add(tmp.getPassword());
				ret.addRow(row);
			}
		}
		
		return ret;
	}
}
