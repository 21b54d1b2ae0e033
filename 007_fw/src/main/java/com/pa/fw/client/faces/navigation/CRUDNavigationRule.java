/*
 * Pairs a backing bean name with a list page and a details page; NavigationRulesConfig.init maps
 * save, cancel and delete outcomes to the list page and addNew and getItemDetails to the details
 * page.
 */
package com.pa.fw.client.faces.navigation;

import com.pa.fw.web.utils.page.Page;

 public class CRUDNavigationRule  {


	private String backingBeanName;
		
	
	
	private Page detailsPage;
	private Page listPage;
	
	
	public String getBackingBeanName() {
		return backingBeanName;
	}
	public void setBackingBeanName(String backingBeanName) {
		this.backingBeanName = backingBeanName;
	}

	public Page getDetailsPage() {
		return detailsPage;
	}

	public void setDetailsPage(Page detailsPage) {
		this.detailsPage = detailsPage;
	}

	public Page getListPage() {
		return listPage;
	}
	
	public void setListPage(Page listPage) {
		this.listPage = listPage;
	}

	
	
	
	
	
}
