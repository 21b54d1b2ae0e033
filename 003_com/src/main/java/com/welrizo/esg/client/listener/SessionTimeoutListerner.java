/*
 * Listens for servlet session and context events, but only context startup does any work: it keeps
 * the servlet context and pulls the cache manager bean out of the Spring web application context.
 */
package com.welrizo.esg.client.listener;

import com.welrizo.esg.server.common.applicationservice.WelrizoCacheManager;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import org.apache.log4j.Logger;
import org.springframework.context.ApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class SessionTimeoutListerner implements HttpSessionListener,
		ServletContextListener {

	private ServletContext context;
	public Logger logger = Logger.getLogger(SessionTimeoutListerner.class);
	private WelrizoCacheManager cacheManager;

	public void sessionCreated(HttpSessionEvent se) {

	}

	public void sessionDestroyed(HttpSessionEvent se) {
	}

	public void contextDestroyed(ServletContextEvent sce) {

	}

	public void contextInitialized(ServletContextEvent sce) {
		context = sce.getServletContext();
		// Spring returns null here when no root web application context has been loaded, so the
		// next line needs the Spring context loader to have started before this listener.
		ApplicationContext wac = WebApplicationContextUtils
				.getWebApplicationContext(context);
		cacheManager = (WelrizoCacheManager) wac
				.getBean("welrizoCacheManager");
	}
}
