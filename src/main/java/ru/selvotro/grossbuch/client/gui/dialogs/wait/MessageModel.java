package ru.selvotro.grossbuch.client.gui.dialogs.wait;

import com.jgoodies.binding.list.ArrayListModel;

import javax.swing.ListModel;

/**
 * Model for data list
 * 
 *
 */
public class MessageModel {
	
	/** Contained information data. Helper for table model */
	private final ArrayListModel<MessageElement> messageList = new ArrayListModel<MessageElement>();

	/**
	 * Gets the list of messages
	 * @return list of messages
	 */
	public ListModel getMessageList() {
		// The same list instance is returned on every call, so the table adapter sees every later
		// add and clear.
		return messageList;
	}

	public void cleanData() {
		messageList.clear();
		for (int i = messageList.getSize() - 1; i > -1; i--) {
			messageList.remove(i);
		}
	}

	public void addMessageObject(MessageElement el) {
		messageList.add(el);
	}
	
}
