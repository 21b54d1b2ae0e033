/*
 * A JTree that labels each node from its TreeDataObject user object, choosing the label format by
 * objectType. Nodes holding any other user object fall back to the node's own toString.
 */
package com.pa.fw.server.tools.hibernate;

import java.util.Collection;
import java.util.Map;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import com.pa.fw.server.tools.hibernate.TreeDataObject.ObjectType;

	public class JpaConsoleTree extends JTree {
		
		private static final long serialVersionUID = -1104923835141644308L;

		public String convertValueToText(
					Object value, 
					boolean selected, 
					boolean expanded, 
					boolean leaf, 
					int row, 
					boolean hasFocus) {
			
			// Every node value is cast to DefaultMutableTreeNode before its user object is read.
			Object userObj = ((DefaultMutableTreeNode)value).getUserObject();
			
			if (userObj instanceof TreeDataObject){
				
				TreeDataObject tdo = (TreeDataObject)userObj;
				
				if (tdo.objectType == ObjectType.BEAN){
					// Beans show only their fully qualified class name.
					return tdo.object.getClass().getName();
				
				}else if(tdo.objectType == ObjectType.PROPERTY){
					return tdo.propertyName + ": " + tdo.object;				

				} else if (tdo.objectType == ObjectType.COLLECTION) {
					Collection <?> c = (Collection <?>)tdo.object;
					// For example, a three-element ArrayList named orders reads "orders
					// (collection, size: 3, type: ArrayList)".
					return tdo.propertyName + " (collection, size: " + c.size() + ", type: " 
							+ c.getClass().getSimpleName() + ')';				

				}else if (tdo.objectType == ObjectType.ARRAY) {
					Object[] c = (Object[])tdo.object;
					// getComponentType returns a Class, so a String[2] named tags reads "tags
					// (Array, size: 2, type: class java.lang.String)".
					return tdo.propertyName + " (Array, size: " + c.length + ", type: " 
							+ c.getClass().getComponentType() + ')';				

				}else if (tdo.objectType == ObjectType.MAP) {
					Map <?,?> c = (Map <?,?>)tdo.object;
					return tdo.propertyName + " (map, size: " + c.size() + ", type: " 
							+ c.getClass().getSimpleName() + ')';				

				}else if (tdo.objectType == ObjectType.MAP_ENTRY) {
					// Map entries show the value's class name and the key text held in
					// mapEntryName.
					return tdo.object.getClass().getName() 
						+ " (map key: " + tdo.mapEntryName + " )";				

				}else if (tdo.objectType == ObjectType.LINK) {
					return tdo.object.toString() + " (linked)";				

				}else{
					return tdo.object.toString();
				}
			}else{
				return value.toString();
			}
		}
	}
