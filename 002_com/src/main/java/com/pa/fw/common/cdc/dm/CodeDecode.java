package com.pa.fw.common.cdc.dm;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.pa.fw.common.dm.BaseDM;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;

import org.hibernate.annotations.BatchSize;
import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.Immutable;
import org.hibernate.annotations.Sort;
import org.hibernate.annotations.SortType;

/**
 * Business Entity for the Code/Decode model object In real life, Code Decode is
 * treated as a tree node. Besides being immutable bean, it also functions as a
 * tree node. To make things easier the children are materialized as a Set of
 * children. This does violate Code Decode bean is Immutable rule, but
 * significantly simplifies the processing.
 * 
 */
@Entity
@Table(name = "PA_CODE_DECODES")

// Using second level entity cache to improve performance
@Cache(region = "Perm-Entities-Cache", usage = CacheConcurrencyStrategy.READ_ONLY)
@Immutable
public class CodeDecode extends BaseDM {
	private static final long serialVersionUID = -3569224027818641107L;

	/**
	 * The key alone is the business key; initBusinessKeyProperties returns this array.
	 */
	private static final String[] businessKeyProperties = { "key" };

	@Id
	@Column (name = "CDC_KEY", length = 255, nullable = false)
	private String key;

	@Column (name = "FAMILY_KEY", nullable = false)
	private String family;

	@Column (name = "EXTRA_DATA", length = 255, nullable = true)
	private String extraData;

	@JoinColumn (name = "PARENT_KEY", nullable = true)
	@ManyToOne
	@Cache(region = "Perm-Entities-Cache", usage = CacheConcurrencyStrategy.READ_ONLY)
	private CodeDecode parent;

	@Column (name = "BUNDLE_KEY", nullable = true)
	private String bundleKey;

	/**
	 * Defaults to 0. Children with equal order are then ordered by key, so equal orders are
	 * allowed.
	 */
	@Column (name = "FAMILY_ORDER", nullable = false)
	private int familyOrder = 0;

	/**
	 * Loaded lazily, up to 15 parents' collections in one batch. Ordered by the family-order
	 * comparator, which returns 0 for equal keys, so two children with the same key are kept as
	 * one entry.
	 */
	@OneToMany (mappedBy = "parent", fetch = FetchType.LAZY)
	@OrderBy ("familyOrder")
	@BatchSize(size = 15)
	@Cache(region = "Perm-Entities-Cache", usage = CacheConcurrencyStrategy.READ_ONLY)
	@Sort(type = SortType.COMPARATOR, comparator = CodeDecodeComperators.CodeDecodeByFamilyOrderComparator.class)
	@JsonIgnore
	private SortedSet<CodeDecode> children = new TreeSet<CodeDecode>();

	/**
	 * extra data from property file
	 * 
	 * @return
	 */
	public String getExtraData() {
		return extraData;
	}

	/**
	 * extra data from property file for internal use only
	 * 
	 * @param extraData
	 */
	public void setExtraData(String extraData) {
		this.extraData = extraData;
	}

	/**
	 * Get the family/category for the code/decode
	 * 
	 * @return
	 */
	public String getFamily() {
		return family;
	}

	/**
	 * Set the family/category for the code/decode for internal use only
	 * 
	 * @param type
	 */
	public void setFamily(String type) {
		this.family = type;
	}

	/**
	 * Order that give this code/decode a relative position in all code/decodes of the same family
	 * @return
	 */
	public int getFamilyOrder() {
		return familyOrder;
	}

	/**
	 * Explicitly set relative code/decode position in the family
	 * @param familyOrder
	 */
	public void setFamilyOrder(int familyOrder) {
		this.familyOrder = familyOrder;
	}

	/**
	 * Code/decode unique key - do follow the name convention while creating
	 * the property based keys
	 * 
	 * @return
	 */
	public String getKey() {
		return key;
	}

	/**
	 * Set code/decode key for internal use only
	 * 
	 * @param key
	 */
	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * provide access to the parent cdc from the child
	 * 
	 * @return
	 */
	public CodeDecode getParent() {
		return parent;
	}

	/**
	 * Set parent for the code/decode/ for internal use only
	 * 
	 * @param parent
	 */
	public void setParent(CodeDecode parent) {
		this.parent = parent;
	}

	/**
	 * Key for the code/decode from property file; falls back to the code/decode key
	 * 
	 * @return
	 */
	public String getBundleKey() {
		// A null bundle key falls back to the code key, so the result is null only when the key is
		// null too.
		return (bundleKey == null) ? key : bundleKey;
	}

	/**
	 * Key for the code/decode from property file for internal use only
	 * 
	 * @param bundleKey
	 */
	public void setBundleKey(String bundleKey) {
		this.bundleKey = bundleKey;
	}

	/**
	 * Get children for given code/decode Children are returned sorted based on
	 * family order
	 * 
	 * @return
	 */
	public List<CodeDecode> getChildren() {

		// for simplicity we use List interface for the callers,
		// although internally we use a special kind of Set
		// Note that we don't return the internal collection as is -
		// certain Immutable state changes - like set parent
		// for children
		List<CodeDecode> l = new ArrayList<CodeDecode>(children);
		// The list is a copy in family order. Adding to or removing from it does not change this
		// entity's children.
		return l;
	}

	/**
	 * Set children for given CodeDecode. This is for the internal use only.
	 * 
	 * @param children
	 */
	@JsonIgnore
	public void setChildren(List<CodeDecode> children) {
		// The set is rebuilt with the family-order comparator, so duplicate keys in the list
		// collapse into one child. A null list throws NullPointerException in addAll.
		this.children = new TreeSet<CodeDecode>(CodeDecodeComperators.getByFamilyOrderComparator());
		this.children.addAll(children);
	}

	/**
	 * Add given CodeDecode as the child of the this CodeDecode This is for the
	 * internal use only.
	 * 
	 * @param child
	 */
	public void addChild(CodeDecode child) {

		// update the parent linkage
		child.setParent(this);

		// add to the collection
		this.children.add(child);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		// Combines the superclass hash with the key hash; a null key adds 0. This must stay in
		// step with equals, which also checks super.equals.
		int result = super.hashCode();
		result = prime * result + ((key == null) ? 0 : key.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		// An instance of a subclass never equals an instance of this class, even when the keys
		// match.
		if (getClass() != obj.getClass())
			return false;
		CodeDecode other = (CodeDecode) obj;
		if (key == null) {
			if (other.key != null)
				return false;
		} else if (!key.equals(other.key))
			return false;
		return true;
	}

	@Override
	protected String[] initBusinessKeyProperties() {
		return businessKeyProperties;
	}
}
