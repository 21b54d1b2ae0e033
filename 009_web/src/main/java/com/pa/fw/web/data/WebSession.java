package com.pa.fw.web.data;

import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.web.utils.WebUtils;

import javax.servlet.http.HttpSession;

public class WebSession { 

	/** The attribute name of the session's WebSession */
	private final static String WEB_SESSION = WebSession.class + "ID";
	
	/** current web session user*/
	private Admin user = null;
	
	/**
	 * Sets new user in the web session
	 * @param user the new user of the session
	 * @return the previous user used in the session
	 */
	public Admin setAdmin(Admin user) {
		Admin prevAdmin = this.user;
		this.user = user;
		return prevAdmin;
	}
	
	/**
	 * Gets the logged in user in the web session.
	 * @return user (null if no one is logged in)
	 */
	public Admin getAdmin() {
		return user;
	}
	
	/**
	 * Checks whether the web session has logged in user
	 * @return true if the web session is authenticated with an administrator
	 */
	public boolean isLoggedIn() {
		return user != null;
	}
	
	//=========================================================================
	// static methods
	//=========================================================================	
	/**
	 * Convenience method for finding if a user has logged in to this web session.
	 * @return true if a user is logged into the current thread session
	 */
	public static boolean isCurrentLoggedIn() {
		HttpSession httpSession = WebUtils.getCurrentSession(false);
		return isCurrentLoggedIn(httpSession);
	}
	
	/**
	 * Convenience method for finding if a user has logged in to this provided web session.
	 * @param session
	 * @return true if a user is logged into the provided session
	 */
	public static boolean isCurrentLoggedIn(HttpSession session) {
		WebSession webSession = getCurrentWebSession(session);
		if(webSession != null)
			return webSession.isLoggedIn();
		return false;
	}
	
	
	/**
	 * Convenience method for retrieving the current logged in user  from the current session
	 * @return current user (null if user is not logged in)
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Admin> T getCurrentAdmin() {
		HttpSession httpSession = WebUtils.getCurrentSession(false);
		return (T) getCurrentAdmin(httpSession);
	}
	
	/**
	 * Convenience method for retrieving the current user from the provided web session.
	 * @param httpSession
	 * @return current user (null if no user is logged in or session is null)
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Admin> T getCurrentAdmin(HttpSession httpSession) {
		Admin user = null;
		if(httpSession != null) {
			WebSession webSession = (WebSession)httpSession.getAttribute(WEB_SESSION);
			if(webSession != null) {
				user = webSession.getAdmin();
			}
		}
		return (T) user;
	}
	
	/**
	 * Convenience method for setting the current logged in user to the current session.
	 * @param user
	 * @return the previous user of the session
	 */
	public static Admin setCurrentAdmin(Admin user) {
		HttpSession httpSession = WebUtils.getCurrentSession(true);
		return setCurrentAdmin(httpSession, user);
	}
	
	/**
	 * Convenience method for setting the current logged in user to the provided http session
	 * @param httpSession
	 * @param admin
	 * @return the previous user of the session
	 */
	public static Admin setCurrentAdmin(HttpSession httpSession, Admin admin) {
		WebSession webSession = createWebSession(httpSession);
		return webSession.setAdmin(admin);
	}
	
	/**
	 * Convenience method for retrieving the current WebSession.
	 * @return the web session for the current thread
	 */
	public static WebSession getCurrentWebSession() {
		HttpSession httpSession = WebUtils.getCurrentSession(false);
		return getCurrentWebSession(httpSession);
	}
	
	/**
	 * Convenience method for retrieving the current WebSession from the provided session.
	 * @param httpSession
	 * @return the current WebSession (null if no WebSession or session is null)
	 */
	public static WebSession getCurrentWebSession(HttpSession httpSession) {
		WebSession webSession = null;
		if(httpSession != null) {
			webSession = (WebSession)httpSession.getAttribute(WEB_SESSION);
		}
		return webSession;
	}
	
	/**
	 * Convenience method for creating and/or retrieving the current session WebSession
	 * @return the current session's WebSession (null if current session is null  or does not exists)
	 */
	public static WebSession createWebSession() {
		HttpSession httpSession = WebUtils.getCurrentSession(false);
		return createWebSession(httpSession);
	}
	
	/**
	 * Convenience method for creating and/or retrieving the current provided session WebSession
	 * @param httpSession
	 * @return the WebSession for the provided session (null if session is null)
	 */
	public static WebSession createWebSession(HttpSession httpSession) {
		WebSession webSession = null;
		if(httpSession != null) {
			webSession = getCurrentWebSession(httpSession);
			if(webSession == null) {
				webSession = new WebSession();
				httpSession.setAttribute(WEB_SESSION, webSession);
			}
		}
		return webSession;
	}
	
	/**
	 * Convenience method for removing the current WebSession from the current session.
	 */
	public static void destroy() {
		HttpSession httpSession = WebUtils.getCurrentSession(false);
		destroy(httpSession);
	}
	
	/**
	 * Convenience method for removing the current WebSession from the provided session.
	 */
	public static void destroy(HttpSession httpSession) {
		if(httpSession != null) {
			httpSession.setAttribute(WEB_SESSION, null);
		}
	}
}
