package com.pa.fw.web.presentation.logic;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.context.UserContextFactory;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.BeanNameAware;
import org.springframework.stereotype.Component;

/**
 * A base class for presentation logic beans.
 * 
 */
@Component
public abstract class BasePresentationLogic implements BeanNameAware {

	/**
	 * Named after the runtime subclass, not this base class.
	 */
	protected Logger logger = Logger.getLogger(getClass());

	/**
	 * A map between all sub classes of <code>BasePresentationLogic</code> and their bean names
	 */
	private static Map<Class<?>, String> beanNames = Collections.synchronizedMap(new HashMap<Class<?>, String>());

	/**
	 * Injected by the container; getUserContext() throws NullPointerException on an instance
	 * created without injection.
	 */
	@Resource
	private UserContextFactory userContextFactory;

	public BasePresentationLogic() {
		;
	}

	public UserContextFactory getUserContextFactory() {
		return userContextFactory;
	}

	public void setUserContextFactory(UserContextFactory factory) {
		this.userContextFactory = factory;
	}

	/**
	 * Factory method to generate User Context
	 * 
	 * @return User Context instance
	 */
	public UserContext getUserContext()
	{
		return userContextFactory.getUserContext();
	}

	/**
	 * Registers the bean name under the runtime class of this instance, so
	 * each subclass is connected with its own bean name.
	 */
	@Override
	public void setBeanName(String name) {
		// Keyed by runtime class in a static map shared by all subclasses, so two beans of one
		// class overwrite each other and the last name registered wins.
		beanNames.put(getClass(), name);
	}
	

	/**
	 * Returns the bean name registered for the given class.
	 * 
	 * @param claz
	 *            the class to lookup
	 * @return null if no bean name was registered for the class
	 */
	public static String getBeanName(Class<?> claz) {
		return beanNames.get(claz);
	}
}
