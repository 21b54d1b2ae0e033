/*
 * Builds a deliver-message request from a mail DTO's fields and runs it against the SMD daemon
 * through the injected ServiceFactory. It returns the daemon's response, or null if execution
 * threw.
 */
package com.welrizo.esg.server.daemonservices.smd;

import com.welrizo.esg.common.encrypt.dto.EncryptMailDTO;
import com.welrizo.esg.server.daemonservices.comm.SocketRequest;
import com.welrizo.esg.server.daemonservices.comm.SocketResponse;
import com.welrizo.esg.server.daemonservices.service.ServiceFactory;
import com.welrizo.esg.server.daemonservices.service.ServiceType;

import org.apache.log4j.Logger;

public class SmdManagerImpl implements SmdManager {
	private ServiceFactory factory;

	private Logger logger = Logger.getLogger(SmdManagerImpl.class);
	
	/**
	 * Private, so other classes can't create one with new; the factory is supplied through
	 * setFactory.
	 */
	private SmdManagerImpl() {
		
	}
	public SocketResponse sendMessage(EncryptMailDTO mailDTO) {
		SocketRequest request = new SocketRequest();
		request.setDeamonServiceCommand("QDRequest:DELIVERMSG");
		
		// The DTO is read before the try, so a null mailDTO throws rather than returning null.
		request.setParameter("USERACTION", mailDTO.getUserAction());
		request.setParameter("PATH", mailDTO.getMailPath());
		request.setParameter("SUBJECT", mailDTO.getSubject());
		request.setParameter("SENDER", mailDTO.getFrom());
		request.setParameter("RCPTS", mailDTO.getTo());
		request.setParameter("CCS", mailDTO.getCc());
		
		SocketResponse response = null;
		try {
			// Any exception from execute is logged and swallowed, leaving response null for the
			// caller to check.
			response = request.execute(ServiceType.SMDDaemon, factory);
		} catch (Exception e) {
			logger.error("Error on sending secure email data.", e);
		}
		
		return response;
	}
	public void setFactory(ServiceFactory factory) {
		this.factory = factory;
	}
	public ServiceFactory getFactory() {
		return factory;
	}

}
