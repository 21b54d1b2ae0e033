/*
 * Runs before each advised method and validates the arguments chosen by
 * AutoValidationPointcutAdvisor.getParamIndex: a plain argument goes to the pluggable validator as
 * it is, and each element of a chosen Collection argument goes on its own. Violations from all
 * arguments are gathered first and then thrown together as one ValidationFailedException, so the
 * call proceeds only when none were found. The parameter analysis is cached per Method.
 */
package com.pa.fw.common.validation.spring.aop;

import com.pa.fw.common.cache.Cache;
import com.pa.fw.common.cache.LRUCache;
import com.pa.fw.common.validation.InvalidValueDescriptor;
import com.pa.fw.common.validation.PluggableValidator;
import com.pa.fw.common.validation.ValidationFailedException;
import com.pa.fw.common.validation.spring.aop.AutoValidationPointcutAdvisor.ParamsToValidateInfo;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.LinkedList;

import org.springframework.aop.MethodBeforeAdvice;

/**
 * This is the Before advice for the {@link AutoValidationPointcutAdvisor}
 * 
 */
public class PlugableValidationBeforeAdvice implements MethodBeforeAdvice
{
    /**
     * Per-method cache of getParamIndex results, bounded at 100 entries; a miss simply recomputes,
     * so eviction costs only time.
     */
    Cache<Method, ParamsToValidateInfo> cache = new LRUCache<Method, ParamsToValidateInfo>( 100 );

    private PluggableValidator validator;

    public PluggableValidator getValidator()
    {
        return validator;
    }

    public void setValidator( PluggableValidator validator )
    {
        this.validator = validator;
    }

    public void before( Method method, Object[] args, Object target ) throws Throwable
    {
        ParamsToValidateInfo paramsToValidateInfo = cache.get( method );
        if( paramsToValidateInfo == null )
        {
            paramsToValidateInfo = AutoValidationPointcutAdvisor.getParamIndex( method );
            cache.put( method, paramsToValidateInfo );
        }

        Collection<InvalidValueDescriptor[]> invalidValuesCollected = new LinkedList<InvalidValueDescriptor[]>();
        int[] currentIndexSet = paramsToValidateInfo.indexesOfBaseDMParams;
        // Both loops stop at the first -1, the terminator written by getParamIndex; for
        // NO_MATCH_METHOD_INFO they stop at once.
        for( int i = 0; i < currentIndexSet.length; i++ )
        {
            if( currentIndexSet[i] == -1 )
            {
                break;
            }
            Object currentObjectToValidate = args[currentIndexSet[i]];
            if( currentObjectToValidate != null )// If we do not want null validations on params, we should use a NotNull validator
            {
                InvalidValueDescriptor[] invalidValues = validator.validate( currentObjectToValidate );
                if( invalidValues.length > 0 )
                {
                    invalidValuesCollected.add( invalidValues );
                }
            }
        }
        currentIndexSet = paramsToValidateInfo.indexesOfCollectionParams;
        for( int i = 0; i < currentIndexSet.length; i++ )
        {
            if( currentIndexSet[i] == -1 )
            {
                break;
            }
            // The cast holds because getParamIndex records an index here only when the parameter
            // type is assignable to Collection.
            Collection<?> currentCollectionToValidate = (Collection<?>)args[currentIndexSet[i]];
            if( currentCollectionToValidate == null )
            {
                continue;
            }
            for( Object currentObjectToValidate : currentCollectionToValidate )
            {
                InvalidValueDescriptor[] invalidValues = validator.validate( currentObjectToValidate );
                if( invalidValues.length > 0 )
                {
                    invalidValuesCollected.add( invalidValues );
                }
            }
        }

        if( invalidValuesCollected.size() == 0 )
        {
            return;
        }
        ValidationFailedException validationException = new ValidationFailedException( invalidValuesCollected );
        throw validationException;

    }
}
