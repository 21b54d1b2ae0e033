/*
 * Builds a per-user copy of the global menu tree that keeps only the items the user may see.
 * getMenu copies the root menu, then addMenuItems walks each level and filters items by module
 * permission, by feature subscription, by the session build version and, in Azure mode, by
 * configured id lists, recursing into each kept item. Items whose module is undefined are kept
 * only if some descendant qualifies. addDrillDownPages then copies the permitted page references
 * into the new config, and updateQueueElementRef rebuilds the whole menu for the logged-in user
 * and stores it in the session context bean. globalMenuConfig must be injected before getMenu
 * runs, while null version maps or a null subscription manager simply skip their checks.
 */
package com.welrizo.esg.ovridePa;

import com.pa.fw.client.faces.navigation.NavigationRulesConfig;
import com.pa.fw.client.permissionService.PermissionService;
import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.cdc.dm.CodeDecode;
import com.pa.fw.common.spring.BeanFactoryExporter;
import com.pa.fw.common.subscription.FeatureSubscriptionStatus;
import com.pa.fw.common.subscription.FeaturesSubscriptionManager;
import com.pa.fw.web.utils.WebUtils;
import com.pa.fw.web.utils.page.DisplayableElement;
import com.pa.fw.web.utils.page.Menu;
import com.pa.fw.web.utils.page.MenuItem;
import com.pa.fw.web.utils.page.MenusConfig;
import com.pa.fw.web.utils.page.MenusManager;
import com.pa.fw.web.utils.page.Page;
import com.pa.util.subscription.SubscriptionStatusType;
import com.pa.util.values.StringUtils;
import com.welrizo.esg.client.base.bb.BBSessionContextEsg;
import com.welrizo.esg.client.login.bb.BBCheckRolePermission;
import com.welrizo.esg.client.policy.queue.presentation.QueuePL;
import com.welrizo.esg.client.setting.system.presentation.UpdateSettingPL;
import com.welrizo.esg.common.factory.PropertiesFactory;
import com.welrizo.esg.common.policy.queue.dto.QueueDTO;
import com.welrizo.esg.common.setting.system.dto.SubscriptionDTO;
import com.welrizo.esg.utils.MultipleVersionUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class MenusManagerEsg extends MenusManager {

	/**
	 * Logs under BBCheckRolePermission's category rather than this class's; the separate logger
	 * field below uses this class.
	 */
	public static final Logger log = Logger.getLogger(BBCheckRolePermission.class);

	/**
	 * Optional: while it is null, isFeatureGranted treats every feature as granted.
	 */
	private FeaturesSubscriptionManager featuresSubscriptionManager;

	private MenusConfig globalMenuConfig;
	
	/**
	 * Keyed by version string; the values of each inner map are page ids that stay visible only
	 * while MultipleVersionUtil.compareVersion(sessionVersion, key) returns true.
	 */
	private HashMap<String,Map<String,String>> versionControlListDisplay;
	
	private Page generalQueueListMessagesPage;
	
	private QueuePL<QueueDTO> queuePL;
	

	private String listMessagesNavKey;

	private String displayMessageNavkey;

	private String listMessagesNavKeyGotoPage;

	private NavigationRulesConfig navigationRules;
	
	private UpdateSettingPL  updateSettingPL;

	public UpdateSettingPL getUpdateSettingPL() {
		return updateSettingPL;
	}

	public void setUpdateSettingPL(UpdateSettingPL updateSettingPL) {
		this.updateSettingPL = updateSettingPL;
	}

	public NavigationRulesConfig getNavigationRules() {
		return navigationRules;
	}

	public void setNavigationRules(NavigationRulesConfig navigationRules) {
		this.navigationRules = navigationRules;
	}

	public HashMap<String, Map<String, String>> getVersionControlListDisplay() {
		return versionControlListDisplay;
	}

	public void setVersionControlListDisplay(
			HashMap<String, Map<String, String>> versionControlListDisplay) {
		this.versionControlListDisplay = versionControlListDisplay;
	}

	private Menu globalMenuAll = null;

	public static Logger logger= Logger.getLogger(MenusManagerEsg.class);

	@Override
	public MenusConfig getGlobalMenuConfig() {
		return globalMenuConfig;
	}

	public void setGlobalMenuConfig(MenusConfig globalMenuConfig) {
		this.globalMenuConfig = globalMenuConfig;
	}


	/**
	 * Shared sentinel that marks menus and pages with no module; it is created on the first call
	 * to getUndefinedModule.
	 */
	private static CodeDecode undefinedModule ;

	public static CodeDecode getUndefinedModule() {
		// Created on first call and reused afterwards; only its key is set.
		if (undefinedModule==null) {
			CodeDecode cdc = new CodeDecode();
			cdc.setKey("DSS_MODULES_UNDEFINED"); // UNDEFINED
			undefinedModule = cdc;
		}
		return undefinedModule;
	}

	/**
	 * Get the Customized menu tree for a user
	 * @param admin Admin
	 * @return  the customized menu configuration
	 * @see com.pa.fw.client.permissionService.PermissionService#isElementDisplayed
	 */
	@Override
	public MenusConfig getMenu(Admin admin) {
		// Throws a NullPointerException if globalMenuConfig was never injected.
		Map<String, Menu> globalRootMenuMap = globalMenuConfig.getMenues();
		Map<String, DisplayableElement> globalDisplayableElementReferences = globalMenuConfig.getElementReference();

		Menu globalRootMenu = globalRootMenuMap.get("rootMenu");
		// The user root starts as a copy of the global root, and addMenuItems then adds only the
		// permitted children, starting at level 1.
		Menu userSpecificRootMenu = new Menu(globalRootMenu);

		addMenuItems(globalRootMenu, userSpecificRootMenu, admin, 1);
		MenusConfig userMenuConfig = new MenusConfig(userSpecificRootMenu);

		// Drill-down pages are added after the tree is built, into the element references of the
		// new config.
		addDrillDownPages(userMenuConfig, globalDisplayableElementReferences, admin);
		return userMenuConfig;
	}

	/**
	 * Check if the Menu item can be displayed 
	 * @param menuItem
	 * @param admin
	 * @return
	 */
	private boolean isMenuItemOfMenuCanBeDisplayed(MenuItem menuItem, Admin admin) {

		// An undefined-module item with no children is always shown. Otherwise at least one child
		// is needed. Each child's own permission is tested, and for an undefined module
		// each child is tested recursively. No children plus a defined module gives false.
		CodeDecode moduleId = getModuleId(menuItem);
		if (moduleId.equals(getUndefinedModule()) && menuItem.getMenuItems().isEmpty()) {
			return true;
		}
		for (MenuItem subItem : menuItem.getMenuItems()) {
			// getModuleId falls back to the child's page module when the child itself carries the
			// undefined module.
			if (PermissionService.isElementDisplayed(admin, getModuleId(subItem)))
				return true;
			if (moduleId.equals(getUndefinedModule())) {
				boolean isSubItemCanBeDisplayed = isMenuItemOfMenuCanBeDisplayed(subItem,admin);
				if (isSubItemCanBeDisplayed)
					return true;
			}
		}
		return false;
	}

	/**
	 * Recursively copies the permitted children of globalMenu into userMenu; level grows by one
	 * per depth and is passed down with each call.
	 */
	private void addMenuItems(Menu globalMenu, Menu userMenu, Admin admin, int level) {
		List<MenuItem> globalSubMenus = globalMenu.getMenuItems();
		for (MenuItem globalSubMenu : globalSubMenus) {
			MenuItem userSubMenu = globalSubMenu.cloneMenu();
			boolean isElementDisplayed;
			CodeDecode moduleId = getModuleId(globalSubMenu);
			// An item with no module of its own, directly or through its page, is kept if any
			// descendant passes the test in isMenuItemOfMenuCanBeDisplayed.
			if (moduleId.equals(getUndefinedModule())) {
				isElementDisplayed = isMenuItemOfMenuCanBeDisplayed(globalSubMenu,admin);
			} 
			else
				isElementDisplayed = PermissionService.isElementDisplayed(admin, moduleId);
			if (isElementDisplayed) { //the menu item can be displayed only if its feature is granted.
				isElementDisplayed = isFeatureGranted(globalSubMenu);
			}

			// add version control for module
			Page page = globalSubMenu.getPage();
			// Items without a page skip the version check.
			if(isElementDisplayed == true && null != page){
			    isElementDisplayed = this.renderedByVersion(page.getId());
			}
			
			if (isElementDisplayed) {	
				// A new SubscriptionDTO is created here only to read the appliance mode.
				SubscriptionDTO subDto = new SubscriptionDTO();
				
				// In Azure mode an item that passed every check so far is still dropped, with its
				// whole subtree, unless isAzureMenu accepts its id; outside Azure mode the same
				// steps run without that test.
				if(subDto.isAzureMode()){
					log.info("current appliance mode is azure mode!");
					if(isAzureMenu(userSubMenu)){
						// Children are added depth first, then this item gets its page and dynamic
						// items, and only then is it attached to its parent.
						addMenuItems(globalSubMenu, userSubMenu, admin,level + 1);
						Page tmpPage = globalSubMenu.getPage();
						userSubMenu.setPage(tmpPage);
						userSubMenu.addDynamicMenuItems(admin);
						userMenu.getMenuItems().add(userSubMenu);
					}
				}else{
					addMenuItems(globalSubMenu, userSubMenu, admin,level + 1);
					Page tmpPage = globalSubMenu.getPage();
					userSubMenu.setPage(tmpPage);
					userSubMenu.addDynamicMenuItems(admin);
					userMenu.getMenuItems().add(userSubMenu);
				}
				
			}
		}
	}
	
	
	/**
	 * Matching compares the id with each entry of the comma lists exactly, so an id that is only
	 * a substring of a listed entry does not match. For example, "mainSideTab" does not match
	 * "mainSideTabMenuItem". A missing key only logs, and any exception yields false.
	 */
	private boolean isAzureMenu(MenuItem menuItem) {
		// The two configured lists are checked first and the two fixed root ids last; a null list
		// logs a warning and is skipped instead of failing.
		try {
			Map<String, String> azureEditableMenusMap = PropertiesFactory.getAzureEditableMenus();
			String azureEditableParentMenus = azureEditableMenusMap.get("azure_editable_parent_menu_item");
			String azureEditableChildMenus = azureEditableMenusMap.get("azure_editable_child_menu_item");
			// Fixed top-level ids accepted in Azure mode whatever the configuration says.
			String rootMenus = "mainSideTabMenuItem,settingsSideTabMenuItem";
			
			if(null != azureEditableParentMenus){
				if(isIdListed(azureEditableParentMenus, menuItem.getId())){
					return true;
				}
			}else{
				logger.warn("Azure parentMenu is empty, please check key: azure_editable_parent_menu_item at configFile: azure_editable_menus.properties");
			}
			
			if(null != azureEditableChildMenus){
				if(isIdListed(azureEditableChildMenus, menuItem.getId())){
					return true;
				}
			}else{
				logger.warn("Azure childMenu is empty, please check key: azure_editable_child_menu_item at configFile: azure_editable_menus.properties");
			}
			
			if(isIdListed(rootMenus, menuItem.getId())){
				log.info("current menuItem " + menuItem.getId() + " should be shown at azure platform!");
				return true;
			}
			return false;
		} catch (Exception e) {
			 logger.error(e.getMessage(), e);
		}
		return false;
	}

	/**
	 * Splits on commas and trims each entry, so the list "a, b" matches the id "b". A null id
	 * never matches, because equals(null) is false.
	 */
	private static boolean isIdListed(String list, String id) {
		for (String entry : list.split(",")) {
			if (entry.trim().equals(id)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Grants by default: with no manager, no subscription or no feature key the item is shown.
	 * Only a NOT_GRANTED status hides it, so any other status counts as granted.
	 */
	private boolean isFeatureGranted(MenuItem globalSubMenu) {
		if (featuresSubscriptionManager == null) {
			return true;
		}
		if (!featuresSubscriptionManager.hasSubscription()) {
			return true;
		}
		if (StringUtils.hasValue(globalSubMenu.getFeatureKey())) {
			// Dereferences the returned status, so the manager must return a non-null status for
			// any key that has a value.
			FeatureSubscriptionStatus subscriptionStatus = featuresSubscriptionManager.getFeatureSubscriptionStatus(globalSubMenu.getFeatureKey());
			if (subscriptionStatus.getSubscriptionStatus() == SubscriptionStatusType.NOT_GRANTED) {
				return false;
			} else { 
				return true;
			}
		} else {
			return true;
		}
	}

	/**
	 * Resolves an item's effective module: its own, or its page's module when its own is the
	 * undefined sentinel and it has a page. Plain Menu objects keep their own id, and the result
	 * can still be the sentinel if the page has no module either.
	 */
	private CodeDecode getModuleId(Menu menu) {
		CodeDecode moduleId = menu.getModuleId();
		if ( moduleId.equals(getUndefinedModule()) && (menu instanceof MenuItem) ) {
			Page page = ((MenuItem)menu).getPage();
			if (page!=null) {
				moduleId = page.getModuleId();
			}
		}
		return moduleId;
	}

	/**
	 * Copies each global element that is a Page and whose module is undefined or permitted for the
	 * admin into the user's reference map under the same key. Elements that are not Page instances
	 * are never copied.
	 */
	private void addDrillDownPages(MenusConfig userMenuConfig, Map<String, DisplayableElement> globalDisplayableElementReferences, Admin admin) {
		Map<String, DisplayableElement> userDisplayableElementReferences = userMenuConfig.getElementReference();
		Iterator<String> globalElements = globalDisplayableElementReferences.keySet().iterator();
		while (globalElements.hasNext()) {
			String globalElementKey = globalElements.next();
			DisplayableElement globalElement = globalDisplayableElementReferences.get(globalElementKey);
			if (globalElement instanceof Page && (globalElement.getModuleId().equals(getUndefinedModule()) || PermissionService.isElementDisplayed(admin, globalElement.getModuleId()))) {
				userDisplayableElementReferences.put(globalElementKey, globalElement);
			}
		}

	}

	public void setFeaturesSubscriptionManager(FeaturesSubscriptionManager featuresSubscriptionManager) {
		this.featuresSubscriptionManager = featuresSubscriptionManager;
	}
	
	/**
	 * Must run within a web request, since it reads "buildVersion" from the current session; when
	 * that attribute is absent every page passes. The removed map is checked first and the display
	 * map second, and the first rule that fires returns false. Example: if pageId is a value under
	 * key "2.0" in the removed map and compareVersion(deviceVersion, "2.0") returns true, the
	 * result is false and the display map is not consulted. A page listed in neither map returns
	 * true.
	 */
	private boolean renderedByVersion(String pageId){
		boolean result = true;
		String deviceVersion = (String)WebUtils.getCurrentRequest().getSession().getAttribute("buildVersion");
		if(versionControlListRemoved!= null && deviceVersion != null){
		        //用户当前版本不能显示的module
		        Set<String> versions = versionControlListRemoved.keySet();
		        Iterator iter = versions.iterator();
		        while(iter.hasNext()){
		              String version = (String)iter.next();
		              logger.info("version = " + version + pageId);
		              Map<String,String> versionControlList = versionControlListRemoved.get(version);
		              
		              // containsValue matches page ids among the values of the inner map, so its
		              // keys play no part in the match.
		              if( versionControlList.containsValue(pageId)){
		            	  logger.info("pageId = " + pageId + " matched");
		            	  if(MultipleVersionUtil.compareVersion(deviceVersion, version)){
		            		  logger.info(pageId + " not displayed");
		            		  result = false;
		            		  return result;
		            	  } 
		              } 
		         }
		
			}
		if(versionControlListDisplay!= null && deviceVersion != null){
			        //用户当前版本能显示的module
			Set<String> versions = versionControlListDisplay.keySet();
			Iterator iter = versions.iterator();
			while(iter.hasNext()){
			      String version = (String) iter.next();
			      logger.info("version = " + version + pageId);
			      Map<String,String> versionControlList = versionControlListDisplay.get(version);
			      if( versionControlList.containsValue(pageId)){
			            logger.info("pageId = " + pageId + " matched");
			            // The test is the reverse of the removed-map check: a listed page is
			            // hidden when compareVersion returns false.
			            if(! MultipleVersionUtil.compareVersion(deviceVersion, version)){
			                  logger.info(pageId + " not displayed");
			                  result = false;
			                  return result;
			            }
			      }
				}
			}
		return result;
	}

	/**
	 * Keyed by version string; the page ids in the values are hidden while
	 * compareVersion(sessionVersion, key) returns true.
	 */
	private HashMap<String,Map<String,String>> versionControlListRemoved;
	
	public void setVersionControlListRemoved(
			HashMap<String, Map<String, String>> versionControlListRemoved) {
		this.versionControlListRemoved = versionControlListRemoved;
	}

	public HashMap<String, Map<String, String>> getVersionControlListRemoved() {
		return versionControlListRemoved;
	}
	
	public void setGeneralQueueListMessagesPage(Page generalQueueListMessagesPage) {
		this.generalQueueListMessagesPage = generalQueueListMessagesPage;
	}
	
	public Page getGeneralQueueListMessagesPage() {
		return this.generalQueueListMessagesPage;
	}
	
	
	/**
	 * Update session by new menu items
	 * @param queueName String
	 * @param isRemove boolean
	 */
	public void updateQueueElementRef(String queueName, boolean isRemove) {
		// Looks up the session context bean by name, rebuilds the full menu through getMenu for
		// its login user, and replaces the stored menu config with the result.
		BBSessionContextEsg bbSessionContextEsg = BeanFactoryExporter.getBean(BBSessionContextEsg.getBeanName(),BBSessionContextEsg.class);
		
		bbSessionContextEsg.setUserMenusConfig(getMenu(bbSessionContextEsg.getLoginUser()));
	}
	
	public void setQueuePL(QueuePL<QueueDTO> queuePL) {
		this.queuePL = queuePL;
	}
	
	public QueuePL<QueueDTO> getQueuePL() {
		return this.queuePL;
	}


	public void setListMessagesNavKey(String listMessagesNavKey) {
		this.listMessagesNavKey = listMessagesNavKey;
	}

	public String getListMessagesNavKey() {
		return listMessagesNavKey;
	}
	
	public void setListMessagesNavKeyGotoPage(String listMessagesNavKeyGotoPage) {
		this.listMessagesNavKeyGotoPage = listMessagesNavKeyGotoPage;
	}

	public String getListMessagesNavKeyGotoPage() {
		return listMessagesNavKeyGotoPage;
	}

	public String getDisplayMessageNavkey() {
		return displayMessageNavkey;
	}

	public void setDisplayMessageNavkey(String displayMessageNavkey) {
		this.displayMessageNavkey = displayMessageNavkey;
	}

}
