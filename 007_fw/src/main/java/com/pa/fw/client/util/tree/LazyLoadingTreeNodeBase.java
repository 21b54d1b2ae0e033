/*
 * Tree2 node that waits to load its children until the tree first asks for them, then fetches them
 * once through the support bean and caches the list. The leaf flag starts from the constructor
 * value. After loading, it is replaced by whether the fetched list is empty. isLeaf, getChildCount
 * and getChildren all lead into getLazyLoadingTreeNodeChildren. When the tree's current node is
 * expanded but turns out to have no children, that method toggles the node's expansion in the tree
 * state and saves the tree state.
 */
package com.pa.fw.client.util.tree;

import java.util.List;

import javax.faces.context.FacesContext;

import org.apache.myfaces.custom.tree2.TreeNode;
import org.apache.myfaces.custom.tree2.TreeNodeBase;

public class LazyLoadingTreeNodeBase extends TreeNodeBase
{
    private static final long serialVersionUID = 508642942810002407L;

	protected ILazyLodingTreeDataSupport lazyLoandingBean = null;
	
	/**
	 * null means not fetched yet; an empty list means fetched with no children.
	 */
	protected List<TreeNode> lazyLoadingChildren = null;
	
	/**
	 * Kept apart from the superclass's own leaf state; isLeaf answers from this copy.
	 */
	protected boolean leaf = true;
		
    public LazyLoadingTreeNodeBase(ILazyLodingTreeDataSupport treeSupport, String type, String description, boolean leaf)
    {
        super(type, description,null,leaf);
        this.lazyLoandingBean = treeSupport;
        this.leaf = leaf;
    }
	
    public LazyLoadingTreeNodeBase(ILazyLodingTreeDataSupport treeSupport, String type, String description, String identifier, boolean leaf)
    {
        super(type, description,identifier,leaf);
        this.lazyLoandingBean = treeSupport;
        this.leaf = leaf;
    }

	/* (non-Javadoc)
	 * @see org.apache.myfaces.custom.tree2.TreeNodeBase#isLeaf()
	 */
	@Override
	public boolean isLeaf()
	{
		// Children are fetched here only while the tree reports its current node as expanded, so a
		// collapsed node keeps its constructor leaf value.
		if (lazyLoandingBean.getHtmlTree().isNodeExpanded())
		{
			if (lazyLoadingChildren == null) 
			{
				getLazyLoadingTreeNodeChildren();
			}
			else if (lazyLoandingBean.getHtmlTree().isNodeExpanded() && leaf) // an expanded leaf gets its expansion state toggled
			{
				lazyLoandingBean.getHtmlTree().getDataModel().getTreeState().toggleExpanded(lazyLoandingBean.getHtmlTree().getNodeId());
				lazyLoandingBean.getHtmlTree().saveState(FacesContext.getCurrentInstance());
			}
			
		}
		// Example: built with leaf=false and not loaded yet, this returns false, so the node shows
		// as expandable; after an empty list is loaded, leaf becomes true and it returns true.
		return this.leaf ? true : (lazyLoadingChildren != null && lazyLoadingChildren.size() == 0 );
	}
	
	/* (non-Javadoc)
	 * @see org.apache.myfaces.custom.tree2.TreeNodeBase#getChildCount()
	 */
	@Override
	public int getChildCount()
	{
		List<TreeNode> children = getLazyLoadingTreeNodeChildren();
		return children == null ? 0 : children.size();
	}

	/* (non-Javadoc)
	 * @see org.apache.myfaces.custom.tree2.TreeNodeBase#getChildren()
	 */
	public List getChildren()
	{
		return getLazyLoadingTreeNodeChildren();
	}
	
	public List<TreeNode> getLazyLoadingTreeNodeChildren()
	{
		if ("55".equals(this.getIdentifier())) {
			System.out.println("");
		}
		if (lazyLoadingChildren == null) 
        {

            // If the support bean returns null, the field stays null and the next call fetches
            // again.
            lazyLoadingChildren = lazyLoandingBean.getLazyLoadingTreeNodeChildren(this);

            // From here on the leaf flag reflects the real children, not the constructor argument.
            leaf = lazyLoadingChildren == null || lazyLoadingChildren.size() == 0;
            
            if (lazyLoandingBean.getHtmlTree().isNodeExpanded() && leaf) // an expanded leaf gets its expansion state toggled
            {
            	lazyLoandingBean.getHtmlTree().getDataModel().getTreeState().toggleExpanded(lazyLoandingBean.getHtmlTree().getNodeId());
            }
            
            // The tree state is saved after every fetch, whether or not a toggle happened.
            lazyLoandingBean.getHtmlTree().saveState(FacesContext.getCurrentInstance());
        }
		return lazyLoadingChildren;
	}
}
