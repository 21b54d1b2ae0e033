package com.pa.fw.common.i18n;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The format of a BusinessDM in the system. <br>
 * This annotation can be used to <br>
 * configure how are the entities a presented to the user.
 * 
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Inherited
public @interface EntityFormat {

	/**
	 * Default format to use for identification of the entity
	 * 
	 * @return identification format to use
	 */
	public Format id() default @Format(name = "identification", resourceBundleKey = "entity_description_format");

	/**
	 * @return The key to resource bundle under which lives <br>
	 * the name of the entity i.e: (the/for the) "Person" <br>
	 * You may (best practice) rely on the default resource bundle key <br>
	 * which is the full qualified canonical name of the class <br>
	 * with '.' replaced with '_'
	 */
	public String typeResourceBundelKey() default "";


	/**
	 * @return All formats that an entity may be shown to the user <br>
	 * these keys may include the specified id format
	 */
	public Format[] formats() default {};
}
