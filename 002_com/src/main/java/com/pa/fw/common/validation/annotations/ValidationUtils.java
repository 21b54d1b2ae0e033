/*
 * Cuts a String field to the max of its Hibernate Validator @Length by reflection, ending cut text
 * with "...". resizeProperty reads the named field. For a non-empty string on a field marked with
 * @Length, it writes back the result of resizeString.
 */
package com.pa.fw.common.validation.annotations;

import com.pa.util.values.StringUtils;

import java.lang.reflect.Field;

import org.apache.log4j.Logger;
import org.hibernate.validator.constraints.Length;

public class ValidationUtils {

	private static Logger logger = Logger.getLogger(ValidationUtils.class);

	private static final String RESIZED_STRING_SUFFIX = "..."; 

	public static void resizeProperty(Object object, final String fieldName) throws Exception {
		Class<?> objectClass = object.getClass();
		// getDeclaredField sees only fields declared on the runtime class itself, not inherited
		// ones. An unknown name throws NoSuchFieldException.
		Field field = objectClass.getDeclaredField(fieldName);
		field.setAccessible(true);
		Object fieldValueObj = field.get(object);
		if (fieldValueObj instanceof String) {
			String fieldValue = (String)fieldValueObj;
			if (field.isAnnotationPresent(Length.class)) {
				if (StringUtils.hasValue(fieldValue)) {
					Length lengthAnnotation = field.getAnnotation(Length.class);
					int maxLength = lengthAnnotation.max();
					String resizedString = resizeString(fieldValue, maxLength);
					field.set(object, resizedString);
				}
			}
		} else {
			// A null field value also lands here, since instanceof is false for null.
			logger.warn(fieldName + " value is not a string");
		}
	}

	private static String resizeString(String fieldValue, int maxLength) {
		if (fieldValue.length() > maxLength) {
			// The suffix fits inside max: max 10 and length 15 give 7 characters plus "..." for
			// 10. When max minus 3 is 1 or less, the string is returned unchanged.
			int endIndex = maxLength - RESIZED_STRING_SUFFIX.length();
			if (endIndex > 1) {
				String resizedString = fieldValue.substring(0, endIndex);
				resizedString = resizedString + RESIZED_STRING_SUFFIX;
				return resizedString;
			}
		}
		return fieldValue;
	}

	
	
}
