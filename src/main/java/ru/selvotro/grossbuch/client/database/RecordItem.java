/*
 * Parses one binary record from a byte array into its fields. The leading char sets the type: 8
 * means a deletion that carries only a timestamp. Any other type reads account, currency,
 * category, a length-prefixed value, a timestamp and an optional comment. Type 1 then replaces
 * value and comment with an int and a UTF string, types above 1 do so with a float, and type 3
 * also reads er.
 */
package ru.selvotro.grossbuch.client.database;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.ResourceBundle;

public class RecordItem {

	private int account;
	private int currency;
	private int category;

	private String value;

	private long timestamp;
	private String comment;
	private int id;
	private byte[] chunk;
	
	private boolean hasEr			= false;
	private float er				= 1.0f;
	private boolean isDelete		= false;

	public RecordItem(byte[] data, int id) throws IOException {
		this.id = id;
		
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);

		// первый символ - тип записи, 8 означает удаление
		char ch = dis.readChar();

		if (ch != 8) {
			account = dis.readInt();
			currency = dis.readInt();
			category = dis.readInt();
			byte j = dis.readByte();
			// The length is a signed byte, so values run up to 127 and a negative length throws
			// NegativeArraySizeException.
			byte[] vb = new byte[j];
			dis.read(vb);

			// Both branches decode the same bytes; only category 1 with a non-empty value keeps a
			// leading minus, so category 2 with "-150" is stored as "150".
			if (category == 1 && j > 0) {
				value = new String(vb);
			} else {
				value = new String(vb);
				if (value.startsWith("-"))
					value = value.substring(1);
			}

			timestamp = dis.readLong();

			j = dis.readByte();
			if (j > 0) {
				byte[] cb = new byte[j];
				dis.read(cb);
				comment = new String(cb);
			}
			// Type 8 never gets here, so types 2 to 7 and those above 8 all take the float branch.
			if (ch == 1) {
				value = Integer.toString(dis.readInt());
				comment = dis.readUTF();
			} else if (ch > 1) {
				value = Float.toString(dis.readFloat());
				comment = dis.readUTF();
			}
			if (ch == 3){
				hasEr = true;
				er = dis.readFloat();
			}
		} else {
			isDelete = true;
			timestamp = dis.readLong();
		}
	}

	/**
	 * @return Returns the value.
	 */
	public String getValue() {
		return value;
	}

	public int getCategory() {
		return category;
	}

	public int getAccount() {
		return account;
	}

	public int getCurrency() {
		return currency;
	}


	public String getComment() {
		return comment;
	}

	public int getID() {
		return id;
	}

	public byte[] getBytes() {
		return chunk;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public String getDescription() {

		String description = getLocalString("operation.create");

		description += " " + getLocalString("operation.sum") + ":" + getValue(); //$NON-NLS-1$ //$NON-NLS-2$

		description += " " + getLocalString("operation.account") + ":" + getAccount(); //$NON-NLS-1$ //$NON-NLS-2$

		description += "  " + getLocalString("operation.category") + ":" + getCategory(); //$NON-NLS-1$ //$NON-NLS-2$

		description += "  " + getLocalString("operation.curr") + ":" + getCurrency(); //$NON-NLS-1$ //$NON-NLS-2$

		return description;
	}

	/**
	 * The ru_RU bundle is looked up on every call, so descriptions always use its captions
	 * whatever the default locale.
	 */
	private String getLocalString(String param) {
		ResourceBundle message = ResourceBundle
				.getBundle(
						"ru.selvotro.grossbuch.client.bottompart.database.actions.resources.Captions", new Locale("ru", "RU")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		return message.getString(param);
	}
	
	
	public boolean isHasEr() {
		return hasEr;
	}
	
	public float getEr() {
		return er;
	}
	
	public boolean isDelete(){
		return isDelete;
	}
}
