/*
 * Backs the phishing block page settings view by keeping a cached list of block page DTOs loaded
 * through BlockPagePL. getPhishingPageItemList is the loader: it fills the cache on first use or
 * when the request's pageId asks for a reload, and it puts a "default" page first, creating and
 * saving one if none exists. The delete and copy actions work on the entries whose selected flag
 * is set and write through BlockPagePL. They then push the settings with
 * BBHybrid.saveUrlSandboxingPhishingSettings and null the cache so the next read reloads it. clean
 * drops all cached state.
 */
package com.welrizo.esg.client.hybrid.bb;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.cleanup.annotations.ViewMapping;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.pa.fw.client.faces.FacesMessageUtil;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.i18n.Localizer;
import com.welrizo.esg.client.base.bb.BBPage;
import com.welrizo.esg.client.phishing.blockpage.presentation.BlockPagePL;
import com.welrizo.esg.client.policy.bb.BBEditPhishing;
import com.welrizo.esg.common.hybrid.dto.HybridUrlSandboxingPhishingBlockPageDTO;
import com.welrizo.esg.utils.WebMailUtil;
import com.welrizo.reporting.datasource.DataSourceManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.faces.application.FacesMessage;
import javax.faces.event.ActionEvent;
import javax.faces.model.SelectItem;

@ViewMappings(@ViewMapping(view = "/pages/setting/system/urlSandboxingPhishing.jsp", name = "CLEANABLE_VIEW_SELF"))
public class BBPhishingBlockPage extends BBPage<HybridUrlSandboxingPhishingBlockPageDTO> implements Serializable {

	private static final long serialVersionUID = 1L;

	public BlockPagePL getBlockPagePL() {
		return blockPagePL;
	}

	public void setBlockPagePL(BlockPagePL blockPagePL) {
		this.blockPagePL = blockPagePL;
	}

	public BBPhishingBlockPage() {

	}

	DataSourceManager dataSourceManager = null;

	/**
	 * Must be set through setBlockPagePL before the list is loaded, because the loader and
	 * addDefaultPage call it without a null check.
	 */
	private BlockPagePL blockPagePL;
	/**
	 * Holds the last size seen by getListSize and keeps its old value if the list comes back null.
	 */
	private int listSize;

	/**
	 * Counts the selected entries in the cached list without triggering a load, so a null cache
	 * gives 0.
	 */
	public int getSelectedCount() {
		int count = 0;
		if (phishingPageItemList != null) {
			Iterator<HybridUrlSandboxingPhishingBlockPageDTO> entries = phishingPageItemList
					.iterator();
			while (entries.hasNext()) {
				HybridUrlSandboxingPhishingBlockPageDTO pageDTO = entries
						.next();
				if (pageDTO.isSelected()) {
					count++;
				}
			}
		}
		return count;
	}

	/**
	 * The count is always computed from the list, so the value passed in is ignored.
	 */
	public void setSelectedCount(int selectedCount) {
	}

	/**
	 * Goes through the loader, so reading this property can reload the list before its size is
	 * taken.
	 */
	public int getListSize() {
		if (this.getPhishingPageItemList() != null) {
			listSize = this.phishingPageItemList.size();
		}
		return listSize;
	}

	public void setListSize(int listSize) {
	}

	/**
	 * Returns true once the list holds 10 or more pages; for example, 10 pages gives true and 9
	 * gives false.
	 */
	public boolean getIsToMax() {
		if (this.getPhishingPageItemList() != null
				&& this.getPhishingPageItemList().size() >= 10) {
			return true;
		}
		return false;
	}

	/**
	 * Returns true only for a list of exactly one page whose name equals "default"
	 * case-sensitively, while the loader matches that name ignoring case.
	 */
	public boolean getIsDefaultOnly() {
		if (this.getPhishingPageItemList() != null
				&& this.getPhishingPageItemList().size() == 1) {
			HybridUrlSandboxingPhishingBlockPageDTO dto = this
					.getPhishingPageItemList().get(0);
			if (dto.getName() != null && dto.getName().equals("default")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Goes through the loader, so the count reflects a reload triggered by the request.
	 */
	@Override
	public int getPageCount() {
		return this.getPhishingPageItemList().size();
	}

	/**
	 * Null marks the cache as stale; the actions below set it to null so the next getter call
	 * fetches fresh data.
	 */
	private List<HybridUrlSandboxingPhishingBlockPageDTO> phishingPageItemList = null;

	/**
	 * Reloads when the cache is null or when the request parameter pageId equals
	 * "hybridModePhishingSettingsPage" ignoring case, so opening that page always shows stored
	 * data.
	 */
	public List<HybridUrlSandboxingPhishingBlockPageDTO> getPhishingPageItemList() {
		if (phishingPageItemList == null
				|| "hybridModePhishingSettingsPage"
						.equalsIgnoreCase(FacesUtils.getParameter("pageId"))) {
			phishingPageItemList = this.blockPagePL.getPhishingBlockPages();
			// need to make sure there is a "default" object mapping to
			// default block page
			Iterator<HybridUrlSandboxingPhishingBlockPageDTO> iter = phishingPageItemList
					.iterator();
			HybridUrlSandboxingPhishingBlockPageDTO temp = null;
			boolean defaultExist = false;
			while (iter.hasNext()) {
				temp = iter.next();
				// The matching entry is marked as the default, removed, and replaced by a copy at
				// index 0. The loop breaks right after the removal, so the iterator is never
				// advanced over the changed list.
				if (temp.getName().equalsIgnoreCase("default")) {
					temp.setDefaultPage(true);
					phishingPageItemList.remove(temp);
					phishingPageItemList.add(0, cloneDefault(temp));
					defaultExist = true;
					break;
				}
			}
			// If no entry is named "default" in any case, one is built, saved and placed first, so
			// the list always starts with a default page after a reload.
			if (!defaultExist) {
				addDefaultPage();
			}
		}
		return phishingPageItemList;
	}

	/**
	 * Saves the new page through BlockPagePL before inserting it at index 0, so the stored data
	 * also holds a default page. The selected flag is false, so the delete and copy actions do not
	 * pick it up.
	 */
	private void addDefaultPage() {
		HybridUrlSandboxingPhishingBlockPageDTO defaultPage = new HybridUrlSandboxingPhishingBlockPageDTO();
		// The content is an HTML template that keeps its _PROTOCOL_ and _PORTAL_HOST_NAME_ tokens
		// as literal text here.
		defaultPage
				.setContent("<div class=\"container\" id=\"container\">\t"
						+ "<div class=\"row\"> \t\t"
						+ "<div class=\"span10 offset1\" id=\"notify\"> \t\t\t"
						+ "<div class=\"notify-title-box\"> \t\t\t\t"
						+ "<img height=\"60\" id=\"title_icon\" src=\"_PROTOCOL_://_PORTAL_HOST_NAME_/http-resources/notification-pages/icons60/blocked.png\" width=\"60\" /> <span id=\"notify-title\">Phishing Attack Blocked</span>\t\t\t\t<div id=\"titleBlink\">\t\t\t\t\t&nbsp;</div>\t\t\t</div>\t\t\t<div class=\"notify-box\">\t\t\t\t<div class=\"error_text\">\t\t\t\t\tAny errors are shown here</div>\t\t\t\t<div id=\"notify-content\">\t\t\t\t\t<div class=\"row\">\t\t\t\t\t\t<div class=\"span8\">\t\t\t\t\t\t\tThe email containing the website you requested is classified as a Phishing Attack and has been blocked for your protection.</div>\t\t\t\t</div>\t\t\t\t\t<div class=\"row\">\t\t\t\t\t\t<div class=\"span8\">\t\t\t\t\t\t\t<span style=\"background-color: rgb(255,204,204)\"><b>SAFEGUARD</b> yourself and <b>NEVER</b> click on a link embedded in a suspicious email.</span></div>\t\t\t\t\t</div>\t\t\t\t\t<div class=\"row firstName\">\t\t\t\t\t\t<div class=\"span8\">\t\t\t\t\t\t\t<h4>\t\t\t\t\t\t\t\tWhat is a phishing attack?</h4>\t\t\t\t\t\t</div>\t\t\t\t\t</div>\t\t\t\t\t<div class=\"row\">\t\t\t\t\t\t<div class=\"span8\">\t\t\t\t\t\t\t<ul>\t\t\t\t\t\t\t\t<li>\t\t\t\t\t\t\t\t\tFake emails sent by hackers/thieves disguised as a legitimate source in an attempt to steal confidential information through phony embedded links.</li>\t\t\t\t\t\t\t\t<li>\t\t\t\t\t\t\t\t\tThe emails often request personal information such as bank/credit card numbers, social security numbers, passwords, etc.</li>\t\t\t\t\t\t\t\t<li>\t\t\t\t\t\t\t\t\tThis information is used for malicious purposes and can lead to identity theft and significant financial or data loss.</li>\t\t\t\t\t\t\t</ul>\t\t\t\t\t\t</div>\t\t\t\t\t</div>\t\t\t\t\t<div class=\"row\">\t\t\t\t\t\t<div class=\"span8\">\t\t\t\t\t\t\t<h4>\t\t\t\t\t\t\t\tCommon tactics and signs of phishing emails:</h4>\t\t\t\t\t\t</div>\t\t\t\t\t</div>\t\t\t\t\t<div class=\"row\">\t\t\t\t\t\t<div class=\"span8\">\t\t\t\t\t\t\t<ul>\t\t\t\t\t\t\t\t<li>\t\t\t\t\t\t\t\t\tUsually poor spelling, grammar, and repeated words or sentences.</li>\t\t\t\t\t\t\t\t<li>\t\t\t\t\t\t\t\t\tThreats that your account has been compromised or will be closed.</li>\t\t\t\t\t\t\t\t<li>\t\t\t\t\t\t\t\t\tSpoofing popular websites (PayPal, Facebook, etc.) by using company logos that appear to be legitimate.</li>\t\t\t\t\t\t\t\t<li>\t\t\t\t\t\t\t\t\tUrgent emails posing as family members or friends requesting money.</li>\t\t\t\t\t\t</ul>\t\t\t\t\t\t</div>\t\t\t\t\t</div>\t\t\t\t\t<div class=\"row\">\t\t\t\t\t\t<div class=\"span8\">\t\t\t\t\t\t\t<h4>\t\t\t\t\t\t\t\tExample of a phishing email:</h4>\t\t\t\t\t\t</div>\t\t\t\t\t</div>\t\t\t\t\t<div class=\"row\">\t\t\t\t\t\t<div class=\"span2\">\t\t\t\t\t\t\t&nbsp;</div>\t\t\t\t\t\t<div class=\"span6\">\t\t\t\t\t\t\t<font size=\"2\"><i>Dear Member<br />\t\t\t\t\t\t\tAs a part of our security measures, we regularly screen activity in the Facebook system. We recently contacted you after noticing an issue on your account.</i></font></div>\t\t\t\t\t</div>\t\t\t\t\t<div class=\"row\">\t\t\t\t\t\t<div class=\"span2\">\t\t\t\t\t\t\t<font size=\"2\"><b>Poor grammar</b></font></div>\t\t\t\t\t\t<div class=\"span6\">\t\t\t\t\t\t\t<font size=\"2\"><i>Our system detected unusual Copyrights activity linked to your Facebook account, please follow the link bellow to fill the Copyright Law form:</i></font></div>\t\t\t\t\t</div>\t\t\t\t\t<div class=\"row\">\t\t\t\t\t\t<div class=\"span2\">\t\t\t\t\t\t\t<font size=\"2\"><b>Embedded links</b></font></div>\t\t\t\t\t\t<div class=\"span6\">\t\t\t\t\t\t\t<font color=\"#3333ff\" size=\"2\"><i>http://www.facebook.com/application-form</i></font></div>\t\t\t\t\t</div>\t\t\t\t\t<div class=\"row\">\t\t\t\t\t\t<div class=\"span2\">\t\t\t\t\t\t\t<font size=\"2\"><b>Scare tactic</b></font></div>\t\t\t\t\t\t<div class=\"span6\">\t\t\t\t\t\t\t<font size=\"2\"><i>Note: If you don&#39;t fill the application your account will be permanently deleted.</i></font></div>\t\t\t\t\t</div>\t\t\t\t\t<div class=\"row\">\t\t\t\t\t\t<div class=\"span2\">\t\t\t\t\t\t\t<font size=\"2\"><b>Posing as a legitimate company</b></font></div>\t\t\t\t\t\t<div class=\"span6\">\t\t\t\t\t\t\t<font size=\"2\"><i>Regards,<br />\t\t\t\t\t\t\tFacebook Copyrights Department&nbsp; </i></font><font color=\"#3333ff\" face=\"Arial Black\" size=\"3\"><b>f</b></font></div>\t\t\t\t\t</div>\t\t\t\t\t<div class=\"row\">\t\t\t\t\t\t<div class=\"span8\">\t\t\t\t\t\t\t&nbsp;</div>\t\t\t\t\t</div>\t\t\t\t\t<div class=\"row\">\t\t\t\t\t\t<div class=\"span8\">\t\t\t\t\t\t\tFor additional questions and information, please contact your network administrator.</div>\t\t\t\t\t</div>\t\t\t\t</div>\t\t\t</div>\t\t\t<div id=\"footerRow\">\t\t\t\t<div id=\"footer\">\t\t\t\t\t<img height=\"35\" id=\"bottom-logo\" src=\"_PROTOCOL_://_PORTAL_HOST_NAME_/http-resources/notification-pages/triton-logo-blue.png\" width=\"121\" />\t\t\t\t\t<div class=\"clear-float\">\t\t\t\t\t\t&nbsp;</div>\t\t\t\t</div>\t\t\t\t<div class=\"clear-float\">\t\t\t\t\t&nbsp;</div>\t\t\t</div>\t\t</div>\t</div></div><div class=\"clear-float\">\t&nbsp;</div><script src=\"_PROTOCOL_://_PORTAL_HOST_NAME_/http-resources/notification-pages/empty.js\"></script><script src=\"https://notification-cluster.example/http-resources/notification-pages/respond.src.js\"></script>");
		defaultPage
				.setDescription("The default phishing education page is used with any phishing rule that does not have a custom page.");
		defaultPage.setName("default");
		defaultPage.setPageTitle("Default");
		defaultPage.setSelected(false);
		defaultPage.setDefaultPage(true);
		blockPagePL.savePhishingBlockPage(defaultPage);
		phishingPageItemList.add(0, defaultPage);
	}

	/**
	 * Builds a new DTO from content, description, name, title, selected and default flags only; a
	 * null input gives null.
	 */
	private HybridUrlSandboxingPhishingBlockPageDTO cloneDefault(
			HybridUrlSandboxingPhishingBlockPageDTO defaultPage) {
		if (defaultPage == null)
			return null;
		HybridUrlSandboxingPhishingBlockPageDTO clone = new HybridUrlSandboxingPhishingBlockPageDTO();
		clone.setContent(defaultPage.getContent());
		clone.setDescription(defaultPage.getDescription());
		clone.setName(defaultPage.getName());
		clone.setPageTitle(defaultPage.getPageTitle());
		clone.setSelected(defaultPage.isSelected());
		clone.setDefaultPage(defaultPage.isDefaultPage());
		return clone;
	}

	public void setPhishingPageItemList(
			List<HybridUrlSandboxingPhishingBlockPageDTO> phishingPageItemList) {
		this.phishingPageItemList = phishingPageItemList;
	}

	/**
	 * Reads the item currently being edited from the BBEditPhishing managed bean. A null item gets
	 * an error message and a null outcome, which keeps the current view. Otherwise the action
	 * navigates with the "customPhishing" outcome.
	 */
	public String editBlockPage() {
		BBEditPhishing bbEditPhishing = (BBEditPhishing) FacesUtils
				.getManagedBean("BBEditPhishing");
		HybridUrlSandboxingPhishingBlockPageDTO dto = bbEditPhishing
				.getCurrentItem();
		if (dto == null) {
			FacesMessageUtil.addMessageToContext(
					FacesMessage.SEVERITY_ERROR, "error_item_deleted_by_other_user", null, null);
			return null;
		}
		return "customPhishing";
	}

	/**
	 * Works on the cached list as it stands, without loading it. Selected pages that a phishing
	 * rule still uses are kept and reported in a warning, and the others are deleted by name. The
	 * settings are pushed only when that delete reports success.
	 */
	public String deleteBlockPages(ActionEvent e) {
		List<HybridUrlSandboxingPhishingBlockPageDTO> itemList = null;
		BBHybrid bbHybrid = (BBHybrid) FacesUtils.getManagedBean("BBHybrid");
		if (phishingPageItemList != null) {
			itemList = new ArrayList<HybridUrlSandboxingPhishingBlockPageDTO>();
			for (HybridUrlSandboxingPhishingBlockPageDTO p : phishingPageItemList) {
				if (p.isSelected()) {
					itemList.add(p);
				}
			}
		}
		// Collects the names of pages still in use, each followed by a comma.
		String refNames = "";
		if (itemList != null) {
			List<String> names = new ArrayList<String>();
			Iterator<HybridUrlSandboxingPhishingBlockPageDTO> iter = itemList
					.iterator();
			HybridUrlSandboxingPhishingBlockPageDTO temp = null;
			while (iter.hasNext()) {
				temp = iter.next();
				if (!bbHybrid.ifBlockPageUsedByPhishingRule(temp.getName()))
					names.add(temp.getName());
				else
					refNames += temp.getName() + ",";
			}

			// For example, pages "a" and "b" still in use build "a,b,", and the substring trims
			// this to "a,b" for the warning's single parameter.
			if (refNames != null && refNames.trim().length() > 0) {
				// drop the trailing separator
				refNames = refNames.substring(0, refNames.length() - 1);
				String[] params = { refNames };
				FacesMessageUtil.addMessageToContext(
						FacesMessage.SEVERITY_WARN,
						"error_phishing_page_delete_referenced",
						params, null);
			}

			// Nothing is deleted when every selected page is in use or when nothing is selected.
			if (names != null && names.size() > 0) {
				boolean ret = blockPagePL.deletePhishingBlockPagesByNames(names);
				if (ret) {
					String error = bbHybrid.saveUrlSandboxingPhishingSettings();
					// A non-empty string returned by the settings push is its error text and is
					// shown as a warning parameter.
					if (error != null && error.length() > 0) {
						String[] params = { error };
						FacesMessageUtil.addMessageToContext(
								FacesMessage.SEVERITY_WARN,
								"error_phishing_blockpage_hes_save_failed", params, null);
					}
				}
			}
		} else {
			// This branch is reached only when the cache was null at click time, so there was no
			// list to select from.
			FacesMessageUtil.addMessageToContext(
					FacesMessage.SEVERITY_ERROR, "error_delete_policy", null, null);
		}
		// Cleared on every path, so the next render reloads from BlockPagePL.
		phishingPageItemList = null; // force refresh
		return "success";
	}

	/**
	 * Pushes the settings through BBHybrid and shows the returned error text as a warning, or a
	 * success message when it is null or empty.
	 */
	public void saveToHES() {
		BBHybrid bbHybrid = (BBHybrid) FacesUtils.getManagedBean("BBHybrid");
		String error = bbHybrid.saveUrlSandboxingPhishingSettings();
		if (error != null && error.length() > 0) {
			String[] params = { error };
			FacesMessageUtil.addMessageToContext(
					FacesMessage.SEVERITY_WARN,
					"error_phishing_blockpage_hes_save_failed", params, null);
		} else {
			FacesMessageUtil.addMessageToContext(
					FacesMessage.SEVERITY_INFO,
					"error_phishing_blockpage_hes_save_success", null, null);
		}
	}

	/**
	 * Names the copy "Copy of " plus the source name and copies content, description and title;
	 * the selected and default flags are not carried over.
	 */
	private HybridUrlSandboxingPhishingBlockPageDTO copyBlockPage(
			HybridUrlSandboxingPhishingBlockPageDTO dto) {
		HybridUrlSandboxingPhishingBlockPageDTO tmpDto = new HybridUrlSandboxingPhishingBlockPageDTO();
		tmpDto.setName("Copy of " + dto.getName());
		tmpDto.setContent(dto.getContent());
		tmpDto.setDescription(dto.getDescription());
		tmpDto.setPageTitle(dto.getPageTitle());
		return tmpDto;
	}

	private List<HybridUrlSandboxingPhishingBlockPageDTO> selectedPages;

	/**
	 * Rebuilds the list on each call from the selected entries of the cached list as renamed
	 * copies; for example, a selected "default" becomes "Copy of default". It does not trigger a
	 * load.
	 */
	public List<HybridUrlSandboxingPhishingBlockPageDTO> getSelectedPages() {
		selectedPages = new ArrayList<HybridUrlSandboxingPhishingBlockPageDTO>();
		if (phishingPageItemList != null) {
			Iterator<HybridUrlSandboxingPhishingBlockPageDTO> allEntries = phishingPageItemList
					.iterator();
			while (allEntries.hasNext()) {
				HybridUrlSandboxingPhishingBlockPageDTO dto = allEntries.next();
				if (dto.isSelected()) {
					selectedPages.add(copyBlockPage(dto));
				}
			}
		}
		return selectedPages;
	}

	public void setSelectedPages(
			List<HybridUrlSandboxingPhishingBlockPageDTO> selectedPages) {
		this.selectedPages = selectedPages;
	}

	/**
	 * Checks the pages held in selectedPages in three passes: first all names, then name clashes,
	 * then it saves each one. Any failed check adds one error message and returns before anything
	 * is saved, and the cached list must already be loaded because it is iterated directly.
	 */
	public void copySelected(ActionEvent e) {
		List<String> allNames = new ArrayList<String>();
		BBHybrid bbHybrid = (BBHybrid) FacesUtils.getManagedBean("BBHybrid");
		Iterator<HybridUrlSandboxingPhishingBlockPageDTO> allEntries = phishingPageItemList
				.iterator();
		while (allEntries.hasNext()) {
			HybridUrlSandboxingPhishingBlockPageDTO filterDTO = allEntries
					.next();
			allNames.add(filterDTO.getName());
		}
		if (selectedPages != null && selectedPages.size() > 0) {
			for (HybridUrlSandboxingPhishingBlockPageDTO dto : selectedPages) {
				// The trimmed name must be 4 to 50 characters long; for example, "abc" fails and
				// "Copy of default" (15 characters) passes. The parameters give the field label
				// and both bounds.
				if (dto.getName() == null
						|| dto.getName().trim().length() < 4
						|| dto.getName().trim().length() > 50) {
					String[] params = { Localizer.getMessage("error_filter_name_required"), "4", "50" };
					FacesMessageUtil
							.addMessageToContext(
									FacesMessage.SEVERITY_ERROR,
									"error_blank_name_field",
									params, null);
					return;
				}
			}
			for (HybridUrlSandboxingPhishingBlockPageDTO dto : selectedPages) {
				// The match against existing names is exact and case-sensitive.
				if (allNames.contains(dto.getName())) {
					String[] params = { dto.getName() };
					FacesMessageUtil.addMessageToContext(
							FacesMessage.SEVERITY_ERROR, "error_phishing_blockpage_name_exists",
							params, null);
					return;
				}
			}
			// ret keeps only the value returned by the last save, and the settings are pushed when
			// that value is 0.
			int ret = -1;
			for (HybridUrlSandboxingPhishingBlockPageDTO dto : selectedPages) {
				ret = this.getBlockPagePL().savePhishingBlockPage(dto);
			}

			if (ret == 0) {
				String error = bbHybrid.saveUrlSandboxingPhishingSettings();
				if (error != null && error.length() > 0) {
					String[] params = { error };
					FacesMessageUtil.addMessageToContext(
							FacesMessage.SEVERITY_WARN,
							"error_phishing_blockpage_hes_save_failed", params, null);
				}
			}
			// Cleared only when there was something to copy, forcing a reload on the next read.
			phishingPageItemList = null;
		}
	}
	
	@Override
	public void clean() {
		page = null;
		currentItem = null;
		selectedPages = null;
		phishingPageItemList = null;

	}

	@Override
	public int getConfigCount() {
		return 0;
	}

	@Override
	public List<HybridUrlSandboxingPhishingBlockPageDTO> getConfigPage(
			Integer start, Integer end) {
		return null;
	}

	@Override
	public int getPageSize() {
		return 0;
	}
	
	@Override
	public void deleteItem(HybridUrlSandboxingPhishingBlockPageDTO item) {			
	}

	@Override
	public HybridUrlSandboxingPhishingBlockPageDTO findItemById(Long id) {
		return null;
	}

	@Override
	public HybridUrlSandboxingPhishingBlockPageDTO getNewItem() {
		return null;
	}

	@Override
	public UserContext getUserContext() {
		return null;
	}

	public void refreshList() {
		
	}

	@Override
	public HybridUrlSandboxingPhishingBlockPageDTO saveItem(
			HybridUrlSandboxingPhishingBlockPageDTO item) {
		return null;
	}

	@Override
	public boolean validateItem(
			HybridUrlSandboxingPhishingBlockPageDTO currentItem) {
		return false;
	}
	
	/**
	 * Calls the loader first so the options reflect a reload. Each page becomes an option whose
	 * value and label are both its name.
	 */
	public List<SelectItem> getPhishingBlockPageSelectItemList() {
		List<SelectItem> ret = new ArrayList<SelectItem>();
		getPhishingPageItemList();
		if (this.phishingPageItemList != null) {
			int size = this.phishingPageItemList.size();
			for (int i = 0; i < size; i++) {
				HybridUrlSandboxingPhishingBlockPageDTO dto = this.phishingPageItemList.get(i);
				SelectItem item = new SelectItem(dto.getName(), dto.getName());
				ret.add(item);
			}
		}
		//add one more item
		SelectItem item = new SelectItem("", WebMailUtil.getResourceString("bundle.ApplicationMessages", "label_hybrideMode_phishing_rule_add_block_page"));
		ret.add(item);
		return ret;
	}	
}
