package com.pa.fw.server.exceptions.spring.aop;

import com.belsario.crypto.providers.CryptoCCJManager;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.context.spring.aop.AbstractUserContextAdvice;
import com.pa.fw.common.message.SeverityType;
import com.pa.util.values.StringUtils;

import java.lang.management.ManagementFactory;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.aopalliance.intercept.MethodInvocation;

/**
 *<b>Functionality:</b> <br/>
 * Logs every exception that is thrown from the scope of the advised object 
 * (as long as the thrown isn't caught within the object itself)<br/>
 */
public class LogUnhandledExceptionsAdvice extends AbstractUserContextAdvice{
	/**
	 * This is a format pattern with one %s slot that receives the dump timestamp. It is read once
	 * from the system property, and while it is unset no heap dump is taken.
	 */
	private String heapDumpFilePath = null;
	private boolean reThrown = false;
	private boolean translateIntoFwMessage = true;
	private CustomThrowableTranslator customThrowableTranslator;
	
	private String errorMessageCode = "UN_UNCAUGHT_EXCEPTION_OCCURED";
	private String referenceToTheServerLogMessageCode = "UN_UNCAUGHT_EXCEPTION_LOG_ID";

	public LogUnhandledExceptionsAdvice(){
		heapDumpFilePath =System.getProperty("pa.fw.LogUnhandledExceptionsAdvice.heapDumpFilePath");
	}
	
    /**
     * @return the referenceToTheServerLogMessageCode
     */
    public String getReferenceToTheServerLogMessageCode() {
        return referenceToTheServerLogMessageCode;
    }

    /**
     * Sets the MessageCode that is used for the message that is returned to the caller
     * of the method, as a reference to the server-side exception (the actual code is a generated id)<br/>
     * If this is set to null, the message will not be returned to the caller. This may 
     * cause problems, since the caller will not know why the exception was thrown.
     * @param referenceToTheServerLogMessageCode the MessageCodereferenceToTheServerLogMessageCode to set
     */
    public void setReferenceToTheServerLogMessageCode(String referenceToTheServerLogMessageCode) {
        this.referenceToTheServerLogMessageCode = referenceToTheServerLogMessageCode;
    }

    /**
	 * 
	 * @return is ReThrown
	 */
	public boolean isReThrown() {
		return reThrown;
	}

	/** set ReThrown
	 * @param reThrown rethrow the exception after logging it as non-handled exception
	 */
	public void setReThrown(boolean reThrown) {
		this.reThrown = reThrown;
	}
	/**
	 * @return the errorMessageCode
	 */
	public String getErrorMessageCode() {
		return errorMessageCode;
	}
	/**
	 * @param errorMessageCode the errorMessageCode to set
	 */
	public void setErrorMessageCode(String errorMessageCode) {
		this.errorMessageCode = errorMessageCode;
	}
	/**
	 * @return the translateIntoFwMessage
	 */
	public boolean isTranslateIntoFwMessage() {
		return translateIntoFwMessage;
	}
	/**
	 * @param translateIntoFwMessage the translateIntoFwMessage to set
	 */
	public void setTranslateIntoFwMessage(boolean translateIntoFwMessage) {
		this.translateIntoFwMessage = translateIntoFwMessage;
	}
	
	/**
	 * Sets the custom throwable translator.<br/>
	 * @param customExceptionsTranslator 
	 */
	public void setCustomThrowableTranslator(
			CustomThrowableTranslator customExceptionsTranslator) {
		this.customThrowableTranslator = customExceptionsTranslator;
	}
	@Override
	protected Object doThrown(MethodInvocation invocation, Throwable t,
			UserContext userContext) throws Throwable{
		// The translator runs first. If it throws, this advice ends before any message or log
		// line. If it returns true, both messages below and the error log are skipped.
		boolean processedByCustomTranslator = null != customThrowableTranslator ?	
				customThrowableTranslator.translate(invocation, t, userContext)
				: false;		
		if (translateIntoFwMessage && (!processedByCustomTranslator)){
			String messageFromException = t.getMessage();
			Map<String, Object> params = new HashMap<String, Object>(1);
			params.put("exceptionMsg", messageFromException);
			userContext.addMessage(errorMessageCode , SeverityType.ERROR, params);
		}
		// The error log line is written only on this path, so setting this code to null also stops
		// this advice from logging the exception.
		if (referenceToTheServerLogMessageCode != null && !processedByCustomTranslator){
			try {
				SecureRandom secure = CryptoCCJManager.getCryptoInstance("DEFAULT", SecureRandom.class);
				String rndStr = Double.toString(secure.nextDouble());
				// Removes the leading "0." so the id is digits only, e.g. 0.7316 gives "7316". The
				// same id goes to both the log and the user message.
				rndStr = rndStr.substring(2);
				logger.error("[ERROR-" + rndStr + "] An unhandled exception has occurred. " , t);

				Map<String, Object> params = new HashMap<String, Object>(1);
				params.put("msgKey", rndStr);
				userContext.addMessage(referenceToTheServerLogMessageCode , SeverityType.ERROR, params);

			} catch (NoSuchAlgorithmException e){
				logger.error("No Such Algorithm for CCJ SecureRandom",e);
			}
		}
		
		// The heap dump does not depend on the translator result.
		if (StringUtils.hasValue(heapDumpFilePath)) {
			if (t instanceof OutOfMemoryError) {
				try {
			        MBeanServer beanServer = ManagementFactory.getPlatformMBeanServer();
			        ObjectName objectName = new ObjectName("com.sun.management:type=HotSpotDiagnostic"); 
			        SimpleDateFormat dateFormat = new SimpleDateFormat("yyMMddHHmmss.SSSZ");
			        String dumpPath = String.format(heapDumpFilePath, dateFormat.format(new Date()));
			        // The true argument dumps only live objects, which forces a full garbage
			        // collection first.
			        beanServer.invoke(objectName, "dumpHeap", new Object[]{dumpPath, Boolean.TRUE}, new String[]{String.class.getName(), "boolean"});
					if (logger.isInfoEnabled()) {
						logger.info("Heap dump was written to: " + dumpPath);
					}
				} catch (Exception e) {
					logger.error("Failed to dump heap", e);
				}
				
			}
		}
		// When the exception is not rethrown, the advised call returns null to its caller.
		if (reThrown){
			throw t;
		} else {
			return null;
		}
	}
}
