/*
 * Checked exception that carries a string code alongside its message.
 */
package com.ralvotor.whitelabel.EPaper.coreClasses;

public class CodedException extends Exception{
	String code;
	
	public CodedException(String c, String err){
		super(err);
		code = c;
	}

}
