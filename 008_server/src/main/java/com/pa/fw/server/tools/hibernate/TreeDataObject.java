/*
 * Holds what a results-tree node stands for: the object, its kind and, when set, a property name,
 * map key text or link target; the tree renderer reads objectType to pick icon and font.
 */
package com.pa.fw.server.tools.hibernate;

import javax.swing.tree.DefaultMutableTreeNode;

public class TreeDataObject {

	public enum ObjectType {
		COLLECTION, PROPERTY, BEAN, MAP, MAP_ENTRY, LINK, ARRAY;

		/**
		 * True only for ARRAY, MAP and COLLECTION, which share one container icon in the renderer.
		 */
		public boolean isContainer() {
			return this == ObjectType.ARRAY || this == ObjectType.MAP || this == ObjectType.COLLECTION;
		}
	}

	public ObjectType objectType;
	public Object object;
	public DefaultMutableTreeNode linkTarget;
	public String propertyName;
	public String mapEntryName;

	public TreeDataObject(Object object, ObjectType objectType) {
		this.objectType = objectType;
		this.object = object;
	}

	/**
	 * Used for repeat visits: linkTarget is the node where the same object was first expanded.
	 */
	public TreeDataObject(Object object, DefaultMutableTreeNode linkTarget) {
		this.objectType = ObjectType.LINK;
		this.object = object;
		this.linkTarget = linkTarget;
	}

	public TreeDataObject(Object object, ObjectType objectType, String propertyName) {
		this.object = object;
		this.objectType = objectType;
		this.propertyName = propertyName;
	}

	public TreeDataObject(Object object, ObjectType objectType, String propertyName, String mapEntryName) {
		this.object = object;
		this.objectType = objectType;
		this.propertyName = propertyName;
		this.mapEntryName = mapEntryName;
	}
}
