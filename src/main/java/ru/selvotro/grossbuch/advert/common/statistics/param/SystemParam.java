/*
 * Holds an integer command code; StatGenerator treats any SystemParam as a request to recreate the
 * statistics file, without looking at the code.
 */
package ru.selvotro.grossbuch.advert.common.statistics.param;

public class SystemParam
{
	public static final int RECREATE    = 0;
	public static final int ACTIVATE    = 1;
	public static final int DISACTIVATE = 2;
	
	private int sysParam;
	
	public SystemParam(int inSysParam)
	{
		super();
		sysParam = inSysParam;
	}
	
	public int getSysParam()
	{
		return sysParam;
	}
	
	public void setSysParam(int inSysParam)
	{
		sysParam = inSysParam;
	}
}
