// Stand-in for nachocalendar's DateField (not served by any registry): a SwingX JXDatePicker
// with nachocalendar's value/change-listener API. The value is always a Date (today at start);
// change listeners hear only real changes of the date.
package net.sf.nachocalendar.components;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Date;

import javax.swing.JFormattedTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jdesktop.swingx.JXDatePicker;

public class DateField extends JXDatePicker {

	private static final long serialVersionUID = 1L;

	public DateField() {
		super(System.currentTimeMillis());
		setFormats("dd.MM.yyyy");
		// JXDatePicker fires "date" only when the new date differs from the old one.
		addPropertyChangeListener("date", new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				ChangeEvent event = new ChangeEvent(DateField.this);
				for (ChangeListener listener : listenerList.getListeners(ChangeListener.class)) {
					listener.stateChanged(event);
				}
			}
		});
	}

	public void addChangeListener(ChangeListener listener) {
		listenerList.add(ChangeListener.class, listener);
	}

	/**
	 * @param value a Date; null keeps the date shown, as the field always holds one
	 */
	public void setValue(Object value) {
		if (value != null) {
			setDate((Date) value);
		}
	}

	/**
	 * @return the Date shown (never null)
	 */
	public Object getValue() {
		return getDate();
	}

	public JFormattedTextField getFormattedTextField() {
		return getEditor();
	}
}
