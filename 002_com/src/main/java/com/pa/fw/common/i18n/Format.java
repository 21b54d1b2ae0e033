package com.pa.fw.common.i18n;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A format by which an entity is presented to the user.<br>
 * Several format may be specified for a particular entity. <br>
 * One of the formats is used for identification and the other formats may be <br>
 * used for functional requirements where is needed to show entity to user
 * 
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface Format {

	/**
	 * @return The name of this format, for example: "city_identification"
	 */
	String name();


	/**
	 * @return The label under which the constant format string can be found
	 *         in a Resource bundle file
	 */
	String resourceBundleKey() default "";

	/**
	 * @return The name of the method on the entity that returns a human
	 *         presentable object as String. Set to empty String if not to be
	 *         used
	 */
	String formattingMethod() default "";

	/**
	 * @return Whether to use the values of the business properties on this
	 *         format <br>
	 *         Obtaining the business key of business entities is done by
	 *         entity.getBusinessKeyProperties
	 */
	boolean useBusinessKeyProperties() default true;

	/**
	 * @return List of names of additional properties to append to the message
	 *         describing this format<br>
	 */
	String[] additionalProperties() default {};

}
