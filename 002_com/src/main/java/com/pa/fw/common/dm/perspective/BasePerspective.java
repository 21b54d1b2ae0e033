package com.pa.fw.common.dm.perspective;

import java.io.Serializable;

/**
 * A perspective of an entity, identified by the entity's id.
 */
public class BasePerspective implements Serializable {
	private static final long serialVersionUID = 1919307447361375218L;

	private final Serializable id;

	public BasePerspective(final Serializable id) {
		this.id = id;
	}

	public Serializable getId() {
		return id;
	}
}
