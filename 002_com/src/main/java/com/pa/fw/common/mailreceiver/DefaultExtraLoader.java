/*
 * Builds a NamedEmailConfig from configuration properties with the base loader's helpers. All
 * properties are copied through the translation table, host, user, password and port are read, and
 * flavor and protocol come from the translation properties. Any exception, including a non-numeric
 * port, is logged as a warning and yields null.
 */
package com.pa.fw.common.mailreceiver;

import com.pa.fw.common.configprop.dm.ConfigProperty;

import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

public class DefaultExtraLoader extends NamedEmailConfigExtraLoader {
	private Logger logger = Logger.getLogger(getClass());

	@Override
	public NamedEmailConfig load(String name, Map<String, ConfigProperty> props, Properties translation) {
		try{
			Properties properties = new Properties();
			super.addAll(properties, props, translation);
			String host = super.getHost(props);
			String user = super.getUser(props);
			String password = super.getPassword(props);
			String portAsString = super.getPort(props);
			Integer port = Integer.valueOf(portAsString);
			return new NamedEmailConfig(name, 
					translation.getProperty(EmailConstants.FLAVOR), 
					host, translation.getProperty(EmailConstants.PROTOCOL), 
					port, user, password, properties);
		}catch(Exception e){
			logger.warn(String.format("Exception while loading configuration: %s", e.getMessage()));
		}
		
		return null;
	}



}
