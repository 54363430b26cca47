package ru.selvotro.common;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.xml.XMLConstants;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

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

	/** The elements that XMLEncoder writes for beans, values, collections and arrays. */
	private static final Set<String> ELEMENTS = new HashSet<String>(Arrays.asList("java", "object", "void", "array",
			"null", "string", "char", "byte", "short", "int", "long", "float", "double", "boolean"));

	/** The classes, beside this program's own, that the decoded beans hold. */
	private static final Set<String> CLASSES = new HashSet<String>(Arrays.asList("java.lang.String",
			"java.util.Vector", "java.util.Date", "byte"));

	/** The method that XMLEncoder calls to fill a Vector. */
	private static final Set<String> METHODS = new HashSet<String>(Arrays.asList("add"));

	/**
	 * Opens an XML decoder on data that came from a server. The document is read whole and let
	 * through only when it creates this program's beans and the classes above, and
	 * calls no other method; anything else throws IOException before a class is made.
	 */
	public static XMLDecoder getCheckedDecoder(InputStream in) throws IOException
	{
		byte[] b = in.readAllBytes();
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			spf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			spf.newSAXParser().parse(new ByteArrayInputStream(b), new DefaultHandler() {
				public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
					String cls = attributes.getValue("class");
					String method = attributes.getValue("method");
					if (!ELEMENTS.contains(qName) || "class".equals(attributes.getValue("property"))
							|| (cls != null && !qName.equals("java") && !cls.startsWith("ru.selvotro.") && !CLASSES.contains(cls))
							|| (method != null && !METHODS.contains(method)))
						throw new SAXException("<" + qName + "> " + cls + " " + method);
				}
			});
		} catch (ParserConfigurationException | SAXException e) {
			throw new IOException(e.getMessage());
		}
		return new XMLDecoder(new ByteArrayInputStream(b));
	}
}
