package com.pa.fw.common.selection;

import com.pa.fw.common.dm.BaseDM;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Transient;
import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.Length;

/**
 * A dml class representing selected entry. The selected entry has a
 * selectionType that says whether it should be included or excluded from the
 * set of selected objects, An entityName which needs to map to the spring
 * mapping for the entity so that can be used for building objects, data which
 * marks the uniq key of the object to build and:
 * 
 * isFreeText - an indication if the selected entry is a free text entry
 * loadedData - the user friendly information for display in UI
 * 
 */
@Embeddable
public class SelectedItem extends BaseDM {

	private static final long serialVersionUID = -6205747856097089954L;

	/**
	 * Uses the same four fields as equals, so equal items hash equally inside a Set.
	 * alternativeName and loadedData are left out. 1231 and 1237 are the values Boolean.hashCode
	 * uses.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 31 + ((data == null) ? 0 : data.hashCode());
		result = prime * result + ((entityName == null) ? 0 : entityName.hashCode());
		result = prime * result + (freeText ? 1231 : 1237);
		result = prime * result + ((selectionType == null) ? 0 : selectionType.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (null == obj)
			return false;
		if (this == obj) {
			return true;
		}
		// Requires the exact class, so a subclass instance never equals a SelectedItem.
		if (getClass() != obj.getClass()) {
			return false;
		}
		SelectedItem other = (SelectedItem) obj;
		if (data == null) {
			if (other.data != null) {
				return false;
			}
		} else if (!data.equals(other.data)) {
			return false;
		}
		if (entityName == null) {
			if (other.entityName != null) {
				return false;
			}
		} else if (!entityName.equals(other.entityName)) {
			return false;
		}
		if (freeText != other.freeText) {
			return false;
		}
		if (selectionType == null) {
			if (other.selectionType != null) {
				return false;
			}
		} else if (!selectionType.equals(other.selectionType)) {
			return false;
		}
		return true;
	}

	/**
	 * Same four fields as equals and hashCode; keep these three in step.
	 */
	private static final String[] businessKeyProperties = { "selectionType", "entityName", "data", "freeText" };

	@Column(name = "ENTITY_NAME", nullable = true)
	@Length(max = 255)
	private String entityName;

	@Column(name = "IS_FREE_TEXT", nullable = false)
	private boolean freeText = false;

	/**
	 * Must be set before saving; the column is not nullable.
	 */
	@Column(name = "SELECTION_DATA", nullable = false)
	@NotNull
	@Length(max = 512)
	private String data;

	@Column(name = "SELECTION_TYPE", nullable = false)
	@Enumerated(EnumType.STRING)
	private SelectionType selectionType = SelectionType.INCLUDE;

	@Column(name = "ALT_NAME", nullable = true)
	@Length(max = 255)
	private String alternativeName;

	/**
	 * Not persisted, so an item read from the database has no loaded data until it is set again.
	 */
	@Transient
	private Object loadedData;

	public SelectedItem() {
		super();
	}

	public SelectedItem(String entityName, String data) {
		super();
		setEntityName(entityName);
		setData(data);
	}

	public SelectedItem(String entityName, String data, Object loadedData) {
		this(entityName, data);
		setLoadedData(loadedData);
	}

	/**
	 * Copies field by field; loadedData is the same object in both items.
	 */
	public SelectedItem(SelectedItem selectedItem) {
		super();
		this.entityName = selectedItem.entityName;
		this.freeText = selectedItem.freeText;
		this.data = selectedItem.data;
		this.selectionType = selectedItem.selectionType;
		this.alternativeName = selectedItem.alternativeName;
		this.loadedData = selectedItem.loadedData;
	}

	@Override
	protected String[] initBusinessKeyProperties() {
		return businessKeyProperties;
	}

	/**
	 * Unlike equals, this also compares alternativeName and does not check the class. Both
	 * items' getters are used, so each falls back to its entity name.
	 */
	public boolean isEqual(SelectedItem selectedItem) {
		if (selectedItem == null) {
			return false;
		}
		if (isPropertyEqual(entityName, selectedItem.getEntityName())
				&& freeText == selectedItem.isFreeText()
				&& isPropertyEqual(data, selectedItem.getData())
				&& isPropertyEqual(selectionType, selectedItem.getSelectionType())
				&& isPropertyEqual(getAlternativeName(), selectedItem.getAlternativeName()))
			return true;
		else
			return false;
	}

	/**
	 * Two nulls are equal; a null own value never equals a non-null other.
	 */
	public boolean isPropertyEqual(Object thisProp, Object otherProp) {
		if (thisProp == null && otherProp == null) {
			return true;
		} else if (thisProp != null && thisProp.equals(otherProp)) {
			return true;
		} else {
			return false;
		}

	}

	public String getEntityName() {
		return entityName;
	}

	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}

	public boolean isFreeText() {
		return freeText;
	}

	public void setFreeText(boolean freeText) {
		this.freeText = freeText;
	}

	/**
	 * The unique key of the object representing the current selected object.
	 * 
	 * @return
	 */
	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public SelectionType getSelectionType() {
		return selectionType;
	}

	public void setSelectionType(SelectionType selectionType) {
		this.selectionType = selectionType;
	}

	/**
	 * Loaded data for display purpose
	 * 
	 * @return
	 */
	public Object getLoadedData() {
		return loadedData;
	}

	public void setLoadedData(Object loadedData) {
		this.loadedData = loadedData;
	}

	public String getAlternativeName() {
		// Falls back to the entity name when no alternative name is set.
		return alternativeName == null ? getEntityName() : alternativeName;
	}

	public void setAlternativeName(String alternativeName) {
		this.alternativeName = alternativeName;
	}

	@Override
	public String toString() {
		// selectionType must not be null here.
		StringBuilder sb = new StringBuilder(selectionType.name());
		sb.append(" data:").append(data).append(" ").append(entityName);
		sb.append(" freeText:").append(isFreeText());

		return sb.toString();
	}

}
