/*
 * Offers static reflection helpers for JPA entity classes. Three of them climb the superclass
 * chain: one finds the @Id field, one finds the nearest @Table name, and one reads the id type
 * from the first parameterized superclass. Each returns null when nothing is found.
 */
package com.pa.fw.server.dao.jpa.spring;

import com.pa.fw.common.dm.BaseDMWithId;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import javax.persistence.Id;
import javax.persistence.Table;

import org.apache.log4j.Logger;

public class JpaUtils {
	private static Logger logger = Logger.getLogger(JpaUtils.class);

	private JpaUtils() {
	}
	
	public static Field getIdField(Class<?> forClass){
		// Fields are checked from the subclass upward, so the first @Id field found in the most
		// derived class wins. The loop stops at Object.
		for(Class<?> currClass = forClass; currClass!=Object.class; currClass=currClass.getSuperclass()) {
			Field[] fields = currClass.getDeclaredFields();
			for (Field f : fields) {
				if (f.isAnnotationPresent(Id.class)) {
					return f;
				}//if
			}//for
		}//for currClass
		
		return null;
	}//getIdField
	
	public static Field getIdField(String forClass){
		try {
			// A class that cannot be loaded is logged as a warning and gives null, the same result
			// as a class with no @Id field.
			return getIdField(Class.forName(forClass));
		} catch (ClassNotFoundException e) {
			logger.warn("Failed to load class /" + forClass + "/");
			return null;
		}
	}
	
	public static String getEntityName(Class<?> forClass) {
		return forClass.getSimpleName();
	}
	
	public static String getTableName(Class<?> forEntity) {
		String tableName = null;

		// The class itself is checked first, then each superclass in turn, stopping at the first
		// @Table found or when Object is reached.
		do {
			Table table = forEntity.getAnnotation(Table.class);
			if (null != table) {
				tableName = table.name();
			} else {
				forEntity = forEntity.getSuperclass();
			}
		} while (tableName == null && forEntity != Object.class);
		return tableName;
	}
	
	/**Reflects class to figure out the id type from the first generic argument of its parameterized superclass*/
	@SuppressWarnings("unchecked")
	public static Class<? extends Serializable> getIdType(Class<?> forClass) {
		// Only subclasses of BaseDMWithId are inspected. For example, if Order extends Base<Long>
		// and is a BaseDMWithId, the first parameterized superclass yields Long.class.
		if(BaseDMWithId.class.isAssignableFrom(forClass)){
			for(; forClass != Object.class; forClass = forClass.getSuperclass()) {
				Type parentClass = forClass.getGenericSuperclass();
				if(parentClass instanceof ParameterizedType) {
					ParameterizedType parameterizedType = (ParameterizedType)parentClass;
					return (Class<? extends Serializable>)parameterizedType.getActualTypeArguments()[0];
				}
			}//for
		}//if
		
		return null;
	}
}
