/*
 * Builds an RTMREQUEST socket request from the DTO's request index and log type. It sends the
 * request to the RTM daemon service obtained through the injected ServiceFactory. Any failure is
 * logged and turns into a null response.
 */
package com.welrizo.esg.server.daemonservices.rtm;

import com.welrizo.esg.common.rtm.dto.RtmDTO;
import com.welrizo.esg.server.daemonservices.comm.SocketRequest;
import com.welrizo.esg.server.daemonservices.comm.SocketResponse;
import com.welrizo.esg.server.daemonservices.service.ServiceFactory;
import com.welrizo.esg.server.daemonservices.service.ServiceType;

import org.apache.log4j.Logger;

public class RtmManagerImpl implements RtmManager {

    private com.welrizo.esg.server.daemonservices.service.ServiceFactory factory;
    private Logger logger = Logger.getLogger(RtmManagerImpl.class);
    
    private RtmManagerImpl() {
    }
    
    public SocketResponse requestRtmData(RtmDTO rtmDTO) {
    	SocketRequest request = new SocketRequest();
    	request.setDeamonServiceCommand("RTMREQUEST");
    	request.setParameter("REQUESTINDEX", rtmDTO.getRequestIndex());
    	request.setParameter("MESSAGETYPE", rtmDTO.getLogType());
    	SocketResponse response = null;
    	try {
    		// Uses the factory set through setFactory, which stays null until that setter is
    		// called.
    		response = request.execute(ServiceType.RTMDaemon, factory);
    	} catch (Exception e) {
    		logger.error("Error on request Real Time Monitor data", e);
    	}
    	
    	// Null when execute threw, so callers must check it before reading the response.
    	return response;
    }

	/**
	 * 
	 * @param factory the factory to set
	 */
	public void setFactory(
			ServiceFactory factory) {
		this.factory = factory;
	}

	/**
	 * @return the factory
	 */
	public ServiceFactory getFactory() {
		return factory;
	}
}
