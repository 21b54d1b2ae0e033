/*
 * Listens to Spring application events and, for events of one configured type, writes a fixed log
 * message through the logging application service. The message code, topic, severity and source
 * are bean properties, and afterPropertiesSet fills in the source with the local host name when
 * none is configured. Each matching event leads to one call, either log or logImmediate depending
 * on the immediateLogging flag. A nonzero status or a failed user context is only reported as a
 * Log4j warning.
 */
package com.pa.fw.server.logging.spring;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.context.UserContextFactory;
import com.pa.fw.common.message.SeverityType;
import com.pa.fw.server.logging.applicationservice.LoggingApplicationService;
import com.pa.util.time.TimeUtils;

import java.net.InetAddress;
import java.util.Calendar;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.ApplicationEvent;
import org.springframework.context.ApplicationListener;

public class ApplicationContextEventsLogger implements ApplicationListener<ApplicationEvent>, InitializingBean
{
    /**
     * Named after the runtime class, so subclasses log under their own name; it is used only to
     * report failed writes.
     */
    protected Logger logger = Logger.getLogger(getClass());

    /**
     * When false, the default, events go through log; when true, through logImmediate.
     */
    private boolean immediateLogging = false;
    
    private String messageCode;
    private int sourceType;
    private String source; 
    private String sourceSubType; 
    
    private String topicName;
    private SeverityType severity = SeverityType.INFO;
    
    private LoggingApplicationService loggingApplicationService;

    private UserContextFactory  userContextFactory;
    
    /**
     * Must be set before any event arrives, since every event is checked against it.
     */
    private Class<? extends ApplicationEvent> eventTypeToHandle;

    public void onApplicationEvent(ApplicationEvent event)
    {
        // The check uses isAssignableFrom, so subclasses also match; for example, with
        // ContextRefreshedEvent configured, a ContextRefreshedEvent or any subclass passes, while
        // a ContextClosedEvent is ignored.
        if (!eventTypeToHandle.isAssignableFrom(event.getClass()))
        {
            return;
        }
        
        // Fetched again for each event; getMessageParams takes no event, so subclasses can only
        // supply parameters that do not depend on the event itself.
        String [] messageParams = getMessageParams();
        
        UserContext uc = userContextFactory.getUserContext();
        // The generation time is the moment this listener handles the event, formatted as ISO
        // 8601.
        String messageGenerationTime = TimeUtils.getAsISO8601(Calendar.getInstance());
        int status;
        if(!immediateLogging){
        	 status = this.loggingApplicationService.log(this.topicName, this.severity, 
                    this.messageCode, messageParams, this.sourceType, this.source, 
                    this.sourceSubType, messageGenerationTime, uc);
        } else {
        	 status = this.loggingApplicationService.logImmediate(this.topicName, this.severity,
        			 this.messageCode, messageParams, this.sourceType, this.source,
        			 this.sourceSubType, messageGenerationTime, uc);
        }
        // Either signal counts as a failure: a nonzero status returned by the service or errors
        // recorded in the user context. The failure is only logged; nothing is retried or rethrown
        // to the publisher.
        if (0 != status || uc.isFailed()) 
        {
        	logger.warn("Failed to write log message with code: /" + this.messageCode + "/");
        }
    }

	/**
	 * Runs after Spring has set the properties, so a configured source is kept and only a missing
	 * one is replaced. If the local host lookup throws, the exception propagates and bean
	 * initialisation fails.
	 */
	public void afterPropertiesSet() throws Exception 
	{
		if(null == this.source)
		{
			this.source = InetAddress.getLocalHost().getHostName();
		}
	}

	/**
	 * Hook for subclasses; the base class sends an empty parameter array.
	 */
	protected String [] getMessageParams() 
	{
		return new String[0];
	}

	public String getMessageCode() {
		return messageCode;
	}

	public void setMessageCode(String messageCode) {
		this.messageCode = messageCode;
	}

	public int getSourceType() {
		return sourceType;
	}

	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getSourceSubType() {
		return sourceSubType;
	}

	public void setSourceSubType(String sourceSubType) {
		this.sourceSubType = sourceSubType;
	}

	public String getTopicName() {
		return topicName;
	}

	public void setTopicName(String topicName) {
		this.topicName = topicName;
	}

	public SeverityType getSeverity() {
		return severity;
	}

	public void setSeverity(SeverityType severity) {
		this.severity = severity;
	}

	public Class<? extends ApplicationEvent> getEventTypeToHandle() {
		return eventTypeToHandle;
	}

	public void setEventTypeToHandle(Class<? extends ApplicationEvent> eventTypeToHandle) {
		this.eventTypeToHandle = eventTypeToHandle;
	}

	public LoggingApplicationService getLoggingApplicationService() {
		return loggingApplicationService;
	}

	public void setLoggingApplicationService(
			LoggingApplicationService loggingApplicationService) {
		this.loggingApplicationService = loggingApplicationService;
	}

	public UserContextFactory getUserContextFactory() {
		return userContextFactory;
	}

	public void setUserContextFactory(UserContextFactory userContextFactory) {
		this.userContextFactory = userContextFactory;
	}

	public boolean isImmediateLogging() {
		return immediateLogging;
	}

	public void setImmediateLogging(boolean immediateLogging) {
		this.immediateLogging = immediateLogging;
	}
	
	

}
