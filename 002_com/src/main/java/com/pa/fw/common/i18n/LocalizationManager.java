package com.pa.fw.common.i18n;

import com.pa.fw.common.cdc.dm.CodeDecode;
import com.pa.fw.common.configprop.dm.ConfigProperty;
import com.pa.fw.common.message.Message;

import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * Manager responsible for all aspects of internationalization and
 * localization.<br>
 * Instance of this class is available at {@link Localizer}.<br>
 * Singletone
 * 
 */

public interface LocalizationManager {

	/**
	 * @return The default Locale of this LocalizationManager
	 */
	public Locale getDefaultLocale();

	/**
	 * @param l Set the default Locale of this LocalizationManager
	 */
	public void setDefaultLocale(Locale l);

	/**
	 * @param e The enum to display its localized description
	 * @return The text for the enum in the active locale
	 */
	public String getEnumStr(Enum<?> e);

	/**
	 * @param e The enum to display its localized description
	 * @param l
	 * @return The enum text represented in the specified locale.
	 */
	public String getEnumStr(Enum<?> e, Locale l);

	/**
	 * @param codeDecode The code decode to display its description              
	 * @param l The locale
	 * @return The description of the specified code decode in the specified locale
	 */
	public String getCodeDecodeStr(CodeDecode codeDecode, Locale l);
	
	/**
	 * @param codeDecode The code decode to display its description              
	 * @return The description of the specified code decode in the active locale
	 */
	public String getCodeDecodeStr(CodeDecode codeDecode);
	

	/**
	 * @param messageKey Key under which the message could be found in the i18n properties
	 * @param locale Message Locale
	 * @return Localized message
	 */
	public String getMessage(String messageKey, Locale locale);

	/**
	 * @return Localized message represented by the specified message code in the active locale
	 */
	public String getMessage(String messageCode);

	/**
	 * @param key - Key under which the message could be found in the i18n properties
	 * @param param - 1st parameter of the message
	 * @return The localized message represented by the specified message code in the active locale<br>
	 * After filling up all place holders with the provided parameters.
	 */
	public String getMessage(String key, String param);
	
	/**
	 * Returns localized message represented by the specified message 
	 * code in the active locale after filling up all place holders
	 * with the provided parameters.
	 * @param messageKey Key under which the message could be found in the i18n properties
	 * @param messageParams Data for message place holders
	 * @return Localized message
	 */
	public String getMessage(String messageKey, Map<String, Object> messageParams);

	
	/**
	 * Returns localized message represented by the specified message code in specified
	 * Locale after filling up all place holders with the provided parameters. This method is 
	 * intended to be used <br>
	 * directly by message classes.
	 * @param messageKey Key under which the message could be found in the i18n properties
	 * @param messageParams Data for message place holders
	 * @param messageLocale Message Locale
	 * @return Localized message.
	 */
	public String getMessage(String messageKey, Map<String, Object> messageParams, Locale messageLocale);

	/**
	 * @param messageKey Key under which the message could be found in the i18n properties
	 * @param params Unnamed parameters to insert into the localized message
	 * @return The message in the active locale with the specified parameters
	 */
	public String getMessageWithUnnamedParams(String messageKey, Object... params);

	/**
	 * @param messageKey Key under which the message could be found in the i18n properties
	 * @param l The locale to use for localization of the message
	 * @param params Unnamed parameters to insert into the localized message
	 * @return The message in the specified locale with the specified parameters
	 */
	public String getMessageWithUnnamedParams(String messageKey, Locale l, Object... params);
	
	/**
	 * @return The key and values of the business key properties of the specified business entity (BaseDM) <br>
	 * If specified BaseDM is NULL then it returns an empty string
	 */
	public String getEntityIdentificationString(Object entity);

	
	/**
	 * @return The formatting of the specified entity according to the specified format
	 */
	public String formatEntity(Object entity, String format);
	
	/**
	 * @return The PLURAL localized name<br> 
	 * of entities of that type<br>
	 * i.e: Basket Products<br>
	 * Used on title of a table of entities for example<br>
	 * If No resource bundle key defined then returns the specified Class name<br>
	 */
	public String getEntitiesType(Class<?> clazz);
	
	/**
	 * @return The PLURAL localized name<br>
	 *  of entities of that type<br>
	 * i.e: Basket Products<br>
	 * Used on title of a table of entities for example<br>
	 * If No resource bundle key defined then returns the specified class name<br>
	 */
	public String getEntitiesType(Object entity);
	
	
	/**
	 * @return The localized name<br>
	 * of entity type<br>
	 * i.e: the "Basket Product"<br>
	 * Used if indicating the entity is selected <br>
	 * If No resource bundle key defined then returns the specified class name<br>
	 */
	public String getEntityType(Class<?> clazz);
	
	/**
	 * @return The localized name of entity type i.e: the "Basket<br>
	 *  Product" Used if indicating the entity is selected <br>
	 * If No resource bundle key defined
	 * then returns the specified class name<br>
	 */
	public String getEntityType(Object entity);
	
	/**
	 * @param propertyName
	 * @return The localized name of propertyName for the enitity<br>
	 * presented by the specified Class.<br>
	 * i.e: The "City name"<br>
	 * Used on header of a table column for example<br>
	 * If No resource bundle key defined then returns the specified property name<br>
	 */
	public String getPropertyName(Class<?> entityClass, String propertyName);

	/**
	 * @param propertyName
	 * @return The localized name of propertyName for the enitity<br>
	 * of the specified enity<br>
	 * i.e: The "City name"<br>
	 * Used on header of a table column for example<br>
	 * If No resource bundle key defined then returns the specified property name<br>
	 */
	public String getPropertyName(Object entity, String propertyName);
	
	
	/** 
	 * @return - Return The Default Date Format <br>
	 * The default date format for the default locale <br>
	 * note that you MUST supply a date style parameter
	 * in order to have the date format. <br>
	 */
	@Deprecated
	public String getDefaultDateFormat();
	
	
	/**
	 * @return the default date time format for the active locale
	 */
	public String getDefaultDateTimeFormat(int dateStyle);
	

	/**
	 * @return the default date format for the active locale
	 */
	public String getDefaultDateFormat(int dateStyle);
	
	

	/**
	 * @return the default time format for the active locale
	 */
	public String getDefaultTimeFormat(int dateStyle);
	
	/**
	 * Localizes the specified message in the specified locale.<br>
	 * 
	 * @param locale - The locale to localize the message in
	 * @param msg The message to localize
	 * @return - The localized message in the specified locale
	 */
	public String formatMessage(Locale locale, Message msg);
	
	/**
	 * Localizes the specified message in the active locale.<br>
	 * 
	 * @param msg The message to localize
	 * @return - The localized message in the active locale
	 */
	public String formatMessage(Message msg);

	/**
	 * @param paProperty
	 * @return The value of paProperty converted to a string in an active locale
	 */
	public String getPaPropertyStr(ConfigProperty paProperty);

	/**
	 * @param paProperty
	 * @return The value of paProperty converted to a string in a given locale
	 */
	public String getPaPropertyStr(ConfigProperty paProperty, Locale l);
	
	/**
	 * @param key
	 * @return True if given key can be found in a resource bundle
	 */
	public boolean isKeyExists(String key);
	
	/**
	 * @param locale
	 * @return The whole resource bundle for a given locale
	 */
	public ResourceBundle getAsResourceBundle(Locale locale);
}
