/*
 * Resolves localized text for the framework from a resource bundle chosen per locale: either the
 * Java bundle named by APPLICATION_MESSAGES or, once a Spring MessageSource is injected, a
 * MessageSourceResourceBundle wrapped around it and kept in ResourceBundlesCache. Every lookup
 * goes through getStringFromResourceBundleWithException, which logs a missing key and rethrows.
 * Callers then either propagate that, swap in a default value, or return
 * getMissingResourceSubstitute. Entity formatting gathers property values into a parameter map and
 * renders it either through a keyed message template with "{name}" placeholders or through a
 * static formatting method found by reflection. Methods without a Locale argument use Localizer's
 * active locale for the calling thread.
 */
package com.pa.fw.common.i18n;

import com.pa.fw.common.cdc.dm.CodeDecode;
import com.pa.fw.common.configprop.dm.ConfigProperty;

import java.lang.reflect.Method;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.beanutils.PropertyUtils;
import org.springframework.context.MessageSource;
import org.springframework.context.MessageSourceAware;
import org.springframework.context.support.MessageSourceResourceBundle;

/**
 * The Class ResourceBundle implementation. this implementation uses ResourceBundle API in order
 * to extract resource from sources like property file.
 * 
 */
public final class ResourceBundleLocalizationManager extends AbstractLocalizationManager
																	 implements MessageSourceAware {	
	/** determines if current instance works with Spring or legacy Java ResourceBundle */
	private boolean springMessageSource = false;
	
	/** Spring injects this field if application context has a source managed by Spring*/
	private MessageSource messageSource;
	
	/**
	 * Base name passed to ResourceBundle.getBundle while no MessageSource has been injected; it is
	 * not consulted in Spring mode.
	 */
	public static final String APPLICATION_MESSAGES = "bundle.ApplicationMessages";
	
	/** Matches doubled single-quotes, which are collapsed into a single quote in message templates */
	private static final Pattern DOUBLE_QUOTE_REPLACE_PATTERN = Pattern.compile("''");
	
	/**@see AbstractLocalizationManager#getEnumStr(Enum, Locale)*/
	@Override	
	public String getEnumStr(Enum<?> e, Locale l){		
		// The key is derived from the enum constant by the inherited helper and looked up in the
		// given locale; a missing key yields the substitute rather than an exception.
		String keyToResourceBundle = getEnumAsResourceBundleKey(e);
		return getStringFromResourceBundle(keyToResourceBundle, l);
	}
	@Override
	public String getCodeDecodeStr(final CodeDecode codeDecode, Locale l){		
		return getStringFromResourceBundle(codeDecode.getBundleKey(), l);
	}
	/**@see com.pa.fw.common.i18n.LocalizationManager#getMessage(java.lang.String, java.util.Locale)*/
	@Override	
	public String getMessage(String key, Locale l){	
		return getStringFromResourceBundle(key, l);					
	}
	
	@Override	
	public String getMessage(String key, String defaultVal){
		
		// Any exception from the lookup, not only a missing key, falls back to defaultVal; the
		// active thread locale selects the bundle.
		String value = defaultVal;
		try{
			value = getStringFromResourceBundleWithException(key, Localizer.getActiveLocale());
		}catch(Exception e){
			value = defaultVal;
		}
		return value;
	}

	/** @see com.pa.fw.common.i18n.LocalizationManager#getEntityIdentificationString(java.lang.Object)*/
	@Override
	public String getEntityIdentificationString(Object entity){
		String result = null;
		// The entity must be non-null, since its class is read first. Without an EntityFormat
		// annotation the business-key values are used, or the entity's toString when they are
		// null. With one, the format named by its id is applied, which yields null when no such
		// named format exists.
		Class<?> clazz = entity.getClass();
		EntityFormat entityFormatAnnotation = clazz.getAnnotation(EntityFormat.class);
		
		if(entityFormatAnnotation == null){		//the class has no EntityFormat annotation
			
			result = getBusinessKeyPropertiesValues(entity);
			
			return (result != null) ? result : entity.toString();		
		}
		else {
			result = formatEntity (entity, entityFormatAnnotation.id());
		}
		return result;
	}
	
	/**@see com.pa.fw.common.i18n.LocalizationManager#formatEntity(java.lang.Object, java.lang.String)*/
	@Override
	public String formatEntity(Object entity, String formatName){
		// Returns null when the class has no format by this name; Localizer.formatEntity relies on
		// that null to fall back to the identification string.
		Format format = getNamedFormatForClass(entity.getClass(),formatName);
		
		return (format != null) ? 
				formatEntity(entity, format) : 
				null ;
	}
	
	/**
	 * Builds a map from placeholder name to string and renders it. The map holds one entry per
	 * additionalProperties name, plus "noneBkPropsValues", plus "bkPropsValues" only when
	 * useBusinessKeyProperties is set.
	 */
	private String formatEntity(Object entity, Format entityFormatAnnotation) {
		String bkProperties ="";
				
		if(entityFormatAnnotation.useBusinessKeyProperties()){
			bkProperties = getBusinessKeyPropertiesValues(entity);
		}
		
		String[] requestedProperties= entityFormatAnnotation.additionalProperties();			
		Map<String, Object> params = new HashMap<String, Object>(requestedProperties.length+1);
		String[] propsValuesArray = new String[requestedProperties.length];							
		int index=0;
		
		for(String currProp : requestedProperties){
			
			try {
					Object propVal = null;
					//handle special property identifiers such as 'this'
					if("this".equals(currProp)){
						propVal = entity;
					}
					else{
						propVal = PropertyUtils.getProperty(entity, currProp);
					}
					
					String propValueAsString;
					// Null values become empty strings; enums, CodeDecode and ConfigProperty
					// values are localized through Localizer in the active locale, and anything
					// else uses toString.
					if (null == propVal) {
						propValueAsString = "";
					} else if (Enum.class.isAssignableFrom(propVal.getClass())) {
						propValueAsString = Localizer.getEnumStr((Enum<?>) propVal);
					} else if (propVal instanceof CodeDecode) {
						propValueAsString = Localizer.getCodeDecodeStr((CodeDecode) propVal);
					} else if (propVal instanceof ConfigProperty) {
						propValueAsString = Localizer.getPaPropertyStr((ConfigProperty) propVal);
					} else {
						propValueAsString = propVal.toString();
					}
					params.put(currProp, propValueAsString);
					propsValuesArray[index++] = propValueAsString;
					
			} catch(Exception e){
				// Any failure reading a property aborts the whole formatting; the cause is wrapped
				// with the entity in the message.
				throw new RuntimeException("Error extracting property value from: " + entity, e);
		    }
		}
		
		// Holds the values in additionalProperties order joined by Arrays.toString, e.g. values
		// "A" and "7" give "[A, 7]"; a null property shows as an empty entry, as in "[, 7]".
		params.put("noneBkPropsValues", Arrays.toString(propsValuesArray));
		
		if(entityFormatAnnotation.useBusinessKeyProperties()){
			params.put("bkPropsValues", bkProperties);
		}
		
		String result;
		
		// A non-empty resourceBundleKey takes precedence over formattingMethod; the template is
		// filled by the placeholder-substituting getMessage in the active locale.
		if(!"".equals(entityFormatAnnotation.resourceBundleKey())){
			result = getMessage(entityFormatAnnotation.resourceBundleKey(), params, Localizer.getActiveLocale());
		}
		else{
			
			String methodPath = entityFormatAnnotation.formattingMethod();
	  		// The path is split at its last dot, so "x.y.Fmt.render" gives method "render" in
	  		// class "x.y.Fmt"; the path must contain a dot, since this split runs outside the try
	  		// block.
	  		String methodName = methodPath.substring(methodPath.lastIndexOf('.') + 1);
	  		String methodClass = methodPath.substring(0, methodPath.length() - methodName.length() - 1);
	  		
	  		if (logger.isDebugEnabled()) {
	  			logger.debug("About to invoke formatting method: " + methodName + "; a member of: " + methodClass);
	  		}
			try{
				Class<?> clazz = Class.forName(methodClass);			
		  		// The method must be public, static (it is invoked with a null target), take a
		  		// single Map and return a String. Any lookup, invocation or cast failure is logged
		  		// and replaced by the missing-resource substitute for "method: " plus the path.
		  		Method method = clazz.getMethod(methodName, Map.class);		  		
			    result  = (String)method.invoke(null, params);			    
			}
			catch(Exception e){
				logger.error("Failed to format entity using its method formatter. Entity class: " + entity.getClass().getName() +
						" formatter: " + methodPath, e);
				result = getMissingResourceSubstitute("method: " + methodPath);
			}		    
		}
		
		return result;		
	}
	
	/**
	 * The key is the entity type key with an "s" suffix
	 * @see com.pa.fw.common.i18n.LocalizationManager#getEntitiesType(java.lang.Class)
	 */
	@Override
	public String getEntitiesType(Class<?> clazz){		
		// The plural key is the singular entity-type key with "s" appended, looked up in the
		// active locale.
		String resourceBundleKey = getEntityTypeResourceBundleKey(clazz) + "s";
		return getStringFromResourceBundle(resourceBundleKey);
	}	
	
	/**@see com.pa.fw.common.i18n.LocalizationManager#getEntityType(java.lang.Class)*/
	@Override
	public String getEntityType(Class<?> clazz){
		String resourceBundleKey = getEntityTypeResourceBundleKey(clazz);
		return getStringFromResourceBundle(resourceBundleKey);
	}
	
	/**
	 * uses caching of resolved property names.
	 * @see com.pa.fw.common.i18n.LocalizationManager#getPropertyName(java.lang.Class, java.lang.String)
	 */
	@Override	
	public String getPropertyName(Class<?> clazz, String propertyName){
		// The cache key comes from class and property name only, so an entry cached under one
		// locale is returned whatever locale is active later.
		String rbFullKey = getPropertyNameAsResourceBundleKey(clazz, propertyName);
		String result;
		//check if the current key is in the cache
		if(propertiesNames.contains(rbFullKey)){
			if (logger.isDebugEnabled()) {
				logger.debug("Key " + rbFullKey + " found in cache");
			}
			result =  propertiesNames.get(rbFullKey);			
		}
		else{
			try {
				// The class-specific key is tried first, then "field_" plus the property name. A
				// hit from either is cached under the class-specific key, so the next call skips
				// both bundle lookups.
				result = getStringFromResourceBundleWithException(rbFullKey, Localizer.getActiveLocale());
				propertiesNames.put(rbFullKey, result);
			} catch (MissingResourceException e) {
				
			    StringBuilder builder = new StringBuilder("field_");
				String shortKey = builder.append(propertyName).toString();
				try {
					result = getStringFromResourceBundleWithException(shortKey, Localizer.getActiveLocale());
					propertiesNames.put(rbFullKey, result);					
				} catch (MissingResourceException e1) {
					// When both keys are missing nothing is cached, so every later call repeats
					// both lookups and returns the substitute built from both keys joined by '/'.
					String fullPropertyPath = clazz.getName() + "." + propertyName;
					logger.debug("Failed to find string representation for " + fullPropertyPath);
					return getMissingResourceSubstitute(rbFullKey + '/' + shortKey);
				} 
			}
		}
		return result;		
	}
	
	/**@see com.pa.fw.common.i18n.LocalizationManager#getDefaultDateFormat()*/
	@Override	
	@Deprecated
	public String getDefaultDateFormat(){
		return getStringFromResourceBundle("date_format_month_day_year");
	}
	
	/**@see com.pa.fw.common.i18n.LocalizationManager#getDefaultDateFormat(int)*/
	@Override	
	public String getDefaultDateFormat(int style){
		// The key is the base plus a style suffix, e.g. DateFormat.SHORT reads
		// "default_date_format_short"; FULL and any other value throw IllegalArgumentException.
		StringBuilder rbKey = new StringBuilder("default_date_format");		
		switch(style){
			case DateFormat.FULL: throw new IllegalArgumentException("Invalid date format");			
			case DateFormat.LONG:
				return getStringFromResourceBundle(rbKey.append("_long").toString().intern());
			case DateFormat.MEDIUM:
				return getStringFromResourceBundle(rbKey.append("_medium").toString().intern());
			case DateFormat.SHORT:
				return getStringFromResourceBundle(rbKey.append("_short").toString().intern());
			default:
				throw new IllegalArgumentException("Invalid date format");
		}	
	}
	
	/**@see com.pa.fw.common.i18n.LocalizationManager#getDefaultDateTimeFormat(int)*/
	@Override
	public String getDefaultDateTimeFormat(int style) {
		// Same key scheme as the date formats with base "default_date_time_format"; FULL is
		// rejected here too.
		StringBuilder rbKey = new StringBuilder("default_date_time_format");		
		switch (style) {
		case DateFormat.FULL:
			throw new IllegalArgumentException("Invalid date time format");
		case DateFormat.LONG:
			return getStringFromResourceBundle(rbKey.append("_long").toString()
					.intern());
		case DateFormat.MEDIUM:
			return getStringFromResourceBundle(rbKey.append("_medium").toString()
					.intern());
		case DateFormat.SHORT:
			return getStringFromResourceBundle(rbKey.append("_short").toString()
					.intern());
		default:
			throw new IllegalArgumentException("Invalid date time format");
		}
	}
	
	/**@see com.pa.fw.common.i18n.LocalizationManager#getDefaultTimeFormat(int)*/
	@Override	
	public String getDefaultTimeFormat(int style){
		// Same key scheme with base "default_time_format"; FULL and unknown styles throw.
		StringBuilder rbKey = new StringBuilder("default_time_format");		
		switch(style){
			case DateFormat.FULL: throw new IllegalArgumentException("Invalid time format");			
			case DateFormat.LONG:
				return getStringFromResourceBundle(rbKey.append("_long").toString().intern());
			case DateFormat.MEDIUM:
				return getStringFromResourceBundle(rbKey.append("_medium").toString().intern());
			case DateFormat.SHORT:
				return getStringFromResourceBundle(rbKey.append("_short").toString().intern());
			default:
				throw new IllegalArgumentException("Invalid time format");
		}	
	}	
	
	/**@see com.pa.fw.common.i18n.LocalizationManager#getMessage(java.lang.String, java.util.Map, java.util.Locale)*/
	@Override	
	public String getMessage(String key, Map<String, Object> params, Locale l) {
		String messageTemplate = null;
		try {
			messageTemplate = getStringFromResourceBundleWithException(key, l);
		} catch (MissingResourceException e) {
			// A missing template returns the substitute directly, with no quote collapsing or
			// substitution.
			return getMissingResourceSubstitute(key);
		}
				
		//collapse doubled single quotes into a single quote
		messageTemplate = DOUBLE_QUOTE_REPLACE_PATTERN.matcher(messageTemplate).replaceAll("'");		
		
		// Quotes were already collapsed, so "it''s {n}" is now "it's {n}"; with no params the
		// collapsed template is returned as is.
		if (params == null || params.size() == 0) {
			return messageTemplate;
		} else {
			String replacedString = messageTemplate;	
			for(String paramKey : params.keySet()){
				//only handle parameters that appear in the template
				if(paramKey != null && messageTemplate.indexOf("{" + paramKey + "}") != -1){					
					Object value = params.get(paramKey);	
					if (value == null){
						logger.error("Value for paramKey: " + paramKey + " is null. Using an empty string value. The message code is: " + key);
						value = "";
					}					
					String valueAsString = value.toString();
					
					Matcher matcher = NESTED_BUNDLE_KEY.matcher(valueAsString);					
					// When the value string fully matches NESTED_BUNDLE_KEY, its first group is
					// used as a key into the same locale's bundle, and that text is inserted
					// instead of the value.
					if (matcher.matches()){
						String nestedBundleKey = matcher.group(1);
						String valueFromBundle = getStringFromResourceBundle(nestedBundleKey, l);
						replacedString = replacedString.replace("{" + paramKey + "}", valueFromBundle);
					} else {
						replacedString = replacedString.replace("{" + paramKey + "}", value.toString());
					}					
				}
			}	
			return replacedString;
		}
	}
	/** retrieve from resource bundle according to the given key.
	 * throws MissingResourceException to caller in case the given key doesn't exist in the current resource bundle. */
	@SuppressWarnings("all")
	private String getStringFromResourceBundleWithException(String key, Locale l){				
		// Every lookup ends here; a missing key is recorded on missingResourcesLogger before
		// rethrowing, so probes such as isKeyExists and the getPropertyName fallback log it as
		// well.
		try{
			ResourceBundle bundle = getAsResourceBundle(l);
			return (String)bundle.getObject(key);
		}catch(MissingResourceException e){
			missingResourcesLogger.debug(key);
			throw e;
		}		
	}
	
	/** retrieve from resource bundle according to the given key. in case there is no such key, the default substitute would be returned*/
	@SuppressWarnings("all")
	private String getStringFromResourceBundle(String key, Locale l){				
		// Turns only a missing key into the substitute; other exceptions still propagate to the
		// caller.
		try {
			return getStringFromResourceBundleWithException(key, l);
		}catch(MissingResourceException e){
			return getMissingResourceSubstitute(key);	
		}		
	}
	/** retrieve from resource bundle according to the given key. in case there is no such key, the default substitute would be returned*/
	@SuppressWarnings("all")
	private String getStringFromResourceBundle(String key){				
		return getStringFromResourceBundle(key, Localizer.getActiveLocale());
	}	
	
	@Override
	public void setMessageSource(MessageSource messageSource) {	
		// Switches this instance to Spring mode for good; lookups made before this call used the
		// Java bundle.
		this.messageSource = messageSource;
		springMessageSource = true;			
	}	
	/**@see com.pa.fw.common.i18n.LocalizationManager#getPaPropertyStr(com.pa.fw.common.configprop.dm.ConfigProperty, java.util.Locale)*/
	@Override
	public String getPaPropertyStr(ConfigProperty prop, Locale l) {
		return getStringFromResourceBundle(prop.getBundleKey(), l);
	}	
	
	/**
	 * @see com.pa.fw.common.i18n.LocalizationManager#isKeyExists(java.lang.String)
	 */
	@Override	
	public boolean isKeyExists(String key) {
		// Only the active thread locale is checked, and a miss is still logged as missing.
		try {
			getStringFromResourceBundleWithException(key, Localizer.getActiveLocale());
			return true;
		} catch (MissingResourceException e) {
			return false;
		}
	}
	@Override
	public ResourceBundle getAsResourceBundle(Locale l){
		ResourceBundle bundle;
		
		// In legacy mode ResourceBundle.getBundle is called on each lookup; in Spring mode one
		// wrapper per locale is kept in ResourceBundlesCache.
		if (!springMessageSource){									
			bundle = ResourceBundle.getBundle(APPLICATION_MESSAGES, l);			
		}
		else{
			bundle = ResourceBundlesCache.get(l);
			if(bundle == null){
				bundle = new MessageSourceResourceBundle(messageSource, l);
				// If another thread stored a bundle for this locale first, putIfNone keeps that
				// one, and this call still returns its own wrapper.
				ResourceBundlesCache.putIfNone(l, bundle);								
			}
		}			
		return bundle;
	}
	
	

	
}
