/*
 * JPA entity that stores a serializable message and its destination name, so it can be persisted
 * and sent later. New instances come from create, which assigns a random UUID string as the
 * primary key. The constructors and setters are protected, leaving construction and changes to
 * that method, the persistence provider and subclasses. The id is the only business key property.
 */
package com.pa.fw.server.messaging;

import com.pa.fw.common.dm.BaseDM;

import java.io.Serializable;
import java.util.UUID;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;
import javax.persistence.Version;
import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.Length;
import org.hibernate.validator.constraints.NotEmpty;

@Entity
@Table(name = "PA_MESSAGING_MESSAGE_WRAPPERS")
public class MessageWrapper extends BaseDM 
{
	private static final long serialVersionUID = -8594818135176306361L;
	/**
	 * Returned by initBusinessKeyProperties; it names id as the single business-key property.
	 */
	private static final String[] businessKeyProperties = new String[] { "id" };


	@Id
	@Column(name = "ID", nullable = false)
	private String id;

	/**
	 * Kept as a LOB, so the whole serialized object sits in one large column; it must not be null.
	 */
	@NotNull
	@Lob
	@Column(name = "WRAPPED_MESSAGE", nullable = false)
	private Serializable message;

	/**
	 * Bean Validation requires a non-empty destination of at most 255 characters.
	 */
	@NotEmpty
	@Length(max=255)
	@Column(name = "DESTINATION", nullable = false)
	private String destination;

	/**
	 * Optimistic-lock counter maintained by JPA; an update made from a stale copy fails instead of
	 * overwriting the newer row.
	 */
	@Version
	@Column(name = "OPTLOCK")
	private long version;

	/**
	 * No-argument constructor for the persistence provider, which needs it to build instances from
	 * loaded rows.
	 */
	protected MessageWrapper() {}

	protected MessageWrapper(String id, String destination, Serializable message) {
		this.id = id;
		this.message = message;
		this.destination = destination;
	}

	public String getId() {
		return id;
	}

	protected void setId(String id) {
		this.id = id;
	}

	public Serializable getMessage() {
		return message;
	}

	protected void setMessage(Serializable message) {
		this.message = message;
	}

	public String getDestination() {
		return destination;
	}

	protected void setDestination(String destination) {
		this.destination = destination;
	}

	/**
	 * Factory method to instantiate new MessageWrapper objects with a random UUID as id.
	 */
	public static MessageWrapper create(String destination, Serializable message) {
		// A random UUID needs no database sequence, and the string form is 36 characters.
		String id = UUID.randomUUID().toString();
		return new MessageWrapper(id, destination, message);
	}

	protected String[] initBusinessKeyProperties() {
		return businessKeyProperties;
	}

}
