package com.pa.fw.common.context;

import com.pa.fw.common.message.Message;

/** Broadcast message to all listeners */
public interface MessagesBroadcaster {

	/**
	 * Handle messages from server side
	 * @param message
	 */
	void messageArrived(Message message);
	
	/**
	 * Client side method to broadcast a message.
	 * @param message
	 */
	void broadcast(Object message);
}
