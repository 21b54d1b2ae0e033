/*
 * Backs the pages that create and edit one mail policy. It holds the policy being edited, its
 * ordered matching routes and rules, and the filter or action the user is looking at. The item is
 * built lazily by getCurrentItem through getNewItem, either as a clone of a policy cached in the
 * BBPolicies bean or as a new policy seeded with default rules and one blank route. Table actions
 * reorder, delete and count selected rows on that item, and updateOrCreate runs condition,
 * user-directory and role checks before handing it to PolicyPL. policyPL, filterPL and rolePL must
 * be injected first, because user context and role lookups go through them.
 */
package com.welrizo.esg.client.policy.bb;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.bb.BaseItemCrudBB;
import com.pa.fw.client.cleanup.Cleanable;
import com.pa.fw.client.cleanup.annotations.ViewMapping;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.pa.fw.client.faces.FacesMessageUtil;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.i18n.Localizer;
import com.pa.fw.web.utils.UIMessageUtils;
import com.welrizo.esg.client.base.bb.BBVersionControl;
import com.welrizo.esg.client.delegatedAdmin.presentation.RolePL;
import com.welrizo.esg.client.delegatedAdmin.presentation.RoleToPolicyPL;
import com.welrizo.esg.client.policy.filter.bb.BBFilter;
import com.welrizo.esg.client.policy.filter.presentation.FilterPL;
import com.welrizo.esg.client.policy.pdm.PolicyPDM;
import com.welrizo.esg.client.policy.presentation.PolicyPL;
import com.welrizo.esg.client.setting.validation.bb.BBUserDirectories;
import com.welrizo.esg.client.setting.validation.pdm.UserDirectoryPDM;
import com.welrizo.esg.common.admin.dto.AdminDTO;
import com.welrizo.esg.common.delegatedAdmin.dto.GroupDTO;
import com.welrizo.esg.common.delegatedAdmin.dto.PermissionDTO;
import com.welrizo.esg.common.delegatedAdmin.dto.RoleDTO;
import com.welrizo.esg.common.factory.Address;
import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.common.policy.action.dto.ActionDTO;
import com.welrizo.esg.common.policy.dto.AddressRoute;
import com.welrizo.esg.common.policy.dto.PolicyDTO;
import com.welrizo.esg.common.policy.dto.Rule;
import com.welrizo.esg.common.policy.filter.dto.ASACategory;
import com.welrizo.esg.common.policy.filter.dto.DFPAntiSpamDTO;
import com.welrizo.esg.common.policy.filter.dto.FilterDTO;
import com.welrizo.esg.common.policy.filter.dto.HeuristicsAntiSpamDTO;
import com.welrizo.esg.common.policy.filter.dto.LexiRulesAntiSpamDTO;
import com.welrizo.esg.common.policy.filter.dto.McAfeeAntiVirusDTO;
import com.welrizo.esg.constants.Constants;
import com.welrizo.esg.utils.AddressUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.application.FacesMessage;
import javax.faces.model.SelectItem;

/**
 * Backing bean for creating and editing a policy.
 */
@ViewMappings({
	// Each listed view is tagged CLEANABLE_VIEW_SELF, which is the name that clean(Set, String)
	// answers by queueing this bean instead of clearing it at once.
	@ViewMapping(view="/pages/menus/verticalMenuRight_iframeSaveAll.jsp", name = "CLEANABLE_VIEW_SELF"),	
	@ViewMapping(view="/pages/menus/verticalMenuRight.jsp", name = "CLEANABLE_VIEW_SELF"),
	@ViewMapping(view="/pages/menus/toolboxPopup.jsp", name = "CLEANABLE_VIEW_SELF"),
	@ViewMapping(view="/pages/policy/editRoute.jsp", name = "CLEANABLE_VIEW_SELF"),
	@ViewMapping(view="/pages/policy/editRule.jsp", name = "CLEANABLE_VIEW_SELF"),
	@ViewMapping(view="/pages/policy/filterForm.jsp", name = "CLEANABLE_VIEW_SELF"),
	@ViewMapping(view="/pages/policy/actionObjectForm.jsp", name = "CLEANABLE_VIEW_SELF"),
	@ViewMapping(view="/pages/policy/queueForm.jsp", name = "CLEANABLE_VIEW_SELF"),
	@ViewMapping(view="/pages/setting/validation/editUserDirectory.jsp", name = "CLEANABLE_VIEW_SELF"),
	@ViewMapping(view="/pages/setting/system/domainObjectForm.jsp", name = "CLEANABLE_VIEW_SELF"),
	@ViewMapping(view="/pages/securityError.jsp", name = "CLEANABLE_VIEW_SELF"),
	@ViewMapping(view="/pages/policy/editPolicy.jsp", name = "CLEANABLE_VIEW_SELF"),
	@ViewMapping(view="/pages/policy/editRuleException.jsp", name = "CLEANABLE_VIEW_SELF"),
	@ViewMapping(view="/pages/setting/system/editDomainBasedDeliveryFromPolicy.jsp", name = "CLEANABLE_VIEW_SELF"),
	@ViewMapping(view="/pages/policy/actionObjectFormFromPolicy.jsp", name = "CLEANABLE_VIEW_SELF"),
	})
public class BBEditPolicy extends BaseItemCrudBB<PolicyDTO> {
	
	private  final static String UNCHECKED  ="unchecked";
	
	private PolicyPL policyPL;
	
	// Also the source of the user context, through getUserContext, so every method that checks for
	// failure or reads the admin depends on this being injected.
	private FilterPL<?> filterPL;
	
	private Map<String, FilterDTO> allFilters;// key filterName,value FilterDTO
	
	// Resolves the logged-in admin's role in updateOrCreate and getIsReadOnly; it must be set
	// before either runs.
	private RolePL rolePL;
	
	private Map<String, ActionDTO> allActions;// key actionName,value ActionDTO
	
	public RolePL getRolePL() {
		return rolePL;
	}

	public void setRolePL(RolePL rolePL) {
		this.rolePL = rolePL;
	}

	public Map<String, FilterDTO> getAllFilters() {
		// Loaded on first use from the BBPolicies bean and kept until clean() nulls it, so filters
		// added elsewhere appear only after a clean.
		if (allFilters == null) {
			BBPolicies bbPolicies = ((BBPolicies) FacesUtils.getManagedBean("BBPolicies"));
			allFilters = bbPolicies.getAllTypeFilter();
		}

		return allFilters;
	}

	public void setAllFilters(Map<String, FilterDTO> allFilters) {
		this.allFilters = allFilters;
	}

	public Map<String, ActionDTO> getAllActions() {
		// Same lazy load as getAllFilters; clean() resets it to null so the next call fetches a
		// fresh map.
		if (allActions == null) {
			BBPolicies bbPolicies = ((BBPolicies) FacesUtils.getManagedBean("BBPolicies"));
			allActions = bbPolicies.getAllActions();
		}

		return allActions;
	}

	public void setAllActions(Map<String, ActionDTO> allActions) {
		this.allActions = allActions;
	}
	
	// Length bounds used by the rule-name and route validators; a rule name must be 4 to 50
	// characters after trimming, and an address at most 320.
	private static int email_length_max = 320;
	private static int  ruleName_length_max  = 50;
	private static int  ruleName_length_min = 4;
	// Sentinel compared, after trimming, against the submitted action or filter choice to detect
	// that nothing was picked.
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
	
	// Both flags are reset to false by clean(); no other method in this class reads them.
	private boolean changed;	
	private boolean localChanges;
	private final static String RuleNameDefault_AntiSpam = "Anti-Spam";
	
	// Options for the position drop-down, built once by getPolicyIndexes and dropped by clean().
	private List<SelectItem> policyIndexes;
	
	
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

	public String getTitle() {
		// A null, empty or whitespace-only uid means the policy has not been saved yet, so the
		// page shows the "add" label; the field is recomputed on every read, so setTitle has no
		// lasting effect.
		if(getCurrentItem().getUid() != null && !getCurrentItem().getUid().trim().equals("")){
			title = Localizer.getMessage("label_edit_policy");
		}
		else{
			title = Localizer.getMessage("label_add_policy");
		}
		return title;
	}
	
	public void setTitle(String title){
		this.title = title;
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

	protected boolean create;

	private static String INPUTNAME;

	public BBEditPolicy() {		
		
	}

	public boolean isCreate() {
		return create;
	}

	public void setCreate(boolean create) {
		this.create = create;
	}

	public int getRuleSize() {
		// Counts matching conditions (routes), not rules; a missing route list counts as 0.
		int size = 0;
		if (getCurrentItem().getRoutes() != null) {
			size = getCurrentItem().getRoutes().size();
		}
		return size;
	}
	
	public FilterDTO getFilterByName(String filterName) {
		// Returns null when the filter map could not be loaded or holds no filter of that name.
		FilterDTO filter = null;
		if (getAllFilters() != null) {
			filter = allFilters.get(filterName);
		}
		
		return filter;
	}
	
	public ActionDTO getActionByName(String actionName) {
		ActionDTO action = null;
		if (allActions == null)
		{
		}
		// getAllActions loads the map on first use, so the lookup works even before any other
		// caller has touched it.
		if (getAllActions() != null && allActions != null) {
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


	// Looks up the chosen filter and copies it into the typed field that matches its type string,
	// so the page can render that filter's own form. For a filter whose type is "dfp", dfp is set
	// and selectedFilterType becomes "dfp", while the other three typed fields keep whatever they
	// held before. An unknown type, an unknown name or a null selection changes nothing; the empty
	// outcome keeps the user on the current page.
	public String changeFilter() {
		logger.debug("change filter , action name is "+seletedFilterName);
		if(seletedFilterName != null)
		{
			FilterDTO filter = getFilterByName(seletedFilterName);
			if(filter != null)
			{
				if(filter.getType().equals("mcafee"))
				{
					mcafee =  (McAfeeAntiVirusDTO)filter;
					selectedFilterType = "mcafee";
				}
				else if(filter.getType().equals("heuristics"))
				{
					heuristics = (HeuristicsAntiSpamDTO)filter;
					selectedFilterType = "heuristics";
				}
				else if(filter.getType().equals("lexirules"))
				{
					lexiRule = (LexiRulesAntiSpamDTO)filter;
					selectedFilterType = "lexirules";
				}
				else if(filter.getType().equals("dfp"))
				{
					dfp = (DFPAntiSpamDTO)filter;
					selectedFilterType = "dfp";
				}
			}
		}
		return "";
	}
	
	// Resolves the chosen action name into toShowAction for display; an unknown name sets it to
	// null, and a null name leaves the previous action in place.
	public String changeAction() {
		logger.info("change action , action name is "+selectedActionName);
		if(selectedActionName != null)
		{
			toShowAction = getActionByName(selectedActionName);
		}
		return "";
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
		
	// Keeps only unselected routes and renumbers them from 1 so indexes stay contiguous. For
	// example, with four routes and the second selected, the remaining three get indexes 1, 2 and
	// 3. A null route list becomes an empty list.
	public String deleteRoutes(){
		List<AddressRoute> tmp = new ArrayList<AddressRoute>();
		if(getCurrentItem().getRoutes() != null){
			for(AddressRoute route : getCurrentItem().getRoutes()){
				if(!route.isSelected()){
					tmp.add(route);
				}
			}
		}
		for(int i = 0;i < tmp.size();i++){
			tmp.get(i).setIndex(i+1);
		}
		getCurrentItem().setRoutes(tmp);
		return "success";
	}
	
	// Same removal and 1-based renumbering as deleteRoutes, applied to the rule list.
	public String deleteRules(){
		List<Rule> temp = new ArrayList<Rule>();
		if(getCurrentItem().getRules() != null){
			for(Rule rule : getCurrentItem().getRules()){
				if(!rule.isSelected()){
					temp.add(rule);
				}
			}
		}
		for(int i = 0;i < temp.size();i++){
			temp.get(i).setIndex(i+1);
		}
		getCurrentItem().setRules(temp);
		temp = null;
		return "success";
	}
	
	// Moves every selected rule one place down, except the last rule, which the loop never
	// reaches. Selection is read from the live list, but swaps are done on a cloned copy that
	// replaces the list only at the end. Walking from the bottom up keeps adjacent selections
	// together: for A, B, C with A and B selected, i=1 gives A, C, B, then i=0 gives C, A, B. Both
	// rules move down one place, and indexes are rewritten as 1-based positions.
	public String moveDownRules(){
		if(getCurrentItem().getRules() != null){
			ArrayList<Rule> tmp = new ArrayList<Rule>();
			copyArrayList(tmp, getCurrentItem().getRules());
			for(int i = getCurrentItem().getRules().size() - 2;i >= 0;i--){
				if(getCurrentItem().getRules().get(i).isSelected()){
					Rule nextRule = tmp.get(i+1);						
					Rule currentRule = tmp.get(i);
					nextRule.setIndex(i+1);
					tmp.set(i, nextRule);
					currentRule.setIndex(i+2);
					tmp.set(i+1, currentRule);
					nextRule = null;
					currentRule = null;
				}
			}
			getCurrentItem().setRules(tmp);
			tmp = null;
		}		
		return "success";
	}
	
	// Mirror of moveDownRules: it walks top-down from the second rule so a run of selected rules
	// moves up as a block. For A, B, C with B and C selected, i=1 gives B, A, C, then i=2 gives B,
	// C, A. The first rule is never moved.
	public String moveUpRules(){
		if(getCurrentItem().getRules() != null){
			ArrayList<Rule> tmp = new ArrayList<Rule>();
			copyArrayList(tmp,getCurrentItem().getRules());
			for(int i = 1;i < getCurrentItem().getRules().size();i++){
				if(getCurrentItem().getRules().get(i).isSelected()){
					Rule preRule = tmp.get(i-1);
					Rule currentRule = tmp.get(i);
					preRule.setIndex(i+1);
					tmp.set(i, preRule);
					currentRule.setIndex(i);
					tmp.set(i-1, currentRule);
					preRule = null;
					currentRule = null;
				}
			}
			getCurrentItem().setRules(tmp);
			tmp = null;
		}
		return "success";
	}
	
	// Clones each rule so the swaps can reassign indexes on the copies, leaving the current item's
	// rules untouched until setRules is called; it does nothing if either list is null.
	private void copyArrayList(List<Rule> dec, List<Rule> src){
		if(src != null && dec != null){
			for(int i = 0;i < src.size();i++){
				dec.add(i, src.get(i).clone());
			}
		}
	}
	
	// Checks run in a fixed order and stop at the first failure, each adding one error message and
	// returning "fail": first a policy with no mode must have at least one route, then every route
	// end of type user_directory must name a directory that still exists, then a restricted admin
	// must still be allowed to manage this policy. Only after all three pass does it save,
	// updating when a uid exists and creating otherwise.
	public String updateOrCreate()
	{		
		//a policy without a mode needs at least one matching condition
		if(getCurrentItem().getMode() == null )
		{
			if(getCurrentItem().getRoutes() == null|| getCurrentItem().getRoutes().size()==0 )
			{
				FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
	 			        "error_matching_conditions_required", null, null);
				return "fail";
				
			}
		}		
		
		//check that referenced user directories still exist
		BBUserDirectories bbUserDirectories =   (BBUserDirectories)FacesUtils.getManagedBean("BBUserDirectories");
		// Names of the directories that exist now; if the BBUserDirectories bean is absent the set
		// stays empty, so any user_directory route fails the check.
		Set<String> udNames = new HashSet<String>();
		if( bbUserDirectories!= null )
		{
			List<UserDirectoryPDM> uds = bbUserDirectories.getUserDirectorys();
			if( uds!= null && uds.size() > 0 ){
				for( UserDirectoryPDM pdm : uds )
					udNames.add(pdm.getDm().getName());
			}
		}
		List<AddressRoute> conditions = currentItem.getRoutes();		
		if( conditions!= null && conditions.size() > 0 ){
			for( AddressRoute r: conditions ){
				if( r.getFromType().equalsIgnoreCase("user_directory") &&
					!udNames.contains(r.getFrom()) ){
					Object[] param = { r.getFrom() };
					FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
				 			"error_ud_deleted_by_other_user", param, null);
					return "fail";	
				}			
				if( r.getToType().equalsIgnoreCase("user_directory") &&
					!udNames.contains(r.getTo()) ){
					Object[] param = { r.getTo() };
					FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
				 			"error_ud_deleted_by_other_user", param, null);
					return "fail";	
				}
			}
		}
		
		//check if admin may still manage this policy
		AdminDTO admin = (AdminDTO) getUserContext().getAdmin();		
		// The permission check applies only to roles with policy-manage rights of the specific
		// type; a missing role skips it entirely. Each policy type asks RoleToPolicyPL whether the
		// admin's groups cover the policy's addresses, and a type other than the three named ones
		// passes without a check. The policy type must be non-null here.
		RoleDTO roleDTO = rolePL.getRole(admin.getRoleId());	
		
		if( roleDTO!= null )
		{			
			PermissionDTO permission =  roleDTO.getPermission();			
			if( permission.isPolicyManage() && permission.getPolicyManageType().equalsIgnoreCase(Constants.PERMISSION_TYPE_MANAGE_SPECIFIC)  )
			{
				String policyType = currentItem.getPolicyType();
				PolicyPDM pdm = new PolicyPDM(currentItem);
				RoleToPolicyPL roleToPolicyPL =  (RoleToPolicyPL) FacesUtils.getManagedBean("roleToPolicyPL");
				List<GroupDTO> groups = roleDTO.getGroupList();
				if( policyType.equalsIgnoreCase("inboundPolicy"))
				{						
					boolean inboundCondition = roleToPolicyPL.isGroupInboundPolicyOnAddress(pdm.getDm(),groups);
					if( ! inboundCondition )
					{
						FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
					 			"error_addressroute_address_inbound_group", null, null);
						return "fail";
					}	
				}
				else if(  policyType.equalsIgnoreCase("outboundPolicy"))
				{
					boolean outboundCondition = roleToPolicyPL.isGroupOutboundPolicyOnAddress(pdm.getDm(),groups);
					if( ! outboundCondition )
					{
						FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
					 			"error_addressroute_address_outbound_group", null, null);
						return "fail";
					}					
				}
				else if(  policyType.equalsIgnoreCase("internalPolicy"))
				{
					// Internal policies are also checked against the current device's id, which
					// the other two types do not need.
					Address add = CurrentEsgFactory.getCurrentESGAddress();
					String deviceId =  add.getDeviceId();					
					boolean internalCondition = roleToPolicyPL.isGroupInternalPolicyOnaddressAndUD(pdm.getDm(), groups,deviceId);
					if( ! internalCondition )
					{
						FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
					 			"error_addressroute_address_internal_group", null, null);
						return "fail";
					}
				}
			}			
		}
		if(getCurrentItem().getUid() != null)
		{
			return update();
		}else{
			return create();
		}		
	}
	
	// Runs all three checks even after one fails, so the user sees every applicable message at
	// once; the result is false if any check failed.
	private boolean validateRuleName(String ruleName)
	{
		boolean result = true;
		//valid rule name not null		
		if(ruleName == null || ruleName.trim().equals("") )
		{	
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
			        "error_blank_field_rule_alpha", null, null);
			result = false;
		}	
		//valid rule length
		if(ruleName!= null && (ruleName.trim().length() < ruleName_length_min
				|| ruleName.trim().length() > ruleName_length_max ))
		{
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
			        "error_invalid_rule_field_alpha", null, null);
			result = false;
		}
		//valid rule name not same 
		if(ruleNameDuplicateInRules(ruleName))
		{
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
			        "error_policy_have_same_rule_name", null, null);
			result = false;
		}
		return result;
	}
	
	// Rejects a null choice or the notSelect sentinel, adding the "action required" message.
	private boolean validateActionDTO(String dto)
	{
		boolean rs = true;	
		if (dto == null || dto.trim().equals(notSelect) ){
 			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
 			        "error_addressroute_action_required", null, null);
 			rs = false;
 			
 		}
		return rs;
	}
	private boolean validateFilterDTO(String dto)
	{
		boolean rs = true;		
		if (dto == null || dto.trim().equals(notSelect) ){
 			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
 			        "error_addressroute_filter_required", null, null);
 			rs = false;
 		}
		return rs;
	}
	
	private boolean validateRoutes(List<AddressRoute> routes)
	{
		
		boolean result = true;
		for (AddressRoute r: routes)
		{
			if( r.getFromType().equals(AddressRoute.ADDRESSTYPES[0])){
				if (r.getFrom() == null)
				{
					FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
				 			"error_invalid_email_blank1", new String[] { "Sender" }  , null);
					result = false;
				}			
				if (!r.getFrom().equals("*") && (!AddressUtils.isValidEmail(r.getFrom()) || r.getFrom().trim().length() <1 ||
						 r.getFrom().trim().length() >email_length_max ) )
				{
					FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
				 			"error_invalid_email_format", new String[] { "Sender" }  , null);
					return false;
				}
			}
			if( r.getToType().equals(AddressRoute.ADDRESSTYPES[0])){
				if (r.getTo() == null)
				{
					FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
				 			"error_invalid_email_blank1", new String[] { "Recipient" }  , null);
					return false;
				}
				if (r.getTo().equals("*") )
					result = true;
				else
				{
					if (!(AddressUtils.isValidEmail(r.getTo())  &&
							r.getFrom().trim().length()  >= 1 && r.getFrom().trim().length() <= email_length_max))
					{
						FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
					 			"error_invalid_email_format", new String[] { "Sender" }  , null);
						return false;
					}
				}	
			}
		}
		return result;
	}
		
	// Chooses the update code from the policy type and then from the policy itself: a policy with
	// a mode gets one code, a global one another, and every other policy a third, with distinct
	// codes for each of the three types. Any type other than inbound or outbound is handled as
	// internal. After the call, failure is read from the user context, and its messages are copied
	// to the page. On success the cached list for that type in BBPolicies is nulled so it reloads
	// with the saved policy.
	private String update()
	{
		BBPolicies bbPolicies = ((BBPolicies) FacesUtils.getManagedBean("BBPolicies"));
		String type = getCurrentItem().getPolicyType();
		if(type.equals("inboundPolicy"))
		{
			if( currentItem.getMode() != null ) {
				getPolicyPL().updateSubPolicy(getCurrentItem(), getAllFilters(), "000041");
			}
			else if (getCurrentItem().isGlobal()){
				getPolicyPL().updateSubPolicy(getCurrentItem(), getAllFilters(), "000018");
			}
			else{
				getPolicyPL().updateSubPolicy(getCurrentItem(), getAllFilters(), "000019");
			}
			
			if(getUserContext().isFailed())
			{
				UIMessageUtils.readMessagesFromUserContext(getUserContext());
				return "failure";
			}
			else
			{
				bbPolicies.setInboundPolicies(null);
			}
		}
		else if(type.equals("outboundPolicy"))
		{
			if( currentItem.getMode() != null ) {
				getPolicyPL().updateSubPolicy(getCurrentItem(), getAllFilters(), "000042");
			}
			else if (getCurrentItem().isGlobal()){
				getPolicyPL().updateSubPolicy(getCurrentItem(), getAllFilters(), "000027");
			}
			else{
				getPolicyPL().updateSubPolicy(getCurrentItem(), getAllFilters(), "000028");
			}	
			
			if(getUserContext().isFailed())
			{
				UIMessageUtils.readMessagesFromUserContext(getUserContext());
				return "failure";
			}
			else
			{
				bbPolicies.setOutboundPolicies(null);
			}
		}
		else
		{
			if( currentItem.getMode() != null ) {
				getPolicyPL().updateSubPolicy(getCurrentItem(), getAllFilters(), "000043");
			}
			else if (getCurrentItem().isGlobal()){
				getPolicyPL().updateSubPolicy(getCurrentItem(), getAllFilters(), "000032");
			}
			else{
				getPolicyPL().updateSubPolicy(getCurrentItem(), getAllFilters(), "000033");
			}
			if(getUserContext().isFailed())
			{
				UIMessageUtils.readMessagesFromUserContext(getUserContext());
				return "failure";
			}
			else
			{
				bbPolicies.setInternalPolicies(null);
			}
		}	
		return "success";
	}
	
	// Creates through PolicyPL using, for each type, the same code that update passes for a policy
	// that has no mode and is not global. Failure handling and the cache reset follow update.
	private String create() {		
		BBPolicies bbPolicies = ((BBPolicies) FacesUtils.getManagedBean("BBPolicies"));
		String type = getCurrentItem().getPolicyType();
		if(type.equals("inboundPolicy"))
		{
			getPolicyPL().addSubPolicy(getCurrentItem(),getAllFilters(),"000019");
			if(getUserContext().isFailed())
			{
				UIMessageUtils.readMessagesFromUserContext(getUserContext());
				return "failure";
			}
			else
			{
				bbPolicies.setInboundPolicies(null);
			}
		}
		else if(type.equals("outboundPolicy"))
		{
			getPolicyPL().addSubPolicy(getCurrentItem(), getAllFilters(), "000028");
			if(getUserContext().isFailed())
			{
				UIMessageUtils.readMessagesFromUserContext(getUserContext());
				return "failure";
			}
			else
			{
				bbPolicies.setOutboundPolicies(null);
			}
		}
		else
		{
			getPolicyPL().addSubPolicy(getCurrentItem(), getAllFilters(),"000033");
			if(getUserContext().isFailed())
			{
				UIMessageUtils.readMessagesFromUserContext(getUserContext());
				return "failure";
			}
			else
			{
				bbPolicies.setInternalPolicies(null);
			}
		}	
		return "success";
	}

	// Returns the rule count despite its name; the matching setter ignores writes because the
	// value is always derived.
	public int getFilterSize() {
		if (getCurrentItem().getRules() != null) {
			return getCurrentItem().getRules().size();
		}
		return 0;
	}

	public void setFilterSize(int size) {
		// do nothing
	}
	/**
	 * Get checked rules row of table
	 */
	public int getFilterRowsChecked() {
		int rows = 0;
		if (getCurrentItem().getRules() != null) {
			for (Rule f : getCurrentItem().getRules()) {
				if (f.isSelected()) {
					rows += 1;
				}
			}
		}
		return rows;
	}

	public void setFilterRowsChecked(int rows) {
		// do nothing
	}

	// Route count for the view; a null list gives 0, and writes through setRouteSize are dropped.
	public int getRouteSize() {
		if (getCurrentItem().getRoutes() != null) {
			return getCurrentItem().getRoutes().size();
		}
		return 0;
	}

	public void setRouteSize(int size) {
		// do nothing.
	}
	/**
	 * Get checked row for routes table
	 */
	public int getRouteRowsChecked() {
		int rows = 0;
		if (getCurrentItem().getRoutes() != null) {
			for (AddressRoute f : getCurrentItem().getRoutes()) {
				if (f.isSelected()) {
					rows += 1;
				}
			}
		}
		return rows;
	}

	public void setRouteRowsChecked(int rows) {
		// do nothing.
	}	
	public void setFocusEleId(String focusEleId) {
		this.focusEleId = focusEleId;
	}
	public String getFocusEleId() {
		return focusEleId;
	}
	/**
	 * Get the selected dfp categories
	 */
	public List<ASACategory> getDfpCategories() {
		List<ASACategory> temp = new ArrayList<ASACategory>();
		List<ASACategory> allCat = getFilterPL().getDFPAllCategories(getUserContext());
		if (allCat != null && !getUserContext().isFailed()) {
			for (ASACategory category : allCat) {
				if (category.isSelected()) {
					temp.add(category);
				}
			}
			return temp;
		} else {
			UIMessageUtils.readMessagesFromUserContext(getUserContext());
		}
		return temp;
	}
	/**
	 * Duplicate check: true unless exactly one rule has the given name
	 * @param ruleName
	 */
	public boolean ruleNameDuplicateInRules(String ruleName)
	{
		// Names are compared case-insensitively, so "Anti-Spam" and "anti-spam" count as the same.
		boolean result = false;
		int sameName = 0;
		if(this.getCurrentItem().getRules() != null)
		{
			for(Rule rule : this.getCurrentItem().getRules())
			{
				if(rule.getName().equalsIgnoreCase(ruleName))
				{
					sameName++;
				}
			}
		}
		if(sameName != 1){
			result = true;
		}
		return result;
	}
	
	@Override
	public PolicyDTO getCurrentItem()
	{
		// getNewItem can return null when the requested policy is not in BBPolicies; the field
		// then stays null and the next call tries again.
		if(currentItem == null)
		{
			currentItem = getNewItem();
		}
		return currentItem;
	}
	
	public boolean getIsReadOnly(){		
			
		// Only saved policies can be read-only. The policy whose name equals the data-security
		// constant is always editable, and the group test runs only for a role that can view all
		// policies and manage specific ones. For such a role the policy is read-only exactly when
		// RoleToPolicyPL says the admin's groups do not cover it on the current device. Every
		// other case, including a missing role or an unknown type, returns false.
		if( currentItem!=null &&  this.getCurrentItem().getUid()!= null ){
			if( currentItem.getName().equalsIgnoreCase(Constants.DATA_SECURITY_POLICY_NAME) )
				return false;
			
			AdminDTO admin = (AdminDTO) getUserContext().getAdmin();		
			RoleDTO roleDTO = rolePL.getRole(admin.getRoleId());
			
			if( roleDTO!= null )
			{			
				PermissionDTO permission =  roleDTO.getPermission();			
				if(permission.isPolicyViewAll() && permission.isPolicyManage() && permission.getPolicyManageType().equalsIgnoreCase(Constants.PERMISSION_TYPE_MANAGE_SPECIFIC))
				{		
					String deviceID = CurrentEsgFactory.getCurrentESGAddress().getDeviceId(); 
					String policyType = currentItem.getPolicyType();
					RoleToPolicyPL roleToPolicyPL =  (RoleToPolicyPL) FacesUtils.getManagedBean("roleToPolicyPL");
					List<GroupDTO> groups = roleDTO.getGroupList();
					if( policyType.equalsIgnoreCase("inboundPolicy"))
					{						
						boolean inboundCondition = roleToPolicyPL.isGroupInboundPolicy(currentItem, groups,deviceID);
						if( inboundCondition )
						{
							return false;
						}
						return true;
					}
					else if(  policyType.equalsIgnoreCase("outboundPolicy"))
					{
						boolean outboundCondition = roleToPolicyPL.isGroupOutboundPolicy(currentItem, groups,deviceID);
						if( outboundCondition )
						{
							return false;
						}
						return true;
					}
					else if(  policyType.equalsIgnoreCase("internalPolicy"))
					{
						boolean internalCondition = roleToPolicyPL.isGroupInternalPolicy(currentItem, groups,deviceID);
						if( internalCondition )
						{
							return false;
						}
						return true;
					}
				}				
			}
		}
		return false;
	}
	
	// For a null view or a self or same-module view the bean is only queued, so it is cleared
	// later; any other view clears it at once.
	public void clean(Set<Cleanable> queue, String view)
	{
		if(view == null || view.equals("CLEANABLE_VIEW_SELF") || view.equals("CLEANABLE_VIEW_SAME_MODULE") )
		{
			queue.add(this);
		}
		else
		{
			logger.info("clean called and the view is:"+view);
			clean();
		}		
	}
	
	// Drops the edited item and the cached filter, action and index lists, so the next getter call
	// rebuilds them from a fresh request. The selected filter DTOs and toShowAction are kept.
	public void clean()
	{
		logger.info("clean called in clean");
		currentItem = null;
		allActions = null;
		allFilters = null;
		policyIndexes = null;
		setChanged(false);
		setLocalChanges(false);
		FacesUtils.refreshView();
	}

	public void deleteItem(PolicyDTO item) {
		//not implement.
		
	}

	public PolicyDTO saveItem(PolicyDTO item) {
		//not implement
		return null;
	}

	public boolean validateItem(PolicyDTO currentItem) {
		//not implement.
		return true;
	}
	
	public PolicyDTO findItemById(Long id) 
	{
		// not implement.
		return null;
	}

	// The request parameter policyUid decides the mode. When it is present, the stored policy is
	// cloned so edits do not touch BBPolicies' copy until saved, and an unknown uid returns null.
	// When it is absent, a new policy is built from the default rules, filtered by the type in
	// BBPolicies' addType.
	public PolicyDTO getNewItem()
	{
		PolicyDTO dto = null;
		String uid = FacesUtils.getParameter("policyUid");
		
		//for edit
		if(uid != null && !uid.equals(""))
		{
			BBPolicies bbPolicies = (BBPolicies) FacesUtils.getManagedBean("BBPolicies");
			if(bbPolicies != null && bbPolicies.getPolicyDTOByUid(uid) != null)
			{
				dto = bbPolicies.getPolicyDTOByUid(uid).clone();
			}
			else
			{
				logger.warn("BBPolicies is null.");
				return null;	
			}			
		}
		//for create
		else
		{
			dto = new PolicyDTO();
			BBPolicies bb = ((BBPolicies) FacesUtils.getManagedBean("BBPolicies"));
			// A null addType skips all rule filtering and leaves the policy type unset and the
			// index at 0.
			String addType = bb.getAddType();
			
			dto.setRules(bb.getDefaultRules());
			List<AddressRoute> list = new ArrayList<AddressRoute>();
			AddressRoute route  = new AddressRoute();
			int  indexMax = 0;
			if(addType != null)
			{
				if(addType.equals("internalPolicy"))
				{
					// The new policy is placed at the current list size minus one; for example,
					// with four internal policies its index is 3.
					indexMax = bb.getInternalPolicies().size()-1;
					int spamRuleOrder = 0;
					List<Rule> temp = new ArrayList<Rule>();
					// Internal policies drop threat_scope rules and the default spoof and
					// attachment rules, and keep only the first rule named Anti-Spam. For
					// threat_scope, Anti-Spam, X, Anti-Spam the result is Anti-Spam at 1 and X at
					// 2. Indexes come from the kept-list size, so the result stays contiguous.
					for(Rule rule : dto.getRules())
					{
						//internal policy not allow threatscope and default rule 
						if(rule.getType().equals("threat_scope")
								|| (rule.isAsDefault()&&rule.getType().equals("spoof")
								|| (rule.isAsDefault()&&rule.getType().equals("attachment"))) )
						{
							//do nothing
						}
						else
						{
							rule.setIndex(temp.size() + 1);
							if(rule.getName().equalsIgnoreCase(RuleNameDefault_AntiSpam)){
								if(spamRuleOrder == 0){
									temp.add(rule);
								}
								else
								{
									logger.info("just allow one default spam rule in this policy");
								}
								spamRuleOrder += 1;
							}
							else
							{
								temp.add(rule);
							}
						}
					}
					dto.setRules(temp);
				}
				else if(addType.equals("outboundPolicy"))	
				{
					indexMax = bb.getOutboundPolicies().size()-1;
					int spamRuleOrder = 0;
					List<Rule> temp = new ArrayList<Rule>();
					// Outbound policies keep threat_scope rules but otherwise filter exactly like
					// internal ones.
					for(Rule rule : dto.getRules())
					{
						if((rule.isAsDefault()&&rule.getType().equals("spoof")
														|| (rule.isAsDefault()&&rule.getType().equals("attachment"))) )
						{
							//do nothing
						}
						else
						{
							rule.setIndex(temp.size() + 1);
							if(rule.getName().equalsIgnoreCase(RuleNameDefault_AntiSpam)){
								if(spamRuleOrder == 0){
									temp.add(rule);
								}
								else
								{
									logger.info("just allow one default spam rule in this policy");
								}
								spamRuleOrder += 1;
							}
							else
							{
								temp.add(rule);
							}
						}
					}
					dto.setRules(temp);
				}
				else
				{
					indexMax = bb.getInboundPolicies().size()-1;
					int spamRuleOrder = 0;
					int ruleIndex = 1;
					// Inbound policies keep every default rule. Threat-scope rules are enabled or
					// disabled by the license flag in BBFilter, and every rule is numbered from 1.
					// The second and third rules named Anti-Spam are renamed with "-2" and "-3" so
					// the names stay distinct; a fourth would keep the plain name.
					for(Rule rule : dto.getRules())
					{
						if(rule.getType().equals("threat_scope"))
						{
							BBFilter bbFilter = (BBFilter) FacesUtils.getManagedBean("BBFilter");							
							if(bbFilter.isThreatScopLicense()){
								rule.setStatus("enable");
							}else{
								rule.setStatus("disable");
							}	
						}
						rule.setIndex(ruleIndex++);
						if(rule.getName().equalsIgnoreCase(RuleNameDefault_AntiSpam)){
							if(spamRuleOrder == 1){
								rule.setName(RuleNameDefault_AntiSpam + "-2");
							}
							else if(spamRuleOrder == 2)
							{
								rule.setName(RuleNameDefault_AntiSpam + "-3");
							}
							spamRuleOrder += 1;
						}
					}
				}
			}
			// Every new policy starts with one empty route at index 1, given a temporary uid so
			// getRouteById can find it before the policy is saved.
			route.setIndex(1);
			route.setUid(PolicyDTO.getTempUid());
			list.add(route);
			dto.setRoutes(list);
			dto.setIndex(indexMax);
			if(addType != null)
			{
				dto.setPolicyType(addType);
			}
		}

		return dto;
	}

	public UserContext getUserContext() {
		// Depends on filterPL being injected; a null filterPL makes every user-context check in
		// this bean fail.
		return this.getFilterPL().getUserContext();
	}
	
	public void refreshList() {
		// do nothing
	}

	public void setPolicyPL(PolicyPL policyPL)
	{
		this.policyPL = policyPL;
	}
	
	public PolicyPL getPolicyPL()
	{
		return policyPL;
	}
	
	public void setFilterPL(FilterPL<?> filterPL)
	{
		this.filterPL = filterPL;
	}
	
	public FilterPL<?> getFilterPL()
	{
		return filterPL;
	}
	
	public String getRuleMaxInfo()
	{
		// Asks BBVersionControl for the rule limit of this policy's type and name, and substitutes
		// "32" when that comes back as the empty literal.
		PolicyDTO dto = this.getCurrentItem();
		BBVersionControl bb = (BBVersionControl) FacesUtils.getManagedBean("BBVersionControl");
		String maxValue = bb.getPolicyRuleMax(dto.getPolicyType(), dto.getName());
		if(maxValue == ""){
			maxValue = "32";
		}
		return maxValue;
	}
	
	public String getRouteMaxInfo()
	{
		PolicyDTO dto = this.getCurrentItem();
		BBVersionControl bb = (BBVersionControl) FacesUtils.getManagedBean("BBVersionControl");
		return bb.getPolicyRouteMax(dto.getPolicyType(), dto.getName());
	}

	public void setPolicyIndexes(List<SelectItem> policyIndexes) {
		this.policyIndexes = policyIndexes;
	}
	
	public List<SelectItem> getPolicyIndexes() {
		// Offers positions from 1 to the last policy's index minus 2, with one more slot for a
		// new, unsaved policy. For example, if the last inbound policy has index 5, an existing
		// policy gets options 1 to 3 and a new one gets 1 to 4. The current item and the list for
		// its type must both be non-empty.
		if(this.policyIndexes == null){
			BBPolicies bb = (BBPolicies) FacesUtils.getManagedBean("BBPolicies");
			List<SelectItem> indexes = new ArrayList<SelectItem>();
			int indexMax = 0;
			if(this.currentItem.getPolicyType().equals("internalPolicy")){
				int size = bb.getInternalPolicies().size();
				indexMax = bb.getInternalPolicies().get(size-1).getDm().getIndex() - 2;
			}
			else if(this.currentItem.getPolicyType().equals("outboundPolicy")){
				int size = bb.getOutboundPolicies().size();
				indexMax = bb.getOutboundPolicies().get(size-1).getDm().getIndex() - 2;
			}
			else{
				int size = bb.getInboundPolicies().size();
				indexMax = bb.getInboundPolicies().get(size-1).getDm().getIndex() - 2;
			}
			if(this.currentItem.getUid() == null){
				indexMax += 1;
			}
			for(int i = 1;i <= indexMax;i++){
				indexes.add(new SelectItem(String.valueOf(i),String.valueOf(i)));
			}
			if(indexes.size() > 0){
				this.policyIndexes = indexes;
			}
		}
		// With no positions available an empty list is cached, so the view never receives null.
		if(this.policyIndexes == null){
			this.policyIndexes = new ArrayList<SelectItem>();
		}
		return policyIndexes;
	}
	
	

	public AddressRoute getRouteById(String id) {
		// Linear search by uid; returns the first matching route or null.
		List<AddressRoute> list = getCurrentItem().getRoutes();
		if (list != null) {
			for (AddressRoute route : list) {
				if (route.getUid().equals(id)) {
					return route;
				}
			}
		}
		return null;
	} 
	 
	public Rule getRuleByUid(String uid) {
		logger.debug(" role uid is " + uid);
		// Linear search by uid over the current rules; returns the first match or null.
		List<Rule> list = getCurrentItem().getRules();
		logger.debug(" name is " + uid);
		if (list != null) {
			for (Rule rule : list) {
				logger.debug("rule name is " + rule.getName());
				if (rule.getUid().equals(uid)) {
					logger.debug("rule name is equal to this name " + uid);

					return rule;
				}
			}
		}
		return null;
	}
	
	// The add and edit actions for routes and rules all share the same existence check before
	// navigating.
	public String addRoute(){
		return checkCurrentItem();
	}
	
	public String editRoute(){
		return checkCurrentItem();
	}
	
	public String addRule(){
		return checkCurrentItem();
	}
	
	public String editRule(){	
		return checkCurrentItem();
	}	
	
	private String checkCurrentItem(){
		// A saved policy that another session has removed from BBPolicies yields an error message
		// and an empty outcome, so navigation does not proceed. A new policy, or a missing
		// BBPolicies bean, passes with "success".
		if(this.currentItem != null){
			String currentUid = this.currentItem.getUid();
			BBPolicies bbPolicies = ((BBPolicies) FacesUtils.getManagedBean("BBPolicies"));
			if(bbPolicies != null && currentUid != null)
			{
				PolicyDTO dto = bbPolicies.getPolicyDTOByUid(currentUid);
				if(dto == null){
					FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_current_item_deleted_by_other_user", null, null);
					return "";
				}
			}
		}
		return "success";
	}
}
