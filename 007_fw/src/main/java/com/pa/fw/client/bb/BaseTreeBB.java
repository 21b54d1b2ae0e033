/*
 * Backing bean for a MyFaces tree2 tree. The tree model is built lazily from the subclass's
 * getTreeData. The model and the bound HtmlTree are both dropped whenever clean or cleanDataModel
 * runs, so the next read rebuilds them.
 */
package com.pa.fw.client.bb;

import com.pa.fw.common.i18n.Localizer;

import org.apache.myfaces.custom.tree2.HtmlTree;
import org.apache.myfaces.custom.tree2.TreeModel;
import org.apache.myfaces.custom.tree2.TreeModelBase;
import org.apache.myfaces.custom.tree2.TreeNode;

public abstract class BaseTreeBB<T> extends BaseCleanBB
{

    private TreeModel treeDataModel = null;
    private HtmlTree htmlTree = null;

    public abstract TreeNode getTreeData();

    protected String getRootFolderDescription() {
    	return Localizer.getMessage("site_management_main_page_title", "");
    }
    
    protected String getRootFolderType() {
    	return "rootNode";
    }
    
    @Override
	public void clean() {
		cleanTreeDataModel();
	}
    
    @Override
	public void cleanDataModel() {
		clean();
	}

    public void cleanTreeDataModel()
    {
        treeDataModel = null;
        htmlTree = null;
    }

    public TreeModel getTreeDataModel()
    {
        // The model is built only when none is held, so a model passed to setTreeDataModel is
        // returned as is, without the initial expand step.
        if (treeDataModel == null)
        {
            treeDataModel = new TreeModelBase(getTreeData());

            setTreeDataModelInitialExpandCollapseState(treeDataModel);
        }
        return treeDataModel;
    }

    public void setTreeDataModel(TreeModel treeDataModel)
    {
        this.treeDataModel = treeDataModel;
    }

    public HtmlTree getHtmlTree()
    {
        return htmlTree;
    }

    public void setHtmlTree(HtmlTree htmlTree)
    {
        this.htmlTree = htmlTree;
    }

    /**
     * Runs once for each newly built model; subclasses can override it to set a different initial
     * expand state.
     */
    public void setTreeDataModelInitialExpandCollapseState(TreeModel treeDataModel)
    {
    	// toggle the expanded state of the node with id "0:0"
    	treeDataModel.getTreeState().toggleExpanded("0:0");
    }
}
