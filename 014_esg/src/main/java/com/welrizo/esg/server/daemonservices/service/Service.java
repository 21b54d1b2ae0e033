/*
 * Contract for each daemon client: doExecute sends one socket request and returns its response,
 * and stop shuts the client down.
 */
package com.welrizo.esg.server.daemonservices.service;

import com.welrizo.esg.server.daemonservices.comm.SocketRequest;
import com.welrizo.esg.server.daemonservices.comm.SocketResponse;
import com.welrizo.esg.server.daemonservices.comm.constants.ServiceConstants;

public interface Service extends ServiceConstants {

	SocketResponse doExecute(final SocketRequest request) throws Exception;
	
	void stop();
}
