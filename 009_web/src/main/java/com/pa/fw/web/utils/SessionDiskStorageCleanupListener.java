/*
 * Deletes the per-session temporary folders kept by SessionDiskStorageManager: at application
 * startup it removes every leftover session folder, and when a session ends it removes only that
 * session's folder.
 */
package com.pa.fw.web.utils;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

public class SessionDiskStorageCleanupListener implements HttpSessionListener, ServletContextListener {


    @Override
    public void contextDestroyed(ServletContextEvent event) {
	
    }

    @Override
    public void contextInitialized(ServletContextEvent event) {
	//on start up 
	//remove old folders
	SessionDiskStorageManager.deleteTempFolder(null);
    }

    @Override
    public void sessionCreated(HttpSessionEvent event) {
	
    }

    @Override
    public void sessionDestroyed(HttpSessionEvent event) {
	HttpSession session = event.getSession();
	// The folder path is derived from an MD5 hex digest of this session id, so it matches the
	// folder that getTempFolder created for the session.
	SessionDiskStorageManager.deleteTempFolder(session.getId());
    }
}
