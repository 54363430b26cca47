package ru.selvotro.grossbuch.client.gui.wizards;

/**
 * getInstance returns null until regesterInstance is called; each call replaces the previous
 * factory.
 */
public class ComponentFactoryManager {

	private static IComponentFactory instance;

	/**
	 * Returns <code>IComponentFactory</code> instance set.
	 *
	 */
	public static IComponentFactory getInstance(){
		return instance;
	}
	/**
	 * Register new singleton <code>IComponentFactory</code> instance.
	 *
	 * @param reg
	 */
	public static void regesterInstance(IComponentFactory reg){
		instance = reg;
	}
}
