/*
 * Holds an entity's id and an optional Integer version. The map-based constructors read both from
 * a property map, under the given keys or under "id" and "version", and keep that map as props.
 * The id-and-version constructor uses an empty map instead.
 */
package com.pa.fw.common.dm.perspective;

import java.io.Serializable;
import java.util.Collections;
import java.util.Map;

/**
 * An optionally versioned perspective
 */
public class VersionedPerspective extends BasePerspective {
	private static final long serialVersionUID = -3816527382480725728L;

	private Integer version;
	
	private final Map<String, Object> props ;

	public VersionedPerspective(final Map<String, Object> propertiesMap, final String idEntryKey, final String versionEntryKey) {
		super((Serializable) propertiesMap.get(idEntryKey));
		// A missing key gives a null version, and a non-Integer value fails the cast.
		version = (Integer) propertiesMap.get(versionEntryKey);
		// The map is stored as given, so getProps reflects later changes the caller makes to it.
		props = propertiesMap ;
	}

	public VersionedPerspective(final Map<String, Object> propertiesMap) {
		super((Serializable) propertiesMap.get("id"));
		version = (Integer) propertiesMap.get("version");
		props = propertiesMap ;
	}

	public VersionedPerspective(final Serializable id, Integer version) {
		super(id);
		this.version = version;
		// The empty map from Collections is immutable, so props cannot be added to here.
		props = Collections.emptyMap() ;
	}

	public Integer getVersion() {
		return version;
	}

	public void setVersion(final Integer version) {
		this.version = version;
	}

	/**
	 * The underlying map which is used to display this perspective. 
	 * 
	 * @return the properties map
	 */
	public Map<String, Object> getProps() {		
		return props;
	}
}
