package com.pa.fw.common.mailreceiver;

import com.pa.util.values.StringUtils;

import java.util.Properties;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.BeanNameAware;

/**
 * Holds one named set of mail connection settings: flavor, host, protocol, port, user, password
 * and extra JavaMail properties. All of these are set once through the constructor. Only the
 * configuration name can change later, through setBeanName or its setter.
 */
public class NamedEmailConfig implements BeanNameAware {
	private static Logger logger = Logger.getLogger(NamedEmailConfig.class);
	private String flavor;
    private String configurationName;
    private String host;
    private String user;
    private String password;
    /**
     * Stays null when none was given; IMapExtraLoader fills in 993 or 143 before constructing.
     */
    private Integer port = null;
    private Properties properties;  
    private String protocol;
    
    public void setBeanName(String name) {
        setConfigurationName(name);
    }

    public void setConfigurationName(String configurationName) {
        this.configurationName = configurationName;
    }

    public String getConfigurationName() {
        return this.configurationName;
    }

    public String getHost() {
        return this.host;
    }

    public String getUser() {
        return this.user;
    }

    public Integer getPort() {
        return this.port;
    }

    /**
     * Package-private, so only classes in this package can read the password.
     */
    String getPassword() {
        return this.password;
    }

    public Properties getProperties(String key, String value) {
        return this.properties;
    }

    /**
     * True only when host, password, user and flavor are all non-empty. Port, protocol and
     * properties are not checked, so a config can pass with a null port.
     */
    public boolean isConfigured() {
    	if (StringUtils.isEmpty(this.host)) {
    		return false;
    	}
    	if (StringUtils.isEmpty(this.password)) {
    		return false;
    	}
    	if (StringUtils.isEmpty(this.user)) {
    		return false;
    	}
    	if (StringUtils.isEmpty(this.flavor)) {
    		return false;
    	}
    	return true;
    }

	public String getFlavor() {
		return flavor;
	}

	public NamedEmailConfig(String configurationName, String flavor, String host, String protocol, Integer port, String user,
			String password, Properties properties) {
		super();
		this.configurationName = configurationName;
		this.flavor = flavor;
		this.port = port;
		this.host = host;
		this.protocol = protocol;
		this.user = user;
		this.password = password;
		this.properties = properties;
	}

	public Properties getProperties() {
		return properties;
	}

	public String getProtocol() {
		return protocol;
	}


}
