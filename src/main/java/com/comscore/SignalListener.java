/*
 * Callback that receives an integer event code, such as 20300 sent by BaseConfig.
 */
package com.comscore;

public interface SignalListener {

	void onEvent(int eventCode);

}
