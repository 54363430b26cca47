package ru.selvotro.common;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class DataTransformer 
{
	public static byte[] getSerializedData(Object inData) throws IOException
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		BufferedOutputStream bos = new BufferedOutputStream(baos);
		GZIPOutputStream gzout = new GZIPOutputStream(bos);
		XMLEncoder xe = new XMLEncoder(gzout);
		xe.writeObject(inData);
		xe.close();
		gzout.flush();
		gzout.close();
		bos.flush();
		bos.close();
		baos.flush();
		byte[] b = baos.toByteArray();
		baos.close();
		return b;
    }
	
	public static Object getSerializedObject(InputStream inData) throws IOException
	{
		XMLDecoder d = new XMLDecoder(new GZIPInputStream(new BufferedInputStream(inData)));
        Object ob = d.readObject();
        d.close(); 
        return ob;
	}
}
