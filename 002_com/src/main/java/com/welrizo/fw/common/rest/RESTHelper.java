/*
 * Copies an AO's bean properties onto a new instance of the given class.
 */
package com.welrizo.fw.common.rest;

import com.welrizo.fw.common.rest.model.AO;

import java.lang.reflect.InvocationTargetException;

import org.apache.commons.beanutils.BeanUtils;

public class RESTHelper {

	protected Object setDM(AO aoEntity, Class clazz) {
		Object dm = null; 
		try {
			dm = clazz.newInstance();
			BeanUtils.copyProperties(dm, aoEntity);
		} catch (IllegalAccessException | InvocationTargetException | InstantiationException e) {
			e.printStackTrace();
		}
		
		return dm;
		
	}
}
