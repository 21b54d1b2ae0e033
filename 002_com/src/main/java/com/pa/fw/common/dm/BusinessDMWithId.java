package com.pa.fw.common.dm;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;
import javax.persistence.Version;

/**
 * A BaseDMWithId whose rows are guarded by optimistic locking through a version column.
 */
@MappedSuperclass
public abstract class BusinessDMWithId<T extends Serializable> extends BaseDMWithId<T> implements OptimisticLocking {
	private static final long serialVersionUID = -2043877317318216349L;

	@Version
	@Column(name = "VERSION")
	private Integer version;

	public Integer getVersion() {
		return version;
	}

	public void setVersion(Integer version) {
		this.version = version;
	}
}
