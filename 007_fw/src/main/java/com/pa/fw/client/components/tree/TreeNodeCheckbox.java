/*
 * Tree node for the MyFaces tree2 component. Besides the type, description, identifier and leaf
 * flag it hands to TreeNodeBase, it carries two extra strings for the node's parent element and
 * parent id, which can be read and replaced after construction.
 */
package com.pa.fw.client.components.tree;

import org.apache.myfaces.custom.tree2.TreeNodeBase;

public class TreeNodeCheckbox extends TreeNodeBase {

	private static final long serialVersionUID = 1L;
	private String parentId;
	private String parentElement;
	
	public TreeNodeCheckbox(String type, String description, String identifier,
			boolean leaf, String parentElement, String parentId) {
		
		this.parentElement = parentElement;
		this.parentId = parentId;
		super.setType(type);
		super.setDescription(description);
		super.setIdentifier(identifier);
		super.setLeaf(leaf);
	
	}

	public String getParentElement() {
		return parentElement;
	}

	public void setParentElement(String parentElement) {
		this.parentElement = parentElement;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
}
