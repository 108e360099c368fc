/*
 * Serializable id and name pair for one category, filled by CategoryLoader from the "id" and
 * "name" JSON fields.
 */
package com.ralvotor.whitelabel.EPaper.coreClasses;

import java.io.Serializable;

public class Category implements Serializable{
	private int id;
	private String name;
	
	public void setId(int id){
		this.id = id;
	}
	
	public void setName(String name){
		this.name = name;
	}
	
	public int getId(){
		return id;
	}
	
	public String getName(){
		return name;
	}

}
