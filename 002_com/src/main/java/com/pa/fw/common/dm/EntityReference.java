package com.pa.fw.common.dm;

import com.pa.util.values.StringUtils;

import java.io.Serializable;

/**
 * An instance of this class holds a reference for an entity. It is able to encode this reference as a unique string and decode
 * one as well. 
 *
 * @param <T>
 *            The type of the extra data if any.
 */
public class EntityReference<T> implements Serializable {
	private static final long serialVersionUID = -3343793095390257325L;

	private T extraData;
	private String entityName;
	private Serializable entityId;

	/**
	 * C'tor.
	 * 
	 * @param entityName
	 *            The name of the referenced entity.
	 * @param id
	 *            The id of the referenced entity.
	 */
	public EntityReference(String entityName, Serializable id) {
		this.entityName = entityName;
		this.entityId = id;
	}

	/**
	 * C'tor.
	 * 
	 * @param extraData
	 *            The extra data of the reference.
	 * @param entityName
	 *            The name of the referenced entity.
	 * @param id
	 *            The id of the referenced entity.
	 */
	public EntityReference(T extraData, String entityName, Serializable id) {
		this(entityName, id);
		this.extraData = extraData;
	}
	
	/**
	 * @return {@link #entityName}.
	 */
	public String getEntityName() {
		return entityName;
	}

	/**
	 * @return {@link #entityId}.
	 */
	public Serializable getEntityId() {
		return entityId;
	}
	
	/**
	 * @return {@link #extraData}
	 */
	public T getExtraData() {
		return extraData;
	}
	
	/**
	 * @param extraData The {@link #extraData} to set.
	 */
	public void setExtraData(T extraData) {
		this.extraData = extraData;
	}

	/**
	 * Encodes this reference.
	 * 
	 * @return The encoded form of this reference.
	 */
	public String encode() {
		// Format is "entityName#id", e.g. "com.x.Order#42". Extra data is not encoded, so decode
		// never restores it.
		StringBuilder sb = new StringBuilder(entityName).append('#').append(entityId);
		return sb.toString();
	}

	/**
	 * Decodes a given string into a {@link EntityReference}. The method assumes that the string was encoded using the {@link #encode()}
	 * method.
	 * 
	 * @param str
	 *            The string to decode.
	 * @return The {@link EntityReference} instance or null if the string is empty/null or not made of two parts.
	 */
	public static <K> EntityReference<K> decode(String str) {
		// The literal "null" is treated like an empty string and yields no reference.
		if (StringUtils.isEmpty(str) || str.equals("null")) return null;

		// A name containing '#' gives more than two parts, and "Order#" splits to one part because
		// trailing empty strings are dropped. Both return null.
		String[] parts = str.split("#");
		if (parts.length != 2) return null;

		// The id is always parsed as a Long, so "Order#abc" or an encoded null id ("Order#null")
		// throws NumberFormatException.
		EntityReference<K> entityReference = new EntityReference<K>(parts[0], Long.valueOf(Long.parseLong(parts[1])));

		return entityReference;
	}
}
