/*
 * Holds one policy-log record for the log history view and renders it as localized HTML text.
 * getDetailsInfo reads esgMessageTypeId to choose which localized message keys and field values
 * form one sentence, and it escapes each free-text value before wrapping it in a span. While
 * building that sentence it also fills the unsupported-file, attachment and URL-defang summary
 * fields, and it rewrites the URL detail entries through update and initUrlDefangActionMsg. Those
 * derived fields match the current type id only after getDetailsInfo has run, so call it before
 * reading them. The list getters create empty lists on first use, and clone copies each field by
 * hand.
 */
package com.welrizo.esg.common.log.logview.dto;

import com.pa.fw.common.i18n.Localizer;
import com.welrizo.esg.common.base.dto.BaseCloneableDTO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * getDetailsInfo writes into this object's own fields and into the UrlDetailLogDTO entries it
 * holds, and it uses no locking.
 */
public class LogHistoryPolicyLogDTO extends BaseCloneableDTO {

    // ********************************************************
    // Static Members
    // ********************************************************
    // Logger
    public static final Logger log = Logger.getLogger(LogHistoryPolicyLogDTO.class);

    // ********************************************************
    // Instance Members
    // ********************************************************
    private String esgDirection; // inbound or outbound
    /**
     * Printed in a no-wrap span after the scanning text; a null or blank value leaves that spot
     * empty.
     */
    private String recipientEmailAddress;
    private String esgMessageType; // virus, spam, etc
    /**
     * Every section of getDetailsInfo compares this id against fixed sets, so an id listed in none
     * of them takes the default path in each: policy and rule shown, the treated wording, a plain
     * type span, the exception text and the action.
     */
    private int esgMessageTypeId;
    private String esgAction; // block, deliver, etc

    /**
     * Printed only for type 4, between the virus and virus_post keys.
     */
    private String esgVirus;
    /**
     * Printed for every type except 1, 7, 8, 9 and 10.
     */
    private String esgPolicyName;
    /**
     * Printed for the same types as the policy name, except that type 2 is also left out.
     */
    private String esgRuleName;
    /**
     * Printed only in the spam section, which covers types 3, 15 and 17.
     */
    private String esgSpamEngineName;
    /**
     * Several types read this field. Types 3 and 17 print it after the engine name, type 1 after a
     * separator, and type 18 after the spam_info label. For type 19 it is searched for
     * attachment_filter_remove to choose the drop wording.
     */
    private String esgSpamInfo;

    private String dlpPolicyName;
    private BigDecimal dlpTransactionId;
    /**
     * Printed only for type 2.
     */
    private String dlpSeverityLevel;

    // Date/Time
    private Date dateTime;
    /**
     * Stored beside dateTime with no conversion between the two here; clone copies both.
     */
    private String dateTimeStr;
    
    //DKIM
    private String DKIMVerifyInfo;
    
    //HES information
    private String hesScanInfo;
    
    /**
     * Printed for types 14 and 16 after the threat_scope key.
     */
    private String threatScopeInfo;
    // Display unsupported files
    private String unsupportFilesInfo;
    /**
     * For types 16 and 1, getDetailsInfo sets this to at most the first ten unsupported names as
     * escaped li items; the full list goes to unsupportFilesInfo.
     */
    private String unsupportFilesInfoSummary;
    private int attachmentCount;
    /**
     * Source of both unsupported-file strings; a null field reads as an empty list through its
     * getter.
     */
    private List<String> unsupportedFiles;
    
    // Extract and Strip Attachments
    private List<String> attachmentFiles;
    /**
     * Escaped li items for every name in attachmentFiles. getDetailsInfo writes it for type 19
     * only when that list has entries; otherwise the earlier value stays.
     */
    private String attachmentFileInfo;
    /**
     * Same items as attachmentFileInfo, but capped at the first ten names.
     */
    private String attachmentFileInfoSummary;
    /**
     * Printed as the attachment count for type 19. It is set by the caller and is not derived from
     * attachmentFiles.
     */
    private int attachmentFileCount;
    //url defang
    private int urlDefangActionId;
    /**
     * Set by initUrlDefangActionMsg from the first URL entry's action id when getDetailsInfo runs
     * for type 17.
     */
    private String urlDefangActionMsg;
    /**
     * Type 17 sentence: prefix key, entry count, suffix key and action message, each value in a
     * span.
     */
    private String urlDefangSummary;
    /**
     * Entries that update rewrites in place when getDetailsInfo runs for type 17.
     */
    private List<UrlDetailLogDTO> urlDetailLogs;
    /**
     * getUrlCount overwrites this with the list size, so a value from setUrlCount lasts only until
     * the next read.
     */
    private int urlCount;

    public int getAttachmentFileCount() {
        return attachmentFileCount;
    }

    public void setAttachmentFileCount(int count) {
        this.attachmentFileCount = count;
    }

    public String getAttachmentFileInfo() {
        return attachmentFileInfo;
    }

    public void setAttachmentFileInfo(String files) {
        this.attachmentFileInfo = files;
    }

    public String getAttachmentFileInfoSummary() {
        return attachmentFileInfoSummary;
    }

    public void setAttachmentFileInfoSummary(String files) {
        this.attachmentFileInfoSummary = files;
    }

    public String getUnsupportFilesInfo() {
        return unsupportFilesInfo;
    }

    public void setUnsupportFilesInfo(String unsupportFilesInfo) {
        this.unsupportFilesInfo = unsupportFilesInfo;
    }

    public Date getDateTime() {
        return dateTime;
    }

    public void setDateTime(Date dateTime) {
        this.dateTime = dateTime;
    }

    public String getDateTimeStr() {
        return dateTimeStr;
    }

    public void setDateTimeStr(String dateTimeStr) {
        this.dateTimeStr = dateTimeStr;
    }

    // clone method
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Only the fields assigned here reach the copy, so a new field must be added here to
        // carry over. The lists are copied so the clone does not share them.
        LogHistoryPolicyLogDTO that = new LogHistoryPolicyLogDTO();
        // The copy starts from the no-arg constructor, so any field not assigned below keeps its
        // default value in the clone.
        that.dateTime = this.dateTime;
        that.dateTimeStr = this.dateTimeStr;
        that.esgDirection = this.esgDirection;
        that.recipientEmailAddress = this.recipientEmailAddress;
        that.esgMessageType = this.esgMessageType;
        that.esgMessageTypeId = this.esgMessageTypeId;
        that.esgAction = this.esgAction;
        that.esgVirus = this.esgVirus;
        that.esgPolicyName = this.esgPolicyName;
        that.esgSpamInfo = this.esgSpamInfo;
        that.dlpPolicyName = this.dlpPolicyName;
        that.dlpTransactionId = this.dlpTransactionId;
        that.dlpSeverityLevel = this.dlpSeverityLevel;
        that.esgRuleName = this.esgRuleName;
        that.esgSpamEngineName = this.esgSpamEngineName;
        that.DKIMVerifyInfo = this.DKIMVerifyInfo;
        that.hesScanInfo = this.hesScanInfo;
        that.threatScopeInfo = this.threatScopeInfo;
        that.unsupportFilesInfo = this.unsupportFilesInfo;
        that.unsupportFilesInfoSummary = this.unsupportFilesInfoSummary;
        that.attachmentCount = this.attachmentCount;
        // Only a null field stays null in the copy; a field that a list getter already created
        // copies as a new empty list.
        that.unsupportedFiles = this.unsupportedFiles == null ? null : new ArrayList<String>(this.unsupportedFiles);
        that.attachmentFiles = this.attachmentFiles == null ? null : new ArrayList<String>(this.attachmentFiles);
        that.attachmentFileInfo = this.attachmentFileInfo;
        that.attachmentFileInfoSummary = this.attachmentFileInfoSummary;
        that.attachmentFileCount = this.attachmentFileCount;
        that.urlDefangActionId = this.urlDefangActionId;
        that.urlDefangActionMsg = this.urlDefangActionMsg;
        that.urlDefangSummary = this.urlDefangSummary;
        // The list is new, but it holds the same UrlDetailLogDTO objects, so update on one copy's
        // entries also changes what the other copy sees.
        that.urlDetailLogs = this.urlDetailLogs == null ? null : new ArrayList<UrlDetailLogDTO>(this.urlDetailLogs);
        that.urlCount = this.urlCount;
        return that;
    }

    // public methods
    public String getDetailsInfo() {
    	
        // Each section appends straight onto this buffer, so the order of the blocks below is the
        // order in which the sentence reads.
        StringBuffer sb = new StringBuffer();
        // The localized separator is fetched once and closes most of the type-specific sections
        // further down.
        String semicolon = Localizer.getMessage("log_history_semicolon");
        // initial
        sb.append(Localizer.getMessage("log_history_policy_log_Analysis"));

        // direction
        if (getEsgDirection() == null || getEsgDirection().trim().length() == 0)
            sb.append("");
        else
            sb.append("<span class='hightValue'>" + escapeHtml(getEsgDirection()) + "</span>");

        // email
        sb.append(Localizer.getMessage("log_history_policy_log_message"));

        // Example: type 2 passes this test and shows its policy name, but the next test drops its
        // rule name.
        if (getEsgMessageTypeId() != 1 && getEsgMessageTypeId() != 7 && getEsgMessageTypeId() != 8
                && getEsgMessageTypeId() != 9 && getEsgMessageTypeId() != 10) {
            // policy
            String policy = Localizer.getMessage("log_history_policy_log_policy");
            sb.append(policy);
            if (getEsgPolicyName() == null || getEsgPolicyName().trim().length() == 0)
                sb.append("");
            else
                sb.append("<span class='hightValue'>" + escapeHtml(getEsgPolicyName()) + "</span>");
        }

        // rule
        if (getEsgMessageTypeId() != 2 && getEsgMessageTypeId() != 1 && getEsgMessageTypeId() != 7
                && getEsgMessageTypeId() != 8 && getEsgMessageTypeId() != 9 && getEsgMessageTypeId() != 10) {
            String rule = Localizer.getMessage("log_history_policy_log_rule");
            // The name goes in before the rule label, so the label text follows the name. A blank
            // name still leaves the space and the label.
            sb.append(" ");
            if (getEsgRuleName() == null || getEsgRuleName().trim().length() == 0)
                sb.append("");
            else
                sb.append("<span class='hightValue'>" + escapeHtml(getEsgRuleName()) + "</span>");
            sb.append(rule);
        }

        // scanning
        String scanning = Localizer.getMessage("log_history_policy_log_scanning");
        // Type 19 swaps in the attachment scanning wording; every other type keeps the plain key.
        if (getEsgMessageTypeId() == 19) {
            scanning = Localizer.getMessage("log_history_policy_log_scanning_attachment");
        }
        sb.append(scanning);

        // recipeint
        if (getRecipientEmailAddress() == null || getRecipientEmailAddress().trim().length() == 0)
            sb.append("");
        else
            sb.append("<span class='hightValueNoWrap'>" + escapeHtml(getRecipientEmailAddress()) + "</span>");

        // stop
        sb.append(Localizer.getMessage("log_history_stop"));

        // detectd
        if (getEsgMessageTypeId() == 10 || getEsgMessageTypeId() == 9 || getEsgMessageTypeId() == 8
                || getEsgMessageTypeId() == 7)
            sb.append(Localizer.getMessage("log_history_policy_log_encounter"));
        else if (getEsgMessageTypeId() == 11 || getEsgMessageTypeId() == 2)
            sb.append(Localizer.getMessage("log_history_policy_log_triggered"));
        else if (getEsgMessageTypeId() == 19)
            sb.append(Localizer.getMessage("log_history_policy_log_determine_to_have"));
        else
            sb.append(Localizer.getMessage("log_history_policy_log_treated"));

        // event
        if (getEsgMessageTypeId() == 11 || getEsgMessageTypeId() == 2)
            sb.append("<span class='hightValue'>" + escapeHtml(getEsgMessageType()) + " Filter</span>");
        else if (getEsgMessageTypeId() == 19)
            sb.append("<span class='hightValue'>" + getAttachmentFileCount() + "</span> attachments; ");
        else
            sb.append("<span class='hightValue'>" + escapeHtml(getEsgMessageType()) + "</span>");

        // message
        if (getEsgMessageTypeId() == 1 || getEsgMessageTypeId() == 3 || getEsgMessageTypeId() == 4
                || getEsgMessageTypeId() == 15)
            sb.append(Localizer.getMessage("log_history_policy_log_message"));

        // Types 3 and 4 get a space after the message key, before their spam or virus text.
        if (getEsgMessageTypeId() == 3 || getEsgMessageTypeId() == 4) {
            sb.append(" ");
        }
        // Spam
        if (getEsgMessageTypeId() == 3 || getEsgMessageTypeId() == 15 || getEsgMessageTypeId() == 17) {
            // Types 3 and 17 add ": info" after the engine when the spam info is not blank, and
            // type 15 never does. All three end with the url_filter key and the separator.
            String spam = Localizer.getMessage("log_history_policy_log_spam");

            sb.append(spam);

            // engine
            if (getEsgSpamEngineName() == null || getEsgSpamEngineName().trim().length() == 0) {
                sb.append("");
            } else {
                sb.append("<span class='hightValue'>" + escapeHtml(getEsgSpamEngineName()) + "</span>");
            }
            // spam info
            if (getEsgMessageTypeId() != 15) {
                if (getEsgSpamInfo() != null && getEsgSpamInfo().trim().length() != 0) {
                    sb.append(": <span class='hightValue'>" + escapeHtml(getEsgSpamInfo()) + "</span>");
                }
            }
            // url filtering
            String filter = Localizer.getMessage("log_history_policy_log_url_filter");
            sb.append(filter);
            sb.append(semicolon);
        } else if (getEsgMessageTypeId() == 4) {
            // Type 4 frames the virus name between two keys and then closes with the separator.
            String virus = Localizer.getMessage("log_history_policy_log_virus");
            sb.append(virus);
            // Virus info
            if (getEsgVirus() == null || getEsgVirus().trim().length() == 0)
                sb.append("");
            else
                sb.append("<span class='hightValue'>" + escapeHtml(getEsgVirus()) + "</span>");
            String virus_post = Localizer.getMessage("log_history_policy_log_virus_post");
            sb.append(virus_post);
            sb.append(semicolon);
        } else if (getEsgMessageTypeId() == 2) {
            String dlp = Localizer.getMessage("log_history_policy_log_dlp");
            sb.append(dlp);
            // Dlp info
            if (getDlpSeverityLevel() == null || getDlpSeverityLevel().trim().length() == 0)
                sb.append("");
            else
                sb.append("<span class='hightValue'>" + escapeHtml(getDlpSeverityLevel()) + "</span>");
            sb.append(semicolon);
        } else if (getEsgMessageTypeId() == 1) {
            // For type 1 the separator comes before the info, and both are added only when the
            // info is not blank.
            if (getEsgSpamInfo() != null && getEsgSpamInfo().trim().length() > 0) {
                sb.append(semicolon);
                sb.append("<span class='hightValue'>" + escapeHtml(getEsgSpamInfo()) + "</span>");
            }
        } else if (getEsgMessageTypeId() == 5 || getEsgMessageTypeId() == 6) {
            // nothing to add
        } else if (getEsgMessageTypeId() == 11) {
            // Types 11 and 13 add only the separator, since the triggered wording and the filter
            // name are already in place.
            sb.append(semicolon);
        } else if (getEsgMessageTypeId() == 13) {
            sb.append(semicolon);
        } else if (getEsgMessageTypeId() == 12) {
            // Type 12 gets the message key here because the earlier message block covers only
            // types 1, 3, 4 and 15.
            sb.append(Localizer.getMessage("log_history_policy_log_message"));
            sb.append(semicolon);
        } else if (getEsgMessageTypeId() == 14 || getEsgMessageTypeId() == 16) {
            // Types 14 and 16 share the threat_scope label and value.
            String malicious = Localizer.getMessage("log_history_policy_log_threat_scope");
            sb.append(malicious);
            if (getThreatScopeInfo() == null || getThreatScopeInfo().trim().length() == 0)
                sb.append("");
            else
                sb.append("<span class='hightValue'>" + escapeHtml(getThreatScopeInfo()) + "</span>");
            sb.append(semicolon);
        }
        else if(getEsgMessageTypeId() == 18){
            // When the spam info is blank, type 18 adds nothing at this point.
            if (getEsgSpamInfo() != null && getEsgSpamInfo().trim().length() > 0) {
                String reason = Localizer.getMessage("log_history_policy_log_spam_info") + " ";
                sb.append(reason);
                sb.append("<span class='hightValue'>" + escapeHtml(getEsgSpamInfo()) + "</span>");
                sb.append(semicolon);
            }
        }
        else if(getEsgMessageTypeId() == 19){
            // nothing to add
        }
        else {
            // Every type not matched above reaches this branch, for example 7, 8, 9 and 10, or any
            // new id.
            String exception = Localizer.getMessage("log_history_policy_log_exception");
            sb.append(exception);
            sb.append(semicolon);
        }

        // DKIM information
        if (getEsgMessageTypeId() != 18 && getDKIMVerifyInfo() != null && getDKIMVerifyInfo().trim().length() != 0) {
            // Type 18 never shows DKIM text, even when the field is set. This local variable
            // shadows the field of the same name, so the value is read through the getter.
            String DKIMVerifyInfo = Localizer.getMessage("log_history_policy_log_DKIM_info");
            sb.append(DKIMVerifyInfo);
            sb.append("<span class='hightValue'>" + escapeHtml(getDKIMVerifyInfo()) + "</span>");
            sb.append(semicolon);
        }

        // HES scan information
        if (getHesScanInfo() != null && getHesScanInfo().trim().length() != 0) {
            // HES text is added for any type whenever the value is not blank.
            String hesScanInfo = Localizer.getMessage("log_history_policy_log_hes_scan_info");
            sb.append(hesScanInfo);
            sb.append("<span class='hightValue'>" + escapeHtml(getHesScanInfo()) + "</span>");
            sb.append(semicolon);
        }

        // action
        if (getEsgMessageTypeId() == 1 || getEsgMessageTypeId() == 5 || getEsgMessageTypeId() == 6) {
            // do nothing
        } else {
            // Types 1, 5 and 6 skip the action entirely. The stop key is added only when an action
            // value exists, so a blank action leaves the label with no stop after it.
            String action = Localizer.getMessage("log_history_policy_log_action");
            sb.append(action);
            if (getEsgAction() == null || getEsgAction().trim().length() == 0)
                sb.append("");
            else {
                sb.append("<span class='hightValue'>" + escapeHtml(getEsgAction()) + "</span>");
                sb.append(Localizer.getMessage("log_history_stop"));
            }
        }

        // build the unsupported file lists for types 16 and 1
        if (getEsgMessageTypeId() == 16 || getEsgMessageTypeId() == 1) {
            // Only types 16 and 1 rebuild the unsupported-file strings; for other types those
            // fields keep whatever was set before.
            StringBuilder attachmentInfoSummary = new StringBuilder();           

            // getUnsupportedFiles never returns null, so only the size test matters. An empty list
            // leaves both info fields as they were.
            if (getUnsupportedFiles() != null && getUnsupportedFiles().size() > 0) {                
//              pick the 1st 10 attachments to be shown as summary
                int count = 0;
                List<String> unsupportedFiles = this.getUnsupportedFiles();
                for (String fileName : unsupportedFiles) {                   
                    // Example: with 14 names the loop stops after 10 summary items, and the second
                    // loop below writes all 14.
                    if (count >= 10) {
                        break;
                    }
                    attachmentInfoSummary.append("<li>").append(escapeHtml(fileName)).append("</li>");
                    count++;
                }
                this.setUnsupportFilesInfoSummary(attachmentInfoSummary.toString());

                // full list of unsupported files
                StringBuilder sbInfo = new StringBuilder();
                for (String fileName : unsupportedFiles) {
                    sbInfo.append("<li>")
                          .append(escapeHtml(fileName))
                          .append("</li>");
                }
                this.setUnsupportFilesInfo(sbInfo.toString());
            }
        }
        // get attachment file list if it is triggered by "Extract and Strip Attachment"
        if (getEsgMessageTypeId() == 19) {
            // Both wordings are looked up, but only one is appended; a null spam info leads to
            // not_drop.
            String may_drop = Localizer.getMessage("log_history_policy_log_attachment_may_drop");
            String not_drop = Localizer.getMessage("log_history_policy_log_attachment_not_drop");
            sb.append("<br/><br/>");
            if (this.getEsgSpamInfo() != null && this.getEsgSpamInfo().indexOf("attachment_filter_remove") != -1) {
                sb.append(may_drop);
            }
            else {
                sb.append(not_drop);
            }
            if (getAttachmentFiles() != null && getAttachmentFiles().size() > 0) {
                int count = 0;
                StringBuilder attachmentInfoSummary = new StringBuilder();
                StringBuilder attachmentInfoFull = new StringBuilder();
                for (String fileName : this.getAttachmentFiles()) {
                    // Pre-increment counts from 1, so names 1 to 10 go into the summary. Example:
                    // 12 files give 10 summary items and 12 full items.
                    if (++count <= 10) {
                        attachmentInfoSummary.append("<li>").append(escapeHtml(fileName)).append("</li>");
                    }
                    attachmentInfoFull.append("<li>").append(escapeHtml(fileName)).append("</li>");
                }
                this.setAttachmentFileInfoSummary(attachmentInfoSummary.toString());
                this.setAttachmentFileInfo(attachmentInfoFull.toString());
            }
        }
        // get url defang info
        if (getEsgMessageTypeId() == 17) {
            String urlDefangPrefix = Localizer.getMessage("log_history_policy_log_url_defang_summary_prefix");
            String urlDefangSuffix = Localizer.getMessage("log_history_policy_log_url_defang_summary_suffix");
            
            //get url info
            List<UrlDetailLogDTO> urlDetailLogList = getUrlDetailLogs();
            // With no entries, update and the action lookup are skipped. The summary then shows 0
            // together with whatever action message an earlier call or setter left, which is null
            // on a fresh object.
            if (null != urlDetailLogList && 0 != urlDetailLogList.size()) {
                for (UrlDetailLogDTO urlDetailLogDTO : urlDetailLogList) {
                    // update changes each entry in place, so anyone holding this list sees the
                    // rewritten texts.
                    update(urlDetailLogDTO);
                }
                // get action_id & it message
                initUrlDefangActionMsg(urlDetailLogList.get(0).getUrlDefangActionId());
            }
            
            StringBuilder urlDefangSummary = new StringBuilder();
            urlDefangSummary.append(urlDefangPrefix);
            // The getter never returns null, so this size is safe to read and matches getUrlCount.
            urlDefangSummary.append("<span class='hightValue'>" + getUrlDetailLogs().size() + "</span>");
            urlDefangSummary.append(urlDefangSuffix);
            // The action message is a localized string and is inserted without escapeHtml, unlike
            // the free-text fields.
            urlDefangSummary.append("<span class='hightValue'>" + getUrlDefangActionMsg() + "</span>.");
            this.setUrlDefangSummary(urlDefangSummary.toString());
        }
        
        // Besides returning the sentence, this call has already refreshed the summary fields that
        // apply to the current type id.
        return sb.toString();
        
    }
    
    /**
     * init the action msg according actionId
     * @param urlDefangActionId
     */
    public void initUrlDefangActionMsg (int urlDefangActionId) {
        // All four messages are looked up on every call, and then one is chosen.
        String removeActionMsg = Localizer.getMessage("log_history_policy_log_url_defang_action_removed");
        String neutralizedActionMsg = Localizer.getMessage("log_history_policy_log_url_defang_action_neutralized");
        String customizedActionMsg = Localizer.getMessage("log_history_policy_log_url_defang_action_customized");
        String noActionMsg = Localizer.getMessage("log_history_policy_log_url_defang_action_no_action");
        
        // Mapping: 0 gives no_action, 1 gives removed and 3 gives customized. Any other value,
        // such as 2 or a negative id, falls through to neutralized.
        if (0 == urlDefangActionId) {
            this.setUrlDefangActionMsg(noActionMsg);
        } else if (1 == urlDefangActionId) {
            this.setUrlDefangActionMsg(removeActionMsg);
        } else if (3 == urlDefangActionId) {
           this.setUrlDefangActionMsg(customizedActionMsg);
        } else {
            //otherwise, url defang is neutralized
            this.setUrlDefangActionMsg(neutralizedActionMsg);
        }
    }
    
    /**
     * handle the N/A situation
     * @param urlDetailLogDTO
     */
    public void update(UrlDetailLogDTO urlDetailLogDTO) {
        // Logs the entry's string form before the change and again after it, both at info level.
        log.info("original DTO:" + urlDetailLogDTO);
        String NA = Localizer.getMessage("log_history_policy_log_url_defang_NA");
        String URLRemoved = Localizer.getMessage("log_history_policy_log_url_defang_url_removed");
        String linkRemoved = Localizer.getMessage("log_history_policy_log_url_defang_link_removed");
        
        int defangActionId = urlDetailLogDTO.getUrlDefangActionId();
        // Action 0: the replaced URL and both link texts become the N/A text.
        if (0 == defangActionId) {
            urlDetailLogDTO.setReplacedURL(NA);
            urlDetailLogDTO.setOriginalLinkText(NA);
            urlDetailLogDTO.setReplacedLinkText(NA);
        } else if (1 == defangActionId) {
            urlDetailLogDTO.setReplacedURL(URLRemoved);
            urlDetailLogDTO.setOriginalLinkText(NA);
            urlDetailLogDTO.setReplacedLinkText(NA);
        } else if (3 == defangActionId) {            
            // Action 3 keeps values that are already present; only a null or blank replaced URL is
            // filled with url_removed.
            if (null == urlDetailLogDTO.getReplacedURL() || 0 == urlDetailLogDTO.getReplacedURL().trim().length()) {
                urlDetailLogDTO.setReplacedURL(URLRemoved);
            }            
            // The replacement link text is filled only when an original link text exists and no
            // replacement does. With no original text, both link fields stay as they are.
            if (urlDetailLogDTO.getOriginalLinkText() != null 
                    && urlDetailLogDTO.getOriginalLinkText().trim().length() > 0
                    && (urlDetailLogDTO.getReplacedLinkText() == null || urlDetailLogDTO.getReplacedLinkText().trim().length() == 0)) {
                urlDetailLogDTO.setReplacedLinkText(linkRemoved);
            }            
        } else {
            // Any other action id leaves the replaced URL untouched and sets both link texts to
            // N/A.
            urlDetailLogDTO.setReplacedLinkText(NA);
            urlDetailLogDTO.setOriginalLinkText(NA);
        }
        log.info("after handle:" + urlDetailLogDTO);
    }

    /**
     * Every free-text value goes through this before it is put inside a span, so text such as
     * "a<b" shows as "a&lt;b" and cannot open a tag. Null comes back as null.
     */
    private static String escapeHtml(String value) {
        if (value == null) {
            return null;
        }
        // Capacity starts at the input length and grows as five- or six-character entities are
        // added.
        StringBuilder out = new StringBuilder(value.length());
        // One pass over the characters, so text that is already escaped gets escaped again: "&lt;"
        // becomes "&amp;lt;". Characters other than these five pass through unchanged.
        for (char c : value.toCharArray()) {
            switch (c) {
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '&': out.append("&amp;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&#39;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }

    public String getEsgDirection() {
        return esgDirection;
    }

    public void setEsgDirection(String esgDirection) {
        this.esgDirection = esgDirection;
    }

    public String getRecipientEmailAddress() {
        return recipientEmailAddress;
    }

    public void setRecipientEmailAddress(String recipientEmailAddress) {
        this.recipientEmailAddress = recipientEmailAddress;
    }

    public String getEsgMessageType() {
        return esgMessageType;
    }

    public void setEsgMessageType(String esgMessageType) {
        this.esgMessageType = esgMessageType;
    }

    public String getEsgAction() {
        return esgAction;
    }

    public void setEsgAction(String esgAction) {
        this.esgAction = esgAction;
    }

    public String getEsgVirus() {
        return esgVirus;
    }

    public void setEsgVirus(String esgVirus) {
        this.esgVirus = esgVirus;
    }

    public String getEsgPolicyName() {
        return esgPolicyName;
    }

    public void setEsgPolicyName(String esgPolicyName) {
        this.esgPolicyName = esgPolicyName;
    }

    public String getEsgSpamInfo() {
        return esgSpamInfo;
    }

    public void setEsgSpamInfo(String esgSpamInfo) {
        this.esgSpamInfo = esgSpamInfo;
    }

    public String getDlpPolicyName() {
        return dlpPolicyName;
    }

    public void setDlpPolicyName(String dlpPolicyName) {
        this.dlpPolicyName = dlpPolicyName;
    }

    public String getDlpSeverityLevel() {
        return dlpSeverityLevel;
    }

    public void setDlpSeverityLevel(String dlpSeverityLevel) {
        this.dlpSeverityLevel = dlpSeverityLevel;
    }

    public int getEsgMessageTypeId() {
        return esgMessageTypeId;
    }

    public void setEsgMessageTypeId(int esgMessageTypeId) {
        // Changing the id after getDetailsInfo leaves the summary fields built for the old id
        // until getDetailsInfo runs again.
        this.esgMessageTypeId = esgMessageTypeId;
    }

    public String getEsgSpamEngineName() {
        return esgSpamEngineName;
    }

    public void setEsgSpamEngineName(String esgSpamEngineName) {
        this.esgSpamEngineName = esgSpamEngineName;
    }

    public String getEsgRuleName() {
        return esgRuleName;
    }

    public void setEsgRuleName(String esgRuleName) {
        this.esgRuleName = esgRuleName;
    }

    public BigDecimal getDlpTransactionId() {
        return dlpTransactionId;
    }

    public void setDlpTransactionId(BigDecimal dlpTransactionId) {
        this.dlpTransactionId = dlpTransactionId;
    }

    public String getHesScanInfo() {
        return hesScanInfo;
    }

    public void setHesScanInfo(String hesScanInfo) {
        this.hesScanInfo = hesScanInfo;
    }

    public String getDKIMVerifyInfo() {
        return DKIMVerifyInfo;
    }

    public void setDKIMVerifyInfo(String dKIMVerifyInfo) {
        // No this prefix is needed here because the parameter name differs from the field in case.
        DKIMVerifyInfo = dKIMVerifyInfo;
    }

    public String getThreatScopeInfo() {
        return threatScopeInfo;
    }

    public void setThreatScopeInfo(String threatScopeInfo) {
        this.threatScopeInfo = threatScopeInfo;
    }

    public int getAttachmentCount() {
        return attachmentCount;
    }

    public void setAttachmentCount(int attachmentCount) {
        this.attachmentCount = attachmentCount;
    }

    public String getUnsupportFilesInfoSummary() {
        return unsupportFilesInfoSummary;
    }

    public void setUnsupportFilesInfoSummary(String unsupportFilesInfoSummary) {
        this.unsupportFilesInfoSummary = unsupportFilesInfoSummary;
    }

    public List<String> getUnsupportedFiles() {
        // Creates the list on first read, so this getter never returns null and the field is
        // non-null afterwards.
        if (this.unsupportedFiles == null) {
            unsupportedFiles = new ArrayList<String>();
        }
        return unsupportedFiles;
    }

    public void setUnsupportedFiles(List<String> unsupportedFiles) {
        // Stores the caller's list itself, so later changes the caller makes show up here.
        this.unsupportedFiles = unsupportedFiles;
    }

    public List<String> getAttachmentFiles() {
        // Same lazy creation as getUnsupportedFiles; getDetailsInfo relies on it never returning
        // null.
        if (attachmentFiles == null) {
            attachmentFiles = new ArrayList<String>();
        }
        return attachmentFiles;
    }

    public void setAttachmentFiles(List<String> attach) {
        this.attachmentFiles = attach;
    }

    public List<UrlDetailLogDTO> getUrlDetailLogs() {
        if (this.urlDetailLogs == null) {
            // Lazy creation lets getDetailsInfo and getUrlCount call size() without a null test.
            this.urlDetailLogs = new ArrayList<UrlDetailLogDTO>();
        }
        return urlDetailLogs;
    }

    public void setUrlDetailLogs(List<UrlDetailLogDTO> urlDetailLogs) {
        this.urlDetailLogs = urlDetailLogs;
    }

    public int getUrlCount() {
        // make sure the url count comes from the records list
        this.urlCount = this.getUrlDetailLogs().size();
        return urlCount;
    }

    public void setUrlCount(int urlCount) {
        this.urlCount = urlCount;
    }

    public String getUrlDefangSummary() {
        return urlDefangSummary;
    }

    public void setUrlDefangSummary(String urlDefangSummary) {
        this.urlDefangSummary = urlDefangSummary;
    }

    public int getUrlDefangActionId() {
        return urlDefangActionId;
    }

    public void setUrlDefangActionId(int urlDefangActionId) {
        this.urlDefangActionId = urlDefangActionId;
    }

    public String getUrlDefangActionMsg() {
        return urlDefangActionMsg;
    }

    public void setUrlDefangActionMsg(String urlDefangActionMsg) {
        this.urlDefangActionMsg = urlDefangActionMsg;
    }   

}
