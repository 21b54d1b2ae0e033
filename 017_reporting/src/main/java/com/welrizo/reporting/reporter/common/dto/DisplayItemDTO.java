package com.welrizo.reporting.reporter.common.dto;

import java.io.Serializable;

/**
 * A plain selectable item: a report in a catalog, a filter value or a search result. It can carry
 * a numeric id, a text value, or both; the constructors set one or the other.
 */
public class DisplayItemDTO implements SelectableItem, Serializable {
	private static final long serialVersionUID = 4120581870306217631L;
	private int id = 0;
	private String value = null;
	private String name = null;
	private String fullyQualifiedName = null;
	private String description = null;
	private String shortDescription = null;
	private boolean selected = false;
	private boolean isFavorite = false;
	private boolean readOnly = false;
	private boolean saveAs = false;
	private boolean editable = false;

	public DisplayItemDTO() {
	}

	public DisplayItemDTO(int id, String name, String description) {
		this.id = id;
		this.name = name;
		this.description = description;
	}

	public DisplayItemDTO(String value, String name, String description) {
		this.value = value;
		this.name = name;
		this.description = description;
	}

	/**
	 * The form a report catalog entry is read in, with its flags.
	 */
	public DisplayItemDTO(int id, String name, String description, String shortDescription,
			boolean isFavorite, boolean readOnly, boolean saveAs, boolean editable) {
		this(id, name, description);
		this.shortDescription = shortDescription;
		this.isFavorite = isFavorite;
		this.readOnly = readOnly;
		this.saveAs = saveAs;
		this.editable = editable;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFullyQualifiedName() {
		return fullyQualifiedName;
	}

	public void setFullyQualifiedName(String fullyQualifiedName) {
		this.fullyQualifiedName = fullyQualifiedName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Set only through the catalog entry constructor; null otherwise.
	 */
	public String getShortDescription() {
		return shortDescription;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean getIsFavorite() {
		return isFavorite;
	}

	public void setIsFavorite(boolean isFavorite) {
		this.isFavorite = isFavorite;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	public boolean isSaveAs() {
		return saveAs;
	}

	public void setSaveAs(boolean saveAs) {
		this.saveAs = saveAs;
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}
}
