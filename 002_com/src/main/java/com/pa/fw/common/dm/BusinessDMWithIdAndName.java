/*
 * Adds an abstract name to the optimistically locked, id-keyed base entity. It also declares two
 * named formats, an audit label and an entity name format, and both are built from the name
 * property alone rather than from the business key.
 */
package com.pa.fw.common.dm;

import com.pa.fw.common.i18n.EntityFormat;
import com.pa.fw.common.i18n.Format;

import java.io.Serializable;

import javax.persistence.MappedSuperclass;

/**
 * A BusinessDMWithId object with support for a name attribute.
 */
@MappedSuperclass
@EntityFormat(
		formats  = {
				@Format(name="auditLabel",  useBusinessKeyProperties=false, additionalProperties = "name", 
						resourceBundleKey = "audit_baseDMWithIdAndName_label"),

				@Format(name="entityNameFormat",  useBusinessKeyProperties=false, additionalProperties = "name", 
						resourceBundleKey = "format_baseDmWithIdAndName_name_format")
				}
	)
public abstract class BusinessDMWithIdAndName<T extends Serializable> extends BusinessDMWithId<T> {
	private static final long serialVersionUID = 5208338617335931866L;

	public abstract String getName();
	public abstract void setName(String name);

	@Override
	public String toString() {
		// The name is appended after the parent's text, and a null name prints as "null".
		return super.toString() + " NAME: " + getName() + ", ";
	}
}
