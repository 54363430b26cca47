/*
 * Holds a raw byte array and a second payload kept as an encoded string. The Converted accessors
 * encode and decode through the inherited SerializedItem helpers, while getNewData and setNewData
 * touch the stored string as it is.
 */
package ru.selvotro.common.advert;

import ru.selvotro.common.SerializedItem;

public class GBZipedData extends SerializedItem{
	private byte[] data;
	private String newData;

	public GBZipedData(){
		super();
	}

	public byte[] getConvertedNewData(){
		return getbyteFromString(newData);
	}

	public void setConvertedNewData(byte[] inData){
		this.newData = getStringFrombytes(inData);
	}

	public byte[] getData(){
		return data;
	}

	public void setData(byte[] inData){
		this.data = inData;
	}

	public void setNewData(String newData) {
		this.newData = newData;
	}

	public String getNewData() {
		return newData;
	}
}
