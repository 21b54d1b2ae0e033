/*
 * Tree node for a filter entry that adds a description and an optional parent id to BaseTreeNode;
 * the constructors that take an Integer id convert it to a string and delegate.
 */
package com.welrizo.esg.reporting.reporter.bb;

import com.welrizo.esg.reporting.reporter.presentation.BaseTreeNode;

public class FilterNode extends BaseTreeNode {

	private String nodeDescription;
	private String nodeParentId; 

	public FilterNode(String facetName, String nodeName, String id,
			Boolean isLeaf, Boolean isSelected, String nodeDescription) {
		super(facetName, nodeName, id, isLeaf, isSelected);
		this.nodeDescription = nodeDescription;
	}

	/**
	 * The id must not be null, since toString is called on it; with this form the parent id stays
	 * null.
	 */
	public FilterNode(String facetName, String nodeName, Integer id,
			Boolean isLeaf, Boolean isSelected, String nodeDescription) {
		this(facetName, nodeName, id.toString(), isLeaf, isSelected,
				nodeDescription);
	}

	/**
	 * Same as the six-argument form, but it also records the parent id.
	 */
	public FilterNode(String facetName, String nodeName, String id,
			Boolean isLeaf, Boolean isSelected, String nodeDescription, String nodeParentId) {
		super(facetName, nodeName, id, isLeaf, isSelected);
		this.nodeDescription = nodeDescription;
		this.nodeParentId = nodeParentId;
	}

	public FilterNode(String facetName, String nodeName, Integer id,
			Boolean isLeaf, Boolean isSelected, String nodeDescription, String nodeParentId) {
		this(facetName, nodeName, id.toString(), isLeaf, isSelected,
				nodeDescription,nodeParentId);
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
