package com.pa.fw.common.dm.perspective.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A property of a perspective
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE })
public @interface Property {

	/**
	 * The name of the property
	 * @return
	 */
	String value() ;

    /**
     * The property alias. Used if you wish to store this property under
     * another name in the fetched db entity
     * @return
     */
    String alias() default "" ;

}
