/*
 * Gives BaseResourceManager an init hook that does nothing.
 */
package ru.selvotro.grossbuch.client.envs;

import ru.selvotro.common.resources.BaseResourceManager;

public class ResourceManager extends BaseResourceManager{

	@Override
	protected void init() {
	}

}
