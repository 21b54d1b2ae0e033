package com.pa.fw.client.logging.ws;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.context.UserContextFactory;
import com.pa.fw.common.di.annotation.Inject;
import com.pa.fw.common.logging.facade.LoggingFacade;
import com.pa.fw.common.message.SeverityType;
import com.pa.fw.web.webservices.ServletEndpointSupport;

import org.apache.log4j.Logger;

/**
 * Web service endpoint that passes remote log calls, with the caller's user context, to the
 * logging facade.
 */
public class LoggingServiceImpl extends ServletEndpointSupport implements
										      LoggingService {

	protected Logger logger = Logger.getLogger(this.getClass());
	
	private LoggingFacade loggingFacade;

	protected UserContextFactory userContextFactory;


	/**
	 * Injected by bean name, so the bean "JAXRPCUserContextFactory" must exist.
	 */
	@Inject(name = "JAXRPCUserContextFactory")
	public void setUserContextFactory(UserContextFactory userContextFactory) {
		this.userContextFactory = userContextFactory;
	}

	@Inject
	public void setLoggingFacade(LoggingFacade loggingFacade) {
		this.loggingFacade = loggingFacade;
	}
	
	/**
	 * This public method receives the severity as an index into the SeverityType values.
	 * Returns 70 if the index does not map to one of the SeverityType instances.
	 */
	public int log(String topicName, int severity, String messageCode, String[] args, int componentType, String componentName,
			           String subComponentName, String messageGenerationTime) {
		
		SeverityType severityAsEnum = null;
		
		try {
			
			// The int is the position in SeverityType.values(), e.g. 0 is the first declared
			// constant. Reordering the enum changes what client numbers mean.
			severityAsEnum = SeverityType.values()[severity];
			
		} catch (IndexOutOfBoundsException e) {
			
			// A negative or too large index also throws, as ArrayIndexOutOfBoundsException. 70 is
			// returned without calling the facade.
			logger.error(String.format("There is no such severity /%d/", severity));
			// No such severity
			return 70;
		}
		
		return this.doLog(topicName, severityAsEnum, messageCode, args, componentType, componentName, subComponentName, messageGenerationTime);
	}

	public int fatal(String topicName, String messageCode, String[] args, int componentType, String componentName,
		             String subComponentName, String messageGenerationTime) {
		
		return this.doLog(topicName, SeverityType.FATAL, messageCode, args, componentType, componentName, subComponentName, messageGenerationTime);
	}

	public int error(String topicName, String messageCode, String[] args, int componentType, String componentName,
				     String subComponentName, String messageGenerationTime) {
		
		return this.doLog(topicName, SeverityType.ERROR, messageCode, args, componentType, componentName, subComponentName, messageGenerationTime);
	}

	public int warning(String topicName, String messageCode, String[] args, int componentType, String componentName,
				       String subComponentName, String messageGenerationTime) {
		
		return this.doLog(topicName, SeverityType.WARNING, messageCode, args, componentType, componentName, subComponentName, messageGenerationTime);
	}

	public int info(String topicName, String messageCode, String[] args, int componentType, String componentName,
		    	    String subComponentName, String messageGenerationTime) {
		
		return this.doLog(topicName, SeverityType.INFO, messageCode, args, componentType, componentName, subComponentName, messageGenerationTime);
	}
	
	/**
	 * The implementation of the actual logging.
	 * @param topicName				The topicName.
	 * @param severity				The SeverityType.
	 * @param messageCode			The messageCode.
	 * @param args                  Arguments to be replaced in the message string.
	 * @param componentType         The component type.
	 * @param componentName         The component name.
	 * @param subComponentName      Sub component name, optional.
	 * @param messageGenerationTime The message generation time.
	 * @return the result code of the logging facade
	 */
	protected int doLog(String topicName, SeverityType severity, String messageCode, String[] args, int componentType, 
			                    String componentName, String subComponentName, String messageGenerationTime) {
		
		// The user context is built from this call's servlet endpoint context.
		UserContext uc = this.userContextFactory.getUserContext(this.servletEndpointContext);
		return this.loggingFacade.log(topicName, severity, messageCode, args, componentType, componentName, subComponentName, messageGenerationTime, uc);
	}

	/**
	 * This method receives a LoggingMessage instance as an argument.
	 */
	public int logRecord(LoggingMessage message) {
		
		// Goes through log, so an unknown severity also gives 70 here.
		return this.log(message.getTopicName(), message.getSeverity(), message.getMessageCode(), message.getArgs(), 
				            message.getComponentType(), message.getComponentName(), message.getSubComponentName(), message.getGenerationTime());
	}

	/**
	 * This method receives an Array of LoggingMessage instances as arguments.
	 */	
	public int[] logRecords(LoggingMessage[] messages) {

		// Results keep the order of the input. A bad severity only sets 70 for that entry, and an
		// empty array gives an empty result.
		int[] results = new int[messages.length];
		int t = 0;
		
		for (LoggingMessage message : messages) {
			
			results[t++] = this.log(message.getTopicName(), message.getSeverity(), message.getMessageCode(), message.getArgs(), 
					                    message.getComponentType(), message.getComponentName(), message.getSubComponentName(), message.getGenerationTime());
		}
		
		return results;
	}
}
