/*
 * Backing bean for the page that creates or edits a phishing block page. getCurrentItem builds the
 * item lazily in getNewItem. It returns an empty DTO when no pageNamePara request parameter is
 * sent, or the matching entry from the BBPhishingBlockPage bean's list when one is. The same save
 * path handles both cases: updateOrCreate calls create, which checks content length and duplicate
 * names, then saves through BlockPagePL. After a save that returns 0, it asks the BBHybrid bean to
 * push the phishing settings. pageName holds the state shared between loading and saving, because
 * it marks an edit and carries the original name into the save. The clean methods reset the item
 * so the next request reloads it.
 */
package com.welrizo.esg.client.policy.bb;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.bb.BaseItemCrudBB;
import com.pa.fw.client.cleanup.Cleanable;
import com.pa.fw.client.cleanup.annotations.ViewMapping;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.pa.fw.client.components.breadcrumbs.BreadCrumbsUtils;
import com.pa.fw.client.faces.FacesMessageUtil;
import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.client.delegatedAdmin.presentation.RolePL;
import com.welrizo.esg.client.hybrid.bb.BBHybrid;
import com.welrizo.esg.client.hybrid.bb.BBPhishingBlockPage;
import com.welrizo.esg.client.phishing.blockpage.presentation.BlockPagePL;
import com.welrizo.esg.common.hybrid.dto.HybridUrlSandboxingPhishingBlockPageDTO;
import com.welrizo.esg.common.policy.action.dto.ActionDTO;
import com.welrizo.esg.common.policy.dto.Rule;
import com.welrizo.esg.common.policy.filter.dto.DFPAntiSpamDTO;
import com.welrizo.esg.common.policy.filter.dto.FilterDTO;
import com.welrizo.esg.common.policy.filter.dto.HeuristicsAntiSpamDTO;
import com.welrizo.esg.common.policy.filter.dto.LexiRulesAntiSpamDTO;
import com.welrizo.esg.common.policy.filter.dto.McAfeeAntiVirusDTO;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.application.FacesMessage;
import javax.faces.model.SelectItem;

/**
 * Links the edit view to the CLEANABLE_VIEW_SELF name that clean(Set, String) checks for.
 */
@ViewMappings(@ViewMapping(view = "/pages/setting/system/editPhishingBlockPage.jsp", name = "CLEANABLE_VIEW_SELF"))
public class BBEditPhishing extends BaseItemCrudBB<HybridUrlSandboxingPhishingBlockPageDTO> {
	private static final String UNCHECKED = "unchecked";

	private BlockPagePL blockPagePL;
	private Map<String, FilterDTO> allFilters;
	private RolePL rolePL;

	public BlockPagePL getBlockPagePL() {
		return blockPagePL;
	}

	public void setBlockPagePL(BlockPagePL blockPagePL) {
		this.blockPagePL = blockPagePL;
	}

	public RolePL getRolePL() {
		return rolePL;
	}

	public void setRolePL(RolePL rolePL) {
		this.rolePL = rolePL;
	}

	/**
	 * Set again on each getNewItem call from the request parameter, so it describes the item
	 * currently being edited.
	 */
	private String pageName = null;// this is used to fetch the data if it's a
	// edit page. when we create the page , this has no value.

	protected boolean create;

	private static String INPUTNAME;

	public String getPageName() {
		return pageName;
	}

	public void setPageName(String pageName) {
		this.pageName = pageName;
	}

	private static int email_length_max = 320;
	private static int ruleName_length_max = 50;
	private static int ruleName_length_min = 4;
	private static String notSelect = "@%&&&&&&&*@#_select";
	private String seletedFilterName;
	private String selectedActionName;
	private String selectedFilterType;
	private String focusEleId;
	private String title;

	private McAfeeAntiVirusDTO mcafee;
	private DFPAntiSpamDTO dfp;
	private LexiRulesAntiSpamDTO lexiRule;
	private HeuristicsAntiSpamDTO heuristics;

	private ActionDTO toShowAction;

	private boolean changed;

	private boolean localChanges;

	private String oldName;

	private static final String RuleNameDefault_AntiSpam = "Anti-Spam";

	public String getOldName() {
		return oldName;
	}

	public void setOldName(String oldName) {
		this.oldName = oldName;
	}

	public boolean isChanged() {
		return changed;
	}

	public void setChanged(boolean changed) {
		this.changed = changed;
	}

	public boolean isLocalChanges() {
		return localChanges;
	}

	public void setLocalChanges(boolean localChanges) {
		this.localChanges = localChanges;
	}

	public String getSelectedActionName() {
		return selectedActionName;
	}

	public void setSelectedActionName(String selectedActionName) {
		this.selectedActionName = selectedActionName;
	}

	public McAfeeAntiVirusDTO getMcafee() {
		return mcafee;
	}

	public void setMcafee(McAfeeAntiVirusDTO mcafee) {
		this.mcafee = mcafee;
	}

	public DFPAntiSpamDTO getDfp() {
		return dfp;
	}

	public void setDfp(DFPAntiSpamDTO dfp) {
		this.dfp = dfp;
	}

	public LexiRulesAntiSpamDTO getLexiRule() {
		return lexiRule;
	}

	public void setLexiRule(LexiRulesAntiSpamDTO lexiRule) {
		this.lexiRule = lexiRule;
	}

	public HeuristicsAntiSpamDTO getHeuristics() {
		return heuristics;
	}

	public void setHeuristics(HeuristicsAntiSpamDTO heuristics) {
		this.heuristics = heuristics;
	}

	public boolean isCreate() {
		return create;
	}

	public void setCreate(boolean create) {
		this.create = create;
	}

	public void setSeletedFilterName(String seletedFilterName) {
		this.seletedFilterName = seletedFilterName;
	}

	public String getSeletedFilterName() {
		return seletedFilterName;
	}

	public void setToShowAction(ActionDTO toShowAction) {
		this.toShowAction = toShowAction;
	}

	public ActionDTO getToShowAction() {
		return toShowAction;
	}

	public void setSelectedFilterType(String selectedFilterType) {
		this.selectedFilterType = selectedFilterType;
	}

	public String getSelectedFilterType() {
		return selectedFilterType;
	}

	private void copyArrayList(List<Rule> dec, List<Rule> src) {
		if (src != null && dec != null) {
			for (int i = 0; i < src.size(); i++) {
				dec.add(i, src.get(i).clone());
			}
		}
	}

	/**
	 * "*1*" is the outcome used when the breadcrumb trail has a previous page; otherwise the
	 * parent's cancel outcome is used.
	 */
	@Override
	public String cancel() {
		if (BreadCrumbsUtils.doesBackPageExist()) {
			return "*1*";
		}

		return super.cancel();

	}


	/**
	 * New and existing pages both take the create path; pageName tells them apart inside it.
	 */
	public String updateOrCreate() {
		return create();

	}

	private String update() {
		return "success";
	}


	private String create() {

		// Content over 10000 characters is rejected before any other check; null content passes.
		if (getCurrentItem().getContent() != null && getCurrentItem().getContent().length() > 10000) {
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
					"error_phishing_blank_content_field_no_space", null, null);
			return "fail";
		}

		String newName = getCurrentItem().getName();

		// The duplicate check runs only for a new name or a changed one. For example, editing
		// "Default" and keeping "Default" skips it, while renaming it to "Custom" scans every
		// saved page for "Custom". A null name skips the check entirely.
		if (newName != null && (pageName == null || !pageName.equals(newName))) {
			// If create a name or modify name, check duplicated name.
			List<HybridUrlSandboxingPhishingBlockPageDTO> lists = getBlockPagePL().getPhishingBlockPages();
			Iterator<HybridUrlSandboxingPhishingBlockPageDTO> iter = lists.iterator();
			HybridUrlSandboxingPhishingBlockPageDTO temp = null;

			while (iter.hasNext()) {
				temp = iter.next();
				// Names are compared with equals, so "custom" and "Custom" count as different.
				if (temp.getName().equals(newName)) {
					FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
							"error_phishing_blockpage_duplicate_name", null, null);
					return "fail";// Just return if page name existed.
				}
			}
		}
		
		// Carries the original name into the save, which is null when a new page is being created.
		getCurrentItem().setOldName(pageName);
		int ret = getBlockPagePL().savePhishingBlockPage(getCurrentItem());
				
		// Only a return of 0 counts as success; any other value ends in "fail" with no message
		// added here.
		if(ret == 0){
			
			//push hes tunnel here.
			BBHybrid bbHybrid = (BBHybrid)FacesUtils.getManagedBean("BBHybrid");
			// A non-empty error string from the push shows a warning but does not stop navigation,
			// because the block page itself has already been saved.
			String error = bbHybrid.saveUrlSandboxingPhishingSettings();
			
			if(error!=null && error.length()>0){
				String[] params = {error};
				FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_WARN, "error_phishing_blockpage_hes_save_failed", params, null);
			}	
			
	        if ( BreadCrumbsUtils.doesBackPageExist() ){
	            return "*1*";
	        }
	        else{
	            return "success";
	        }
		}

		return "fail";
	}

	public void setFilterRowsChecked(int rows) {

	}

	public void setFocusEleId(String focusEleId) {
		this.focusEleId = focusEleId;
	}

	public String getFocusEleId() {
		return focusEleId;
	}

	@Override
	public HybridUrlSandboxingPhishingBlockPageDTO getCurrentItem() {
		// getNewItem can return null, and then currentItem stays null so the next call tries
		// again.
		if (currentItem == null){
			this.currentItem = getNewItem();
		}
		
		return currentItem;
	}

	public void clean(Set<Cleanable> queue, String view) {		
		// For a null view, this view or a view in the same module, cleaning is deferred by queuing
		// this bean; any other view cleans it at once.
		if (view == null || view.equals("CLEANABLE_VIEW_SELF") || view.equals("CLEANABLE_VIEW_SAME_MODULE")) {
			((Set) queue).add(this);
		} 
		else {
			logger.info("clean called and the view is:" + view);
			clean();
		} 
	}
	
	@Override
	public void clean() {
		logger.info("clean called in clean");
		// Clearing the item makes the next getCurrentItem call rebuild it from the request, and
		// the refresh below then shows the reset state.
		currentItem = null;
		this.setChanged(false);
		this.setLocalChanges(false);
		FacesUtils.refreshView();

	}

	@Override
	public HybridUrlSandboxingPhishingBlockPageDTO getNewItem() {
		HybridUrlSandboxingPhishingBlockPageDTO dto = null;

		// when editing, the name of the page is passed as a request parameter
		pageName = FacesUtils.getParameter("pageNamePara");

		// A missing or empty parameter means create mode and gives a blank DTO.
		if (pageName == null || pageName.equals("")) {
			dto = new HybridUrlSandboxingPhishingBlockPageDTO();

		} else {
			// This blank DTO stays in place when no listed page has the requested name, though
			// pageName is still set and the later save treats it as an edit.
			dto = new HybridUrlSandboxingPhishingBlockPageDTO();

			BBPhishingBlockPage bbPhishingBlockPage = (BBPhishingBlockPage) FacesUtils.getManagedBean("BBPhishingBlockPage");
			if (bbPhishingBlockPage != null) {
				List<HybridUrlSandboxingPhishingBlockPageDTO> dtos = bbPhishingBlockPage.getPhishingPageItemList();
				Iterator<HybridUrlSandboxingPhishingBlockPageDTO> itr = dtos.iterator();
				HybridUrlSandboxingPhishingBlockPageDTO temp = null;

				while (itr.hasNext()) {
					temp = itr.next();

					if (pageName.equals(temp.getName())) {
						// The list entry itself becomes the current item, so edits in the form
						// change the object held in that list.
						dto = temp;
						break;
					}
				}
			} else {
				logger.warn("BBPhishingBlockPage is null.");
				// Returning null here leaves currentItem unset; see getCurrentItem.
				return null;
			}
		}

		return dto;
	}

	public void refreshList()
	{
		
	}

	public void setPolicyIndexes(List<SelectItem> policyIndexes) {
		this.policyIndexes = policyIndexes;
	}

	private List<SelectItem> policyIndexes;

	@Override
	public void deleteItem(HybridUrlSandboxingPhishingBlockPageDTO item) {
		
	}

	@Override
	public HybridUrlSandboxingPhishingBlockPageDTO findItemById(Long id) {
		return null;
	}

	@Override
	public HybridUrlSandboxingPhishingBlockPageDTO saveItem(
			HybridUrlSandboxingPhishingBlockPageDTO item) {
		return null;
	}

	@Override
	public boolean validateItem(HybridUrlSandboxingPhishingBlockPageDTO currentItem) {
		return false;
	}

	@Override
	public UserContext getUserContext() {
		// The user context comes from BlockPagePL, so that bean must be injected before this is
		// called.
		return getBlockPagePL().getUserContext();
	}

}
