/*
 * Base for entities with an id and a name. Subclasses supply the name accessors. Both declared
 * formats render the name property instead of the business key, and toString() appends the name
 * after the id.
 */
package com.pa.fw.common.dm;

import com.pa.fw.common.i18n.EntityFormat;
import com.pa.fw.common.i18n.Format;

import java.io.Serializable;

import javax.persistence.MappedSuperclass;

/**
 * A simple BaseDMWithId object with support for a name attribute.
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

public abstract class BaseDMWithIdAndName<T extends Serializable> extends BaseDMWithId<T> {
	private static final long serialVersionUID = -3734888367413594055L;
	public abstract String getName();
	public abstract void setName(String name);

	@Override
	public String toString() {
		// This follows the inherited ", ", so the output reads, for example, "... ID: 7,  NAME:
		// Foo, ".
		return super.toString() + " NAME: " + getName() + ", ";
	}
}
