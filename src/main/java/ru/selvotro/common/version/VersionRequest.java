package ru.selvotro.common.version;

import ru.selvotro.common.SerializedItem;

/**
 * Class VersionRequest: asks the server for a version newer than the one named.
 */
public class VersionRequest extends SerializedItem {
	private String name;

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
