package com.pa.fw.server.ldap.dao.spring;

import org.springframework.ldap.core.ContextMapper;

/**
 * Narrows the return type of ContextMapper from Object to T, so results arrive typed without
 * casts.
 */
public interface TypedContextMapper<T> extends ContextMapper {
	
	/**
	 * Map data in the specified context to an object of the specified type.
	 * 
	 * @param ctx the context to map from.
	 * @return an object of of the specified type constructed from the data in the context.
	 */
	public T mapFromContext(Object ctx);

}
