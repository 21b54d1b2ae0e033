/*
 * Declares a runtime type annotation, inherited by subclasses, that ties a class to a view and
 * resolves the effective view name from the chosen target kind.
 */
package com.pa.fw.client.cleanup.annotations;

import com.pa.fw.client.cleanup.MappingType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE })
public @interface ViewMapping {
	enum TargetView {
		USER_DEFINED, SELF, MODULE, OTHER;

		/**
		 * Only USER_DEFINED returns name(); the other kinds return fixed constants and ignore
		 * name(). For example, targetView SELF yields VIEW_SELF and OTHER yields CLEAN_ALL.
		 */
		public static String getViewName(ViewMapping forMapping) {
			switch(forMapping.targetView()) {
				case USER_DEFINED: return forMapping.name();
				case SELF: return ViewMapping.VIEW_SELF;
				case MODULE: return ViewMapping.VIEW_SAME_MODULE;
				case OTHER: return ViewMapping.CLEAN_ALL;
				default: return ViewMapping.CLEAN_ALL;
			}
		}
	}

	String VIEW_SELF = "CLEANABLE_VIEW_SELF";
	String VIEW_SAME_MODULE = "CLEANABLE_VIEW_SAME_MODULE";
	String CLEAN_ALL = "__CLEAN_ALL__";

	// view() has no default, so every use of the annotation must set it.
	String view();

	String name() default "";

	TargetView targetView() default TargetView.USER_DEFINED;
	MappingType useRegExp() default MappingType.SIMPLE;
}
