package ru.selvotro.common;

import org.bouncycastle.util.encoders.HexEncoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public abstract class SerializedItem {

	public SerializedItem() {}
	
	/**
	 * Применяется для получения массива байтов из строки.
	 * @param s
	 *            String, первоначально закодированная методом исходящий
	 *            байтовый массив
	 * @return byte[]
	 * @see #getStringFrombytes(byte[])
	 */
	protected final byte[] getbyteFromString(String s) {
		byte[] ret = null;
		try {
			byte[] data = s.getBytes("ASCII");
			ByteArrayOutputStream baous = new ByteArrayOutputStream();
			HexEncoder hexEncoder = new HexEncoder();
			hexEncoder.decode( data, 0, data.length, baous );
			baous.flush();
			baous.close();
			ret = baous.toByteArray();
		} catch (IOException e){
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Применяется для получения строки из массива байтов.
	 * 
	 * @param data
	 *            byte[]
	 * @return String
	 * @see #getbyteFromString(String)
	 */
	protected final String getStringFrombytes(byte[] data) {
		String ret = "";
		try
		{
			ByteArrayOutputStream baous = new ByteArrayOutputStream();
			HexEncoder hexEncoder = new HexEncoder();
			hexEncoder.encode( data, 0, data.length, baous );
			baous.flush();
			baous.close();
			ret = new String( baous.toByteArray() );
		}
		catch (IOException e){
			e.printStackTrace();
		}
		return ret;
	}
}
