/*
 * Declares no fields or methods, so an instance carries no data beyond its type.
 */
package ru.selvotro.common.advert.gb;

public class	GBRegisterRequest {
	public GBRegisterRequest(){
		super();
	}
}
