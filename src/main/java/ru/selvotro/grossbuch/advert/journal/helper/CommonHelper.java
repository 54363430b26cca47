/*
 * Builds XML documents from templates kept in a resource bundle, one of three kinds chosen by a
 * type code. The constructor picks a result path and a template string for that code, then parses
 * the template into document. Subclasses append nodes under document's root and call
 * storeDocument, which serialises the DOM and writes it to a file reference obtained from
 * AdvertTempraryStructure for that path. Parse and write errors are printed, not thrown.
 */
package ru.selvotro.grossbuch.advert.journal.helper;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.ResourceBundle;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import ru.selvotro.grossbuch.advert.common.AdvertTempraryStructure;
import ru.selvotro.grossbuch.client.envs.AdvertEnvVariables;

public class CommonHelper 
{
	/**
	 * Type codes for the constructor; each selects a result path and a bundle key from
	 * AdvertEnvVariables.
	 */
	public static final int MAP_DOCUMENT = 0;
	public static final int TOC_DOCUMENT = 1;
	public static final int HS_DOCUMENT = 2;
	
	/**
	 * DOM parsed from the template; subclasses add children to its root before storing. Stays null
	 * if parsing failed.
	 */
	protected Document document;
	private String pathToResultDocument;
	private String resourceString;
	/**
	 * Bundle named by the journal resource path, loaded when the field initialiser runs, before
	 * the constructor body.
	 */
	private ResourceBundle resourceBoundle = ResourceBundle.getBundle(AdvertEnvVariables.getInstance().getJournalResourceFilePath());
	
	public CommonHelper(int inDocumentType)
	{
		switch (inDocumentType)
		{
			case MAP_DOCUMENT:
				pathToResultDocument = AdvertEnvVariables.getInstance().getJournalMapFilePath();
				resourceString = resourceBoundle.getString(AdvertEnvVariables.getInstance().getJournalMapKey());
				break;
				
			case TOC_DOCUMENT:
				pathToResultDocument = AdvertEnvVariables.getInstance().getJournalTocFilePath();
				resourceString = resourceBoundle.getString(AdvertEnvVariables.getInstance().getJournalTocKey());
				break;	
				 
			case HS_DOCUMENT:
				pathToResultDocument = AdvertEnvVariables.getInstance().getJournalHelpSetFilePath();
				resourceString = resourceBoundle.getString(AdvertEnvVariables.getInstance().getJournalHelpSetKey());
				break;		
				
			// Any other code leaves both the path and the template null.
			default: 
				break;
		}
		
		// Parsing runs last so the template chosen above is already set.
		initDocument();
	}
	
	/**
	 * Метод удаляет ранее созданный документ, если он существует
	 */
	protected void removeDocument()
	{
		File docLink = new File(pathToResultDocument);
		if (docLink.exists())
		{
			docLink.delete();
		}
	}
	
	/**
	 * Parses resourceString as XML into document; parser failures are only printed, so document
	 * then stays null.
	 */
	private void initDocument()
	{
		DocumentBuilderFactory factory = null;
		DocumentBuilder builder = null;
		
		try
		{
			factory = DocumentBuilderFactory.newInstance();
			builder = factory.newDocumentBuilder();
			document = builder.parse(new InputSource(new StringReader(resourceString)));
		} 
		catch (ParserConfigurationException e) 
		{
			e.printStackTrace();
		} 
		catch (SAXException e) 
		{
			e.printStackTrace();
		}
		catch (IOException e) 
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes the raw template text, not the DOM, so nodes added to document are not saved; bytes
	 * use the platform default charset.
	 */
	protected void storeSimpleDocument()
	{
		FileOutputStream resultFile = null;
		
		try
		{
			File file = AdvertTempraryStructure.getInstance().createTempraryFileReference(pathToResultDocument);
						
			byte[] data = resourceString.getBytes();
			
			resultFile = new FileOutputStream(file); 
			resultFile.write(data);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			try 
			{
				if (resultFile != null)
				{
					resultFile.close();
				}
			} 
			catch (IOException e) 
			{
				if (resultFile != null)
				{
					resultFile = null;
				}
			}
		}
	}
	
	/**
	 * Serialises document with an identity Transformer into memory, then writes those bytes to the
	 * file reference for pathToResultDocument.
	 */
	protected void storeDocument()
	{
		ByteArrayOutputStream baos = null;
		FileOutputStream resultFile = null;
		
		try
		{
			DOMSource source = new DOMSource(document);
			baos = new ByteArrayOutputStream();
			File file = AdvertTempraryStructure.getInstance().createTempraryFileReference(pathToResultDocument);
										
			StreamResult result = new StreamResult(new BufferedOutputStream(baos));
			Transformer xformer = TransformerFactory.newInstance().newTransformer();
			xformer.transform(source, result);
			
			byte[] data = baos.toByteArray();
			
			resultFile = new FileOutputStream(file); 
			resultFile.write(data);			
		} 
		catch (TransformerConfigurationException e) 
		{
			e.printStackTrace();
		} 
		catch (TransformerException e) 
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			try 
			{
				if (resultFile != null)
				{
					resultFile.close();
				}
			} 
			catch (IOException e) 
			{
				if (resultFile != null)
				{
					resultFile = null;
				}
			}
			
			try 
			{
				baos.close();
			} 
			catch (IOException e) 
			{
				if (baos != null)
				{
					baos = null;
				}
			}
		}
	}
}
