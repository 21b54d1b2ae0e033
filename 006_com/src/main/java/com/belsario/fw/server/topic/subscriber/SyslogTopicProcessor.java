/*
 * Handles a syslog topic message by rereading the INCIDENTS_SYSLOG property group, building a
 * syslog configuration from it, and applying it to the injected syslog logger. The message body is
 * ignored.
 */
package com.belsario.fw.server.topic.subscriber;

import com.belsario.fw.server.broker.services.messaging.BaseTopicProcessor;
import com.pa.fw.common.configprop.dm.ConfigProperty;
import com.pa.fw.common.configprop.facade.ConfigPropertyFacade;
import com.pa.fw.common.syslog.SyslogUtils;
import com.pa.util.syslog.SyslogConfiguration;
import com.pa.util.syslog.SyslogLogger;

import java.util.List;

import org.apache.log4j.Logger;

public class SyslogTopicProcessor implements BaseTopicProcessor {
    
     private final static Logger logger = Logger.getLogger(SyslogTopicProcessor.class);
     private ConfigPropertyFacade configPropertyFacade;
     private SyslogLogger syslogLogger;
     
    /**
     * Both the property facade and the syslog logger must be set through their setters first. The
     * properties are read fresh on each message, so every message reapplies the latest stored
     * configuration.
     */
    @Override
    public void process(String messageJSON) {
        List<ConfigProperty> incidentsSyslogConfiguration = configPropertyFacade.findByGroup("INCIDENTS_SYSLOG");
        SyslogConfiguration syslogConfiguration = SyslogUtils.buildSyslogConfigurationFromProperties(incidentsSyslogConfiguration);
        syslogLogger.reConfigure(syslogConfiguration);
    }

    public void setConfigPropertyFacade(ConfigPropertyFacade configPropertyFacade) {
        this.configPropertyFacade = configPropertyFacade;
    }

    public void setSyslogLogger(SyslogLogger incidentsSyslog) {
        this.syslogLogger = incidentsSyslog;
        
    }
    
}
