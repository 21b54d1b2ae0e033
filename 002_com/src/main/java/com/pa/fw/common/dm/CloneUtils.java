package com.pa.fw.common.dm;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Utility class that can be used in order to clone DMs.
 */
public final class CloneUtils {
	
	@SuppressWarnings("unused")
	private CloneUtils() {
		// hide constructor
	}

	/**
	 * Clones the given object.
	 * @param <T> Generic type.
	 * @param object The object to clone.
	 * @return The clone of the object.
	 * @throws Exception In case of error.
	 */
	public static <T extends Serializable> T clone(T object) throws Exception {
		// Deep copy through Java serialization. Every reachable object must be Serializable, and
		// transient fields come back with default values. 256 is only the initial buffer size.
		ByteArrayOutputStream os = new ByteArrayOutputStream(256);
		ObjectOutputStream oos = new ObjectOutputStream(os);
		oos.writeObject(object);
		byte[] buffer = os.toByteArray();
		oos.close();
		InputStream is = new ByteArrayInputStream(buffer);
		ObjectInputStream ois = new ObjectInputStream(is);
		@SuppressWarnings("unchecked")
		T result =  (T) ois.readObject();
		return result;
	}
	
	/**
	 * Clones the object and, in the clone and all of its nested DMs, sets the id to null
	 * and the version to 0.
	 * @param <T> Generic type.
	 * @param object The object to clone.
	 * @return The clone of the object with id and version cleared.
	 * @throws Exception In case of error.
	 */
	public static <T extends Serializable> T cloneWithoutIdAndVersion(T object) throws Exception {
		T cloned = clone(object);
		// Identity-based, because BaseDM overrides equals: two distinct objects with equal
		// business keys must each be visited.
		Map<Object, Object> visitedObjects = new IdentityHashMap<Object, Object>(50);
		clearIdAndVersion(cloned, visitedObjects);
		return cloned;		
	}

	private static void clearIdAndVersion(Object objToClear, Map<Object, Object> visitedObjects) throws Exception {
		
		if (objToClear == null) {
			return;
		}
		
		if (visitedObjects.containsKey(objToClear)) {
			return; // <Avoid loops
		}
		
		// Marked before any recursion, so a cycle back to this object stops at the check above.
		visitedObjects.put(objToClear, null);
		
		// Only BaseDMWithId objects are descended into. Other objects, including OptimisticLocking
		// ones, have their version reset but their fields are not walked.
		boolean stopHere = true; // By default avoid recursive clone
		
		Class<?> clazz = objToClear.getClass();		
		Field[] declaredFields;

		// Clear version fields
		if (objToClear instanceof OptimisticLocking) {
			
			Field versionField = null;
			Class<?> currentClass = clazz;

			// We have to walk through the hierarchy till we can find a "version" member variable
			while (currentClass != Object.class) {
				try {
					versionField = currentClass.getDeclaredField("version");
					if (versionField != null) {
						break;
					}
				} 
				catch (NoSuchFieldException nfe) {
					currentClass = currentClass.getSuperclass();
				}
			}

			Boolean accessible = null;

			try {
				accessible = versionField.isAccessible();
				versionField.setAccessible(true);
				versionField.set(objToClear, 0);
			} 
			finally {
				if (accessible != null) {
					versionField.setAccessible(accessible);
				}
			}
			
		}
		
		// Reset id field
		if (objToClear instanceof BaseDMWithId) {
			
			stopHere = false;
			Class<?> currentClass = clazz;
			Method setIdMethod = null;
			
			// We have to walk through the hierarchy till we can find a "setId" method
			while (currentClass != Object.class) {
				try {
					setIdMethod = currentClass.getDeclaredMethod("setId", Serializable.class);
					if (setIdMethod != null) {
						break;
					}
				} 
				catch (NoSuchMethodException nme) {
					currentClass = currentClass.getSuperclass();
				}
			}

			Boolean accessible = null;

			try {
				accessible = setIdMethod.isAccessible();
				setIdMethod.setAccessible(true);
				setIdMethod.invoke(objToClear, (Long) null);
			} 
			finally {
				if (accessible != null) {
					setIdMethod.setAccessible(accessible);
				}
			}
			
		}
		
		if (!stopHere) {
			
			// getDeclaredFields excludes inherited fields, so every class up to Object is scanned.
			while (clazz != Object.class) {
	
				declaredFields = clazz.getDeclaredFields();
				
				cloneFields(objToClear, declaredFields, visitedObjects);
				
				clazz = clazz.getSuperclass();
			}
		}
	}		
	
	@SuppressWarnings("unchecked")
	private static void cloneFields(Object objToClone, Field[] fields, Map<Object, Object> visitedObjects) throws IllegalAccessException, Exception {
		
		// Only Object arrays, collection elements, map values and BaseDMWithId fields are
		// followed. Map keys and other field types are not.
		for (Field f : fields) {
			Boolean accessible = null;
			
			try {
				accessible = f.isAccessible();
				f.setAccessible(true);
				
				Object currFieldValue = f.get(objToClone);
				
				if (currFieldValue == null) {
					continue;
				}
				else if (currFieldValue.getClass().isArray()) {
					// primitive arrays hold no nested DMs
					if (currFieldValue instanceof Object[]) {
						Object[] fieldValuesArray = (Object[]) currFieldValue;
						for (Object o : fieldValuesArray) {
							clearIdAndVersion(o, visitedObjects);
						}
					}
				}
				else if (currFieldValue instanceof Collection) {
					Collection<Object> fieldValueAsCollection = (Collection<Object>) currFieldValue;
					for (Object o : fieldValueAsCollection) {
						clearIdAndVersion(o, visitedObjects);
					}							
				}
				else if (currFieldValue instanceof Map) {
					Map<?, Object> fieldValueAsMap = (Map<?, Object>) currFieldValue;
					for (Object o : fieldValueAsMap.values()) {
						clearIdAndVersion(o, visitedObjects);
					}
				}
				else if (currFieldValue instanceof BaseDMWithId) {
					clearIdAndVersion(currFieldValue, visitedObjects);
				}
				
			}
			finally {
				if (accessible != null) {
					f.setAccessible(accessible);
				}
			}
		}
	}
}
