/*
 * Persists one configuration entry as a JPA entity, identified for business purposes by its name
 * and group. The value is kept as text, so every typed setter goes through setValue and every
 * typed getter parses the current value on each call. groupOrder sets the natural ordering, and
 * getBundleKey falls back to the name.
 */
package com.pa.fw.common.configprop.dm;

import com.pa.fw.common.dm.BusinessDMWithId;
import com.pa.fw.common.i18n.EntityFormat;
import com.pa.fw.common.i18n.Format;
import com.pa.util.values.StringUtils;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * This represents individual property.
 *
 */
@Entity
@Table(name = "PA_CONFIG_PROPERTIES")
@EntityFormat(formats = { @Format(name = "auditLabel", useBusinessKeyProperties = false, additionalProperties = { "this" }, resourceBundleKey = "format_as_this"), })
public class ConfigProperty extends BusinessDMWithId<Long> implements Comparable<ConfigProperty> {
	private static final long serialVersionUID = 438601073888603048L;
	
	// Returned as the business key by initBusinessKeyProperties, so two properties with the same
	// name in different groups are distinct.
	private static final String[] businessKeyProperties = { "name", "group", };
	
	@Override
	protected String[] initBusinessKeyProperties() {
		return businessKeyProperties;
	}
	
	@Column(name = "NAME", length = 100, nullable = false)
	private String name;
	
	@Column(name = "GROUP_NAME", length = 100, nullable = false)
	private String group;

	@Column(name = "BUNDLE_KEY", length = 255, nullable = true)
	private String bundleKey;
	
	@Column(name = "VALUE", length = 1024, nullable = true)
	private String value;
	
	@Column(name = "DEFAULT_VALUE", length = 1024, nullable = true)
	private String defaultValue;
	
	@Column(name = "EXTRA_DATA", length = 512, nullable = true)
	private String extraData;

	@Column(name = "GROUP_ORDER", nullable = false)
	private int groupOrder = 0;

	public ConfigProperty() {
	}
	
	// bundleKey is not set here, so getBundleKey returns the name.
	public ConfigProperty(String name, String group,
			String value, String defaultValue, String extraData, int groupOrder) {
		this.setName(name);
		this.setGroup(group);
		this.setValue(value);
		this.setDefaultValue(defaultValue);
		this.setExtraData(extraData);
		this.setGroupOrder(groupOrder);		
	}
	
	// Copies name, group, value, defaultValue, extraData and groupOrder from the source; a null
	// source fails with NullPointerException.
	public ConfigProperty(ConfigProperty configProperty) {
		this.setName(configProperty.getName());
		this.setGroup(configProperty.getGroup());
		this.setValue(configProperty.getValue());
		this.setDefaultValue(configProperty.getDefaultValue());
		this.setExtraData(configProperty.getExtraData());
		this.setGroupOrder(configProperty.getGroupOrder());		
	}

	public String getExtraData() {
		return extraData;
	}

	public void setExtraData(String extraData) {
		this.extraData = extraData;
	}
	
	public String getGroup() {
		return group;
	}

	public void setGroup(String family) {
		this.group = family;
	}

	public int getGroupOrder() {
		return groupOrder;
	}

	public void setGroupOrder(int familyOrder) {
		this.groupOrder = familyOrder;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public String getBundleKey() {
		return bundleKey == null ? name : bundleKey;
	}

	public int compareTo(ConfigProperty o) {
		// Orders by groupOrder only, ascending; properties with equal order compare as 0 whatever
		// their names.
		return this.groupOrder - o.groupOrder;
	}
	
	public String getValue() {
		return value;
	}
	
	public void setValue(String value) {
		this.value = value;
	}
	
	public int getIntValue() {
		// Throws NumberFormatException when the value is null or not a decimal int, for example
		// "12a".
		return Integer.parseInt(value);
	}
	
	public void setIntValue(Integer intValue) {
		// String.valueOf(Object) is chosen for the Integer, so a null argument stores the text
		// "null".
		setValue(String.valueOf(intValue));
	}
	
	public long getLongValue() {
		return Long.parseLong(value);
	}
	
	public boolean isTrue() {
		// Accepts on, yes or true in any case, so "YES" gives true, while getBoolValue accepts
		// only true; a null value gives false.
		return "on".equalsIgnoreCase(value) || 
			"yes".equalsIgnoreCase(value) || 
			"true".equalsIgnoreCase(value);
	}
	
	/**
	 * Splits the value by semicolon in tokens and returns an array of them.<br />
	 * Return value of empty array if value is <code>null</code>.
	 * 
	 * @return String[]
	 */
	public String[] getStringArrayValue() {
		if (value == null) {
			return new String[0];
		}
		// Trailing empty tokens are dropped by split, so "a;;b;" yields ["a", "", "b"].
		String[] splitted = value.split(";");
		return splitted;
	}
	
	public String getDefaultValue() {
		return defaultValue;
	}
	
	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}
	
	public void setBoolValue(boolean boolVal) {
		// Stores "true" or "false", which isTrue and getBoolValue both read back unchanged.
		setValue(boolVal + "");
	}
	
	/**
	 * Please note that this only sets the value in memory, 
	 * <b>no table modification is made</b>,
	 * unless the save of these data is explicitly invoked.
	 * 
	 * @param longVal - value to be set
	 */
	public void setLongValue(long longVal) {
		setValue(Long.valueOf(longVal).toString());
	}
	
	public boolean isEmpty() {
		// Emptiness is judged by StringUtils.hasValue on the stored value, not on the default
		// value.
		return !StringUtils.hasValue(value);
	}
	
	public boolean getBoolValue() {
		return Boolean.valueOf(value);
	}
}
