package com.pa.fw.web.session.conversations.manager;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a controller type as the base of a conversational sub-tree of URIs.
 * The base path is taken from the type's &#064RequestMapping; entry, exit and
 * default paths are resolved relative to it.
 *
 * NOTE that exit paths trump entry paths: a request to an exit path expires
 * the conversational state once the request has been processed.
 */
@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Conversation {

	/**
	 * The name of the conversation; conversational states are kept in the session under this name
	 */
	String name();

	/**
	 * entry paths relative to the conversation base, where the base is decided by the annotated type URI.
	 * A new conversational state is only created when one of these paths is requested.
	 */
	String[] entryPaths();

	/**
	 * exit paths relative to the conversation base, where the base is decided by the annotated type URI.
	 * Requests to these paths (or below them) terminate the conversational state.
	 */
	String[] exitPaths() default {};

	/**
	 * Regular expressions matched against the names of other conversations held in the
	 * session. When this conversation is activated, other conversations whose names
	 * don't match any of these patterns are expired.
	 */
	String[] friendsList() default {};

	/**
	 * one can mark one path as default for this entire hierarchy - if not set
	 * the Conversation base path will be used
	 */
	String defaultPath() default "";

}
