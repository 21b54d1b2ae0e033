/*
 * Value object whose equals and hashCode both use name, statue and type. Two instances with the
 * same three strings, nulls included, are equal and hash alike.
 */
package com.welrizo.esg.common.setting.system.dto;

import java.io.Serializable;

/**
 * The subscription state of one licensed module: its display name, its state ("purchased",
 * "not purchased", "Expired", ...) and its module type (e.g. ANTI_SPAM, ANTI_THREAT_SCOPE).
 */
public class SubscriptionStatue implements Serializable {

	private String name;
	private String statue;
	private String type;

	public SubscriptionStatue() {
	}

	public SubscriptionStatue(String name, String statue, String type) {
		this.name = name;
		this.statue = statue;
		this.type = type;
	}

	@Override
	public int hashCode() {
		// Each field is folded in with factor 31, null counting as 0. With all three null the
		// result is 31*(31*(31*1))=29791.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + ((statue == null) ? 0 : statue.hashCode());
		result = prime * result + ((type == null) ? 0 : type.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// Comparing getClass instead of using instanceof means a subclass instance never equals a
		// plain instance.
		if (obj == null || getClass() != obj.getClass())
			return false;
		SubscriptionStatue other = (SubscriptionStatue) obj;
		return same(name, other.name) && same(statue, other.statue) && same(type, other.type);
	}

	/**
	 * Null-safe string equality: two nulls match, while a null and a non-null never do.
	 */
	private static boolean same(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	@Override
	public String toString() {
		return "SubscriptionStatue [name=" + name + ", statue=" + statue + ", type=" + type + "]";
	}

	public String getName() {
		return name;
	}

	/**
	 * Setters change fields that hashCode reads, so changing one while the object is a key in a
	 * hash set or map leaves it in the wrong bucket.
	 */
	public void setName(String name) {
		this.name = name;
	}

	public String getStatue() {
		return statue;
	}

	public void setStatue(String statue) {
		this.statue = statue;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
