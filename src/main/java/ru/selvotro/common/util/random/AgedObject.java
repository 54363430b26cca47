package ru.selvotro.common.util.random;

/**
 * Class AgedObject
 * Remembers the time of its creation.
 */
public class AgedObject {

	public void init() {
		
	}	
	
	public long getTime() {
		return createTime;
	}
		
	/**
	 * This is set once when the object is constructed, and init() leaves it unchanged.
	 */
	private long createTime = System.currentTimeMillis();
	
}
