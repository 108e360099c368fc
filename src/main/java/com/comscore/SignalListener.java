package com.comscore;

/**
 * Receives the integer event codes that a config broadcasts.
 */
public abstract interface SignalListener {

	public abstract void onEvent(int signCode);

}
