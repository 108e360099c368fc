/*
 * Holds an immutable name and on/off state pair; the package-private constructor means only code
 * in this package creates instances.
 */
package com.network.info;

public class NamedFlag {
	
	public final String name; 
	public final boolean active;
	
	NamedFlag(String name, boolean active) {
		this.name = name;
		this.active = active;
	}
}
