package com.welrizo.esg.server.daemonservices.service;

/**
 * Looks up the per-daemon services by type and stops them.
 */
public interface ServiceFactory {

	/**
	 * 
	 * @param type
	 * @return ServiceImple instance
	 * @throws ServiceNotFoundException
	 */
	Service createServiceInstance(ServiceType type)
			throws ServiceNotFoundException;

	void destoryAllService();

	void destoryService(String clientIP);
}
