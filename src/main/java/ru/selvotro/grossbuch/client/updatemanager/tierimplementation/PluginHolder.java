package ru.selvotro.grossbuch.client.updatemanager.tierimplementation;

/**
 * Describes one installed plugin for the version check
 * 
 * @see VersionChecker
 */
public class PluginHolder {

	private final String name;
	private final String path;
	private final String version;

	/**
	 * @param name plugin name, as in publisher
	 * @param path plugin filename, example: updategb.jar
	 * @param version installed version of the plugin
	 */
	public PluginHolder(String name, String path, String version) {
		this.name = name;
		this.path = path;
		this.version = version;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}

	public String getVersion() {
		return version;
	}
}
