/*
 * Wraps an LdapTemplate, inherited as ldapTemplate from BaseLdapDao, with list, search, paging and
 * lookup methods that hand their arguments straight to it, so subclasses get results typed as T or
 * List<T> through TypedAttributesMapper and TypedContextMapper. Two nested mappers turn an entry
 * into a Map keyed by attribute ID, and the context mapper also stores the entry's DN under the
 * key "DN". extractValuesFromAttribute is the shared rule for reducing one attribute to a value:
 * null, a single object, or an Object array. searchForAttributes and searchForSingleAttribute
 * build anonymous mappers on that rule for callers that want raw values instead of T.
 */
package com.pa.fw.server.ldap.dao.spring;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.naming.Name;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.SearchControls;

import org.apache.log4j.Logger;
import org.springframework.dao.DataAccessException;
import org.springframework.ldap.core.DirContextAdapter;
import org.springframework.ldap.core.DirContextProcessor;
import org.springframework.ldap.core.NameClassPairCallbackHandler;
import org.springframework.ldap.core.NameClassPairMapper;
import org.springframework.ldap.core.SearchExecutor;
import org.springframework.transaction.annotation.Transactional;

/**
 * The SearchableLdapDao class is a wrapper class for spring ldap class
 * org.springframework.ldap.core.LdapTemplate. The class is typed with the
 * type value to be returned by operations that return values (e.g. the
 * different lookup methods). Parameterizing Mappers should be done from
 * objects derived from java.lang.Object or an interface
 *
 */
public class SearchableLdapDao<T> extends BaseLdapDao<T> {

	
	/**
	 * The log category is BaseLdapDao's, not this class's, so messages from here appear under the
	 * base class name.
	 */
	protected Logger logger = Logger.getLogger(BaseLdapDao.class);
	
	/**
	 * Stored and exposed only through the getters and setters below. No search or lookup method in
	 * this class falls back to either default when a caller passes no mapper.
	 */
	protected TypedContextMapper<T>     defaultContextMapper;
	protected TypedAttributesMapper<T>  defaultAttributesMapper;
	
	
	/**
	 * Maps a search or lookup result context to a Map of attribute ID to value, reusing
	 * LdapAttributesToMapMapper for the attributes and then adding the entry's distinguished name.
	 */
	public static class LdapContextToMapMapper implements TypedContextMapper<Map<String, Object>> {
		
		protected Logger logger = Logger.getLogger(this.getClass());
		
		/* (non-Javadoc)
		 * @see org.springframework.ldap.core.ContextMapper#mapFromContext(java.lang.Object)
		 */
		public Map<String, Object> mapFromContext(Object p_ctx) {
			Map<String, Object> m =null;
			// The cast requires the template to hand over a DirContextAdapter; any other context
			// object throws ClassCastException before anything is mapped.
			DirContextAdapter context = (DirContextAdapter) p_ctx;
			Attributes attributes = context.getAttributes();
			LdapAttributesToMapMapper attributesToMapMapper= new LdapAttributesToMapMapper();
			
			Name dn = context.getDn();
			try {
				m = attributesToMapMapper.mapFromAttributes(attributes);
				// An empty DN has size 0 and adds no "DN" key, so callers cannot rely on that key
				// always being present.
				if( dn.size() > 0 )
					m.put("DN", dn.toString());
			} catch (NamingException ne) {
				// If the attributes cannot be read, m is still null here, so the method returns
				// null rather than a partial map.
				logger.warn("Failed to extract value from context: "+dn);
			}
			return m;
		}
	}

	
	/**
	 * Builds a HashMap from every attribute of an entry, turning each one into a value with
	 * extractValuesFromAttribute.
	 */
	public static class LdapAttributesToMapMapper implements TypedAttributesMapper<Map<String, Object>> {
		
		protected Logger logger = Logger.getLogger(this.getClass());
		
		/* (non-Javadoc)
		 * @see com.pa.fw.server.ldap.dao.spring.TypedAttributesMapper#mapFromAttributes(javax.naming.directory.Attributes)
		 */
		public Map<String, Object> mapFromAttributes(Attributes p_attributes) throws NamingException {
			
			NamingEnumeration<? extends Attribute> enumerator = p_attributes.getAll();
			int size = p_attributes.size();
			// The initial capacity is the attribute count, which only sizes the map and does not
			// limit it.
			Map<String, Object> result = new HashMap<String, Object>(size);

			while (enumerator.hasMoreElements()) {
				Attribute attr = enumerator.nextElement();
				String name = attr.getID(); 
				try {
					Object value = extractValuesFromAttribute(attr); 
				
					result.put(name, value);
				} catch (NamingException ne) {
					// A failing attribute is logged and left out, while the rest of the entry is
					// still mapped.
					logger.warn("Failed to extract value from attribute: "+name);
				}
			}
			
			return result;
		}
	}


	/**
	 * Constructor which uses the provided ldapContextSource.
	 * 
	 * @param ldapContextSource
	 */
	public SearchableLdapDao(NamedLdapContextSource ldapContextSource){
		super(ldapContextSource);
	}
	
	/**
	 * No-argument form for bean-style creation; nothing here sets a context source.
	 */
	public SearchableLdapDao(){}

	public TypedContextMapper<T> getDefaultContextMapper() {
		return defaultContextMapper;
	}


	public void setDefaultContextMapper(TypedContextMapper<T> defaultContextMapper) {
		this.defaultContextMapper = defaultContextMapper;
	}


	public TypedAttributesMapper<T> getDefaultAttributesMapper() {
		return defaultAttributesMapper;
	}


	public void setDefaultAttributesMapper(
			TypedAttributesMapper<T> defaultAttributesMapper) {
		this.defaultAttributesMapper = defaultAttributesMapper;
	}


	/**
	 * All list overloads forward to ldapTemplate unchanged. The String and Name forms differ only
	 * in how the base DN is given.
	 */
	protected void list(String base, NameClassPairCallbackHandler handler)
			throws DataAccessException {
		ldapTemplate.list(base, handler);
	}


	protected void list(Name base, NameClassPairCallbackHandler handler)
			throws DataAccessException {
		ldapTemplate.list(base, handler);
	}


	public List<Object> list(String base, NameClassPairMapper mapper)
			throws DataAccessException {
		return ldapTemplate.list(base, mapper);
	}


	protected List<Object> list(Name base, NameClassPairMapper mapper)
			throws DataAccessException {
		return ldapTemplate.list(base, mapper);
	}


	protected List<String> list(String base) throws DataAccessException {
		return ldapTemplate.list(base);
	}


	protected List<String> list(Name base) throws DataAccessException {
		return ldapTemplate.list(base);
	}


	/**
	 * All search overloads from here on delegate directly to ldapTemplate, and its exceptions pass
	 * through unchanged. Overloads taking a handler return nothing, because results go to the
	 * callback.
	 */
	protected void search(SearchExecutor se, NameClassPairCallbackHandler handler, DirContextProcessor processor)	throws DataAccessException {
		ldapTemplate.search(se, handler, processor);
	}


	protected void search(SearchExecutor se, NameClassPairCallbackHandler handler)
			throws DataAccessException {
		ldapTemplate.search(se, handler);
	}


	protected void search(Name base, String filter, SearchControls controls,
			NameClassPairCallbackHandler handler) {
		ldapTemplate.search(base, filter, controls, handler);
	}


	protected void search(String base, String filter, SearchControls controls,
			NameClassPairCallbackHandler handler) {
		ldapTemplate.search(base, filter, controls, handler);
	}


	protected void search(Name base, String filter, SearchControls controls,
			NameClassPairCallbackHandler handler,
			DirContextProcessor processor) {
		ldapTemplate.search(base, filter, controls, handler, processor);
	}


	protected List<T> search(String base, String filter, SearchControls controls,
			TypedAttributesMapper<T> mapper, DirContextProcessor processor) {
		return ldapTemplate.search(base, filter, controls, mapper, processor);
	}

	
	/**
	 * Search LDAP with paging.
	 */
	@Transactional
	protected List<T> searchWithPaging(String base, String filter, SearchControls controls,
			TypedAttributesMapper<T> mapper, PagingController pagingController) {
		// The paging controller supplies the request control that the search uses as its
		// DirContextProcessor, so page size and cursor come from that object, not from controls.
		return ldapTemplate.search(base, filter, controls, mapper, pagingController.getPagedResultsRequestControl());
	}


	/**
	 * Search LDAP with paging.
	 */
	protected List<T> searchWithPaging(String base, String filter, SearchControls controls,
			TypedContextMapper<T> mapper, PagingController pagingController) {
		// Same as the attributes-mapper variant, but each entry is mapped from its context, which
		// also gives the mapper access to the DN.
		return ldapTemplate.search(base, filter, controls, mapper, pagingController.getPagedResultsRequestControl());
	}


	protected List<T> search(Name base, String filter, SearchControls controls,
			TypedAttributesMapper<T> mapper, DirContextProcessor processor) {
		return ldapTemplate.search(base, filter, controls, mapper, processor);
	}


	protected List<T> search(String base, String filter, SearchControls controls,
			TypedContextMapper<T> mapper, DirContextProcessor processor) {
		return ldapTemplate.search(base, filter, controls, mapper, processor);
	}


	protected List<T> search(Name base, String filter, SearchControls controls,
			TypedContextMapper<T> mapper, DirContextProcessor processor) {
		return ldapTemplate.search(base, filter, controls, mapper, processor);
	}


	protected void search(String base, String filter, SearchControls controls,
			NameClassPairCallbackHandler handler, DirContextProcessor processor) {
		ldapTemplate.search(base, filter, controls, handler, processor);
	}


	protected void search(Name base, String filter, int searchScope,
			boolean returningObjFlag, NameClassPairCallbackHandler handler)
			throws DataAccessException {
		ldapTemplate.search(base, filter, searchScope, returningObjFlag, handler);
	}


	protected void search(String base, String filter, int searchScope,
			boolean returningObjFlag, NameClassPairCallbackHandler handler)
			throws DataAccessException {
		ldapTemplate.search(base, filter, searchScope, returningObjFlag, handler);
	}


	protected void search(Name base, String filter,
			NameClassPairCallbackHandler handler) throws DataAccessException {
		ldapTemplate.search(base, filter, handler);
	}


	protected void search(String base, String filter,
			NameClassPairCallbackHandler handler) throws DataAccessException {
		ldapTemplate.search(base, filter, handler);
	}


	/**
	 * attrs limits which attributes the server returns, so the mapper sees only those attributes.
	 */
	protected List<T> search(Name base, String filter, int searchScope,
			String[] attrs, TypedAttributesMapper<T> mapper)
			throws DataAccessException {
		return ldapTemplate.search(base, filter, searchScope, attrs, mapper);
	}


	protected List<T> search(String base, String filter, int searchScope,
			String[] attrs, TypedAttributesMapper<T> mapper)
			throws DataAccessException {
		return ldapTemplate.search(base, filter, searchScope, attrs, mapper);
	}


	protected List<T> search(Name base, String filter, int searchScope,
			TypedAttributesMapper<T> mapper) throws DataAccessException {
		return ldapTemplate.search(base, filter, searchScope, mapper);
	}


	protected List<T> search(String base, String filter, int searchScope,
			TypedAttributesMapper<T> mapper) throws DataAccessException {
		return ldapTemplate.search(base, filter, searchScope, mapper);
	}


	protected List<T> search(Name base, String filter, TypedAttributesMapper<T> mapper)
			throws DataAccessException {
		return ldapTemplate.search(base, filter, mapper);
	}


	protected List<T> search(String base, String filter, TypedAttributesMapper<T> mapper)
			throws DataAccessException {
		return ldapTemplate.search(base, filter, mapper);
	}


	protected List<T> search(Name base, String filter, int searchScope,
			String[] attrs, TypedContextMapper<T> mapper) throws DataAccessException {
		return ldapTemplate.search(base, filter, searchScope, attrs, mapper);
	}


	protected List<T> search(String base, String filter, int searchScope,
			String[] attrs, TypedContextMapper<T> mapper) throws DataAccessException {
		return ldapTemplate.search(base, filter, searchScope, attrs, mapper);
	}


	protected List<T> search(Name base, String filter, int searchScope,
			TypedContextMapper<T> mapper) throws DataAccessException {
		return ldapTemplate.search(base, filter, searchScope, mapper);
	}


	protected List<T> search(String base, String filter, int searchScope,
			TypedContextMapper<T> mapper) throws DataAccessException {
		return ldapTemplate.search(base, filter, searchScope, mapper);
	}


	protected List<T> search(Name base, String filter, TypedContextMapper<T> mapper)
			throws DataAccessException {
		return ldapTemplate.search(base, filter, mapper);
	}


	protected List<T> search(String base, String filter, TypedContextMapper<T> mapper)
			throws DataAccessException {
		return ldapTemplate.search(base, filter, mapper);
	}

	protected List<T> search(String base, String filter, SearchControls controls,
			TypedContextMapper<T> mapper) throws DataAccessException {
		return ldapTemplate.search(base, filter, controls, mapper);
	}


	protected List<T> search(Name base, String filter, SearchControls controls,
			TypedContextMapper<T> mapper) throws DataAccessException {
		return ldapTemplate.search(base, filter, controls, mapper);
	}


	protected List<T> search(String base, String filter, SearchControls controls,
			TypedAttributesMapper<T> mapper) throws DataAccessException {
		return ldapTemplate.search(base, filter, controls, mapper);
	}


	protected List<T> search(Name base, String filter, SearchControls controls,
			TypedAttributesMapper<T> mapper) throws DataAccessException {
		return ldapTemplate.search(base, filter, controls, mapper);
	}
	

	/**
	 * Reduces an attribute by its value count. For 0 values it returns null, for 1 it returns the
	 * bare value, and for more it returns an Object array. For example, an attribute with values
	 * "a" and "b" yields Object[]{"a","b"}, while one holding only "a" yields "a" itself. Callers
	 * must therefore check for an array before using the result.
	 */
	public static Object extractValuesFromAttribute(Attribute a) throws NamingException {
		Object currValue;
		int size = a.size();
		switch(size) {
		case 0:
			currValue = null;
			break;
		case 1:
			currValue = a.get();
			break;
		default:
			// The array is sized from size() and then filled from getAll(), so the index stays
			// within bounds only while both report the same number of values.
			Object[] currValues = new Object[size]; 
			NamingEnumeration<?> enumOnValues = a.getAll();
			int currIdx = 0;
			while(enumOnValues.hasMoreElements()) {
				currValues[currIdx++] = enumOnValues.nextElement();
			}
			currValue = currValues;
		}
		return currValue;		
	}	

	/**
	 * Returns one Object[] per matching entry, with each element being the reduced value of one
	 * returned attribute.
	 */
	protected List<Object[]> searchForAttributes(String base, String filter, int searchScope, String[] attrs) throws DataAccessException {
		TypedAttributesMapper<Object[]> mapper = new TypedAttributesMapper<Object[]>() {
			
			public Object[] mapFromAttributes(Attributes attributes)
					throws NamingException {
				// The elements follow the order getAll() yields. The code does not tie that order
				// to the order of attrs, and an entry missing a requested attribute gives a
				// shorter array.
				Object[] result = new Object[attributes.size()];
				int t = 0;
				NamingEnumeration<? extends Attribute> enumerator = attributes.getAll();
				while( enumerator.hasMore() ) {
					Object currValue;
					Attribute a = enumerator.next();
					currValue = extractValuesFromAttribute(a);
					result[t++] = currValue;
				}
				
				return result;
			}
		};
			
		return ldapTemplate.search(base, filter, searchScope, attrs, mapper);
	}
	
	
	/**
	 * Requests only attr, so each entry carries at most that one attribute. The first attribute
	 * enumerated is therefore the requested one.
	 */
	protected List<Object> searchForSingleAttribute(String base, String filter, int searchScope, String attr) throws DataAccessException {
		TypedAttributesMapper<Object> mapper = new TypedAttributesMapper<Object>() {
			
			public Object mapFromAttributes(Attributes attributes)
					throws NamingException {
				// An entry without the attribute maps to null, so the returned list can hold null
				// elements, one per such entry.
				if( attributes.size() == 0 )
					return null;
				else 
					return extractValuesFromAttribute(attributes.getAll().next());
			}
		};
			
		return ldapTemplate.search(base, filter, searchScope, new String[] {attr}, mapper);
	}
	

	/**
	 * The cast to T is unchecked and erased at runtime. A wrong type is not caught here; it fails
	 * only where the caller uses the result as its concrete type.
	 */
	protected T lookup(Name dn) throws DataAccessException {
		return (T) ldapTemplate.lookup(dn);
	}


	/**
	 * Unlike the Name overload, this one returns Object, so callers cast it themselves.
	 */
	protected Object lookup(String dn) throws DataAccessException {
		return ldapTemplate.lookup(dn);
	}


	/**
	 * The lookup overloads from here on pass the mapper to ldapTemplate and cast its result to T,
	 * which is unchecked in the same way.
	 */
	protected T lookup(Name dn, TypedAttributesMapper<T> mapper)
			throws DataAccessException {
		return (T) ldapTemplate.lookup(dn, mapper);
	}


	protected T lookup(String dn, TypedAttributesMapper<T> mapper)
			throws DataAccessException {
		return (T) ldapTemplate.lookup(dn, mapper);
	}


	protected T lookup(Name dn, TypedContextMapper<T> mapper)
			throws DataAccessException {
		return (T) ldapTemplate.lookup(dn, mapper);
	}


	protected T lookup(String dn, TypedContextMapper<T> mapper)
			throws DataAccessException {
		return (T) ldapTemplate.lookup(dn, mapper);
	}


	protected T lookup(Name dn, String[] attributes, TypedAttributesMapper<T> mapper)
			throws DataAccessException {
		return (T) ldapTemplate.lookup(dn, attributes, mapper);
	}


	protected T lookup(String dn, String[] attributes, TypedAttributesMapper<T> mapper)
			throws DataAccessException {
		return (T) ldapTemplate.lookup(dn, attributes, mapper);
	}



	protected T lookup(Name dn, String[] attributes, TypedContextMapper<T> mapper)
			throws DataAccessException {
		return (T) ldapTemplate.lookup(dn, attributes, mapper);
	}


	protected T lookup(String dn, String[] attributes, TypedContextMapper<T> mapper)
			throws DataAccessException {
		return (T) ldapTemplate.lookup(dn, attributes, mapper);
	}

}
