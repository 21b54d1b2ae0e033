/*
 * Servlet filter that works out, for each request, which managed device the session is working on
 * and publishes that device's connection Address through CurrentEsgFactory for downstream code.
 * init resolves the policy-server IP and port from JNDI and fetches the device presentation bean
 * and the cache manager from the Spring web context. doFilter loads the device list, groups slave
 * devices under their primary, builds the Address with every device's endpoint, and passes the
 * request on. Afterwards it clears the factory and caches any device version recorded during the
 * request. cacheManager is static, so all instances share the one fetched last.
 */
package com.welrizo.esg.client.filter;

import com.pa.fw.client.bb.BBSessionContext;
import com.pa.fw.common.admin.dm.Admin;
import com.welrizo.esg.client.setting.deviceList.presentation.DevicePL;
import com.welrizo.esg.common.factory.Address;
import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.common.setting.device.dto.DeviceDTO;
import com.welrizo.esg.constants.Constants;
import com.welrizo.esg.jndi.JndiUtil;
import com.welrizo.esg.server.common.applicationservice.WelrizoCacheManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.springframework.context.ApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class GetCurrentESGFilter implements Filter {
	private static Logger logger = Logger.getLogger(GetCurrentESGFilter.class);

	/**
	 * Fallback endpoint used when no device address is resolved; init replaces either part with
	 * its JNDI value when that value is non-null.
	 */
	private String defaultIP = "127.0.0.1";
	private String defaultPort = "6671";
	private static ApplicationContext wac;

	static final String DEVICE_PL = "devicePL";
	static final String CACHE_MANAGER = "welrizoCacheManager";
	static final String BBSESSIONCONTEXT = "BBSessionContext";

	private DevicePL devicePL;

	private ServletContext servletContext;

	private static WelrizoCacheManager cacheManager;
	private static BBSessionContext bbSessionContext;

	public void destroy() {
	}

	/**
	 * Looks up the devicePL bean by name and returns it, or returns null if the context lacks it.
	 * As a side effect it also stores the cache manager bean in the static field, which doFilter
	 * later uses for version lookups and writes.
	 */
	public static DevicePL getDevicePLFromWAC(ServletContext servletContext) {
		DevicePL devicePL = null;
		wac = WebApplicationContextUtils
				.getWebApplicationContext(servletContext);
		if (logger.isDebugEnabled()) {
			logger.debug("Looking for device dao bean: " + DEVICE_PL);
		}
		if (wac.containsBean(DEVICE_PL)) {
			devicePL = (DevicePL) wac.getBean(DEVICE_PL);
			if (logger.isDebugEnabled()) {
				logger.debug("Loading device dao bean: " + DEVICE_PL + ".");
			}
		} else {
			logger.debug("get deviceDAO fail");
		}
		if (wac.containsBean(CACHE_MANAGER)) {
			cacheManager = (WelrizoCacheManager) wac.getBean(CACHE_MANAGER);
			if (logger.isDebugEnabled()) {
				logger.debug("Loading cacheManager bean: " + DEVICE_PL + ".");
			}

		} else {
			logger.debug("get cacheManager fail");
		}

		return devicePL;
	}

	public void doFilter(ServletRequest request, ServletResponse response,
			FilterChain chain) throws IOException, ServletException {
		HttpServletRequest httpRequest = (HttpServletRequest) request;
		HttpServletResponse httpResponse = (HttpServletResponse) response;

		HttpSession session = httpRequest.getSession();

		String currentDevicId;
		Address address = null;
		currentDevicId = (String) session.getAttribute("CURRENT_DEVICE");

		List<DeviceDTO> dtos = null;

		HashMap<String, List<String>> deviceMap = new HashMap<String, List<String>>();
		// The device list is loaded only when the session has CURRENT_DEVICE set and init found
		// the bean; otherwise dtos stays null and the fallback Address below is used.
		if (devicePL != null && currentDevicId != null) {

			DeviceDTO dto = new DeviceDTO();

			String defaultIp = JndiUtil.getPolicyServerIP();
			String defaultPort = JndiUtil.getPolicyServerPort();

			// These per-request JNDI values shadow the fields and may be null; the template dto
			// carrying them is passed only to the on-box query.
			dto.setManagerIP(defaultIp);
			dto.setManagerPort(defaultPort);

			if (currentDevicId.equals(Constants.ON_BOX_LOGIN)) {
				// the list is asked for under the on-box identity the login used, so the
				// connection carries the on-box key
				CurrentEsgFactory.setIpAndPort(defaultIP, this.defaultPort, Constants.ON_BOX_LOGIN);
				dtos = devicePL.getOnboxDeviceList(null, null, dto, devicePL
						.getUserContext());
			} else {
				dtos = devicePL.getAllDevice(false, devicePL.getUserContext());
			}

			if (dtos != null) {
				// Groups device ids by their master: a slave is filed under its primaryId, and any
				// other device under its own id. E.g. A (master), B (slave of A) and C give
				// {A:[A,B], C:[C]}; if B comes before A, A's list is [B,A].
				for (DeviceDTO deviceDto : dtos) {

					if (deviceDto.getWorkingMode().equals("slave")) {
						String primaryId = deviceDto.getPrimaryId();
						List<String> ids = deviceMap.get(primaryId);
						if (ids == null) {
							ids = new ArrayList<String>();
						}
						ids.add(deviceDto.getDeviceId());
						deviceMap.put(primaryId, ids);
					} else {
						String id = deviceDto.getDeviceId();
						List<String> ids = deviceMap.get(id);
						if (ids == null) {
							ids = new ArrayList<String>();
						}
						ids.add(id);
						deviceMap.put(id, ids);
					}
				}
			}
		} else {
			logger.info("user not login");
		}

		HashMap<String, Address> addresses = new HashMap<String, Address>();
		if (currentDevicId != null && !currentDevicId.trim().equals("")
				&& dtos != null && currentDevicId != null) {

			address = new Address();

			if (currentDevicId.equals(Constants.ON_BOX_LOGIN)) {
				address.setConfigDIp(defaultIP);
				address.setConfigDPort(defaultPort);
				// For on-box logins the device id is the first key of a HashMap, whose order is
				// unspecified, so with several groups any of them may be chosen; the loop below
				// overrides it if some device id equals the current id.
				if (deviceMap != null && !deviceMap.isEmpty()) {
					Set keys = deviceMap.keySet();
					address.setDeviceId((String) keys.toArray()[0]);
				}
			}

			// If several devices match the current id, the last one wins; every device, matched or
			// not, is added to addresses keyed by its id, with its manager endpoint and share key.
			for (DeviceDTO deviceDto : dtos) {
				if (deviceDto.getDeviceId().equals(currentDevicId)) {
					address.setConfigDIp(deviceDto.getManagerIP());
					address.setConfigDPort(deviceDto.getManagerPort());
					address.setDeviceId(deviceDto.getDeviceId());
				}

				// collect the addresses of all devices for the device list
				addresses.put(deviceDto.getDeviceId(), new Address(deviceDto
						.getDeviceId(), deviceDto.getManagerIP(), deviceDto
						.getManagerPort(), deviceDto.getShareKey()));

			}

			address.setAllDeviceAddress(addresses);

			// put the cached device version into the session
			String deviceVersion = (String)cacheManager.getValue(currentDevicId);
			logger.debug("in filter get version from cache successfull and version = " +deviceVersion);
			if(deviceVersion != null) {
				session.setAttribute("buildVersion",deviceVersion);
			}

		}
		// Reached when there is no device id, the id is blank, or no list was loaded: the Address
		// then points at the fallback endpoint and has no device id.
		if (address == null) {
			address = new Address();
			address.setConfigDIp(defaultIP);
			address.setConfigDPort(defaultPort);
		}
		
		Admin admin = (Admin) session.getAttribute(Constants.LOGIN_USER);

		String fromAddress = (String) session
				.getAttribute(Constants.FROM_ADDRESS);

		address.setLoginUser(admin);

		address.setRemoteIP(fromAddress);
		address.setDeviceMap(deviceMap);
		address.setHaveSocketError(false);
		address.setHaveDbVersionError(false);
		address.setToErrorPage(true);
		// The Address is published before the chain runs and removed in finally, so it is cleared
		// even when a downstream filter or servlet throws.
		CurrentEsgFactory.setCurrentESGAddress(address);
		try {
			chain.doFilter(request, response);
		} finally {
			CurrentEsgFactory.removeCurrentEsg();
		}

		// store the device version found during the request in the cache
		String deviceVersion = address.getDeviceVersion();
		logger.debug("in filter device version = " + deviceVersion);
		if (deviceVersion != null) {
			cacheManager.setValue(currentDevicId, deviceVersion);
			logger.debug("in filter set version into cache successfull");
		}
	}

	public void init(FilterConfig filterConfig) throws ServletException {

		String defaultIp = JndiUtil.getPolicyServerIP();
		String defaultPort = JndiUtil.getPolicyServerPort();

		servletContext = filterConfig.getServletContext();

		devicePL = getDevicePLFromWAC(servletContext);

		if (defaultIp != null) {
			defaultIP = defaultIp;
		}
		if (defaultPort != null) {
			this.defaultPort = defaultPort;
		}
	}

}
