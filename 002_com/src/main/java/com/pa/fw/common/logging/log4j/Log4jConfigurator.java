/*
 * Reconfigures log4j to re-read a configuration file at a fixed interval. It does nothing if the
 * JVM was started with log4j.defaultInitOverride set to anything but "false", or with
 * log4j.configuratorClass. In "file-path" mode the given name is used directly as the file name.
 * Otherwise the log4j.configuration property is tried, first as a URL and then as a resource;
 * failing that, the given name or log4j.xml is tried, then log4j.properties. The file extension
 * selects the XML or properties configurator.
 */
package com.pa.fw.common.logging.log4j;

import com.pa.util.values.StringUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.apache.log4j.helpers.Loader;
import org.apache.log4j.xml.DOMConfigurator;

/**
 * log4j 설정 파일을 찾아 변경을 감시하도록 log4j를 재설정한다.
 */
public class Log4jConfigurator {

	/**
	 * Passes no resource name, so outside file-path mode the lookup tries log4j.xml and then
	 * log4j.properties.
	 */
	public static void initLogging(String useLog4jClassLoader, int refreshRateInSeconds) {
		initLogging(useLog4jClassLoader, refreshRateInSeconds, null);
	}
	
	/**
	 * Creates the configuration for log4j.
	 * 
	 * Unless a file path is given, the method looks for log4j.xml or log4j.properties
	 * under the classpath.
	 */
	public static void initLogging(String resourceAccessMode, int refreshRateInSeconds, String configurationResourceName) {
		
		// 1. log4j.defaultInitOverride가 설정되어 있으면 재설정하지 않는다.
		String propVal = System.getProperty("log4j.defaultInitOverride");
		// Any value other than "false" in any case, for example "true", stops reconfiguration.
		if (propVal != null && !propVal.equalsIgnoreCase("false")) {
			System.err.println("WARN: " + Log4jConfigurator.class.getName() + " can't reconfigured log4j, JVM was started with the "
				+ Log4jConfigurator.DEFAULT_INIT_OVERRIDE_KEY + " system property");
			return;
		}
		
		propVal = System.getProperty("log4j.configuratorClass");
		if (propVal != null) {
			System.err.println("WARN: " + Log4jConfigurator.class.getName() + " can't reconfigured log4j, JVM was started with the "
					+ " log4j.configuratorClass system property");
			return;
		}
		
		// 2. Determines which log4j configuration file should use
		URL url = null;
		String resource = System.getProperty("log4j.configuration");
		
		
		// In file-path mode this lookup is skipped entirely and url stays null.
		if (!"file-path".equals(resourceAccessMode)) {
			if (resource != null) {
				try {
					// A value such as "file:/conf/log4j.xml" is used as a URL; text that is not a
					// URL is looked up as a resource name.
					url = new URL(resource);
				} catch (MalformedURLException ex) {
					url = getResource(resource, resourceAccessMode);
				}
			} else {
				// A given name that is not found falls back to log4j.properties, not to log4j.xml.
				if (resource == null && StringUtils.hasValue(configurationResourceName)) {
					resource = configurationResourceName;
				} else {
					resource = "log4j.xml";
				}
				
				url = getResource(resource, resourceAccessMode);
				if (url == null) {
					resource = "log4j.properties";
					url = getResource(resource, resourceAccessMode);
				}
			}
		}
		
		// The warning names the last resource that was tried.
		if (url == null && !"file-path".equals(resourceAccessMode)) {
			System.err.println("WARN: " + Log4jConfigurator.class.getName()
					+ " Could not find resource: [" + resource + "].");
			return;
		} else {
			// Seconds become milliseconds for log4j; for example, 60 becomes 60000.
			long refreshRateMilis = TimeUnit.MILLISECONDS.convert(refreshRateInSeconds, TimeUnit.SECONDS);
			String filename = null;
			if ("file-path".equals(resourceAccessMode)) {
				filename = configurationResourceName;
			} else {
				// Only the path part of the URL is passed to log4j as a file name.
				filename = url.getFile();
			}

			// The check ignores case, so LOG4J.XML also selects the DOM configurator.
			if (filename.toLowerCase().endsWith(".xml")) {
				DOMConfigurator.configureAndWatch(filename, refreshRateMilis);
			} else {
				PropertyConfigurator.configureAndWatch(filename, refreshRateMilis);
			}
			Logger.getLogger(Log4jConfigurator.class).info("Log4j was reconfigured to watch for changes on " + filename
					+ " every " + refreshRateInSeconds + " seconds.");
		}
	}
	
	private static URL getResource(String resource, String resourceAccessMode) {
		if ("log4j-classloader".equals(resourceAccessMode)) {
			// log4j Loader 클래스 기준으로 찾고, 없으면 시스템 클래스로더에서 찾는다.
			URL url = Loader.class.getResource(resource);
			
			if (url == null) {
				url = ClassLoader.getSystemResource(resource);
			}
			return url;
		} else {
			// Other modes use log4j's own Loader.getResource search.
			return Loader.getResource(resource);
		}
	}
	
	/**
	 * Used only in the warning text; the check itself uses the literal key.
	 */
	private static final String DEFAULT_INIT_OVERRIDE_KEY = "log4j.defaultInitOverride";
	
}
