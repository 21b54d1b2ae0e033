/*
 * Callback that a lazy tree node uses to fetch its children and reach its HtmlTree.
 */
package com.pa.fw.client.util.tree;

import java.util.List;

import org.apache.myfaces.custom.tree2.HtmlTree;
import org.apache.myfaces.custom.tree2.TreeNode;

public interface ILazyLodingTreeDataSupport
{
	public List<TreeNode> getLazyLoadingTreeNodeChildren(TreeNode treeNode);
	
	public HtmlTree getHtmlTree();
}
