/*
 * Backs the JSF pages that list, add, copy, edit, validate and delete mail filters, and the
 * dialogs for content guardian rules, anti-spoof conditions and threat bypass entries. A type
 * string picks which per-type DTO field becomes the current item, and the form binds to that
 * object. Saving runs type-specific checks in doSaveFilterDTO, passes the item to FilterPL through
 * saveItem, then lets listPage choose the outcome. Other managed beans are looked up by name
 * (BBEditRule, BBEditPolicy, the category beans, BBSubscription, BBDeviceList), and the content
 * guardian DTO is parked in the session map under a generated key so it survives between requests.
 * Several getters have side effects such as lazy creation, remote lookups or rewriting the file
 * sandbox settings, so the order in which pages read them matters.
 */
package com.welrizo.esg.client.policy.filter.bb;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.cleanup.Cleanable;
import com.pa.fw.client.cleanup.annotations.ViewMapping;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.pa.fw.client.components.breadcrumbs.BreadCrumbsUtils;
import com.pa.fw.client.faces.FacesMessageUtil;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.i18n.Localizer;
import com.pa.fw.web.utils.UIMessageUtils;
import com.welrizo.esg.client.base.bb.BBPage;
import com.welrizo.esg.client.policy.bb.BBEditPolicy;
import com.welrizo.esg.client.policy.bb.BBEditRule;
import com.welrizo.esg.client.policy.filter.presentation.FilterPL;
import com.welrizo.esg.client.setting.deviceList.bb.BBDeviceList;
import com.welrizo.esg.client.setting.fileSandbox.presentation.FileSandboxSettingPL;
import com.welrizo.esg.client.setting.system.bb.BBSubscription;
import com.welrizo.esg.common.constants.PolicyConstants;
import com.welrizo.esg.common.factory.Address;
import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.common.factory.PropertiesFactory;
import com.welrizo.esg.common.policy.filter.dto.ASACategory;
import com.welrizo.esg.common.policy.filter.dto.AntiSpoofDTO;
import com.welrizo.esg.common.policy.filter.dto.AntiSpoofRuleDTO;
import com.welrizo.esg.common.policy.filter.dto.AttachmentDTO;
import com.welrizo.esg.common.policy.filter.dto.CGruleDTO;
import com.welrizo.esg.common.policy.filter.dto.CategoryDTO;
import com.welrizo.esg.common.policy.filter.dto.CategoryType;
import com.welrizo.esg.common.policy.filter.dto.CcaAntiVirusDTO;
import com.welrizo.esg.common.policy.filter.dto.CombineAntiSpamDTO;
import com.welrizo.esg.common.policy.filter.dto.CommercialBulkDTO;
import com.welrizo.esg.common.policy.filter.dto.ContentGuardianDTO;
import com.welrizo.esg.common.policy.filter.dto.DFPAntiSpamDTO;
import com.welrizo.esg.common.policy.filter.dto.DisclaimerDTO;
import com.welrizo.esg.common.policy.filter.dto.FilterDTO;
import com.welrizo.esg.common.policy.filter.dto.HeuristicsAntiSpamDTO;
import com.welrizo.esg.common.policy.filter.dto.LexiRulesAntiSpamDTO;
import com.welrizo.esg.common.policy.filter.dto.McAfeeAntiVirusDTO;
import com.welrizo.esg.common.policy.filter.dto.ThreatProtectionByPassDTO;
import com.welrizo.esg.common.policy.filter.dto.ThreatProtectionDTO;
import com.welrizo.esg.common.policy.filter.dto.ThreatScopeByPassDTO;
import com.welrizo.esg.common.policy.filter.dto.ThreatScopeDTO;
import com.welrizo.esg.common.policy.filter.dto.UrlFilterDTO;
import com.welrizo.esg.common.policy.filter.dto.WSEUrlDBDTO;
import com.welrizo.esg.common.setting.device.dto.DeviceDTO;
import com.welrizo.esg.common.setting.fileSandbox.dto.FileSandboxSettingDTO;
import com.welrizo.esg.common.setting.system.dto.SubscriptionDTO;
import com.welrizo.esg.common.setting.system.dto.SubscriptionStatue;
import com.welrizo.esg.constants.Constants;
import com.welrizo.esg.utils.AddressUtils;
import com.welrizo.esg.utils.WebMailUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

import org.apache.commons.beanutils.BeanUtils;

/**
 * JSF backing bean for the filter list, the filter form and the content guardian rule form. There
 * is one DTO field per filter type, and the type string picks which of them is the current item.
 * Types are dfp, mcafee, lexirules, heuristics, disclaimer, welrizo, asa, content_guardian,
 * urlfilter, cbf, threat_scope, spoof and attachment.
 */
@ViewMappings(value = {

		@ViewMapping(view = "/pages/menus/verticalMenuRight_iframeSaveAll.jsp", name = "CLEANABLE_VIEW_SELF"),

		@ViewMapping(view = "/pages/menus/verticalMenuRight.jsp", name = "CLEANABLE_VIEW_SELF"),

		@ViewMapping(view = "/pages/menus/toolboxPopup.jsp", name = "CLEANABLE_VIEW_SELF"),

		@ViewMapping(view = "/pages/policy/listFilters.jsp", name = "CLEANABLE_VIEW_SELF"),

		@ViewMapping(view = "/pages/policy/filterForm.jsp", name = "CLEANABLE_VIEW_SELF"),

		@ViewMapping(view = "/pages/policy/filter/cgRuleForm.jsp", name = "CLEANABLE_VIEW_SELF") })
public class BBFilter extends BBPage<FilterDTO> implements Cleanable {

	// Marker that must enclose the link text in the report-spam HTML of a disclaimer;
	// doSaveFilterDTO looks only at its first character.
	private static final String LINK_DELIMITER = "%";

	private FilterPL<FilterDTO> filterPL;

	private FileSandboxSettingPL fileSandboxSettingPL;

	// One DTO is kept per filter type, so switching the type in the form keeps each type's
	// entries; setNewCurrentItem points currentItem at one of these objects.
	private DFPAntiSpamDTO dFPAntiSpamItem;

	private McAfeeAntiVirusDTO mcAfeeAntiVirusItem;

	private HeuristicsAntiSpamDTO heuristicsAntiSpamDTO;

	private LexiRulesAntiSpamDTO lexiRulesAntiSpamDTO;

	private DisclaimerDTO disclaimerDTO;

	// Upper bound in UTF-8 bytes for content guardian condition details, enforced by
	// validateContentDetailsLength.
	public static final int contentDetailsByteMaxLength = 256;

	public static final int fieldNameByteMaxLength = 128;

	private CommercialBulkDTO commercialBulkDTO;

	private CcaAntiVirusDTO ccaAntiVirusDTO;

	private ContentGuardianDTO contentGuardianDTO;

	private CombineAntiSpamDTO combineAntiSpamDTO;

	private AntiSpoofDTO antiSpoofDTO;

	private AttachmentDTO attachmentDTO;

	// Comma-joined anti-spoof condition names. getAllConditionNames recomputes it on every read,
	// so a value given to the setter is overwritten at the next read.
	private String allConditionNames;

	// Working object for the anti-spoof condition dialog. Index 0 marks a new condition; a
	// positive index is the 1-based slot that addAntiSpoofRule replaces.
	private AntiSpoofRuleDTO currentAntiSpoofRuleDTO;

	private CGruleDTO cgRuleDTO;

	private UrlFilterDTO urlFilterDTO;

	private ThreatScopeDTO threatScopeDTO;

	private ThreatProtectionDTO threatProtectionDTO;

	// Both option lists are built on the first getFilterTypes call and then reused for the life of
	// the bean.
	List<SelectItem> filterTypes;

	List<SelectItem> multiRuleFilterTypes;

	public UrlFilterDTO getUrlFilterDTO() {
		// Created lazily with URL database forcing set to no and asaURL taken from
		// isRemoteURLDBSeted, which may fetch the URL database settings from FilterPL the first
		// time.
		if (urlFilterDTO == null) {
			this.urlFilterDTO = new UrlFilterDTO();

           urlFilterDTO.setSetURLDataBaseForce("no");
           if(isRemoteURLDBSeted()){
        	   urlFilterDTO.setAsaURL(true);
						
	         }else {
				urlFilterDTO.setAsaURL(false);
		 }
		}
		return urlFilterDTO;

	}

	// Starts true; isAllCategoriesSelected can only turn it false, and only the setter turns it
	// back to true.
	private boolean allCategoriesSelected = true;

	// to change "Select All"
	public boolean isAllCategoriesSelected() {
		// A single unselected URL category clears the flag and stops the scan. A null category
		// list leaves the flag as it was, so after one false result it stays false until
		// setAllCategoriesSelected(true) is called.
		List<CategoryDTO> categories = this.getUrlFilterDTO()
				.getCategories();
		if (categories != null) {
			for (CategoryDTO cat : categories) {
				if (!cat.isSelected()) {
					allCategoriesSelected = false;
					break;
				}
			}
		}
		return allCategoriesSelected;
	}

	/**
	 * @param allCategoriesSelected
	 */
	public void setAllCategoriesSelected(boolean allCategoriesSelected) {
		this.allCategoriesSelected = allCategoriesSelected;
	}

	/**
	 * @param urlFilterDTO
	 *            the urlFilterDTO to set
	 */
	public void setUrlFilterDTO(UrlFilterDTO urlFilterDTO) {
		this.urlFilterDTO = urlFilterDTO;
	}

	// changed and localChanges track unsaved edits. formPage and addFilter reset both, and
	// getCurrentItem raises changed whenever BBEditRule reports its own edits.
	private boolean changed;

	private boolean localChanges;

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

	/**
	 * @return the cgRuleDTO
	 */
	public CGruleDTO getCgRuleDTO() {
		return cgRuleDTO;
	}

	/**
	 * @param cgRuleDTO
	 *            the cgRuleDTO to set
	 */
	public void setCgRuleDTO(CGruleDTO cgRuleDTO) {
		this.cgRuleDTO = cgRuleDTO;
	}

	/**
	 * @return the ccaAntiVirusDTO
	 */
	public CcaAntiVirusDTO getCcaAntiVirusDTO() {
		// Created on demand so the form never binds to null after clean has dropped it.
		if (ccaAntiVirusDTO == null) {
			this.ccaAntiVirusDTO = new CcaAntiVirusDTO();
		}
		return ccaAntiVirusDTO;
	}

	/**
	 * @param ccaAntiVirusDTO
	 *            the ccaAntiVirusDTO to set
	 */
	public void setCcaAntiVirusDTO(CcaAntiVirusDTO ccaAntiVirusDTO) {
		this.ccaAntiVirusDTO = ccaAntiVirusDTO;
	}

	public CombineAntiSpamDTO getCombineAntiSpamDTO() {
		// Lazy creation uses the same defaults as getUrlFilterDTO: forcing off, and asaURL set
		// when a remote URL database is configured.
		if (combineAntiSpamDTO == null) {
			combineAntiSpamDTO = new CombineAntiSpamDTO();
         combineAntiSpamDTO.setSetURLDataBaseForce("no");
			if(isRemoteURLDBSeted()){
				combineAntiSpamDTO.setAsaURL(true);
				
			}else {
				combineAntiSpamDTO.setAsaURL(false);
			}
		}
			return combineAntiSpamDTO;
	}

	/**
	 * @param combineAntiSpamDTO
	 *            the combineAntiSpamDTO to set
	 */
	public void setCombineAntiSpamDTO(CombineAntiSpamDTO combineAntiSpamDTO) {
		this.combineAntiSpamDTO = combineAntiSpamDTO;
	}

	/**
	 * @return the contentGuardianDTO
	 */
	public ContentGuardianDTO getContentGuardianDTO() {
		return contentGuardianDTO;
	}

	/**
	 * @param contentGuardianDTO
	 *            the contentGuardianDTO to set
	 */
	public void setContentGuardianDTO(ContentGuardianDTO contentGuardianDTO) {
		this.contentGuardianDTO = contentGuardianDTO;
	}

	/**
	 * @return the disclaimerDTO
	 */
	public DisclaimerDTO getDisclaimerDTO() {
		// Recreated on demand after clean or when no disclaimer has been set.
		if (disclaimerDTO == null) {
			this.disclaimerDTO = new DisclaimerDTO();
		}
		return disclaimerDTO;
	}

	/**
	 * @param disclaimerDTO
	 *            the disclaimerDTO to set
	 */
	public void setDisclaimerDTO(DisclaimerDTO disclaimerDTO) {
		this.disclaimerDTO = disclaimerDTO;
	}

	/**
	 * @return the lexiRulesAntiSpamDTO
	 */
	public LexiRulesAntiSpamDTO getLexiRulesAntiSpamDTO() {
		return lexiRulesAntiSpamDTO;
	}

	/**
	 * @param lexiRulesAntiSpamDTO
	 *            the lexiRulesAntiSpamDTO to set
	 */
	public void setLexiRulesAntiSpamDTO(
			LexiRulesAntiSpamDTO lexiRulesAntiSpamDTO) {
		this.lexiRulesAntiSpamDTO = lexiRulesAntiSpamDTO;
	}

	/**
	 * @return the heuristicsAntiSpamDTO
	 */
	public HeuristicsAntiSpamDTO getHeuristicsAntiSpamDTO() {
		return heuristicsAntiSpamDTO;
	}

	/**
	 * @param heuristicsAntiSpamDTO
	 *            the heuristicsAntiSpamDTO to set
	 */
	public void setHeuristicsAntiSpamDTO(
			HeuristicsAntiSpamDTO heuristicsAntiSpamDTO) {
		this.heuristicsAntiSpamDTO = heuristicsAntiSpamDTO;
	}

	/**
	 * @return the dFPAntiSpamItem
	 */
	public DFPAntiSpamDTO getdFPAntiSpamItem() {
		// Created on demand; getCurrentItem later fills its category list if it is still null.
		if (dFPAntiSpamItem == null) {
			this.dFPAntiSpamItem = new DFPAntiSpamDTO();
		}
		return dFPAntiSpamItem;
	}

	/**
	 * @param dFPAntiSpamItem
	 *            the dFPAntiSpamItem to set
	 */
	public void setdFPAntiSpamItem(DFPAntiSpamDTO dFPAntiSpamItem) {
		this.dFPAntiSpamItem = dFPAntiSpamItem;
	}

	/**
	 * @return the mcAfeeAntiVirusItem
	 */
	public McAfeeAntiVirusDTO getMcAfeeAntiVirusItem() {
		return mcAfeeAntiVirusItem;
	}

	/**
	 * @param mcAfeeAntiVirusItem
	 *            the mcAfeeAntiVirusItem to set
	 */
	public void setMcAfeeAntiVirusItem(McAfeeAntiVirusDTO mcAfeeAntiVirusItem) {
		this.mcAfeeAntiVirusItem = mcAfeeAntiVirusItem;
	}

	/**
	 * @return the filterPL
	 */
	public FilterPL<FilterDTO> getFilterPL() {
		return filterPL;
	}

	/**
	 * @param filterPL
	 *            the filterPL to set
	 */
	public void setFilterPL(FilterPL<FilterDTO> filterPL) {
		this.filterPL = filterPL;
	}

	/**
	 * The type of filter currently being managed by this form.
	 */
	private String type;

	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}

	// The key is built by plain concatenation, so a null type gives a key ending in null and an
	// empty type gives a key ending in a dot.
	public String getHelpTitleKey() {
		return "label.filter.title." + getType();
	}

	public String getHelpDescKey() {
		return "label.filter.desc." + getType();
	}

	public String formPage() {
		// Entering the form starts from a clean state so leftover flags from an earlier edit do
		// not mark it as changed.
		setChanged(false);
		setLocalChanges(false);
		return "success";
	}

	public String addFilter() {

		// Marks the add as started from the filter list; gotoAddFilter clears it right after
		// calling this method. getFilterTypes reads it together with selectType.
		this.fromListFilterAdd = true;
		// With currentItem null, the next getCurrentItem call creates an empty FilterDTO.
		this.currentItem = null;

		this.combineAntiSpamDTO = new CombineAntiSpamDTO();

		this.ccaAntiVirusDTO = new CcaAntiVirusDTO();
		// New antivirus, URL filter and attachment DTOs start with localized default warning
		// texts, so the warning fields are never blank in a fresh form.
		this.ccaAntiVirusDTO.setWarningMessage(Localizer
				.getMessage("default.antivirus.warningMessage"));

		this.disclaimerDTO = new DisclaimerDTO();

		this.contentGuardianDTO = new ContentGuardianDTO();

		this.commercialBulkDTO = new CommercialBulkDTO();

		this.urlFilterDTO = new UrlFilterDTO();
		this.urlFilterDTO.setWarningMessage(Localizer
				.getMessage("default.urldefang.warningMessage"));

			// asaURL follows whether a remote URL database is configured; this may trigger the
			// one-time settings lookup in getWseUrlDBDTO.
			if (isRemoteURLDBSeted()) {
				urlFilterDTO.setAsaURL(true);
			} else {
				urlFilterDTO.setAsaURL(false);
			}
		
		this.dFPAntiSpamItem = new DFPAntiSpamDTO();
		this.type = null;
		if (contentGuardianDTO != null) {
			contentGuardianDTO.getRuleDTOs().clear();
		}
		setChanged(false);
		setLocalChanges(false);
		selectType = false;

		// Keeps the platform section hidden until changeCurrentItem selects threat_scope.
		this.setRenderPlatformForAdd(false);

		threatScopeDTO = new ThreatScopeDTO();

		this.antiSpoofDTO = new AntiSpoofDTO();
		this.attachmentDTO = new AttachmentDTO();
		this.attachmentDTO.setWarningMessage(Localizer
				.getMessage("default.attachment.warningMessage"));
		// A new anti-spoof filter starts with two preset conditions so the condition table is
		// never empty.
		this.initAntiSpoofRuleList(this.antiSpoofDTO);
		return "success";
	}

	public void initAntiSpoofRuleList(AntiSpoofDTO antiSpoofDTO) {

		// Appends two preset conditions numbered 1 and 2 to the given DTO's rule list. It appends
		// rather than replaces, so calling it on a DTO that already holds conditions adds two more
		// after them.
		logger.info("Add Antispoof Filter, start to add default condition item!");

		AntiSpoofRuleDTO antiSpoofRuleDTO = new AntiSpoofRuleDTO();
		antiSpoofRuleDTO.setName("Default Condition 1");
		antiSpoofRuleDTO.setIndex(1);

		// Condition 1 flags SPF softfail and fail plus DKIM fail, invalid and temperror; condition
		// 2 flags SPF neutral, none, permerror and temperror plus DKIM fail. Sender ID
		// verification is on in both.
		antiSpoofRuleDTO.setSPFSoftFail(true);
		antiSpoofRuleDTO.setSPFFail(true);
		antiSpoofRuleDTO.setSPFNeutral(false);
		antiSpoofRuleDTO.setSPFNone(false);
		antiSpoofRuleDTO.setSPFPermError(false);
		antiSpoofRuleDTO.setSPFTempError(false);
		antiSpoofRuleDTO.setSPFPass(false);
		antiSpoofRuleDTO.setEnableVerifySenderID(true);

		antiSpoofRuleDTO.setDKIMFail(true);
		antiSpoofRuleDTO.setDKIMInvalid(true);
		antiSpoofRuleDTO.setDKIMNone(false);
		antiSpoofRuleDTO.setDKIMPass(false);
		antiSpoofRuleDTO.setDKIMTempError(true);

		// Called only after every SPF and DKIM flag has been set, so it sees the final flag
		// values.
		antiSpoofRuleDTO.updateResult();

		antiSpoofDTO.getRuleDTOs().add(antiSpoofRuleDTO);

		logger.info("Add Antispoof Filter, add default condition successfully! condition: "
				+ antiSpoofRuleDTO);

		AntiSpoofRuleDTO antiSpoofRuleDTO1 = new AntiSpoofRuleDTO();
		antiSpoofRuleDTO1.setName("Default Condition 2");
		antiSpoofRuleDTO1.setIndex(2);

		antiSpoofRuleDTO1.setSPFSoftFail(false);
		antiSpoofRuleDTO1.setSPFFail(false);
		antiSpoofRuleDTO1.setSPFNeutral(true);
		antiSpoofRuleDTO1.setSPFNone(true);
		antiSpoofRuleDTO1.setSPFPermError(true);
		antiSpoofRuleDTO1.setSPFTempError(true);
		antiSpoofRuleDTO1.setSPFPass(false);
		antiSpoofRuleDTO1.setEnableVerifySenderID(true);

		antiSpoofRuleDTO1.setDKIMFail(true);
		antiSpoofRuleDTO1.setDKIMInvalid(false);
		antiSpoofRuleDTO1.setDKIMNone(false);
		antiSpoofRuleDTO1.setDKIMPass(false);
		antiSpoofRuleDTO1.setDKIMTempError(false);

		antiSpoofRuleDTO1.updateResult();

		antiSpoofDTO.getRuleDTOs().add(antiSpoofRuleDTO1);

		logger.info("Add Antispoof Filter, add default condition successfully! condition: "
				+ antiSpoofRuleDTO1);
	}

	/**
	 * Returns back with an error when the selected filter has been deleted by
	 * another user.
	 */
	public String gotoPage() {
		// copyFilterDTO sets the type to null when the chosen id no longer resolves to a filter,
		// so a null type here means the filter is gone. The empty outcome keeps the user on the
		// current view with the error.
		if (this.getType() == null) {
			FacesMessageUtil.addMessageToContext(
					FacesMessage.SEVERITY_ERROR,
					"error_selected_filter_deleted_by_other_user", null, null);
			return "";
		}
		return "success";
	}

	public String gotoAddFilter() {
		// Tells the rule editor how many filters the loaded page holds before the form is reset.
		BBEditRule bbEditRule = (BBEditRule) FacesUtils
				.getManagedBean("BBEditRule");
		if (bbEditRule != null) {
			bbEditRule.setFilterNumber(this.getPage().size());
		}
		// addFilter sets fromListFilterAdd to true, so it has to be cleared after the call; with
		// selectType also false, getFilterTypes then offers only the multi-rule types.
		this.addFilter();
		this.fromListFilterAdd = false;
		String filterType = FacesUtils.getParameter("filterType");
		// A missing, blank or placeholder filterType parameter, compared ignoring case, falls back
		// to content_guardian with selectType false; any other value is taken as the type with
		// selectType true.
		if (filterType == null || filterType.trim().equals("")
				|| filterType.trim().equalsIgnoreCase("@%&&&&&&&*@#_select")) {
			type = "content_guardian";
			selectType = false;

		} else {
			type = filterType;
			selectType = true;
		}

		// addFilter nulled currentItem, so changeCurrentItem copies the name and description of
		// the empty FilterDTO that getCurrentItem creates.
		changeCurrentItem(type);
		// The rule list is cleared again after the type switch so a new content guardian filter
		// starts without rules.
		if (contentGuardianDTO != null && contentGuardianDTO.getRuleDTOs() != null) {
			contentGuardianDTO.getRuleDTOs().clear();
		}
		return "success";

	}

	private boolean fromListFilterAdd = true;

	private boolean selectType;

	public boolean isSelectType() {
		return selectType;
	}

	public void setSelectType(boolean selectType) {
		this.selectType = selectType;
	}

	public String listPage() {
		// The outcome depends on whether a breadcrumb back page exists. With one, error code 47 on
		// the current item returns urlDBInvalid, a failed user context copies its messages to the
		// view and returns failure, and otherwise the cache and type are cleared and *1* is
		// returned. Without one, only the failure check and cache reset apply.
		if (BreadCrumbsUtils.doesBackPageExist()) {
			if (this.getCurrentItem().getErrorCode() == 47) {
				
				return "urlDBInvalid";
			}
			if (this.getFilterPL().getUserContext().isFailed()) {
				UserContext userContext = this.getFilterPL().getUserContext();
				UIMessageUtils.readMessagesFromUserContext(userContext);
				return "failure";
			}

			// Clearing page makes the next list render reload the filters from FilterPL.
			page = null;
			setType("");
			return "*1*";
		}
		if (this.getFilterPL().getUserContext().isFailed()) {
			UserContext userContext = this.getFilterPL().getUserContext();
			UIMessageUtils.readMessagesFromUserContext(userContext);
			return "failure";
		}

		page = null;
		return "success";

	}

	public String addRuleDTOPage() {
		return "success";
	}

	public boolean validate() {
		return true;
	}

	public BBFilter() {
		// Runs at every bean creation and needs a current FacesContext. It reads the posted
		// objectForm:type and objectForm:sesnCGKey parameters, so a submitted form can rebuild its
		// state.
		String value = FacesContext.getCurrentInstance()
				.getExternalContext().getRequestParameterMap()
				.get("objectForm:type");
		if (value != null) {
			this.type = value;
		}
		this.mcAfeeAntiVirusItem = new McAfeeAntiVirusDTO();
		this.dFPAntiSpamItem = new DFPAntiSpamDTO();
		this.lexiRulesAntiSpamDTO = new LexiRulesAntiSpamDTO();
		this.heuristicsAntiSpamDTO = new HeuristicsAntiSpamDTO();
		this.disclaimerDTO = new DisclaimerDTO();
		this.ccaAntiVirusDTO = new CcaAntiVirusDTO();
		this.combineAntiSpamDTO = new CombineAntiSpamDTO();
		this.urlFilterDTO = new UrlFilterDTO();
		this.threatScopeDTO = new ThreatScopeDTO();
		this.threatProtectionDTO = new ThreatProtectionDTO();
		this.commercialBulkDTO = new CommercialBulkDTO();
		String sesnCGKey = FacesContext.getCurrentInstance()
				.getExternalContext().getRequestParameterMap()
				.get("objectForm:sesnCGKey");
		// A posted key restores the content guardian DTO that goAddCGRuleDTOPage put in the
		// session map; a missing key or missing session entry leads to a fresh DTO below.
		if (sesnCGKey != null) {
			this.sesnCGKey = sesnCGKey;
			this.contentGuardianDTO = (ContentGuardianDTO) FacesContext
					.getCurrentInstance().getExternalContext().getSessionMap()
					.get(this.sesnCGKey);
		}
		if (this.contentGuardianDTO == null) {
			this.contentGuardianDTO = new ContentGuardianDTO();
		}
		this.cgRuleDTO = new CGruleDTO();
		// With a posted type the matching per-type DTO becomes current; otherwise a plain
		// FilterDTO is used.
		if (this.type != null) {
			setNewCurrentItem(this.type);
		} else {
			setCurrentItem(new FilterDTO());
		}

	}

	// Drops the cached list, current item, URL database settings and several per-type DTOs so the
	// next view reloads them. The lazy getters recreate the URL filter, combined anti-spam,
	// antivirus, disclaimer, commercial bulk and threat scope DTOs on demand; the content
	// guardian, anti-spoof and attachment DTOs are kept.
	@Override
	public void clean() {
		this.page = null;
		this.currentItem = null;
		this.wseUrlDBDTO = null;

		this.combineAntiSpamDTO = null;
		this.ccaAntiVirusDTO = null;
		this.disclaimerDTO = null;

		this.urlFilterDTO = null;
		this.commercialBulkDTO = null;
		this.threatScopeDTO = null;
		this.threatProtectionDTO = null;

	}

	// Loads the filter whose id is in the component's filterId attribute and makes it the current
	// item for editing. getItemById stores the fetched filter in currentItem; the matching
	// per-type field is then pointed at the same object so the type-specific form fields bind to
	// it, and the type is set last.
	public void copyFilterDTO(ActionEvent e) throws IllegalAccessException,
			InvocationTargetException {
		// A component without a filterId attribute makes toString throw NullPointerException.
		String filterId = e.getComponent().getAttributes().get("filterId")
				.toString();
		FilterDTO filterDTO = this.getItemById(filterId);
		// A null result clears the type, which gotoPage reports as a filter deleted by another
		// user.
		if (filterDTO == null) {
			setType(null);
			return;
		}
		// Type checks compare exact, case-sensitive strings; a type not listed here still gets its
		// type set below but no per-type field is updated.
		if (filterDTO.getType().equals("lexirules")) {
			this.lexiRulesAntiSpamDTO = (LexiRulesAntiSpamDTO) (Object) filterDTO;
			setCurrentItem(this.lexiRulesAntiSpamDTO);
		}
		if (filterDTO.getType().equals("heuristics")) {
			this.heuristicsAntiSpamDTO = (HeuristicsAntiSpamDTO) (Object) filterDTO;
			setCurrentItem(this.heuristicsAntiSpamDTO);
		}
		if (filterDTO.getType().equals("dfp")) {
			this.dFPAntiSpamItem = (DFPAntiSpamDTO) (Object) filterDTO;
			setCurrentItem(this.dFPAntiSpamItem);
		}
		if (filterDTO.getType().equals("mcafee")) {
			this.mcAfeeAntiVirusItem = (McAfeeAntiVirusDTO) (Object) filterDTO;
			setCurrentItem(this.mcAfeeAntiVirusItem);
		}
		if (filterDTO.getType().equals("disclaimer")) {
			this.disclaimerDTO = (DisclaimerDTO) filterDTO;
			setCurrentItem(this.disclaimerDTO);
		}
		if (filterDTO.getType().equals("welrizo")) {
			this.ccaAntiVirusDTO = (CcaAntiVirusDTO) filterDTO;
			setCurrentItem(this.ccaAntiVirusDTO);
		}
		if (filterDTO.getType().equals("asa")) {
			this.combineAntiSpamDTO = (CombineAntiSpamDTO) filterDTO;
			setCurrentItem(this.combineAntiSpamDTO);
		}
		if (filterDTO.getType().equals("content_guardian")) {
			this.contentGuardianDTO = (ContentGuardianDTO) filterDTO;
			setCurrentItem(this.contentGuardianDTO);
		}
		if (filterDTO.getType().equals("urlfilter")) {
			this.urlFilterDTO = (UrlFilterDTO) filterDTO;
			setCurrentItem(this.urlFilterDTO);

		}
		if (filterDTO.getType().equals("cbf")) {
			this.commercialBulkDTO = (CommercialBulkDTO) filterDTO;
			setCurrentItem(this.commercialBulkDTO);
		}
		if (filterDTO.getType().equals("threat_scope")) {
			this.threatScopeDTO = (ThreatScopeDTO) filterDTO;
			setCurrentItem(this.threatScopeDTO);
		}
		if (filterDTO.getType().equals("spoof")) {
			this.antiSpoofDTO = (AntiSpoofDTO) filterDTO;
			setCurrentItem(this.antiSpoofDTO);
		}
		if (filterDTO.getType().equals("attachment")) {
			this.attachmentDTO = (AttachmentDTO) filterDTO;
			setCurrentItem(this.attachmentDTO);
		}

		setType(filterDTO.getType());
	}

	public void setNewCurrentItem(String type) {
		// Maps a type to its DTO and makes it current; an unknown type leaves currentItem
		// unchanged. type must not be null. The first eight types pass their fields directly, so a
		// null field is passed on as null, while urlfilter, cbf, threat_scope, spoof and
		// attachment go through lazy getters that never return null.
		if (type.equals("dfp")) {
			this.setCurrentItem(this.dFPAntiSpamItem);
		}
		if (type.equals("mcafee")) {
			this.setCurrentItem(this.mcAfeeAntiVirusItem);
		}
		if (type.equals("lexirules")) {
			this.setCurrentItem(this.lexiRulesAntiSpamDTO);
		}
		if (type.equals("heuristics")) {
			this.setCurrentItem(this.heuristicsAntiSpamDTO);
		}
		if (type.equals("disclaimer")) {
			this.setCurrentItem(this.disclaimerDTO);

		}
		if (type.equals("welrizo")) {
			this.setCurrentItem(this.ccaAntiVirusDTO);
		}
		if (type.equals("asa")) {
			this.setCurrentItem(this.combineAntiSpamDTO);
		}
		if (type.equals("content_guardian")) {
			this.setCurrentItem(this.contentGuardianDTO);
		}
		if (type.equals("urlfilter")) {
			this.setCurrentItem(this.getUrlFilterDTO());
		}
		if (type.equals("cbf")) {
			this.setCurrentItem(this.getCommercialBulkDTO());
		}
		if (type.equals("threat_scope")) {
			this.setCurrentItem(this.getThreatScopeDTO());
		}
		if (type.equals("spoof")) {
			this.setCurrentItem(this.getAntiSpoofDTO());
		}
		if (type.equals("attachment")) {
			this.setCurrentItem(this.getAttachmentDTO());
		}

	}

	public void changeCurrentItem(ValueChangeEvent event) throws IOException {
		// Value change listener for the type selector; it delegates to the string version.
		String newType = (String) event.getNewValue();
		logger.info("new Type is " + newType);
		changeCurrentItem(newType);
	}

	public void changeCurrentItem(String newType) {
		// Switching the type keeps what the user has typed so far: name and description are read
		// from the old current item and written onto the new one. A null type does nothing.
		// getCurrentItem creates an empty item when none is set, so oldCurrentItem is never null
		// here.
		if (newType != null) {
			FilterDTO oldCurrentItem = this.getCurrentItem();
			setNewCurrentItem(newType);
			FilterDTO newCurrentItem = this.getCurrentItem();
			newCurrentItem.setName(oldCurrentItem.getName());
			newCurrentItem.setDescription(oldCurrentItem.getDescription());
			
			// For urlfilter, resets the force flag on the existing DTO, or creates the DTO lazily
			// with its defaults.
			if (newType.equals("urlfilter")) {
               if(this.urlFilterDTO!=null){
            	   this.urlFilterDTO.setSetURLDataBaseForce("no");
               }else {
				 getUrlFilterDTO();
               }
			}
			// Each time welrizo is chosen, these defaults overwrite any earlier values of the
			// same fields in ccaAntiVirusDTO.
			if (newType.equals("welrizo")) {
				if (ccaAntiVirusDTO != null) {
					ccaAntiVirusDTO.setErrorAsInfected(true);
					ccaAntiVirusDTO.setEncryptedAsInfected(false);
					ccaAntiVirusDTO.setMacroAsInfected(false);
					ccaAntiVirusDTO.setDamagedAsInfected(true);
					ccaAntiVirusDTO.setScanMessageBody(true);
					ccaAntiVirusDTO.setAvaApplyHES(false);
					ccaAntiVirusDTO
							.setHeuristicLevel(PolicyConstants.CCAHeuristicsLevels[3]);
					ccaAntiVirusDTO.setAttachmentAction(3);

					ccaAntiVirusDTO.setEnableWarning(false);
					ccaAntiVirusDTO.setPositionWarning(1);

				}
			}
			if (newType.equals("disclaimer")) {
				if (disclaimerDTO != null) {
					// Each switch to disclaimer resets the position to insert_top.
					disclaimerDTO.setPosition("insert_top");
				}
			}

			if (newType.equals("threat_scope")) {
				// Shows the platform section that addFilter hid.
				this.setRenderPlatformForAdd(true);
			}

		}
	}

	public String forceSetURLDBOptions() {
		// Used after the user agrees to force the URL database settings: only the asa type gets
		// yes, then the normal save and validation run.
		FilterDTO filterDTO = this.getCurrentItem();
		if (filterDTO.getType().equals("asa")) {
			CombineAntiSpamDTO combineAntiSpamDTO = (CombineAntiSpamDTO) filterDTO;
			combineAntiSpamDTO.setSetURLDataBaseForce("yes");
		}
		return saveFilterDTO();
	}

	public String doSaveFilterDTO(FilterDTO filter) {
		// A filter without a name is neither validated nor saved; the list outcome is returned
		// straight away.
		if (filter.getName() == null) {
			// do nothing and return back to list.
			return listPage();
		}

		// Disclaimer: primary and secondary content must each be present and at most 8192
		// characters, and every line split on Constants.LINE_BREAK must fit within
		// MAX_NUMBER_FOR_DISCLAIMER bytes in the platform default charset. A null secondary
		// content fails the same way as an overlong one.
		if (filter.getType().equals("disclaimer")) {
			DisclaimerDTO disclaimer = (DisclaimerDTO) filter;
			disclaimer.setDisclaimerDefaultContent(false);
			if (disclaimer.getContent() != null
					&& disclaimer.getContent().length() <= 8192) {
				String primary[] = disclaimer.getContent().split(
						Constants.LINE_BREAK);
				if (primary != null && primary.length > 0) {
					for (String line : primary) {
						if (line.getBytes().length > Constants.MAX_NUMBER_FOR_DISCLAIMER) {

							FacesMessageUtil
									.addMessageToContext(
											FacesMessage.SEVERITY_ERROR,
											"error_filer_disclaimer_primary_line_max",
											null, null);
							return "failure";
						}
					}
				}
			} else {
				// Both numbers are passed as parameters of the length error message.
				Integer[] param = { 4, 8192 };
				FacesMessageUtil
						.addMessageToContext(
								FacesMessage.SEVERITY_ERROR,
								"disclaimer_longer_primary_than_max_limit",
								param, null);
				return "failure";
			}

			if (disclaimer.getSecondaryContent() != null && disclaimer.getSecondaryContent().length() <= 8192) {
				String secondary[] = disclaimer.getSecondaryContent().split(
						Constants.LINE_BREAK);
				if (secondary != null && secondary.length > 0) {
					for (String line : secondary) {
						if (line.getBytes().length > Constants.MAX_NUMBER_FOR_DISCLAIMER) {

							FacesMessageUtil
									.addMessageToContext(
											FacesMessage.SEVERITY_ERROR,
											"error_filer_disclaimer_secondary_line_max",
											null, null);
							return "failure";
						}
					}
				}
			} else {
				Integer[] param = { 4, 8192 };
				FacesMessageUtil
						.addMessageToContext(
								FacesMessage.SEVERITY_ERROR,
								"disclaimer_longer_secondary_than_max_limit",
								param, null);
				return "failure";
			}
		
				// Report-spam HTML needs a pair of % markers with the second no more than 512
				// characters after the first. Example: in click %here% now the first % is at 6,
				// the text after it is here% now, and the second % sits at 4 in that text, so it
				// passes; click %here fails.
				if (disclaimer.isReportSpam()) {
					String[] params;
					String textHTML = disclaimer.getReportSpamHTML();
					String textSimple = disclaimer.getReportSpamSimpleText();
					if (!textHTML.contains(LINK_DELIMITER)) {
						params = null;
						FacesMessageUtil.addMessageToContext(
								FacesMessage.SEVERITY_ERROR,
								"error_filter_disclaimer_reportspam_html_format",
								params, null);
						return "failure";

					}
					int firstDelimPos = textHTML.indexOf(LINK_DELIMITER
							.charAt(0));
					int secondDelimPos;
					String textAfterFirstDelim = (firstDelimPos < 0) ? ""
							: textHTML.substring(firstDelimPos + 1, textHTML
									.length());
					secondDelimPos = (firstDelimPos < 0) ? -1
							: textAfterFirstDelim.indexOf(LINK_DELIMITER
									.charAt(0));
					if (secondDelimPos < 0 || secondDelimPos > 512) {
						params = null;
						FacesMessageUtil.addMessageToContext(
								FacesMessage.SEVERITY_ERROR,
								"error_filter_disclaimer_reportspam_html_format",
								params, null);
						return "failure";
					}


					// Both report-spam texts are capped at 6 * 1024 = 6144 characters.
					if (textHTML.length() > 6 * 1024
							|| textSimple.length() > 6 * 1024) {
						params = null;
						FacesMessageUtil.addMessageToContext(
								FacesMessage.SEVERITY_ERROR,
								"error_filter_disclaimer_reportspam_text_max",
								params, null);
						return "failure";
					}
				

			}
		}
		// dfp: each category named in the selectCategories request values is marked selected.
		// Unknown names are ignored and nothing is unselected here, so a category stays selected
		// unless its flag was already cleared elsewhere.
		if (filter.getType().equals("dfp")) {
			DFPAntiSpamDTO dFPAntiSpam = (DFPAntiSpamDTO) (Object) filter;
			String[] selectCategories = FacesContext
					.getCurrentInstance().getExternalContext()
					.getRequestParameterValuesMap().get("selectCategories");
			if (selectCategories != null) {
				for (String selectCategory : selectCategories) {
					ASACategory asaCategory = dFPAntiSpam
							.getASACategory(selectCategory);
					if (asaCategory != null) {
						asaCategory.setSelected(true);
					}
				}
			}
		}
		// heuristics: the level request parameter is parsed as an int, so a missing or non-numeric
		// value throws NumberFormatException; the level is set on the heuristicsAntiSpamDTO field.
		if (filter.getType().equals("heuristics")) {
			HeuristicsAntiSpamDTO heuristicsAntiSpam = (HeuristicsAntiSpamDTO) (Object) filter;
			int level = Integer.valueOf(FacesContext
					.getCurrentInstance().getExternalContext()
					.getRequestParameterMap().get("level"));
			this.heuristicsAntiSpamDTO.setLevel(level);
		}

		if (filter.getType().equals("asa")) {
			CombineAntiSpamDTO combineAntiSpam = (CombineAntiSpamDTO) filter;
			this.combineAntiSpamDTO.setErrorCode(-1);
		}

		// urlfilter: the category list comes from the BBURLFilterCategory bean and replaces the
		// DTO's own. Rewrite and warning checks run only when URL replacement is enabled.
		if (filter.getType().equals("urlfilter")) {

			UrlFilterDTO urlFilter = (UrlFilterDTO) filter;
			BBURLFilterCategory uRLFilterCategory = (BBURLFilterCategory) FacesUtils
					.getManagedBean("BBURLFilterCategory");
			
			List<CategoryDTO> urlCategories = uRLFilterCategory
					.getUrlCategories();
			
			urlFilter.setCategories(urlCategories);
			if (urlFilter.isEnableReplaceUrl()) {
				// Custom rewrite mode allows only %URI% and %NURI% in the URL, and additionally
				// %LINKTEXT%, %HOST% and %CATEGORY% in the link text; any other % fails.
				if ("Custom".equalsIgnoreCase(urlFilter.getURLRewriteMode())) {
					if (this.checkURLIllegalVariables(urlFilter
							.getReplaceUrlText())) {
						FacesMessageUtil.addMessageToContext(
								FacesMessage.SEVERITY_ERROR,
								"url_defang_custom_url_cannot_include_percent",
								null, null);
						return "failure";
					}
					if (this.checkLinkTextIllegalVariables(urlFilter
							.getReplaceLinkText())) {
						FacesMessageUtil
								.addMessageToContext(
										FacesMessage.SEVERITY_ERROR,
										"url_defang_custom_link_text_cannot_include_percent",
										null, null);
						return "failure";
					}
				}
				if (urlFilter.isEnableWarning()) {
					// Warning text over 8192 characters fails before the per-line byte check runs.
					if (urlFilter.getWarningMessage()!=null&&urlFilter.getWarningMessage().length() > 8192) {
						Integer[] param = { 8192 };
						FacesMessageUtil
								.addMessageToContext(
										FacesMessage.SEVERITY_ERROR,
										"url_defang_url_rewritten_warning_msg_longer_than_max_limit",
										param, null);
						return "failure";
					}
					String warningMsg[] = urlFilter.getWarningMessage()
							.split(Constants.LINE_BREAK);
					if (warningMsg != null && warningMsg.length > 0) {
						for (String line : warningMsg) {
							if (line.getBytes().length > Constants.MAX_NUMBER_FOR_DISCLAIMER) {

								FacesMessageUtil
										.addMessageToContext(
												FacesMessage.SEVERITY_ERROR,
												"url_defang_url_rewritten_warning_msg_line_max",
												null, null);
								return "failure";
							}
						}
					}
					// The notification check reads the urlFilterDTO field rather than the local
					// variable and allows only %CATEGORY%.
					if(checkNotificationIllegalVariables(urlFilterDTO.getWarningMessage())){
						FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "url_defang_custom_warning_cannot_include_percent",null,null);		
						return "failure";
					}
				}
			}
		}

		if (filter.getType().equals("welrizo")) {
			// welrizo: attachmentAction is parsed from the request and throws
			// NumberFormatException when missing or not a number. A blank warning is replaced by
			// the localized default before the % check, so an empty warning never fails that
			// check.
			CcaAntiVirusDTO ccaAntiVirus = (CcaAntiVirusDTO) filter;
			int attachmentAction = Integer
					.valueOf(FacesContext.getCurrentInstance()
							.getExternalContext().getRequestParameterMap().get(
									"attachmentAction"));
			ccaAntiVirus.setAttachmentAction(attachmentAction);
			if (ccaAntiVirus.getWarningMessage() == null
					|| ccaAntiVirus.getWarningMessage().trim().isEmpty()) {
				ccaAntiVirus.setWarningMessage(Localizer
						.getMessage("default.antivirus.warningMessage"));
			}
			if ((ccaAntiVirus.getWarningMessage() != null)
					&& !ccaAntiVirus.getWarningMessage().trim().isEmpty()
					&& containPercent(ccaAntiVirus
							.getWarningMessage())) {
				FacesMessageUtil
						.addMessageToContext(
								FacesMessage.SEVERITY_ERROR,
								"error_action_notify_content_cannot_include_percent",
								null, null);
				// The collapseExpand flag is cleared only on this error path.
				this.setCollapseExpand(false);
				return "failure";

			}
			// Length and per-line byte checks run only when the warning is enabled; the % check
			// above runs regardless.
			if (ccaAntiVirus.isEnableWarning()) {
				if (ccaAntiVirus.getWarningMessage() != null
						&& ccaAntiVirus.getWarningMessage().length() > 8192) {
					Integer[] param = { 8192 };
					FacesMessageUtil.addMessageToContext(
							FacesMessage.SEVERITY_ERROR,
							"virus_warning_msg_longer_than_max_limit", param,
							null);
					return "failure";
				}
				String warningMsg[] = ccaAntiVirus.getWarningMessage()
						.split(Constants.LINE_BREAK);
				if (warningMsg != null && warningMsg.length > 0) {
					for (String line : warningMsg) {
						if (line.getBytes().length > Constants.MAX_NUMBER_FOR_DISCLAIMER) {

							FacesMessageUtil
									.addMessageToContext(
											FacesMessage.SEVERITY_ERROR,
											"error_filer_virus_warning_msg_line_max",
											null, null);
							return "failure";
						}
					}
				}

			}
		}
		if (filter.getType().equals("mcafee")) {
			// mcafee: only the attachment action is taken from the request, with the same parsing
			// rule as for welrizo.
			McAfeeAntiVirusDTO mcAfeeAntiVirus = (McAfeeAntiVirusDTO) (Object) filter;
			int attachmentAction = Integer
					.valueOf(FacesContext.getCurrentInstance()
							.getExternalContext().getRequestParameterMap().get(
									"attachmentAction"));
			mcAfeeAntiVirus.setAttachmentAction(attachmentAction);
		}

		// threat_scope is checked in two blocks, one for the file sandbox platform and one for
		// threat protection. Both platform getters can rewrite the file sandbox setting DTO, and
		// each block replaces filter with the bean's threat scope DTO before saving.
		if (filter.getType().equals("threat_scope")) {
			if (this.isRenderFileSandboxPlatform()) {

				ThreatScopeDTO threatScope = this.getThreatScopeDTO();
				BBFileTypeFilterCategory fileTypeFilterCategory = (BBFileTypeFilterCategory) FacesUtils
						.getManagedBean("BBFileTypeFilterCategory");
				List<CategoryDTO> urlCategories = fileTypeFilterCategory
						.getUrlCategories();
				threatScope.setCategories(urlCategories);
				
				if (threatScope.isSendNotification()) {
					// A custom sender must be non-blank, at most 320 characters, and pass
					// AddressUtils.isValidEmail.
					if (threatScope.getNodificationSender().equals("custom") && ((!AddressUtils.isValidEmail(threatScope.getCustomizeSender()))||threatScope.getCustomizeSender().trim().isEmpty()||threatScope.getCustomizeSender().length()>320)) {
						FacesMessageUtil.addMessageToContext(
								FacesMessage.SEVERITY_ERROR,
								"error_invalid_email_format_single",
								new String[] { "Sender" }, null);
						return "failure";
					}
					// In enforce mode at least one of admin, custom or original recipient must be
					// chosen.
					if(threatScope.getModes().equals("enforce") && threatScope.isSendNotification()){
						if((!threatScope.isAdminRcpt()) && (!threatScope.isCustomizeRcpt()) && (!threatScope.isOriginalRcpt())){
							FacesMessageUtil.addMessageToContext(
									FacesMessage.SEVERITY_ERROR,
									"label.action.please.select.recipient",
									new String[] { "Recipient" }, null);
							return "failure";
						}
					}
					if (threatScope.isCustomizeRcpt()) {
						// Custom recipients are split on ; and each one gets the sender checks.
						// split drops trailing empty strings, so a;b; passes, but a;;b yields an
						// empty entry and fails.
						String[] addresses = threatScope.getCustomizeRcptValue().split(";");
						for (String address : addresses) {
							if((!AddressUtils.isValidEmail(address))||address.trim().isEmpty()||address.length()>320){
								FacesMessageUtil.addMessageToContext(
										FacesMessage.SEVERITY_ERROR,
										"error_invalid_email_format",
										new String[] { "Recipient" }, null);
								return "failure";
							}
						}
					}
					
					// A blank subject and content get default English text before the % check, and
					// the default content uses only %SUBJECT% and %DATETIME%, which containPercent
					// accepts.
					if (threatScope.getSubject().isEmpty()) {
						threatScope.setSubject("Advanced file analysis is in progress");
					}
					if (threatScope.getContent().isEmpty()) {
						threatScope.setContent("Advanced file analysis is being performed on a message with the subject %SUBJECT% and timestamp %DATETIME%. This message may contain a malicious attachment.");
					}
					if(containPercent(threatScope.getContent())){
						FacesMessageUtil.addMessageToContext(
								FacesMessage.SEVERITY_ERROR,
								"error_action_notify_content_cannot_include_percent",
								null, null);
						return "failure";
					}
				}
				filter= this.getThreatScopeDTO();
			}
		}

		if (filter.getType().equals("threat_scope")) {
			if (this.isRenderThreatProtectionPlatform()) {
				// The threat protection settings live inside the threat scope DTO, so both blocks
				// save the same object.
				ThreatProtectionDTO threatProtection = this.getThreatScopeDTO().getThreatProtectionDTO();
				
				if (threatProtection.isSendNotification()) {
					if (threatProtection.getNodificationSender().equals("custom") && ((!AddressUtils.isValidEmail(threatProtection.getCustomizeSender()))||threatProtection.getCustomizeSender().trim().isEmpty()||threatProtection.getCustomizeSender().length()>320)) {
						FacesMessageUtil.addMessageToContext(
								FacesMessage.SEVERITY_ERROR,
								"error_invalid_email_format_single",
								new String[] { "Sender" }, null);
						return "failure";
					}
					if(threatProtection.getModes().equals("enforce") && threatProtection.isSendNotification()){
						if((!threatProtection.isAdminRcpt()) && (!threatProtection.isCustomizeRcpt()) && (!threatProtection.isOriginalRcpt())){
							FacesMessageUtil.addMessageToContext(
									FacesMessage.SEVERITY_ERROR,
									"label.action.please.select.recipient",
									new String[] { "Recipient" }, null);
							return "failure";
						}
					}
					if (threatProtection.isCustomizeRcpt()) {
						String[] addresses = threatProtection.getCustomizeRcptValue().split(";");
						for (String address : addresses) {
							if((!AddressUtils.isValidEmail(address))||address.trim().isEmpty()||address.length()>320){
								FacesMessageUtil.addMessageToContext(
										FacesMessage.SEVERITY_ERROR,
										"error_invalid_email_format",
										new String[] { "Recipient" }, null);
								return "failure";
							}
						}
					}
					
					if (threatProtection.getSubject().isEmpty()) {
						threatProtection.setSubject("Advanced file analysis is in progress");
					}
					if (threatProtection.getContent().isEmpty()) {
						threatProtection.setContent("Advanced file analysis is being performed on a message with the subject %SUBJECT% and timestamp %DATETIME%. This message may contain a malicious attachment.");
					}
					if(containPercent(threatProtection.getContent())){
						FacesMessageUtil.addMessageToContext(
								FacesMessage.SEVERITY_ERROR,
								"error_action_notify_content_cannot_include_percent",
								null, null);
						return "failure";
					}
				}
				filter = this.getThreatScopeDTO();
			}

		}
		
		if (filter.getType().equals("attachment")) {
			// attachment: the category list comes from the BBAttachmentFilterCategory bean.
			// Warning checks apply only when the warning is enabled; the extension and selection
			// checks always run.
			AttachmentDTO attachment = (AttachmentDTO) filter;
			BBAttachmentFilterCategory attachmentFilterCategory = (BBAttachmentFilterCategory) FacesUtils
					.getManagedBean("BBAttachmentFilterCategory");
			List<CategoryDTO> urlCategories = attachmentFilterCategory
					.getUrlCategories();
			attachment.setCategories(urlCategories);
			if (attachment.isEnableWarning()) {

				if (attachment.getWarningMessage() == null
						|| attachment.getWarningMessage().trim().isEmpty()) {
					attachment.setWarningMessage(Localizer
							.getMessage("default.attachment.warningMessage"));
				}
				
				if ((attachment.getWarningMessage() != null)
						&& !attachment.getWarningMessage().trim().isEmpty()
						&& containPercent(attachment
								.getWarningMessage())) {
					FacesMessageUtil
							.addMessageToContext(
									FacesMessage.SEVERITY_ERROR,
									"error_action_notify_content_cannot_include_percent",
									null, null);
					return "failure";

				}
				
				
				if (attachment.getWarningMessage() != null
						&& attachment.getWarningMessage().length() > 8192) {
					Integer[] param = { 8192 };
					FacesMessageUtil.addMessageToContext(
							FacesMessage.SEVERITY_ERROR,
							"virus_warning_msg_longer_than_max_limit", param,
							null);
					return "failure";
				}
				String warningMsg[] = attachment.getWarningMessage()
						.split(Constants.LINE_BREAK);
				if (warningMsg != null && warningMsg.length > 0) {
					for (String line : warningMsg) {
						if (line.getBytes().length > Constants.MAX_NUMBER_FOR_DISCLAIMER) {

							FacesMessageUtil
									.addMessageToContext(
											FacesMessage.SEVERITY_ERROR,
											"error_filer_virus_warning_msg_line_max",
											null, null);
							return "failure";
						}
					}
				}

			}
			// An extension list of 2047 or more characters after trimming fails.
			if (attachment.getFileExtension().trim().length() >= 2047) {

				FacesMessageUtil
						.addMessageToContext(
								FacesMessage.SEVERITY_ERROR,
								"error_filer_attachment_extension_too_long",
								null, null);
				return "failure";
			}
			
			// Backslash, slash, double quote, angle brackets and the pipe sign are rejected with
			// the same message key as the length error.
			if (containsInvalidChars(attachment.getFileExtension()
					.trim())) {
				FacesMessageUtil
				.addMessageToContext(
						FacesMessage.SEVERITY_ERROR,
						"error_filer_attachment_extension_too_long",
						null, null);
				return "failure";

			}
			
			
			// At least one category must be selected or an extension given.
			if (!attachment.selectOne()&&attachment.getFileExtension().trim().isEmpty()) {

				FacesMessageUtil
						.addMessageToContext(
								FacesMessage.SEVERITY_ERROR,
								"error_filer_attachment_warning_condition",
								null, null);
				return "failure";
			}
		}

		this.saveItem(filter);
		// After saving, the policy editor's cached filter list is reset so it reloads with this
		// change.
		BBEditPolicy editPolicy = (BBEditPolicy) FacesUtils
				.getManagedBean("BBEditPolicy");
		if (editPolicy != null) {
			editPolicy.setAllFilters(null);
		}
		return listPage();

	}

	// true if a % remains after removing the supported variables.
	public boolean checkURLIllegalVariables(String customURL) {
		if (customURL == null || customURL.trim().length() == 0) {
			return false;
		}
		String[] supportList = { "%URI%", "%NURI%" };
		return checkIllegalVariables(customURL, supportList);
	}

	// true if a % remains after removing the supported variables.
	public boolean checkLinkTextIllegalVariables(String customLinkText) {
		if (customLinkText == null || customLinkText.trim().length() == 0) {
			return false;
		}
		String[] supportList = { "%URI%", "%NURI%", "%LINKTEXT%", "%HOST%",
				"%CATEGORY%" };
		return checkIllegalVariables(customLinkText, supportList);
	}

	// true if a % remains after removing the supported variables.
	public boolean checkNotificationIllegalVariables(String notification) {
		if (notification == null || notification.trim().length() == 0) {
			return false;
		}
		String[] supportList = { "%CATEGORY%" };
		return checkIllegalVariables(notification, supportList);
	}

	// Removes each supported variable with replaceAll, which reads it as a regular expression; the
	// names used in this class contain no regex metacharacters, so they match literally. Matching
	// is case-sensitive. Example: 50% off %URI% becomes 50% off and returns true.
	public boolean checkIllegalVariables(String target, String[] supportList) {
		if (target == null || target.trim().length() == 0) {
			return false;
		}
		String tempStr = target;
		for (String variable : supportList) {
			tempStr = tempStr.replaceAll(variable, "");
		}
		return (tempStr.contains("%"));
	}
	
	// Returns true at the first of the six forbidden characters found; null or blank input counts
	// as valid.
	public static boolean containsInvalidChars(String filenames) {
		char invalidChars[] = { '\\', '/', '"', '<', '>', '|' };
		if (filenames == null || filenames.trim().length() == 0) {
			return false;
		}
		for (char invalid : invalidChars) {

			if (filenames.indexOf(invalid) != -1) {

				return true;
			}
		}

		return false;
	}
	
	// Starts true; doSaveFilterDTO sets it false when a welrizo warning contains an unsupported %.
	private boolean collapseExpand = true;

	public boolean isCollapseExpand() {
		return collapseExpand;
	}

	public void setCollapseExpand(boolean collapseExpand) {
		this.collapseExpand = collapseExpand;
	}

	// true if a % remains after removing the supported notification variables.
	public boolean containPercent(String content) {
		// Strips fourteen supported notification variables, matched case-sensitively, and reports
		// any % that remains. Example: Blocked %SUBJECT% at %DATETIME% leaves no % and passes,
		// while 100% safe or %subject% fails. Null or blank content passes.
		if (content == null || content.trim().equals("")) {
			return false;
		}
		String temp = content.replaceAll("%RCPTS%", "");
		temp = temp.replaceAll("%DATETIME%", "");
		temp = temp.replaceAll("%SENDER%", "");
		temp = temp.replaceAll("%SUBJECT%", "");
		temp = temp.replaceAll("%POLICYNAME%", "");
		temp = temp.replaceAll("%RULENAME%", "");
		temp = temp.replaceAll("%FILTERACTION%", "");
		temp = temp.replaceAll("%FILENAME%", "");
		temp = temp.replaceAll("%VIRUSNAME%", "");
		temp = temp.replaceAll("%VIRUSACTION%", "");
		temp = temp.replaceAll("%DATE&TIME%", "");
		temp = temp.replaceAll("%FILTERNAME%", "");
		temp = temp.replaceAll("%REASON%", "");
		temp = temp.replaceAll("%AMD_REPORT_LINK%", "");
		return temp.contains("%");
	}

	public String saveFilterDTO() {
		// BBEditRule is flagged as changed before validation, so the rule editor sees a pending
		// change even when validation then fails.
		BBEditRule bbEditRule = (BBEditRule) FacesUtils
				.getManagedBean("BBEditRule");
		if (bbEditRule != null) {
			bbEditRule.setChanged(true);
			bbEditRule.setLocalChanges(true);
		}
		FilterDTO filterDTO = this.getCurrentItem();
		return doSaveFilterDTO(filterDTO);
	}

	public FilterDTO getItemById(String id) {
		// Side effect: the fetched filter, or whatever FilterPL returns for an unknown id,
		// replaces currentItem.
		this.currentItem = getFilterPL().getFilterDTO(id, getUserContext());
		return this.currentItem;
	}

	public List<SelectItem> getFilterTypes() {
		// filterTypes holds FilterPL's types, then content_guardian, cbf and threat_scope when
		// isImplementIn773 holds, then attachment; multiRuleFilterTypes is fixed. Labels are
		// passed as message keys. Once built, neither list changes while the bean lives.
		if (filterTypes == null) {
			List<String> types = getFilterPL().getFilterTypes(getUserContext());
			filterTypes = new ArrayList<SelectItem>();
			for (String filterType : types) {
				filterTypes.add(new SelectItem(filterType, "label.filter.type."
						+ filterType));
			}
			filterTypes.add(new SelectItem("content_guardian",
					"label.filter.type.content_guardian"));
			if (CurrentEsgFactory.isImplementIn773()) {
				filterTypes.add(new SelectItem("cbf",
						"label.filter.type.commercial_bulk"));
				filterTypes.add(new SelectItem("threat_scope",
						"label.filter.type.threat_scope"));
			}
			filterTypes.add(new SelectItem("attachment",
					"label.filter.type.attachment"));
		}
		if (multiRuleFilterTypes == null) {
			multiRuleFilterTypes = new ArrayList<SelectItem>();
			multiRuleFilterTypes.add(new SelectItem("content_guardian",
					"label.filter.type.content_guardian"));
			multiRuleFilterTypes.add(new SelectItem("urlfilter",
					"label.filter.type.urlfilter"));
			multiRuleFilterTypes.add(new SelectItem("spoof",
					"label.filter.type.spoof"));
			multiRuleFilterTypes.add(new SelectItem("attachment",
					"label.filter.type.attachment"));
		}
		// adding from a rule without a chosen type offers only the multi-rule types
		if (!fromListFilterAdd && !selectType) {
			return multiRuleFilterTypes;
		}
		return filterTypes;
	}

	public void goAddCGRuleDTOPage(ActionEvent e) {
		// Parks the content guardian DTO under sesnCGKey so the constructor can restore it on the
		// next request. It reads the field directly, so getSesnCGKey must already have produced
		// the key.
		FacesContext.getCurrentInstance().getExternalContext().getSessionMap()
				.put(sesnCGKey, contentGuardianDTO);
	}

	private boolean validateContentDetailsLength() {
		// Blank details pass. Example: 100 characters that take three UTF-8 bytes each make 300
		// bytes and fail the 256-byte limit, while 256 ASCII characters pass.
		String contentDetails = this.getConditionsDetails();
		if (contentDetails == null || contentDetails.trim().length() <= 0) {
			return true;
		}
		try {
			return contentDetails.getBytes("UTF-8").length <= contentDetailsByteMaxLength;
		} catch (UnsupportedEncodingException e) {
			logger.error("UTF-8 is not supportted", e);
			return false;
		}
	}

	public void addCGRuleDTO(ActionEvent e) {
		// Applies the rule dialog to the content guardian list. A details length error is shown
		// through errorMessageForMaxByteLength, not as a faces message, and nothing changes.
		// getFilterTarget must not be null.
		this.setErrorMessageForMaxByteLength("");
		if (!validateContentDetailsLength()) {
			this.setErrorMessageForMaxByteLength(Localizer
					.getMessage("errors_filter_content_maxlength"));
			return;
		}
		List<CGruleDTO> ruleDTOs = contentGuardianDTO.getRuleDTOs();
		String newType = this.getFilterTarget();
		// case sensitivity only applies to text targets
		if (!newType.equals("subject") && !newType.equals("header_field")
				&& !newType.equals("header_raw") && !newType.equals("body")) {
			this.setCaseSensitive(false);
		}
		// selectedRuleIndex 0 appends a new rule numbered size+1, a positive value overwrites the
		// rule at that 1-based position, and a negative value does nothing. Example: with three
		// rules, 0 adds rule 4 and 2 edits the second rule in place.
		if (selectedRuleIndex == 0) {
			CGruleDTO newRule = new CGruleDTO();
			newRule.setFilterTarget(this.getFilterTarget());
			newRule.setMatchCondition(this.getCondition());
			newRule.setFilterContent(this.getConditionsDetails());
			newRule.setFilterOptionCaseSensitive(this.isCaseSensitive());
			newRule.setFilterContentForHeader(this.getFieldName());
			newRule.setDKIMresult(this.getDKIMResult());
			newRule.setDfpResult(this.getDfpResult());
			newRule.setDescription(this.getCcDescritpion());
			newRule.setIndex(ruleDTOs.size() + 1);
			ruleDTOs.add(newRule);
			contentGuardianDTO.setRuleDTOs(ruleDTOs);
		} else if (selectedRuleIndex > 0) {
			this.cgRuleDTO = ruleDTOs.get(selectedRuleIndex - 1);
			this.cgRuleDTO.setFilterTarget(this.getFilterTarget());
			this.cgRuleDTO.setMatchCondition(this.getCondition());
			this.cgRuleDTO.setFilterContent(this.getConditionsDetails());
			this.cgRuleDTO.setFilterOptionCaseSensitive(this.isCaseSensitive());
			this.cgRuleDTO.setFilterContentForHeader(this.getFieldName());
			this.cgRuleDTO.setDKIMresult(this.getDKIMResult());
			this.cgRuleDTO.setDfpResult(this.getDfpResult());
			this.cgRuleDTO.setDescription(this.getCcDescritpion());
		}
	}

	/**
	 * The ID information for using session to save the cgRuleDTO information.
	 */
	private String sesnCGKey;

	// Last known page size, so getListSize still answers after page has been cleared.
	private int listSize;

	/**
	 * The currently selected filters (server-side copy) to be copied.
	 */
	private List<FilterDTO> selected;

	// URL database settings, fetched once by getWseUrlDBDTO and dropped by clean.
	private WSEUrlDBDTO wseUrlDBDTO;

	// Fields bound to the content guardian rule dialog: addCGRuleDTO copies them into a CGruleDTO
	// and editRuleEvent fills them from one.
	private String filterTarget;

	private String fieldName;

	private String condition;

	private String conditionsDetails;

	// 0 while adding; otherwise the 1-based position of the rule being edited.
	private int selectedRuleIndex;

	private boolean caseSensitive;

	private String DKIMResult;

	private String dfpResult;

	private String ccDescritpion;

	/**
	 * Sets the session ID information for using session to save cgRuleDTO list.
	 */
	public void setSesnCGKey(String sesnCGKey) {
		this.sesnCGKey = sesnCGKey;
	}

	/**
	 * Gets the session ID information for using session to save cgRuleDTO list.
	 */
	public String getSesnCGKey() {
		// Generated once as a random UUID; the form posts it back as objectForm:sesnCGKey so a
		// later bean instance finds the same session entry.
		if (sesnCGKey == null) {
			sesnCGKey = UUID.randomUUID().toString();
		}
		return sesnCGKey;
	}

	/**
	 * Get the names of all filters that are being used by filters or the rules.
	 * 
	 * @param refUids
	 * @return List of filter names that are used.
	 */
	@Override
	public List<String> getUsedItemNames(List<String> refUids) {
		return getFilterPL().getUsedItemNames(refUids, getUserContext());
	}

	/**
	 * Loads the filter given by the InUsedUid parameter together with its
	 * references.
	 */
	public String showInUsed() {

		// Without an InUsedUid parameter nothing changes; the empty outcome keeps the current view
		// either way.
		String inUsedUid = FacesUtils.getParameter("InUsedUid");

		if (inUsedUid != null) {
			this.currentItem = getFilterPL().getFilterDTO(inUsedUid,
					getUserContext());
			this.currentItem
					.setReferences(getInUsedReferences(this.currentItem
							.getReference()));

		}
		return "";
	}

	public int getSelectedCount() {
		// Counts selected rows on the loaded page only, and 0 when page is null. The paired setter
		// ignores its argument, so the value always stays derived.
		int count = 0;
		if (page != null) {
			Iterator<FilterDTO> entries = page.iterator();
			while (entries.hasNext()) {
				FilterDTO filterDTO = entries.next();
				if (filterDTO.isSelected()) {
					count++;
				}
			}
		}
		return count;
	}

	public void setSelectedCount(int selectedCount) {

	}

	public int getListSize() {
		// Refreshes the cached size whenever page is loaded; the setter ignores its argument.
		if (page != null) {
			listSize = page.size();
			return page.size();
		}
		return listSize;
	}

	public void setListSize(int listSize) {

	}

	public String deleteSelected(ActionEvent e) {
		// Needs a loaded page. Unused selected filters are deleted and in-use ones are reported by
		// name. Example: selecting A (unused) and B and C (used) deletes A and warns with B, C.
		// page is cleared in both cases; the empty outcome on a warning keeps the view.
		Iterator<FilterDTO> entries = page.iterator();
		String error = "";
		while (entries.hasNext()) {
			FilterDTO filterDTO = entries.next();
			if (filterDTO.isSelected()) {
				if (!filterDTO.isUsed()) {
					// --- delete non used filter(s).
					this.deleteItem(filterDTO);
				} else {
					if (error.equals("")) {
						error = error + filterDTO.getName();
					} else {
						error = error + ", " + filterDTO.getName();
					}
				}
			}
		}
		if (!error.equals("")) {
			String[] errors = { error };
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_WARN,
					"title.filter.delete.not", errors, null);
			page = null;
			return "";
		}
		page = null;
		return "success";
	}

	public List<FilterDTO> getSelected() {
		// Rebuilt on every call: each selected row becomes an unsaved copy from the private
		// copyFilterDTO, and types without a branch there add null. copySelected later saves
		// exactly this list.
		selected = new ArrayList<FilterDTO>();

		if (page != null) {
			Iterator<FilterDTO> allEntries = page.iterator();
			while (allEntries.hasNext()) {
				FilterDTO filterDTO = allEntries.next();
				if (filterDTO.isSelected()) {
					selected.add(this.copyFilterDTO(filterDTO));
				}
			}
		}
		return selected;
	}

	public void setSelected(List<FilterDTO> selected) {
		this.selected = selected;
	}

	public void copySelected(ActionEvent e) {
		// Saves the copies in selected as they were built by the last getSelected call; it does
		// not rebuild them. Checks run in order and return at the first failure, so nothing is
		// saved unless all pass: the total stays within the configured maximum, each copy name is
		// 4 to 50 characters after trimming, and no copy name equals a name on the page.
		List<String> allNames = new ArrayList<String>();
		Iterator<FilterDTO> allEntries = page.iterator();
		while (allEntries.hasNext()) {
			FilterDTO filterDTO = allEntries.next();
			allNames.add(filterDTO.getName());
		}
		if (selected != null && selected.size() > 0) {
			String maxInfo = PropertiesFactory.getMaxInfo("000017ConfigObject");
			logger.info("filter max information is " + maxInfo);
			
			// Example: with a maximum of 100, a count of 98 and 3 copies, 101 exceeds it and
			// nothing is saved. A non-numeric maximum makes parseInt throw NumberFormatException.
			if(selected.size()+getCount()>Integer.parseInt(maxInfo)){
				String[] params = { maxInfo };
				FacesMessageUtil.addMessageToContext(
						FacesMessage.SEVERITY_ERROR,
						"error_filter_reach_max",
						params, null);
				return;
			}
			for (FilterDTO dto : selected) {

				// Copies carry the 8-character prefix Copy of, so an original name longer than 42
				// characters gives a copy longer than 50 and is rejected here.
				if (dto.getName() == null || dto.getName().trim().length() < 4
						|| dto.getName().trim().length() > 50) {
					String[] params = { Localizer
							.getMessage("error_filter_name_required"), "4",
							"50" };
					FacesMessageUtil.addMessageToContext(
							FacesMessage.SEVERITY_ERROR,
							"error_blank_name_field", params, null);
					return;
				}
			}
			for (FilterDTO dto : selected) {

				if (allNames.contains(dto.getName())) {
					String[] params = { dto.getName() };
					FacesMessageUtil.addMessageToContext(
							FacesMessage.SEVERITY_ERROR,
							"error_filter_name_exists", params, null);
					return;
				}
			}
			// Saving happens only after all copies pass both loops, then the page is cleared so
			// the new copies appear.
			for (FilterDTO dto : selected) {
				this.saveItem(dto);
			}
			page = null;
		}
	}

	// Makes an unsaved duplicate: a new DTO of the same type with Copy of before the name and an
	// empty id. asa, urlfilter, welrizo, disclaimer, cbf and threat_scope copy chosen properties
	// one by one; content_guardian, spoof and attachment use BeanUtils.copyProperties and then
	// override id and name. Any other type returns null.
	@SuppressWarnings("unchecked")
	private FilterDTO copyFilterDTO(FilterDTO filterDTO) {
		if (filterDTO.getType().equals("asa")) {
			CombineAntiSpamDTO combineAntiSpamDTO = (CombineAntiSpamDTO) filterDTO;
			// For asa and urlfilter the source's error code is set to -1 first, so the copy
			// carries -1 as well.
			combineAntiSpamDTO.setErrorCode(-1);
			CombineAntiSpamDTO tmpDto = new CombineAntiSpamDTO();
			tmpDto.setAsaApplyHES(combineAntiSpamDTO.isAsaApplyHES());
			tmpDto.setAsaDFP(combineAntiSpamDTO.isAsaDFP());
			tmpDto.setAsaHeuristics(combineAntiSpamDTO.isAsaHeuristics());
			tmpDto.setAsaLexirules(combineAntiSpamDTO.isAsaLexirules());
			tmpDto.setAsaURL(combineAntiSpamDTO.isAsaURL());
			tmpDto.setCategories(combineAntiSpamDTO.getCategories());
			tmpDto.setDescription(combineAntiSpamDTO.getDescription());
			tmpDto.setEnableSize(combineAntiSpamDTO.isEnableSize());
			tmpDto.setErrorCode(combineAntiSpamDTO.getErrorCode());
			tmpDto.setHeuristicsLevel(combineAntiSpamDTO.getHeuristicsLevel());
			tmpDto.setName("Copy of " + combineAntiSpamDTO.getName());
			tmpDto.setReference(combineAntiSpamDTO.getReference());
			tmpDto.setReferences(combineAntiSpamDTO.getReferences());
			tmpDto.setReferredCount(combineAntiSpamDTO.getReferredCount());
			tmpDto.setScanMessageHeaderOnly(combineAntiSpamDTO
					.isScanMessageHeaderOnly());
			tmpDto.setSetURLDataBaseForce(combineAntiSpamDTO
					.getSetURLDataBaseForce());
			tmpDto.setSize(combineAntiSpamDTO.getSize());
			tmpDto.setUrlDbIp(combineAntiSpamDTO.getUrlDbIp());
			tmpDto.setUrlDbOptions(combineAntiSpamDTO.getUrlDbOptions());
			tmpDto.setUrlDbPort(combineAntiSpamDTO.getUrlDbPort());
			tmpDto.setUsed(combineAntiSpamDTO.isUsed());
			tmpDto.setId("");
			return tmpDto;
		}
		if (filterDTO.getType().equals("urlfilter")) {
			UrlFilterDTO urlFilterDTO = (UrlFilterDTO) filterDTO;
			urlFilterDTO.setErrorCode(-1);
			UrlFilterDTO tmpDto = new UrlFilterDTO();
			tmpDto.setUrlApplyHES(urlFilterDTO.isUrlApplyHES());
			tmpDto.setAsaURL(urlFilterDTO.isAsaURL());
			tmpDto.setCategories(urlFilterDTO.getCategories());
			tmpDto.setDescription(urlFilterDTO.getDescription());
			tmpDto.setEnableSize(urlFilterDTO.isEnableSize());
			tmpDto.setErrorCode(urlFilterDTO.getErrorCode());
			tmpDto.setName("Copy of " + urlFilterDTO.getName());
			tmpDto.setReference(urlFilterDTO.getReference());
			tmpDto.setReferences(urlFilterDTO.getReferences());
			tmpDto.setReferredCount(urlFilterDTO.getReferredCount());
			tmpDto.setSetURLDataBaseForce(urlFilterDTO
					.getSetURLDataBaseForce());
			tmpDto.setSize(urlFilterDTO.getSize());
			tmpDto.setUrlDbIp(urlFilterDTO.getUrlDbIp());
			tmpDto.setUrlDbOptions(urlFilterDTO.getUrlDbOptions());
			tmpDto.setUrlDbPort(urlFilterDTO.getUrlDbPort());
			tmpDto.setUsed(urlFilterDTO.isUsed());
			tmpDto.setId("");
			tmpDto.setEnableReplaceUrl(urlFilterDTO.isEnableReplaceUrl());
			tmpDto.setURLRewriteMode(urlFilterDTO.getURLRewriteMode());
			tmpDto.setReplaceUrlText(urlFilterDTO.getReplaceUrlText());
			tmpDto.setReplaceLinkText(urlFilterDTO.getReplaceLinkText());
			tmpDto.setEnableWarning(urlFilterDTO.isEnableWarning());
			tmpDto.setPositionWarning(urlFilterDTO.getPositionWarning());
			tmpDto.setWarningMessage(urlFilterDTO.getWarningMessage());
			return tmpDto;
		}
		if (filterDTO.getType().equals("welrizo")) {
			CcaAntiVirusDTO ccaAntiVirusDTO = (CcaAntiVirusDTO) filterDTO;
			CcaAntiVirusDTO tmpDto = new CcaAntiVirusDTO();
			tmpDto.setAttachmentAction(ccaAntiVirusDTO.getAttachmentAction());
			tmpDto.setAvaApplyHES(ccaAntiVirusDTO.isAvaApplyHES());
			tmpDto.setDamagedAsInfected(ccaAntiVirusDTO.isDamagedAsInfected());
			tmpDto.setDescription(ccaAntiVirusDTO.getDescription());
			tmpDto.setEnableRemoveAttachment(ccaAntiVirusDTO
					.isEnableRemoveAttachment());
			tmpDto.setEnableWarning(ccaAntiVirusDTO.isEnableWarning());
			tmpDto.setEncryptedAsInfected(ccaAntiVirusDTO
					.isEncryptedAsInfected());
			tmpDto.setErrorAsInfected(ccaAntiVirusDTO.isErrorAsInfected());
			tmpDto.setErrorCode(ccaAntiVirusDTO.getErrorCode());
			tmpDto.setHeuristicLevel(ccaAntiVirusDTO.getHeuristicLevel());
			tmpDto.setMacroAsInfected(ccaAntiVirusDTO.isMacroAsInfected());
			tmpDto.setName("Copy of " + ccaAntiVirusDTO.getName());
			tmpDto.setPositionWarning(ccaAntiVirusDTO.getPositionWarning());
			tmpDto.setReference(ccaAntiVirusDTO.getReference());
			tmpDto.setReferences(ccaAntiVirusDTO.getReferences());
			tmpDto.setReferredCount(ccaAntiVirusDTO.getReferredCount());
			tmpDto.setScanMessageBody(ccaAntiVirusDTO.isScanMessageBody());
			tmpDto
					.setSetURLDataBaseForce(ccaAntiVirusDTO
							.getSetURLDataBaseForce());
			tmpDto.setUrlDbIp(ccaAntiVirusDTO.getUrlDbIp());
			tmpDto.setUrlDbOptions(ccaAntiVirusDTO.getUrlDbOptions());
			tmpDto.setUrlDbPort(ccaAntiVirusDTO.getUrlDbPort());
			tmpDto.setUsed(ccaAntiVirusDTO.isUsed());
			tmpDto.setUseDefaultWarning(ccaAntiVirusDTO
					.isUseDefaultWarning());
			tmpDto.setWarningMessage(ccaAntiVirusDTO.getWarningMessage());
			tmpDto.setScanDocument(ccaAntiVirusDTO.isScanDocument());
			tmpDto.setScaniFrame(ccaAntiVirusDTO.isScaniFrame());
			tmpDto.setId("");
			return tmpDto;
		}
		if (filterDTO.getType().equals("disclaimer")) {
			DisclaimerDTO disclaimerDTO = (DisclaimerDTO) filterDTO;
			DisclaimerDTO tmpDto = new DisclaimerDTO();
			tmpDto.setContent(disclaimerDTO.getContent());
			tmpDto.setDescription(disclaimerDTO.getDescription());
			tmpDto.setErrorCode(disclaimerDTO.getErrorCode());
			tmpDto.setName("Copy of " + disclaimerDTO.getName());
			tmpDto.setPosition(disclaimerDTO.getPosition());
			tmpDto.setReference(disclaimerDTO.getReference());
			tmpDto.setReferences(disclaimerDTO.getReferences());
			tmpDto.setReferredCount(disclaimerDTO.getReferredCount());
			tmpDto.setSecondaryContent(disclaimerDTO.getSecondaryContent());
			tmpDto.setSetURLDataBaseForce(disclaimerDTO
					.getSetURLDataBaseForce());
			tmpDto.setUrlDbIp(disclaimerDTO.getUrlDbIp());
			tmpDto.setUrlDbOptions(disclaimerDTO.getUrlDbOptions());
			tmpDto.setUrlDbPort(disclaimerDTO.getUrlDbPort());
			tmpDto.setUsed(disclaimerDTO.isUsed());
			tmpDto.setReportSpam(disclaimerDTO.isReportSpam());
			tmpDto.setReportSpamHTML(disclaimerDTO.getReportSpamHTML());
			tmpDto.setReportSpamSimpleText(disclaimerDTO.getReportSpamSimpleText());
			tmpDto.setId("");
			return tmpDto;
		}
		if (filterDTO.getType().equals("cbf")) {
			CommercialBulkDTO commercialBulkDTO = (CommercialBulkDTO) filterDTO;
			CommercialBulkDTO tmpDto = new CommercialBulkDTO();
			tmpDto.setCbApplyHES(commercialBulkDTO.isCbApplyHES());
			tmpDto.setSenstivity(commercialBulkDTO.getSenstivity());
			tmpDto.setDescription(commercialBulkDTO.getDescription());
			tmpDto.setErrorCode(commercialBulkDTO.getErrorCode());
			tmpDto.setName("Copy of " + commercialBulkDTO.getName());
			tmpDto.setSize(commercialBulkDTO.getSize());
			tmpDto.setReference(commercialBulkDTO.getReference());
			tmpDto.setReferences(commercialBulkDTO.getReferences());
			tmpDto.setReferredCount(commercialBulkDTO.getReferredCount());
			tmpDto.setSecondaryContent(commercialBulkDTO.getSecondaryContent());
			tmpDto.setSetURLDataBaseForce(commercialBulkDTO
					.getSetURLDataBaseForce());
			tmpDto.setUrlDbIp(commercialBulkDTO.getUrlDbIp());
			tmpDto.setUrlDbOptions(commercialBulkDTO.getUrlDbOptions());
			tmpDto.setUrlDbPort(commercialBulkDTO.getUrlDbPort());
			tmpDto.setUsed(commercialBulkDTO.isUsed());
			tmpDto.setEnableSize(commercialBulkDTO.isEnableSize());
			tmpDto.setId("");
			return tmpDto;
		}
		if (filterDTO.getType().equals("threat_scope")) {
			ThreatScopeDTO threatScopeDTO = (ThreatScopeDTO) filterDTO;
			ThreatScopeDTO tmpDto = new ThreatScopeDTO();
			tmpDto.setName("Copy of " + threatScopeDTO.getName());
			tmpDto.setId("");
			tmpDto.setModes(threatScopeDTO.getModes());
			tmpDto.setSendNotification(threatScopeDTO.isSendNotification());
			tmpDto.setNodificationSender(threatScopeDTO.getNodificationSender());
			tmpDto.setCustomizeSender(threatScopeDTO.getCustomizeSender());
			tmpDto.setOriginalRcpt(threatScopeDTO.isOriginalRcpt());
			tmpDto.setAdminRcpt(threatScopeDTO.isAdminRcpt());
			tmpDto.setCustomizeRcpt(threatScopeDTO.isCustomizeRcpt());
			tmpDto.setCustomizeRcptValue(threatScopeDTO.getCustomizeRcptValue());
			tmpDto.setSubject(threatScopeDTO.getSubject());
			tmpDto.setContent(threatScopeDTO.getContent());
			tmpDto.setAttachType(threatScopeDTO.getAttachType());
			// Categories go through cloneCategories here, while the other branches pass the
			// source's category list object.
			tmpDto.setCategories(threatScopeDTO.cloneCategories());
			tmpDto.setBypassList(threatScopeDTO.getBypassList());
			tmpDto.setEnableBypassSize(threatScopeDTO.isEnableBypassSize());
			tmpDto.setBypassSize(threatScopeDTO.getBypassSize());
			return tmpDto;
		}
		if (filterDTO.getType().equals("content_guardian")) {
			ContentGuardianDTO orig = (ContentGuardianDTO) filterDTO;
			ContentGuardianDTO dest = new ContentGuardianDTO();
			try {
				// Copy errors are only logged; the copy is still returned with the new id and
				// name.
				BeanUtils.copyProperties(dest, orig);
			} catch (IllegalAccessException e) {
				logger.error(e.getMessage(), e);
			} catch (InvocationTargetException e) {
				logger.error(e.getMessage(), e);
			}
			dest.setId("");
			dest.setName("Copy of " + orig.getName());
			return dest;
		}
		if (filterDTO.getType().equals("spoof")) {
			AntiSpoofDTO orig = (AntiSpoofDTO) filterDTO;
			AntiSpoofDTO dest = new AntiSpoofDTO();
			try {
				BeanUtils.copyProperties(dest, orig);
			} catch (IllegalAccessException e) {
				logger.error(e.getMessage(), e);
			} catch (InvocationTargetException e) {
				logger.error(e.getMessage(), e);
			}
			dest.setId("");
			dest.setName("Copy of " + orig.getName());
			return dest;
		}
		
		if (filterDTO.getType().equals("attachment")) {
			AttachmentDTO orig = (AttachmentDTO) filterDTO;
			AttachmentDTO dest = new AttachmentDTO();
			try {
				BeanUtils.copyProperties(dest, orig);
			} catch (IllegalAccessException e) {
				logger.error(e.getMessage(), e);
			} catch (InvocationTargetException e) {
				logger.error(e.getMessage(), e);
			}
			dest.setId("");
			dest.setName("Copy of " + orig.getName());
			return dest;
		}

		return null;
	}

	public void setSelectedRuleDTOCount(int selectedRuleDTOCount) {

	}

	public int getSelectedRuleDTOCount() {
		// Counts selected content guardian rules; the paired setter ignores its argument.
		int count = 0;
		List<CGruleDTO> ruleDTOs = contentGuardianDTO.getRuleDTOs();
		Iterator<CGruleDTO> entries = ruleDTOs.iterator();
		while (entries.hasNext()) {
			CGruleDTO ruleDTO = entries.next();

			if (ruleDTO.isSelected()) {
				count++;
			}
		}
		return count;
	}

	public String deleteAntiSpoofRule(ActionEvent e) {
		// Removes selected conditions walking backwards so a removal never shifts a position not
		// yet visited, then renumbers the rest from 1. Example: conditions 1, 2 and 3 with 2
		// selected leave the former 3 renumbered as 2.
		List<AntiSpoofRuleDTO> ruleDTOs =  getAntiSpoofDTO().getRuleDTOs();
		if (ruleDTOs != null && ruleDTOs.size() > 0) {

			for (int i = ruleDTOs.size() - 1; i >= 0; i--) {
				if (ruleDTOs.get(i).isSelected()) {
					logger.info("Following item: "+ruleDTOs.get(i)+" will be removed!");
					ruleDTOs.remove(i);
				}
			}
		}
		
		if (ruleDTOs != null && ruleDTOs.size() > 0) {

			for (int i = 0; i < ruleDTOs.size(); i++) {
				ruleDTOs.get(i).setIndex(i + 1);
				logger.info("reIndex for condition item:"+ruleDTOs.get(i));
			}

		}
		return "success";
	}
		
	public String deleteSelectedRuleDTOs(ActionEvent e) {
		// Same backward removal and renumbering as deleteAntiSpoofRule, applied to the content
		// guardian rules.
		List<CGruleDTO> ruleDTOs = contentGuardianDTO.getRuleDTOs();
		if (ruleDTOs != null && ruleDTOs.size() > 0) {

			for (int i = ruleDTOs.size() - 1; i >= 0; i--) {
				if (ruleDTOs.get(i).isSelected()) {
					ruleDTOs.remove(i);
				}
			}

		}
		if (ruleDTOs != null && ruleDTOs.size() > 0) {

			for (int i = 0; i < ruleDTOs.size(); i++) {
				ruleDTOs.get(i).setIndex(i + 1);
			}

		}
		return "success";
	}

	@Override
	public int getConfigCount() {
		return getFilterPL().getTotalEntry(getUserContext());
	}

	@Override
	public List<FilterDTO> getConfigPage(Integer start, Integer end) {
		return getFilterPL().getFilterDTOList(start, end, getUserContext());
	}

	@Override
	public int getPageSize() {
		// Number of rows per page requested through getConfigPage.
		return 32;
	}

	@Override
	public void deleteItem(FilterDTO actionDTO) {
		getFilterPL().deleteFilterDTO(actionDTO, getUserContext());
	}

	@Override
	public FilterDTO findItemById(Long id) {
		// Lookups here go through string ids in getItemById; this numeric-id hook always returns
		// null.
		return null;
	}

	@Override
	public FilterDTO getNewItem() {
		return new FilterDTO();
	}

	@Override
	public UserContext getUserContext() {
		return getFilterPL().getUserContext();
	}

	public void refreshList() {

	}

	@Override
	public FilterDTO getCurrentItem() {
		BBEditRule bbEditRule = (BBEditRule) FacesUtils
				.getManagedBean("BBEditRule");
		if (bbEditRule != null) {
			if (bbEditRule.isLocalChanges()) {
				setChanged(true);
			}
			if (bbEditRule.isChanged()) {
				setChanged(true);
			}
		}
		if (this.currentItem == null) {
			currentItem = new FilterDTO();
		} else {
			if (dFPAntiSpamItem != null
					&& dFPAntiSpamItem.getCategories() == null) {
				dFPAntiSpamItem.setCategories(this.getFilterPL()
						.getDFPAllCategories(getUserContext()));
			}
			if (urlFilterDTO != null && urlFilterDTO.getCategories() == null) {
				urlFilterDTO.setCategories(getFilterPL().getAllCategories(
						getUserContext(), CategoryType.URLType));
			}
		}

		return currentItem;
	}

	@Override
	public FilterDTO saveItem(FilterDTO actionDTO) {
		// Delegates to FilterPL with the shared user context and returns whatever FilterPL
		// returns.
		return getFilterPL().setFilterDTO(actionDTO, getUserContext());
	}

	@Override
	public boolean validateItem(FilterDTO item) {
		return true;
	}

	public WSEUrlDBDTO getWseUrlDBDTO() {
		// Fetched once through the filterPL field and cached until clean clears it, so filterPL
		// must already be set.
		if (this.wseUrlDBDTO == null) {
			wseUrlDBDTO = this.filterPL.getWseUrlDbDTO(this.getUserContext());
		}
		return wseUrlDBDTO;
	}

	public void setWseUrlDBDTO(WSEUrlDBDTO wseUrlDBDTO) {
		this.wseUrlDBDTO = wseUrlDBDTO;
	}

	public boolean isRemoteURLDBSeted(){
		// A filtering service counts as configured only with a non-blank urlDbIp, threatseeker
		// always counts, and any other service type, null included, needs a non-blank urlDbIp2.
		// Service types are compared ignoring case.
		WSEUrlDBDTO dto = this.getWseUrlDBDTO();
		if("filtering".equalsIgnoreCase(dto.getServiceType())){
			logger.info("current configuration is filtering service, ip:"+dto.getUrlDbIp());	
			if(dto.getUrlDbIp()!=null&&dto.getUrlDbIp().trim().length()>0){
				
				return true;
			}
		}else if("threatseeker".equalsIgnoreCase(dto.getServiceType())){
			logger.info("current configuration is Threat Intelligence Coud Service");	
			return true;
		}
		else{
			logger.info("current configuration is linking service, ip:"+dto.getUrlDbIp2());	
			if(dto.getUrlDbIp2()!=null&&dto.getUrlDbIp2().trim().length()>0){
		
				return true;
			}
		
		}
		return false;
		
	}
	public String getDfpResult() {
		// Keeps an explicit 1 or 2; otherwise dfp and lexi_rules targets default to 1 and other
		// targets return the stored value. Example: stored null gives 1 with target dfp and null
		// with target subject.
		if ("1".equals(dfpResult) || "2".equals(dfpResult)) {
			return dfpResult;
		} else {
			if ("dfp".equals(filterTarget) || "lexi_rules".equals(filterTarget)) {
				return "1";
			} else {
				return dfpResult;
			}
		}
	}

	public void setDfpResult(String dfpResult) {
		this.dfpResult = dfpResult;
	}

	public String getCcDescritpion() {
		return ccDescritpion;
	}

	public void setCcDescritpion(String ccDescritpion) {
		this.ccDescritpion = ccDescritpion;
	}

	public String getDKIMResult() {
		// Same defaulting as getDfpResult, but only the dkim_verify_result target defaults to 1.
		if ("1".equals(DKIMResult) || "2".equals(DKIMResult)) {
			return DKIMResult;
		} else {
			if ("dkim_verify_result".equals(filterTarget)) {
				return "1";
			} else {
				return DKIMResult;
			}
		}
	}

	public void setDKIMResult(String dKIMResult) {
		DKIMResult = dKIMResult;
	}

	public boolean isCaseSensitive() {
		return caseSensitive;
	}

	public void setCaseSensitive(boolean caseSensitive) {
		this.caseSensitive = caseSensitive;
	}

	public int getSelectedRuleIndex() {
		return selectedRuleIndex;
	}

	public void setSelectedRuleIndex(int selectedRuleIndex) {
		this.selectedRuleIndex = selectedRuleIndex;
	}

	public String getFilterTarget() {
		return filterTarget;
	}

	public void setFilterTarget(String filterTarget) {
		this.filterTarget = filterTarget;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public String getConditionsDetails() {
		return conditionsDetails;
	}

	public void setConditionsDetails(String conditionsDetails) {
		this.conditionsDetails = conditionsDetails;
	}

	public void editRuleEvent(ActionEvent e) {
		// Fills the dialog from the rule at the 1-based ruleIndex parameter and sets the matching
		// condition list; a non-numeric index throws NumberFormatException. fieldName is written
		// twice, and the header content written second is the value that stays.
		this.setErrorMessageForMaxByteLength("");
		String ruleIndex = FacesUtils.getParameter("ruleIndex");
		this.setSelectedRuleIndex(Integer.valueOf(ruleIndex));
		CGruleDTO ruleDto = contentGuardianDTO.getRuleDTOs().get(
				selectedRuleIndex - 1);
		this.setFilterTarget(ruleDto.getFilterTarget());
		this.conditionTypeChange(ruleDto.getFilterTarget());
		this.setFieldName(ruleDto.getFilterOptionUnit());
		this.setCondition(ruleDto.getMatchCondition());
		this.setCaseSensitive(ruleDto.isFilterOptionCaseSensitive());
		this.setFieldName(ruleDto.getFilterContentForHeader());
		this.setConditionsDetails(ruleDto.getFilterContent());
		this.setDKIMResult(ruleDto.getDKIMresult());
		this.setDfpResult(ruleDto.getDfpResult());
		this.setCcDescritpion(ruleDto.getDescription());
	}
	// True between addThreatScopeByPassEvent and a successful add in doOKThreatScopeByPassDTO;
	// decides whether the dialog appends or updates.
	private boolean isAdd=false;
	private boolean threatProtectionAdd=false;
	public void editAntiSpoofRuleEvent(ActionEvent e) {
		
		// The dialog edits a clone, so the list entry changes only when addAntiSpoofRule writes
		// the clone back into its slot.
		String ruleIndex = FacesUtils.getParameter("ruleIndex");

		AntiSpoofRuleDTO ruleDto = getAntiSpoofDTO().getRuleDTOs().get(
				Integer.valueOf(ruleIndex) - 1);
		logger.info("it will edit following condition item:"+ruleDto);
		setCurrentAntiSpoofRuleDTO(ruleDto.clone());
	}
	public void initAntiSpoofRule(){
		// Gives the add dialog a fresh condition object, detached from the list until
		// addAntiSpoofRule stores it.
		AntiSpoofRuleDTO antiSpoofRuleDTO = new AntiSpoofRuleDTO();
		setCurrentAntiSpoofRuleDTO(antiSpoofRuleDTO);
	}
	public void addRuleEvent(ActionEvent e) {
		// Resets the rule dialog for a new rule: target sender_ip_address with the is and is not
		// choices, empty details, DKIM result 1 and selectedRuleIndex 0 so addCGRuleDTO appends.
		this.setFilterTarget("sender_ip_address");
		conditionsTypes = exactCompare;
		this.setConditionsDetails("");
		this.setCaseSensitive(false);
		this.setDKIMResult("1");
		this.setSelectedRuleIndex(0);
		setCcDescritpion("");

	}

	public void addCGRules() {
		// Same reset as addRuleEvent, but description, DKIM result and selectedRuleIndex are left
		// as they are.
		this.setFilterTarget("sender_ip_address");
		conditionsTypes = exactCompare;
		this.setConditionsDetails("");
		this.setCaseSensitive(false);
	}

	public void changeTarget() {

	}

	public void typeChangeListener(ValueChangeEvent event) throws IOException {
		// Chooses condition choices for a target: address, subject, header and body targets get
		// text and regex matches; size and recipient-count targets get numeric comparisons;
		// heuristics and hybrid get score comparisons; IP targets get is and is not. Any other
		// target keeps the previous list.
		this.setErrorMessageForMaxByteLength("");
		String newType = (String) event.getNewValue();
		if (newType != null) {
			if (newType.equals("envelope_sender_address")
					|| newType.equals("envelope_recipient_address")
					|| newType.equals("from_address")
					|| newType.equals("to_address")
					|| newType.equals("cc_address")
					|| newType.equals("subject")
					|| newType.equals("header_field")
					|| newType.equals("header_raw") || newType.equals("body")) {

				conditionsTypes = basicTextWithRegex;
			} else if (newType.equals("message_size")
					|| newType.equals("number_of_envelope_recipient_address")) {

				conditionsTypes = size;
			} else if (newType.equals("heuristics")
					|| newType.equals("hybrid")) {
				conditionsTypes = spam;
			} else if (newType.equals("sender_ip_address")
					|| newType.equals("true_source_ip")) {
				conditionsTypes = exactCompare;
			}
		}
	}

	public void conditionTypeChange(String newType) {

		// Same mapping as typeChangeListener for callers holding the target as a string; it does
		// not clear the error message.
		if (newType != null) {
			if (newType.equals("envelope_sender_address")
					|| newType.equals("envelope_recipient_address")
					|| newType.equals("from_address")
					|| newType.equals("to_address")
					|| newType.equals("cc_address")
					|| newType.equals("subject")
					|| newType.equals("header_field")
					|| newType.equals("header_raw") || newType.equals("body")) {

				conditionsTypes = basicTextWithRegex;
			} else if (newType.equals("message_size")
					|| newType.equals("number_of_envelope_recipient_address")) {
				conditionsTypes = size;
			} else if (newType.equals("heuristics")
					|| newType.equals("hybrid")) {
				conditionsTypes = spam;
			} else if (newType.equals("sender_ip_address")
					|| newType.equals("true_source_ip")) {
				conditionsTypes = exactCompare;
			}
		}
	}

	public List<SelectItem> getConditionsTypes() {
		return conditionsTypes;
	}

	public void setConditionsTypes(List<SelectItem> conditionsTypes) {
		BBFilter.conditionsTypes = conditionsTypes;
	}

	// Static, so the list chosen through one bean instance is what every instance's
	// getConditionsTypes returns until the next change; the setter writes this same static field.
	private static List<SelectItem> conditionsTypes;

	private static List<SelectItem> basicText = new ArrayList<SelectItem>();

	private static List<SelectItem> basicTextWithRegex;

	private static List<SelectItem> size;

	private static List<SelectItem> spam;

	private static List<SelectItem> exactCompare;

	static {
		// Built once at class load; the labels are resolved through Localizer at that moment, so
		// their text stays fixed for the life of the class.
		basicText.add(new SelectItem("contains", Localizer
				.getMessage("label.content.guardian.condition.Contains")));
		basicText
				.add(new SelectItem(
						"does_not_contain",
						Localizer
								.getMessage("label.content.guardian.condition.Does.not.contain")));
		basicTextWithRegex = new ArrayList<SelectItem>();
		basicTextWithRegex.add(new SelectItem("contains", Localizer
				.getMessage("label.content.guardian.condition.Contains")));
		basicTextWithRegex
				.add(new SelectItem(
						"does_not_contain",
						Localizer
								.getMessage("label.content.guardian.condition.Does.not.contain")));
		basicTextWithRegex
				.add(new SelectItem(
						"matches_regular_expression",
						Localizer
								.getMessage("label.content.guardian.condition.Matches.regular.expression")));
		basicTextWithRegex
				.add(new SelectItem(
						"does_not_match_regular_expression",
						Localizer
								.getMessage("label.content.guardian.condition.Does.not.match.regular.expression")));
		size = new ArrayList<SelectItem>();
		size.add(new SelectItem("equals", Localizer
				.getMessage("label.content.guardian.condition.Equals")));
		size
				.add(new SelectItem(
						"does_not_equal_to",
						Localizer
								.getMessage("label.content.guardian.condition.Does.not.equal.to")));
		size
				.add(new SelectItem(
						"is_less_than",
						Localizer
								.getMessage("label.content.guardian.condition.Is.less.than")));
		size
				.add(new SelectItem(
						"is_greater_than",
						Localizer
								.getMessage("label.content.guardian.condition.Is.greater.than")));
		spam = new ArrayList<SelectItem>();

		spam.add(new SelectItem("equals", Localizer
				.getMessage("label.content.guardian.condition.Equals")));
		spam
				.add(new SelectItem(
						"is_less_than",
						Localizer
								.getMessage("label.content.guardian.condition.Is.less.than")));
		spam
				.add(new SelectItem(
						"is_greater_than",
						Localizer
								.getMessage("label.content.guardian.condition.Is.greater.than")));
		exactCompare = new ArrayList<SelectItem>();
		exactCompare.add(new SelectItem("is", Localizer
				.getMessage("label.content.guardian.condition.Is")));
		exactCompare
				.add(new SelectItem("is_not", Localizer
						.getMessage("label.content.guardian.condition.Is.not")));
		// Matches the sender_ip_address target that addRuleEvent selects by default.
		conditionsTypes = exactCompare;
	}

	public int getContentGuardianSize() {
		// Rule counts for the dialogs; the paired setters ignore their arguments.
		return contentGuardianDTO.getRuleDTOs().size();
	}
	public int getAntiSpoofRuleSize() {
		return getAntiSpoofDTO().getRuleDTOs().size();
	}
	public void setAntiSpoofRuleSize(int size) {
	}
	public void setContentGuardianSize(int i) {
	}

	public int getRowsChecked() {
		// Counts selected content guardian rules, as getSelectedRuleDTOCount does.
		int i = 0;
		for (CGruleDTO cgr : contentGuardianDTO.getRuleDTOs()) {
			if (cgr.isSelected()) {
				i++;
			}
		}
		return i;
	}
	public int getAntiSpoofRowsChecked() {
		int i = 0;
		for (AntiSpoofRuleDTO antiSpoofRuleDTO : getAntiSpoofDTO().getRuleDTOs()) {
			if (antiSpoofRuleDTO.isSelected()) {
				i++;
			}
		}
		return i;
	}
	public void setAntiSpoofRowsChecked(int i) {
	}
	public void setRowsChecked(int i) {

	}
	

	private void copyArrayList(List<CGruleDTO> dec, List<CGruleDTO> src) {
		// Inserts a clone of each source rule at the same position, so reordering the copy never
		// touches the original rule objects; nothing happens if either list is null.
		if (src != null && dec != null) {
			for (int i = 0; i < src.size(); i++) {
				dec.add(i, src.get(i).clone());
			}
		}
	}

	public String moveDownCriteria() {
		// Works on cloned rules and reads selection from the original list, walking from the
		// second-last rule up. Example: rules A, B, C with B selected become A, C, B renumbered 1
		// to 3; with A and B selected, B moves first and then A swaps with C, giving C, A, B. The
		// last rule cannot move down.
		if (this.getContentGuardianDTO().getRuleDTOs() != null) {
			ArrayList<CGruleDTO> tmp = new ArrayList<CGruleDTO>();
			copyArrayList(tmp, this.getContentGuardianDTO().getRuleDTOs());
			for (int i = this.getContentGuardianDTO().getRuleDTOs().size() - 2; i >= 0; i--) {
				if (this.getContentGuardianDTO().getRuleDTOs().get(i)
						.isSelected()) {
					CGruleDTO nextRule = tmp.get(i + 1);
					CGruleDTO currentRule = tmp.get(i);
					nextRule.setIndex(i + 1);
					tmp.set(i, nextRule);
					currentRule.setIndex(i + 2);
					tmp.set(i + 1, currentRule);
					nextRule = null;
					currentRule = null;
				}
			}
			this.getContentGuardianDTO().setRuleDTOs(tmp);
			tmp = null;
		}
		return "success";
	}

	public String moveUpCriteria() {

		if (this.getContentGuardianDTO().getRuleDTOs() != null) {
			ArrayList<CGruleDTO> tmp = new ArrayList<CGruleDTO>();
			copyArrayList(tmp, this.getContentGuardianDTO().getRuleDTOs());
			for (int i = 1; i < this.getContentGuardianDTO().getRuleDTOs()
					.size(); i++) {
				if (this.getContentGuardianDTO().getRuleDTOs().get(i)
						.isSelected()) {
					CGruleDTO preRule = tmp.get(i - 1);
					CGruleDTO currentRule = tmp.get(i);
					preRule.setIndex(i + 1);
					tmp.set(i, preRule);
					currentRule.setIndex(i);
					tmp.set(i - 1, currentRule);
					preRule = null;
					currentRule = null;
				}
			}
			this.getContentGuardianDTO().setRuleDTOs(tmp);
			tmp = null;
		}
		return "success";
	}

	public CommercialBulkDTO getCommercialBulkDTO() {
		if (this.commercialBulkDTO == null) {

			this.commercialBulkDTO = new CommercialBulkDTO();
		}
		return commercialBulkDTO;
	}

	public void setCommercialBulkDTO(CommercialBulkDTO commercialBulkDTO) {
		this.commercialBulkDTO = commercialBulkDTO;
	}

	public boolean isRenderFilterHelp() {
		// Returns true, meaning show the help, unless the subscription has an ANTI_THREAT_SCOPE
		// module that is neither not purchased nor Expired, or the sandbox setting holds a
		// non-blank SVTP IP. A missing or invalid subscription, an Expired or null key expiry, or
		// no module list returns true before the IP is checked.
		BBSubscription bbSubscription = (BBSubscription) FacesUtils
				.getManagedBean("BBSubscription");
		if (bbSubscription.getCurrentItem() == null)
			return true;
		if (bbSubscription.getCurrentItem().isInValid())
			return true;
		String expire = bbSubscription.getCurrentItem().getKeyExpire();
		if (expire == null || expire.equals("Expired"))
			return true;
		List<SubscriptionStatue> status = bbSubscription.getCurrentItem()
				.getModelStatues();
		if (status == null)
			return true;
		for (SubscriptionStatue dto : status) {
			if (dto.getType().equals("ANTI_THREAT_SCOPE")) {
				if (!dto.getStatue().equalsIgnoreCase("not purchased")
						&& !dto.getStatue().equalsIgnoreCase("Expired")) {
					return false;
				}
			}
		}
		FileSandboxSettingDTO fileSandboxSettingDto = this.getFileSandboxSettingPL().getFileSandboxSettingDTO();
		if(fileSandboxSettingDto.getSVTPIp()!=null&&fileSandboxSettingDto.getSVTPIp().trim().length()!=0){
			return false;
		}
		return true;
	}

	public void setRenderFilterHelp(boolean renderFilterHelp) {

	}

	public boolean isThreatScopLicense() {
		// True when an active ANTI_THREAT_SCOPE module exists; otherwise true only when a
		// subscription with a module list exists and a non-blank SVTP IP is set.
		if (this.checkFileSandboxLicenseValid()) {
			return true;
		}

		BBSubscription bbSubscription = (BBSubscription) FacesUtils
				.getManagedBean("BBSubscription");
		if (bbSubscription.getCurrentItem() == null)
			return false;
		List<SubscriptionStatue> status = bbSubscription.getCurrentItem()
				.getModelStatues();
		if (status == null)
			return false;

		FileSandboxSettingDTO fileSandboxSettingDto = this
				.getFileSandboxSettingPL().getFileSandboxSettingDTO();
		if (fileSandboxSettingDto.getSVTPIp() != null
				&& fileSandboxSettingDto.getSVTPIp().trim().length() > 0) {
			return true;
		}

		return false;
	}

	private boolean checkFileSandboxLicenseValid() {
		// Module status is compared ignoring case here, while checkFileSandboxStatusValid compares
		// it case-sensitively.
		BBSubscription bbSubscription = (BBSubscription) FacesUtils
				.getManagedBean("BBSubscription");
		if (bbSubscription.getCurrentItem() == null)
			return false;

		List<SubscriptionStatue> status = bbSubscription.getCurrentItem()
				.getModelStatues();
		if (status == null)
			return false;

		for (SubscriptionStatue dto : status) {
			if (dto.getType().equals("ANTI_THREAT_SCOPE")) {
				if (!dto.getStatue().equalsIgnoreCase("not purchased")
						&& !dto.getStatue().equalsIgnoreCase("Expired")) {
					return true;
				}
			}
		}
		return false;
	}

	public void setThreatScopLicense(boolean noSense) {

	}

	public ThreatScopeDTO getThreatScopeDTO() {
		// Lazy creation also attaches an empty ThreatProtectionDTO, which the threat protection
		// checks and bypass methods read through this getter.
		if (this.threatScopeDTO == null) {
			this.threatScopeDTO = new ThreatScopeDTO();
			this.threatScopeDTO.setThreatProtectionDTO(new ThreatProtectionDTO());
		}
		return threatScopeDTO;
	}

	public void setThreatScopeDTO(ThreatScopeDTO threatScopeDTO) {
		this.threatScopeDTO = threatScopeDTO;
	}

	public void addThreatScopeByPassEvent(ActionEvent e){
	    // Opens the bypass dialog with an empty entry in add mode.
	    this.getThreatScopeDTO().setCurrentThreatScopeByPassDTO(new ThreatScopeByPassDTO());
        isAdd = true;
	}
	public void addThreatProtectionByPassEvent(ActionEvent e){
	    this.getThreatScopeDTO().getThreatProtectionDTO().setCurrentThreatProtectionByPassDTO(new ThreatProtectionByPassDTO());
        threatProtectionAdd = true;
	}
	public void doOKThreatScopeByPassDTO(ActionEvent e){
	    // Runs only when validation passes. Add mode appends the dialog entry and leaves add mode;
	    // edit mode copies sender and file name onto the list entry with the same name and returns
	    // early, with isAdd already false.
	    if(this.validateThreatScopeByPassDTO(isAdd)){
	        if(isAdd){
	            List<ThreatScopeByPassDTO> list = this.getThreatScopeDTO().getBypassList();
	            list.add(this.getThreatScopeDTO().getCurrentThreatScopeByPassDTO());
	        }else{
	            ThreatScopeByPassDTO dto = this.getThreatScopeDTO().getCurrentThreatScopeByPassDTO();
	            if (dto != null) {
	                String bypassNm = dto.getName();
	                for (ThreatScopeByPassDTO threatScopeByPassDTO : this.getThreatScopeDTO().getBypassList()) {
	                    if (threatScopeByPassDTO.getName().equals(bypassNm)) {
	                        threatScopeByPassDTO.setFileName(dto.getFileName());
	                        threatScopeByPassDTO.setSender(dto.getSender());
	                        return;
	                    }
	                }
	            }
	        }
            isAdd = false;	        
	    }
	}
	public void doOKThreatProtectionByPassDTO(ActionEvent e){
	    // Same flow as doOKThreatScopeByPassDTO for the threat protection bypass list, with
	    // threatProtectionAdd as the mode flag.
	    if(this.validateThreatProtectionByPassDTO(threatProtectionAdd)){
	        if(threatProtectionAdd){
	            List<ThreatProtectionByPassDTO> list = this.getThreatScopeDTO().getThreatProtectionDTO().getBypassList();
	            list.add(this.getThreatScopeDTO().getThreatProtectionDTO().getCurrentThreatScopeByPassDTO());
	        }else{
	            ThreatProtectionByPassDTO dto = this.getThreatScopeDTO().getThreatProtectionDTO().getCurrentThreatScopeByPassDTO();
	            if (dto != null) {
	                String bypassNm = dto.getName();
	                for (ThreatProtectionByPassDTO threatProtectionByPassDTO : this.getThreatScopeDTO().getThreatProtectionDTO().getBypassList()) {
	                    if (threatProtectionByPassDTO.getName().equals(bypassNm)) {
	                        threatProtectionByPassDTO.setFileName(dto.getFileName());
	                        threatProtectionByPassDTO.setSender(dto.getSender());
	                        return;
	                    }
	                }
	            }
	        }
	        this.threatProtectionAdd = false;
	    }
	}
    private boolean validateThreatScopeByPassDTO(boolean isAdd) {
        // Checks in order that the name is non-blank and at most 32 characters, that sender or
        // file name is non-empty, that sender is at most 1024 and file name at most 256
        // characters, and that each ;-separated sender passes WebMailUtil.isValidEmail. The first
        // failure stores a localized message on the entry and returns false; success clears it.
        int count =0;
        ThreatScopeByPassDTO current = this.getThreatScopeDTO().getCurrentThreatScopeByPassDTO();
        if(!"".equals(current.getName())&&!current.getName().trim().equals("")){
            if(!(current.getName().length()<=32)){
                current.setErrMsg(FacesMessageUtil.getResourceBundleString("error.policy.filter.threatscope.bypass.name.invalide", null, "policy", null));
                return false;
            }
            if("".equals(current.getSender())&&"".equals(current.getFileName())){
                 current.setErrMsg(FacesMessageUtil.getResourceBundleString("error.policy.filter.threatscope.bypass.condition.empty", null, "policy", null));
                 return false;
            }
            if(current.getSender().length()>1024){
                current.setErrMsg(FacesMessageUtil.getResourceBundleString("error.policy.filter.threatscope.bypass.sender.long", null, "policy", null));
                return false;
            }
            if(current.getFileName().length()>256){
                current.setErrMsg(FacesMessageUtil.getResourceBundleString("error.policy.filter.threatscope.bypass.filename.long", null, "policy", null));
                return false;
            }
            if(!"".equals(current.getSender())){
                String addresses[] = current.getSender().split(";");
                for (String address : addresses) {
                    if(!WebMailUtil.isValidEmail(address)){
                        current.setErrMsg(FacesMessageUtil.getResourceBundleString("error.policy.filter.threatscope.bypass.sender.invalide", null, "policy", null));
                        return false;
                    }
                }
            }
            
            // In edit mode the entry being edited is itself in the list, because editBypassEvent
            // hands out the list object, so one match is expected and two mean a duplicate.
            // Example: with X and Y listed, renaming Y to X counts two and fails.
            for(ThreatScopeByPassDTO dto:this.getThreatScopeDTO().getBypassList()){
                if(current.getName().equals(dto.getName())){
                    count++;
                }
            }
            if (isAdd) {
                if (count >= 1) {
                    current
                            .setErrMsg(FacesMessageUtil
                                    .getResourceBundleString(
                                            "error.policy.filter.threatscope.bypass.entry.duplicate",
                                            null, "policy", null));
                    return false;
                }
            } else {
                if (count >= 2) {
                    current
                            .setErrMsg(FacesMessageUtil
                                    .getResourceBundleString(
                                            "error.policy.filter.threatscope.bypass.entry.duplicate",
                                            null, "policy", null));
                    return false;
                }
            }
        }else{
             current.setErrMsg(FacesMessageUtil.getResourceBundleString("error.policy.filter.threatscope.bypass.name.invalide", null, "policy", null));
             return false;
        }
        current.setErrMsg("");
        return true;
    }
    private boolean validateThreatProtectionByPassDTO(boolean threatProtectionAdd) {
        // Same rules and duplicate counting as validateThreatScopeByPassDTO, applied to the threat
        // protection bypass list.
        int count =0;
        ThreatProtectionByPassDTO current = this.getThreatScopeDTO().getThreatProtectionDTO().getCurrentThreatScopeByPassDTO();
        if(!"".equals(current.getName())&&!current.getName().trim().equals("")){
            if(!(current.getName().length()<=32)){
                current.setErrMsg(FacesMessageUtil.getResourceBundleString("error.policy.filter.threatscope.bypass.name.invalide", null, "policy", null));
                return false;
            }
            if("".equals(current.getSender())&&"".equals(current.getFileName())){
                 current.setErrMsg(FacesMessageUtil.getResourceBundleString("error.policy.filter.threatscope.bypass.condition.empty", null, "policy", null));
                 return false;
            }
            if(current.getSender().length()>1024){
                current.setErrMsg(FacesMessageUtil.getResourceBundleString("error.policy.filter.threatscope.bypass.sender.long", null, "policy", null));
                return false;
            }
            if(current.getFileName().length()>256){
                current.setErrMsg(FacesMessageUtil.getResourceBundleString("error.policy.filter.threatscope.bypass.filename.long", null, "policy", null));
                return false;
            }
            if(!"".equals(current.getSender())){
                String addresses[] = current.getSender().split(";");
                for (String address : addresses) {
                    if(!WebMailUtil.isValidEmail(address)){
                        current.setErrMsg(FacesMessageUtil.getResourceBundleString("error.policy.filter.threatscope.bypass.sender.invalide", null, "policy", null));
                        return false;
                    }
                }
            }
            
            for(ThreatProtectionByPassDTO dto:this.getThreatScopeDTO().getThreatProtectionDTO().getBypassList()){
                if(current.getName().equals(dto.getName())){
                    count++;
                }
            }
            if (threatProtectionAdd) {
                if (count >= 1) {
                    current.setErrMsg(FacesMessageUtil.getResourceBundleString("error.policy.filter.threatscope.bypass.entry.duplicate",null, "policy", null));
                    return false;
                }
            } else {
                if (count >= 2) {
                    current.setErrMsg(FacesMessageUtil.getResourceBundleString("error.policy.filter.threatscope.bypass.entry.duplicate",null, "policy", null));
                    return false;
                }
            }
        }else{
             current.setErrMsg(FacesMessageUtil.getResourceBundleString("error.policy.filter.threatscope.bypass.name.invalide", null, "policy", null));
             return false;
        }
        current.setErrMsg("");
        return true;
    }

    public int getThreatScopeBypassChecked(){
        // Counts selected bypass entries; the paired setters ignore their arguments.
        int i=0;
        for(ThreatScopeByPassDTO dto:this.getThreatScopeDTO().getBypassList()){
            if(dto.isSelected()){
                i++;
            }
        }
        return i;
    }
    public void setThreatScopeBypassChecked(int i){
    }
    public int getThreatScopeBypassSize(){
        return this.getThreatScopeDTO().getBypassList().size();
    }
    public void setThreatScopeBypassSize(int i){
    }
    public int getThreatProtectionBypassChecked(){
        int i=0;
        for(ThreatProtectionByPassDTO dto:this.getThreatScopeDTO().getThreatProtectionDTO().getBypassList()){
            if(dto.isSelected()){
                i++;
            }
        }
        return i;
    }
    public void setThreatProtectionBypassChecked(int i){
    }

    
    public int getThreatProtectionBypassSize(){
        return this.getThreatScopeDTO().getThreatProtectionDTO().getBypassList().size();
    }
    public void setThreatProtectionBypassSize(int i){
    }
    
    
	public void editBypassEvent(ActionEvent e) {
		// Hands the dialog the list object itself, so field edits land in the list directly. The
		// first name match wins, and an unknown name leaves the dialog entry unchanged.
		String bypassNm = FacesUtils.getParameter("bypassNm");
		for (ThreatScopeByPassDTO dto : this.getThreatScopeDTO().getBypassList()) {
			if (dto.getName().equals(bypassNm)) {
				this.getThreatScopeDTO().setCurrentThreatScopeByPassDTO(dto);
				return;
			}
		}

	}
	public void deleteBypassEvent(ActionEvent e) {
	    // Replaces the list with a new one holding only unselected entries, so holders of the old
	    // list do not see the removal.
	    List<ThreatScopeByPassDTO> bypassList = new ArrayList<ThreatScopeByPassDTO>();
		for (ThreatScopeByPassDTO dto : this.getThreatScopeDTO().getBypassList()) {
			if(!dto.isSelected()){
				bypassList.add(dto);
			}
		}
		this.getThreatScopeDTO().setBypassList(bypassList);

	}

	public void editThreatProtectionBypassEvent(ActionEvent e) {
		// Same lookup as editBypassEvent on the threat protection bypass list.
		String bypassNm = FacesUtils.getParameter("bypassNm");
		for (ThreatProtectionByPassDTO dto : this.getThreatScopeDTO().getThreatProtectionDTO().getBypassList()) {
			if (dto.getName().equals(bypassNm)) {
				this.getThreatScopeDTO().getThreatProtectionDTO().setCurrentThreatProtectionByPassDTO(dto);
				return;
			}
		}

	}
	public void deleteThreatProtectionBypassEvent(ActionEvent e) {
	    // Same filtering as deleteBypassEvent on the threat protection bypass list.
	    List<ThreatProtectionByPassDTO> bypassList = new ArrayList<ThreatProtectionByPassDTO>();
		for (ThreatProtectionByPassDTO dto : this.getThreatScopeDTO().getThreatProtectionDTO().getBypassList()) {
			if(!dto.isSelected()){
				bypassList.add(dto);
			}
		}
		this.getThreatScopeDTO().getThreatProtectionDTO().setBypassList(bypassList);

	}	
	
	public String getErrorMessageForMaxByteLength() {
		return errorMessageForMaxByteLength;
	}

	public void setErrorMessageForMaxByteLength(
			String errorMessageForMaxByteLength) {
		this.errorMessageForMaxByteLength = errorMessageForMaxByteLength;
	}

	private String errorMessageForMaxByteLength;

	public FilterDTO getFilterDTOByName(String name) {
		// Passes a null user context to FilterPL.
		return getFilterPL().getFilterDTOByName(name, null);

	}

	// Set after the first platform probe so the connection test runs only once per bean.
	private boolean isPlatformLoaded = false;

	private boolean virtualAppliance = false;
	private static final String VA_FEATURE_IGNORE_CASE = "vmware";

	public boolean isVirtualAppliance() {
		// Probes the current appliance: a DeviceDTO holding the configured address and port goes
		// to testConnectionStatus, and a platform string containing vmware in any case marks it
		// virtual. True or false, the result is cached, so later platform changes go unseen by
		// this bean.
		if (!this.isPlatformLoaded) {
			DeviceDTO master = new DeviceDTO();
			Address currentDevice = CurrentEsgFactory.getCurrentESGAddress();
			master.setManagerIP(currentDevice.getConfigDIp());
			master.setManagerPort(currentDevice.getConfigDPort());

			BBDeviceList bbDeviceList = (BBDeviceList) FacesUtils
					.getManagedBean("BBDeviceList");
			bbDeviceList.getDevicePL().testConnectionStatus(master,
					getUserContext());
			String masterPlatform = master.getPlatformInfo();

			if (masterPlatform != null
					&& masterPlatform.toLowerCase().indexOf(
							VA_FEATURE_IGNORE_CASE) >= 0) {

				virtualAppliance = true;

			}

			isPlatformLoaded = true;
		}
		return virtualAppliance;
	}

	public void setVirtualAppliance(boolean virtualAppliance) {
		this.virtualAppliance = virtualAppliance;
	}

	private boolean renderThreatProtectionPlatform = false;

	private boolean renderFileSandboxPlatform = false;

	public boolean isRenderThreatProtectionPlatform() {
		// Rewrites the file sandbox setting DTO: without an active ANTI_THREAT_SCOPE module it
		// switches to threatScope false and mode svtp. It returns the opposite of isThreatScope,
		// so threat protection renders when threat scope does not.
		FileSandboxSettingDTO dto = this.getFileSandboxSettingPL()
				.getFileSandboxSettingDTO();
		BBSubscription bbSubscription = (BBSubscription) FacesUtils
				.getManagedBean("BBSubscription");
		if (!checkFileSandboxStatusValid(bbSubscription.getCurrentItem())) {
			dto.setThreatScope(false);
			dto.setMode("svtp");
		}
		this.renderThreatProtectionPlatform = !dto.isThreatScope();
		return renderThreatProtectionPlatform;
	}

	public void setRenderThreatProtectionPlatform(
			boolean renderThreatProtectionPlatform) {
		this.renderThreatProtectionPlatform = renderThreatProtectionPlatform;
	}

	public boolean isRenderFileSandboxPlatform() {
		// With an active module an enabled threat scope also gets mode threatScope; without one
		// the setting is switched to svtp. The result is the setting's isThreatScope value.
		FileSandboxSettingDTO dto = this.getFileSandboxSettingPL()
				.getFileSandboxSettingDTO();
		
		BBSubscription bbSubscription = (BBSubscription) FacesUtils
				.getManagedBean("BBSubscription");
		
		if (checkFileSandboxStatusValid(bbSubscription.getCurrentItem())) {
			if (dto.isThreatScope()) {
				dto.setThreatScope(true);
				dto.setMode("threatScope");
				
			}
		} else {
			dto.setThreatScope(false);
			dto.setMode("svtp");
		}

		this.renderFileSandboxPlatform = dto.isThreatScope();
		return renderFileSandboxPlatform;
	}

	private boolean checkFileSandboxStatusValid(SubscriptionDTO subscriptionDTO) {
		// True only when the module list has an ANTI_THREAT_SCOPE entry and the first such entry's
		// status is neither not purchased nor Expired, compared case-sensitively. A null list or
		// no such entry gives false; the subscription itself must not be null.
		boolean threatScopeFound = false;
		boolean result = true;
		List<SubscriptionStatue> list = subscriptionDTO.getModelStatues();
		if (list != null) {
			int size = list.size();
			for (int i = 0; i < size; i++) {
				SubscriptionStatue tmp = list.get(i);
				if ("ANTI_THREAT_SCOPE".equals(tmp.getType())) {
					threatScopeFound = true;
					if ("not purchased".equals(tmp.getStatue())
							|| "Expired".equals(tmp.getStatue())) {
						result = false;

						break;
					} else {
						result = true;
						break;
					}
				}
			}
		}
		return threatScopeFound && result;
	}

	public void setRenderFileSandboxPlatform(boolean renderFileSandboxPlatform) {
		this.renderFileSandboxPlatform = renderFileSandboxPlatform;
	}

	public FileSandboxSettingPL getFileSandboxSettingPL() {
		return fileSandboxSettingPL;
	}

	public void setFileSandboxSettingPL(
			FileSandboxSettingPL fileSandboxSettingPL) {
		this.fileSandboxSettingPL = fileSandboxSettingPL;
	}

	// Controls the platform section on the add form; addFilter hides it and selecting threat_scope
	// shows it again.
	private boolean renderPlatformForAdd = true;

	public boolean isRenderPlatformForAdd() {
		return renderPlatformForAdd;
	}

	public void setRenderPlatformForAdd(boolean renderPlatformForAdd) {
		this.renderPlatformForAdd = renderPlatformForAdd;
	}

	public boolean isThreatProtectionAdd() {
		return threatProtectionAdd;
	}

	public void setThreatProtectionAdd(boolean threatProtectionAdd) {
		this.threatProtectionAdd = threatProtectionAdd;
	}

	public boolean isAdd() {
	    return isAdd;
	}

	public void setAdd(boolean isAdd) {
	    this.isAdd = isAdd;
	}

	public AntiSpoofDTO getAntiSpoofDTO() {
		// Lazy creation gives an empty condition list, without the two preset conditions that
		// addFilter adds.
		if(antiSpoofDTO==null){
			antiSpoofDTO = new AntiSpoofDTO();
		}
		return antiSpoofDTO;
	}

	public void setAntiSpoofDTO(AntiSpoofDTO antiSpoofDTO) {
		this.antiSpoofDTO = antiSpoofDTO;
	}
	public AttachmentDTO getAttachmentDTO() {
		if(attachmentDTO==null){
			attachmentDTO = new AttachmentDTO();
		}
		return attachmentDTO;
	}

	public void setAttachmentDTO(AttachmentDTO attachmentDTO) {
		this.attachmentDTO = attachmentDTO;
	}

	public AntiSpoofRuleDTO getCurrentAntiSpoofRuleDTO() {
		if(currentAntiSpoofRuleDTO==null){
			currentAntiSpoofRuleDTO = new AntiSpoofRuleDTO();
		}
		return currentAntiSpoofRuleDTO;
	}

	public void setCurrentAntiSpoofRuleDTO(
			AntiSpoofRuleDTO currentAntiSpoofRuleDTO) {
		this.currentAntiSpoofRuleDTO = currentAntiSpoofRuleDTO;
	}

	public String getAllConditionNames() {
		// Joins condition names with commas and drops the trailing one. Example: the two presets
		// give Default Condition 1,Default Condition 2; no conditions give an empty string.
		StringBuilder sb = new StringBuilder();
		if(this.getAntiSpoofDTO().getRuleDTOs().size()>0){
			for(AntiSpoofRuleDTO dto:this.getAntiSpoofDTO().getRuleDTOs()){
				sb.append(dto.getName());
				sb.append(",");
			}
			logger.info("allConditionNames without trim:"+sb.toString());
			allConditionNames = sb.substring(0, sb.length()-1).toString();
		}else{
			allConditionNames ="";
		}
		logger.info("allConditionNames:"+allConditionNames);
		return allConditionNames;
	}

	public void setAllConditionNames(String allConditionNames) {
		this.allConditionNames = allConditionNames;
	}

	public void addAntiSpoofRule(ActionEvent e) {
		// Updates the dialog condition, then appends it as number size+1 when its index is 0, or
		// stores it back at its 1-based slot. Example: with two conditions a new one gets index 3,
		// and an edited clone of condition 2 replaces slot 2.
		this.updateCurrentAntiSpoofRuleDTO();
		List<AntiSpoofRuleDTO> ruleDTOs = this.antiSpoofDTO.getRuleDTOs();
		int currentIndex = this.getCurrentAntiSpoofRuleDTO().getIndex();
		if (currentIndex == 0) {
			logger.info("currentIndex is 0, it's new condition, add it to list!");
			currentAntiSpoofRuleDTO.setIndex(ruleDTOs.size() + 1);
			this.antiSpoofDTO.getRuleDTOs().add(currentAntiSpoofRuleDTO);
			logger.info("current condition list:"+this.antiSpoofDTO.getRuleDTOs());
		} else if (currentIndex > 0) {
			logger.info("currentIndex is "+currentIndex+", it will existing condition, update it!");
			ruleDTOs.set(currentIndex - 1, currentAntiSpoofRuleDTO);
		}
		
	}
    private void updateCurrentAntiSpoofRuleDTO() {
    	// The getter creates an empty condition when none exists, so updateResult always has an
    	// object to work on.
    	if(this.getCurrentAntiSpoofRuleDTO()==null){
    		logger.info("currentAntispoofDTO is null, please check it!");
    		return;
    	}
    	currentAntiSpoofRuleDTO.updateResult();
		
	}



}
