/*
 * Sends mail by passing the EncryptMailDTO to an injected SmdManager; the UserContext argument is
 * not read. The SmdManager and DeviceDAO arrive through setters, and sendMessage needs the manager
 * to be set first.
 */
package com.welrizo.esg.server.smd.dao;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.encrypt.dto.EncryptMailDTO;
import com.welrizo.esg.server.daemonservices.smd.SmdManager;
import com.welrizo.esg.server.setting.device.dao.DeviceDAO;

import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class SmdDAOImpl implements SmdDAO {
	
	private Logger logger = Logger.getLogger(SmdDAOImpl.class);
	
	private SmdManager smdManager;
	
	private DeviceDAO deviceDAO;

	/**
	 * Loaded once during class initialization, so a missing bundle makes the first use of the
	 * class fail with ExceptionInInitializerError.
	 */
	private static final ResourceBundle rb = ResourceBundle
			.getBundle("bundle.ApplicationMessages");

	@Override
	public boolean sendMessage(EncryptMailDTO dto,UserContext userContext) {
		// The result is true whenever smdManager.sendMessage returns normally, so failures surface
		// only as exceptions.
		smdManager.sendMessage(dto);
		return true;
	}

	@Override
	public boolean saveMessage(EncryptMailDTO dto,UserContext userContext) {
		return true;
	}

	public SmdManager getSmdManager() {
		return smdManager;
	}

	public void setSmdManager(SmdManager smdManager) {
		this.smdManager = smdManager;
	}

	public DeviceDAO getDeviceDAO() {
		return deviceDAO;
	}

	public void setDeviceDAO(DeviceDAO deviceDAO) {
		this.deviceDAO = deviceDAO;
	}

}
