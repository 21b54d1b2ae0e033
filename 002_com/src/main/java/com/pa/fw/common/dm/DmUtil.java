package com.pa.fw.common.dm;

import java.lang.reflect.Method;

public class DmUtil {

	/**
	 * Sets the ID of DM across application.
	 * @param <T> subtype of BaseDMWithId
	 * @param to the BaseDMWithId being updated
	 * @param from the BaseDMWithId from which the id is taken
	 * @return The updated <code>to</code> object
	 */
	public static <T extends BaseDMWithId> T setDmId(T to, T from) {
		// Copies the id reference. Calling the protected setId works because this class is in the
		// same package.
		to.setId(from.getId());
		return to;
	}

	/**
	 * Sets the Version of DM across application.
	 * @param <T> subtype of BusinessDMWithId
	 * @param to the BusinessDMWithId being updated
	 * @param from the BusinessDMWithId from which the version is taken
	 * @return The updated <code>to</code> object
	 */
	@SuppressWarnings("unchecked")
	public static <T extends BusinessDMWithId> T setDmVersion(T to, T from) {

		// getMethod finds only a public setVersion(Integer), inherited ones included. Any failure,
		// including one thrown by the setter, is reported as a missing version property.
		Class<? extends BusinessDMWithId> clazz = (Class<? extends BusinessDMWithId>) to.getClass();
		Boolean accessMode = null;

		Method m = null;

		try {
			m = clazz.getMethod("setVersion",
					new Class[] { Integer.class });

			accessMode = m.isAccessible();
			m.setAccessible(true);
			m.invoke(to, new Object[] { from.getVersion() });
		}
		catch (Exception e) {
			throw new RuntimeException("Class " + clazz.getName() + " doesn't have a version property.");
		}
		finally {
			if (null != accessMode && null != m ) {
				m.setAccessible(accessMode);
			}
		}

		return to;
	}

	/**
	 * Sets the Version of DM across application.
	 * @param <T> subtype of BusinessDMWithIdAndName
	 * @param to the BusinessDMWithIdAndName being updated
	 * @param from the BusinessDMWithIdAndName from which the version is taken
	 * @return The updated <code>to</code> object
	 */
	public static <T extends BusinessDMWithIdAndName<?>> T setDmVersion(T to, T from) {

		// Tries each class's own setVersion(Integer), whatever its visibility. If none succeeds,
		// to is returned unchanged without error.
		Class<? extends Object> clazz = to.getClass();
		Boolean accessMode = null;
		Method m = null;
		// walk up the hierarchy until a declared setVersion(Integer) succeeds
		while (!Object.class.equals(clazz)) {
			try {
				m = clazz.getDeclaredMethod("setVersion", new Class[] { Integer.class });
				accessMode = m.isAccessible();
				m.setAccessible(true);
				m.invoke(to, new Object[] { from.getVersion() });
			}
			catch (Exception e) {
				clazz = clazz.getSuperclass();
				continue;
			}
			break;
		}

		if (null != accessMode && null != m ) {
			m.setAccessible(accessMode);
		}

		return to;
	}

}
