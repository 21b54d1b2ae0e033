/*
 * Spring factory bean that builds a syslog configuration from a list of configuration properties
 * and wraps it in a Log4j-backed SyslogLogger. configProps must be set before the container asks
 * for the object, since createInstance reads it directly.
 */
package com.pa.fw.server.syslog.spring;

import com.pa.fw.common.configprop.dm.ConfigProperty;
import com.pa.fw.common.syslog.SyslogUtils;
import com.pa.util.syslog.Log4jSyslogLoggerImpl;
import com.pa.util.syslog.SyslogConfiguration;
import com.pa.util.syslog.SyslogLogger;

import java.util.List;

import org.springframework.beans.factory.config.AbstractFactoryBean;

public class SyslogLoggerFromPropertiesFactoryBean extends AbstractFactoryBean<SyslogLogger> {

	private List<ConfigProperty> configProps;
	
	
	public List<ConfigProperty> getConfigProps() {
		return configProps;
	}

	public void setConfigProps(List<ConfigProperty> configProps) {
		this.configProps = configProps;
	}

	@Override
	protected SyslogLogger createInstance() throws Exception {
		// Any exception from building the configuration propagates out of createInstance to the
		// container.
		SyslogConfiguration configuration = SyslogUtils.buildSyslogConfigurationFromProperties(this.configProps);
		SyslogLogger syslogLogger = new Log4jSyslogLoggerImpl(configuration);
		return syslogLogger;
	}

	public Class<SyslogLogger> getObjectType() {
		return SyslogLogger.class;
	}

}
