package ru.selvotro.common.version;

import ru.selvotro.common.SerializedItem;

/**
 * Class VersionResponse
 */
public class VersionResponse extends SerializedItem {
	private String name;
	private byte[] data;
	/**
	 * This holds bytes in string form. Use the Converted accessors to move between this string and
	 * bytes.
	 */
	private String newData;


	/**
	 * @return the newData converted to bytes
	 */
	public byte[] getConvertedNewData() {
		return getbyteFromString(newData);
	}

	/**
	 * @param data the data to convert and store as newData
	 */
	public void setConvertedNewData(byte[] data) {
		this.newData = getStringFrombytes(data);
	}

	/**
	 * @return the data
	 */
	public byte[] getData() {
		return data;
	}

	/**
	 * @param data the data to set
	 */
	public void setData(byte[] data) {
		// This keeps the caller's array itself, so later changes to that array show here.
		this.data = data;
	}

	/**
	 * @param newData the newData to set
	 */
	public void setNewData(String newData) {
		// This stores the string as is, with no conversion, so it must already be in the form
		// getConvertedNewData reads.
		this.newData = newData;
	}


	/**
	 * @return the newData
	 */
	public String getNewData() {
		return newData;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	
}
