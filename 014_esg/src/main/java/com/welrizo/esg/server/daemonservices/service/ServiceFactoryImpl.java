/*
 * Registry that maps each ServiceType to one shared daemon client and hands it out on request. The
 * map is filled when setDeviceDAO runs, which builds a client for every type except DB using that
 * DAO. createServiceInstance therefore throws ServiceNotFoundException before that call, and
 * always for DB. destoryAllService calls stop on every registered client.
 */
package com.welrizo.esg.server.daemonservices.service;

import com.welrizo.esg.server.setting.device.dao.DeviceDAO;

import java.util.Collection;
import java.util.HashMap;
import java.util.Properties;

import org.apache.log4j.Logger;

public class ServiceFactoryImpl implements ServiceFactory {

	private Logger logger = Logger.getLogger(ServiceFactory.class);
	private static ServiceFactory instance;
	private DeviceDAO deviceDAO;
	public static final String CONFIG_FILE = "esgChannels.conf";
	/**
	 * Holds one instance per type, so repeated lookups return the same object.
	 */
	private HashMap<ServiceType, Service> services = new HashMap<ServiceType, Service>();

	private ServiceFactoryImpl() {
	}

	/**
	 * Looks up the registered instance rather than creating one, so all callers share it.
	 */
	public Service createServiceInstance(ServiceType type) throws ServiceNotFoundException {
		Service service = services.get(type);
		if (service == null) {
			logger.debug("not found specify service");
			throw new ServiceNotFoundException("service not found");
		}
		return service;
	}

	/**
	 * Makes the same six registrations, with each client configured from the given Properties.
	 */
	private void initServices(Properties pro) {
		services.put(ServiceType.ConfigDaemon, new ConfigServiceImpl(pro));
		services.put(ServiceType.Log, new LogServiceImpl(pro));
		services.put(ServiceType.ProxyDaemon, new ProxyServiceImpl(pro));
		services.put(ServiceType.QuarantineDaemon, new QuarantineServiceImpl(pro));
		services.put(ServiceType.RTMDaemon, new RTMServiceImpl(pro));
		services.put(ServiceType.SMDDaemon, new SMDServiceImpl(pro));
	}

	/**
	 * Each put replaces any client already stored for that type.
	 */
	private void initServices() {
		services.put(ServiceType.ConfigDaemon, new ConfigServiceImpl(
				this.deviceDAO));
		services.put(ServiceType.Log, new LogServiceImpl());
		services.put(ServiceType.ProxyDaemon, new ProxyServiceImpl(
				this.deviceDAO));
		services.put(ServiceType.QuarantineDaemon,
				new QuarantineServiceImpl(this.deviceDAO));
		services.put(ServiceType.RTMDaemon, new RTMServiceImpl(this.deviceDAO));
		services.put(ServiceType.SMDDaemon, new SMDServiceImpl(this.deviceDAO));
	}

	public void destoryAllService() {
		Collection<Service> allService = services.values();
		for (Service service : allService) {
			logger.info("stop all service");
			service.stop();
			logger.info("stop all service successeds");
		}
	}

	public void destoryService(String ip) {
		Collection<Service> allService = services.values();
		for (Service service : allService) {
		}
	}

	/**
	 * The DAO is stored before initServices so every new client receives it; each call rebuilds
	 * all six clients.
	 */
	public void setDeviceDAO(DeviceDAO deviceDAO) {
		this.deviceDAO = deviceDAO;
		initServices();
	}

	public DeviceDAO getDeviceDAO() {
		return this.deviceDAO;
	}

}
