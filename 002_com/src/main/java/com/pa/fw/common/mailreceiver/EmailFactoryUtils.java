/*
 * Turns configuration properties into inbox proxies in two steps. createNamedEmailConfig indexes
 * the properties by name and reads the flavor. It loads a per-flavor resource file that may name a
 * NamedEmailConfigExtraLoader class, and that loader, or DefaultExtraLoader if none is named,
 * builds the config. createProxy then maps the config's flavor, "pop3" or "imap", to the matching
 * proxy class. Missing or empty input, and loader lookup or instantiation failures, yield null
 * after logging.
 */
package com.pa.fw.common.mailreceiver;

import com.pa.fw.common.configprop.dm.ConfigProperty;
import com.pa.util.values.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

public class EmailFactoryUtils {
	private static Logger logger = Logger.getLogger(EmailFactoryUtils.class);
	
	public static EmailInboxProxy createProxy(NamedEmailConfig emailConfig){
		
		// A null config gives no proxy, while an unknown flavor, null included, throws a
		// RuntimeException.
		if(emailConfig == null)
			return null;
		
		String flavor = emailConfig.getFlavor();
		EmailInboxProxy ret = null;
		if("pop3".equals(flavor)){
			ret = new POP3MailProxy(emailConfig);
		}else if("imap".equals(flavor)){
			ret = new IMAPMailProxy(emailConfig);
		}else{
			String msg = "Unknown email protocol " + flavor;
			logger.warn(msg);
			throw new RuntimeException(msg);
		}
		
		return ret;
	}
	
	public static NamedEmailConfig createNamedEmailConfig(Collection<ConfigProperty> props, String name){
		if((props == null) || (props.isEmpty())){
			return null;
		}
		// Keyed by property name, so when two properties share a name the later one wins.
		Map<String,ConfigProperty> propMap = new HashMap<String, ConfigProperty>(props.size());
		for(ConfigProperty cp : props){
			propMap.put(cp.getName(), cp);
		}
		
		return createNamedEmailConfig(propMap, name);
	}
	
	public static NamedEmailConfig createNamedEmailConfig(Map<String, ConfigProperty> props, String name){
		if((props == null) || (props.isEmpty())){
			if(logger.isDebugEnabled()){
				logger.debug(String.format("No properties, NamedEmailConfig is not created"));
			}
			return null;
		}
		ConfigProperty flavorCP = props.get(EmailConstants.FLAVOR);
		if(flavorCP == null){
			if(logger.isDebugEnabled()){
				logger.debug(String.format("No %s, NamedEmailConfig is not created", EmailConstants.FLAVOR));
			}
			return null;
		}
		String flavor = flavorCP.getValue();
		if(StringUtils.isEmpty(flavor)){
			if(logger.isDebugEnabled()){
				logger.debug(String.format("%s is empty, NamedEmailConfig is not created", EmailConstants.FLAVOR));
			}
			return null;
		}

		
		try {
			String extraLoaderName = null;
			Properties properties = new Properties();
			// The flavor goes straight into the path: flavor pop3 reads
			// /com/pa/server/mailreceiver/pop3-resouces.properties. The file's contents are also
			// passed to the loader as its translation table.
			String fileName = "/com/pa/server/mailreceiver/" + flavor + "-resouces.properties";
			try (InputStream in = EmailFactoryUtils.class.getResourceAsStream(fileName)) {
				// A missing file is not an error: the properties stay empty and the default loader
				// is used.
				if(in != null){
					properties.load(in);
					extraLoaderName = properties.getProperty(EmailConstants.EXTRA_LOADER);
				}
			} catch (IOException e) {
			     logger.warn(String.format("Exception (%s) while trying to fetch file %s: ", e.getMessage(), fileName));
			}
			
			if(extraLoaderName == null){
				logger.warn(String.format("Working with DefaultExtraLoader"));
				extraLoaderName = DefaultExtraLoader.class.getName();
			}
			
			NamedEmailConfigExtraLoader extraLoader = null;
			// Loaded by name through this class's class loader and built with its no-argument
			// constructor, so a named class must be visible there and instantiable.
			Class<?> extraLoaderClass = EmailFactoryUtils.class.getClassLoader().loadClass(extraLoaderName);
			if(extraLoaderClass != null){
				extraLoader = (NamedEmailConfigExtraLoader) extraLoaderClass.newInstance();
				if(extraLoader != null){
					return extraLoader.load(name , props, properties);
				}
			}
		} catch (ClassNotFoundException e) {
			logger.warn("Exception: " + e.getMessage());
		} catch (InstantiationException e) {
			logger.warn("Exception: " + e.getMessage());
		} catch (IllegalAccessException e) {
			logger.warn("Exception: " + e.getMessage());
		}
		
		if(logger.isDebugEnabled()){
			logger.debug("NamedEmailConfig is not created");
		}
		
		return null;
	}
}
