package com.welrizo.esg.server.policy.filter.dao;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.i18n.Localizer;
import com.pa.fw.server.transactions.spring.aop.UserContextToThreadLocalExtractorAdvice;
import com.welrizo.esg.common.constants.PolicyConstants;
import com.welrizo.esg.common.factory.PropertiesFactory;
import com.welrizo.esg.common.policy.filter.dto.ASACategory;
import com.welrizo.esg.common.policy.filter.dto.AntiSpamDTO;
import com.welrizo.esg.common.policy.filter.dto.AntiSpoofDTO;
import com.welrizo.esg.common.policy.filter.dto.AntiSpoofRuleDTO;
import com.welrizo.esg.common.policy.filter.dto.AntiVirusDTO;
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
import com.welrizo.esg.server.base.dao.ConfigDaemonBaseDaoImpl;
import com.welrizo.esg.server.daemonservices.config.ConfigParam;
import com.welrizo.esg.server.daemonservices.config.ConfigResponse;
import com.welrizo.esg.server.daemonservices.config.DynamicParam;
import com.welrizo.esg.server.util.ConfigUtil;
import com.welrizo.esg.server.util.ErrorCodeHandler;
import com.welrizo.esg.utils.WebMailUtil;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;


/**
 * The list, get, type and category paths pass a failed daemon response, with the thread's
 * UserContext, to ErrorCodeHandler and return an empty list or null rather than throwing; the save
 * path instead turns error codes into user messages.
 */
public class FilterDAOImpl extends ConfigDaemonBaseDaoImpl implements
    FilterDAO {

    private Logger logger = Logger.getLogger(FilterDAOImpl.class);
    /**
     * Orders ASACategory items by numeric id; held as a field so sortDFPAllCategories reuses one
     * instance.
     */
    private FilterDAOImpl.DftCategoryComparator dftCategoryComparator = new FilterDAOImpl.DftCategoryComparator();
    /**
     * Orders CategoryDTO items by name; reused by sortCategories for parent lists and for each
     * child list.
     */
    private FilterDAOImpl.CategoryComparator categoryComparator = new FilterDAOImpl.CategoryComparator();
    /**
     * Cache for the attachment file-type tree, only assigned in getAllCategories; once set, later
     * calls build their result from it instead of asking the daemon again.
     */
    private List<CategoryDTO> attachmentFileTypeList = null;
    
    /**
     * Base map that the other write builders extend; these three keys are the ones common to every
     * filter type, and Type is what setPropertiesByDynamicParam dispatches on when the entry is
     * read back.
     */
    public HashMap<String, String> getFilterDynamicParamParams(FilterDTO filterDTO) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("Name", filterDTO.getName());
        params.put("Description", filterDTO.getDescription());
        params.put("Type", filterDTO.getType());
        return params;
    }

    /**
     * Shared by every anti-spam variant. The HES flag is written as the literal enable or disable,
     * and setAntiSpamPropertiesByDynamicParam treats only the exact string disable as false, so a
     * missing key reads back as enabled and the two sides must stay in step.
     */
    public HashMap<String, String> getAntiSpamDynamicParamParams(AntiSpamDTO antiSpamDTO) {
        HashMap<String, String> params = getFilterDynamicParamParams(antiSpamDTO);
        params.put("EnableBypassSpamBySize", ConfigUtil.booleanToString(antiSpamDTO.isEnableSize()));
        // Sent as a decimal string; the reader parses it with Integer.valueOf, so it must stay
        // numeric.
        params.put("BypassSpamMaxSize", String.valueOf(antiSpamDTO.getSize()));
        String asaApplyHes = "disable";
        if(antiSpamDTO.isAsaApplyHES())
            asaApplyHes = "enable";
        else
            asaApplyHes = "disable";
        params.put("ASAApplyHES", asaApplyHes);
        return params;
    }

    /**
     * Shared by the McAfee and CCA antivirus builders. Attachment action and warning position are
     * held in the DTO as indexes into PolicyConstants arrays and written as the array's string, so
     * an index outside the array throws ArrayIndexOutOfBoundsException;
     * setAntiVirusPropertiesByDynamicParam maps the string back to an index.
     */
    public HashMap<String, String> getAntiVirusDynamicParamParams(AntiVirusDTO antiVirusDTO) {
        HashMap<String, String> params = getFilterDynamicParamParams(antiVirusDTO);
        params.put("ScanMessageBody", ConfigUtil.booleanToString(
            antiVirusDTO.isScanMessageBody()));
        params.put("AttachmentAction", PolicyConstants.attachmentActions[antiVirusDTO.getAttachmentAction()]);
        params.put("EnableRemoveAttachment", ConfigUtil.booleanToString(antiVirusDTO.isEnableRemoveAttachment()));
        params.put("EnableWarning", ConfigUtil.booleanToString(antiVirusDTO.isEnableWarning()));
        params.put("WarningMessage", antiVirusDTO.getWarningMessage());
        params.put("PositionWarning", PolicyConstants.warningPositions[antiVirusDTO.getPositionWarning()]);
        String avaApplyHes = "disable";
        if(antiVirusDTO.isAvaApplyHES())
            avaApplyHes = "enable";
        else
            avaApplyHes = "disable";
        params.put("AVAApplyHES", avaApplyHes);
        return params;
    }

    /**
     * The caller must pass a McAfeeAntiVirusDTO or the cast throws. Adds the McAfee-only switches
     * on top of the common antivirus keys, each read back under the same key name by
     * setMcAfeeAntiVirusDTOPropertiesByDynamicParam.
     */
    public HashMap<String, String> getMcAfeeAntiVirusDynamicParamParams(FilterDTO filterDTO) {
        McAfeeAntiVirusDTO mcAfeeAntiVirusDTO = (McAfeeAntiVirusDTO) filterDTO;
        HashMap<String, String> params = getAntiVirusDynamicParamParams(mcAfeeAntiVirusDTO);
        params.put("ErrorAsInfected", ConfigUtil.booleanToString(mcAfeeAntiVirusDTO.isErrorAsInfected()));
        params.put("EncryptedAsInfected", ConfigUtil.booleanToString(
            mcAfeeAntiVirusDTO.isEncryptedAsInfected()));
        params.put("MacroAsInfected", ConfigUtil.booleanToString(mcAfeeAntiVirusDTO.isMacroAsInfected()));
        params.put("EnableHeuristicsAnalysis", 
            ConfigUtil.booleanToString(
                mcAfeeAntiVirusDTO.isEnableHeuristicsAnalysis()));
        params.put("EnableMacroAnalysis",
            ConfigUtil.booleanToString(
                mcAfeeAntiVirusDTO.isEnableMacroAnalysis()));
        params.put("ScanAll",
            ConfigUtil.booleanToString(mcAfeeAntiVirusDTO.isScanAll()));
        params.put("EnableMalicious", ConfigUtil.booleanToString(
            mcAfeeAntiVirusDTO.isEnableMalicious()));
        params.put("EnableJoke",ConfigUtil.booleanToString(
            mcAfeeAntiVirusDTO.isEnableJoke()));
        return params;
    }
        
    /**
     * Each DFP category becomes its own top-level key named by the category id, so a selected
     * category with id 3 gives the pair 3 and enable. The reader restores them by looking up every
     * id in the daemon's category list, so ids absent from that list are not restored; the DTO's
     * category list must be non-null.
     */
    public HashMap<String, String> getDFPAntiSpamDynamicParamParams(FilterDTO filterDTO) {
        DFPAntiSpamDTO dFPAntiSpamDTO = (DFPAntiSpamDTO) filterDTO;
        HashMap<String, String> params = getAntiSpamDynamicParamParams(dFPAntiSpamDTO);
        List<ASACategory> allCategories = dFPAntiSpamDTO.getCategories();
        for(ASACategory asaCategory:allCategories) {
            params.put(asaCategory.getId(), asaCategory.isSelected()?"enable":"disable");
        }
        return params;
    }

    /**
     * The lexirules filter adds no keys beyond the common anti-spam ones.
     */
    public HashMap<String, String> getLexiRulesAntiSpamDynamicParamParams(FilterDTO filterDTO) {
        LexiRulesAntiSpamDTO lexiRulesAntiSpamDTO = (LexiRulesAntiSpamDTO) filterDTO;
        return getAntiSpamDynamicParamParams(lexiRulesAntiSpamDTO);
    }

    /**
     * Level is an index into PolicyConstants.HeuristicsLevels and is sent as that array's string;
     * the reader loops the array to find the index again.
     */
    public HashMap<String, String> getHeuristicsAntiSpamDynamicParamParams(FilterDTO filterDTO) {
        HeuristicsAntiSpamDTO heuristicsAntiSpamDTO = (HeuristicsAntiSpamDTO) filterDTO;
        HashMap<String, String> params = getAntiSpamDynamicParamParams(heuristicsAntiSpamDTO);
        params.put("ScanMessageHeaderOnly", ConfigUtil.booleanToString(heuristicsAntiSpamDTO.isHeaderOnly()));
        params.put("HeuristicsLevel", PolicyConstants.HeuristicsLevels[heuristicsAntiSpamDTO.getLevel()]);
        return params;
    }

    /**
     * The two report-spam texts are encoded as UTF-8 bytes and then Base64 before sending, and
     * setDisclaimerDTOPropertiesByDynamicParam decodes them the same way; both must be non-null or
     * getBytes throws. The other disclaimer text fields are sent as they are.
     */
    public HashMap<String, String> getDsiclaimerDynamicParamParams(FilterDTO filterDTO) {
        DisclaimerDTO disclaimer = (DisclaimerDTO) filterDTO;
        HashMap<String, String> params = getFilterDynamicParamParams(disclaimer);
        params.put("PrimaryDisclaimer", disclaimer.getContent());
        params.put("SecondaryDisclaimer", disclaimer.getSecondaryContent());
        params.put("Position", disclaimer.getPosition());
        params.put("ReportSpam", ConfigUtil.booleanToString(disclaimer.isReportSpam()));
        params.put("ReportSpamHTML", new String(Base64.getEncoder().encode(disclaimer.getReportSpamHTML().getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8));
        params.put("ReportSpamSimpleText", new String(Base64.getEncoder().encode(disclaimer.getReportSpamSimpleText().getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8));
        return params;
    }

    /**
     * Adds the CCA-specific keys to the antivirus map. Heuristic and Yara macro levels pass
     * through as strings with no mapping, and the suspicious and malicious flags are always sent
     * as disable whatever the DTO holds.
     */
    public HashMap<String, String> getCCADynamicParamParams(FilterDTO filterDTO) {
        CcaAntiVirusDTO ccaAntiVirusDTO = (CcaAntiVirusDTO) filterDTO;
        HashMap<String, String> params = getAntiVirusDynamicParamParams(ccaAntiVirusDTO);
        params.put("ErrorAsInfected", ConfigUtil.booleanToString(ccaAntiVirusDTO.isErrorAsInfected()));
        params.put("EncryptedAsInfected", ConfigUtil.booleanToString(ccaAntiVirusDTO.isEncryptedAsInfected()));
        params.put("MacroAsInfected", ConfigUtil.booleanToString(ccaAntiVirusDTO.isMacroAsInfected()));
        params.put("DamagedAsInfected", ConfigUtil.booleanToString(ccaAntiVirusDTO.isDamagedAsInfected()));
        params.put("Heuristics", ConfigUtil.booleanToString(ccaAntiVirusDTO.isHeuristic()));
        params.put("HeuristicsLevel", ccaAntiVirusDTO.getHeuristicLevel());
        params.put("YaraMacro", ConfigUtil.booleanToString(ccaAntiVirusDTO.isYaraMacro()));
        params.put("YaraMacroLevel", ccaAntiVirusDTO.getYaraMacroLevel());
        params.put("SuspiciousAsInfected", "disable");
        params.put("MaliciousAsInfected", "disable");
        return params;        
    }

    /**
     * Merges the DFP, lexirules and heuristics switches into one filter. The threshold score
     * string is sent as given; the reader substitutes 6.0 when it comes back null or empty.
     */
    public HashMap<String, String> getCombineAntiSpamDynamicParamParams(FilterDTO filterDTO) {
        CombineAntiSpamDTO combineAntiSpamDTO = (CombineAntiSpamDTO) filterDTO;

        HashMap<String, String> params = getAntiSpamDynamicParamParams(combineAntiSpamDTO);
        params.put("ASADFP", ConfigUtil.booleanToString(combineAntiSpamDTO.isAsaDFP()));
        params.put("ASALexirules", ConfigUtil.booleanToString(combineAntiSpamDTO.isAsaLexirules()));
        params.put("ASAHeuristics", ConfigUtil.booleanToString(combineAntiSpamDTO.isAsaHeuristics()));
        params.put("HeuristicsLevel", combineAntiSpamDTO.getHeuristicsLevel());
        params.put("ScanMessageHeaderOnly", ConfigUtil.booleanToString(combineAntiSpamDTO.isScanMessageHeaderOnly()));
        params.put("SpamThresholdScore", combineAntiSpamDTO.getThresholdScore());
        return params;
    }

    /**
     * URLScanning is always sent as enable and read back into the DTO's asaURL flag. Selected
     * category ids, parents and children alike, are flattened by getSelectedIds into one semicolon
     * string, and setURLDefang then adds the rewrite and warning keys.
     */
    public HashMap<String, String> getUrlFilterDynamicParamParams(FilterDTO filterDTO) {
        UrlFilterDTO urlFilterDTO = (UrlFilterDTO) filterDTO;

        HashMap<String, String> params = getFilterDynamicParamParams(urlFilterDTO);
        params.put("URLApplyHES", ConfigUtil.booleanToString(urlFilterDTO.isUrlApplyHES()));
        params.put("URLScanning", "enable");
        List<CategoryDTO> allCategories = urlFilterDTO.getCategories();
        String selectedIds = getSelectedIds(allCategories);
        logger.info("Following treeNodes will be selected:" + selectedIds);
        params.put("EnableCatID", selectedIds);
        params.put("EnableBypassUrlBySize", ConfigUtil.booleanToString(urlFilterDTO.isEnableSize()));
        params.put("BypassUrlMaxSize", String.valueOf(urlFilterDTO.getSize()));
        setURLDefang(urlFilterDTO,params);

        return params;
    }

    /**
     * Besides filling params this changes the DTO: a blank rewrite mode becomes Neutralize and a
     * blank warning position becomes insert_top, so the caller's object holds the same defaults
     * that were sent. String.valueOf turns a null text field into the four-character string null
     * rather than leaving the key out.
     */
    public void setURLDefang(UrlFilterDTO urlFilterDTO,Map<String,String> params){
    	params.put("EnableReplaceUrl", ConfigUtil.booleanToString(urlFilterDTO.isEnableReplaceUrl()));
        params.put("ReplaceUrlWith", String.valueOf(urlFilterDTO.getReplaceUrlText()));
        if (urlFilterDTO.getURLRewriteMode() == null || urlFilterDTO.getURLRewriteMode().trim().length() == 0) {
            logger.info("URLRewriteMode is empty, we will set neutralize as default!");
            urlFilterDTO.setURLRewriteMode("Neutralize");
        }
        params.put("URLRewriteMode", String.valueOf(urlFilterDTO.getURLRewriteMode()));
        params.put("ReplaceLinkText", String.valueOf(urlFilterDTO.getReplaceLinkText()));
        params.put("EnableWarning", ConfigUtil.booleanToString(urlFilterDTO.isEnableWarning()));
        params.put("WarningMessage", String.valueOf(urlFilterDTO.getWarningMessage()));
        if (urlFilterDTO.getPositionWarning() == null || urlFilterDTO.getPositionWarning().trim().length() == 0) {
            logger.info("notification message is empty, we will set default message template!");
            urlFilterDTO.setPositionWarning("insert_top");
        }
        params.put("PositionWarning", String.valueOf(urlFilterDTO.getPositionWarning()));
    }
    
    /**
     * Returns ids each followed by a semicolon, with one leading, for example parent 1 selected
     * with child 11 selected and child 12 not gives ;1;11;. Children are scanned whether or not
     * their parent is selected, and only one level of nesting is visited. A null or empty list, or
     * no selection, gives the empty string.
     */
    public String getSelectedIds(List<CategoryDTO> categories) {
        String result = "";
        StringBuilder sb = new StringBuilder(";");
        if (categories == null || categories.size() == 0) {
            logger.info("categories is emtpy, please check  it!");
            return result;
        }
        for (CategoryDTO categoryDTO : categories) {
            if (categoryDTO.isSelected()) {
                logger.info("ParentNode id: " + categoryDTO.getId() + " is selected!");
                sb.append(categoryDTO.getId());
                sb.append(";");
            }
            List<CategoryDTO> subCategories = categoryDTO.getSubCategories();
            if (subCategories == null || subCategories.size() <= 0) {
                continue;
            } else {
                for (CategoryDTO subCategoryDTO : subCategories) {
                    if (subCategoryDTO.isSelected()) {
                        logger.info("ChildNode id: " + subCategoryDTO.getId() + " is selected!");
                        sb.append(subCategoryDTO.getId());
                        sb.append(";");
                    }
                }
            }
        }
        // A builder still holding only its initial semicolon means nothing was selected, so the
        // empty result stands.
        if (!(sb == null || sb.toString().equals(";"))) {
            result = sb.toString();
        }
        logger.info("update url category id:" + result);
        return result;

    }

    /**
     * Same output format as getSelectedIds but parents are skipped even when selected, so only
     * leaf ids reach EnableCatID; parent 1 selected with child 11 selected gives ;11;. The
     * threat-scope and attachment builders use this one.
     */
    public String getSelectedChildIds(List<CategoryDTO> categories) {
        String result = "";
        StringBuilder sb = new StringBuilder(";");
        if (categories == null || categories.size() == 0) {
            logger.info("categories is emtpy, please check  it!");
            return result;
        }
        for (CategoryDTO categoryDTO : categories) {
            List<CategoryDTO> subCategories = categoryDTO.getSubCategories();
            if (subCategories == null || subCategories.size() <= 0) {
                continue;
            } else {
                for (CategoryDTO subCategoryDTO : subCategories) {
                    if (subCategoryDTO.isSelected()) {
                        logger.info("ChildNode id: " + subCategoryDTO.getId() + " is selected!");
                        sb.append(subCategoryDTO.getId());
                        sb.append(";");
                    }
                }
            }
        }
        if (!(sb == null || sb.toString().equals(";"))) {
            result = sb.toString();
        }
        logger.info("update fileType category id:" + result);
        return result;
    }

    /**
     * Sensitivity and size go out as the DTO's strings; the reader defaults a missing size to 128.
     * As with anti-spam, the HES flag is written as enable or disable and reads back as true
     * unless it is exactly disable.
     */
    public HashMap<String, String> getCommercialBulkDynamicParamParams(FilterDTO filterDTO) {
        CommercialBulkDTO commercialBulkDTO = (CommercialBulkDTO) filterDTO;
        HashMap<String, String> params = getFilterDynamicParamParams(commercialBulkDTO);
        params.put("Sensitivity", commercialBulkDTO.getSenstivity());
        params.put("BypassCBMaxSize", commercialBulkDTO.getSize());
        String cbApplyHes = "disable";
        if(commercialBulkDTO.isCbApplyHES())
            cbApplyHes = "enable";
        else
            cbApplyHes = "disable";
        params.put("CBApplyHES", cbApplyHes);
        params.put("EnableBypassCBBySize", ConfigUtil.booleanToString(commercialBulkDTO.isEnableSize()));
        return params;
    }

    /**
     * Only the combining condition goes into the flat map; the individual rules travel as nested
     * entries from getContentGuardianDynamicDynmicParams, which setFilterDTO attaches for this
     * type.
     */
    public HashMap<String, String> getContentGuardianDynamicParamParams(FilterDTO filterDTO) {
        ContentGuardianDTO contentGuardianDTO = (ContentGuardianDTO) filterDTO;
        HashMap<String, String> params = getFilterDynamicParamParams(contentGuardianDTO);
        params.put("CGruleCondition", contentGuardianDTO.getRuleCondition());
 
        return params;
    }
    /**
     * Each of the five check switches maps to one key read back in
     * setAntiSpoofDTOPropertiesByDynamicParam; the per-condition rules are sent separately through
     * getAntiSpoofDynamicDynmicParams.
     */
    public HashMap<String, String> getAntiSpoofDynamicParamParams(FilterDTO filterDTO) {
        AntiSpoofDTO antiSpoofDTO = (AntiSpoofDTO) filterDTO;
        HashMap<String, String> params = getFilterDynamicParamParams(antiSpoofDTO);
        params.put("EnableFromEnvCheck", ConfigUtil.booleanToString(antiSpoofDTO.isEnableFromAndEnvelope()));
        params.put("EnableFromReplyToCheck", ConfigUtil.booleanToString(antiSpoofDTO.isEnableFromAndReplyTo()));
        params.put("EnableEnvReplyToCheck", ConfigUtil.booleanToString(antiSpoofDTO.isEnableEnvelopeAndReplyTo()));
        params.put("EnableHeaderCondition", ConfigUtil.booleanToString(antiSpoofDTO.isEnableSenderHeader()));
        params.put("EnableAdvancedCondition", ConfigUtil.booleanToString(antiSpoofDTO.isEnableSenderAuthentication()));
        logger.info("antispoof configuration:" + params);
        return params;   
    }



    /**
     * Builds one nested entry per rule. updateAntiSpoofRuleDTOResults must run before the SPF and
     * DKIM values are read, because it rebuilds those strings from the rule's boolean flags;
     * without it the strings would not reflect the flags. An empty rule list gives an empty list,
     * and getRuleDTOs must not return null.
     */
    public List<DynamicParam> getAntiSpoofDynamicDynmicParams(FilterDTO filterDTO) {
        AntiSpoofDTO antiSpoofDTO = (AntiSpoofDTO) filterDTO;
        List<DynamicParam> dynmicParams = new ArrayList<DynamicParam>();
        List<AntiSpoofRuleDTO> ruleDTOs = antiSpoofDTO.getRuleDTOs();
        if (ruleDTOs.isEmpty()) {
            logger.info("there is no conditionList for current antiSpoofDTO:" + antiSpoofDTO);
            return dynmicParams;
        }
        for (AntiSpoofRuleDTO ruleDTO : ruleDTOs) {
            DynamicParam dynamicParam = new DynamicParam();
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("ConditionName", ruleDTO.getName());
            params.put("VerifySenderID", ConfigUtil.booleanToString(ruleDTO.isEnableVerifySenderID()));
            updateAntiSpoofRuleDTOResults(ruleDTO);
            params.put("SPFCondition", ruleDTO.getSPFResultsValue());
            params.put("DKIMCondition", ruleDTO.getDKIMResultsValue());

            dynamicParam.setParameters(params);
            dynmicParams.add(dynamicParam);           
        }
        logger.info("all conditionList:" + dynmicParams);
        return dynmicParams;
    
    }
    
    /**
     * Turns each Content Guardian rule into a nested entry. For dkim_verify_result, dfp and
     * lexi_rules the match is forced to equals and the content comes from the DKIM or DFP result
     * field; every other target copies match and content and adds option keys by target group. The
     * groups mirror the checks in setContentGuardianDTOPropertiesByDynamicParam, so a key added
     * here must also be read there.
     */
    public List<DynamicParam> getContentGuardianDynamicDynmicParams(FilterDTO filterDTO) {
        ContentGuardianDTO contentGuardianDTO = (ContentGuardianDTO) filterDTO;
        List<DynamicParam> dynmicParams = new ArrayList<DynamicParam>();
        List<CGruleDTO> ruleDTOs = contentGuardianDTO.getRuleDTOs();
        for (CGruleDTO ruleDTO : ruleDTOs) {
            DynamicParam dynamicParam = new DynamicParam();
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("Description", ruleDTO.getDescription());
            if (ruleDTO.getFilterTarget().equals("dkim_verify_result") || ruleDTO.getFilterTarget().equals("dfp")
                || ruleDTO.getFilterTarget().equals("lexi_rules")) {
                if (ruleDTO.getFilterTarget().equals("dkim_verify_result")) {
                    params.put("FilterTarget", ruleDTO.getFilterTarget());
                    params.put("MatchCondition", "equals");
                    params.put("FilterContent", ruleDTO.getDKIMresult());
                } else if (ruleDTO.getFilterTarget().equals("dfp") || ruleDTO.getFilterTarget().equals("lexi_rules")) {
                    params.put("FilterTarget", ruleDTO.getFilterTarget());
                    params.put("MatchCondition", "equals");
                    params.put("FilterContent", ruleDTO.getDfpResult());
                }
            } else {
                params.put("FilterTarget", ruleDTO.getFilterTarget());
                params.put("MatchCondition", ruleDTO.getMatchCondition());
                params.put("FilterContent", ruleDTO.getFilterContent());
                // Both display-style names such as Header field and underscore names such as
                // header_field are tested, each in its own block; a given target string equals at
                // most one form, so each block adds its keys independently.
                if (ruleDTO.getFilterTarget().equals("Subject") || ruleDTO.getFilterTarget().equals("Header field")
                    || ruleDTO.getFilterTarget().equals("Header raw") || ruleDTO.getFilterTarget().equals("Body")) {
                    params.put("FilterOptionCaseSensitive", ConfigUtil.booleanToString(
                        ruleDTO.isFilterOptionCaseSensitive()));
                }
                if (ruleDTO.getFilterTarget().equals("Header field")) {
                    params.put("FilterContentForHeader", ruleDTO.getFilterContentForHeader());
                }

                // Filename and MIME-type targets carry only the remove-attachment option.
                if (testFilterTarget("attachment_filename|attachment_mimetype", ruleDTO.getFilterTarget())) {
                    params.put("FilterOptionRemoveAttachment",
                        ConfigUtil.booleanToString(ruleDTO.isFilterOptionRemoveAttachment()));
                }
                // testFilterTarget splits on '|' without trimming, so entries carry no spaces.
                if (testFilterTarget(
                    "number_of_envelope_recipient_address|number_of_recipient_address|body_size|attachment_size|number_of_attachment|message_size",
                    ruleDTO.getFilterTarget())) {
                    params.put("FilterOptionUnit", ruleDTO.getFilterOptionUnit());
                }

                // The uri target shares the text matching options below.
                if (testFilterTarget("subject|header_field|header_raw|body|uri|attachment|body_and_attachment",
                    ruleDTO.getFilterTarget())) {
                    params.put("FilterContentForHeader", ruleDTO.getFilterContentForHeader());
                    params.put("DictionaryCondition", ruleDTO.getDictionaryCondition());
                    params.put("FilterOptionCaseSensitive",
                        ConfigUtil.booleanToString(ruleDTO.isFilterOptionCaseSensitive()));
                    params.put("FilterOptionRemoveAttachment", ConfigUtil.booleanToString(
                        ruleDTO.isFilterOptionRemoveAttachment()));
                    // The threshold is an int on the DTO and goes out as its decimal string; the
                    // reader parses it with Integer.valueOf.
                    params.put("FilterOptionDictionaryThreshold",
                        String.valueOf(ruleDTO.getFilterOptionDictionaryThreshold()));
                }

                // File-type targets carry only the remove-attachment option.
                if (testFilterTarget("attachment_filetype", ruleDTO.getFilterTarget())) {
                    params.put("FilterOptionRemoveAttachment", ConfigUtil.booleanToString(ruleDTO.isFilterOptionRemoveAttachment()));
                }

            }
            dynamicParam.setParameters(params);
            dynmicParams.add(dynamicParam);
        }
        return dynmicParams;

    }

    /**
     * Chooses the write builder by the DTO's Type string; an unknown type returns null, which
     * setFilterDTO then passes on as the parameter map. The cbf, threat_scope, spoof and
     * attachment checks sit after the main chain, but because every earlier branch returns, the
     * result is the same as one chain. Type must be non-null.
     */
    public HashMap<String, String> getDynamicParamParams(FilterDTO filterDTO) {
        if (filterDTO.getType().equals("mcafee"))
            return getMcAfeeAntiVirusDynamicParamParams(filterDTO);
        else if (filterDTO.getType().equals("dfp"))
            return getDFPAntiSpamDynamicParamParams(filterDTO);
        else if (filterDTO.getType().equals("lexirules"))
            return getLexiRulesAntiSpamDynamicParamParams(filterDTO);
        else if (filterDTO.getType().equals("heuristics"))
            return getHeuristicsAntiSpamDynamicParamParams(filterDTO);
        else if (filterDTO.getType().equals("disclaimer"))
            return getDsiclaimerDynamicParamParams(filterDTO);
        else if (filterDTO.getType().equals("welrizo"))
            return getCCADynamicParamParams(filterDTO);
        else if (filterDTO.getType().equals("asa"))
            return getCombineAntiSpamDynamicParamParams(filterDTO);
        else if (filterDTO.getType().equals("content_guardian"))
            return getContentGuardianDynamicParamParams(filterDTO);
        else if (filterDTO.getType().equals("urlfilter"))
            return getUrlFilterDynamicParamParams(filterDTO);
        else {
        	// Every type not matched by the chain above is logged at info level before the
        	// remaining checks.
        	logger.info("type "+filterDTO.getType());
        	if (filterDTO.getType().equals("cbf"))
        		return getCommercialBulkDynamicParamParams(filterDTO);
        	
        }
        if(filterDTO.getType().equals("threat_scope"))
            return getThreatScopeDynamicParamParams(filterDTO);
        if(filterDTO.getType().equals("spoof"))
            return getAntiSpoofDynamicParamParams(filterDTO);
        if(filterDTO.getType().equals("attachment"))
            return getAttachmentDynamicParamParams(filterDTO);
        return null;
    }
    
    /**
     * Notification details are written only when notification is on, matching the reader, which
     * only reads them in that case; the bypass size follows the same rule. EnableCatID uses
     * getSelectedChildIds, so selected parent nodes are left out. The threat-protection settings
     * are merged into the same map under SVTP_ keys.
     */
    private HashMap<String, String> getThreatScopeDynamicParamParams(FilterDTO filterDTO) {
        ThreatScopeDTO threatScopeDTO = (ThreatScopeDTO)filterDTO;
        HashMap<String, String> params = getFilterDynamicParamParams(threatScopeDTO);
        params.put("Modes", threatScopeDTO.getModes());
        params.put("SendNotification", ConfigUtil.booleanToString(threatScopeDTO.isSendNotification()));
        if(threatScopeDTO.isSendNotification()){
            params.put("Sender", threatScopeDTO.getNodificationSender());
            params.put("CustomSender", threatScopeDTO.getCustomizeSender());
            params.put("OriginalEmailRecipient", ConfigUtil.booleanToString(threatScopeDTO.isOriginalRcpt()));
            params.put("AdministratorRecipient", ConfigUtil.booleanToString(threatScopeDTO.isAdminRcpt()));
            params.put("EnableCustomRecipient", ConfigUtil.booleanToString(threatScopeDTO.isCustomizeRcpt()));
            params.put("CustomRecipient", threatScopeDTO.getCustomizeRcptValue());
            params.put("Subject", threatScopeDTO.getSubject());
            params.put("Content", threatScopeDTO.getContent());
            params.put("Attachment", threatScopeDTO.getAttachType());
        }
        List<CategoryDTO> allCategories = threatScopeDTO.getCategories();
        String selectedIds = getSelectedChildIds(allCategories);
        logger.info("Following treeNodes will be selected:" + selectedIds);
        params.put("EnableCatID", selectedIds);
        params.put("BypassThreatScope", ConfigUtil.booleanToString(threatScopeDTO.isEnableBypassSize()));
        if(threatScopeDTO.isEnableBypassSize()){
            params.put("BypassThreatScopeMaxSize", threatScopeDTO.getBypassSize());
        }
        // Requires a non-null ThreatProtectionDTO on the scope DTO.
        updateThreatProtectionParams(params,threatScopeDTO.getThreatProtectionDTO());
        return params;
    }
    
    /**
     * Unlike the other builders this one checks the type first and logs and returns null on a
     * mismatch instead of failing a cast. Attachment action and warning position are mapped
     * through the PolicyConstants arrays as in the antivirus builder, and categories are selected
     * by child id only.
     */
    public HashMap<String, String> getAttachmentDynamicParamParams(FilterDTO filterDTO) {
        if (filterDTO instanceof AttachmentDTO) {
            AttachmentDTO attachmentDTO = (AttachmentDTO) filterDTO;

            HashMap<String, String> params = getFilterDynamicParamParams(attachmentDTO);
            params.put("AttachmentAction", PolicyConstants.attachmentActions[attachmentDTO.getAttachmentAction()]);
            params.put("EnableRemoveAttachment", ConfigUtil.booleanToString(attachmentDTO.isEnableRemoveAttachment()));
            params.put("EnableWarning", ConfigUtil.booleanToString(attachmentDTO.isEnableWarning()));
            params.put("WarningMessage", attachmentDTO.getWarningMessage());
            params.put("PositionWarning", PolicyConstants.warningPositions[attachmentDTO.getPositionWarning()]);
            List<CategoryDTO> allCategories = attachmentDTO.getCategories();
            String selectedIds = getSelectedChildIds(allCategories);
            logger.info("Following treeNodes will be selected:" + selectedIds);
            params.put("EnableCatID", selectedIds);
            params.put("IntoArchiveFile", ConfigUtil.booleanToString(attachmentDTO.isIntoArchived()));
            params.put("EnableFileName", attachmentDTO.getFileExtension());
            return params;
        }
        logger.error("FilterDAOImlp.getAttachmentDynamicParamParams filterDTO is not AttachmentDTO:" + filterDTO.getType());
        
        return null;
    }
    
    /**
     * Mirrors the threat-scope keys with an SVTP_ prefix in the caller's map;
     * setThreatProectionDTOPropertiesByDynamicParam reads the same names. Notification fields and
     * the bypass size are written only when their switches are on.
     */
    private void updateThreatProtectionParams(HashMap<String, String> params,ThreatProtectionDTO threatProtectionDTO) {
        
        params.put("SVTP_Modes", threatProtectionDTO.getModes());
        params.put("SVTP_SendNotification", ConfigUtil.booleanToString(threatProtectionDTO.isSendNotification()));
        if(threatProtectionDTO.isSendNotification()){
            params.put("SVTP_Sender", threatProtectionDTO.getNodificationSender());
            params.put("SVTP_CustomSender", threatProtectionDTO.getCustomizeSender());
            params.put("SVTP_OriginalEmailRecipient", ConfigUtil.booleanToString(threatProtectionDTO.isOriginalRcpt()));
            params.put("SVTP_AdministratorRecipient", ConfigUtil.booleanToString(threatProtectionDTO.isAdminRcpt()));
            params.put("SVTP_EnableCustomRecipient", ConfigUtil.booleanToString(threatProtectionDTO.isCustomizeRcpt()));
            params.put("SVTP_CustomRecipient", threatProtectionDTO.getCustomizeRcptValue());
            params.put("SVTP_Subject", threatProtectionDTO.getSubject());
            params.put("SVTP_Content", threatProtectionDTO.getContent());
            params.put("SVTP_Attachment", threatProtectionDTO.getAttachType());
        }
        params.put("BypassSVTP", ConfigUtil.booleanToString(threatProtectionDTO.isEnableBypassSize()));
        if(threatProtectionDTO.isEnableBypassSize()){
            params.put("BypassSVTPMaxSize", threatProtectionDTO.getBypassSize());
        }
    }

    /**
     * Fills the fields common to all filters: id, in-use flag and reference string from the
     * entry's attributes, name and description from its parameters. When a reference string is
     * present its count of distinct referring items is computed with getInUsedReferenceList.
     */
    public void setFilterPropertiesByDynamicParam(FilterDTO filterDTO, DynamicParam dynamicParam) {
        filterDTO.setId(dynamicParam.getAttributes().get("UID"));
        boolean used = ConfigUtil.stringToBoolean(dynamicParam.getAttributes().get("InUse"));
        filterDTO.setUsed(used);
        filterDTO.setReference(dynamicParam.getAttributes().get("ReferredConfig"));
        filterDTO.setName(dynamicParam.getParameters().get("Name"));
        filterDTO.setDescription(dynamicParam.getParameters().get("Description"));
        if(filterDTO.getReference()!=null){
            filterDTO.setReferredCount(getInUsedReferenceList(filterDTO.getReference()));
        }
    }
    
    /**
     * Counts distinct referring items. The string is split on spaces into config:item tokens,
     * grouped by config, and items are de-duplicated within each config. Example: cfgA:x cfgA:x
     * cfgB:y cfgC gives cfgA {x}, cfgB {y}, cfgC {} and a count of 2. A token with no colon or
     * with more than one adds its config but no item.
     */
    public static int getInUsedReferenceList(String referenceStr) {
        LinkedHashMap<String, LinkedHashMap<String, String>> references = new LinkedHashMap<String, LinkedHashMap<String, String>>();
        String[] configAndItemName = referenceStr.trim().split(" ");
        if (configAndItemName != null && configAndItemName.length > 0) {
            for (String uids : configAndItemName) {
                String[] uidArr = uids.split(":");
                if (uidArr != null && uidArr.length > 0) {
                    if (!references.containsKey(uidArr[0])) {
                        references.put(uidArr[0], new LinkedHashMap<String, String>());
                    }
                    if ((uidArr.length) == 2) {
                        references.get(uidArr[0]).put(uidArr[1], uidArr[1]);
                    }
                }
            }
        }
        Set<String> keys = references.keySet();
        int count = 0;
        for (String key : keys) {
            count += references.get(key).values().size();
        }
        return count;
    }

    /**
     * Common anti-spam reader for every anti-spam variant. BypassSpamMaxSize must be present and
     * numeric, since Integer.valueOf throws on null or text. ASAApplyHES is true unless exactly
     * disable, so a missing key reads as enabled.
     */
    public void setAntiSpamPropertiesByDynamicParam(AntiSpamDTO antiSpamDTO, DynamicParam dynamicParam) {
        setFilterPropertiesByDynamicParam(antiSpamDTO, dynamicParam);
        antiSpamDTO.setEnableSize(
            ConfigUtil.stringToBoolean(dynamicParam.getParameters().get("EnableBypassSpamBySize")));
        antiSpamDTO.setSize(Integer.valueOf(dynamicParam.getParameters().get("BypassSpamMaxSize")));
        boolean boolAsaApplyHes = true;
        String asaApplyHES = dynamicParam.getParameters().get("ASAApplyHES");
        if ("disable".equals(asaApplyHES)) {
            boolAsaApplyHes = false;
        }
        antiSpamDTO.setAsaApplyHES(boolAsaApplyHes);

    }

    /**
     * Also used for attachment filters. The action and position strings are matched against
     * PolicyConstants arrays from index 1, so index 0 is never chosen here and an unmatched value
     * leaves the DTO's existing index; a null action or position throws. AVAApplyHES is true
     * unless exactly disable.
     */
    public void setAntiVirusPropertiesByDynamicParam(AntiVirusDTO antiVirusDTO, DynamicParam dynamicParam) {
        setFilterPropertiesByDynamicParam(antiVirusDTO, dynamicParam);
        antiVirusDTO.setScanMessageBody(
            ConfigUtil.stringToBoolean(dynamicParam.getParameters().get("ScanMessageBody")));
        boolean boolAvaApplyHes = true;
        String avaApplyHES = dynamicParam.getParameters().get("AVAApplyHES");
        if ("disable".equals(avaApplyHES)) {
            boolAvaApplyHes = false;
        }
        antiVirusDTO.setAvaApplyHES(boolAvaApplyHes);
        String action = dynamicParam.getParameters().get("AttachmentAction");
        for (int i = 1; i < PolicyConstants.attachmentActions.length; i++) {
            if (action.equals(PolicyConstants.attachmentActions[i])) {
                antiVirusDTO.setAttachmentAction(i);
                break;
            }
        }
        antiVirusDTO.setEnableRemoveAttachment(
            ConfigUtil.stringToBoolean(dynamicParam.getParameters().get("EnableRemoveAttachment")));
        antiVirusDTO.setEnableWarning(
            ConfigUtil.stringToBoolean(dynamicParam.getParameters().get("EnableWarning")));
        antiVirusDTO.setWarningMessage(dynamicParam.getParameters().get("WarningMessage"));
        String warningPosition = dynamicParam.getParameters().get("PositionWarning");
        for (int i = 1; i < PolicyConstants.warningPositions.length; i++) {
            if (warningPosition.equals(PolicyConstants.warningPositions[i])) {
                antiVirusDTO.setPositionWarning(i);
                break;
            }
        }
    }
    
    /**
     * The level loop does not stop at a match, so if a string occurs twice in HeuristicsLevels the
     * last index wins; no match leaves the DTO's default level. HeuristicsLevel must be present.
     */
    public FilterDTO setHeuristicsAntiSpamDTOPropertiesByDynamicParam(DynamicParam dynamicParam) {
        HeuristicsAntiSpamDTO heuristicsAntiSpamDTO = new HeuristicsAntiSpamDTO();
        setAntiSpamPropertiesByDynamicParam(heuristicsAntiSpamDTO, dynamicParam);
        heuristicsAntiSpamDTO.setHeaderOnly(
            ConfigUtil.stringToBoolean(dynamicParam.getParameters().get("ScanMessageHeaderOnly")));
        String[] levels = PolicyConstants.HeuristicsLevels;
        for (int i = 0; i < levels.length; i++) {
            if (dynamicParam.getParameters().get("HeuristicsLevel").equals(levels[i])) {
                heuristicsAntiSpamDTO.setLevel(i);
            }
        }
        return heuristicsAntiSpamDTO;
    }

    /**
     * Lexirules needs only the common anti-spam fields.
     */
    public FilterDTO setLexiRulesAntiSpamDTOPropertiesByDynamicParam(DynamicParam dynamicParam) {
        LexiRulesAntiSpamDTO lexiRulesAntiSpamDTO = new LexiRulesAntiSpamDTO();
        setAntiSpamPropertiesByDynamicParam(lexiRulesAntiSpamDTO, dynamicParam);
        return lexiRulesAntiSpamDTO;
    }

    /**
     * The category list is fetched from the daemon first, then each category's selected flag is
     * looked up in this entry's parameters under its id, the reverse of
     * getDFPAntiSpamDynamicParamParams. A failed category fetch gives an empty list and so no
     * selections.
     */
    public FilterDTO setDFPAntiSpamDTOPropertiesByDynamicParam(DynamicParam dynamicParam) {
        HashMap<String, String> params = dynamicParam.getParameters();
        DFPAntiSpamDTO dFPAntiSpamDTO = new DFPAntiSpamDTO();
        dFPAntiSpamDTO.setCategories(getDFPAllCategories());
        setAntiSpamPropertiesByDynamicParam(dFPAntiSpamDTO, dynamicParam);
        List<ASACategory> allCategories = dFPAntiSpamDTO.getCategories();
        for (ASACategory asaCategory : allCategories) {
            asaCategory.setSelected(ConfigUtil.stringToBoolean(params.get(asaCategory.getId())));
        }
        return dFPAntiSpamDTO;
    }

    /**
     * Reads back exactly the keys getMcAfeeAntiVirusDynamicParamParams writes, after the shared
     * antivirus fields.
     */
    public FilterDTO setMcAfeeAntiVirusDTOPropertiesByDynamicParam(DynamicParam dynamicParam) {
        McAfeeAntiVirusDTO mcAfeeAntiVirusDTO = new McAfeeAntiVirusDTO();
        setAntiVirusPropertiesByDynamicParam(mcAfeeAntiVirusDTO, dynamicParam);
        mcAfeeAntiVirusDTO.setErrorAsInfected(
            ConfigUtil.stringToBoolean(dynamicParam.getParameters().get("ErrorAsInfected")));
        mcAfeeAntiVirusDTO.setEncryptedAsInfected(
            ConfigUtil.stringToBoolean(dynamicParam.getParameters().get("EncryptedAsInfected")));
        mcAfeeAntiVirusDTO.setMacroAsInfected(
            ConfigUtil.stringToBoolean(dynamicParam.getParameters().get("MacroAsInfected")));
        mcAfeeAntiVirusDTO.setEnableHeuristicsAnalysis(
            ConfigUtil.stringToBoolean(dynamicParam.getParameters().get("EnableHeuristicsAnalysis")));
        mcAfeeAntiVirusDTO.setEnableMacroAnalysis(
            ConfigUtil.stringToBoolean(dynamicParam.getParameters().get("EnableMacroAnalysis")));
        mcAfeeAntiVirusDTO.setScanAll(ConfigUtil.stringToBoolean(dynamicParam.getParameters().get("ScanAll")));
        mcAfeeAntiVirusDTO.setEnableMalicious(
            ConfigUtil.stringToBoolean(dynamicParam.getParameters().get("EnableMalicious")));
        mcAfeeAntiVirusDTO.setEnableJoke(
            ConfigUtil.stringToBoolean(dynamicParam.getParameters().get("EnableJoke")));
        return mcAfeeAntiVirusDTO;
    }

    /**
     * ReportSpamHTML and ReportSpamSimpleText must be present and valid Base64: null throws a
     * NullPointerException and bad text makes the decoder throw IllegalArgumentException, which
     * ends getFilterDTOList for every filter since the exception is not caught there.
     */
    public FilterDTO setDisclaimerDTOPropertiesByDynamicParam(DynamicParam dynamicParam) {
        DisclaimerDTO disclaimer = new DisclaimerDTO();
        setFilterPropertiesByDynamicParam(disclaimer, dynamicParam);
        disclaimer.setContent(dynamicParam.getParameters().get("PrimaryDisclaimer"));
        disclaimer.setSecondaryContent(dynamicParam.getParameters().get("SecondaryDisclaimer"));
        disclaimer.setPosition(dynamicParam.getParameters().get("Position"));
        disclaimer.setReportSpam(
            ConfigUtil.stringToBoolean(dynamicParam.getParameters().get("ReportSpam")));
        disclaimer.setReportSpamHTML(new String(Base64.getDecoder().decode((dynamicParam.getParameters().get("ReportSpamHTML").getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8));
        disclaimer.setReportSpamSimpleText(new String(Base64.getDecoder().decode((dynamicParam.getParameters().get("ReportSpamSimpleText").getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8));
        return disclaimer;
    }

    /**
     * Reads the CCA keys. The suspicious and malicious flags written as disable are not read back,
     * and document and iframe scanning are always set false.
     */
    public FilterDTO setCcaAntiVirusDTOPropertiesByDynamicParam(DynamicParam dynamicParam) {
        CcaAntiVirusDTO ccaAntiVirusDTO = new CcaAntiVirusDTO();
        setAntiVirusPropertiesByDynamicParam(ccaAntiVirusDTO, dynamicParam);
        ccaAntiVirusDTO.setErrorAsInfected(ConfigUtil.stringToBoolean(dynamicParam.getParameters().get("ErrorAsInfected")));
        ccaAntiVirusDTO.setEncryptedAsInfected(ConfigUtil.stringToBoolean(dynamicParam.getParameters().get("EncryptedAsInfected")));
        ccaAntiVirusDTO.setMacroAsInfected(ConfigUtil.stringToBoolean(dynamicParam.getParameters().get("MacroAsInfected")));
        ccaAntiVirusDTO.setDamagedAsInfected(ConfigUtil.stringToBoolean(dynamicParam.getParameters().get("DamagedAsInfected")));
        ccaAntiVirusDTO.setHeuristic(ConfigUtil.stringToBoolean(dynamicParam.getParameters().get("Heuristics")));
        ccaAntiVirusDTO.setHeuristicLevel(dynamicParam.getParameters().get("HeuristicsLevel"));
        ccaAntiVirusDTO.setYaraMacro(ConfigUtil.stringToBoolean(dynamicParam.getParameters().get("YaraMacro")));
        ccaAntiVirusDTO.setYaraMacroLevel(dynamicParam.getParameters().get("YaraMacroLevel"));
        ccaAntiVirusDTO.setScanDocument(false);
        ccaAntiVirusDTO.setScaniFrame(false);                
        return ccaAntiVirusDTO;        
    }
    
    /**
     * Rebuilds the attachment filter from the shared antivirus fields plus the attachment category
     * tree. Every node is cleared first so only ids listed in EnableCatID end up selected. The id
     * string is expected in the ;a;b; form from getSelectedChildIds: text up to and including the
     * first semicolon is dropped and the rest split, so ;11;12; gives 11 and 12, while a value
     * with no semicolon is taken as one id.
     */
    public FilterDTO setAttachmentDTOPropertiesByDynamicParam(DynamicParam dynamicParam) {
        HashMap<String, String> params = dynamicParam.getParameters();
        AttachmentDTO attachmentDTO = new AttachmentDTO();
        setAntiVirusPropertiesByDynamicParam(attachmentDTO, dynamicParam);
        attachmentDTO.setCategories(getAllCategories(CategoryType.AttachmentFileType));
        cleanAllTreeNodes(attachmentDTO.getCategories());
        List<CategoryDTO> allCategories = attachmentDTO.getCategories();
        // Retrieval selected IDS from ConfigD
        String selectedIds = params.get("EnableCatID");
        logger.info("selectedIds from configD is:" + selectedIds);
        String[] selectedArray = null;
        if (selectedIds != null && selectedIds.trim().length() > 0) {
            int position = selectedIds.indexOf(";");
            if (position != -1) {
                selectedIds = selectedIds.substring(position + 1);
                selectedArray = selectedIds.trim().split(";");
            } else {
                selectedArray = new String[] { selectedIds };
            }
        }
        if (selectedArray != null) {
            for (String selectedNode : selectedArray) {
                selecteNode(allCategories, selectedNode);
            }
        }
        attachmentDTO.setIntoArchived(ConfigUtil.stringToBoolean(params.get("IntoArchiveFile")));
        attachmentDTO.setFileExtension(params.get("EnableFileName"));
        return attachmentDTO;
    }
    
    /**
     * Reads the combined anti-spam switches; a missing or empty threshold becomes 6.0 so the DTO
     * always holds a score string.
     */
    public FilterDTO setCombineAntiSpamDTOPropertiesByDynamicParam(DynamicParam dynamicParam) {
        HashMap<String, String> params = dynamicParam.getParameters();
        CombineAntiSpamDTO combineAntiSpamDTO = new CombineAntiSpamDTO();
        setAntiSpamPropertiesByDynamicParam(combineAntiSpamDTO, dynamicParam);
        combineAntiSpamDTO.setAsaDFP(ConfigUtil.stringToBoolean(dynamicParam.getParameters().get("ASADFP")));
        combineAntiSpamDTO.setAsaLexirules(ConfigUtil.stringToBoolean(dynamicParam.getParameters().get("ASALexirules")));
        combineAntiSpamDTO.setAsaHeuristics(ConfigUtil.stringToBoolean(dynamicParam.getParameters().get("ASAHeuristics")));
        combineAntiSpamDTO.setHeuristicsLevel(dynamicParam.getParameters().get("HeuristicsLevel"));
        combineAntiSpamDTO.setScanMessageHeaderOnly(ConfigUtil.stringToBoolean(dynamicParam.getParameters().get("ScanMessageHeaderOnly")));
        combineAntiSpamDTO.setThresholdScore(dynamicParam.getParameters().get("SpamThresholdScore"));
        if(combineAntiSpamDTO.getThresholdScore()==null||"".equals(combineAntiSpamDTO.getThresholdScore()))
            combineAntiSpamDTO.setThresholdScore("6.0");
        return combineAntiSpamDTO;
    }

    /**
     * Restores the URL filter: category tree from the daemon with all nodes cleared, then
     * selections from EnableCatID with the same leading-semicolon parsing as the attachment
     * reader, so both parent and child ids written by getSelectedIds are found. A missing bypass
     * size becomes 128; a present but non-numeric one throws.
     */
    public FilterDTO setUrlFilterDTOPropertiesByDynamicParam(DynamicParam dynamicParam) {
        HashMap<String, String> params = dynamicParam.getParameters();
        UrlFilterDTO urlFilterDTO = new UrlFilterDTO();
        setFilterPropertiesByDynamicParam(urlFilterDTO, dynamicParam);
        urlFilterDTO.setAsaURL(ConfigUtil.stringToBoolean(dynamicParam.getParameters().get("URLScanning")));
        urlFilterDTO.setUrlApplyHES(ConfigUtil.stringToBoolean(dynamicParam.getParameters().get("URLApplyHES")));
        urlFilterDTO.setCategories(getAllCategories(CategoryType.URLType));
        cleanAllTreeNodes(urlFilterDTO.getCategories());
        List<CategoryDTO> allCategories = urlFilterDTO.getCategories();
        // Retrieval selected IDS from ConfigD
        String selectedIds = params.get("EnableCatID");
        logger.info("selectedIds from configD is:" + selectedIds);
        String[] selectedArray = null;
        if (selectedIds != null && selectedIds.trim().length() > 0) {
            int position = selectedIds.indexOf(";");
            if (position != -1) {
                selectedIds = selectedIds.substring(position + 1);
                selectedArray = selectedIds.trim().split(";");
            } else {
                selectedArray = new String[] { selectedIds };
            }
        }
        logger.info("selectedIds array is:" + selectedArray);
        if (selectedArray != null) {
            for (String selectedNode : selectedArray) {
                selecteNode(allCategories, selectedNode);
            }
        }
        urlFilterDTO.setEnableSize(
            ConfigUtil.stringToBoolean(dynamicParam.getParameters().get("EnableBypassUrlBySize")));
        String bypassUrlMaxSize = dynamicParam.getParameters().get("BypassUrlMaxSize");
        if(bypassUrlMaxSize==null)
        	bypassUrlMaxSize = "128";
        urlFilterDTO.setSize(Integer.valueOf(bypassUrlMaxSize));
        getURLDefang(urlFilterDTO,dynamicParam);
        
    	return urlFilterDTO;

    } 
     /**
      * Reader counterpart of setURLDefang, with defaults for blank values: Neutralize for the
      * rewrite mode, insert_top for the position, and localized text for the warning message. The
      * remaining URL-replacement fields are copied as they come, null included.
      */
     public void getURLDefang(UrlFilterDTO urlFilterDTO,DynamicParam dynamicParam){
    	String urlRewriteMode = dynamicParam.getParameters().get("URLRewriteMode");
        if (urlRewriteMode == null || urlRewriteMode.trim().length() == 0) {
            logger.info("URLRewriteMode is empty, we will set neutralize as default!");
            urlRewriteMode = "Neutralize";
        }
        urlFilterDTO.setURLRewriteMode(urlRewriteMode);
    	urlFilterDTO.setEnableReplaceUrl(ConfigUtil.stringToBoolean(dynamicParam.getParameters().get("EnableReplaceUrl")));
    	urlFilterDTO.setReplaceUrlText(dynamicParam.getParameters().get("ReplaceUrlWith"));
    	urlFilterDTO.setReplaceLinkText(dynamicParam.getParameters().get("ReplaceLinkText"));
    	urlFilterDTO.setEnableWarning(ConfigUtil.stringToBoolean(dynamicParam.getParameters().get("EnableWarning")));
        String urlWarningMessage = dynamicParam.getParameters().get("WarningMessage");
        if (urlWarningMessage == null || urlWarningMessage.trim().length() == 0) {
            logger.info("notification message is empty, we will set default message template!");
            urlWarningMessage = Localizer.getMessage("default.urldefang.warningMessage");
        }
        urlFilterDTO.setWarningMessage(urlWarningMessage);

        String positionWarning = dynamicParam.getParameters().get("PositionWarning");
        if (positionWarning == null || positionWarning.trim().length() == 0) {
            logger.info("notification position is empty, we will set top as default!");
            positionWarning = "insert_top";
        }
        urlFilterDTO.setPositionWarning(positionWarning);
    }
    /**
     * Size stays a string here, with 128 when the key is missing; CBApplyHES is true unless
     * exactly disable.
     */
    public FilterDTO setCommercialBulkDTOPropertiesByDynamicParam(DynamicParam dynamicParam) {
    	HashMap<String, String> params = dynamicParam.getParameters();
    	CommercialBulkDTO commercialBulkDTO = new CommercialBulkDTO();
        setFilterPropertiesByDynamicParam(commercialBulkDTO, dynamicParam);
        commercialBulkDTO.setSenstivity(dynamicParam.getParameters().get("Sensitivity"));
        boolean boolCbApplyHes = true;
        String cbApplyHES = dynamicParam.getParameters().get("CBApplyHES");
        if ("disable".equals(cbApplyHES)) {
            boolCbApplyHes = false;
        }
        commercialBulkDTO.setCbApplyHES(boolCbApplyHes);
        
        commercialBulkDTO.setEnableSize(
                ConfigUtil.stringToBoolean(dynamicParam.getParameters().get("EnableBypassCBBySize")));
        String bypassUrlMaxSize = dynamicParam.getParameters().get("BypassCBMaxSize");
        if(bypassUrlMaxSize==null)
        	bypassUrlMaxSize = "128";
        commercialBulkDTO.setSize(bypassUrlMaxSize);
        return commercialBulkDTO;
    }

    /**
     * Rebuilds Content Guardian rules from nested entries, mirroring the groups in
     * getContentGuardianDynamicDynmicParams. For the three result-type targets FilterContent is
     * also stored into the DKIM or DFP result field. Each rule gets a 1-based index from its
     * position, so the first entry is 1 and the third is 3. FilterTarget must be present on every
     * entry.
     */
    public FilterDTO setContentGuardianDTOPropertiesByDynamicParam(DynamicParam dynamicParam) {
        ContentGuardianDTO contentGuardianDTO = new ContentGuardianDTO();
        setFilterPropertiesByDynamicParam(contentGuardianDTO, dynamicParam);
        contentGuardianDTO.setRuleCondition(dynamicParam.getParameters().get("CGruleCondition"));

        List<DynamicParam> dynamicParams = dynamicParam.getDynamicParams();
        // With no nested entries the DTO is returned with only its flat fields set.
        if (dynamicParams == null) {
            return contentGuardianDTO;
        }
        for (DynamicParam dynamicParam2 : dynamicParams) {
            CGruleDTO ruleDTO = new CGruleDTO();
            HashMap<String, String> params = dynamicParam2.getParameters();
            ruleDTO.setFilterTarget(params.get("FilterTarget"));
            ruleDTO.setMatchCondition(params.get("MatchCondition"));
            ruleDTO.setFilterContent(params.get("FilterContent"));
            if (ruleDTO.getFilterTarget().equals("dkim_verify_result") || ruleDTO.getFilterTarget().equals("dfp")
                || ruleDTO.getFilterTarget().equals("lexi_rules")) {
                if (ruleDTO.getFilterTarget().equals("dkim_verify_result")) {
                    ruleDTO.setDKIMresult(params.get("FilterContent"));
                } else if (ruleDTO.getFilterTarget().equals("dfp") || ruleDTO.getFilterTarget().equals("lexi_rules")) {
                    ruleDTO.setDfpResult(params.get("FilterContent"));
                }
            } else {
                if (ruleDTO.getFilterTarget().equals("Subject") || ruleDTO.getFilterTarget().equals("Header field")
                    || ruleDTO.getFilterTarget().equals("Header raw") || ruleDTO.getFilterTarget().equals("Body")) {
                    ruleDTO.setFilterOptionCaseSensitive(
                        ConfigUtil.stringToBoolean(params.get("FilterOptionCaseSensitive")));
                }
                if (ruleDTO.getFilterTarget().equals("Header field")) {
                    ruleDTO.setFilterContentForHeader(params.get("FilterContentForHeader"));
                }

                if (testFilterTarget("attachment_filename|attachment_mimetype", ruleDTO.getFilterTarget())) {
                    ruleDTO.setFilterOptionRemoveAttachment(
                        ConfigUtil.stringToBoolean(params.get("FilterOptionRemoveAttachment")));
                }

                if (testFilterTarget(
                    "number_of_envelope_recipient_address|number_of_recipient_address|body_size|attachment_size|number_of_attachment|message_size",
                    ruleDTO.getFilterTarget())) {
                    ruleDTO.setFilterOptionUnit(params.get("FilterOptionUnit"));
                }

                if (testFilterTarget("subject|header_field|header_raw|body|uri|attachment|body_and_attachment",
                    ruleDTO.getFilterTarget())) {
                    ruleDTO.setFilterContentForHeader(params.get("FilterContentForHeader"));
                    ruleDTO.setDictionaryCondition(params.get("DictionaryCondition"));
                    ruleDTO.setFilterOptionCaseSensitive(
                        ConfigUtil.stringToBoolean(params.get("FilterOptionCaseSensitive")));
                    ruleDTO.setFilterOptionRemoveAttachment(
                        ConfigUtil.stringToBoolean(params.get("FilterOptionRemoveAttachment")));
                    // The threshold must be numeric when present; a missing value keeps the default.
                    String threshold = params.get("FilterOptionDictionaryThreshold");
                    if (threshold != null) {
                        ruleDTO.setFilterOptionDictionaryThreshold(Integer.valueOf(threshold));
                    }

                }

                if (testFilterTarget("attachment_filetype", ruleDTO.getFilterTarget())) {
                    ruleDTO.setFilterOptionRemoveAttachment(ConfigUtil.stringToBoolean(params.get("FilterOptionRemoveAttachment")));
                }

            }
            ruleDTO.setIndex(contentGuardianDTO.getRuleDTOs().size() + 1);
            ruleDTO.setDescription(params.get("Description"));
            contentGuardianDTO.getRuleDTOs().add(ruleDTO);
        }

        return contentGuardianDTO;
    }

    /**
     * Splits the pipe-separated list and tests for an exact, case-sensitive match; body matches
     * subject|header_field|body but Body does not. A null type throws.
     */
    public boolean testFilterTarget(String types, String type) {
        String[] aTypes = types.split("\\|");
        for (int i = 0; i < aTypes.length; i++) {
            if (type.equals(aTypes[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reader dispatch keyed by the Type parameter that getFilterDynamicParamParams writes; it
     * covers the same thirteen types as getDynamicParamParams. Anything else returns null, which
     * getFilterDTOList skips. A missing Type throws.
     */
    public FilterDTO setPropertiesByDynamicParam(DynamicParam dynamicParam) {
        HashMap<String, String> params = dynamicParam.getParameters();
        String type = params.get("Type");
        if (type.equals("mcafee"))
            return setMcAfeeAntiVirusDTOPropertiesByDynamicParam(dynamicParam);
        else if (type.equals("dfp"))
            return setDFPAntiSpamDTOPropertiesByDynamicParam(dynamicParam);
        else if (type.equals("lexirules"))
            return setLexiRulesAntiSpamDTOPropertiesByDynamicParam(dynamicParam);
        else if (type.equals("heuristics"))
            return setHeuristicsAntiSpamDTOPropertiesByDynamicParam(dynamicParam);
        else if (type.equals("disclaimer"))
            return setDisclaimerDTOPropertiesByDynamicParam(dynamicParam);
        else if (type.equals("welrizo"))
            return setCcaAntiVirusDTOPropertiesByDynamicParam(dynamicParam);
        else if (type.equals("asa"))
            return setCombineAntiSpamDTOPropertiesByDynamicParam(dynamicParam);
        else if (type.equals("content_guardian"))
            return setContentGuardianDTOPropertiesByDynamicParam(dynamicParam);
        else if (type.equals("urlfilter"))
            return setUrlFilterDTOPropertiesByDynamicParam(dynamicParam);
        else if (type.equals("cbf"))
        	return setCommercialBulkDTOPropertiesByDynamicParam(dynamicParam);
        else if(type.equals("threat_scope"))
            return setThreatScopeDTOPropertiesByDynamicParam(dynamicParam);
        else if(type.equals("spoof"))
            return setAntiSpoofDTOPropertiesByDynamicParam(dynamicParam);
        else if(type.equals("attachment"))
            return setAttachmentDTOPropertiesByDynamicParam(dynamicParam);
        else 
            return null;
    }

    /**
     * Uses the same config id as every filter list, save and delete call in this class.
     */
    public int getMessageCountPerPage() {
        return getMessageCountPerPage("000017");
    }

    public int getTotalEntry() {
        return getTotalEntry("000017");
    }

    /**
     * Collects the values, not the keys, of the supported_config_type response; their order
     * follows HashMap iteration and is not sorted. On failure the error is reported and an empty
     * list returned.
     */
    public List<String> getFilterTypes() {
        List<String> list = new ArrayList<String>();

        ConfigResponse configResponse = getConfigManager().getConfig("supported_config_type", null, null, null);

        if (configResponse == null || !configResponse.isSuccess()) {
            UserContext uc = UserContextToThreadLocalExtractorAdvice.getUserContext();
            ErrorCodeHandler.handleConfigErrorCode(uc, configResponse);
            return list;
        }
        HashMap<String, String> paras = configResponse.getParameters();
        if (paras != null) {
            // get all filters type name here
            for (String type : paras.values()) {

                list.add(type);
            }
        }

        return list;
    }

    /**
     * Each parameter of the asa_dfp_category response becomes one ASACategory built from its key
     * and value, and the list is then sorted by numeric id. Keys must be integers or the sort
     * throws NumberFormatException.
     */
    public List<ASACategory> getDFPAllCategories() {
        List<ASACategory> categories = new ArrayList<ASACategory>();
        ConfigResponse configResponse = getConfigManager().getConfig("asa_dfp_category", null, null, null);

        if (configResponse == null || !configResponse.isSuccess()) {
            UserContext uc = UserContextToThreadLocalExtractorAdvice.getUserContext();
            ErrorCodeHandler.handleConfigErrorCode(uc, configResponse);
            return categories;
        }
        HashMap<String, String> params = configResponse.getParameters();

        Iterator<String> it = null;
        if (params != null) {
            it = params.keySet().iterator();
        }
        if (it != null) {
            while (it.hasNext()) {
                String key = it.next();
                categories.add(new ASACategory(0, key, params.get(key)));
            }
        }
        sortDFPAllCategories(categories);
        return categories;
    }
    
    /**
     * Sorts in place by name; a null or empty list is only logged.
     */
    public void sortCategories(List<CategoryDTO> categories){
        if(categories!=null && categories.size()>0){
            Collections.sort(categories, categoryComparator);
        }else{
            logger.info("categories is null or empty, please check it!");
        }
    }

    /**
     * Sorts in place by numeric id; the list must be non-null.
     */
    public void sortDFPAllCategories(List<ASACategory> categories) {
        Collections.sort(categories, dftCategoryComparator);
    }

    /**
     * Compares ids as integers, so 3 sorts before 10 where string order would put 10 first. Ids
     * that do not parse throw NumberFormatException.
     */
    public class DftCategoryComparator implements Comparator {
        public int compare(Object o1, Object o2) {
            int id1 = Integer.valueOf(((ASACategory) o1).getId());
            int id2 = Integer.valueOf(((ASACategory) o2).getId());
            return id1 - id2;
        }
    }
    
    /**
     * Natural String order on names, so it is case-sensitive and upper-case letters sort before
     * lower-case; both names must be non-null.
     */
    public class CategoryComparator implements Comparator {
        public int compare(Object o1, Object o2) {
            String name = ((CategoryDTO) o1).getName();
            String other = ((CategoryDTO) o2).getName();
            return name.compareTo(other);
        }
    }


    /**
     * Used for the category status field: true only for 1, ignoring surrounding spaces; null, 0 or
     * anything else is false. The filter readers use ConfigUtil.stringToBoolean instead of this
     * one.
     */
    public boolean stringToBoolean(String str) {
        boolean result = false;
        if (str != null && str.trim().equalsIgnoreCase("1")) {
            result = true;
        }
        return result;
    }

    /**
     * Maps true to 1 and false to 0, the form stringToBoolean above accepts.
     */
    public String booleanToString(boolean input) {
        String result = "1";
        if (!input) {
            result = "0";
        }
        return result;
    }


    /**
     * Loads one category tree per type from the daemon: each entry's id, desc, status and parent
     * become a CategoryDTO; calculateTree links children to root parents; then the parents and
     * each child list are sorted by name. An unknown type returns null and a failed request an
     * empty list.
     */
    public List<CategoryDTO> getAllCategories(CategoryType categoryType) {
        List<CategoryDTO> categories = new ArrayList<CategoryDTO>();
        List<CategoryDTO> tempCategories = new ArrayList<CategoryDTO>();
        ConfigResponse configResponse = null;
        if (categoryType.equals(CategoryType.URLType)) {
            configResponse = getConfigManager().getConfig("asa_url_category", null, null, null);
        } else if (categoryType.equals(CategoryType.FileType)) {
            configResponse =  getConfigManager().getConfig("threatscope_file_type_category", null,null,null);
        } else if(categoryType.equals(CategoryType.AttachmentFileType)){
            // Served from the cache once loaded, as a new list built from cloneCleanCategoryDTO of
            // each cached entry, so the daemon is not asked again for attachment types.
            if (attachmentFileTypeList != null) {
                List<CategoryDTO> attachList = new ArrayList<CategoryDTO>();
                for(CategoryDTO dto :attachmentFileTypeList) {
                    attachList.add(dto.cloneCleanCategoryDTO());
                }
                return attachList;
            }
            configResponse =  getConfigManager().getConfig("attachment_file_type_category", null,null,null);
        }else{
            logger.error("getAllCategories invalid categery type:" + categoryType);
            return null;
        }

        if (configResponse == null || !configResponse.isSuccess()) {
            logger.info("configResponse is failed for requesting url category!");
            UserContext uc = UserContextToThreadLocalExtractorAdvice.getUserContext();
            ErrorCodeHandler.handleConfigErrorCode(uc, configResponse);
            return categories;
        }
       
        List<DynamicParam> dynamicParams = configResponse.getDynamicParam();
        if(dynamicParams != null && dynamicParams.size() > 0){
            for (DynamicParam dynamicParam : dynamicParams) {
                CategoryDTO categoryDTO = new CategoryDTO();
                HashMap<String, String> param = dynamicParam.getParameters();
                categoryDTO.setId(param.get("id"));
                // Names arrive Base64-encoded in desc and are decoded by decryptName.
                String encryptedName = param.get("desc");
                categoryDTO.setName(decryptName(encryptedName));
                // Status goes through this class's stringToBoolean, so only 1 counts as selected.
                categoryDTO.setSelected(stringToBoolean(param.get("status")));
                categoryDTO.setParentId(param.get("parent"));
                logger.info("Generating new CategoryDTO:" + categoryDTO);
                tempCategories.add(categoryDTO);
            }
        }else{
            logger.warn("url category list is empty from configD!");
            // Processing continues with an empty tree, and for attachment types that empty tree is
            // what gets cached below.
            addMessage("url_category_fail");
        }
        logger.info("tempCategories from config_daemon:" + tempCategories);
        categories = calculateTree(tempCategories);
        if(categories!=null && categories.size()>0){
            sortCategories(categories);
        }
        logger.info("After sorting parentNode List:"+categories);
        if(categories!=null && categories.size()>0){
            for(CategoryDTO tempCategoryDTO:categories){
                List<CategoryDTO> childDTOs = tempCategoryDTO.getSubCategories();
                if(childDTOs!=null && childDTOs.size()>0){
                    sortCategories(childDTOs);
                    logger.info("After sorting childNode List:"+childDTOs);
                }
            }
        }
        
        logger.info("Categories rendered at UI after calculating and sorting:" + categories );
        // Only attachment loads that got past the failure check reach this cache; URL and
        // file-type trees are fetched on every call.
        if(categoryType.equals(CategoryType.AttachmentFileType)){
            this.attachmentFileTypeList = categories;
        }
        return categories;
    }
    
    /**
     * Base64-decodes the value with the MIME decoder and reads the bytes as UTF-8. Null or blank
     * input gives the empty string; input that cannot be decoded is logged and returned unchanged.
     */
    public String decryptName(String encryptedName) {
        String result = "";
        if (encryptedName == null || encryptedName.trim().length() == 0) {
            return result;
        }
        try {
            java.util.Base64.Decoder base64Decoder = java.util.Base64.getMimeDecoder();
            byte[] encryptedNameDecoded = base64Decoder.decode(encryptedName);
            result = new String(encryptedNameDecoded, Charset.forName("UTF-8"));
        } catch (Exception e) {
            result = encryptedName;
            logger.error(e, e);
        }
        return result;
    }
    
    /**
     * Marks the first node whose id equals the given one, checking each parent and then its
     * children in list order, and stops at the first hit. Blank ids and empty trees are ignored,
     * and an id that matches nothing changes nothing.
     */
    public void selecteNode(List<CategoryDTO> categories, String id){
        if (categories == null || categories.size() == 0) {
            logger.info("categories is empty, please check it");
            return;
        }       

        if (id == null || id.trim().length() == 0) {
            logger.info("id is empty, please check it");
            return;
        }

        
        
        for (CategoryDTO categoryDTO : categories) {
            if(id.equals(categoryDTO.getId())){
                logger.info("id " +  id + " is hit at parentNode, set selected to true!");
                categoryDTO.setSelected(true);
                return;
            }
            List<CategoryDTO> subNodes = categoryDTO.getSubCategories();
            if(subNodes == null || subNodes.size() ==0){
                logger.info("There is no childNode for parentNode: "+ categoryDTO.getId());
                continue;
            }
            for(CategoryDTO childDTO: subNodes){
                if(id.equals(childDTO.getId())){
                    logger.info("id " + id + " is hit at childNode, set selected to true!");
                    childDTO.setSelected(true);
                    return;
                }
             
            }
        }

    }
    
    /**
     * Clears the selected flag on both levels so that selecteNode afterwards leaves only the
     * listed ids selected; the status read from the daemon is discarded.
     */
    public void cleanAllTreeNodes(List<CategoryDTO> categories){
        if (categories == null || categories.size() == 0) {
            logger.info("categories is empty, please check it");
            return;
        }

        
        
        for (CategoryDTO categoryDTO : categories) {
            categoryDTO.setSelected(false);
            List<CategoryDTO> subNodes = categoryDTO.getSubCategories();
            if(subNodes == null || subNodes.size() ==0){
                logger.info("There is no childNode for parentNode: "+ categoryDTO.getId());
                continue;
            }
            for(CategoryDTO childDTO: subNodes){
                childDTO.setSelected(false);
             
            }
        }

    }


    /**
     * Builds a two-level tree: entries with parent id 0 become roots, the others are grouped by
     * parent id and attached to the root with that id. Children whose parent is not a root are
     * dropped and deeper levels are not built. Example: roots 1 and 2 with children 11 under 1 and
     * 31 under 3 gives 1 with [11] and 2 with no children attached. Each entry needs a non-null
     * parent id.
     */
    public List<CategoryDTO> calculateTree(List<CategoryDTO> categories) {
        List<CategoryDTO> result = new ArrayList<CategoryDTO>();
        if (categories == null)
            return result;

        Map<String, List<CategoryDTO>> map = new HashMap<String, List<CategoryDTO>>();

        for (CategoryDTO categoryDTO : categories) {
            if (categoryDTO.getParentId().equals("0")) {
                result.add(categoryDTO);
            } else {
                String parentId = categoryDTO.getParentId();
                if (map.get(parentId) != null) {
                    map.get(parentId).add(categoryDTO);
                } else {
                    List<CategoryDTO> list = new ArrayList<CategoryDTO>();
                    list.add(categoryDTO);
                    map.put(parentId, list);
                }
            }
        }
        logger.info("parentNode list:" + result + ", childNode list Map:" + map);
        for (CategoryDTO categoryDTO : result) {
            List<CategoryDTO> list = map.get(categoryDTO.getId());
            if (list != null && list.size() > 0) {
                categoryDTO.setSubCategories(list);
            }
        }
        return result;
    }

    /**
     * Deletes by the DTO's id under the filter config id; a failure is reported through
     * ErrorCodeHandler, not thrown.
     */
    public void deleteFilterDTO(FilterDTO dto) {
        ConfigResponse response = getConfigManager().deleteConfig("000017", dto.getId());
        if (response == null || !response.isSuccess()) {
            UserContext uc = UserContextToThreadLocalExtractorAdvice.getUserContext();
            ErrorCodeHandler.handleConfigErrorCode(uc, response);
        }
    }

    /**
     * Fetches one filter by id and converts only the first returned entry; a failed or empty
     * response, or an unknown type, gives null.
     */
    public FilterDTO getFilterDTO(String filterId) {
        ConfigResponse response = getConfigManager().getDynamicConfig(filterId);
        if (response == null || !response.isSuccess()) {
            UserContext uc = UserContextToThreadLocalExtractorAdvice.getUserContext();
            ErrorCodeHandler.handleConfigErrorCode(uc, response);
            return null;
        }
        if (response.getDynamicParam() == null || response.getDynamicParam().size() == 0) {
            return null;
        }
        List<DynamicParam> dynamicParams = response.getDynamicParam();
        return setPropertiesByDynamicParam(dynamicParams.get(0));
    }

    /**
     * Loads the whole filter list and returns the first filter whose name equals the given one
     * exactly. With no match it returns a new empty FilterDTO rather than null, so callers must
     * check its fields. A listed filter with a null name throws.
     */
    public FilterDTO getFilterDTOByName(String actionName) {
        FilterDTO filterDTO = new FilterDTO();
        List<FilterDTO> filterDTOList = this.getFilterDTOList(null, null);
        if (filterDTOList != null) {
            Iterator iterator = filterDTOList.iterator();
            while (iterator.hasNext()) {
                FilterDTO ob = (FilterDTO) iterator.next();

                if (ob.getName().equals(actionName)) {
                    filterDTO = ob;
                    break;
                }
            }
        }
        return filterDTO;
    }

    public List<FilterDTO> getFilterDTOList() {
        return getFilterDTOList(null, null);
    }

    /**
     * Null start and end request the full list. Each entry is converted by
     * setPropertiesByDynamicParam; unknown types are skipped, and an exception from any reader
     * ends the whole call.
     */
    public List<FilterDTO> getFilterDTOList(Integer start, Integer end) {
        List<FilterDTO> list = new ArrayList<FilterDTO>();

        ConfigResponse configResponse = getConfigManager().getConfig("000017", start, end);

        if (configResponse == null || !configResponse.isSuccess()) {
            UserContext uc = UserContextToThreadLocalExtractorAdvice.getUserContext();
            ErrorCodeHandler.handleConfigErrorCode(uc, configResponse);
            return list;
        }

        if (configResponse.getConfigParam() == null || configResponse.getConfigParam().getDynamicParams() == null) {
            return list;
        }

        ConfigParam configParam = configResponse.getConfigParam();
        List<DynamicParam> dynamicParams = configParam.getDynamicParams();

        for (DynamicParam dynamicParam : dynamicParams) {

            // Attribute and parameter dumps are produced only when info logging is on.
            if (logger.isInfoEnabled()) {
                debugAtrributes(dynamicParam);
                debugParams(dynamicParam);
            }
            FilterDTO filterDTO = setPropertiesByDynamicParam(dynamicParam);
            if (filterDTO != null)
                list.add(filterDTO);
        }

        return list;
    }

    /**
     * Saves a filter. The flat map comes from getDynamicParamParams, and nested entries are added
     * for content_guardian, threat_scope and spoof. Existing filters are updated by id; new ones
     * are sent as a single ConfigObject entry holding both. On success the DTO's error code
     * becomes -1; on failure daemon codes become user messages, except 47, which is copied to the
     * DTO. The same DTO is returned in every case.
     */
    public FilterDTO setFilterDTO(FilterDTO dto) {
        HashMap<String, String> params = getDynamicParamParams(dto);

        List<DynamicParam> dynamicParams = null;
        if (dto.getType().equals("content_guardian")) {
            dynamicParams = getContentGuardianDynamicDynmicParams(dto);
        }
        if(dto.getType().equals("threat_scope")){
            dynamicParams = getThreatScopeDynamicDynmicParams(dto);
        }
        if(dto.getType().equals("spoof")){
            dynamicParams = getAntiSpoofDynamicDynmicParams(dto);
        }
        ConfigResponse configResponse = null;
        if (!dto.isNew()) {
            configResponse = getConfigManager().updateConfig("000017", dto.getId(), params, dynamicParams);
        } else {
            // A new filter is wrapped in one entry whose Name attribute is ConfigObject, holding
            // the flat map and any nested entries; no id is passed.
            DynamicParam dynamicParam = new DynamicParam();
            dynamicParam.getAttributes().put("Name", "ConfigObject");
            dynamicParam.setParameters(params);
            dynamicParam.setDynamicParams(dynamicParams);
            configResponse = getConfigManager().addConfig("000017", null, dynamicParam);
        }

        if (configResponse == null || !configResponse.isSuccess()) {
        	if(configResponse == null) {
        		logger.warn("configResponse == null");
        	} else {
        		// The limit text is looked up only on failure and goes into the reach-max message.
        		final String maxInfo = PropertiesFactory.getMaxInfo("000017ConfigObject");
        		logger.info("filter max information is " + maxInfo );
              
                logger.warn("Error code = " + configResponse.getErrcode() + " , Error message = " + configResponse.getErrmsg());
                int errorCode = configResponse.getErrcode();

                // Codes 21 and 261 share the reach-max message, 13 maps to error_filter_exists, 14
                // to the deleted-by-another-user message, and any other code gets the generic 500
                // text.
                if (errorCode == 21 || errorCode == 261) {
                    addMessage("error_filter_reach_max", maxInfo);
                } else if (errorCode == 13) {
                    addMessage("error_filter_exists");
                } else if (errorCode == 47) {
                    dto.setErrorCode(47);
                } else if (errorCode == 14) {
                    addMessage("error_current_item_deleted_by_other_user");
                } else {
                    addMessage("lable_response_500");
                }
        	}
        }else{
            dto.setErrorCode(-1);
        }
        return dto;
    }
    
    /**
     * Threat-scope bypass rows use the keys Name, SenderEmailAddress and
     * AttachmentFilenameContains, and threat-protection rows are appended to the same list with
     * SVTP_ keys. The readers tell the two kinds apart by which name key is present and skip rows
     * lacking theirs. Both bypass lists must be non-null.
     */
    private List<DynamicParam> getThreatScopeDynamicDynmicParams(FilterDTO dto) {
        ThreatScopeDTO threatScopeDTO = (ThreatScopeDTO)dto;
        List<DynamicParam> dynmicParams = new ArrayList<>();
        List<ThreatScopeByPassDTO> bypassList = threatScopeDTO.getBypassList();
        for(ThreatScopeByPassDTO bypass : bypassList){
            DynamicParam dynamicParam = new DynamicParam();
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("Name",bypass.getName());
            params.put("SenderEmailAddress", bypass.getSender());
            params.put("AttachmentFilenameContains",bypass.getFileName());
            dynamicParam.setParameters(params);
            dynmicParams.add(dynamicParam);
        }
        updateThreatProtectionDynamicParams(dynmicParams,threatScopeDTO.getThreatProtectionDTO());
        return dynmicParams;
    }

    /**
     * Appends to the caller's list instead of returning a new one.
     */
    private void updateThreatProtectionDynamicParams(List<DynamicParam> dynmicParams,ThreatProtectionDTO threatProtectionDTO) {
         List<ThreatProtectionByPassDTO> bypassList = threatProtectionDTO.getBypassList();
         for(ThreatProtectionByPassDTO bypass : bypassList){
            DynamicParam dynamicParam = new DynamicParam();
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("SVTP_Name", bypass.getName());
            params.put("SVTP_SenderEmailAddress", bypass.getSender());
            params.put("SVTP_AttachmentFilenameContains", bypass.getFileName());
            dynamicParam.setParameters(params);
            dynmicParams.add(dynamicParam);
       }
         
    }

    /**
     * Reads the URL database settings. A null response and a failed one both set a message key;
     * the listed error codes are passed through as both code and key so the caller can show
     * code-specific text. On success missing keys fall back to filtering, the fixed default port,
     * remote and an empty address, and that address fills both address fields. The appliance mode
     * is fetched in every case.
     */
    public WSEUrlDBDTO getWseUrlDbDTO(UserContext userContext) {
        WSEUrlDBDTO ret = new WSEUrlDBDTO();
            
        ConfigResponse configResponse = getConfigManager().getConfig("000049", null, null);

        if (configResponse == null) {
            ret.setErrMsgKey(WebMailUtil.getResourceString("bundle.ResourceMessages",
                        "general_error_message_can_not_access_config_daemon"));
            logger.warn("configResponse == null");
        } else if(!configResponse.isSuccess()){
            logger.warn("Error code = " + configResponse.getErrcode() + " , Error message = " + configResponse.getErrmsg());
            int errorCode = configResponse.getErrcode(); 
            if(errorCode == 47 ||
               errorCode == 67 ||
               errorCode == 66 ||
               errorCode == 2310 ||
               errorCode == 2311 ||
               errorCode == 2312){
                ret.setErrorCode(errorCode);
                ret.setErrMsgKey(String.valueOf(errorCode));
            } else {
                ret.setErrMsgKey(WebMailUtil.getResourceString("bundle.ResourceMessages",
                    "general_error_message_call_config_daemon_failed"));
            }
        } else if (configResponse.isSuccess()) {
            ret.setErrMsgKey("");
            ConfigParam params = configResponse.getConfigParam();
            if (params != null) {
            	HashMap<String,String> paramMap = params.getParameters();
            
            	if (paramMap != null) {
            		String serviceType = paramMap.get("URLServiceType");
            		if(serviceType == null) {
            			serviceType = new String("filtering");
            		}
            		
            		String URLPort = paramMap.get("URLDBPort");
            		if(URLPort == null) {
            			URLPort = "56992";
            		}
            		
            		
                	String URLDataBase = paramMap.get("URLDataBase");
                    String SetURLDataBaseForce = paramMap.get("SetURLDataBaseForce");
                	String URLDBAddr = paramMap.get("URLDBAddr");
            		if(URLDataBase == null) {
            			URLDataBase = "remote";
            		}
            		if(SetURLDataBaseForce == null) {
            			SetURLDataBaseForce = "no";
            		}
                	if(URLDBAddr == null) {
                		URLDBAddr = "";
                	}
            		
            		ret.setServiceType(serviceType);
                    ret.setUrlDbPort(URLPort);
                    ret.setUrlDbOptions(URLDataBase);
                    ret.setSetURLDataBaseForce("no");
                    ret.setUrlDbIp(URLDBAddr);
                    ret.setUrlDbIp2(URLDBAddr);
            	}            
            } else{
            	logger.warn(new StringBuilder(64).append("getWseUrlDbDTO(UserContext userContext), ")
            							   .append("configResponse.getConfigParam() ==null").toString());
            }
        }
        ret.setApplianceMode(getApplianceMode());
        return ret;
    }
    
    /**
     * Returns ESG unless a successful response carries a non-empty parameter map, in which case
     * the mode value is taken, giving null if the map has no mode key. The map comes from the
     * config parameter or, when that is null, from the response content.
     */
    public String getApplianceMode() {
		String ret = "ESG";
		ConfigResponse response = getConfigManager().getConfig(
				"appliance_mode", null, null, null);
		if (response == null) {
			logger.warn("getApplianceMode:ConfigDaemon's response obj is null");
		} else {
			if (!response.isSuccess()) {
				logger.warn("getApplianceMode : " + response.getErrcode()
						+ " : " + response.getErrmsg() + ",Request : "
						+ new String(response.getRequestContent()));
			} else {
				ConfigParam config = response.getConfigParam();
				HashMap<String, String> pars = null;
				if (config != null) {
					pars = config.getParameters();
				} else {
					pars = response.getContent().getParameters();
				}
				if (pars != null) {
					int size = pars.size();
					for (int i = 0; i < size; i++) {
						ret = pars.get("mode");
					}
				}
			}
		}
		logger.info("ApplianceMode : "+ret);
		return ret;
	}

    /**
     * Builds the update from the DTO. The address sent depends on service type and database
     * option: filtering with remote sends the first address, linking sends the second address and
     * the port, anything else sends neither. No nested entries are sent. The listed error codes
     * are copied as both code and key; other failures keep the code with a general message, and
     * success stores the response's code and clears the key.
     */
    public WSEUrlDBDTO setWseUrlDbDTO(WSEUrlDBDTO dto, UserContext userContext) {
        HashMap<String, String> params = new HashMap<String, String>();
        List<DynamicParam> dynamicParams = null;
        
        ConfigUtil.putValueToHashMap(params, "URLServiceType", dto.getServiceType());
        ConfigUtil.putValueToHashMap(params, "URLDataBase", dto.getUrlDbOptions());
        ConfigUtil.putValueToHashMap(params, "SetURLDataBaseForce", dto.getSetURLDataBaseForce());
        if("filtering".equals(dto.getServiceType()) && "remote".equals(dto.getUrlDbOptions())) {
            ConfigUtil.putValueToHashMap(params, "URLDBAddr", dto.getUrlDbIp());
        } else if("linking".equals(dto.getServiceType())) {
            ConfigUtil.putValueToHashMap(params, "URLDBAddr", dto.getUrlDbIp2());
            ConfigUtil.putValueToHashMap(params, "URLDBPort", dto.getUrlDbPort());            
        }
        
        ConfigResponse configResponse = null;
        configResponse = getConfigManager().updateConfig("000049", null, params, dynamicParams);
        
        if (configResponse == null) {
            dto.setErrMsgKey(WebMailUtil.getResourceString("bundle.ResourceMessages",
                        "general_error_message_can_not_access_config_daemon"));
            logger.warn("configResponse == null");
        } else if (!configResponse.isSuccess()) {
            logger.warn("setWseUrlDbDTO : Error code = " + configResponse.getErrcode() + " , Error message = " + configResponse.getErrmsg());
            int errorCode = configResponse.getErrcode();
            
            if(errorCode == 47 ||
               errorCode == 67 ||
               errorCode == 66 ||
               errorCode == 2310 ||
               errorCode == 2311 ||
               errorCode == 2312) {
                dto.setErrorCode(errorCode);
                dto.setErrMsgKey(String.valueOf(errorCode));
            } else {
                dto.setErrorCode(errorCode);
                dto.setErrMsgKey(WebMailUtil.getResourceString("bundle.ResourceMessages",
                                                                    "general_error_message_call_config_daemon_failed"));
            }
        } else if(configResponse.isSuccess()){
            dto.setErrorCode(configResponse.getErrcode());
            dto.setErrMsgKey("");
        }
        return dto;
    }

    public WSEUrlDBDTO getApplianceMode(WSEUrlDBDTO dto, UserContext userContext) {
        return null;
    }

	/**
	 * Builds the threat-protection part of a threat-scope filter from the same entry: SVTP_ flat
	 * keys and the nested rows that have SVTP_Name, skipping threat-scope rows. Notification
	 * fields and the bypass size are read only when their switches are on, matching
	 * updateThreatProtectionParams. The new object replaces whatever protection object the scope
	 * DTO held.
	 */
	private void setThreatProectionDTOPropertiesByDynamicParam(
			DynamicParam dynamicParam,ThreatScopeDTO threatScopeDTO) {
		HashMap<String, String> params = dynamicParam.getParameters();
		
		ThreatProtectionDTO threatProtectionDTO = new ThreatProtectionDTO();
		threatProtectionDTO.setModes(params.get("SVTP_Modes"));
		threatProtectionDTO.setSendNotification(ConfigUtil.stringToBoolean(params.get("SVTP_SendNotification")));
		
		if(threatProtectionDTO.isSendNotification()){
		    threatProtectionDTO.setNodificationSender(params.get("SVTP_Sender"));
            threatProtectionDTO.setCustomizeSender(params.get("SVTP_CustomSender"));
            threatProtectionDTO.setOriginalRcpt(ConfigUtil.stringToBoolean(params.get("SVTP_OriginalEmailRecipient")));
            threatProtectionDTO.setAdminRcpt(ConfigUtil.stringToBoolean(params.get("SVTP_AdministratorRecipient")));
            threatProtectionDTO.setCustomizeRcpt(ConfigUtil.stringToBoolean(params.get("SVTP_EnableCustomRecipient")));
            threatProtectionDTO.setCustomizeRcptValue(params.get("SVTP_CustomRecipient"));
            threatProtectionDTO.setSubject(params.get("SVTP_Subject"));
            threatProtectionDTO.setContent(params.get("SVTP_Content"));
            threatProtectionDTO.setAttachType(params.get("SVTP_Attachment"));
		}
        List<DynamicParam> dynamicParams = dynamicParam.getDynamicParams();
        if (dynamicParams != null) {
        	for(DynamicParam param : dynamicParams){
        		HashMap<String, String> dynamicParamsParams = param.getParameters();
        		if(dynamicParamsParams.get("SVTP_Name")==null)
        		    continue;
        		ThreatProtectionByPassDTO dto = new ThreatProtectionByPassDTO();
        		dto.setName(dynamicParamsParams.get("SVTP_Name"));
        		dto.setSender(dynamicParamsParams.get("SVTP_SenderEmailAddress"));
        		dto.setFileName(dynamicParamsParams.get("SVTP_AttachmentFilenameContains"));
        		threatProtectionDTO.getBypassList().add(dto);
        	}
        }
		
        threatProtectionDTO.setEnableBypassSize(ConfigUtil.stringToBoolean(params.get("BypassSVTP")));
        if(threatProtectionDTO.isEnableBypassSize())
            threatProtectionDTO.setBypassSize(params.get("BypassSVTPMaxSize"));
        threatScopeDTO.setThreatProtectionDTO(threatProtectionDTO);
	}

    /**
     * Reads a threat-scope filter: common fields, notification details when enabled, the file-type
     * category tree with selections from EnableCatID, bypass rows that carry Name, the bypass size
     * when enabled, and last the SVTP settings from the same entry.
     */
    public FilterDTO setThreatScopeDTOPropertiesByDynamicParam(DynamicParam dynamicParam) {
        HashMap<String, String> params = dynamicParam.getParameters();
        ThreatScopeDTO threatScopeDTO = new ThreatScopeDTO();
        setFilterPropertiesByDynamicParam(threatScopeDTO, dynamicParam);
        threatScopeDTO.setModes(params.get("Modes"));
        threatScopeDTO.setSendNotification(ConfigUtil.stringToBoolean(params.get("SendNotification")));
        
        if(threatScopeDTO.isSendNotification()){
            threatScopeDTO.setNodificationSender(params.get("Sender"));
            threatScopeDTO.setCustomizeSender(params.get("CustomSender"));
            threatScopeDTO.setOriginalRcpt(ConfigUtil.stringToBoolean(params.get("OriginalEmailRecipient")));
            threatScopeDTO.setAdminRcpt(ConfigUtil.stringToBoolean(params.get("AdministratorRecipient")));
            threatScopeDTO.setCustomizeRcpt(ConfigUtil.stringToBoolean(params.get("EnableCustomRecipient")));
            threatScopeDTO.setCustomizeRcptValue(params.get("CustomRecipient"));
            threatScopeDTO.setSubject(params.get("Subject"));
            threatScopeDTO.setContent(params.get("Content"));
            threatScopeDTO.setAttachType(params.get("Attachment"));
        }
        
        threatScopeDTO.setCategories(getAllCategories(CategoryType.FileType));
        cleanAllTreeNodes(threatScopeDTO.getCategories());
        List<CategoryDTO> allCategories = threatScopeDTO.getCategories();
        // Retrieval selected IDS from ConfigD
        String selectedIds = params.get("EnableCatID");
        logger.info("selectedIds from configD is:" + selectedIds);
        String[] selectedArray = null;
        // Same parsing as the URL reader: text up to and including the first semicolon is dropped,
        // so ;7;8; gives 7 and 8.
        if (selectedIds != null && selectedIds.trim().length() > 0) {
            int position = selectedIds.indexOf(";");
            if (position != -1) {
                selectedIds = selectedIds.substring(position + 1);
                selectedArray = selectedIds.trim().split(";");
            } else {
                selectedArray = new String[] { selectedIds };
            }
        }
        logger.info("selectedIds array is:" + selectedArray);
        if (selectedArray != null) {
            for (String selectedNode : selectedArray) {
                selecteNode(allCategories, selectedNode);
            }
        }
        List<DynamicParam> dynamicParams = dynamicParam.getDynamicParams();
        if (dynamicParams != null) {
        	for(DynamicParam param : dynamicParams){
        		HashMap<String, String> dynamicParamsParams = param.getParameters();
        		// Rows written by updateThreatProtectionDynamicParams carry SVTP_Name instead of
        		// Name, so they are skipped here.
        		if(dynamicParamsParams.get("Name")==null){
        		    continue;
        		}
        		ThreatScopeByPassDTO dto = new ThreatScopeByPassDTO();
        		dto.setName(dynamicParamsParams.get("Name"));
        		dto.setSender(dynamicParamsParams.get("SenderEmailAddress"));
        		dto.setFileName(dynamicParamsParams.get("AttachmentFilenameContains"));
        		threatScopeDTO.getBypassList().add(dto);
        	}
        }
        
        threatScopeDTO.setEnableBypassSize(ConfigUtil.stringToBoolean(params.get("BypassThreatScope")));
        if(threatScopeDTO.isEnableBypassSize()){
            threatScopeDTO.setBypassSize(params.get("BypassThreatScopeMaxSize"));
        }
        
        setThreatProectionDTOPropertiesByDynamicParam(dynamicParam,threatScopeDTO);
        
        return threatScopeDTO;
    }

    /**
     * Asks the daemon to check the filtering server at the first address. Returns -1 for a null
     * DTO or no response, 1 for a failed check and 0 for success.
     */
    public int verifyFilteringService(WSEUrlDBDTO dto, UserContext userContext) {
        int ret = -1;
        if (dto ==  null) {
            return ret;
        }
        String serverIp = dto.getUrlDbIp();        
        HashMap<String, String> actionattrib = new HashMap<String, String>();
        LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();
        
        actionattrib.put("Action", "show");
        parameters.put("type", "check_filtering_server");
        parameters.put("ip", serverIp);
        
        ConfigResponse response = null;
        response = getConfigManager().getResponse(actionattrib, parameters);
        if (response == null) {
            logger.warn("response is null.");
            ret = -1;
        } else if (!response.isSuccess()) {
            logger.warn(response.getErrcode() + " : " + response.getErrmsg() + ",Request : " + new String(response.getRequestContent()));
            ret = 1;
        } else {
            ret = 0;
        }
        return ret;
    }
    
    /**
     * Checks the linking server at the second address and port. Returns -1 for a null DTO or no
     * response, 2309 or 2308 as given when the daemon reports those codes, 1 for other failures
     * and 0 for success. The code checks run before isSuccess, so those two codes are returned
     * whatever the success flag says.
     */
    public int verifyLinkingService(WSEUrlDBDTO dto, UserContext userContext) {
        int ret = -1;
        if (dto ==  null) {
            return ret;
        }
        String serverIp = dto.getUrlDbIp2();
        String serverPort = dto.getUrlDbPort();
        
        HashMap<String, String> actionattrib = new HashMap<String, String>();
        LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();
        
        actionattrib.put("Action", "show");
        parameters.put("type", "check_linking_server");
        parameters.put("ip", serverIp);
        parameters.put("port", serverPort);
        
        ConfigResponse response = null;
        response = getConfigManager().getResponse(actionattrib, parameters);
        if (response == null) {
            logger.warn("response is null.");
            ret = -1;
        } else if (response.getErrcode() == 2309){
            logger.warn(response.getErrcode() + " : " + response.getErrmsg() + ",Request : " + new String(response.getRequestContent()));
            ret = 2309;
        } else if (response.getErrcode() == 2308){
            logger.warn(response.getErrcode() + " : " + response.getErrmsg() + ",Request : " + new String(response.getRequestContent()));
            ret = 2308;
        } else if (!response.isSuccess()) {
            logger.warn(response.getErrcode() + " : " + response.getErrmsg() + ",Request : " + new String(response.getRequestContent()));
            ret = 1;
        } else{
        	ret = 0;
        }
        return ret;
    }
    
    /**
     * Checks the threat-seeker service, which needs no address from the DTO. Returns -1, one of
     * 2310 to 2312 as given, 1 for other failures or 0 for success; those three codes are also
     * among the ones the URL database read and write pass through.
     */
    public int verifyThreatseekerService(WSEUrlDBDTO dto, UserContext userContext) {
        int ret = -1;
        if (dto ==  null) {
            return ret;
        }
                
        HashMap<String, String> actionattrib = new HashMap<String, String>();
        LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();
        
        actionattrib.put("Action", "show");
        parameters.put("type", "check_threatseeker_server");
        
        ConfigResponse response = null;
        response = getConfigManager().getResponse(actionattrib, parameters);
        if (response == null) {
            logger.warn("response is null.");
            ret = -1;
        } else if (response.getErrcode() == 2310){
            logger.warn(response.getErrcode() + " : " + response.getErrmsg() + ",Request : " + new String(response.getRequestContent()));
            ret = 2310;
        } else if (response.getErrcode() == 2311){
            logger.warn(response.getErrcode() + " : " + response.getErrmsg() + ",Request : " + new String(response.getRequestContent()));
            ret = 2311;
        } else if (response.getErrcode() == 2312) {
            logger.warn(response.getErrcode() + " : " + response.getErrmsg() + ",Request : " + new String(response.getRequestContent()));
            ret = 2312;
        } else if (!response.isSuccess()) {
            logger.warn(response.getErrcode() + " : " + response.getErrmsg() + ",Request : " + new String(response.getRequestContent()));
            ret = 1;
        } else{
        	ret = 0;
        }
        return ret;
    }

    /**
     * Same request shape and return codes as verifyLinkingService but with type
     * refresh_linking_server; there is no null check, so dto must not be null.
     */
    public int refreshLinkingService(WSEUrlDBDTO dto, UserContext userContext) {
        int ret = -1;
        
        String serverIp = dto.getUrlDbIp2();
        String serverPort = dto.getUrlDbPort();
        
        HashMap<String, String> actionattrib = new HashMap<String, String>();
        LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();
        
        actionattrib.put("Action", "show");
        parameters.put("type", "refresh_linking_server");
        parameters.put("ip", serverIp);
        parameters.put("port", serverPort);
        
        ConfigResponse response = null;
        response = getConfigManager().getResponse(actionattrib, parameters);
        if (response == null) {
            logger.warn("response is null.");
            ret = -1;
        } else if (response.getErrcode() == 2309) {
            logger.warn(response.getErrcode() + " : " + response.getErrmsg() + ",Request : " + new String(response.getRequestContent()));
            ret = 2309;
        } else if (response.getErrcode() == 2308) {
            logger.warn(response.getErrcode() + " : " + response.getErrmsg() + ",Request : " + new String(response.getRequestContent()));
            ret = 2308;
        } else if (!response.isSuccess()) {
            logger.warn(response.getErrcode() + " : " + response.getErrmsg() + ",Request : " + new String(response.getRequestContent()));
            ret = 1;
        } else {
        	ret = 0;
        }
        return ret;
    }
    
    /**
     * Sends the refresh request without reading dto; returns -1 for no response, 1 for failure and
     * 0 for success.
     */
    public int refreshThreatseekerService(WSEUrlDBDTO dto, UserContext userContext) {
        int ret = -1;        
                
        HashMap<String, String> actionattrib = new HashMap<String, String>();
        LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();
        
        actionattrib.put("Action", "show");
        parameters.put("type", "refresh_threatseeker_server");
        
        ConfigResponse response = null;
        response = getConfigManager().getResponse(actionattrib, parameters);
        if (response == null) {
            logger.warn("response is null.");
            ret = -1;
        } else if (!response.isSuccess()) {
            logger.warn(response.getErrcode() + " : " + response.getErrmsg() + ",Request : " + new String(response.getRequestContent()));
            ret = 1;
        } else {
        	ret = 0;
        }
        return ret;
    }
    
    /**
     * Reads the anti-spoof switches and conditions. For each nested entry the stored SPF and DKIM
     * strings are expanded into boolean flags by updateAntiSpoofRuleDTO, the reverse of
     * updateAntiSpoofRuleDTOResults, and the rule gets a 1-based index from its position.
     */
    public FilterDTO setAntiSpoofDTOPropertiesByDynamicParam(DynamicParam dynamicParam) {
        HashMap<String, String> params = dynamicParam.getParameters();
        AntiSpoofDTO antiSpoofDTO = new AntiSpoofDTO();
        setFilterPropertiesByDynamicParam(antiSpoofDTO, dynamicParam);
        antiSpoofDTO.setEnableSenderHeader(ConfigUtil.stringToBoolean(params.get("EnableHeaderCondition")));
        antiSpoofDTO.setEnableSenderAuthentication(ConfigUtil.stringToBoolean(params.get("EnableAdvancedCondition")));
        antiSpoofDTO.setEnableEnvelopeAndReplyTo(ConfigUtil.stringToBoolean(params.get("EnableEnvReplyToCheck")));
        antiSpoofDTO.setEnableFromAndEnvelope(ConfigUtil.stringToBoolean(params.get("EnableFromEnvCheck")));
        antiSpoofDTO.setEnableFromAndReplyTo(ConfigUtil.stringToBoolean(params.get("EnableFromReplyToCheck")));
        
        List<DynamicParam> dynamicParams = dynamicParam.getDynamicParams();
        if (dynamicParams != null) {
        	for(DynamicParam param : dynamicParams){
        		HashMap<String, String> Internalparams = param.getParameters();

        		AntiSpoofRuleDTO dto = new AntiSpoofRuleDTO();
        		dto.setName(Internalparams.get("ConditionName"));
        		dto.setDKIMResultsValue(Internalparams.get("DKIMCondition"));
        		dto.setSPFResultsValue(Internalparams.get("SPFCondition"));
        		dto.setEnableVerifySenderID(ConfigUtil.stringToBoolean(Internalparams.get("VerifySenderID")));

        		// Must run after the result strings are set, because it derives the flags from
        		// them.
        		updateAntiSpoofRuleDTO(dto);
        		dto.setIndex(antiSpoofDTO.getRuleDTOs().size()+1);
        		antiSpoofDTO.getRuleDTOs().add(dto);
        	}
        }
        logger.info("antiSpoofDTO from configD:" + antiSpoofDTO);
        return antiSpoofDTO;
    }
    
    /**
     * Rebuilds the rule's SPF and DKIM strings from its flags in a fixed order, joined by
     * semicolons with none leading or trailing. Example: SPF pass and softfail selected give
     * PASS;SOFTFAIL, and DKIM with nothing selected gives an empty string.
     */
    public void updateAntiSpoofRuleDTOResults(AntiSpoofRuleDTO dto) {
        logger.info("Begin to update SPF and DKIM result values for configD!");
        List<String> selectedSPFResults = new ArrayList<String>();
        StringBuilder SPFResultValue = new StringBuilder();
        if (dto.isSPFPass()) {
            selectedSPFResults.add("PASS");
        }
        if (dto.isSPFFail()) {
            selectedSPFResults.add("FAIL");
        }
        if (dto.isSPFSoftFail()) {
            selectedSPFResults.add("SOFTFAIL");
        }
        if (dto.isSPFNeutral()) {
            selectedSPFResults.add("NEUTRAL");
        }
        if (dto.isSPFTempError()) {
            selectedSPFResults.add("TEMPERROR");
        }
        if (dto.isSPFPermError()) {
            selectedSPFResults.add("PERMERROR");
        }
        if (dto.isSPFNone()) {
            selectedSPFResults.add("NONE");
        }

        // The separator goes before every item except the first.
        for (int i = 0; i < selectedSPFResults.size(); i++) {
            if (i == 0) {
                SPFResultValue.append(selectedSPFResults.get(i));
            } else {
                SPFResultValue.append(";");
                SPFResultValue.append(selectedSPFResults.get(i));
            }
        }
        dto.setSPFResultsValue(SPFResultValue.toString());
        logger.info("SPF result values: " + SPFResultValue.toString() + " for configD!");

        List<String> selectedDKIMResults = new ArrayList<String>();
        StringBuilder DKIMResultValue = new StringBuilder();
        if (dto.isDKIMPass()) {
            selectedDKIMResults.add("PASS");
        }
        if (dto.isDKIMFail()) {
            selectedDKIMResults.add("FAIL");
        }
        if (dto.isDKIMInvalid()) {
            selectedDKIMResults.add("INVALID");
        }
        if (dto.isDKIMTempError()) {
            selectedDKIMResults.add("TEMPERROR");
        }

        if (dto.isDKIMNone()) {
            selectedDKIMResults.add("NONE");
        }
        for (int i = 0; i < selectedDKIMResults.size(); i++) {
            if (i == 0) {
                DKIMResultValue.append(selectedDKIMResults.get(i));
            } else {
                DKIMResultValue.append(";");
                DKIMResultValue.append(selectedDKIMResults.get(i));
            }
        }
        dto.setDKIMResultsValue(DKIMResultValue.toString());
        logger.info("DKIM result values: " + DKIMResultValue.toString() + " for configD!");
    }
    
    /**
     * Parses the SPF string by splitting on semicolons and setting each flag by exact match, so
     * PASS;SOFTFAIL sets pass and softfail but not fail. A blank string leaves all flags as they
     * were.
     */
    public void updateSPFResults(AntiSpoofRuleDTO dto) {
        if (dto.getSPFResultsValue() == null || dto.getSPFResultsValue().trim().length() == 0) {
            logger.info("SPFResults Value is empty!");
            return;
        }
        String SPFResultValue = dto.getSPFResultsValue().trim();
        List<String> SPFResultList = new ArrayList<String>();
        if (SPFResultValue.indexOf(";") != -1) {
            // Arrays.asList gives a fixed-size list, which is enough since it is only searched.
            SPFResultList = Arrays.asList(SPFResultValue.split(";"));
        } else {
            SPFResultList.add(SPFResultValue);
        }

        dto.setSPFPass(SPFResultList.contains("PASS"));
        dto.setSPFFail(SPFResultList.contains("FAIL"));
        dto.setSPFSoftFail(SPFResultList.contains("SOFTFAIL"));
        dto.setSPFNeutral(SPFResultList.contains("NEUTRAL"));
        dto.setSPFTempError(SPFResultList.contains("TEMPERROR"));
        dto.setSPFPermError(SPFResultList.contains("PERMERROR"));
        dto.setSPFNone(SPFResultList.contains("NONE"));
    }

    /**
     * Sets DKIM flags by substring search rather than splitting: each flag is true when its word
     * appears anywhere in the string, so PASS;NONE sets pass and none. A blank string leaves the
     * flags unchanged.
     */
    public void updateDKIMResults(AntiSpoofRuleDTO dto) {
        if (dto.getDKIMResultsValue() == null || dto.getDKIMResultsValue().trim().length() == 0) {
            logger.info("DKIMResults Value is empty!");
            return;
        }
        String DKIMResultValue = dto.getDKIMResultsValue().trim();

        dto.setDKIMPass(DKIMResultValue.indexOf("PASS") != -1);
        dto.setDKIMFail(DKIMResultValue.indexOf("FAIL") != -1);
        dto.setDKIMInvalid(DKIMResultValue.indexOf("INVALID") != -1);
        dto.setDKIMTempError(DKIMResultValue.indexOf("TEMPERROR") != -1);
        dto.setDKIMNone(DKIMResultValue.indexOf("NONE") != -1);
    }
    
    private void updateAntiSpoofRuleDTO(AntiSpoofRuleDTO dto) {
        this.updateSPFResults(dto);
        this.updateDKIMResults(dto);
        dto.updateResult();
    }

}
