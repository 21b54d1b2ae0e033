package com.pa.fw.server.ldap.dao.spring;

import javax.naming.NamingException;
import javax.naming.directory.Attributes;

import org.springframework.ldap.core.AttributesMapper;

/**
 * Narrows the return type of AttributesMapper from Object to T. The same instance can still be
 * passed wherever Spring LDAP expects a plain AttributesMapper.
 */
public interface TypedAttributesMapper<T> extends AttributesMapper {

	/**
	 * Maps the attributes of an entry to a Java type (though it must inherit
	 * from Object).
	 * 
	 * @param attributes the attributes to map.
	 * @return the object created from the attributes.
	 * @throws NamingException if any error occurs while extracting attribute
	 * values.
	 */
	T mapFromAttributes(Attributes attributes) throws NamingException;

}
