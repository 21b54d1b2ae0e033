/*
 * Backing bean for the edit-report wizard that lazily builds the tab list shown on the page. On
 * first use, getTabPaneElements creates two include tabs, users/groups and then categories/risk
 * classes, and keeps them until clean(queue, view) drops the list for a view other than the self
 * or same-module views.
 */
package com.welrizo.esg.reporting.reporter.bb;

import com.pa.fw.client.bb.BaseBB;
import com.pa.fw.client.cleanup.Cleanable;
import com.pa.fw.client.cleanup.annotations.ViewMapping;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.pa.fw.client.displayableelements.controls.Tab;
import com.pa.fw.client.displayableelements.controls.TabList;
import com.pa.fw.client.displayableelements.controls.TabType;
import com.pa.fw.common.cdc.dm.CodeDecode;
import com.pa.fw.web.utils.page.MenusManager;

import java.util.Set;

@ViewMappings({
	@ViewMapping(view = "/pages/reporter/edit_report_wizard.jsp", name = "CLEANABLE_VIEW_SELF"),
	@ViewMapping(view = "/pages/menus/verticalMenuRight.jsp", name = "CLEANABLE_VIEW_SELF"),
	@ViewMapping(view = "/pages/menus/toolboxPopup.jsp", name = "CLEANABLE_VIEW_SELF"),
	@ViewMapping(view = "/pages/reporter/usersGroupsTab.jsp", name = "CLEANABLE_VIEW_SELF"),
	@ViewMapping(view = "/pages/reporter/categoriesRiskClassesTab.jsp", name = "CLEANABLE_VIEW_SELF")
})
public class BBTestEditWizard extends
        BaseBB implements Cleanable
{
	// Null until first read and again after clean; the next call to the getter rebuilds it.
	private TabList tabPaneElements = null;
    
    public TabList getTabPaneElements()
    {
        if (tabPaneElements == null)
        {
            tabPaneElements = new TabList();
            // Both tabs are given the undefined module instead of a real module.
            CodeDecode ignoreModuleId = MenusManager.getUndefinedModule();
            Tab tab = null;
            
           tab = new Tab(
                    "usersGroupsTab", 
                    "editReportPage",
                    "Users/Groups", 
                    ignoreModuleId, 
                    "usersGroupsTab", 
                    TabType.INCLUDE, 
                    null,
                    null);
            tabPaneElements.add(tab);
		  	// The first tab becomes selected while the new list has no selection, so users/groups
		  	// opens first; the second check applies only if nothing is selected at that point.
		  	if (tabPaneElements.getSelectedItem() == null)
		  	{
		  		tabPaneElements.setSelectedItem(tab);
		  	}
            
            tab = new Tab(
                    "categoriesRiskClassesTab", 
                    "editReportPage",
                    "Categories/RiskClasses", 
                    ignoreModuleId, 
                    "categoriesRiskClassesTab", 
                    TabType.INCLUDE, 
                    null,
                    null);
            tabPaneElements.add(tab);
		  	if (tabPaneElements.getSelectedItem() == null)
		  	{
		  		tabPaneElements.setSelectedItem(tab);
		  	}
        }
        return tabPaneElements;
    }

    public void setTabPaneElements(TabList tabPaneElements)
    {
        this.tabPaneElements = tabPaneElements;
    }
	
    // A null view and the self or same-module views keep the tabs, while any other view drops them
    // so they are rebuilt on the next read; the queue is not used here.
    public void clean(Set<Cleanable> queue, String view)
    {
    	if ((view != null) 
        		&& 
        		(!view.equals("CLEANABLE_VIEW_SELF")) 
        	&&
        		(!view.equals("CLEANABLE_VIEW_SAME_MODULE")))
    	{
    		tabPaneElements = null;
    	}
    }   
}
