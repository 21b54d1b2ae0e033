/*
 * Backs the JSF pages that list, add, edit, delete and reorder mail policies in three categories
 * (outbound, inbound, internal), and supplies drop-down data for rule and route editing. Each
 * category list is cached in a field. It is rebuilt when that field is null or when the request
 * parameter pageId equals policiesPage: sub-policies from policyPL come first, numbered from 1,
 * then the default policy and the DLP default policy, all filtered and marked global according to
 * the admin's role, then reduced to one entry per name. Delete, move and clean set the caches back
 * to null so the next getter reloads them. Filters and actions are cached in name-keyed maps.
 * getDefaultRules uses them to turn the rules of the Inbound Default policy into a fixed default
 * rule set, and they also feed the action and filter drop-downs. The domain group and user
 * directory drop-downs are narrowed to the groups of the admin's role when that role manages only
 * specific policies.
 */
package com.welrizo.esg.client.policy.bb;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.bb.BaseBB;
import com.pa.fw.client.cleanup.Cleanable;
import com.pa.fw.client.cleanup.annotations.ViewMapping;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.pa.fw.client.faces.FacesMessageUtil;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.i18n.Localizer;
import com.pa.fw.web.utils.UIMessageUtils;
import com.welrizo.esg.client.delegatedAdmin.presentation.RolePL;
import com.welrizo.esg.client.delegatedAdmin.presentation.RoleToPolicyPL;
import com.welrizo.esg.client.policy.action.presentation.ActionPL;
import com.welrizo.esg.client.policy.filter.presentation.FilterPL;
import com.welrizo.esg.client.policy.pdm.PolicyPDM;
import com.welrizo.esg.client.policy.presentation.PolicyPL;
import com.welrizo.esg.client.setting.system.presentation.DomainObjectPL;
import com.welrizo.esg.client.setting.validation.presentation.UserDirectoryPL;
import com.welrizo.esg.common.admin.dto.AdminDTO;
import com.welrizo.esg.common.delegatedAdmin.dto.GroupDTO;
import com.welrizo.esg.common.delegatedAdmin.dto.PermissionDTO;
import com.welrizo.esg.common.delegatedAdmin.dto.RoleDTO;
import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.common.policy.action.dto.ActionDTO;
import com.welrizo.esg.common.policy.dto.PolicyDTO;
import com.welrizo.esg.common.policy.dto.Rule;
import com.welrizo.esg.common.policy.filter.dto.FilterDTO;
import com.welrizo.esg.common.setting.system.dto.DomainObjectDTO;
import com.welrizo.esg.common.setting.validation.dto.UserDirectoryDTO;
import com.welrizo.esg.constants.Constants;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import javax.faces.application.FacesMessage;
import javax.faces.model.SelectItem;

import org.springframework.beans.BeanUtils;

/**
 * Every listed view is mapped under the name CLEANABLE_VIEW_SELF, which is one of the values for
 * which clean(Set, String) queues this bean instead of clearing its caches at once.
 */
@ViewMappings( { @ViewMapping(view = "/pages/menus/verticalMenuRight_iframeSaveAll.jsp", name = "CLEANABLE_VIEW_SELF"),
        @ViewMapping(view = "/pages/menus/verticalMenuRight.jsp", name = "CLEANABLE_VIEW_SELF"), @ViewMapping(view = "/pages/menus/toolboxPopup.jsp", name = "CLEANABLE_VIEW_SELF"),
        @ViewMapping(view = "/pages/policy/policies.jsp", name = "CLEANABLE_VIEW_SELF"), @ViewMapping(view = "/pages/policy/editRule.jsp", name = "CLEANABLE_VIEW_SELF"),
        @ViewMapping(view = "/pages/policy/editRoute.jsp", name = "CLEANABLE_VIEW_SELF"), @ViewMapping(view = "/pages/policy/editPolicy.jsp", name = "CLEANABLE_VIEW_SELF") })
public class BBPolicies extends BaseBB implements Cleanable {
	private FilterPL<FilterDTO> filterPL;
	// Besides loading actions, this PL is where getUserContext reads the user context. It must be
	// set before any list or drop-down getter runs, because those getters call isFailed or
	// getAdmin on that context.
	private ActionPL<ActionDTO> actionPL;
	private UserDirectoryPL userDirectoryPL;
    private PolicyPL policyPL;
    // Cached outbound table rows. Null means the next getOutboundPolicies call rebuilds the list
    // from policyPL. deleteOutboundPolicies, a successful move and both clean methods set it back
    // to null.
    private List<PolicyPDM> outboundPolicies;
    // Cached inbound table rows. The null-means-reload rule is the same as for outboundPolicies,
    // driven by getInboundPolicies and the inbound delete and move actions.
    private List<PolicyPDM> inboundPolicies;
    // Chooses the navigation outcome of addPolicy and editPolicy. In getDefaultRules, the
    // commercial bulk and advanced file analysis default rules start enabled only when this equals
    // inboundPolicy; null or any other value leaves them disabled.
    private String addType;
    // Replaced by a fresh list on every getDefaultRules call, so entries never accumulate across
    // calls.
    private List<Rule> defaultRules;
    // Exact, case-sensitive policy name that getInboundDefaultPolicy searches for among the
    // inbound policies.
    private static final String InboundDefaultPolicy = "Inbound Default";
    // Filter names compared with equals against the names in getAllTypeFilter to pick the filter
    // object written into each cloned default rule.
    private static final String AntiVirus = "Virus Filter";
    private static final String AntiSpam = "Spam Filter";
    private static final String Disclaimer = "Disclaimer Filter";
    private static final String UrlScan = "URL Scanning Filter";
    private static final String UrlAnalysis = "URL Analysis Filter";
    private static final String CommercialBulk = "Commercial Bulk Email Filter";
    private static final String ThreatScope = "Advanced File Analysis Filter";
    private static final String AntiSpoof = "Spoofed Email Filter";
    private static final String Attachment = "Email Attachment Filter";
    // Action names compared with equals against the names in getAllActions to pick the action
    // object written into each cloned default rule.
    private static final String VirusDefault = "Virus Default";
    private static final String SpamDefault = "Spam Default";
    private static final String UrlScanDefault = "URL Scanning Default";
    private static final String UrlAnalysisDefault = "URL Analysis Default";
    private static final String commercialBulkDefault = "Commercial Bulk Default";
    private static final String ThreatScopeDefault = "Advanced File Analysis Default";
    private static final String AntiSpoofDefault = "Spoofing Default";
    private static final String AttachmentDefault = "Email Attachment Default";
    // Names written onto the cloned default rules. For the attachment, antispoof and URL rules,
    // the source rule must already carry the same name to be picked up at all.
    private static final String RuleNameDefault_AntiVirus = "Anti-Virus";
    private static final String RuleNameDefault_AntiSpam = "Anti-Spam";
    private static final String RuleNameDefault_UrlScan = "URL Analysis";
    private static final String RuleNameDefault_CommercialBulk = "Commercial Bulk";
    private static final String RuleNameDefault_ThreatScope = "Advanced File Analysis";
    private static final String RuleNameDefault_Disclaimer = "Disclaimer";
    private static final String RuleNameDefault_AntiSpoof = "Antispoof";
    private static final String RuleNameDefault_Attachment = "Email Attachment";
	private String hybridSecurity;

    // Cached internal table rows, rebuilt by getInternalPolicies under the same
    // null-or-policiesPage rule as the other two category lists.
    private List<PolicyPDM> internalPolicies;
    // Loaded once from userDirectoryPL and shared by the three user directory drop-down builders.
    // Only the two clean methods reset it; if the PL returns null it stays null and the load is
    // tried again on the next call.
    private List<UserDirectoryDTO> userDirectorys;
    // Loaded once from the domainObjectPL bean by getNameAndTypeDomainGroups. Neither clean method
    // resets it, so it keeps its first loaded value for the life of this bean.
    private List<DomainObjectDTO> domainGroups;
    
    // Keyed by action name. LinkedHashMap keeps load order for the drop-downs, and a later action
    // with a name already present replaces the stored value but keeps the first position.
    private LinkedHashMap<String,ActionDTO> allActions;
    // Keyed by filter name, with the same ordering and replace-on-same-name rule as allActions.
    private LinkedHashMap<String,FilterDTO> allTypeFilter;

	// Reads the value from policyPL on every call rather than from the hybridSecurity field.
	public String getHybridSecurity() {
    	return this.policyPL.getHybridSecurity();
    }
    
    public void setHybridSecurity(String hybridSecurity) {
    	this.hybridSecurity = hybridSecurity;
    }
    
    // Returns the first policy whose name equals Inbound Default exactly. A null or empty list, or
    // no match, logs an error and returns null, and getDefaultRules then produces an empty rule
    // list.
    private PolicyPDM getInboundDefaultPolicy(List<PolicyPDM> list) {
    	PolicyPDM result = null;  	
    	if(list == null || list.size() == 0) {
    		logger.error("current inbound policies is empty, please check it!");
    		return null;
    	} 
    	for(PolicyPDM policyPDM : list) {
    		if(BBPolicies.InboundDefaultPolicy.equals(policyPDM.getDm().getName())) {
    			logger.info("inbound default policy has been found!");
    			result = policyPDM;
    			break;
    		}
    	}
    	if(result == null) {
    		logger.error("inbound default policy:" + BBPolicies.InboundDefaultPolicy + " not found, please check it!");
    	}
		return result;
	}
    
	// Builds the default rule set from the rules of the Inbound Default policy. It first picks up
	// to eight named filters and seven named actions, then clones each matching source rule. On
	// each clone it sets that filter and action, a fixed name, type and index from 1 to 8, a
	// status, the default flag, and cleared exception lists.
	public List<Rule> getDefaultRules() {
		defaultRules = new ArrayList<Rule>();
		// Uses the unfiltered inbound list, so the Inbound Default policy is found even when the
		// admin's role would hide it in getInboundPolicies.
		PolicyPDM pdm = this.getInboundDefaultPolicy(this.getInboundPoliciesWithoutPermissionCheck());
            FilterDTO defultAsaFilter = null,defultAvaFilter= null,defultDisclaimerFilter= null,defultUrlScanFilter=null; 
            FilterDTO defaultcommencialBulkFilter=null, defaultThreatScopeFilter=null;
            FilterDTO defaultAntiSpoofFilter=null;
            FilterDTO defaultAttachmentFilter=null;
            // Each filter is tested against all eight names. Because the map is keyed by name,
            // each name can match at most one entry, and any name with no match leaves its
            // variable null.
            for (FilterDTO dto : this.getAllTypeFilter().values()) {
            	logger.info("filter name is " + dto.getName());
            	if(dto.getName().equals(AntiVirus)){
            		defultAvaFilter = dto;
            	}
            	if(dto.getName().equals(AntiSpam)){
            		defultAsaFilter = dto;
            	}
            	if(dto.getName().equals(Disclaimer)){
            		defultDisclaimerFilter = dto;
            	}
            	if(dto.getName().equals(UrlAnalysis)){
            		defultUrlScanFilter = dto;
            	}
            	if(dto.getName().equals(CommercialBulk)){
            		defaultcommencialBulkFilter = dto;
            	}
            	if(dto.getName().equals(ThreatScope)){
            		defaultThreatScopeFilter = dto;
            	}
            	if(dto.getName().equals(AntiSpoof)){
            		defaultAntiSpoofFilter = dto;
            	}
            	if(dto.getName().equals(Attachment)){
            		defaultAttachmentFilter = dto;
            	}
            }
			
            // No action is looked up for the disclaimer rule, so that clone keeps whatever action
            // object the source rule had.
            ActionDTO defaultAsaAction = null,defaultAvaAction=null,defaultUrlScanAction=null;
            ActionDTO defaultCommercialBulkAction = null, defaultThreatScopeAction=null;
            ActionDTO defaultAntiSpoofAction= null;
            ActionDTO defaultAttachmentAction = null;
            for (ActionDTO dto : this.getAllActions().values()) {
            	if(dto.getName().equals(VirusDefault)){
            		defaultAvaAction = dto;
            	}
            	if(dto.getName().equals(SpamDefault)){
            		defaultAsaAction = dto;
            	}
            	if(dto.getName().equals(UrlAnalysisDefault)){
            		defaultUrlScanAction = dto;
            	}
            	if(dto.getName().equals(commercialBulkDefault)){
            		defaultCommercialBulkAction = dto;
            	}
            	if(dto.getName().equals(ThreatScopeDefault)){
            		defaultThreatScopeAction = dto;
            	}
            	if(dto.getName().equals(AntiSpoofDefault)){
            		defaultAntiSpoofAction = dto;
            	}
            	if(dto.getName().equals(AttachmentDefault)){
            		defaultAttachmentAction = dto;
            	}
            } 
            // With no default policy the method still returns the new, empty defaultRules list
            // rather than null.
            if(pdm == null) {
                logger.error("Default Inbound Policy list is empty or not found!");               
            } else {
                // The output follows the order of the source rules, not the index values set
                // below. For example, source rules of type asa then welrizo give [Anti-Spam with
                // index 5, Anti-Virus with index 1].
                for (Rule rule : pdm.getDm().getRules()) {
                	// A "welrizo" rule becomes the Anti-Virus default at index 1. Every matching
                	// source rule adds its own entry, so two such rules give two Anti-Virus
                	// entries.
                	if(rule.getType().equals("welrizo")){
                		// Every branch works on the object returned by Rule.clone and adds that to
                		// the result, leaving the source rule object as it was.
                		Rule virusRule =  rule.clone();
                		// When a named filter or action was not found, the clone keeps the filter
                		// or action object copied from the source rule.
                		if (defultAvaFilter != null) {
                			virusRule.setFilterObject(defultAvaFilter.getName());
                		}
                		if (defaultAvaAction != null) {
                			virusRule.setActionObject(defaultAvaAction.getName());
                		}
                		virusRule.setStatus("enable");
                		virusRule.setAsDefault(true);
                		virusRule.setName(RuleNameDefault_AntiVirus);
                		virusRule.setType("welrizo");
                		virusRule.setIndex(1);
                		// Exceptions and deleted exceptions are cleared on every default rule, so
                		// none carry over from the source policy.
                		virusRule.setExceptions(null);
                		virusRule.setDelExceptions(null);
                		defaultRules.add(virusRule);
                	}
                	
                	// Add Email attachment rule
                	if(rule.getType().equals("attachment") && RuleNameDefault_Attachment.equals(rule.getName())){ 
                		// A rule of type attachment counts only when its name is exactly Email
                		// Attachment; an attachment rule with any other name is skipped.
                		Rule attachmentRule =  rule.clone();
                		if (defaultAttachmentFilter != null ) {
                			attachmentRule.setFilterObject(defaultAttachmentFilter.getName());
                		}
                		if ( defaultAttachmentAction != null ) {
                			attachmentRule.setActionObject(defaultAttachmentAction.getName());
                		}
                		attachmentRule.setAsDefault(true);
                		attachmentRule.setName(RuleNameDefault_Attachment);
                		attachmentRule.setType("attachment");
                		attachmentRule.setIndex(2);
                		attachmentRule.setExceptions(null);
                		attachmentRule.setDelExceptions(null);
                		attachmentRule.setStatus("enable");
                		defaultRules.add(attachmentRule);
                	}
                	
                	// Add Antispoof rule
                	if(rule.getType().equals("spoof") && RuleNameDefault_AntiSpoof.equals(rule.getName())) { 
                		// Like the attachment case, this needs both type spoof and the exact name
                		// Antispoof.
                		Rule antiSpoofRule =  rule.clone();
                		if ( defaultAntiSpoofFilter != null ) {
                			antiSpoofRule.setFilterObject(defaultAntiSpoofFilter.getName());
                		}
                		if ( defaultAntiSpoofAction != null ) {
                			antiSpoofRule.setActionObject(defaultAntiSpoofAction.getName());
                		}
                		antiSpoofRule.setAsDefault(true);
                		antiSpoofRule.setName(RuleNameDefault_AntiSpoof);
                		antiSpoofRule.setType("spoof");
                		antiSpoofRule.setIndex(3);
                		antiSpoofRule.setExceptions(null);
                		antiSpoofRule.setDelExceptions(null);
                		antiSpoofRule.setStatus("enable");
                		defaultRules.add(antiSpoofRule);
                	}
                	
                	// Add URL Analysis rule
                	if(rule.getType().equals("urlfilter") && rule.getName().equals(RuleNameDefault_UrlScan)){
                		// Matches type urlfilter with the rule name URL Analysis. The filter comes
                		// from the URL Analysis Filter entry and the action from URL Analysis
                		// Default.
                		Rule urlScanRule =  rule.clone();
                		if(defultUrlScanFilter != null){
                			urlScanRule.setFilterObject(defultUrlScanFilter.getName());
                		}
                		if(defaultUrlScanAction != null){
                			urlScanRule.setActionObject(defaultUrlScanAction.getName());
                		}
                		urlScanRule.setStatus("enable");
                		urlScanRule.setAsDefault(true);
                		urlScanRule.setName(RuleNameDefault_UrlScan);
                		urlScanRule.setType("urlfilter");
                		urlScanRule.setIndex(4);
                		urlScanRule.setExceptions(null);
                		urlScanRule.setDelExceptions(null);
                		defaultRules.add(urlScanRule);
                	}
                	
                	if(rule.getType().equals("asa")){
                		// Unlike the attachment, spoof and URL cases, any rule of type asa is used
                		// whatever its name, and it is always enabled.
                		Rule spamRule = rule.clone();
                		if (defultAsaFilter !=null){
                			spamRule.setFilterObject(defultAsaFilter.getName());
                		}
                		if(defaultAsaAction != null){
                			spamRule.setActionObject(defaultAsaAction.getName());
                		}
                		spamRule.setStatus("enable");
                		spamRule.setAsDefault(true);
                		spamRule.setName(RuleNameDefault_AntiSpam);
                		spamRule.setType("asa");
                		spamRule.setIndex(5);
                		spamRule.setExceptions(null);
                		spamRule.setDelExceptions(null);
                		defaultRules.add(spamRule);
                	}
                	
                	// Add Commercial Bulk Email Rule
                	if(rule.getType().equals("cbf")) {
                		Rule commencialBulkRule =  rule.clone();
                		if(defaultcommencialBulkFilter !=null){
                			commencialBulkRule.setFilterObject(defaultcommencialBulkFilter.getName());
                		}
                		if(defaultCommercialBulkAction!=null){
                			commencialBulkRule.setActionObject(defaultCommercialBulkAction.getName());
                		}
                		// For example, addType inboundPolicy gives enable, while outboundPolicy,
                		// internalPolicy or null give disable.
                		if (addType != null && addType.equals("inboundPolicy") ) {
                			commencialBulkRule.setStatus("enable");
                		} else {
                			commencialBulkRule.setStatus("disable");
                		}
                		commencialBulkRule.setAsDefault(true);
                		commencialBulkRule.setName(RuleNameDefault_CommercialBulk);
                		commencialBulkRule.setType("cbf");
                		commencialBulkRule.setIndex(6);
                		commencialBulkRule.setExceptions(null);
                		commencialBulkRule.setDelExceptions(null);
                		defaultRules.add(commencialBulkRule);
                	}
                	
                	if(rule.getType().equals("threat_scope")){
                		Rule threatScopeRule = rule.clone();
                		if(defaultThreatScopeFilter!=null){
                			threatScopeRule.setFilterObject(defaultThreatScopeFilter.getName());
                		}
                		if(defaultThreatScopeAction!=null){
                			threatScopeRule.setActionObject(defaultThreatScopeAction.getName());
                		}
                		// Same addType rule as the commercial bulk rule above: enabled only for
                		// inboundPolicy.
                		if (addType != null && addType.equals("inboundPolicy") ) {
                			threatScopeRule.setStatus("enable");
                		} else {
                			threatScopeRule.setStatus("disable");
                		}
                		threatScopeRule.setAsDefault(true);
                		threatScopeRule.setName(RuleNameDefault_ThreatScope);
                		threatScopeRule.setType("threat_scope");
                		threatScopeRule.setIndex(7);
                		threatScopeRule.setExceptions(null);
                		threatScopeRule.setDelExceptions(null);
                		defaultRules.add(threatScopeRule);
                	}
                	
                	if(rule.getType().equals("disclaimer")){
                		// The disclaimer default is always disabled and gets only a filter, never
                		// an action.
                		Rule disclaimerRule = rule.clone();
                		if(defultDisclaimerFilter!=null){
                			disclaimerRule.setFilterObject(defultDisclaimerFilter.getName());
                		}
                		disclaimerRule.setStatus("disable");
                		disclaimerRule.setAsDefault(true);
                		disclaimerRule.setName(RuleNameDefault_Disclaimer);
                		disclaimerRule.setType("disclaimer");
                		disclaimerRule.setIndex(8);
                		disclaimerRule.setExceptions(null);
                		disclaimerRule.setDelExceptions(null);
                		defaultRules.add(disclaimerRule);
                	}
                }
            }
        return defaultRules;
    }

    public void setInboundPolicies(List<PolicyPDM> inboundPolicys) {
        this.inboundPolicies = inboundPolicys;
    }

    public void setInternalPolicies(List<PolicyPDM> internalPolicys) {
        this.internalPolicies = internalPolicys;
    }

    public PolicyPL getPolicyPL() {
        return policyPL;
    }

    public void setPolicyPL(PolicyPL policyPL) {
        this.policyPL = policyPL;
    }

    public void setUserDirectorys(List<UserDirectoryDTO> userDirectorys) {
        this.userDirectorys = userDirectorys;
    }
    
    // Searches outbound, then inbound, then internal, and returns the first policy whose uid
    // equals the argument, or null. Each getter may rebuild its list and applies the role filter,
    // so a policy hidden from the admin is not found here.
    public PolicyDTO getPolicyDTOByUid(String uid) {
    	List<PolicyPDM> pdms = this.getOutboundPolicies();
        if (pdms != null) {
            for (PolicyPDM pdm : pdms) {
                if (pdm.getDm().getUid().equals(uid)) {
                    return pdm.getDm();
                }
            }
        }
        
        pdms = this.getInboundPolicies();
        if (pdms != null) {
            for (PolicyPDM pdm : pdms) {
                if (pdm.getDm().getUid().equals(uid)) {
                    return pdm.getDm();
                }
            }
        }
        
        pdms = this.getInternalPolicies();
        if (pdms != null) {
            for (PolicyPDM pdm : pdms) {
                if (pdm.getDm().getUid().equals(uid)) {
                    return pdm.getDm();
                }
            }
        }
        return null;
    }
    
    // Loads the filters on first use only. If the PL returns null, the empty map is still cached,
    // so no reload happens until clean or cleanNoRefreshView resets the field.
    public LinkedHashMap<String, FilterDTO> getAllTypeFilter() {
        if (allTypeFilter == null) {
             allTypeFilter = new LinkedHashMap<String, FilterDTO>();
             List<FilterDTO> filterDTOs = getFilterPL().getFilterDTOList(getUserContext());
                 if (filterDTOs != null) {
                     for (FilterDTO dto : filterDTOs) {
                        allTypeFilter.put(dto.getName(), dto);
                     }
                 }
             } 
             return allTypeFilter;
         }

    // Lets a caller inject the action map; a non-null value stops getAllActions from loading its
    // own.
    public void setAllActions(LinkedHashMap<String, ActionDTO> allActions) {
		this.allActions = allActions;
	}

	// Same lazy loading and empty-map caching rule as getAllTypeFilter, using actionPL.
	public LinkedHashMap<String, ActionDTO> getAllActions() {
        if (allActions == null) {
        	allActions = new LinkedHashMap<String, ActionDTO>();
             List<ActionDTO> actionDTOs = getActionPL().getActionDTOList(getUserContext());
                 if (actionDTOs != null) {
                     for (ActionDTO dto : actionDTOs) {
                    	 allActions.put(dto.getName(), dto);
                     }
                 }
             } 
             return allActions;
         }

    // Clears the policy indexes held by BBEditPolicy, then maps addType to an outcome:
    // inboundPolicy and outboundPolicy map to themselves, any other non-null value to
    // internalPolicy, and null to an empty outcome.
    public String addPolicy() {
    	BBEditPolicy bbEditPolicy =(BBEditPolicy) FacesUtils.getManagedBean("BBEditPolicy");
    	bbEditPolicy.setPolicyIndexes(null);
    	
        if (addType != null) {
            if (addType.equals("inboundPolicy")) {
                return "inboundPolicy";
            } else {
                if (addType.equals("outboundPolicy"))
                    return "outboundPolicy";

                return "internalPolicy";
            }
        }
        return "";
    }

    // Before navigating, checks that BBEditPolicy still has a current item. If it is gone, an
    // error message is queued and a null outcome keeps JSF on the current view. Otherwise the
    // outcome follows the same addType mapping as addPolicy.
    public String editPolicy() {
    	BBEditPolicy bbEditPolicy =(BBEditPolicy) FacesUtils.getManagedBean("BBEditPolicy");
    	bbEditPolicy.setPolicyIndexes(null);
    	
    	PolicyDTO dto = bbEditPolicy.getCurrentItem();
        if(dto == null){
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_item_deleted_by_other_user", null, null);
            return null;
        }
        if (addType != null) {
            if (addType.equals("inboundPolicy")) {
                return "inboundPolicy";
            } else {
                if (addType.equals("outboundPolicy"))
                    return "outboundPolicy";

                return "internalPolicy";
            }
        }
        return "";
    }

    // The context comes from actionPL; with no actionPL this returns null.
    public UserContext getUserContext() {
        if (this.actionPL != null)
            return this.actionPL.getUserContext();
        return null;
    }

    // Rebuilds the outbound list when the cache is null or the request's pageId is policiesPage,
    // case-insensitively. Sub-policies are numbered 1 to n in load order. Under a manage-specific
    // role without view-all, only policies tied to the role's groups are kept; with view-all, all
    // are kept and non-group ones are marked global. Then the default policy (index n+1) and the
    // DLP default (index n+2) are appended.
    public List<PolicyPDM> getOutboundPolicies() {
        if ((this.outboundPolicies == null) || ("policiesPage".equalsIgnoreCase(FacesUtils.getParameter("pageId")))){
            this.outboundPolicies = new ArrayList<PolicyPDM>();
            
            // All three loads run before the failure check below, and each of getDefaultPolicy and
            // getSubPolices copies context messages to the UI if the context has already failed.
            PolicyPDM defaultPolicy = getDefaultPolicy("outboundPolicy");
            PolicyPDM defaultDLPPolicy = getDefaultPolicy("TruEmailDLPOutboundPolicy");
            List<PolicyPDM> policyList = getSubPolices("outboundPolicy");

          
            
            // On a failed context the cache becomes an empty, non-null list, so it is not reloaded
            // until something clears it or pageId is policiesPage again.
            if (getUserContext().isFailed()) {
                 this.outboundPolicies = new ArrayList<PolicyPDM>();
                 return this.outboundPolicies;
             } 
           
            
            // Role lookup: with no role both permission and groups stay null, and every sub-policy
            // and the default policy are then added without filtering.
            AdminDTO admin = (AdminDTO) getUserContext().getAdmin();
            RolePL rolePL = (RolePL)FacesUtils.getManagedBean("rolePL");
            RoleDTO roleDTO = rolePL.getRole(admin.getRoleId());
            PermissionDTO permission = null;
            List<GroupDTO> groups = null;
            if(roleDTO != null){
            	permission = roleDTO.getPermission();
            	groups = roleDTO.getGroupList();
            }

            
            boolean groupOutboundPolicy = false;
            // The device id ties group membership to the current gateway. It is passed to each
            // roleToPolicyPL group check.
            String deviceID = CurrentEsgFactory.getCurrentESGAddress().getDeviceId();
            RoleToPolicyPL roleToPolicyPL = (RoleToPolicyPL)FacesUtils.getManagedBean("roleToPolicyPL");
            if(this.outboundPolicies != null){
            	  if (policyList != null) {
                      int i=1;
                      for (PolicyPDM p : policyList) {
                          // Numbering uses the position in the full sub-policy list, before
                          // filtering. For example, with A, B and C where only B is in the role's
                          // groups, the list holds just B, with index 2.
                          p.getDm().setIndex(i);
                          p.getDm().setPolicyType("outboundPolicy");

                          if(roleDTO != null && permission != null){
                          	 if(permission.isPolicyManage() && permission.getPolicyManageType().equalsIgnoreCase(Constants.PERMISSION_TYPE_MANAGE_SPECIFIC)){
                                 // Computed only for manage-specific roles. For other roles the
                                 // flag stays false, and no branch that reads it is reached.
                                 groupOutboundPolicy = roleToPolicyPL.isGroupOutboundPolicy(p.getDm(),groups,deviceID);
                            }	
                          	// View-all plus manage-specific: every policy is listed, but those
                          	// outside the role's groups are marked global, which the size getters
                          	// leave out of their counts.
                          	if(permission.isPolicyViewAll() && permission.isPolicyManage() && permission.getPolicyManageType().equalsIgnoreCase(Constants.PERMISSION_TYPE_MANAGE_SPECIFIC)){
                          		
                          		String policyType = p.getDm().getPolicyType();
                          			if(policyType.equalsIgnoreCase("outboundPolicy")){   
                          				if(groupOutboundPolicy){
                           				p.getDm().setGlobal(false);
                           				}else{
                           					p.getDm().setGlobal(true);
                               		}
                         			}	
                          	}
                          }
                          // Without view-all, a manage-specific role sees only its group policies;
                          // every other role sees all of them.
                          if(permission != null && !permission.isPolicyViewAll() && permission.isPolicyManage() && permission.getPolicyManageType().equalsIgnoreCase(Constants.PERMISSION_TYPE_MANAGE_SPECIFIC)){
                        	  if(groupOutboundPolicy){
                        		  this.outboundPolicies.add(p);
                        	  }
                          }else{
                        	  this.outboundPolicies.add(p);
                          }
                          i++;
                       }
                    }
            }
            
            
            // Returning here when there is no default policy skips removeDuplicated, so this build
            // is returned as loaded.
            if (defaultPolicy == null){
            	return	this.outboundPolicies;
            }
            
            // Under a restricted role the default policy is shown only if the role's groups cover
            // it. In both branches it is marked global and placed at index n+1.
            if(permission != null && !permission.isPolicyViewAll() && permission.isPolicyManage() && permission.getPolicyManageType().equalsIgnoreCase(Constants.PERMISSION_TYPE_MANAGE_SPECIFIC)){
            	groupOutboundPolicy = roleToPolicyPL.isGroupOutboundPolicy(defaultPolicy.getDm(),groups,deviceID);
            	if(groupOutboundPolicy){
            		defaultPolicy.getDm().setGlobal(true);
                    if (policyList != null) {
                        // For example, three sub-policies put the default policy at index 4 and
                        // the DLP default policy at index 5.
                        defaultPolicy.getDm().setIndex(policyList.size()+1);
                    }
                    defaultPolicy.getDm().setPolicyType("outboundPolicy");
            		this.outboundPolicies.add(defaultPolicy);	
            	}
            }else{
            	 defaultPolicy.getDm().setGlobal(true);
                 if (policyList != null) {
                     defaultPolicy.getDm().setIndex(policyList.size()+1);
                 }
                 defaultPolicy.getDm().setPolicyType("outboundPolicy");
                 this.outboundPolicies.add(defaultPolicy);
            }
            
            if (defaultDLPPolicy == null){
            	return	this.outboundPolicies;
            }
            // The DLP default is appended with no permission check, so every admin who sees this
            // list sees it.
            defaultDLPPolicy.getDm().setGlobal(true);
            defaultDLPPolicy.getDm().setPolicyType("outboundPolicy");
            
            defaultDLPPolicy.getDm().setIndex(policyList.size()+2);  //TruEmailDLP Policy index = DefaultPolicy.index + 1
            
            this.outboundPolicies.add(defaultDLPPolicy);
            
        }
		// Runs on every call, including the cached path, and returns a new list. When two entries
		// share a name, the first one wins, so a sub-policy named like the default policy hides
		// the default.
		this.outboundPolicies = removeDuplicated(this.outboundPolicies);

         return this.outboundPolicies;
     }

    // Inbound counterpart of getOutboundPolicies with the same rebuild trigger, numbering,
    // permission filtering, global marking and default/DLP placement, using the inbound group
    // check of roleToPolicyPL.
    public List<PolicyPDM> getInboundPolicies() {
        if ((this.inboundPolicies == null )|| ("policiesPage".equalsIgnoreCase(FacesUtils.getParameter("pageId")))) {
            this.inboundPolicies = new ArrayList<PolicyPDM>();
            PolicyPDM defaultPolicy = getDefaultPolicy("inboundPolicy");
            PolicyPDM defaultDLPPolicy = getDefaultPolicy("TruEmailDLPInboundPolicy");
            List<PolicyPDM> policyList = getSubPolices("inboundPolicy");

            
            
            // Same failure handling as the outbound list: an empty non-null list is cached and
            // returned.
            if (getUserContext().isFailed()) {
            this.inboundPolicies = new ArrayList<PolicyPDM>();
            return this.inboundPolicies;
            }
            AdminDTO admin = (AdminDTO) getUserContext().getAdmin();
            RolePL rolePL = (RolePL)FacesUtils.getManagedBean("rolePL");
            RoleDTO roleDTO = rolePL.getRole(admin.getRoleId());
            boolean groupInboundPolicy = false;
            String deviceID = CurrentEsgFactory.getCurrentESGAddress().getDeviceId();
            PermissionDTO permission = null;
            List<GroupDTO> groups  = null;
            if(roleDTO != null){
            	 permission = roleDTO.getPermission();
            	 groups = roleDTO.getGroupList();
            }
            
            RoleToPolicyPL roleToPolicyPL = (RoleToPolicyPL)FacesUtils.getManagedBean("roleToPolicyPL");
            if(this.inboundPolicies != null){
             if (policyList != null) {
                int i=1;
                for (PolicyPDM p : policyList) {
                	// The policy type is set before the view-all check below reads it back, so
                	// that check always sees inboundPolicy.
                	p.getDm().setPolicyType("inboundPolicy");
                    p.getDm().setIndex(i);
                    if(roleDTO != null && permission != null){
	                    if(permission.isPolicyManage() && permission.getPolicyManageType().equalsIgnoreCase(Constants.PERMISSION_TYPE_MANAGE_SPECIFIC)){
	                        groupInboundPolicy = roleToPolicyPL.isGroupInboundPolicy(p.getDm(),groups,deviceID);
	                   }	               
	                   // Outside the role's groups means global, for a view-all admin who manages
	                   // specific policies.
	                   if(permission.isPolicyViewAll() && permission.isPolicyManage() && permission.getPolicyManageType().equalsIgnoreCase(Constants.PERMISSION_TYPE_MANAGE_SPECIFIC)){
	                	   String policyType = p.getDm().getPolicyType();
	                	   if(policyType.equalsIgnoreCase("inboundPolicy")){           
	                    		if(groupInboundPolicy){
	                         		p.getDm().setGlobal(false);
	                          	}else{
	                          		p.getDm().setGlobal(true);
	                      	}
	                 		}	           
	                   }
                    }
                   if(permission != null && !permission.isPolicyViewAll() && permission.isPolicyManage() && permission.getPolicyManageType().equalsIgnoreCase(Constants.PERMISSION_TYPE_MANAGE_SPECIFIC)){
                	   if(groupInboundPolicy){
                		   this.inboundPolicies.add(p);
                	   }
                   }else{
                	   this.inboundPolicies.add(p);
                   }                
                    i++;
                }
            }
            }
            // No default policy means the list returns here without the DLP entry and without
            // removeDuplicated.
            if (defaultPolicy == null) 
            	return this.inboundPolicies;
            
            if(permission != null && !permission.isPolicyViewAll() && permission.isPolicyManage() && permission.getPolicyManageType().equalsIgnoreCase(Constants.PERMISSION_TYPE_MANAGE_SPECIFIC)){
             	groupInboundPolicy = roleToPolicyPL.isGroupInboundPolicy(defaultPolicy.getDm(),groups,deviceID);
            	if(groupInboundPolicy){      
            		 defaultPolicy.getDm().setGlobal(true);
                     defaultPolicy.getDm().setPolicyType("inboundPolicy");
                     if (policyList != null) {
                         defaultPolicy.getDm().setIndex(policyList.size()+1);
                     }
                     this.inboundPolicies.add(defaultPolicy);
            	}
            }else{
                 defaultPolicy.getDm().setGlobal(true);
                 defaultPolicy.getDm().setPolicyType("inboundPolicy");
                 if (policyList != null) {
                     defaultPolicy.getDm().setIndex(policyList.size()+1);
                 }
                 this.inboundPolicies.add(defaultPolicy);    
            }
            
            if (defaultDLPPolicy == null){
            	return	this.inboundPolicies;
            }
            // For example, with two sub-policies the default policy sits at index 3 and this DLP
            // entry at index 4.
            defaultDLPPolicy.getDm().setGlobal(true);
            defaultDLPPolicy.getDm().setPolicyType("inboundPolicy");
            defaultDLPPolicy.getDm().setIndex(policyList.size()+2);
            this.inboundPolicies.add(defaultDLPPolicy);
       
        }
		this.inboundPolicies = removeDuplicated(this.inboundPolicies);

            return this.inboundPolicies;

    }
    
    // Builds a fresh inbound list on every call, with no caching, role lookup, filtering or name
    // de-duplication. It is used by getDefaultRules so the Inbound Default policy is always
    // reachable. Numbering matches getInboundPolicies: sub-policies 1 to n, default n+1, DLP
    // default n+2.
    public List<PolicyPDM> getInboundPoliciesWithoutPermissionCheck() {
    	List<PolicyPDM> allInboundPolicies = new ArrayList<PolicyPDM>();
        PolicyPDM defaultPolicy = getDefaultPolicy("inboundPolicy");
        PolicyPDM defaultDLPPolicy = getDefaultPolicy("TruEmailDLPInboundPolicy");
        List<PolicyPDM> policyList = getSubPolices("inboundPolicy");
        // A failed context yields an empty list, and getInboundDefaultPolicy then logs the empty
        // case.
        if (getUserContext().isFailed()) {
	        allInboundPolicies = new ArrayList<PolicyPDM>();
	        return allInboundPolicies;
        }
		if(allInboundPolicies != null) {
			if (policyList != null) {
				int i = 1;
				for (PolicyPDM p : policyList) {
					p.getDm().setPolicyType("inboundPolicy");
					p.getDm().setIndex(i);
					allInboundPolicies.add(p);
					i++;
				}
			}
		}            
		if (defaultPolicy == null) {
			return allInboundPolicies;
		}
		defaultPolicy.getDm().setGlobal(true);
		defaultPolicy.getDm().setPolicyType("inboundPolicy");
		if (policyList != null) {
			defaultPolicy.getDm().setIndex(policyList.size()+1);
		}
		allInboundPolicies.add(defaultPolicy);    
		
		if (defaultDLPPolicy == null) {
			return	allInboundPolicies;
		}
		defaultDLPPolicy.getDm().setGlobal(true);
		defaultDLPPolicy.getDm().setPolicyType("inboundPolicy");
		if (policyList != null) {
			defaultDLPPolicy.getDm().setIndex(policyList.size()+2);
		}
		allInboundPolicies.add(defaultDLPPolicy);
		
        return allInboundPolicies;
    }

    // Internal counterpart of getOutboundPolicies with the same rebuild trigger, numbering and
    // role rules, using the internal group check of roleToPolicyPL.
    public List<PolicyPDM> getInternalPolicies() {
        if ((this.internalPolicies == null)|| ("policiesPage".equalsIgnoreCase(FacesUtils.getParameter("pageId")))) {
            this.internalPolicies = new ArrayList<PolicyPDM>();
            PolicyPDM defaultPolicy = getDefaultPolicy("internalPolicy");
            PolicyPDM defaultDLPPolicy = getDefaultPolicy("TruEmailDLPInternalPolicy");
            List<PolicyPDM> policyList = getSubPolices("internalPolicy");

            
            
            // Same failure handling: an empty non-null list is cached until the next clear or
            // policiesPage request.
            if (getUserContext().isFailed()) {
            this.internalPolicies = new ArrayList<PolicyPDM>();
            return this.internalPolicies;
            }
            AdminDTO admin = (AdminDTO) getUserContext().getAdmin();
            RolePL rolePL = (RolePL)FacesUtils.getManagedBean("rolePL");
            RoleDTO roleDTO = rolePL.getRole(admin.getRoleId());
            boolean groupInternalPolicy = false;
            PermissionDTO permission = null;
            List<GroupDTO>groups = null;
            if( roleDTO != null){
            	 permission = roleDTO.getPermission();
            	 groups = roleDTO.getGroupList();
            }
           
            
            
            RoleToPolicyPL roleToPolicyPL = (RoleToPolicyPL)FacesUtils.getManagedBean("roleToPolicyPL");
            String deviceID = CurrentEsgFactory.getCurrentESGAddress().getDeviceId();
            if(this.internalPolicies != null){
            	  if (policyList != null) {
                      int i=1;
                      for (PolicyPDM p : policyList) {
                          p.getDm().setIndex(i);
                          p.getDm().setPolicyType("internalPolicy");
                          if( roleDTO != null && permission != null){
                        	 if( permission.isPolicyManage() &&  permission.getPolicyManageType().equalsIgnoreCase(Constants.PERMISSION_TYPE_MANAGE_SPECIFIC)){
                                 groupInternalPolicy = roleToPolicyPL.isGroupInternalPolicy(p.getDm(),groups,deviceID);
                          	} 
                         // View-all with manage-specific marks policies outside the role's groups
                         // as global rather than hiding them.
                         if( permission.isPolicyViewAll() && permission.isPolicyManage() && permission.getPolicyManageType().equalsIgnoreCase(Constants.PERMISSION_TYPE_MANAGE_SPECIFIC)){
                        	  String policyType = p.getDm().getPolicyType();
                         	  if(policyType.equalsIgnoreCase("internalPolicy")){
                           	  	if(groupInternalPolicy){
                                    	p.getDm().setGlobal(false);
                              	}else{
                                      p.getDm().setGlobal(true);
                              	}
                          	}
                        }
                     }
                   if(permission != null && !permission.isPolicyViewAll() && permission.isPolicyManage() && permission.getPolicyManageType().equalsIgnoreCase(Constants.PERMISSION_TYPE_MANAGE_SPECIFIC)){
                	   if(groupInternalPolicy){
                		   this.internalPolicies.add(p);
                	   }
                   }else{
                	   this.internalPolicies.add(p);
                   }
                   i++;
                }
            }
          }

            
            if (defaultPolicy == null)
            	return	this.internalPolicies;
            // Under a restricted role the internal default policy is shown only when the role's
            // groups cover it.
            if(permission != null && !permission.isPolicyViewAll() && permission.isPolicyManage() && permission.getPolicyManageType().equalsIgnoreCase(Constants.PERMISSION_TYPE_MANAGE_SPECIFIC)){
            	groupInternalPolicy = roleToPolicyPL.isGroupInternalPolicy(defaultPolicy.getDm(),groups,deviceID);
            	if(groupInternalPolicy){
            		 defaultPolicy.getDm().setGlobal(true);
                     if (policyList != null) {
                         defaultPolicy.getDm().setIndex(policyList.size()+1);
                     }
                     defaultPolicy.getDm().setPolicyType("internalPolicy");
                     this.internalPolicies.add(defaultPolicy);
            	}
            }else{
            	 defaultPolicy.getDm().setGlobal(true);
                 if (policyList != null) {
                     defaultPolicy.getDm().setIndex(policyList.size()+1);
                 }
                 defaultPolicy.getDm().setPolicyType("internalPolicy");
                 this.internalPolicies.add(defaultPolicy);
            }
            
            if (defaultDLPPolicy == null){
            	return	this.internalPolicies;
            }
            // The DLP internal default is always appended after the default policy, at index n+2.
            defaultDLPPolicy.getDm().setGlobal(true);
            defaultDLPPolicy.getDm().setPolicyType("internalPolicy");
            defaultDLPPolicy.getDm().setIndex(policyList.size()+2);
            this.internalPolicies.add(defaultDLPPolicy);
        }
        
		// Keeps the first entry per name, as in the other two getters.
		this.internalPolicies = removeDuplicated(this.internalPolicies);

        return this.internalPolicies;

    }

    public FilterPL<FilterDTO> getFilterPL() {
    	return filterPL;
    }

    public void setFilterPL(FilterPL<FilterDTO> filterPL) {
    	this.filterPL = filterPL;
    }
    
    public ActionPL<ActionDTO> getActionPL() {
        return actionPL;
    }

    public void setActionPL(ActionPL<ActionDTO> actionPL) {
        this.actionPL = actionPL;
    }
    
    public UserDirectoryPL getUserDirectoryPL() {
        return this.userDirectoryPL;
    }

    public void setUserDirectoryPL(UserDirectoryPL userDirectoryPL) {
        this.userDirectoryPL = userDirectoryPL;
    }
    
    // Asks policyPL for the default policy of the given type. If the user context reports failure
    // afterwards, its messages are moved to the UI and null is returned; otherwise the DTO is
    // wrapped in a new PolicyPDM.
    private PolicyPDM getDefaultPolicy(String type) {
        PolicyDTO policy = null;
        PolicyPDM pdm = null;
        policy = getPolicyPL().getDefaultPolicy(type);
        if (getUserContext().isFailed()) {
            UIMessageUtils.readMessagesFromUserContext(getUserContext());
        } else {
            pdm = new PolicyPDM(policy);
        }
        return pdm;
    }
    
    // Loads sub-policies of one type and wraps each in a new PolicyPDM, keeping load order. A
    // failed context shows its messages and returns null, which the list getters treat as no
    // sub-policies.
    private List<PolicyPDM> getSubPolices(String policyType) {
        List<PolicyDTO> policies = null;
        List<PolicyPDM> pdms = null;
        policies = getPolicyPL().getSubPolicies(policyType);
        if (getUserContext().isFailed()) {
            UIMessageUtils.readMessagesFromUserContext(getUserContext());
        } else {
        	pdms = new ArrayList<PolicyPDM>();
    		for(PolicyDTO dto : policies) {
    			pdms.add(new PolicyPDM(dto));
    		}
        }
        return pdms;
    }

    public void setOutboundPolicies(List<PolicyPDM> Policies) {
        this.outboundPolicies = Policies;
    }

    // Counts only non-global entries. For example, two own sub-policies plus the global default
    // and DLP policies give 2. For view-all manage-specific admins, policies outside their groups
    // are not counted either.
    public int getOutboundPoliciesSize() {
        List<PolicyPDM> outbounds = getOutboundPolicies();
        int outbound = 0;
        if ((outbounds != null) && (outbounds.size() > 0)) {
              for (PolicyPDM pdm : outbounds) {
                    if (!pdm.getDm().isGlobal()) {
                        outbound++;
                    }
              }
        }
        return outbound;
    }

    // Accepts and discards the value so the size property can be bound as writable; the same
    // applies to the other empty setters.
    public void setOutboundPoliciesSize(int size) {
    }
    
    // Reads the cached field directly without triggering a rebuild, and returns 0 when the cache
    // is null.
    public int getOutboundPoliciesRowsChecked() {
        int rows = 0;
        if (this.outboundPolicies != null) {
            for (PolicyPDM f : this.outboundPolicies) {
                if (f.isSelected())
                    rows++;
            }
        }
        return rows;
    }

    public void setOutboundPoliciesRowsChecked(int rows) {
    }

    public int getInboundPoliciesSize() {
        List<PolicyPDM> inbounds = getInboundPolicies();
        int inbound = 0;
        if ((inbounds != null) && (inbounds.size() > 0)) {
              for (PolicyPDM pdm : inbounds) {
                    if (!pdm.getDm().isGlobal()) {
                        inbound++;
                    }
              }
        }
        return inbound;
    }

    public void setInboundPoliciesSize(int size) {
    }

    // Counts selected rows in the cached inbound list only; a null cache gives 0.
    public int getInboundPoliciesRowsChecked() {
        int rows = 0;
        if (this.inboundPolicies != null) {
            for (PolicyPDM f : this.inboundPolicies) {
                if (f.isSelected())
                    rows++;
            }
        }
        return rows;
    }

    public void setInboundPoliciesRowsChecked(int rows) {
    }

    public int getInternalPoliciesSize() {
        List<PolicyPDM> internals = getInternalPolicies();
        int internal = 0;
        if ((internals != null) && (internals.size() > 0)) {
              for (PolicyPDM pdm : internals) {
                    if (!pdm.getDm().isGlobal()) {
                        internal++;
                    }
              }
        }
        return internal;
    }

    public void setInternalPoliciesSize(int size) {
    }

    // Counts selected rows in the cached internal list only; a null cache gives 0.
    public int getInternalPoliciesRowsChecked() {
        int rows = 0;
        if (this.internalPolicies != null) {
            for (PolicyPDM f : this.internalPolicies) {
                if (f.isSelected())
                    rows++;
            }
        }
        return rows;
    }

    public void setInternalPoliciesRowsChecked(int rows) {
    }
    // Both value and label are the action name, in map order. getAllActions never returns null, so
    // this always returns a list, possibly empty.
    public List<SelectItem> getActionObjects() {
        List<SelectItem> objects=null; 
        if(this.getAllActions()!=null){
            objects = new ArrayList<SelectItem>();
            for (ActionDTO o : allActions.values()) {
                objects.add(new SelectItem(o.getName(), o.getName()));
            }
        }
        return objects;
    }
    
	// Returns the name of the last action in map order, building the option list twice to read it.
	public String getLastAction(){
		return getActionObjects().get(getActionObjects().size()-1).getValue().toString();
	}

	// Same shape as getActionObjects, but for filters, and the list is created before the null
	// check.
	public List<SelectItem> getConfigObjects() {
        List<SelectItem> objects=new ArrayList<SelectItem>();
        if(this.getAllTypeFilter()!=null){
            for (FilterDTO o : allTypeFilter.values()) {
            	objects.add(new SelectItem(o.getName(), o.getName()));
            }
        }
        return objects;
    }

    // Each option's value is name:::serverType and its label is the bare name. The sender and
    // recipient filters below split values on ::: to get the name back.
    public List<SelectItem> getUserDirectorys() {
		List<SelectItem> userDirectoryList = new ArrayList<SelectItem>();
		if (userDirectorys == null) {
			userDirectorys = getUserDirectoryPL().getUserDirectorys();
		}
		// Context failure messages are shown, but any directories already loaded are still
		// returned.
		if (getUserContext().isFailed()) {
			UIMessageUtils.readMessagesFromUserContext(getUserContext());
		} 
		if(userDirectorys != null){
			for (UserDirectoryDTO server : userDirectorys) {
			    userDirectoryList.add(new SelectItem(server.getName()+":::"+server.getServerType(), server.getName()));
			}
		}
		return userDirectoryList;
	}
    
	// Value and label are both the directory name, without the type suffix.
	public List<SelectItem> getNormalUserDirectorys() {
		List<SelectItem> userDirectoryList = new ArrayList<SelectItem>();
		if (userDirectorys == null) {
			userDirectorys = getUserDirectoryPL().getUserDirectorys();
		}
		if (getUserContext().isFailed()) {
			UIMessageUtils.readMessagesFromUserContext(getUserContext());
		} 
		if(userDirectorys != null){
			for (UserDirectoryDTO server : userDirectorys) {

			    userDirectoryList.add(new SelectItem(server.getName(), server.getName()));

			}
		}
		return userDirectoryList;
	}
	
	//for dg drop down list
	public List<SelectItem> getNameAndTypeDomainGroupsForSender(){
		List<SelectItem> items = this.getNameAndTypeDomainGroups();//add dg
		// Requires BBEditPolicy to hold a current item, since its policy type decides whether the
		// role filter applies.
		BBEditPolicy bbEditPolicy =(BBEditPolicy) FacesUtils.getManagedBean("BBEditPolicy");


		
		RolePL rolePL = (RolePL)FacesUtils.getManagedBean("rolePL");
		AdminDTO admin = (AdminDTO) getUserContext().getAdmin();
		RoleDTO roleDTO = rolePL.getRole(admin.getRoleId());
		if(roleDTO != null){
			PermissionDTO permission = roleDTO.getPermission();
			String policyType = bbEditPolicy.getCurrentItem().getPolicyType();
			// Only outbound policies, where the sender side belongs to the admin's domain, are
			// narrowed here. A manage-specific role keeps only domain groups listed in its group
			// list for the current device, compared case-insensitively by name. For example, role
			// group Sales on this device and items sales and hr leave only sales.
			if(policyType.equalsIgnoreCase("outboundPolicy")){
				if(permission.isPolicyManage() && permission.getPolicyManageType().equalsIgnoreCase(Constants.PERMISSION_TYPE_MANAGE_SPECIFIC)){
					List<SelectItem> newItems = new ArrayList<SelectItem>();
					List<GroupDTO> groups = roleDTO.getGroupList();
					// A role with no groups leaves an empty list, so a restricted admin is offered
					// no domain groups at all.
					if(groups != null && groups.size() >= 1){
						String deviceID = CurrentEsgFactory.getCurrentESGAddress().getDeviceId();
						for(GroupDTO dto :groups){
							if(dto.getType().equalsIgnoreCase(Constants.EMAIL_USER_TYPE_DOMAIN_GROUP)){
								for(SelectItem i:items){
									String domainName = i.getValue().toString();
									if(dto.getName().equalsIgnoreCase(domainName) && dto.getDeviceId().equalsIgnoreCase(deviceID) ){
										newItems.add(i);
									}
								}
							}
						}
						items = newItems;
					}else{
						items = newItems;
					}
				}
			}
			// Admins whose settings type is manage-all get an extra option whose value is a fixed
			// marker string rather than a group name. The only exception is outbound policies
			// edited by a manage-specific admin.
			if(permission.getSettingsType().equalsIgnoreCase(Constants.PERMISSION_TYPE_MANAGE_ALL)){
				if(!policyType.equalsIgnoreCase("outboundPolicy")){
		            SelectItem addDG = new SelectItem("!@#$%^&*()_+Add Domain Group", Localizer.getMessage("label_pllicy_route_add_domain_group"));
		            items.add(addDG);
				}else{
					if(!permission.getPolicyManageType().equalsIgnoreCase(Constants.PERMISSION_TYPE_MANAGE_SPECIFIC)){
			            SelectItem addDG = new SelectItem("!@#$%^&*()_+Add Domain Group", Localizer.getMessage("label_pllicy_route_add_domain_group"));
			            items.add(addDG);
					}
				}
			}
		}
		
        
		return items;	
	}
	
	
	
	// Mirror of the sender version, with the role filter applied to inbound policies, where the
	// recipient side is narrowed.
	public List<SelectItem> getNameAndTypeDomainGroupsForRecipient(){
		List<SelectItem> items = this.getNameAndTypeDomainGroups();
		BBEditPolicy bbEditPolicy =(BBEditPolicy) FacesUtils.getManagedBean("BBEditPolicy");
		RolePL rolePL = (RolePL)FacesUtils.getManagedBean("rolePL");
		AdminDTO admin = (AdminDTO) getUserContext().getAdmin();
		RoleDTO roleDTO = rolePL.getRole(admin.getRoleId());
		if(roleDTO != null){
			PermissionDTO permission = roleDTO.getPermission();
			String policyType = bbEditPolicy.getCurrentItem().getPolicyType();
			if(policyType.equalsIgnoreCase("inboundPolicy")){
				if(permission.isPolicyManage() && permission.getPolicyManageType().equalsIgnoreCase(Constants.PERMISSION_TYPE_MANAGE_SPECIFIC)){
					List<SelectItem> newItems = new ArrayList<SelectItem>();
					List<GroupDTO> groups = roleDTO.getGroupList();
					if(groups != null && groups.size() >= 1){
						String deviceID = CurrentEsgFactory.getCurrentESGAddress().getDeviceId();
						for(GroupDTO dto :groups){
							if(dto.getType().equalsIgnoreCase(Constants.EMAIL_USER_TYPE_DOMAIN_GROUP)){
								for(SelectItem i:items){
									String domainName = i.getValue().toString();
									if(dto.getName().equalsIgnoreCase(domainName) && dto.getDeviceId().equalsIgnoreCase(deviceID)){
										newItems.add(i);
									}
								}
							}
						}
						items = newItems;
					}else{
						items = newItems;
					}
				}
			}
			// The extra add option is offered to manage-all settings admins, except on inbound
			// policies for a manage-specific role.
			if(permission.getSettingsType().equalsIgnoreCase(Constants.PERMISSION_TYPE_MANAGE_ALL)){
				if(!policyType.equalsIgnoreCase("inboundPolicy")){
		            SelectItem addUD = new SelectItem("!@#$%^&*()_+Add Domain Group", Localizer.getMessage("label_pllicy_route_add_domain_group"));
		            items.add(addUD);
				}else{
					if(!permission.getPolicyManageType().equalsIgnoreCase(Constants.PERMISSION_TYPE_MANAGE_SPECIFIC)){
			            SelectItem addUD = new SelectItem("!@#$%^&*()_+Add Domain Group", Localizer.getMessage("label_pllicy_route_add_domain_group"));
			            items.add(addUD);
					}
				}
			}
		}

        
		return items;		
	}
	
	
	

	
	// User directory counterpart of the sender domain group list. Group entries of the user
	// directory type are matched against the name part of each option value.
	public List<SelectItem> getNameAndTypeUserDirectorysForSender(){
		List<SelectItem> items = this.getNameAndTypeUserDirectorys();//add ud
		BBEditPolicy bbEditPolicy =(BBEditPolicy) FacesUtils.getManagedBean("BBEditPolicy");


		
		RolePL rolePL = (RolePL)FacesUtils.getManagedBean("rolePL");
		AdminDTO admin = (AdminDTO) getUserContext().getAdmin();
		RoleDTO roleDTO = rolePL.getRole(admin.getRoleId());
		if(roleDTO != null){
			PermissionDTO permission = roleDTO.getPermission();
			String policyType = bbEditPolicy.getCurrentItem().getPolicyType();
			if(policyType.equalsIgnoreCase("outboundPolicy")){
				if(permission.isPolicyManage() && permission.getPolicyManageType().equalsIgnoreCase(Constants.PERMISSION_TYPE_MANAGE_SPECIFIC)){
					List<SelectItem> newItems = new ArrayList<SelectItem>();
					List<GroupDTO> groups = roleDTO.getGroupList();
					if(groups != null && groups.size() >= 1){
						String deviceID = CurrentEsgFactory.getCurrentESGAddress().getDeviceId();
						for(GroupDTO dto :groups){
							if(dto.getType().equalsIgnoreCase(Constants.EMAIL_USER_TYPE_UD)){
								for(SelectItem i:items){
									// Option values have the form name:::type, so index 0 is the
									// name. For example, corp:::microsoft gives corp, compared
									// case-insensitively with the group name.
									String[] udName = i.getValue().toString().split(":::");
									if(dto.getName().equalsIgnoreCase(udName[0]) && dto.getDeviceId().equalsIgnoreCase(deviceID) ){
										newItems.add(i);
									}
								}
							}
						}
						items = newItems;
					}else{
						items = newItems;
					}
				}
			}
			// Same add-option rule as the domain group lists, but with a user directory marker
			// value and label.
			if(permission.getSettingsType().equalsIgnoreCase(Constants.PERMISSION_TYPE_MANAGE_ALL)){
				if(!policyType.equalsIgnoreCase("outboundPolicy")){
		            SelectItem addUD = new SelectItem("!@#$%^&*()_+Add User Directory", Localizer.getMessage("label_pllicy_route_add_user_directory"));
		            items.add(addUD);
				}else{
					if(!permission.getPolicyManageType().equalsIgnoreCase(Constants.PERMISSION_TYPE_MANAGE_SPECIFIC)){
			            SelectItem addUD = new SelectItem("!@#$%^&*()_+Add User Directory", Localizer.getMessage("label_pllicy_route_add_user_directory"));
			            items.add(addUD);
					}
				}
			}
		}
		

        
		return items;	
	}
	
	
	
	// Recipient counterpart: the role filter applies to inbound policies, and the add option is
	// withheld only for inbound policies under a manage-specific role.
	public List<SelectItem> getNameAndTypeUserDirectorysForRecipient(){
		List<SelectItem> items = this.getNameAndTypeUserDirectorys();//add ud
		BBEditPolicy bbEditPolicy =(BBEditPolicy) FacesUtils.getManagedBean("BBEditPolicy");
		RolePL rolePL = (RolePL)FacesUtils.getManagedBean("rolePL");
		AdminDTO admin = (AdminDTO) getUserContext().getAdmin();
		RoleDTO roleDTO = rolePL.getRole(admin.getRoleId());
		if(roleDTO != null){
			PermissionDTO permission = roleDTO.getPermission();
			String policyType = bbEditPolicy.getCurrentItem().getPolicyType();
			if(policyType.equalsIgnoreCase("inboundPolicy")){
				if(permission.isPolicyManage() && permission.getPolicyManageType().equalsIgnoreCase(Constants.PERMISSION_TYPE_MANAGE_SPECIFIC)){
					List<SelectItem> newItems = new ArrayList<SelectItem>();
					List<GroupDTO> groups = roleDTO.getGroupList();
					if(groups != null && groups.size() >= 1){
						String deviceID = CurrentEsgFactory.getCurrentESGAddress().getDeviceId();
						for(GroupDTO dto :groups){
							if(dto.getType().equalsIgnoreCase(Constants.EMAIL_USER_TYPE_UD)){
								for(SelectItem i:items){
									String[] udName = i.getValue().toString().split(":::");
									if(dto.getName().equalsIgnoreCase(udName[0]) && dto.getDeviceId().equalsIgnoreCase(deviceID) ){
										newItems.add(i);
									}
								}
							}
						}
						items = newItems;
					}else{
						items = newItems;
					}
				}
			}
			
			if(permission.getSettingsType().equalsIgnoreCase(Constants.PERMISSION_TYPE_MANAGE_ALL)){
				if(!policyType.equalsIgnoreCase("inboundPolicy")){
		            SelectItem addUD = new SelectItem("!@#$%^&*()_+Add User Directory", Localizer.getMessage("label_pllicy_route_add_user_directory"));
		            items.add(addUD);
				}else{
					if(!permission.getPolicyManageType().equalsIgnoreCase(Constants.PERMISSION_TYPE_MANAGE_SPECIFIC)){
			            SelectItem addUD = new SelectItem("!@#$%^&*()_+Add User Directory", Localizer.getMessage("label_pllicy_route_add_user_directory"));
			            items.add(addUD);
					}
				}
			}
		}

        
		return items;	
	}
	
	
	// Loads the domain groups on the first call, through the domainObjectPL bean, and keeps them
	// across clean calls. Value and label are both the group name.
	public List<SelectItem> getNameAndTypeDomainGroups() {
		List<SelectItem> domainGroupList = new ArrayList<SelectItem>();
		if (domainGroups == null) {
			DomainObjectPL domainObjectPL = (DomainObjectPL)FacesUtils.getManagedBean("domainObjectPL");
			domainGroups = domainObjectPL.getDomainObjectDTOList(getUserContext());
		}
		if (getUserContext().isFailed()) {
			UIMessageUtils.readMessagesFromUserContext(getUserContext());
		} 
		if(domainGroups != null){
			for (DomainObjectDTO server : domainGroups) {
				domainGroupList.add(new SelectItem(server.getName(), server.getName()));
			}
		}
		return domainGroupList;
	}
    
	// The value keeps the raw server type, while the label shows a readable type chosen by a
	// case-insensitive match. For example, corp with type MICROSOFT gives value corp:::MICROSOFT
	// and label corp(Microsoft Active Directory). Unknown types are shown as they are.
	public List<SelectItem> getNameAndTypeUserDirectorys() {
		List<SelectItem> userDirectoryList = new ArrayList<SelectItem>();
		if (userDirectorys == null) {
			userDirectorys = getUserDirectoryPL().getUserDirectorys();
			
		}
		if (getUserContext().isFailed()) {
			UIMessageUtils.readMessagesFromUserContext(getUserContext());
		} 
		if(userDirectorys != null){
			for (UserDirectoryDTO server : userDirectorys) {
				String serverType = null;
				if(server.getServerType().equalsIgnoreCase("esmtp")){
					serverType = "ESMTP";
				}else if(server.getServerType().equalsIgnoreCase("recipientfile")){
					serverType = "Recipient List";
				}else if(server.getServerType().equalsIgnoreCase("microsoft")){
					serverType = "Microsoft Active Directory";
				}else if(server.getServerType().equalsIgnoreCase("ibm")){
					serverType = "IBM LDAP Server";
				}else if(server.getServerType().equalsIgnoreCase("generic")){
					serverType = "Generic LDAP";
				}else{
					serverType = server.getServerType();
				}
				userDirectoryList.add(new SelectItem(server.getName()+":::"+server.getServerType(), server.getName() + "("+serverType +")"));
			}
		}
		return userDirectoryList;
	}
    
    // Sends the selected rows of the cached list to policyPL. With a non-null cache the list is
    // passed even when nothing is selected; the error message appears only when the cache is null.
    // The cache is cleared in every case so the table reloads.
    public String deleteOutboundPolicies() {
        List<PolicyDTO> policies = null;
        if (this.outboundPolicies != null) {
            policies = new ArrayList<PolicyDTO>();
            for (PolicyPDM p : this.outboundPolicies) {
                if (p.isSelected())
                    policies.add(p.getDm());
            }
        }
        if(policies != null){
            // The same config id is passed when outbound policies are moved.
            getPolicyPL().deletePolicies(policies,"000028");
        } else {
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_delete_policy", null, null);
        }
        
        if (getUserContext().isFailed()) {
        	 UIMessageUtils.readMessagesFromUserContext(getUserContext());
        } 
        this.outboundPolicies = null;
        return "success";
    }

    public String deleteInboundPolicies() {
        List<PolicyDTO> policies = null;
        if (this.inboundPolicies != null) {
            policies = new ArrayList<PolicyDTO>();
            for (PolicyPDM p : this.inboundPolicies) {
                if (p.isSelected())
                    policies.add(p.getDm());
            }
        }
        if(policies != null){
            // Inbound config id, matching the one used by the inbound move actions.
            getPolicyPL().deletePolicies(policies,"000019");
        } else {
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_delete_policy", null, null);
        }
        
        if (getUserContext().isFailed()) {
       	   UIMessageUtils.readMessagesFromUserContext(getUserContext());
        }
        this.inboundPolicies = null;
        return "success";
    }

    public String deleteInternalPolicies() {
        List<PolicyDTO> policies = null;
        if (this.internalPolicies != null) {
            policies = new ArrayList<PolicyDTO>();
            for (PolicyPDM p : this.internalPolicies) {
                if (p.isSelected())
                    policies.add(p.getDm());
            }
        }
        if(policies != null){
            // Internal config id, matching the one used by the internal move actions.
            getPolicyPL().deletePolicies(policies,"000033");
        } else {
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_delete_policy", null, null);
        }
        
        if (getUserContext().isFailed()) {
            UIMessageUtils.readMessagesFromUserContext(getUserContext());
        }
        this.internalPolicies = null;
        return "success";
    }
    
    // The move itself is done by policyPL from the uids of the selected rows. The cache is cleared
    // only on success; on failure it is kept, so the table still shows the same rows and
    // selections.
    public String moveUpOutboundPolicies() {
    	movePolicies(getOutboundPolicies(),"up","000028");
        if (getUserContext().isFailed()) {
            UIMessageUtils.readMessagesFromUserContext(getUserContext());
        } else {
            this.outboundPolicies = null;
        }
        return "success";
    }

    public String moveDownOutboundPolicies() {
    	movePolicies(getOutboundPolicies(),"down","000028");
        if (getUserContext().isFailed()) {
            UIMessageUtils.readMessagesFromUserContext(getUserContext());
        } else {
            this.outboundPolicies = null;
        }
        return "success";
    }

    public String moveUpInboundPolicies() {
    	movePolicies(getInboundPolicies(),"up","000019");
        if (getUserContext().isFailed()) {
            UIMessageUtils.readMessagesFromUserContext(getUserContext());
        } else {
            this.inboundPolicies = null;
        }
        return "success";
    }
    
    // Reorders in memory only, with no call to policyPL. Each selected row swaps with the row
    // above it in a copied list, and both get 1-based indexes. For example, with A, B and C where
    // B and C are selected, the result is B(1), C(2), A(3). Row 0 never moves. type 1, 2 and 3
    // store the result as the inbound, outbound and internal list; any other value discards it.
    public void moveUpInbound(List<PolicyPDM> inboundPolicies, int type){
    	if(inboundPolicies != null){
    		ArrayList<PolicyPDM> tmp = new ArrayList<PolicyPDM>();
    		for(PolicyPDM pdm : inboundPolicies){
    			PolicyPDM newPdm = new PolicyPDM();
    			BeanUtils.copyProperties(pdm, newPdm);
    			tmp.add(newPdm);
    		}
    		for(int i=1;i<inboundPolicies.size();i++){
    			// Selection is read from the input list while swaps happen in tmp, so earlier
    			// swaps do not change which positions count as selected.
    			if(inboundPolicies.get(i).isSelected()){
    				PolicyPDM preRule = tmp.get(i-1);
    				PolicyPDM currentRule = tmp.get(i);
	    				preRule.getDm().setIndex(i+1);
	    				tmp.set(i, preRule);
	    				
	    				currentRule.getDm().setIndex(i);
	    				tmp.set(i-1, currentRule);
	    			
	    			preRule = null;
	    			currentRule = null;
    			}
    		}
    		if (type == 1) {
    			this.setInboundPolicies(tmp);
    		} else if (type == 2) {
    			this.setOutboundPolicies(tmp);
    		} else if (type == 3) {
    			this.setInternalPolicies(tmp);
    		}
    		
    		tmp = null;
    	}
    }

    public String moveDownInboundPolicies() {
    	movePolicies(getInboundPolicies(),"down","000019");
        if (getUserContext().isFailed()) {
            UIMessageUtils.readMessagesFromUserContext(getUserContext());
        } else {
            this.inboundPolicies = null;
        }
        return "success";
    }

    // Moves each selected row one place down in a copied list, scanning from the end so a selected
    // block shifts as a whole. The scan starts four from the end, so for five rows A to E with B
    // selected the result is A, C(2), B(3), D, E. Lists of fewer than four rows are copied
    // unchanged. type picks the target list as in moveUpInbound.
    public void moveDownInbound(List<PolicyPDM> inboundPolicies, int type){
    	if(inboundPolicies != null){
    		ArrayList<PolicyPDM> tmp = new ArrayList<PolicyPDM>();
    		for(PolicyPDM pdm : inboundPolicies){
    			PolicyPDM newPdm = new PolicyPDM();
    			BeanUtils.copyProperties(pdm, newPdm);
    			tmp.add(newPdm);
    		}
    		for(int i=inboundPolicies.size()-4;i>=0;i--){
    			if(inboundPolicies.get(i).isSelected()){
    				PolicyPDM  nextRule = tmp.get(i+1);
    				PolicyPDM  currentRule = tmp.get(i);
    				nextRule.getDm().setIndex(i+1);
    				tmp.set(i, nextRule);
    				
    				currentRule.getDm().setIndex(i+2);
    				tmp.set(i+1, currentRule);
    				
    				nextRule = null;
    				currentRule = null;
    			}
    		}
    		
    		
    		if (type == 1) {
    			this.setInboundPolicies(tmp);
    		} else if (type == 2) {
    			this.setOutboundPolicies(tmp);
    		} else if (type == 3) {
    			this.setInternalPolicies(tmp);
    		}
    		
    		tmp = null;
    	}
    }  

    public String moveUpInternalPolicies() {
    	movePolicies(getInternalPolicies(),"up","000033");
        if (getUserContext().isFailed()) {
            UIMessageUtils.readMessagesFromUserContext(getUserContext());
        } else {
            this.internalPolicies = null;
        }
        return "success";
    }

    public String moveDownInternalPolicies() {
    	movePolicies(getInternalPolicies(),"down","000033");
        if (getUserContext().isFailed()) {
            UIMessageUtils.readMessagesFromUserContext(getUserContext());
        } else {
            this.internalPolicies = null;
        }
        return "success";
    }
    
    // Collects the uids of the selected rows in list order and passes them with the direction, up
    // or down, and the config id to policyPL. The call is made even when nothing is selected.
    private void movePolicies (List<PolicyPDM> policies, String direction, String configId){
    	
        if (policies != null) {
            ArrayList<String> temp = new ArrayList<String>();
            for (int i=0; i < policies.size(); i++){
            	PolicyPDM p = policies.get(i);
                if (p.isSelected()){
                	temp.add(p.getDm().getUid());
                }
            }
            getPolicyPL().movePolicies(temp,direction,configId);
        }
    }
    
    // A null view, or the views named CLEANABLE_VIEW_SELF or CLEANABLE_VIEW_SAME_MODULE, put this
    // bean in the queue; any other view clears the caches at once.
    public void clean(Set<Cleanable> queue, String view) {
        if ((view == null || view.equals("CLEANABLE_VIEW_SELF") || view.equals("CLEANABLE_VIEW_SAME_MODULE"))) {
            queue.add(this);
        } else {
            clean();
        } 
    }

    // Resets the cached lists and maps so every getter reloads, then refreshes the view.
    // domainGroups, defaultRules and addType are left unchanged.
    public void clean() {
    	allActions = null;
        allTypeFilter = null;
        inboundPolicies = null;
        internalPolicies = null;
        outboundPolicies = null;
        userDirectorys = null;
        FacesUtils.refreshView();
    }


	public void setAddType(String addType) {
		this.addType = addType;
	}

	public String getAddType() {
		return addType;
	}
	
	// Same reset as clean, but without refreshing the view.
	public void cleanNoRefreshView() {
    	allActions = null;
        allTypeFilter = null;
        inboundPolicies = null;
        internalPolicies = null;
        outboundPolicies = null;
        userDirectorys = null;
	}
	
	// Keeps the first entry for each name, compared case-sensitively with equals, and preserves
	// order. For example, A, B and a second A give A and B. List.contains makes this quadratic in
	// the list size.
	private List<PolicyPDM> removeDuplicated(List<PolicyPDM> policies) {
		List<PolicyPDM> ret = new ArrayList<PolicyPDM>();
		List<String> policiesNm = new ArrayList<String>();
		for ( PolicyPDM policy : policies ) {
			if ( ! policiesNm.contains(policy.getDm().getName()) ) {
				policiesNm.add(policy.getDm().getName());
				ret.add(policy);
			}
		}
		
		return ret;
	}
}
