/*
 * Intercepts throwables from advised methods and turns database failures into user-facing error
 * messages. A DataAccessException or GenericJDBCException is logged at debug level and swallowed,
 * and any other throwable is rethrown unchanged. When the factory reports a database version
 * error, the message carries both version strings. Otherwise a connection message is added only
 * while the context still reports success.
 */
package com.welrizo.esg.server.aop;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.context.spring.aop.AbstractUserContextAdvice;
import com.pa.fw.common.message.SeverityType;
import com.welrizo.esg.common.factory.CurrentEsgFactory;

import java.util.HashMap;
import java.util.Map;

import org.aopalliance.intercept.MethodInvocation;
import org.hibernate.exception.GenericJDBCException;
import org.springframework.dao.DataAccessException;

/**
 * Turns database exceptions into error messages on the user context.
 * 
 */
public class SqlExceptionAdvise extends AbstractUserContextAdvice {

	@Override
	protected Object doThrown(MethodInvocation invocation, Throwable t, UserContext userContext) throws Throwable {
	    Throwable currT = t;
	
		if ((t instanceof DataAccessException) || (t instanceof GenericJDBCException)) {
		    if (logger.isDebugEnabled()){
		        logger.debug("doThrown: : was caught and formatted to message", t);
		    }
		}
		else{		
		    // Anything that is not a database exception leaves the advice here, so none of the
		    // message handling below runs for it.
		    throw t;
		}
		
		if (CurrentEsgFactory.isHaveDbVersionError()) {
	    
			String dbVersion = (String) CurrentEsgFactory.getAttribute("DB_VERSION");
			String managerVersion = (String) CurrentEsgFactory.getAttribute("MANAGER_VERSION");

			// generate newer message
			Map<String, Object> parms = new HashMap<String, Object>();
			// push parms according to the default string
			parms.put("1", dbVersion);
			// Keys "0" and "1" are positional parameters for the message template, so the manager
			// version fills slot 0 and the database version fills slot 1.
			parms.put("0", managerVersion);
			userContext.addMessage("report_bad_version_equal", SeverityType.ERROR, parms);
		} else{
		    // A context that already failed keeps its existing messages and gets no extra
		    // connection message.
		    if(userContext.isSuccess()) {
			    userContext.addMessage("report_cannot_connect", SeverityType.ERROR, new HashMap());
		    }
		}
		
		// Null is returned to the caller in place of the swallowed exception's result.
		return null;
	}
}
