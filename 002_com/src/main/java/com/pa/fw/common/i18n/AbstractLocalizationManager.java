package com.pa.fw.common.i18n;

import com.pa.fw.common.cache.Cache;
import com.pa.fw.common.cache.LRUCache;
import com.pa.fw.common.cdc.dm.CodeDecode;
import com.pa.fw.common.configprop.dm.ConfigProperty;
import com.pa.fw.common.dm.BaseDM;
import com.pa.fw.common.message.Message;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * Abstract localization manager
 * 
 */
public abstract class AbstractLocalizationManager implements LocalizationManager {
	
	/**
	 * Regex pattern for finding keys of nested bundles
	 */
	protected static final Pattern NESTED_BUNDLE_KEY = Pattern.compile("\\{(..*)\\}");
	
	/**
	 * Default  key on the Resource bundle if the key of the resource bundle is not specified.
	 */
	protected static final String DEFAULT_DATE_FORMAT_RESOURCE_BUNDLE_KEY = "date_format_month_day_year";
	
	/**
	 * Key on the Resource bundle for default time format
	 */
	protected static final String DEFAULT_TIME_FORMAT_RB_KEY = "default_time_format";
	
	/**
	 * Key on the Resource bundle for default date format
	 */
	protected static final String DEFAULT_DATE_FORMAT_RB_KEY = "default_date_format";
	
	/**
	 * Key on the Resource bundle for the common date and time format
	 */
	protected static final String DEFAULT_DATE_TIME_FORMAT_RB_KEY = "default_date_time_format";
	
	/**
	 * Default locale to use in case active locale not set
	 */
	protected Locale defaultLocale;
	
	/**
	 * Logger
	 */
	protected Logger logger;

	/**
	 * LRU cache of property names
	 */
	protected Cache<String, String> propertiesNames = new LRUCache<String, String>(100);

	/**
	 * Logger for missing resources
	 */
	protected Logger missingResourcesLogger = Logger.getLogger("localizer.missing.resources");

	
	/**
	 * Initializes the default locale and the logger
	 */
	public AbstractLocalizationManager() {
		super();
		// Captured from the JVM default once, at construction time. Later changes to
		// Locale.getDefault() are not picked up.
		defaultLocale = Locale.getDefault();
		logger = Logger.getLogger(getClass());
	}

	/**
	 * @see com.pa.fw.common.i18n.LocalizationManager#setDefaultLocale(java.util.Locale)
	 */
	public void setDefaultLocale(Locale l) {
		if (l == null) {
			// Null is rejected so that lookups always have a fallback locale.
			throw new IllegalArgumentException("Locale can't be null");
		}
		this.defaultLocale = l;
	}

	/**
	 * @see com.pa.fw.common.i18n.LocalizationManager#getDefaultLocale()
	 */
	public Locale getDefaultLocale() {
		return defaultLocale;
	}

	/**
	 * @see com.pa.fw.common.i18n.LocalizationManager#getEnumStr(java.lang.Enum) 
	 */
	public String getEnumStr(Enum<?> e){
		// The overloads without a locale read the active locale from Localizer on every call, then
		// delegate to the overload that takes a locale.
		Locale activeLocale = Localizer.getActiveLocale();
		return getEnumStr(e, activeLocale);
	}
	
	/**
	 * @see com.pa.fw.common.i18n.LocalizationManager#getCodeDecodeStr(com.pa.fw.common.cdc.dm.CodeDecode)
	 */
	public String getCodeDecodeStr(CodeDecode codeDecode){
		Locale activeLocale = Localizer.getActiveLocale();
		return getCodeDecodeStr(codeDecode, activeLocale);
	}

	/**
	 * @see com.pa.fw.common.i18n.LocalizationManager#getPaPropertyStr(com.pa.fw.common.configprop.dm.ConfigProperty)
	 */
	public String getPaPropertyStr(ConfigProperty prop){
		Locale activeLocale = Localizer.getActiveLocale();
		return getPaPropertyStr(prop, activeLocale);
	}

	/**
	 * @see com.pa.fw.common.i18n.LocalizationManager#getMessage(java.lang.String,
	 *      java.util.Map)
	 */
	public String getMessage(String messageKey, Map<String, Object> messageParams) {
		Locale activeLocale = Localizer.getActiveLocale();
		return getMessage(messageKey, messageParams, activeLocale);
	}

	/**
	 * @see com.pa.fw.common.i18n.LocalizationManager#getEntitiesType(java.lang.Object) 
	 */
	public String getEntitiesType(Object entity){
		// The entity must be non-null. Its runtime class is used, so a subclass resolves to its
		// own key.
		return getEntitiesType(entity.getClass());
	}

	/**
	 * @see com.pa.fw.common.i18n.LocalizationManager#getEntityType(java.lang.Object)
	 */
	public String getEntityType(Object entity){
		return getEntityType(entity.getClass());
	}
	
	/**
	 * @see com.pa.fw.common.i18n.LocalizationManager#getPropertyName(java.lang.Object, java.lang.String)
	 */
	public String getPropertyName(Object entity, String propertyName){
		return getPropertyName(entity.getClass(), propertyName);
	}

	/**
	 * @param entity The entity to get for it the key and values of its busiess<br>
	 * Key properties<br>
	 * @return The key and values of the business key properties of the specified BaseDM object <br>
	 * that you can override this metod
	 */
	protected String getBusinessKeyPropertiesValues(Object entity){
		// Throws ClassCastException for anything that is not a BaseDM; subclasses may override
		// this.
		return ((BaseDM)entity).getBusinessKeyPropertiesValues();
	}


	/**
	 * @param e The enum to get its key to resource bundle
	 * @return Returns a String that satisfies the following format that can be checked <BR>
	 * in the resource bundle Full qualified class name of enum + _ + enum name <br>
	 * The package and class name seperators are replaced with '_'
	 */
	protected String getEnumAsResourceBundleKey(Enum<?> e){
		// Enum com.x.Color.RED gives "com_x_Color_RED". A constant with its own body uses its
		// enum's class name as well. Nested enums keep their '$'.
		StringBuilder builder = new StringBuilder(80);
		//Add class name
		builder.append(e.getDeclaringClass().getName()).append('_').append(e.name());
		
		String enumName = builder.toString();
		//Replace dots with underscores
		String keyToResourceBundle = enumName.replace('.', '_');
		return keyToResourceBundle;
	}
	
	/**
	 * @param clazz
	 * @return The propertyName (with the entity name) key of<br>
	 * a property on an entity. This key will be used to search for<br>
	 * a property name in the resource bundles<br>
	 */
	protected String getPropertyNameAsResourceBundleKey(Class<?> clazz, String propertyName){
		// Class com.x.City with property "name" gives "com_x_City_name", or the annotation key
		// followed by "_name" when one is set.
		StringBuilder builder = new StringBuilder(getEntityTypeResourceBundleKey(clazz));
		builder.append('_').append(propertyName);
		
		//Intern the key
		String rbFullKey = builder.toString().intern();
		return rbFullKey.intern();
	}
	
	/**
	 * @param clazz The class to get its key of resource bundle (if specified)<br>
	 * on the EntityFormat annotation
	 * @return The key to resource bundle of Entity type
	 */
	protected String getEntityTypeResourceBundleKey(Class<?> clazz){

		//Check for type name on the entity format annotation
		EntityFormat entityFormatAnnotations = clazz.getAnnotation(EntityFormat.class);
		String resourceBundleKey=null;
		// The empty string is the annotation default and means the key is unset. Because
		// EntityFormat is @Inherited, a subclass without its own annotation gets its parent's key.
		if(entityFormatAnnotations!=null && !entityFormatAnnotations.typeResourceBundelKey().equals("")){
				resourceBundleKey = entityFormatAnnotations.typeResourceBundelKey();
		}
		
		//Try the full qualified class name
		if(resourceBundleKey==null){
			// Nested classes keep '$', e.g. "com_x_Outer$Inner".
			resourceBundleKey = clazz.getName().replace('.', '_');
		}

		return resourceBundleKey;
	}
	
	/**
	 * @param clazz
	 * @param formatName
	 * @return (If exists) The format that is defined on specified format name
	 * of the specified class or its ancestor
	 */
	protected Format getNamedFormatForClass(Class<?> clazz, String formatName){
		// The nearest class wins. The walk returns null at the first class with no EntityFormat,
		// either its own or inherited. An inherited annotation is seen again on the superclass.
		while(!Object.class.equals(clazz)){
			EntityFormat entityFormat = clazz.getAnnotation(EntityFormat.class);
			if(entityFormat==null){
				return null; 
			}
			Format[] formats = entityFormat.formats();
			for (Format format : formats){
				if(format.name().equals(formatName)){
					return format;
				}
			}
			//Look up the format on the super class
			clazz=clazz.getSuperclass();
		}
		return null;
	}
	
	/**
	 * @see com.pa.fw.common.i18n.LocalizationManager#formatMessage(java.util.Locale, com.pa.fw.common.message.Message)
	 */
	public String formatMessage(Locale locale, Message msg){
		return getMessage(msg.getResourceBundleCode(), msg.getParams(), locale);
	}
	
	
	/**
	 * @see com.pa.fw.common.i18n.LocalizationManager#formatMessage(com.pa.fw.common.message.Message)
	 */
	public String formatMessage(Message msg){
		return getMessage(msg.getResourceBundleCode(), msg.getParams(), Localizer.getActiveLocale());
	}
	

	/**
	 * @see com.pa.fw.common.i18n.LocalizationManager#getMessage(java.lang.String)
	 */
	public String getMessage(String messageCode) {
		return getMessage(messageCode, Localizer.getActiveLocale());
	}

	/**
	 * @see com.pa.fw.common.i18n.LocalizationManager#getMessageWithUnnamedParams(java.lang.String, java.lang.Object[])
	 */
	public String getMessageWithUnnamedParams(String messageKey, Object... params){
		return getMessageWithUnnamedParams(messageKey, Localizer.getActiveLocale(), params);
	}
	
	/**
	 * @see com.pa.fw.common.i18n.LocalizationManager#getMessageWithUnnamedParams(java.lang.String, java.util.Locale, java.lang.Object[])
	 */
	public String getMessageWithUnnamedParams(String messageKey, Locale l, Object... params){
		// Params are keyed by position, matching SystemException: ("x", 5) gives {"0"="x", "1"=5}.
		// A null array throws NullPointerException here, and an empty one gives an empty map.
		Map<String, Object> paramsMap = new HashMap<String, Object>(params.length);
		
		int t=0;
		for (Object currParamValue : params){
			// Post-increment makes the first key "0".
			paramsMap.put(""+t++, currParamValue);
		}
		
		return getMessage(messageKey, paramsMap, l);
	}
	
	/**
	 * @param key
	 * @return The key representation when missing resource
	 */
	protected String getMissingResourceSubstitute(String key){
		// A missing key is shown marked, e.g. "greeting" becomes "@greeting@".
		return '@' + key + '@';
	}
}
