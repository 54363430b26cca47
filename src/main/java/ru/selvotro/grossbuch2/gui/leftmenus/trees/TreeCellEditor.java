/*
 * Supplies a tree cell editor backed by a text field that shows a value's text, or nothing for
 * null, and returns the typed string as the edited value.
 */
package ru.selvotro.grossbuch2.gui.leftmenus.trees;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

/**
 * This class represents a text field cell editor for the trees
 *
 */
public class TreeCellEditor extends DefaultCellEditor {
	
	public TreeCellEditor(){
		this(new JTextField());
	}
	public TreeCellEditor(JTextField jTextField){
		super(jTextField);
		// Detaches the superclass's delegate first, so Enter reaches only the replacement
		// registered below.
		jTextField.removeActionListener(delegate);
		delegate = new EditorDelegate() {
			public void setValue(Object value) {
				jTextField.setText((value != null) ? value.toString() : "");
			}
			public Object getCellEditorValue() {
				return jTextField.getText();
			}
		};
		jTextField.addActionListener(delegate);

		
	}
}
