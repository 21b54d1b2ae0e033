/*
 * Persists the state string of one named component on a page, with each PageInfo holding at most
 * one row per component name. The copy constructor carries over only name and state, so pageInfo
 * must be set before saving because its column is non-null.
 */
package com.pa.fw.common.profile.dm;

import com.pa.fw.common.audit.dm.Auditable;
import com.pa.fw.common.dm.BaseDMWithId;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.ForeignKey;
import org.hibernate.annotations.OnDelete;
import org.hibernate.annotations.OnDeleteAction;

@Entity
@Table(name = "PA_PROF_PAGE_INFO_CMPNNT_STATE", uniqueConstraints = @UniqueConstraint(columnNames = { "COMPONENT_NAME",
"PAGE_INFO_ID" }))
@Auditable(exclude = true)
public class ComponentState extends BaseDMWithId<Long> {

	private static final long serialVersionUID = 4484910708576902500L;
	// The business key of name plus owning page id mirrors the unique constraint on COMPONENT_NAME
	// and PAGE_INFO_ID.
	private static final String[] businessKeyProperties = { "name", "pageInfo.id" };

	// No JPA operations cascade from here to the page, and the database deletes these rows
	// together with their page row.
	@NotNull
	@ManyToOne()
	@JoinColumn(name = "PAGE_INFO_ID", nullable = false)
	@ForeignKey(name = "FK_PPICS_PAGE_INFO_ID")
	@OnDelete(action=OnDeleteAction.CASCADE)
	private PageInfo pageInfo;

	@NotNull
	@Column(name = "COMPONENT_NAME", nullable = false)
	private String name;

	@NotNull
	@Column(name = "COMPONENT_STATE", nullable = false)
	private String state;

	public ComponentState() {
	}


	public ComponentState(ComponentState cs) {
		this.name = cs.getName();
		this.state = cs.getState();
	}


	@Override
	protected String[] initBusinessKeyProperties() {
		return businessKeyProperties;
	}

	public PageInfo getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}

	public String getName() {
		return name;
	}

	public void setName(String componentName) {
		this.name = componentName;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

}
