/*
 * Base for protocol-specific loaders. Each subclass implements load, which turns a named group of
 * config properties and a translation table into a NamedEmailConfig. The helpers read the required
 * host and user, decrypt the password, and copy properties under their translated JavaMail names.
 * They also replace missing or non-integer timeouts with defaults, and build an SSL socket factory
 * by reflection from a spec string in the translation table.
 */
package com.pa.fw.common.mailreceiver;

import com.pa.crypto.crypto.CryptorUtils;
import com.pa.fw.common.configprop.dm.ConfigProperty;
import com.pa.util.values.StringUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.Properties;

import javax.net.ssl.SSLSocketFactory;

import org.apache.log4j.Logger;

public abstract class NamedEmailConfigExtraLoader {
	private static Logger logger = Logger.getLogger(NamedEmailConfigExtraLoader.class);
	/**
	 * Timeout defaults, in milliseconds as JavaMail reads its timeout keys. setIntData writes them
	 * when a value is missing or not an integer.
	 */
	protected final String CON_DEFAULT_TIMEOUT = "20000";
	protected final String DEFAULT_TIMEOUT = "20000";
	
	public abstract NamedEmailConfig load(String name, Map<String, ConfigProperty> props, Properties translation);
	
	/**
	 * Throws NullPointerException instead of returning null for a missing or blank host. Loaders
	 * can then catch one exception type for any required field.
	 */
	protected String getHost(Map<String, ConfigProperty> props) throws NullPointerException {
		ConfigProperty cp = props.get("wbsn.email.host");
		if (cp != null) {
			String host = cp.getValue();
			if (StringUtils.hasValue(host)) {
				return host;
			}
		}
		throw new NullPointerException(); 
	}

	public String getUser(Map<String, ConfigProperty> props) throws NullPointerException {
		ConfigProperty cp = props.get("wbsn.email.username");
		if (cp != null) {
			String user = cp.getValue();
			if (StringUtils.hasValue(user)) {
				return user;
			}
		}
		throw new NullPointerException(); 
	}

	/**
	 * Returns an empty string when no password property exists. Otherwise the stored value is
	 * decrypted, and any decryption failure propagates to the caller.
	 */
	public String getPassword(Map<String, ConfigProperty> props) throws Exception {
		ConfigProperty cp = props.get("wbsn.email.password");
		String password = "";
		if (cp != null) {
			password = cp.getValue();
			try {
				password = CryptorUtils.decrypt(password);
			} catch (Exception e) {
				throw e;
			}
		}
		return password;
	}

	public String getPort(Map<String, ConfigProperty> props) {
		ConfigProperty cp = props.get("wbsn.email.port");
		if (cp != null) {
			String port = cp.getValue();
			if (StringUtils.hasValue(port)) {
				return port;
			}
		}
		// A missing or blank port gives null, so the caller can choose a protocol default.
		return null; 
	}

	public void addAll(Properties properties, Map<String, ConfigProperty> props, Properties translations) {
		// Each property goes under its translated key if the table has one, else under its own
		// name. When two properties map to the same key, the later one overwrites the earlier.
		for (ConfigProperty cp : props.values()) {
			String configname = cp.getName();
			String protocolname = translations.getProperty(configname);
			if (protocolname != null) {
				properties.put(protocolname, cp.getValue());
			} else {
				properties.put(configname, cp.getValue());
			}
		}
	}

	public void setIntData(Properties properties, String key, String defaultValue) {
		String value = properties.getProperty(key);
		if (value != null) {
			try {
				// Parsed only to validate the value. For example, "30000" is kept, while "abc" is
				// replaced by the default "20000".
				Integer.valueOf(value);
			} catch (NumberFormatException e) {
				properties.put(key, defaultValue);
			}
		} else {
			properties.put(key, defaultValue);
		}
	}
	
	public static SSLSocketFactory getSocketFactory(Properties translations) {
		try {
			Object factory = null;
			// Expects either "class:Name", which instantiates Name through its no-argument
			// constructor, or "factory:Name:method", which calls a public static no-argument
			// method. The text is split on every colon, so a factory spec must have exactly three
			// parts.
			String socketFactoryData=  translations.getProperty("wbsn.email.socket.factory");
			if (StringUtils.hasValue(socketFactoryData)) {
				if (logger.isDebugEnabled()) {
					logger.warn(String.format("Found socket configuration data: %s", socketFactoryData));
				}
				String[] strings = socketFactoryData.split(":");
				if (strings.length>1) {
					String type =strings[0];
					String name =strings[1];
					if ("class".equals(type)) {
						Class<?> clazz = Class.forName(name);
						factory = clazz.newInstance();
						if (factory instanceof SSLSocketFactory) {
							if (logger.isDebugEnabled()) {
								logger.warn(String.format("Found factory : %s", name));
							}
							return (SSLSocketFactory) factory;
						}
					} else if ("factory".equals(type) && strings.length==3) {
						String factoryMethodName = strings[2];
						Class<?> factoryClass = Class.forName(name);
						Method[] methods = factoryClass.getMethods();
						// The first matching method whose result is an SSLSocketFactory wins. A
						// matching method that returns something else is skipped, and the search
						// continues.
						for (Method method : methods) {
							if (Modifier.isStatic(method.getModifiers()) && method.getName().equals(factoryMethodName)
									&& method.getParameterTypes().length == 0) {
								factory = method.invoke(null);
								if (factory instanceof SSLSocketFactory) {
									if (logger.isDebugEnabled()) {
										logger.warn(String.format("Found factory:%s, method:%s", name, factoryMethodName));
									}
									return (SSLSocketFactory) factory;
								}
							}
						}
					}
				}
			}
		} catch (InstantiationException e) {
			logger.warn(String.format("Exception while creating SocketFactory: %s", e.getMessage()));
		} catch (IllegalAccessException e) {
			logger.warn(String.format("Exception while creating SocketFactory: %s", e.getMessage()));
		} catch (ClassNotFoundException e) {
			logger.warn(String.format("Exception while creating SocketFactory: %s", e.getMessage()));
		} catch (IllegalArgumentException e) {
			logger.warn(String.format("Exception while creating SocketFactory: %s", e.getMessage()));
		} catch (InvocationTargetException e) {
			logger.warn(String.format("Exception while creating SocketFactory: %s", e.getCause()));
		}
		// Reached when the spec is missing or malformed, when the created object is not an
		// SSLSocketFactory, or after one of the reflection exceptions listed above.
		return null;
	}
}
