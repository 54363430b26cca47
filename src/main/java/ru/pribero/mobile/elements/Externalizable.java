package ru.pribero.mobile.elements;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Interface for write (serialize) self objects
 */
public interface Externalizable {
	/**
	 * Serialize self in output stream
	 * 
	 * @param dos - DataOutputStream
	 * @throws IOException - in case of error
	 */
	void write(DataOutputStream dos) throws IOException;
	
	/**
	 * Deserialize from input stream
	 * 
	 * @param dis - DataInputStream
	 * @throws IOException - in case of error
	 */
	void read(DataInputStream dis) throws IOException;
}
