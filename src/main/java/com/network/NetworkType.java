package com.network;

/**
 * Each constant carries a display name, a short name and a numeric code. Codes in the 40000 range
 * are for states without a link type, and codes in the 40100 range are for concrete link types.
 */
public enum NetworkType {

	/** Network type could not be determined */
	UNKNOWN("unavailable", "none", 40000),
	
	/** Device is disconnected */
	DISCONNECTED("disconnected", "none", 40001), 
	
	/** Connected, but type unknown */
	CONNECTED("connected", "none", 40002),
	
	/** Ethernet network **/
	ETHERNET("ethernet", "eth", 40100),	

	/** Wi-Fi network **/
		WIFI("wifi", "wifi", 40101), 
	
	/** Mobile network **/
	WWAN("wwan", "wwan", 40102), 

	/** Bluetooth network **/
	BLUETOOTH("bluetooth", "bth", 40103),
	
	/** Emulator **/
	EMULATOR("emulator", "emu", 40104);
	
	
	private String displayName;
	private int code;
	private String shortName;
	
	/**
	 * The argument order is display name, short name, code, which differs from the field
	 * declaration order.
	 */
	private NetworkType(String displayName, String shortName, int code) {
		this.displayName = displayName;
		this.code = code;
		this.shortName = shortName;
	}
	
	
	
	/** Returns the displayable short name of the network type */
	public String getShortName() {
		return shortName;
	}
	
	/** Returns the displayable name of the network type */
	@Override
	public String toString() {
		// This returns the display name instead of the constant name, so string concatenation and
		// logging show values like "wifi".
		return displayName;
	}

}
