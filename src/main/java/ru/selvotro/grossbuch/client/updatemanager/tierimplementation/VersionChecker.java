package ru.selvotro.grossbuch.client.updatemanager.tierimplementation;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Decides whether an update has to be offered: applies the parser stylesheet
 * to the version description file.
 * <p>
 * The stylesheet gets the parameters <code>coreVersion</code>,
 * <code>osName</code> and <code>plugins</code> (strings; plugins is
 * <code>";name|version|path;name2|version2|path2;"</code>, so the installed
 * version of plugin X is
 * <code>substring-before(substring-after($plugins, concat(';', X, '|')), '|')</code>)
 * and must produce one element with the attributes <code>show</code> and
 * <code>crutial</code> ("true"/"false"), <code>path</code> (URL of the update
 * file), <code>size</code> (its size in bytes, needed when show is true) and
 * the HTML description of the update as its text.
 * 
 * @see UpdateManager
 */
public class VersionChecker {

	private static Logger logger = Logger.getLogger(VersionChecker.class.getName());

	private final String xsltPath;
	private final File versionFile;
	private String coreVersion;
	private String osName;
	private final ArrayList<PluginHolder> plugins = new ArrayList<PluginHolder>();

	private boolean noInternalError = false;
	private boolean shouldShow = false;
	private boolean crutial = false;
	private String pathToUpdate;
	private int updateSize;
	private String htmlStr;

	/**
	 * @param xsltPath classpath location of the parser stylesheet
	 * @param versionFile version description file (XML)
	 */
	public VersionChecker(String xsltPath, File versionFile) {
		this.xsltPath = xsltPath;
		this.versionFile = versionFile;
	}

	public void setCoreVersion(String coreVersion) {
		this.coreVersion = coreVersion;
	}

	public void setOsName(String osName) {
		this.osName = osName;
	}

	public void addPlugin(PluginHolder plugin) {
		plugins.add(plugin);
	}

	/**
	 * Runs the check; afterwards {@link #isNoInternalError()} tells whether the
	 * other results are valid
	 */
	public void transform() {
		noInternalError = false;
		shouldShow = false;

		InputStream xslt = VersionChecker.class.getResourceAsStream(xsltPath);
		if (xslt == null || !versionFile.isFile()) {
			logger.warning("no parser " + xsltPath + " or version file " + versionFile);
			if (xslt != null) {
				try {
					xslt.close();
				} catch (IOException e) {
					logger.warning(e.getMessage());
				}
			}
			return;
		}

		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setExpandEntityReferences(false);
			DocumentBuilder db = dbf.newDocumentBuilder();

			Document versionDoc = db.parse(versionFile);

			StringBuilder pluginsStr = new StringBuilder(";");
			for (PluginHolder ph : plugins) {
				pluginsStr.append(ph.getName()).append('|').append(ph.getVersion())
						.append('|').append(ph.getPath()).append(';');
			}

			Transformer xformer = TransformerFactory.newInstance().newTransformer(new StreamSource(xslt));
			xformer.setParameter("coreVersion", coreVersion);
			xformer.setParameter("osName", osName);
			xformer.setParameter("plugins", pluginsStr.toString());

			DOMResult result = new DOMResult();
			xformer.transform(new DOMSource(versionDoc), result);

			Element answer = ((Document) result.getNode()).getDocumentElement();
			shouldShow = Boolean.parseBoolean(answer.getAttribute("show"));
			crutial = Boolean.parseBoolean(answer.getAttribute("crutial"));
			pathToUpdate = answer.getAttribute("path");
			updateSize = shouldShow ? Integer.parseInt(answer.getAttribute("size").trim()) : 0;
			htmlStr = answer.getTextContent();
			noInternalError = true;
		} catch (ParserConfigurationException e) {
			logger.warning(e.getMessage());
		} catch (SAXException e) {
			logger.warning(e.getMessage());
		} catch (IOException e) {
			logger.warning(e.getMessage());
		} catch (TransformerException e) {
			logger.warning(e.getMessage());
		} catch (RuntimeException e) {
			// no result element or a malformed size
			logger.warning(String.valueOf(e));
			shouldShow = false;
		} finally {
			try {
				xslt.close();
			} catch (IOException e) {
				logger.warning(e.getMessage());
			}
		}
	}

	public boolean isNoInternalError() {
		return noInternalError;
	}

	public boolean isShouldShow() {
		return shouldShow;
	}

	public boolean isCrutial() {
		return crutial;
	}

	public String getPathToUpdate() {
		return pathToUpdate;
	}

	public int getUpdateSize() {
		return updateSize;
	}

	public String getHtmlStr() {
		return htmlStr;
	}
}
