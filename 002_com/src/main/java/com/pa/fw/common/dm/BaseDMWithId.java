/*
 * Persistence base that adds a generated primary key to the business-key base. While the id is
 * null the object counts as new. The id is appended to the inherited string form and, together
 * with the runtime class name, forms an EntityReference.
 */
package com.pa.fw.common.dm;

import com.pa.fw.common.audit.dm.Auditable;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;
import org.hibernate.annotations.Type;

@Auditable
@MappedSuperclass
public abstract class BaseDMWithId<T extends Serializable> extends BaseDM {
	private static final long serialVersionUID = 7282251273366232808L;
	/**
	 * Hibernate maps the column as Long whatever T is. Values come from the hi/lo table generator
	 * backed by table hibernate_id_generation with max_lo 5000.
	 */
	@Type(type="java.lang.Long")
	@Id
	@Column(name="ID")
	@GenericGenerator(name = "default-table-generator", strategy = "org.hibernate.id.TableHiLoGenerator", parameters =
	{ @Parameter(value = "hibernate_id_generation", name = "table"), @Parameter(value = "5000", name = "max_lo") })
	@GeneratedValue(generator = "default-table-generator")
	protected T id;
	
	public T getId() {
		return id;
	}
	
	@Deprecated
	public boolean isNew() {
		return (id == null);
	}

	/**
	 * Same test as isNew().
	 */
	public boolean getIsNew() {
		return (id == null);
	}
	
	protected void setId(T id) {
		this.id = id;
	}
	
	@Override
	public String toString() {
		return super.toString() + " ID: " + ((getId() != null) ? getId().toString() : "null") + ", ";
	}
	
	/**
	 * Returns this object as an entity reference object. By default, the returned
	 * object does NOT contain extra data.
	 * 
	 * @return The {@link EntityReference} this object.
	 */
	public EntityReference<? extends BaseDMWithId<?>> getAsEntityReference() {
		// Using the runtime class name means encode() gives, for example, "a.Foo#42". A new object
		// encodes as "a.Foo#null".
		EntityReference<BaseDMWithId<?>> result = new EntityReference<BaseDMWithId<?>>(getClass().getName(), id);
		return result;
	}
}
