/*
 * Integer error codes for response error data, implicitly public static final as interface fields;
 * EDD_DEFAULT is -1 and the rest run from 0 to 10 without gaps.
 */
package ru.selvotro.common.response.error;

public interface IErrorDataDesc {

	final int EDD_DEFAULT							= -1;
	final int EDD_FILE_SYSTEM_ERROR					= 0;
	final int EDD_GROSSBUCH_IS_EXISTS				= 1;
	final int EDD_GROSSBUCH_IS_NOT_EXISTS			= 2;
	final int EDD_COMPUTER_IS_EXISTS				= 3;
	final int EDD_GROSSBUCH_IS_LOCKED				= 4;
	final int EDD_DB_SYSTEM_ERROR					= 5;
	final int EDD_GROSSBUCH_IS_INCLUDED				= 6;
	final int EDD_COMPUTER_IS_NOT_EXISTS			= 7;
	final int EDD_COMPUTER_SYNCREC_IS_EXISTS		= 8;
	final int EDD_UNKNOWN_SYSTEM_ERROR				= 9;
	final int EDD_GROSSBUCH_LOCREC_IS_EXISTS		= 10;
	
}
