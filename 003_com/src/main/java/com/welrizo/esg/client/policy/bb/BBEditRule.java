/*
 * Backing bean for the page that adds or edits one rule inside the policy held by the BBEditPolicy
 * bean; the filter and action name maps come from the BBPolicies bean. getCurrentItem builds the
 * rule lazily, either via getNewItem from the ruleUid request parameter or as a new Rule at the
 * end of the list, and getNewItem snapshots its filter, action and exceptions for cancel to
 * restore. changeFilter and changeAction map the rule's filter and action names onto the typed
 * filter DTO fields and toShowAction, and after a return from the filter or action form they pick
 * the newly created entry by comparing page sizes with the stored counters. save validates and
 * then inserts or repositions the rule in the policy's list, cancel restores the snapshot, and
 * clean drops all cached state so the next request rebuilds it.
 */
package com.welrizo.esg.client.policy.bb;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.bb.BaseItemCrudBB;
import com.pa.fw.client.cleanup.annotations.ViewMapping;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.pa.fw.client.faces.FacesMessageUtil;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.i18n.Localizer;
import com.welrizo.esg.client.policy.action.bb.BBAction;
import com.welrizo.esg.client.policy.filter.bb.BBFilter;
import com.welrizo.esg.client.policy.filter.presentation.FilterPL;
import com.welrizo.esg.client.policy.presentation.PolicyPL;
import com.welrizo.esg.common.policy.action.dto.ActionDTO;
import com.welrizo.esg.common.policy.dto.PolicyDTO;
import com.welrizo.esg.common.policy.dto.Rule;
import com.welrizo.esg.common.policy.filter.dto.AntiSpoofDTO;
import com.welrizo.esg.common.policy.filter.dto.AttachmentDTO;
import com.welrizo.esg.common.policy.filter.dto.CcaAntiVirusDTO;
import com.welrizo.esg.common.policy.filter.dto.CombineAntiSpamDTO;
import com.welrizo.esg.common.policy.filter.dto.CommercialBulkDTO;
import com.welrizo.esg.common.policy.filter.dto.ContentGuardianDTO;
import com.welrizo.esg.common.policy.filter.dto.DisclaimerDTO;
import com.welrizo.esg.common.policy.filter.dto.FilterDTO;
import com.welrizo.esg.common.policy.filter.dto.ThreatScopeDTO;
import com.welrizo.esg.common.policy.filter.dto.UrlFilterDTO;
import com.welrizo.esg.common.setting.system.dto.RuleExceptionDTO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.faces.model.SelectItem;

import org.apache.myfaces.shared_tomahawk.renderkit.html.util.JavascriptUtils;

/**
 * The filter and action forms in this list are the same views that getCurrentItem, getAllFilters
 * and getAllActions test for as the previous view.
 */
@ViewMappings({
    @ViewMapping(view = "/pages/menus/verticalMenuRight_iframeSaveAll.jsp", name = "CLEANABLE_VIEW_SELF"),
    @ViewMapping(view = "/pages/menus/verticalMenuRight.jsp", name = "CLEANABLE_VIEW_SELF"),
    @ViewMapping(view = "/pages/menus/toolboxPopup.jsp", name = "CLEANABLE_VIEW_SELF"),
    @ViewMapping(view = "/pages/policy/filterForm.jsp", name = "CLEANABLE_VIEW_SELF"),
    @ViewMapping(view = "/pages/policy/actionObjectForm.jsp", name = "CLEANABLE_VIEW_SELF"),
    @ViewMapping(view = "/pages/policy/queueForm.jsp", name = "CLEANABLE_VIEW_SELF"),
    @ViewMapping(view = "/pages/policy/editRule.jsp", name = "CLEANABLE_VIEW_SELF"),
    @ViewMapping(view = "/pages/policy/editRuleException.jsp", name = "CLEANABLE_VIEW_SELF"),
    @ViewMapping(view = "/pages/setting/system/editDomainBasedDeliveryFromPolicy.jsp", name = "CLEANABLE_VIEW_SELF"),
    @ViewMapping(view = "/pages/policy/actionObjectFormFromPolicy.jsp", name = "CLEANABLE_VIEW_SELF")

})
public class BBEditRule extends BaseItemCrudBB<Rule> {

	// Shared key for the @SuppressWarnings annotations on the two map getters.
	private static final String UNCHECKED = "unchecked";

	private PolicyPL policyPL;
	
	private FilterPL<?> filterPL;

	// Filter map keyed by filter name, loaded from BBPolicies on first use and reloaded whenever
	// the previous view was the filter form, so a filter created there shows up.
	private Map<String, FilterDTO> allFilters;

	// Set true by getCurrentItem when BBEditPolicy reports local or saved changes, and set true by
	// deleteException; clean resets it.
	private boolean changed;

	private boolean localChanges;

	// Action map keyed by action name, reloaded like allFilters but after either action form.
	private Map<String, ActionDTO> allActions;

	protected boolean create;
	
	private static String INPUTNAME;
	
	private static int email_length_max=320;
	
	// Bounds on the trimmed rule name in save, inclusive: "abc" (3) is rejected, "abcd" (4) and a
	// 50-character name pass.
	private static int ruleName_length_max=50;
	
	private static int ruleName_length_min=4;
	
	// Marker value meaning no recognised filter type; it is the initial selectedFilterType and the
	// value changeFilter falls back to.
	private static String notSelect = "@%&&&&&&&*@#_select";

	private String seletedFilterName;

	private String selectedActionName;

	// Type string of the rule's filter, or the notSelect marker; save compares it to "disclaimer"
	// when placing a new rule.
	private String selectedFilterType = notSelect;

	private String focusEleId;

	// The typed filter fields are filled by changeFilter and getNewItem by casting the looked-up
	// FilterDTO according to its type string; clean nulls every one of them and cleanForNewRule
	// nulls four.
	private CcaAntiVirusDTO virusDTO;

	private CombineAntiSpamDTO spamDTO;

	private DisclaimerDTO disclaimerDTO;

	private ContentGuardianDTO contentGuardianDTO;

	// Action shown for the rule, looked up by name in changeAction and getNewItem; null when the
	// name is not in the action map.
	private ActionDTO toShowAction;
	
	private UrlFilterDTO urlFilterDTO;

	private CommercialBulkDTO commercialBulkDTO;
	private ThreatScopeDTO threatScopeDTO; 
	
	private AntiSpoofDTO antiSpoofDTO;
	
	private AttachmentDTO attachmentDTO;
	public UrlFilterDTO getUrlFilterDTO() {
		return urlFilterDTO;
	}

	public void setUrlFilterDTO(UrlFilterDTO urlFilterDTO) {
		this.urlFilterDTO = urlFilterDTO;
	}

	public void setAntiSpoofDTO(AntiSpoofDTO dto) {
        antiSpoofDTO = dto;
    }
    
    public AntiSpoofDTO getAntiSpoofDTO() {
        return antiSpoofDTO;
    }
    
    public void setAttachmentDTO(AttachmentDTO dto) {
    	attachmentDTO = dto;
    }
    
    public AttachmentDTO getAttachmentDTO() {
        return attachmentDTO;
    }
	
	// Holds the last confirmed filter name, which changeFilter restores when the filter form
	// returns without a new filter; filterNumber is the count compared against BBFilter's page
	// size to detect that a filter was added.
	private Stack<String> filterStack;
	private int filterNumber;

	// Same pair for actions, used by changeAction with the BBAction bean.
	private Stack<String> actionStack;;
	private int actionNumber;
	
	// Snapshot of the edited rule taken in getNewItem; cancel writes these back onto the rule with
	// the same uid.
	private String oldFilterObject;
	private String oldActionObject;
	private List<RuleExceptionDTO> oldExceptions;
	private List<RuleExceptionDTO> oldDelExceptions;

	public BBEditRule() {
		super();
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

	// Returns the cached map unless it is null or the user has just come back from the filter
	// form, in which case it is fetched again from BBPolicies.
	@SuppressWarnings(UNCHECKED)
	public Map<String, FilterDTO> getAllFilters() {
		Object managedBean = null;
		if ((allFilters == null)
				|| ("/pages/policy/filterForm.jsp".equals(JavascriptUtils.getOldViewId(FacesContext
						.getCurrentInstance().getExternalContext())))) {
			managedBean = FacesUtils.getManagedBean("BBPolicies");
			BBPolicies bbPolicies = (BBPolicies) managedBean;
			allFilters = bbPolicies.getAllTypeFilter();
		}
		return allFilters;
	}

	public void setAllFilters(Map<String, FilterDTO> allFilters) {
		this.allFilters = allFilters;
	}

	// Refetches on a null cache or after either action form, otherwise returns the cached map.
	@SuppressWarnings(UNCHECKED)
	public Map<String, ActionDTO> getAllActions() {
		Object managedBean = null;
		if ((allActions == null)
				|| ("/pages/policy/actionObjectForm.jsp".equals(JavascriptUtils.getOldViewId(
						FacesContext.getCurrentInstance().getExternalContext()))
						|| "/pages/policy/actionObjectFormFromPolicy.jsp".equals(JavascriptUtils.getOldViewId(FacesContext.getCurrentInstance().getExternalContext())))) {
			managedBean = FacesUtils.getManagedBean("BBPolicies");
			BBPolicies bbPolicies = (BBPolicies) managedBean;
			allActions = bbPolicies.getAllActions();
		}
		return allActions;
	}

	public void setAllActions(Map<String, ActionDTO> allActions) {
		this.allActions = allActions;
	}

	public ContentGuardianDTO getContentGuardianDTO() {
		return contentGuardianDTO;
	}

	public void setContentGuardianDTO(ContentGuardianDTO contentGuardianDTO) {
		this.contentGuardianDTO = contentGuardianDTO;
	}

	public String getSelectedActionName() {
		return selectedActionName;
	}

	public void setSelectedActionName(String selectedActionName) {
		this.selectedActionName = selectedActionName;
	}

	public boolean isCreate() {
		return create;
	}

	public void setCreate(boolean create) {
		this.create = create;
	}

	// Calls getAllFilters first so the map is loaded; returns null when there is no map or no
	// filter of that name.
	public FilterDTO getFilterByName(String filterName) {
		FilterDTO filter = null;
		if (getAllFilters() != null) {
			filter = allFilters.get(filterName);
		}

		return filter;
	}
	
	// Checks run in order and the first failure adds an error message and returns "" so the page
	// is shown again; on success the rule is in the policy's rule list and the navigation outcome
	// for that policy is returned.
	@Override
    public String save() {
    	String name = getCurrentItem().getName();
        // The name is trimmed before measuring, so "  abc  " counts as 3 characters and fails; the
        // message receives the two bounds as parameters.
        if (name == null || name.trim().equals("")
        		|| ((name.trim()).length() < ruleName_length_min) || ((name.trim()).length() > ruleName_length_max)) {
        	String[] param = new String[3];
        	param[0] = Localizer.getMessage("error_policy_rule_name_required");
        	param[1] = ruleName_length_min + "";
        	param[2] = ruleName_length_max + "";
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_filter_content_guardian_name", param, null);
            return "";
        }
        String selectedFilterName = currentItem.getFilterObject();
        if (selectedFilterName == null || selectedFilterName.trim().equals("")) {
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_addressroute_filter_required", null, null);
            return "";
        }
        // Every rule in the policy is deselected here, and rules whose type is "disclaimer" in any
        // letter case have their action object cleared.
        BBEditPolicy bb = (BBEditPolicy)FacesUtils.getManagedBean("BBEditPolicy");
        bb.setChanged(true);
        List<Rule> rules = bb.getCurrentItem().getRules();
        if(rules != null && rules.size() > 0) {
        	for(Rule rule : rules) {
        		rule.setSelected(false);
        		if (rule.getType() != null && rule.getType().equalsIgnoreCase("disclaimer")) {
        			rule.setActionObject(null);
        		}
        	}
        }
        if(rules == null) {
        	rules = new ArrayList<Rule>();
        }
        // The limit defaults to 32 and is replaced by BBEditPolicy's rule maximum when that is
        // non-blank; "40" gives 40, while any Throwable from reading or parsing is logged and the
        // default kept.
        int maxRuleCount = 32; 
        try {
            String maxRule = bb.getRuleMaxInfo();
            if(maxRule != null && !maxRule.trim().equals("")) {
                maxRuleCount = Integer.valueOf(maxRule);
            }
        }
        catch (Throwable e) {
            logger.error(e, e);
        }
        // Only a rule without a uid counts against the limit: with 32 rules and the default,
        // adding a rule is refused but editing one is not.
        if(getCurrentItem().getUid() == null && rules.size() >= maxRuleCount) {
            Object[] params = new Object[1];
 			params[0] = maxRuleCount;
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_edit_policy_rule_max", params, null); 
            return "";
        }
        String uid = getCurrentItem().getUid();
        // Computed from the policy's uid, not the rule's, so it chooses between the create and
        // edit policy pages.
        boolean isCreatePolicy = bb.getCurrentItem().getUid() == null;

        int currentIndex = currentItem.getIndex();
 
        String filterName = currentItem.getFilterObject();
        // The filter is looked up again in BBEditPolicy's map; a missing name is reported as a
        // filter deleted by another user.
        FilterDTO dto = bb.getAllFilters().get(filterName);
        if(dto == null) {
        	FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_filter_deleted_by_other_user", null,null);
            return "";
        }
        
        // New-rule branch: reject a duplicate name, give the rule a temporary uid from PolicyDTO
        // and take its type from the chosen filter.
        if(uid == null || uid == "") {
        	boolean result=ruleNameDuplicateInRules(getCurrentItem().getName());
    		if(result) {
    			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
    			"error_policy_have_same_rule_name", null, null);
    			return "";
    		}
        	getCurrentItem().setUid(PolicyDTO.getTempUid());
        	currentItem.setType(dto.getType());
        	// A new rule from getCurrentItem has index size + 1, so with 5 rules index 6 exceeds 5
        	// and the rule is inserted at position 0; a disclaimer rule then gets a single-space
        	// action object.
        	if(currentIndex>rules.size()){
        		if(getSelectedFilterType().equals("disclaimer")){
        			currentItem.setActionObject(" ");
        		}
        		rules.add(0, currentItem);
        	}else{
        		// An index chosen within range is honoured by rebuilding the list around it.
        		setIndex(rules,currentItem);
        	}
        	
        	// The possibly newly created list is stored back so the policy holds it even when
        	// getRules returned null.
        	bb.getCurrentItem().setRules(rules);
        }else {
        	// An existing rule is moved to its chosen index and the others renumbered.
        	setIndex(rules, currentItem);
        }
    	return getNavigation(bb.getCurrentItem().getPolicyType(), isCreatePolicy);
    }
    
    // The current view root attributes are kept, the view refreshed, and any attribute the
    // refreshed root lacks is copied back so it survives the refresh.
    @Override
    public String cancel() {
    	FacesContext facesContext=FacesContext.getCurrentInstance();
    	Map attributes=facesContext.getViewRoot().getAttributes();
    	    	
    	FacesUtils.refreshView();
    	
    	Map newAttributes=facesContext.getViewRoot().getAttributes();
    	for(Object key : attributes.keySet()){
    		if(!newAttributes.containsKey(key)){
    			newAttributes.put(key, attributes.get(key));
    		}	    			
    	}
    	    	
        BBEditPolicy bb = (BBEditPolicy)FacesUtils.getManagedBean("BBEditPolicy");
        List<Rule> rules = bb.getCurrentItem().getRules();
        if(rules != null && rules.size() > 0) {
        	for(Rule rule : rules) {
        		rule.setSelected(false);
        	}
        }
        // Only a rule that already has a uid and is found in the policy list gets its snapshot
        // restored; a new rule was never added, so nothing is undone for it.
        String uid = getCurrentItem().getUid();
        if(uid != null && !uid.trim().equals("") && rules!=null && rules.size()>0) {
        	for(Rule rule : rules) {
        		if(rule!=null && rule.getUid()!=null && rule.getUid().equals(uid)) {
        			rule.setFilterObject(oldFilterObject);
        			rule.setActionObject(oldActionObject);
        			// The snapshot lists are copied entry by entry with clone() into new lists, so
        			// the snapshot lists themselves are never handed to the rule; a null snapshot
        			// sets the rule's list to null.
        			List<RuleExceptionDTO> tempE2 = null;
        			if(oldExceptions != null) {
        				tempE2 = new ArrayList<RuleExceptionDTO>();
					    for(RuleExceptionDTO re : oldExceptions) {
						    tempE2.add(re.clone());
					   }
					 }
					 List<RuleExceptionDTO> tempDE2 = null;
					 if(oldDelExceptions != null) {
					    tempDE2 = new ArrayList<RuleExceptionDTO>();
					    for(RuleExceptionDTO re : oldDelExceptions) {
						    tempDE2.add(re.clone());
					   }
					 }
        			rule.setExceptions(tempE2);
					rule.setDelExceptions(tempDE2);
        		}
        	}
        } 
        boolean isCreatePolicy = bb.getCurrentItem().getUid() == null;           
        return getNavigation(bb.getCurrentItem().getPolicyType(), isCreatePolicy);
    }
    
    // Maps policy type and create flag to a navigation outcome; any type other than
    // "inboundPolicy" or "internalPolicy" gives the outbound outcome, e.g. ("internalPolicy",
    // true) gives "createInternalPolicy", and a null type throws.
    public static String getNavigation(String policyType, boolean isCreate){
        if(isCreate) {
            if(policyType.equals("inboundPolicy")) {
                return "createInboundPolicy";
            }
            else if(policyType.equals("internalPolicy")) {
                return "createInternalPolicy";
            }
            else {
                return "createOutboundPolicy";
            }
        }
        else {
            if(policyType.equals("inboundPolicy")) {
                return "editInboundPolicy";
            }
            else if(policyType.equals("internalPolicy")) {
                return "editInternalPolicy";
            }
            else {
                return "editOutboundPolicy";
            }
        }
    }
    
    // Rebuilds rules in place with the given rule at its 1-based index and every other rule
    // renumbered consecutively. Example: [A1, B2, C3] with new rule X at index 2 gives A1, X2, B3,
    // C4.
    private void setIndex(List<Rule> rules,Rule rule){
    	List<Rule> tempList=new ArrayList<Rule>();

    	// The rule itself is left out by comparing uid references, so the remaining list plus the
    	// rule gives the new size.
    	for(Rule r : rules){
    		if(!(r.getUid()==rule.getUid())){
    			tempList.add(r);
    		}
    	}
    	int rulesSize=tempList.size()+1;
    	rules.clear();
    	boolean isSetCurrentItem=false;
    	
    	// The rule's index is expected to lie between 1 and rulesSize, because only the slot where
    	// i equals it receives the rule.
    	for(int i=1;i<=rulesSize;i++){
    		if(i==rule.getIndex()){
    			rules.add(rule);
    			isSetCurrentItem=true;
    			
    		}else{
    			Rule tempRule=null;
    			// Before the rule is placed, slot i takes tempList[i-1]; afterwards one slot is
    			// used, so it takes tempList[i-2].
    			if(!isSetCurrentItem){
    				tempRule= tempList.get(i-1);
    			}else{
    				tempRule= tempList.get(i-2);
    			}
    			tempRule.setIndex(i);
    			rules.add(tempRule);
    		}
    	}
    	tempList=null;
    	return;
    }

	// Case-sensitive exact type match; options use the filter name as both value and label, in the
	// map's iteration order, and the list is empty when no map is loaded.
	public List<SelectItem> getFilterByType(String filterType) {
		List<SelectItem> list = new ArrayList<SelectItem>();

		if (getAllFilters() != null) {
			for (FilterDTO dto : allFilters.values()) {
				if (dto.getType().equals(filterType)) {
					list.add(new SelectItem(dto.getName(), dto.getName()));
				}
			}
		}
		return list;

	}

	// A known rule type lists only filters of that type; a null or other type lists
	// content_guardian, urlfilter, spoof and attachment filters, in that order.
	public List<SelectItem> getFilters() {
		List<SelectItem> list = null;
		String type = getCurrentItem().getType();
		if ((type != null) && type.equals("asa")) {
			list = getFilterByType("asa");
		} else if ((type != null) && type.equals("welrizo")) {
			list = getFilterByType("welrizo");
		} else if ((type != null) && type.equals("disclaimer")) {
			list = getFilterByType("disclaimer");
		}
		else if ((type != null) && type.equals("urlfilter")) {
			list = getFilterByType("urlfilter");
		}
		else if ((type != null) && type.equals("content_guardian")) {
			list = getFilterByType("content_guardian");
		}
		else if ((type != null) && type.equals("cbf")) {
			list = getFilterByType("cbf");
		}
		else if ((type != null) && type.equals("threat_scope")) {
			list = getFilterByType("threat_scope");
		}
		else if ((type != null) && type.equals("spoof")) {
			list = getFilterByType("spoof");
		}
		else if ((type != null) && type.equals("attachment")) {
			list = getFilterByType("attachment");
		}
		else {
			list = new ArrayList<SelectItem>();
			list.addAll(getFilterByType("content_guardian"));
			list.addAll(getFilterByType("urlfilter"));
			list.addAll(getFilterByType("spoof"));
			list.addAll(getFilterByType("attachment"));
		}
		return list;
	}

	
	// Value of the last option from getFilters, or null when there are none; getFilters is rebuilt
	// on each of the three calls.
	public String getLastFilter() {
		if((getFilters()).size() > 0) {
			int size = getFilters().size();
			return (getFilters().get(size - 1).getValue()).toString();
		}
		return null;
		
	}

	// Loads the action map through getAllActions and returns null for an unknown name.
	public ActionDTO getActionByName(String actionName) {
		ActionDTO action = null;
		if (allActions == null) {
		}
		if (getAllActions() != null) {
			action = allActions.get(actionName);
		}
		return action;
	}

	public void setSeletedFilterName(String seletedFilterName) {
		this.seletedFilterName = seletedFilterName;
	}

	public String getSeletedFilterName() {
		return seletedFilterName;
	}

	
	// Action listener form that syncs the filter first and then the action.
	public void changeFilter(ActionEvent e) {
		changeFilter();
		changeAction();
	}

	// First map entry, in iteration order, whose type is "content_guardian" ignoring case; null if
	// the map is missing or has none.
	public String getFirstContentFilterName() {
		String result = null;
		if (getAllFilters() != null) {
			Set<Map.Entry<String, FilterDTO>> enSet = allFilters.entrySet();
			Iterator<Map.Entry<String, FilterDTO>> it = enSet.iterator();
			while (it.hasNext()) {
				Map.Entry<String, FilterDTO> en = it.next();
				if (en.getValue().getType().equalsIgnoreCase(
						"content_guardian")) {
					result = en.getKey();
					break;
				}
			}
		}
		return result;
	}

	// Sets selectedFilterType and the matching typed filter field from the rule's filter name,
	// records the name in filterStack, and after a return from the filter form resolves the marker
	// name to a real filter; always returns "" so navigation stays on the page.
	public String changeFilter() {

		logger.debug("change filter , action name is " + seletedFilterName);

		// A rule not yet built is fetched, and a blank filter name defaults to the first content
		// guardian filter.
		if (currentItem == null) {
			currentItem = getCurrentItem();
			if ((currentItem.getFilterObject() == null)
					|| ((currentItem.getFilterObject()).trim().equals("")))
				currentItem.setFilterObject(getFirstContentFilterName());

		}

		if ((currentItem != null) && (currentItem.getFilterObject() != null)) {
			seletedFilterName = currentItem.getFilterObject();
			FilterDTO filter = getFilterByName(this.seletedFilterName);
			// The types content_guardian, urlfilter, spoof and attachment first clear those four
			// fields via cleanForNewRule; the other types only overwrite their own field.
			if (filter != null) {
				if (filter.getType().equals("welrizo")) {
					virusDTO = (CcaAntiVirusDTO) filter;
					selectedFilterType = "welrizo";
				} else if (filter.getType().equals("asa")) {
					spamDTO = (CombineAntiSpamDTO) filter;
					selectedFilterType = "asa";
				} else if (filter.getType().equals("disclaimer")) {
					disclaimerDTO = (DisclaimerDTO) filter;
					selectedFilterType = "disclaimer";
				} else if (filter.getType().equals("content_guardian")){
					cleanForNewRule();
					contentGuardianDTO = (ContentGuardianDTO) filter;
					selectedFilterType = "content_guardian";
				}else if (filter.getType().equals("urlfilter")){
					cleanForNewRule();
					urlFilterDTO =(UrlFilterDTO) filter;
					selectedFilterType = "urlfilter";
				} else if (filter.getType().equals("spoof")){
					cleanForNewRule();
					antiSpoofDTO = (AntiSpoofDTO) filter;
					selectedFilterType = "spoof";
				}  else if (filter.getType().equals("attachment")){
					cleanForNewRule();
					attachmentDTO = (AttachmentDTO) filter;
					selectedFilterType = "attachment";
				} else if (filter.getType().equals("cbf")) {
					commercialBulkDTO = (CommercialBulkDTO) filter;
					selectedFilterType = "cbf";
				}else if (filter.getType().equals("threat_scope")) {
					threatScopeDTO = (ThreatScopeDTO)filter;
					selectedFilterType = "threat_scope";
				}
				else {
					// An unrecognised type resets the type to notSelect and nulls six of the typed
					// fields; the same happens below when the name is not in the map.
					selectedFilterType = notSelect;
					virusDTO = null;
					spamDTO = null;
					disclaimerDTO = null;
					contentGuardianDTO = null;
					urlFilterDTO = null;
					threatScopeDTO = null;					
				}
			} else {
				selectedFilterType = notSelect;
				virusDTO = null;
				spamDTO = null;
				disclaimerDTO = null;
				urlFilterDTO =null;
				threatScopeDTO = null;
			}

			// A rule without a type keeps notSelect even when its filter was found.
			if (currentItem.getType() == null) {
				selectedFilterType = notSelect;
			}
		} else {
			selectedFilterType = notSelect;
		}
		
		if (filterStack == null) {
			filterStack = new Stack<String>();
		}

		// The stack is replaced with the current name unless it is the add-filter marker, so in
		// the marker case it still holds the previous choice.
		if (currentItem != null &&
				currentItem.getFilterObject() != null
				&& !currentItem.getFilterObject().equals(
						"!@#$%^&*()_+Add filter")) {
			filterStack.clear();
			filterStack.push(currentItem.getFilterObject());
		}

		// Only after the filter form and with the marker selected: if BBFilter's page grew beyond
		// filterNumber, the last filter in its list becomes the rule's filter; otherwise the
		// previous name from the stack is restored, or "" when the stack is empty. Example:
		// filterNumber 3 and a page of 4 picks the last listed filter.
		if (JavascriptUtils.getOldViewId(FacesContext
				.getCurrentInstance().getExternalContext()) != null) {
			String oldViewId = JavascriptUtils.getOldViewId(FacesContext
					.getCurrentInstance().getExternalContext());
			if ((oldViewId.equals("/pages/policy/filterForm.jsp"))
					&& ((currentItem.getFilterObject()).equals("!@#$%^&*()_+Add filter"))) {
				BBFilter bb = (BBFilter) FacesUtils.getManagedBean("BBFilter");
				if (bb != null) {
					if (bb.getPage().size() > this.getFilterNumber()) {
						List<FilterDTO> filterList = bb.getList();
						int size = filterList.size();
						String name = filterList.get(size - 1).getName();
						currentItem.setFilterObject(name);
						if (filterStack != null) {
							 filterStack.clear();
							 filterStack.push(name);
						}
					} else {
						 if(filterStack != null) {
							 if (filterStack.size() > 0){
							   currentItem.setFilterObject(filterStack.peek()); 
							 }else {
							   currentItem.setFilterObject("");
							 }
						 }
					}
				}
			}
		}

		return "";
	}
	
	public Stack<String> getFilterStack() {
		return filterStack;
	}

	public void setFilterStack(Stack<String> filterStack) {
		this.filterStack = filterStack;
	}

	public int getFilterNumber() {
		return filterNumber;
	}

	public void setFilterNumber(int filterNumber) {
		this.filterNumber = filterNumber;
	}

	public Stack<String> getActionStack() {
		return actionStack;
	}

	public void setActionStack(Stack<String> actionStack) {
		this.actionStack = actionStack;
	}

	public int getActionNumber() {
		return actionNumber;
	}

	public void setActionNumber(int actionNumber) {
		this.actionNumber = actionNumber;
	}

	// Defaults a blank action to the first action name, loads toShowAction, and applies the same
	// stack and counter logic as changeFilter using the two action forms and BBAction; always
	// returns "".
	public String changeAction() {


		logger.info("change action , action name is " + selectedActionName);

		if (currentItem == null) {
			currentItem = getCurrentItem();
		}
		if ((currentItem.getActionObject() == null)
				|| ((currentItem.getActionObject()).trim().equals(""))) {
			currentItem.setActionObject(getFirstActionName());

		}

		if (currentItem.getActionObject() != null) {
			selectedActionName = currentItem.getActionObject();
			toShowAction = getActionByName(selectedActionName);
		}
		
		if (actionStack == null) {
			actionStack = new Stack<String>();
		}
		
		// The marker is compared on the literal's side, so a null action object does not throw
		// here.
		if (!"!@#$%^&*()_+Add action".equals(currentItem.getActionObject())) {
			actionStack.clear();
			actionStack.push(currentItem.getActionObject());
		}

		if (JavascriptUtils.getOldViewId(FacesContext
				.getCurrentInstance().getExternalContext()) != null) {
			String oldViewId = JavascriptUtils.getOldViewId(FacesContext
					.getCurrentInstance().getExternalContext());
			if (((oldViewId.equals("/pages/policy/actionObjectForm.jsp")) || (oldViewId.equals("/pages/policy/actionObjectFormFromPolicy.jsp")))
					&& ("!@#$%^&*()_+Add action".equals(currentItem.getActionObject()))) {
				BBAction bb = (BBAction) FacesUtils.getManagedBean("BBAction");
				if (bb != null) {
					// A page size above actionNumber is read as a new action having been created,
					// and the last one in BBAction's list is chosen.
					if (bb.getPage().size() > this.getActionNumber()) {
						List<ActionDTO> actionList = bb.getList();
						int size = actionList.size();
						String name = actionList.get(size -1).getName();
						currentItem.setActionObject(name);
						if (actionStack != null) {
							actionStack.clear();
							actionStack.push(name);
						}
					} else {
						 if(actionStack != null) {
							 if (actionStack.size() > 0){
							   currentItem.setActionObject(actionStack.peek());
							 }else {
							   currentItem.setActionObject("");
							 }
						 }
					}
				}
			}
		}

		return "";
	}

	// First key in the action map's iteration order, or null when the map is missing or empty;
	// used as the default action for a blank rule.
	public String getFirstActionName() {
		String result = null;
		if (getAllActions() != null) {
			Iterator<String> it = allActions.keySet().iterator();
			if (it.hasNext()) {
				result = it.next();
			}
		}

		return result;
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

	/*
	 * Copy src arraylist to declist
	 */
	private void copyArrayList(List<Rule> dec, List<Rule> src) {
		if ((src == null) || (dec == null)) {
			return;
		}

		for (int i = 0; i < src.size(); i++) {
			dec.add(i, src.get(i).clone());
		}
	}
	
	private boolean validateRuleName(String ruleName) {
		boolean result=true;
		if (ruleName == null || ruleName.trim().equals("")) {
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
					"error_blank_field_rule_alpha", null, null);
			result=false;
		}
		
        if(ruleName.trim().length()<ruleName_length_min || ruleName.trim().length()>ruleName_length_max){
        	FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
			"error_invalid_rule_field_alpha", null, null);
        	result=false;
        }
        
        if(ruleNameDuplicateInRules(ruleName)){
        	FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
			"error_policy_have_same_rule_name", null, null);
        	result=false;
        }
		
		return result;
	}

	public void setFocusEleId(String focusEleId) {
		this.focusEleId = focusEleId;
	}

	public String getFocusEleId() {
		return focusEleId;
	}
	
	// Case-insensitive match against every rule name in the edited policy, so "Spam" and "spam"
	// clash; a rule already in the list also matches itself, which is why save calls this only for
	// rules without a uid.
	public boolean ruleNameDuplicateInRules(String ruleName){
		boolean result=false;
		int sameName=0;
		BBEditPolicy bb=(BBEditPolicy)FacesUtils.getManagedBean("BBEditPolicy");
		if(bb.getCurrentItem().getRules()!=null){
			for(Rule rule:bb.getCurrentItem().getRules()){
				if(rule.getName().equalsIgnoreCase(ruleName)){
					sameName++;
				}
			}
		}
		
		if(sameName>0){
			result=true;
		}
		
		return result;
	}
	

	// After the filter or action form, the filter and action are synced first; then the policy's
	// change flags are copied into changed, and the rule is built if it does not exist yet.
	@Override
	public Rule getCurrentItem() {
		if ("/pages/policy/filterForm.jsp".equals(JavascriptUtils.getOldViewId(FacesContext.getCurrentInstance().getExternalContext()))|| 
				"/pages/policy/actionObjectForm.jsp".equals(JavascriptUtils.getOldViewId(FacesContext.getCurrentInstance().getExternalContext())) || "/pages/policy/actionObjectFormFromPolicy.jsp".equals(JavascriptUtils.getOldViewId(FacesContext.getCurrentInstance().getExternalContext()))) {

			changeFilter();
			changeAction();
		}
		BBEditPolicy bbEditPolicy = (BBEditPolicy)FacesUtils.getManagedBean("BBEditPolicy");
		if (bbEditPolicy != null) {
			if (bbEditPolicy.isLocalChanges()) {
			    setChanged(true);
            }
			if (bbEditPolicy.isChanged()) {
			    setChanged(true);
            }
		}
		// Without a ruleUid parameter getNewItem gives null and a fresh Rule is placed after the
		// last one: with 5 rules its index is 6. Both stacks are then seeded with the rule's
		// current action and filter names.
		if (currentItem == null) {
			currentItem = getNewItem();
			if(currentItem == null) {
				currentItem = new Rule();
				BBEditPolicy bb=(BBEditPolicy)FacesUtils.getManagedBean("BBEditPolicy");
				List<Rule> list=bb.getCurrentItem().getRules();
					currentItem.setIndex(list.size() + 1);
			}
			
			if (actionStack == null) {
				actionStack = new Stack<String>();
			}

			actionStack.clear();
			actionStack.push(currentItem.getActionObject());
			
			if (filterStack == null) {
				filterStack = new Stack<String>();
			}

			filterStack.clear();
			filterStack.push(currentItem.getFilterObject());
		}
		return currentItem;
	}

	// Nulls the rule, both maps and all typed filter fields so the next access reloads them,
	// clears both change flags and refreshes the view.
	@Override
	public void clean() {
		currentItem = null;
		spamDTO = null;
		virusDTO = null;
		contentGuardianDTO = null;
		disclaimerDTO = null;
		allActions = null;
		allFilters = null;
		urlFilterDTO = null;
		commercialBulkDTO = null; 
		threatScopeDTO = null;
		antiSpoofDTO = null;
		attachmentDTO = null;
		setChanged(false);
		setLocalChanges(false);
		FacesUtils.refreshView();
	}
	
	// Clears the four filter fields that changeFilter resets before setting one of these types.
	public void cleanForNewRule(){
		contentGuardianDTO = null;
		urlFilterDTO = null;
		antiSpoofDTO = null;
		attachmentDTO = null;
	}

	// These overrides of the base CRUD bean do nothing, return null or accept every item; rules
	// reach the policy's list through save.
	@Override
	public void deleteItem(Rule item) {
	}

	@Override
	public Rule saveItem(Rule item) {
		return null;
	}

	@Override
	public boolean validateItem(Rule currentItem) {
		return true;
	}

	@Override
	public Rule findItemById(Long id) {
		return null;
	}

	// Reads the ruleUid request parameter and, when present, takes that rule from BBEditPolicy,
	// sets selectedFilterType from its type, loads the typed filter field for that type and the
	// rule's action; returns null when the parameter is absent or blank.
	@Override
	public Rule getNewItem() {
		Rule dto = null;
		
		String ruleUid = FacesUtils.getParameter("ruleUid");
		if(ruleUid != null && !ruleUid.equals("")) {
			BBEditPolicy bb = (BBEditPolicy)FacesUtils.getManagedBean("BBEditPolicy");
			dto = bb.getRuleByUid(ruleUid);
			   if(dto!=null){
			      selectedFilterType = dto.getType();
			   }else{
				   logger.warn("dto is null ");
			   }
			   if(dto!=null && selectedFilterType!=null){
				   if(selectedFilterType.equals("asa")) {
					   spamDTO = (CombineAntiSpamDTO) getFilterByName(dto.getFilterObject());
				   }else if(selectedFilterType.equals("welrizo")) {
					   virusDTO = (CcaAntiVirusDTO) getFilterByName(dto.getFilterObject());
				   }else if(selectedFilterType.equals("disclaimer")) {
					   disclaimerDTO = (DisclaimerDTO) getFilterByName(dto.getFilterObject());
				   }else if(selectedFilterType.equals("content_guardian")){
					   contentGuardianDTO = (ContentGuardianDTO) getFilterByName(dto.getFilterObject());
				   }else if(selectedFilterType.equals("urlfilter")){
					   urlFilterDTO = (UrlFilterDTO) getFilterByName(dto.getFilterObject());
				   }else if(selectedFilterType.equals("cbf")){
					   commercialBulkDTO = (CommercialBulkDTO) getFilterByName(dto.getFilterObject());
				   }else if(selectedFilterType.equals("threat_scope")){
					   threatScopeDTO = (ThreatScopeDTO) getFilterByName(dto.getFilterObject());
				   }else if(selectedFilterType.equals("spoof")){
					   antiSpoofDTO = (AntiSpoofDTO) getFilterByName(dto.getFilterObject());
				   }else if(selectedFilterType.equals("attachment")){
					   attachmentDTO = (AttachmentDTO) getFilterByName(dto.getFilterObject());
				   }
			   }
			   if(dto!=null){
	             toShowAction = getActionByName(dto.getActionObject());
	             selectedActionName = dto.getActionObject();
			   }
			}
           // The filter and action names are stored as they are, and the exception lists are
           // rebuilt from clone() of each entry into new lists for cancel to restore; a null list
           // in the rule leaves the earlier snapshot field unchanged.
           if(dto!=null){
	           oldFilterObject = dto.getFilterObject();
	           oldActionObject = dto.getActionObject();
	           List<RuleExceptionDTO> tempE=dto.getExceptions();
		       if(tempE != null) {
			   oldExceptions = new ArrayList<RuleExceptionDTO>();
			   for(RuleExceptionDTO re : tempE) {
				   oldExceptions.add(re.clone());
		       }
		    }
		    List<RuleExceptionDTO> tempDE=dto.getDelExceptions();
		    if(tempDE != null) {
		       oldDelExceptions = new ArrayList<RuleExceptionDTO>();
		       for(RuleExceptionDTO re : tempDE) {
		    	   oldDelExceptions.add(re.clone());
		       }
		    }
           }
		return dto;
	}

	// The user context comes from the injected FilterPL, so filterPL must be set before this is
	// called.
	@Override
	public UserContext getUserContext() {
		return getFilterPL().getUserContext();
	}

	public void refreshList() {
	}
	
	public void setPolicyPL(PolicyPL policyPL) {
		this.policyPL = policyPL;
	}

	public PolicyPL getPolicyPL() {
		return policyPL;
	}
	
	public void setFilterPL(FilterPL<?> filterPL) {
		this.filterPL = filterPL;
	}
	
	public FilterPL<?> getFilterPL() {
		return filterPL;
	}
	
	// Index choices for the drop-down. Example: with 5 rules, a new rule offers 1 to 5 and an
	// existing rule also offers 1 to 5.
	public List<SelectItem> getRuleIndexes(){
		BBEditPolicy bb = (BBEditPolicy) FacesUtils.getManagedBean("BBEditPolicy");
		List<SelectItem> indexes = new ArrayList<SelectItem>();
		int indexMax=3;
		List<Rule> list = bb.getCurrentItem().getRules();
			// Reads the currentItem field directly, so it depends on getCurrentItem having built
			// the rule first.
			if (currentItem.getUid() == null){
				indexMax = list.size() ;
			}else{
				indexMax =  list.size();
			}
		for(int i = 1 ; i <= indexMax ; i ++){
			indexes.add(new SelectItem(String.valueOf(i), String.valueOf(i)));
		}
		return indexes;
	}
	


	public void setVirusDTO(CcaAntiVirusDTO virusDTO) {
		this.virusDTO = virusDTO;
	}

	public CcaAntiVirusDTO getVirusDTO() {
		return virusDTO;
	}
	
	public void setDisclaimerDTO(DisclaimerDTO disclaimerDTO) {
		this.disclaimerDTO = disclaimerDTO;
	}

	public DisclaimerDTO getDisclaimerDTO() {
		return disclaimerDTO;
	}

	public void setSpamDTO(CombineAntiSpamDTO spamDTO) {
		this.spamDTO = spamDTO;
	}

	public CombineAntiSpamDTO getSpamDTO() {
		return spamDTO;
	}
	
	// Removes every selected exception from the current rule, walking from the end; each removed
	// entry that has a recipient or sender uid is also added once to delExceptions, and only that
	// addition marks the rule and policy changed. Always returns "success".
	public String deleteException() {
		if((currentItem != null) && (currentItem.getExceptions() != null)) {
			boolean bChanged = false;
			List<RuleExceptionDTO> exceptions = currentItem.getExceptions();
			int size = exceptions.size();
			boolean selected = false;
			for(int i = size - 1; i >= 0; i--) {
				RuleExceptionDTO except = exceptions.get(i);
				if(except.isSelected()) {
					selected = true;
					exceptions.remove(except);
					String rUid = except.getRecipientUId();
					String sUid = except.getSenderUId();
					// Example: of three exceptions the second and third are selected and only the
					// third has a sender uid; the list keeps the first, and delExceptions gains
					// the third while the second is dropped without a record.
					if((rUid != null && rUid.trim().length() > 0) || (sUid != null && sUid.trim().length() > 0)) {
						List<RuleExceptionDTO> delExcepts = currentItem.getDelExceptions();
						if(delExcepts == null) {
							delExcepts = new ArrayList<RuleExceptionDTO>();
							currentItem.setDelExceptions(delExcepts);
						}
						if(!delExcepts.contains(except)) {
							delExcepts.add(except);
							bChanged = true;
						}
					}
				}
			}
			// With nothing selected, only an error message is added and the lists are untouched.
			if(!selected) {
				FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "common_no_items_selected",
						null, null);
				return "success";
			} else if(bChanged) {
				BBEditPolicy bPolicy = (BBEditPolicy) FacesUtils.getManagedBean("BBEditPolicy");
				bPolicy.setChanged(true);
				setChanged(true);
			}
		} else {
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_policy_have_same_rule_name",
	                null, null);
			return "success";
		}
		
		return "success";
	}
	
	// Number of selected exceptions on the current rule, 0 when it has none; the matching setter
	// ignores its value, so the page can only read it.
	public int getExceptionChecked() {
		int rows = 0;
		if(getCurrentItem().getExceptions() != null) {
			for(RuleExceptionDTO f : getCurrentItem().getExceptions()) {
				if(f.isSelected()) {
					rows++;
				}
			}
		}
		return rows;
	}
	
	public void setExceptionChecked(int checked) {
	}
	
	// Number of exceptions on the current rule, 0 for a null list; its setter is likewise a no-op.
	public int getExceptionCount() {
		int rows = 0;
		if(getCurrentItem().getExceptions() != null) {
			rows = getCurrentItem().getExceptions().size();
		}
		return rows;
	}
	
	public void setExceptionCount(int count) {
	}
	public CommercialBulkDTO getCommercialBulkDTO() {
		return commercialBulkDTO;
	}

	public void setCommercialBulkDTO(CommercialBulkDTO commercialBulkDTO) {
		this.commercialBulkDTO = commercialBulkDTO;
	}

	public ThreatScopeDTO getThreatScopeDTO() {
		return threatScopeDTO;
	}

	public void setThreatScopeDTO(ThreatScopeDTO threatScopeDTO) {
		this.threatScopeDTO = threatScopeDTO;
	}



}
