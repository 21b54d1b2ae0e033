/*
 * Turns validation failures thrown from an advised method into messages on the UserContext plus a
 * substitute return value, so the call returns instead of throwing. doThrown first searches the
 * throwable and its causes for a ConstraintViolationException, which
 * processHibernateGeneratedException answers with null shaped to the method's return type.
 * Otherwise a top-level ValidationFailedException yields the root beans of its invalid values,
 * shaped the same way, and anything else is rethrown unchanged.
 */
package com.pa.fw.server.exceptions.spring.aop;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.context.spring.aop.AbstractUserContextAdvice;
import com.pa.fw.common.validation.InvalidValueDescriptor;
import com.pa.fw.common.validation.ValidationFailedException;
import com.pa.fw.common.validation.validators.JSR303ValidatorAdapter;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Collection;
import java.util.Set;

import javax.validation.ConstraintViolation;
import javax.validation.ConstraintViolationException;

import org.aopalliance.intercept.MethodInvocation;

public class InvalidStateExceptionAdvice extends AbstractUserContextAdvice{
	@Override
	protected Object doThrown(MethodInvocation invocation, Throwable t,
	        UserContext userContext) throws Throwable {
	    ConstraintViolationException ise = null;
	    // if the root exception isn't Hibernate related,
	    // the real exception may appear as a 'cause'.
	    Throwable currT = t;
	    // Follows getCause links until one matches or the chain ends; the match nearest the top
	    // wins.
	    while (currT != null){
	        if (currT instanceof ConstraintViolationException){
	            ise = (ConstraintViolationException) currT;
	            break;
	        }
	        currT = currT.getCause();
	    }
	    if (ise != null){
	        return processHibernateGeneratedException(ise, invocation , userContext);
	    }
		// Only the top-level throwable is checked here, so a ValidationFailedException wrapped in
		// another exception reaches the rethrow below.
		if (t instanceof ValidationFailedException){
			if (logger.isDebugEnabled()){
				logger.debug("doThrown: ValidationFailedException: was caught and formatted to message",t);
			}
			ValidationFailedException validationException = (ValidationFailedException) t;
			Collection<InvalidValueDescriptor[]> collection = validationException.getInvalidValuesArrays();
			Object[] rootBeansWithErrors = new Object[collection.size()];
			int x=0;
			for (InvalidValueDescriptor[] currInvalidValues : collection) {
				InvalidValueDescriptor.processInvalidValues(userContext, currInvalidValues);
				// Each array gives the root bean of its first descriptor, so each array needs at
				// least one element; two arrays give two beans in iteration order.
				rootBeansWithErrors[x++] = currInvalidValues[0].getRootBean();
			}
			Class<?> returnType = invocation.getMethod().getReturnType();
			// The result follows the advised method's declared type: a Collection type gets a
			// fixed-size list, an array type gets a new array, and any other type gets the first
			// bean alone.
			if (Collection.class.isAssignableFrom(returnType)){
				return Arrays.asList(rootBeansWithErrors);
			} else if (returnType.isArray()){
				// Array.newInstance builds an array of the declared element type, for example
				// DynamicStatus[] of length 2, so arraycopy checks each bean against that type.
				Object[] resultAsArray = (Object[]) Array.newInstance(returnType.getComponentType(), rootBeansWithErrors.length);
				System.arraycopy(rootBeansWithErrors, 0, resultAsArray, 0,resultAsArray.length);
				return resultAsArray;				
			} else {
				return rootBeansWithErrors[0];
			}					
		}
		// Anything that is neither kind of validation failure reaches the caller as it was thrown.
		throw t;
	}
	
    private Object processHibernateGeneratedException(
            ConstraintViolationException t, MethodInvocation invocation,
            UserContext userContext) {
        if (logger.isDebugEnabled()){
            logger.debug("doThrown: InvalidStateException: was caught and formatted to message",t);
        }
        Set<ConstraintViolation<?>> violations = t.getConstraintViolations();
        // The violations are converted into framework descriptors and recorded on the UserContext
        // before the placeholder result is built.
        InvalidValueDescriptor[] convertedHibernateInvalidValues = JSR303ValidatorAdapter.convertHibernateInvalidValues(violations);
        InvalidValueDescriptor.processInvalidValues(userContext, convertedHibernateInvalidValues);
        Object[] rootBeansWithErrors = new Object[1];
        rootBeansWithErrors[0] = null; // the specific validated object is not
                                       // available here, so no root bean is returned
        Class<?> returnType = invocation.getMethod().getReturnType();
        // Same shaping as the ValidationFailedException branch but always around one null: a
        // one-element list, a one-element array, or null itself.
        if (Collection.class.isAssignableFrom(returnType)){
            return Arrays.asList(rootBeansWithErrors);
        } else if (returnType.isArray()){
            Object[] resultAsArray = (Object[]) Array.newInstance(returnType.getComponentType(), rootBeansWithErrors.length);
            System.arraycopy(rootBeansWithErrors, 0, resultAsArray, 0,resultAsArray.length);
            return resultAsArray;               
        } else {
            return rootBeansWithErrors[0];
        }                       
    }
}
