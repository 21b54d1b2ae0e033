package com.pa.fw.client.util.tree;

import org.apache.myfaces.custom.tree2.TreeNodeBase;

/**
 * Helper class that represents a single TreeNode together with its domain object
 *
 */
public class TreeNodeWithDM<T> extends TreeNodeBase
{

    private static final long serialVersionUID = 7861372181190988686L;

    private T dm = null;
    
    /**
     * Not derived from the tree; null until setParent is called, and stays null for a root.
     */
    private TreeNodeWithDM<T> parent;
    
    /**
     * Separate from the base identifier and null unless setTreeNodeID is called.
     */
    private String treeNodeID;

	public TreeNodeWithDM()
	{
	}
	
    public TreeNodeWithDM(String type, String description, boolean leaf)
    {
        // Both the identifier and the domain object are null on this path.
        this(type, description,null,leaf);
    }

    public TreeNodeWithDM(String type, String description, String identifier, boolean leaf)
    { 
        this(type, description,identifier,leaf,null);
    }
    
    public TreeNodeWithDM(String type, String description, String identifier, boolean leaf, T dm)
    { 
    	super(type, description,identifier,leaf);
    	this.dm = dm;
    }

	/**
	 * @return the dm
	 */
	public T getDm()
	{
		return dm;
	}

	/**
	 * @param dm the dm to set
	 */
	public void setDm(T dm)
	{
		this.dm = dm;
	}
	
	/**
	 * 
	 * @return TreeNodeWithDM object found as the parent of this node, it would return NULL when this is the root node
	 */
	public TreeNodeWithDM<T> getParent() {
		return parent;
	}

	/**
	 * Set the TreeNodeWithDM that is the parent to this node
	 * 
	 * @param parent
	 */
	public void setParent(TreeNodeWithDM<T> parent) {
		this.parent = parent;
	}
	
	public void setTreeNodeID(String treeNodeID) {
		this.treeNodeID = treeNodeID;
	}
	
	/**
	 * 
	 * @return treeNodeID if provided in the tree construction logic
	 */
	public String getTreeNodeID() {
		return treeNodeID;
	}

}
