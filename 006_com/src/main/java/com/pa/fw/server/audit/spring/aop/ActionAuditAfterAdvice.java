package com.pa.fw.server.audit.spring.aop;

import com.pa.fw.common.audit.dm.CloudIntegrationAuditInfo;
import com.pa.fw.common.audit.dm.SimpleAuditInfo;
import com.pa.fw.common.cdc.dm.CodeDecode;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.context.spring.aop.AbstractUserContextAdvice;
import com.pa.fw.common.dm.BaseDM;
import com.pa.fw.common.exception.SystemException;
import com.pa.fw.common.i18n.EntityFormat;
import com.pa.fw.common.i18n.Localizer;
import com.pa.fw.server.audit.AuditableAction;
import com.pa.fw.server.audit.AuditableArg;
import com.pa.fw.server.audit.appsrv.AuditWriterApplicationService;
import com.pa.fw.server.transactions.spring.aop.TransactionInterceptor;
import com.pa.util.values.StringUtils;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.aopalliance.intercept.MethodInvocation;
import org.apache.commons.beanutils.PropertyUtils;

/**
 * Audit the attempt to perform an action. Create the Audit record after the action was completed. If 
 * the service method uses the @AuditableAction annotation, then it will be parsed to create
 * the audit record. Otherwise, a generic audit message will be saved.
 *
 */
public class ActionAuditAfterAdvice extends AbstractUserContextAdvice {

    /**
     * Service used to write the audit records.
     */
    private AuditWriterApplicationService auditWriterApplicationService;
    /**
     * Default record class, replaceable through setAuditRecordType. It is created with
     * newInstance, so any replacement needs a public no-argument constructor.
     */
    private Class <? extends SimpleAuditInfo> auditRecordType = SimpleAuditInfo.class;

    public AuditWriterApplicationService getAuditWriterApplicationService() {
        return auditWriterApplicationService;
    }

    public void setAuditWriterApplicationService(AuditWriterApplicationService auditWriterApplicationService) {
        this.auditWriterApplicationService = auditWriterApplicationService;
    }
    
    /**
     * See base class for details - create an audit record saying that an action was performed in the context
     * of the provided user. The audit record is written through the audit writer service.
     * The audit record message can be taken from the annotation or the message will contain the first BaseDM found in the
     * list of service parameters.
     * The audit record will be created only if no exception was thrown and the user context did not fail.
     * 
     * @note
     * Only calls made in the top-level transaction are audited; nested calls are skipped.
     */
    @Override
    protected Object doFinally(final MethodInvocation invocation, UserContext uc, Object returnedValue, final Throwable throwable) throws Throwable {
    	
    	/* Ensure there was no exception and the user context did not fail. */
        if ((throwable == null) && (!uc.isFailed())) {
        	/* If the current method call is a nested call - return as no need to audit it. */
        	if (!TransactionInterceptor.isTopLevelTransaction()) {
        		return super.doFinally(invocation, uc, returnedValue, throwable);
        	}
  
        	AuditableAction action = invocation.getMethod().getAnnotation(AuditableAction.class);
        	// Audit action with/without annotation.
        	if (action == null) {
        		// Only reached at the top-level transaction and only when no throwable was raised
        		// and the user context has not failed.
        		auditWithoutAnnotation(invocation, uc, returnedValue, throwable);
        	} else {
        		auditUsingAnnotation(action, invocation, uc, returnedValue, throwable);
        	}
        }

        return super.doFinally(invocation, uc, returnedValue, throwable);
    }

    /**
     * Store a single audit record for the invoked method which has no Annotation.
     * The message will be the formatted label of the first BaseDM in the method arguments. 
     */
    private void auditWithoutAnnotation(final MethodInvocation invocation, UserContext uc, Object returnedValue, final Throwable throwable) throws InstantiationException, IllegalAccessException {
		BaseDM baseDM = null;
		
		// Get 1st BaseDM object.
		for (Object o : invocation.getArguments()) {
		    if (o instanceof BaseDM) {
		        baseDM = (BaseDM)o;
		        break;
		    }
		}
		
		// With no BaseDM among the arguments, the "auditableArg" placeholder is formatted as an
		// empty string.
		String auditableArgLabel = "";
		if (null != baseDM) {
		    auditableArgLabel = Localizer.formatEntity(baseDM, "auditLabelAsAction");
		}
		
		HashMap<String, Object> paramsToMessage = new HashMap<String, Object>();
		paramsToMessage.put("auditableArg", auditableArgLabel);
		
		// Build an audit record and save it; there is no annotation, so no action is passed.
		SimpleAuditInfo auditInfo = buildAuditRecord(invocation, new Object[] {}, null, uc, paramsToMessage);
		auditWriterApplicationService.createAuditInfo(auditInfo, uc);
    }

    /**
     * Handle an invoked together with an annotation.
     * If a collection is annotated as @AuditableAction.collectionArg, an audit record will created
     * for each item of the collection. 
     */
    private void auditUsingAnnotation(final AuditableAction action, final MethodInvocation invocation, UserContext uc, Object returnedValue, final Throwable throwable) throws Throwable {

    	// A result of -1 means one record. Otherwise one record is written per element, so an
    	// empty collection or array writes no record at all.
    	int collArgIdx = getCollectionIndex(action, invocation);
 		int numberOfIteration = 1;

 		/* Test arguments set, get the upper limit of the loop. */
 		Object[] arguments = invocation.getArguments();
 		Iterator<?> iter = null;
 		if (collArgIdx != -1) {
 			if (isArgumentOfTheCollectionType(arguments, collArgIdx)) {
 				numberOfIteration = ((Collection<?>)arguments[collArgIdx]).size();
 				// The iterator is only created for a Collection. Arrays are read by position with
 				// Array.get instead.
 				iter = ((Collection<?>)arguments[collArgIdx]).iterator();
 			}
 			else {
 				numberOfIteration = Array.getLength(arguments[collArgIdx]);
 			}
 		}

 		/* Either iterate once or as many times as the size of the collection iterated. */
 		for (int x = 0; x < numberOfIteration; x++) {
 			// Sized to the number of annotated arguments. Entries with an illegal argIndex are
 			// skipped, which leaves null slots at the end; these are later formatted as "<?>".
 			Object[] paramsToBuildAuditRecordFrom = new Object[action.args().length];
 			int paramIndex = 0;
			/* Iterate over all the arguments annotation, one annotation per argument. */
 			for (AuditableArg auditableParam : action.args()) {
 				int index = auditableParam.argIndex();
 				if ((index >= 0) && (index < arguments.length)) {
 					/* Either it is a collection or not. */
 					if (index == collArgIdx) {
 						if (isArgumentOfTheCollectionType(arguments, collArgIdx)) {
 							// The iterator advances exactly once per outer pass, so pass x gets
 							// element x.
 							paramsToBuildAuditRecordFrom[paramIndex++] = iter.next();
 						}
 						else {
 							paramsToBuildAuditRecordFrom[paramIndex++] = Array.get(arguments[index], x);
 						}
 					}
 					else {
 						paramsToBuildAuditRecordFrom[paramIndex++] = arguments[index];
 					}
 				}
 				else {
 					logger.error(String.format("AuditableParam was defined with illegal index /%d/, for method /%s/", index, invocation.getMethod()));
 				}
 			}
 			
 			// Build an audit record.
 			SimpleAuditInfo auditInfo = buildAuditRecord(invocation, paramsToBuildAuditRecordFrom, action, uc, new HashMap<String, Object>());
 			auditWriterApplicationService.createAuditInfo(auditInfo, uc);
 		}
    }
    
    /**
     * Build a SimpleAuditInfo out of an action.
     * If the annotation defines no "resourceBundleKey", the declaring class and method name are used as the
     * name of the message. The message is formatted with the parameters collected from the audited arguments.
     * 
     * @param invocation				The Audited method call.
     * @param args						The list of arguments to be passed along to the audit record.
     * @param action					The AuditableAction annotation, if exists.
     * @param uc						The user's context.
     * @param paramsToFormatMessage		The parameters to be used when formatting the message.
     * 
     * @return							The SimpleAuditInfo record to write.
     */
    @SuppressWarnings("unchecked")
    private SimpleAuditInfo buildAuditRecord(
    		final MethodInvocation invocation, final Object[] args, final AuditableAction action, final UserContext uc, final Map<String, Object> paramsToFormatMessage)
    		throws InstantiationException, IllegalAccessException {
    	// t keeps args[i] paired with action.args()[i]. This relies on args being no longer than
    	// action.args().
    	int t = 0;
 		for (Object currArgument : args) {
 			AuditableArg auditableArg = action.args()[t++];

 			String prefix = auditableArg.prefix();
 			// Iterate over each attribute of the audited parameter, and build a parameter name+value to add to the audit command.
 			for (String propName : auditableArg.properties()) {

 				// A prefix "order" and property "id" give the placeholder "order.id".
 				String placeholderName = new StringBuilder(prefix).append('.').append(propName).toString();
 				
 				// If the audited parameter was null, handle it by inserting <?> instead of the attribute value.
 				if (currArgument == null) {
 					// A null argument puts "<?>" into every placeholder it declares instead of
 					// failing the audit.
 					paramsToFormatMessage.put(placeholderName, "<?>"); 
 				}
 				// Handle the value of the property.
 				else {
 					try {
 						Object propValue = null;

 						// "this" refers to the argument itself, anything else is a bean property.
 						if (propName.equals("this")) {
 							propValue = currArgument;
 						}
 						else {
 							propValue = PropertyUtils.getProperty(currArgument, propName);
 						}
 						
 						String propValueAsString;
 						// A null property value throws here and is caught below, so it is also
 						// written as "<?>".
 						if (Enum.class.isAssignableFrom(propValue.getClass())) {
 							propValueAsString = Localizer.getEnumStr((Enum)propValue);
 						}
 						else if (propValue instanceof CodeDecode) {
 							propValueAsString = Localizer.getCodeDecodeStr((CodeDecode)propValue);
 						}
                        // Handle an object with @EntityFormat annotation
                        else if (propValue.getClass().isAnnotationPresent(EntityFormat.class)) {
                            propValueAsString = Localizer.formatEntity(propValue, auditableArg.formatName());
                        }
 						else {
 							propValueAsString = propValue.toString();
 						}
 						paramsToFormatMessage.put(placeholderName, propValueAsString);
 					}
 					catch (Exception e) {
    		            // Property lookup failures are logged and replaced with "<?>" so the audit
    		            // record is still written.
    		            logger.error(String.format("Failed to find property /%s/ an instance of /%s/", propName, currArgument.getClass().getName()));
    		            paramsToFormatMessage.put(placeholderName, "<?>");
 					}
 				}
 			}
 		}

 		String actionRBKey = (null != action) ? action.resourceBundleKey() : "";
		if("".equals(actionRBKey)) {
			Method method = invocation.getMethod();
			// With no resourceBundleKey, a declaring class "a.b.OrderService" and method "cancel"
			// give the key "a_b_OrderService_cancel".
			actionRBKey = method.getDeclaringClass().getName() + '_' + method.getName();
			actionRBKey = actionRBKey.replace('.', '_');
		}
 		SimpleAuditInfo auditInfo = (SimpleAuditInfo) auditRecordType.newInstance();
 		// If the key is not found then use the key itself as the message. 
 		try {
            String message = Localizer.getMessage(actionRBKey, paramsToFormatMessage);
 			auditInfo.setMessage(message);
		} catch (SystemException e) {
		    // A key that the Localizer cannot resolve becomes the message itself.
		    auditInfo.setMessage(actionRBKey);
		}
 		
 		// A non-empty group requires auditRecordType to be CloudIntegrationAuditInfo or a
 		// subclass, or the cast below fails. In this branch admin, time, leader flag and
 		// transaction id are not set.
 		if (null != action && StringUtils.hasValue(action.group())) {
            // audit is for cloud integration
 		    CloudIntegrationAuditInfo cloudIntegrationAuditInfo = (CloudIntegrationAuditInfo) auditInfo;
 		    cloudIntegrationAuditInfo.setGroup(action.group());
 		    cloudIntegrationAuditInfo.setAction(action.action());
 		} else {
            auditInfo.setAdminAndRole(uc.getAdmin());
            auditInfo.setTime(new Date());
            auditInfo.setLeaderRecord(true);
            auditInfo.setTxId(TransactionInterceptor.getCurrTransactionId());
            if (null != action) {
                auditInfo.setTopic(action.topic().getName());
            }
 		}

		return auditInfo;
    }

    private static boolean isArgumentOfTheCollectionType(Object[] args, int argIndex) {
    	return args[argIndex] instanceof Collection;
    }
    
    private static boolean isArgumentOfTheArrayType(Object[] args, int argIndex) {
    	return (args[argIndex] != null) && args[argIndex].getClass().isArray();
    }

    /**
     * Get the index of the collection inside the arguments of the method, as defined by the annotation.
     * If the argument at that index is neither a collection nor an array, log an error and return -1.
     */
    private int getCollectionIndex(final AuditableAction action, final MethodInvocation invocation) {
    	/* Check if an argument is a collection and iterate over each item of the collection. */
    	int collArgIdx = action.collectionArg();
 		Object[] arguments = invocation.getArguments();
 		if ((collArgIdx < -1) || (collArgIdx >= arguments.length)) {
 			logger.error(String.format("collectionArg was defined with illegal index /%d/, for method /%s/", collArgIdx, invocation.getMethod()));
 			collArgIdx = -1;
 		}
 		// Test that arg were indeed set.
 		if ((collArgIdx != -1) && (!isArgumentOfTheCollectionType(arguments, collArgIdx)) && (!isArgumentOfTheArrayType(arguments, collArgIdx))) {
 			logger.error(String.format("Parameter index /%d/, for method /%s/ is not a collection/array", collArgIdx, invocation.getMethod()));
 			// A non-collection, non-array argument falls back to -1, so the method is audited
 			// once.
 			collArgIdx = -1;
 		}
 		
 		return collArgIdx;
    }

    /**
     * Allows overriding of the default audit record class.
     * @param auditRecordType Type of the provided audit record class.
     */
    public void setAuditRecordType(Class<? extends SimpleAuditInfo> auditRecordType) {
        this.auditRecordType = auditRecordType;
    }
    
}
