package com.welrizo.esg.reporting.reporter.presentation;

import java.io.Serializable;

/**
 * The domain object behind one node of a report tree (catalogs, reports, filters). Like the tree's
 * own node it carries a facet name, an id and a leaf flag; the node name is also its description,
 * the text shown for a selected node. The selection flag follows the node's check box.
 */
public class BaseTreeNode implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String facetName;
	protected String id;
	protected String name;
	protected String description;
	protected Boolean isLeaf;
	protected boolean isSelected;

	/**
	 * isSelected must not be null, since it is kept as a boolean.
	 */
	public BaseTreeNode(String facetName, String nodeName, String id, Boolean isLeaf, Boolean isSelected) {
		this.facetName = facetName;
		this.name = nodeName;
		this.description = nodeName;
		this.id = id;
		this.isLeaf = isLeaf;
		this.isSelected = isSelected;
	}

	public String getFacetName() {
		return facetName;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Boolean getIsLeaf() {
		return isLeaf;
	}

	public void setIsLeaf(Boolean isLeaf) {
		this.isLeaf = isLeaf;
	}

	public boolean getIsSelected() {
		return isSelected;
	}

	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
}
