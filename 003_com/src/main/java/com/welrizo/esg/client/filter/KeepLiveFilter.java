/*
 * Servlet filter that refreshes liveness records for sessions bound to a device before passing
 * each request on. init fetches the device-sync bean and the cache manager from the Spring web
 * context into instance fields, which the setters can also replace. doFilter updates a cached
 * per-session keep-alive table and renews the admin's entry in a cached account-online table. It
 * also tells the device-sync bean that the admin is still using the device. Requests without
 * CURRENT_DEVICE skip these steps but still reach the chain.
 */
package com.welrizo.esg.client.filter;

import com.welrizo.esg.client.base.bb.BBDeviceSyn;
import com.welrizo.esg.common.admin.dto.AdminDTO;
import com.welrizo.esg.common.admin.dto.KeepLiveDTO;
import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.constants.Constants;
import com.welrizo.esg.server.common.applicationservice.WelrizoCacheManager;
import com.welrizo.esg.utils.OnlineAdminUtils;

import java.io.IOException;
import java.util.Date;
import java.util.Hashtable;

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

public class KeepLiveFilter implements Filter {
	private static Logger logger = Logger.getLogger(KeepLiveFilter.class);

	private static ApplicationContext wac;
	private WelrizoCacheManager cacheManager;

	private BBDeviceSyn bbDeviceSyn;

	public void destroy() {
	}

	private static String CACHE_BEAN_NAME = "welrizoCacheManager";

	/**
	 * Despite its name it returns the cache manager, and it also stores the BBDeviceSyn bean in
	 * its field. A missing bean leaves that field unchanged and is logged only at debug level.
	 */
	public WelrizoCacheManager getDevicePLFromWAC(
			ServletContext servletContext) {
		wac = WebApplicationContextUtils
				.getWebApplicationContext(servletContext);

		if (logger.isDebugEnabled()) {
			logger.debug("Looking for device dao bean: " + CACHE_BEAN_NAME);
		}
		String BBDEVICESYN = "BBDeviceSyn";
		if (wac.containsBean(BBDEVICESYN)) {
			bbDeviceSyn = (BBDeviceSyn) wac.getBean(BBDEVICESYN);
			if (logger.isDebugEnabled()) {
				logger.debug("Loading BBDeviceSyn  bean: " + BBDEVICESYN
						+ ".");
			}
		} else {
			logger.debug("get BBDeviceSyn fail");
		}
		if (wac.containsBean(CACHE_BEAN_NAME)) {
			cacheManager = (WelrizoCacheManager) wac.getBean(CACHE_BEAN_NAME);
			if (logger.isDebugEnabled()) {
				logger.debug("Loading welrizo cache manager dao bean: "
						+ CACHE_BEAN_NAME + ".");
			}

		} else {
			logger.debug("get welrizo cache manager fail");
		}
		return cacheManager;
	}

	public void doFilter(ServletRequest request, ServletResponse response,
			FilterChain chain) throws IOException, ServletException {
		HttpServletRequest httpRequest = (HttpServletRequest) request;
		HttpServletResponse httpResponse = (HttpServletResponse) response;

		HttpSession session = httpRequest.getSession();

		String currentDevicId = (String) session.getAttribute("CURRENT_DEVICE");

		logger.debug("keeep live filter working");

		// Only sessions with a current device are tracked; the admin may still be null, and in
		// that case both renewals below are skipped.
		if (currentDevicId != null) {
			// add for accountOnline judge
			AdminDTO admin = (AdminDTO) session
					.getAttribute(Constants.LOGIN_USER);

			if (cacheManager != null) {
				// The class-wide lock makes the read, update and write-back of the keep-alive
				// table one step across concurrent requests through this filter, so two sessions
				// updating at once don't drop each other's entry.
				synchronized (KeepLiveFilter.class) {
				Hashtable<String, KeepLiveDTO> keeplivemap = (Hashtable<String, KeepLiveDTO>) cacheManager
						.getValue(Constants.keepliveMap_cache);
				if (keeplivemap == null) {
					keeplivemap = new Hashtable<String, KeepLiveDTO>();
				}

				// Entries are keyed by session id. An existing entry only has its last-live time
				// refreshed, while a new one records the remote address, the current time for both
				// time arguments, and the admin name or null.
				KeepLiveDTO dto = keeplivemap.get(session.getId());

				if (dto != null) {

					dto.setLastLiveTime(new Date());
				} else {
					dto = new KeepLiveDTO(CurrentEsgFactory.getRemoteAddress(),
							new Date(), new Date(), admin != null ? admin.getName() : null);
				}

				keeplivemap.put(session.getId(), dto);
				// The table is written back even when it already came from the cache, so a table
				// created just above is stored too.
				cacheManager.setValue(Constants.keepliveMap_cache, keeplivemap);
				}

				// add for account online renew
				Hashtable<String, Hashtable<String, Date>> accountOnlineMap = (Hashtable<String, Hashtable<String, Date>>) cacheManager
						.getValue(Constants.accountOnline_cache);
				// A missing account-online table is created and stored empty first, so the renewal
				// works on a table that is already in the cache.
				if (accountOnlineMap == null) {
					accountOnlineMap = new Hashtable<String, Hashtable<String, Date>>();
					cacheManager.setValue(Constants.accountOnline_cache,
							accountOnlineMap);
				}
				String requestIp = httpRequest.getRemoteHost();
				// Renewal needs both the logged-in admin and the client host, taken from
				// getRemoteHost, which may give a host name or an address.
				if (admin != null && requestIp != null) {

					OnlineAdminUtils
							.renewOnlineTime(admin, requestIp, accountOnlineMap);
				} else {
					logger.info("account online map is null");
				}
			} else {
				logger.warn("cacheManager is null");
			}
			// add for online device renew
			if (bbDeviceSyn != null && admin != null) {
				String requestIp = httpRequest.getRemoteHost();
				logger.debug("renew online device map");
				bbDeviceSyn.renewDeviceOnlineMap(currentDevicId,
						admin.getName(), requestIp);
			} else {
				logger.warn("administrator should not be null");
			}

		}
		chain.doFilter(request, response);
	}

	/**
	 * The return value is ignored because the lookup sets both fields itself.
	 */
	public void init(FilterConfig filterConfig) throws ServletException {

		ServletContext servletContext = filterConfig.getServletContext();

		getDevicePLFromWAC(servletContext);

	}

	public void setCacheManager(WelrizoCacheManager cacheManager) {
		this.cacheManager = cacheManager;
	}

	public WelrizoCacheManager getCacheManager() {
		return cacheManager;
	}

	public void setBbDeviceSyn(BBDeviceSyn bbDeviceSyn) {
		this.bbDeviceSyn = bbDeviceSyn;
	}

	public BBDeviceSyn getBbDeviceSyn() {
		return bbDeviceSyn;
	}

}
