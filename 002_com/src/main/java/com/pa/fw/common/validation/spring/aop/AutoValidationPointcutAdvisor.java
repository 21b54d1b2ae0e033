/*
 * Decides, for Spring AOP, which methods get the validation advice: a method matches when at least
 * one of its parameters is to be validated and its name does not start with an excluded prefix.
 * getParamIndex reads the parameter types and annotations and records the indexes of plain
 * parameters and of Collection parameters to validate, or returns the shared NO_MATCH_METHOD_INFO
 * instance when none qualify. matches only tests for that instance, and the before advice calls
 * getParamIndex again to find the arguments to check. afterPropertiesSet must run before any
 * matching, since it builds the class filter and publishes the excluded prefixes into the static
 * field that getParamIndex reads.
 */
package com.pa.fw.common.validation.spring.aop;

import com.pa.fw.common.validation.annotations.DoNotValidate;
import com.pa.fw.common.validation.annotations.Validate;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collection;

import org.apache.log4j.Logger;
import org.springframework.aop.ClassFilter;
import org.springframework.aop.support.ClassFilters;
import org.springframework.aop.support.StaticMethodMatcherPointcutAdvisor;
import org.springframework.beans.factory.InitializingBean;

/**
 * Implementation of Spring's {@link org.springframework.aop.Advisor} whose pointcut matches methods
 * that have parameters to validate. Methods whose names start with one of the excludeMethodPrefixes
 * are never matched.
 */
public class AutoValidationPointcutAdvisor extends StaticMethodMatcherPointcutAdvisor implements InitializingBean
{

    private static final long serialVersionUID = 3935226302504522611L;
    private static final Logger logger = Logger.getLogger( AutoValidationPointcutAdvisor.class );

    /**
     * Shared sentinel whose two arrays each hold a single -1, so isEmpty reports true and any loop
     * that stops at -1 visits nothing; callers recognise it by identity, not by content.
     */
    public static final ParamsToValidateInfo NO_MATCH_METHOD_INFO = new ParamsToValidateInfo()
    {
        {
            indexesOfCollectionParams = new int[]
            { -1 };
            indexesOfBaseDMParams = new int[]
            { -1 };
        }
    };

    private Collection<ClassFilter> classFilters;
    private Collection<String> excludeMethodPrefixes;

    /**
     * Static copy of excludeMethodPrefixes so the static getParamIndex can reach it; shared by
     * every instance, it holds the prefixes of whichever advisor last ran afterPropertiesSet and
     * is unset until one has.
     */
    private static Collection<String> excludeMethodPrefixesStatic;

    public Collection<String> getExcludeMethodPrefixes()
    {
        return excludeMethodPrefixes;
    }

    public void setExcludeMethodPrefixes( Collection<String> excludeMethodPrefixes )
    {
        this.excludeMethodPrefixes = excludeMethodPrefixes;
    }

    public static ParamsToValidateInfo getParamIndex( Method method )
    {
        String methodName = method.getName();

        for( String currMethodNamePrefix : excludeMethodPrefixesStatic )
        {
            if( methodName.startsWith( currMethodNamePrefix ) )
            {
                if( logger.isDebugEnabled() )
                {
                    logger.debug( "Method " + method + " was exceluded by name prefix" );

                }
                return NO_MATCH_METHOD_INFO; // sentinel value, which does not match anything
            }
        }

        ParamsToValidateInfo paramsToValidateInfo = new ParamsToValidateInfo();

        Class<?>[] types = method.getParameterTypes();

        // Sizing each array to the parameter count and pre-filling with -1 leaves room for every
        // parameter and a -1 terminator after the last recorded index unless every slot is used.
        paramsToValidateInfo.indexesOfBaseDMParams = new int[types.length];
        Arrays.fill( paramsToValidateInfo.indexesOfBaseDMParams, -1 );
        int currentBaseDMParamToValidate = 0;

        paramsToValidateInfo.indexesOfCollectionParams = new int[types.length];
        Arrays.fill( paramsToValidateInfo.indexesOfCollectionParams, -1 );
        int currentCollectionParamToValidate = 0;
        Annotation[][] paramAnnotations = method.getParameterAnnotations();
        // Walk backwards; a parameter whose type is annotated Validate is skipped if the parameter is annotated DoNotValidate
        params: for( int paramIndex = paramAnnotations.length - 1; paramIndex >= 0; paramIndex-- )
        {
            // First rule: a parameter whose declared type carries Validate is recorded unless the
            // parameter itself carries DoNotValidate, in which case continue params skips the
            // second rule too.
            if( types[paramIndex].isAnnotationPresent( Validate.class ) )
            {
                Annotation[] annotationsOfCurrentParameter = paramAnnotations[paramIndex];
                for( int currAnn = annotationsOfCurrentParameter.length - 1; currAnn >= 0; currAnn-- )
                {
                    Annotation currentAnnotation = annotationsOfCurrentParameter[currAnn];
                    if( currentAnnotation instanceof DoNotValidate )
                    {
                        continue params;
                    }
                }
                paramsToValidateInfo.indexesOfBaseDMParams[currentBaseDMParamToValidate++] = paramIndex;
            }
            // Second rule: a parameter annotated Validate is recorded as a collection when its
            // type is a Collection, otherwise as a plain parameter, unless the first rule already
            // recorded it through its type.
            Annotation[] annotationsOfCurrentParameter = paramAnnotations[paramIndex];
            for( int currAnn = annotationsOfCurrentParameter.length - 1; currAnn >= 0; currAnn-- )
            {
                Annotation currentAnnotation = annotationsOfCurrentParameter[currAnn];
                if( currentAnnotation instanceof Validate )
                {
                    if( Collection.class.isAssignableFrom( types[paramIndex] ) )
                    {
                        paramsToValidateInfo.indexesOfCollectionParams[currentCollectionParamToValidate++] = paramIndex;
                    }
                    else if( !types[paramIndex].isAnnotationPresent( Validate.class ) )
                    {
                        paramsToValidateInfo.indexesOfBaseDMParams[currentBaseDMParamToValidate++] = paramIndex;
                    }
                }
            }

        }
        // isEmpty checks only slot 0, which suffices because slots are filled contiguously from 0.
        if( paramsToValidateInfo.isEmpty() )
        {
            return NO_MATCH_METHOD_INFO;
        }
        return paramsToValidateInfo;
    }

    // for this method we do not use targeClass, since the Validate annotation are on the DMs which are the parameters
    public boolean matches( Method method, Class<?> targetClass )
    {
        if( logger.isDebugEnabled() )
        {
            logger.debug( "Looking for a match with method: " + method );
        }
        ParamsToValidateInfo paramsToValidateInfo = getParamIndex( method );
        if( logger.isDebugEnabled() )
        {
            logger.debug( "Matching for method: " + method + " is " + paramsToValidateInfo );
        }
        // Identity comparison works because every non-matching case returns the single
        // NO_MATCH_METHOD_INFO instance.
        return paramsToValidateInfo != NO_MATCH_METHOD_INFO;
    }

    public void afterPropertiesSet() throws Exception
    {
        // Starting from a filter that matches nothing, the union matches a class only when at
        // least one configured filter does; with no configured filters, no class matches.
        // classFilters must be set before this runs, since it is iterated.
        ClassFilter theClassFilter = new ClassFilter(){
            public boolean matches( Class<?> clazz )
            {
                return false;// starting point for the union of the configured class filters
            }
        };
        for( ClassFilter classFilter : classFilters )
        {
            theClassFilter = ClassFilters.union( theClassFilter, classFilter );
        }
        setClassFilter( theClassFilter );
        // getParamIndex must not be called before some advisor has reached this line, because the
        // prefix loop reads the static collection.
        excludeMethodPrefixesStatic = excludeMethodPrefixes;
    }

    public Collection<ClassFilter> getClassFilters()
    {
        return classFilters;
    }

    public void setClassFilters( Collection<ClassFilter> classFilters )
    {
        this.classFilters = classFilters;
    }

    /**
     * Result of getParamIndex: two arrays of parameter indexes, each ending at the first -1, read
     * directly by PlugableValidationBeforeAdvice.
     */
    static class ParamsToValidateInfo
    {
        protected int[] indexesOfBaseDMParams;
        protected int[] indexesOfCollectionParams;

        protected boolean isEmpty()
        {
            boolean empty = true;
            if( indexesOfBaseDMParams.length > 0 && indexesOfBaseDMParams[0] != -1 )
            {
                empty = false;
            }
            if( indexesOfCollectionParams.length > 0 && indexesOfCollectionParams[0] != -1 )
            {
                empty = false;
            }
            return empty;
        }

        public String toString()
        {
            return "[BaseDMs: " + Arrays.toString( indexesOfBaseDMParams ) + "/Collections: " + Arrays.toString( indexesOfCollectionParams ) + "]";
        }
    }

}
