package com.pa.fw.common.i18n;

import com.pa.fw.common.cdc.dm.CodeDecode;
import com.pa.fw.common.configprop.dm.ConfigProperty;
import com.pa.fw.common.message.Message;
import com.pa.util.values.StringUtils;

import java.text.DecimalFormat;
import java.util.Locale;
import java.util.Map;

/**
 * The Class Localizer. It Act as a facade for the LocalizationManager that implements the actual logic
 * 
 * 
 */
public final class Localizer {
	
	/** The thread local stores the active Locale of each thread. */
	private static final ThreadLocal<Locale> currThreadActiveLocle = new ThreadLocal<Locale>();
	
	/** The localization manager impl that implements the localization logic */
	private static final LocalizationManager localizationManagerImpl = new ResourceBundleLocalizationManager();
	
	/**sets the active locale for the current thread.*/
	public static void setCurrThreadActiveLocale(Locale locale){		
		// The locale stays on this thread until cleared, so pooled threads must call
		// clearCurrThreadActiveLocale when a task ends or the next task inherits it.
		currThreadActiveLocle.set(locale);
	}
	
	/**if there is no Active Locale for current thread, the return locale is the default one. */
	public static Locale getActiveLocale(){			
		// A null entry means no locale was set or it was cleared; both fall back to the manager's
		// default.
		Locale l = currThreadActiveLocle.get();
		if(l != null){
			return l;
		}
		
		return localizationManagerImpl.getDefaultLocale();
	}
	
	/**sets currThreadActiveLocale to null (in order to clean ThreadLocal value). afterwards the Active Locale would be the default locale*/
	public static void clearCurrThreadActiveLocale(){		
		// Setting null rather than removing works because getActiveLocale treats null as "not
		// set".
		currThreadActiveLocle.set(null);
	}			
	
	/**sets the default locale to match the locale field which is pointed by l parameter.*/
	public static void setDefaultLocale(Locale l){
		localizationManagerImpl.setDefaultLocale(l);
	}		
	
	public static Locale getDefaultLocale(){
		return localizationManagerImpl.getDefaultLocale();
	}
		
	/**converts Enum e to a String representation matching the active locale of caller's thread.*/
	public static String getEnumStr(Enum<?> e){					
		return localizationManagerImpl.getEnumStr(e);
	}
	
	/**converts Enum e to a String representation matching the given locale. */
	public static String getEnumStr(Enum<?> e, Locale l){		
		return localizationManagerImpl.getEnumStr(e, l);			
	}
	
	public static String getCodeDecodeStr(final CodeDecode codeDecode, Locale l){		
		return localizationManagerImpl.getCodeDecodeStr(codeDecode, l);			
	}
	
	public static String getCodeDecodeStr(final CodeDecode codeDecode){
		return localizationManagerImpl.getCodeDecodeStr(codeDecode);	
	}
	/**
	 * Converts ConfigProperty to a String record
	 * @param prop type ConfigProperty
	 * @return String value
	 */
	public static String getPaPropertyStr(ConfigProperty prop){
		 return localizationManagerImpl.getPaPropertyStr(prop);
	}
	
	
	/** converts ConfigProperty to a String record matching the given locale. */
	public static String getPaPropertyStr(ConfigProperty prop, Locale l){
		return localizationManagerImpl.getPaPropertyStr(prop, l);
	}
	
	public static String getMessageWithUnnamedParams(String key, Object ... params){			
		return localizationManagerImpl.getMessageWithUnnamedParams(key, params);		
	}
	
	public static String getMessageWithUnnamedParams(String key, Locale l, Object ... params){			
		return localizationManagerImpl.getMessageWithUnnamedParams(key, l, params);		
	}
	
	/** returns the resource string which is mapped to key and corresponding to Locale l */
	public static String getMessage(String key, Locale l){		
		return localizationManagerImpl.getMessage(key, l);					
	}
	
	/**returns the resource string which is mapped to key and corresponding to active thread locale */
	public static String getMessage(String key){		
		return localizationManagerImpl.getMessage(key);				
	}
	
	/**returns the resource string which is mapped to key and corresponding to active thread locale.
	 * if there is no such resource key (or an exception has occurred) the defaultVal would be returned*/
	public static String getMessage(String key, String defaultVal){		
		return localizationManagerImpl.getMessage(key, defaultVal);				
	}
			
	/**returns the resource string which is mapped to key and corresponding to active thread locale 
	 * afterwards these method tries to replace all occurrences of "{parameterName}" (e.g. {emp} in case the key is emp)
	 */
	public static String getMessage(String key, Map<String, Object> params){
		return localizationManagerImpl.getMessage(key, params);
	}
	
	/**returns the resource string which is mapped to key and corresponding to param locale  
	 * afterwards these method tries to replace all occurrences of "{parameterName}"
	 */
	public static String getMessage(String key, Map<String, Object> params, Locale locale){
		return localizationManagerImpl.getMessage(key, params, locale);
	}
	
	public static String getEntityIdentificationString(Object entity){
		return localizationManagerImpl.getEntityIdentificationString(entity);
	}
	
	/**
	 * Return the String built by formatting {@code entity} based on the format held by {@code formatName}.
	 * If the requested format doesn't exist then it'll return entity identification string as implemented
	 * by {@link Localizer#getEntityIdentificationString(Object)}
	 */
	public static String formatEntity(Object entity, String formatName){
	    // A null result means the entity's class has no format of that name, not that formatting
	    // failed.
	    String result = localizationManagerImpl.formatEntity(entity, formatName);
	    return (result!=null) ? result : getEntityIdentificationString(entity);
	}
	
	public static String getEntitiesType(Class<?> clazz){
		return localizationManagerImpl.getEntitiesType(clazz);
	}
	
	public static String getEntitiesType(Object entity){
		return localizationManagerImpl.getEntitiesType(entity);
	}
	
	public static String getEntityType(Class<?> clazz){
		return localizationManagerImpl.getEntityType(clazz);
	}
	
	public static String getEntityType(Object entity){
		return localizationManagerImpl.getEntityType(entity);
	}
	
	/**
	 * Returns the translation of given property
	 * 
	 * @param clazz The class that contains the given property.
	 * 			Can be the class of the structure or of the relevant structure's element
	 * @param propertyName
	 */
	public static String getPropertyName(Class<?> clazz, String propertyName){
		return localizationManagerImpl.getPropertyName(clazz, propertyName);
	}
	
	public static String getPropertyName(Object entity, String propertyName){
		return localizationManagerImpl.getPropertyName(entity, propertyName);
	}
			
	@Deprecated
	public static String getDefaultDateFormat(){
		return localizationManagerImpl.getDefaultDateFormat();
	}
	
	public static String getDefaultDateFormat(int style){
		return localizationManagerImpl.getDefaultDateFormat(style);		
	}
	
	/**
	 *
	 * Extracts the date-time format based on the active locale.
	 * 
	 * 
	 * @param style int constant from {@link java.text.DateFormat}.
	 *   
	 * @returns date format according to the specified style and locale
	 */
	public static String getDefaultDateTimeFormat(int style) {
		return localizationManagerImpl.getDefaultDateTimeFormat(style);
	}
	
	public static String getDefaultTimeFormat(int style){
		return localizationManagerImpl.getDefaultTimeFormat(style);		
	}
		
	public static String formatMessage(Locale locale, Message message){
		return localizationManagerImpl.formatMessage(locale, message);
	}
	
	public static String formatMessage(Message message){
		return localizationManagerImpl.formatMessage(message);
	}
	
	/**return directionality (LTR, RTL)*/
	public static String getOrientation() {
		// The default "LTR" is used both when the key is missing and when the lookup throws.
		return localizationManagerImpl.getMessage("default_orientation", "LTR");
	}
		
	/** 2 for left-to-right, 1 otherwise */
	public static int getOrientationCode() {
		// Only an exact "LTR" gives 2; any other value, including "ltr", gives 1.
		String tmp = localizationManagerImpl.getMessage("default_orientation", "LTR");
		if ("LTR".equals(tmp)) {
			return 2;
		} else {
			return 1;
		}
	}

	public static String shortenString(String textToShorten, int maxStringLength,
			String shortIndicator) {
		int orientationCode = Localizer.getOrientationCode();
		return StringUtils.shortenString(textToShorten, maxStringLength,
				orientationCode, shortIndicator);
	}

	/** input - text value to escape.
	 * charsToEscape - list of chars to escape. */
	public static String escape(String input, char[] charsToEscape) {
		// Null passes through unchanged. An empty input returns "" without reading charsToEscape.
		if (input == null){
			return input;
		}
		
		StringBuilder filtered = new StringBuilder(input.length());
		char orig[] = input.toCharArray();

		for (int i = 0; i < orig.length; i++) {
			char c = orig[i];
			// Copy only non-surrogate characters, escaping those found in charsToEscape
			if (!(Character.isHighSurrogate(c) || Character.isLowSurrogate(c))) {
				for (int j = 0; j < charsToEscape.length; j++) {
					if (charsToEscape[j] == c) {
						filtered.append("\\");
						break;
					}
				}
				filtered.append(c);
			}
		}
		return filtered.toString();
	}
	

	public static boolean isKeyExists(String key) {
		return localizationManagerImpl.isKeyExists(key);
	}
	
	/**returns the underlying localization manager implementation*/
	public static LocalizationManager getLocalizationManagerImpl(){
		return localizationManagerImpl;
	}
		
	/**
	 * Uses binary thresholds. For example, 1536 gives "1.5 KB" and 1073741824 gives "1 GB". A
	 * negative size matches no branch and returns null. Unit labels come from the active thread
	 * locale, falling back to the English literals.
	 */
	public static String convertFileSizeToString(long fileSize){
		String sfilesize = null;
		// Created per call because DecimalFormat is not thread-safe. Its separators follow the JVM
		// default locale, not the active thread locale.
		DecimalFormat twoDecimals = new DecimalFormat("#.##");
		
		if (fileSize >= 1073741824l)
			sfilesize = twoDecimals.format(fileSize/(double)1073741824)+" "+getMessage("common_GB","GB");  //GigaBytes
		else if (fileSize >= 1048576)
			sfilesize = twoDecimals.format(fileSize/(double)1048576)+" "+getMessage("common_MB","MB");	 //MegaBytes
		else if (fileSize >= 1024)
			sfilesize = twoDecimals.format(fileSize/(double)1024)+" "+getMessage("common_KB","KB");		 //KiloBytes
		else if (fileSize < 1024 && fileSize >= 0)
			sfilesize = fileSize+" "+getMessage("common_byte","B");												     // Bytes
		return sfilesize;
	}
}
