/*
 * One changed property of an audited entity: its name and its old and new values, kept as display
 * strings in PA_AUDIT_PROP_INFO. The value setters take any object and turn it into text through
 * getValueAsString, so callers pass raw values. Each row points back to its
 * AuditInfoWithModifiedObject, a link that addChangedProperty on that record sets.
 */
package com.pa.fw.common.audit.dm;

import com.pa.fw.common.cdc.dm.CodeDecode;
import com.pa.fw.common.dm.BaseDM;
import com.pa.fw.common.i18n.Localizer;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;

@Entity
@Table(name = "PA_AUDIT_PROP_INFO")
public class PropertyChangedInfo implements Serializable {

	private static final long serialVersionUID = 8506802773043445466L;

	private static final int PROPERY_VALUE_MAX_LENGTH = 1024;
	
	@ManyToOne
	@JoinColumn(name = "AUDIT_INFO_ID")
	private AuditInfoWithModifiedObject parent;

	/**
	 * Ids come from a hi/lo table generator backed by the hibernate_id_generation table.
	 */
	@Id
	@GenericGenerator(name = "audit-prop-table-generator", strategy = "org.hibernate.id.TableHiLoGenerator", parameters = @Parameter(name = "table", value = "hibernate_id_generation"))
	@GeneratedValue(generator = "audit-prop-table-generator")
	@Column(name = "ID")
	private int id;

	@Column(name = "PROPERTY_NAME")
	private String propertyName;

	@Column(name = "OLD_VALUE", length = PROPERY_VALUE_MAX_LENGTH)
	private String oldValue;

	@Column(name = "NEW_VALUE", length = PROPERY_VALUE_MAX_LENGTH)
	private String newValue;

	public String getPropertyName() {
		return propertyName;
	}

	public void setPropertyName(String propertyName) {
		this.propertyName = propertyName;
	}

	public String getNewValue() {
		return newValue;
	}

	public void setNewValue(Object newValue) {
		this.newValue = getValueAsString(newValue);
	}

	public String getOldValue() {
		return oldValue;
	}

	public void setOldValue(Object oldValue) {
		this.oldValue = getValueAsString(oldValue);
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public AuditInfoWithModifiedObject getParent() {
		return parent;
	}

	public void setParent(AuditInfoWithModifiedObject parent) {
		this.parent = parent;
	}

	/**
	 * Compares ids only, so two instances not yet saved, both with id 0, compare equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (null == obj) {
			return false;
		}
		PropertyChangedInfo other = (PropertyChangedInfo) obj;
		return id == other.id;
	}

	@Override
	public int hashCode() {
		return new Integer(id).hashCode();
	}
	
	private String getValueAsString(Object valueToDisplay) {
	    
	    // Null becomes an empty string, so the stored column never holds null from this path.
	    if (valueToDisplay == null) {
            return "";
        }
	    
		String result;
		
		// Enums, CodeDecode values and BaseDM entities are rendered through Localizer; anything
		// else falls back to toString.
		if (valueToDisplay instanceof Enum) {
			Enum<?> e = (Enum<?>) valueToDisplay;
			result = Localizer.getEnumStr(e);
		}
		else if (valueToDisplay instanceof CodeDecode) {
			CodeDecode c = (CodeDecode)valueToDisplay;
			result = Localizer.getCodeDecodeStr(c);
		}else if (valueToDisplay instanceof BaseDM){
			result = Localizer.getEntityIdentificationString(valueToDisplay);
		}
		else
     		result = valueToDisplay.toString();

		// Longer text is cut so the column fits: a 2000-character value keeps its first 1020
		// characters (1024 - 3 - 1) plus "...", 1023 characters in all.
		if (result.length() > PROPERY_VALUE_MAX_LENGTH) {
			String postFix = "...";
			result = result.substring(0, PROPERY_VALUE_MAX_LENGTH - postFix.length() - 1).concat(postFix);
		}

		return result;
	}
}
