/*
 * A Service implementation that does nothing: doExecute always returns null, stop has no effect,
 * and both constructors ignore their input. The device DAO is only stored and returned by its
 * accessors.
 */
package com.welrizo.esg.server.daemonservices.service;

import com.welrizo.esg.server.daemonservices.comm.SocketRequest;
import com.welrizo.esg.server.daemonservices.comm.SocketResponse;
import com.welrizo.esg.server.setting.device.dao.DeviceDAO;

import java.util.Properties;

import org.apache.log4j.Logger;

public class LogServiceImpl implements Service{

	private Logger logger = Logger.getLogger(LogServiceImpl.class);
	private DeviceDAO deviceDAO;
	public LogServiceImpl(Properties pro) {
		
	}
	
	public LogServiceImpl(){
		
	}

	/**
	 * Callers get null for every request, so they must not dereference the result.
	 */
	public SocketResponse doExecute(SocketRequest request) throws Exception {
		return null;
	}
	
	public void stop(){
		
	}

	 /**
     * @param deviceDAO
     */
    public void setDeviceDAO(DeviceDAO deviceDAO) {
        this.deviceDAO = deviceDAO;
    }

    /**
     * @return the deviceDAO
     */
    public DeviceDAO getDeviceDAO() {
        return deviceDAO;
    }

}
