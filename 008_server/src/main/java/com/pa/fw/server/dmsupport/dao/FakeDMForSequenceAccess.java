package com.pa.fw.server.dmsupport.dao;

import com.pa.fw.common.dm.BaseDMWithId;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.validator.constraints.NotEmpty;

/**
 * A helper DM used exclusively for performing calls to crate IDs for new entities.
 * 
 */

@Entity
@Table(name = "PA_FAKE_DM_FOR_SEQUENCE_ACCESS")
public class FakeDMForSequenceAccess extends BaseDMWithId<Long> {
	
	private static final long serialVersionUID = 7184495181488807751L;

	/**
	 * The generated id alone forms the business key.
	 */
	private static final String[] bkProperties = {"id"};
	
	/**
	 * The backticks make Hibernate emit this column name quoted.
	 */
	@Column(name = "`UUID`")
	@NotEmpty
	private final String uuid;

	/**
	 * @param uuid the uuid
	 */
	public FakeDMForSequenceAccess(String uuid) {
		// The value must be non-empty to satisfy @NotEmpty.
		this.uuid = uuid;
	}
	
	/**
	 * A hibernate commodity.
	 */
	@SuppressWarnings("unused")
	private void setUuid(String uuid) {}
	
	/**
	 * @return the uuid
	 */
	public String getUuid() {
		return uuid;
	}

	

	protected String[] initBusinessKeyProperties() {
		return bkProperties;
	}
}
