package com.pa.fw.common.dm.perspective.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.Map;

/**
 * Indicates the perspectives(s) of the entity class
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE })
@Inherited
public @interface Perspective {

	// Read by reflection at runtime. Because of @Inherited, a subclass of an annotated entity
	// class reports its superclass's perspective unless it declares its own. The idProperty and
	// optimisticLockProperty defaults expect members named "id" and "version".
	String name();

	/**
	 * The properties of the perspective. These will appear in the result's
	 * dbObject map according to here alias.
	 * 
	 * @return
	 */
	Property[] properties() default {};

	/**
	 * The id property of the perspective
	 * 
	 * @return
	 */
	Property idProperty() default @Property(value = "id", alias = "id");

	/**
	 * The optimistic lock property of the perspective
	 * 
	 * @return
	 */
	Property optimisticLockProperty() default @Property(value = "version", alias = "version");

	/**
	 * the class as which the perspective should be returned. When put 'Map',
	 * each property if this perspective will be a key in the map with the given
	 * alias
	 * 
	 * @return
	 */
	Class<?> clazz() default Map.class;

	/**
	 * Whether the id of the master entity should be fetched.
	 * 
	 * @return
	 */
	boolean fetchId() default true;

	/**
	 * Whether the optimistic lock property of the master entity should be fetched.
	 * 
	 * @return
	 */
	boolean fetchOptimisticLock() default true;

}
