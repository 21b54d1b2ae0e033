/*
 * Builds a syslog configuration from a list of config properties by matching the end of each
 * property name to one setting.
 */
package com.pa.fw.common.syslog;

import com.pa.fw.common.configprop.dm.ConfigProperty;
import com.pa.util.syslog.SyslogConfiguration;

import java.util.List;

public class SyslogUtils {
	private SyslogUtils() {};

    public static SyslogConfiguration buildSyslogConfigurationFromProperties(List<ConfigProperty> configProps) {
    	SyslogConfiguration configuration = new SyslogConfiguration();

    	for (ConfigProperty p:configProps) {
			// The name comes from the group of the first property seen while the name is still
			// null, and later groups never replace it.
			if (configuration.getName() == null) {
				configuration.setName(p.getGroup());
			}
			String currKey = p.getName();
			// Suffixes are tested in this order and only the first match applies, so a name like
			// "SYSLOG-PORT" sets the port and a name matching no suffix is skipped. Matching is
			// exact, including the underscore in "-PRINT_HEADER" and the hyphen in
			// "-PRINT-FACILITY".
			if (currKey.endsWith("-HOSTNAME")) {
				configuration.setHost(p.getValue());
			}
			else if (currKey.endsWith("-PORT")) {
				configuration.setPort(p.getValue());
			}
			else if (currKey.endsWith("-FACILITY")) {
				configuration.setFacility(p.getValue());
			}
			else if (currKey.endsWith("-PRINT_HEADER")) {
				configuration.setPrintHeader(p.isTrue());
			}
			else if (currKey.endsWith("-PRINT-FACILITY")) {
				configuration.setPrintFacility(p.isTrue());
			}
			else if (currKey.endsWith("-LAYOUT")) {
				configuration.setLayout(p.getValue());
			}
			else if (currKey.endsWith("-ADDITIVITY")) {
				configuration.setAdditivity(p.isTrue());
			}
		}
		
		// An empty list returns a configuration with no fields set here.
		return configuration;

    }
}
