/*
 * Tree node for a catalog entry that adds a description, a favorite flag and an optional parent id
 * to BaseTreeNode. The constructors that take an Integer id convert it with toString and delegate,
 * so both forms store the same string id.
 */
package com.welrizo.esg.reporting.reporter.bb;

import com.welrizo.esg.reporting.reporter.presentation.BaseTreeNode;

public class CatalogNode extends BaseTreeNode{
	
	private String nodeDescription;
	private String nodeShortDescription; 
	/**
	 * Starts false, so a node is not a favorite until the setter is called.
	 */
	private Boolean favorite = false;
	private String nodeParentId; 
	
	public CatalogNode (String facetName, String nodeName, String id, Boolean isLeaf, Boolean isSelected, String nodeDescription, String nodeShortDescription) {
		super(facetName, nodeName, id, isLeaf, isSelected);
		this.nodeDescription = nodeDescription;
		this.nodeShortDescription = nodeShortDescription;
	}

	/**
	 * The Integer id must not be null, since toString is called on it.
	 */
	public CatalogNode (String facetName, String nodeName, Integer id, Boolean isLeaf, Boolean isSelected, String nodeDescription, String nodeShortDescription) {
		this(facetName, nodeName, id.toString(), isLeaf, isSelected, nodeDescription, nodeShortDescription);
	}

	/**
	 * Only this constructor, its Integer twin and the setter set the parent id; otherwise it stays
	 * null.
	 */
	public CatalogNode (String facetName, String nodeName, String id, Boolean isLeaf, Boolean isSelected, String nodeDescription, String nodeShortDescription, String nodeParentId) {
		super(facetName, nodeName, id, isLeaf, isSelected);
		this.nodeDescription = nodeDescription;
		this.nodeShortDescription = nodeShortDescription;
		this.nodeParentId = nodeParentId;
	}

	public CatalogNode (String facetName, String nodeName, Integer id, Boolean isLeaf, Boolean isSelected, String nodeDescription, String nodeShortDescription, String nodeParentId) {
		this(facetName, nodeName, id.toString(), isLeaf, isSelected, nodeDescription, nodeShortDescription, nodeParentId);
	}
	
	public Boolean getFavorite() {
		return favorite;
	}

	public void setFavorite(Boolean favorite) {
		this.favorite = favorite;
	}
	
	// first 15 characters of the description
	public String getNodeShortDescription() {
		// Derived from nodeDescription, not from the stored short description: for example
		// "Quarterly email summary" gives "Quarterly email", and a text of 15 characters or fewer
		// is returned whole.
		return nodeDescription.substring(0, Math.min(15, nodeDescription.length()));
	}

	public void setNodeShortDescription(String nodeShortDescription) {
		this.nodeShortDescription = nodeShortDescription;
	}

	public String getNodeDescription() {
		return nodeDescription;
	}
	
	public void setNodeDescription(String nodeDescription) {
		this.nodeDescription = nodeDescription;
	}
	
	public String getNodeParentId() {
		return nodeParentId;
	}

	public void setNodeParentId(String nodeParentId) {
		this.nodeParentId = nodeParentId;
	}
}
