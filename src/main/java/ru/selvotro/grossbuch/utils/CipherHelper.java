package ru.selvotro.grossbuch.utils;

import org.bouncycastle.crypto.engines.RC4Engine;
import org.bouncycastle.crypto.params.KeyParameter;

import java.io.IOException;

public class CipherHelper 
{
    /**
     * encipherString()
     * Encipher String
     * 
     * @param _plainText Open text
     * 
     * @param _password Password
     * 
     * @return String with ciphered text
     */
    public static String encipherString ( String _plainText , String _password ) throws IOException
    {
    	return ( new String ( encipherByteArray( _plainText.getBytes(), _password ), "ISO-8859-1"));
    }
    
    /**
     * decipherString()
     * DeCipher String
     * 
     * @param _closedText Closed text
     * @param _password 
     * 
     * @return String in open form
     */
    public static String decipherString( String _closedText, String _password ) throws IOException 
    {
    	return ( new String ( decipherByteArray( _closedText.getBytes("ISO-8859-1"), _password )));
    }

    /**
     * encipherByteArray()
     * Encipher array of bytes
     * 
     * @param _plainText  array of bytes in open form
     * 
     * @param _password Password
     * 
     * @return array of ciphered bytes
     */
	public static byte[] encipherByteArray ( byte [] _plainText , String _password ) throws IOException
	{
		// encoder create and prepare for work;
		
		int len = _plainText.length;
		byte [] ret = new byte [len];
        RC4Engine cipher = new RC4Engine ();
        KeyParameter kp = new KeyParameter ( _password.getBytes() );
        cipher.init( true , kp );
		cipher.processBytes ( _plainText, 0, len, ret, 0 );
		return ret;
	}

    /**
     * decipherByteArray()
     * Decipher array of bytes
     * 
     * @param _closedText array of bytes with closed text
     * @param _password 
     * 
     * @return array of bytes with plain text
     */
	public static byte[] decipherByteArray ( byte [] _closedText, String _password  ) throws IOException
	{
		// decoder create and prepare for work;
		
		int len = _closedText.length;
		byte [] ret = new byte [len];
        RC4Engine cipher = new RC4Engine ();
        KeyParameter kp = new KeyParameter ( _password.getBytes() );
        cipher.init( false , kp );
		cipher.processBytes( _closedText,0 ,len, ret, 0 );
		return ret;
	}
	
	
	public static String decipherByteArrayWrapper( byte [] _closedText, String _password ) throws IOException
	{
		return( new String( decipherByteArray( _closedText, _password ) ));
	}
}
