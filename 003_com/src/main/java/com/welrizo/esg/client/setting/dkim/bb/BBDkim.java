/*
 * Backs the DKIM settings pages: it lists stored signing keys and signing rules with paging; adds,
 * edits, deletes, tests, enables and disables them; imports and exports them as text files; builds
 * a rule's DNS TXT record; and saves the message-control settings. Stored keys and rules are read
 * and written through dkimPL, and messageControlPL loads and saves the message-control DTO.
 * dkimKeyDto and dkimRuleDto hold the item being edited between requests: the goto methods fill
 * them and set newCreated, and updateOrCreateKey and updateOrCreateRule choose the create or
 * update path from that flag. The two list getters rebuild only during rendering, so actions that
 * read row selections see the rows built at the previous render.
 */
package com.welrizo.esg.client.setting.dkim.bb;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.bb.BaseItemCrudBB;
import com.pa.fw.client.cleanup.annotations.ViewMapping;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.pa.fw.client.faces.FacesMessageUtil;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.web.utils.UIMessageUtils;
import com.welrizo.esg.client.setting.dkim.datamodel.DkimKeyDataModel;
import com.welrizo.esg.client.setting.dkim.datamodel.DkimKeyList;
import com.welrizo.esg.client.setting.dkim.datamodel.DkimRuleDataModel;
import com.welrizo.esg.client.setting.dkim.datamodel.DkimRuleList;
import com.welrizo.esg.client.setting.dkim.presentation.DkimPL;
import com.welrizo.esg.client.setting.message.presentation.MessageControlPL;
import com.welrizo.esg.common.factory.PropertiesFactory;
import com.welrizo.esg.common.setting.dkim.dto.DkimKeyDTO;
import com.welrizo.esg.common.setting.dkim.dto.DkimKeySearchParamsDTO;
import com.welrizo.esg.common.setting.dkim.dto.DkimRuleDTO;
import com.welrizo.esg.common.setting.dkim.dto.DkimRuleSearchParamsDTO;
import com.welrizo.esg.common.setting.message.dto.MessageControlDTO;
import com.welrizo.esg.utils.GenericObjectCloseUtil;
import com.welrizo.esg.utils.WebMailUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.faces.model.SelectItem;

import org.apache.commons.codec.net.QuotedPrintableCodec;
import org.apache.log4j.Logger;
import org.apache.myfaces.custom.fileupload.UploadedFile;
import org.richfaces.event.DataScrollerEvent;

/**
 * Ties the bean to the five JSP views listed below, each registered under the name
 * CLEANABLE_VIEW_SELF.
 */
@ViewMappings({
        @ViewMapping(view = "/pages/menus/verticalMenuRight_iframeSaveAll.jsp", name = "CLEANABLE_VIEW_SELF"),
        @ViewMapping(view = "/pages/menus/verticalMenuRight.jsp", name = "CLEANABLE_VIEW_SELF"),
        @ViewMapping(view = "/pages/menus/toolboxPopup.jsp", name = "CLEANABLE_VIEW_SELF"),
        @ViewMapping(view = "/pages/setting/dkim/dkim.jsp", name = "CLEANABLE_VIEW_SELF"),
        @ViewMapping(view = "/pages/setting/dkim/dkimKey.jsp", name = "CLEANABLE_VIEW_SELF"),
})
public class BBDkim extends BaseItemCrudBB<DkimRuleDTO> {
    // Built from the runtime class, so a subclass logs under its own class name and not under
    // BBDkim.
    protected Logger logger = Logger.getLogger(this.getClass());
    // Key sizes are kept as strings because the key DTO stores its size as a string. 1024 is
    // always offered in the size dropdown and is the default set when a key is opened for edit.
    // 2048 is offered only when PropertiesFactory.isExtraDkimKeySize is true.
    public static final String CERTIFICATE_CIPHER_LENGTH_1024 = "1024";
    public static final String CERTIFICATE_CIPHER_LENGTH_2048 = "2048";
    // Integer form of 2048, compared against the measured length of a supplied key in
    // updateExistedKey to reject 2048-bit keys when the extra size is switched off.
    public static final int CERTIFICATE_CIPHER_LENGTH_INT_2048 = 2048;
    // PEM markers that generateDnsRecord requires in the public key text; both are removed before
    // the key body goes into the p= tag.
    public static final String BEGIN_PUBLIC_KEY = "-----BEGIN PUBLIC KEY-----";
    public static final String END_PUBLIC_KEY = "-----END PUBLIC KEY-----";

    // Set through setDkimPL and used for every key and rule lookup, add, update, delete, export
    // and test in this bean; getUserContext also delegates to it.
    private DkimPL dkimPL;
    // Loads the message-control DTO lazily in getMessageControlDto and saves it in saveDkimConfig.
    private MessageControlPL messageControlPL;

    private DkimKeySearchParamsDTO dkimKeySearchParams;
    private DkimKeyList dkimKeyList;
    private DkimKeyDataModel dkimKeyDataModel;
    private String keyName;
    // keyUid and keyName are bound from the page and must be set before gotoEditKeyPage runs,
    // because that method copies them into dkimKeyDto.
    private String keyUid;
    // Key currently being added, edited or viewed. The same object stays in the bean across
    // requests until gotoAddKeyPage replaces it.
    private DkimKeyDTO dkimKeyDto;
    // Rule currently being added, edited or shown on the DNS page. It also carries the working
    // address list, the pending address input, the removal selection and the address search
    // condition used by the address listeners.
    private DkimRuleDTO dkimRuleDto;
    private MessageControlDTO messageControlDto;
    // Import error texts. The import listeners set them, and the getters clear them on read, so
    // each error is shown once.
    private String errorMsgForImportKey;
    private String errorMsgForImportRule;
    private UploadedFile importedDkimKeyFile;
    private UploadedFile importedDkimRuleFile;
    private DkimRuleSearchParamsDTO dkimRuleSearchParams;
    private DkimRuleList dkimRuleList;
    private DkimRuleDataModel dkimRuleDataModel;

    /**
     * @return the dkimPL
     */
    public DkimPL getDkimPL() {
        return dkimPL;
    }

    /**
     * @param dkimPL the dkimPL to set
     */
    public void setDkimPL(DkimPL dkimPL) {
        this.dkimPL = dkimPL;
    }

    /**
     * @return the messageControlPL
     */
    public MessageControlPL getMessageControlPL() {
        return messageControlPL;
    }

    /**
     * @param messageControlPL the messageControlPL to set
     */
    public void setMessageControlPL(MessageControlPL messageControlPL) {
        this.messageControlPL = messageControlPL;
    }

    public String getKeyName() {
        return keyName;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public String getKeyUid() {
        return keyUid;
    }

    public void setKeyUid(String keyUid) {
        this.keyUid = keyUid;
    }

    public DkimKeyDTO getDkimKeyDto() {
        // Created lazily so the page can bind to the DTO's fields before any goto method has run.
        if (dkimKeyDto == null) {
            dkimKeyDto = new DkimKeyDTO();
        }
        return dkimKeyDto;
    }

    public void setDkimKeyDto(DkimKeyDTO dkimKeyDto) {
        this.dkimKeyDto = dkimKeyDto;
    }

    public DkimRuleDTO getDkimRuleDto() {
        if (dkimRuleDto == null) {
            dkimRuleDto = new DkimRuleDTO();
        }
        return dkimRuleDto;
    }

    public void setDkimRuleDto(DkimRuleDTO dkimRuleDto) {
        this.dkimRuleDto = dkimRuleDto;
    }

    public MessageControlDTO getMessageControlDto() {
        // The service is called only while the response is rendered or completed, so bindings read
        // in earlier phases do not fetch the settings. In any other phase this returns the current
        // field, which can still be null. Once loaded, the DTO is kept and reused until
        // setMessageControlDto replaces it.
        if (FacesContext.getCurrentInstance().getRenderResponse() || FacesContext.getCurrentInstance().getResponseComplete()) {
            if (messageControlDto == null) {
                messageControlDto = messageControlPL.getMessageControl();
            }
            // When the service returns nothing, any messages in the user context are read out, and
            // an empty DTO is bound so the form still renders.
            if (messageControlDto == null) {
                UIMessageUtils.readMessagesFromUserContext(getUserContext());
                messageControlDto = new MessageControlDTO();
            }
        }
        return messageControlDto;
    }

    public void setMessageControlDto(MessageControlDTO messageControlDto) {
        this.messageControlDto = messageControlDto;
    }

    public String getErrorMsgForImportKey() {
        // Read-once getter: returns the stored message and resets it to "". A second read in the
        // same render returns "".
        String msg = this.errorMsgForImportKey;
        this.errorMsgForImportKey = "";
        return msg;
    }

    public void setErrorMsgForImportKey(String errorMsgForImportKey) {
        this.errorMsgForImportKey = errorMsgForImportKey;
    }

    public String getErrorMsgForImportRule() {
        // Read-once getter for the rule import error, with the same reset-on-read behaviour as
        // getErrorMsgForImportKey.
        String msg = this.errorMsgForImportRule;
        this.errorMsgForImportRule = "";
        return msg;
    }

    public void setErrorMsgForImportRule(String errorMsgForImportRule) {
        this.errorMsgForImportRule = errorMsgForImportRule;
    }

    public UploadedFile getImportedDkimKeyFile() {
        return importedDkimKeyFile;
    }

    public void setImportedDkimKeyFile(UploadedFile importedDkimKeyFile) {
        this.importedDkimKeyFile = importedDkimKeyFile;
    }

    public UploadedFile getImportedDkimRuleFile() {
        return importedDkimRuleFile;
    }

    public void setImportedDkimRuleFile(UploadedFile importedDkimRuleFile) {
        this.importedDkimRuleFile = importedDkimRuleFile;
    }

    // Imports keys from the uploaded file. The helper parses and verifies the file first. Then
    // every check (duplicate names, the 1024-key total) runs before any key is stored, so a
    // rejected file adds nothing. Errors go into errorMsgForImportKey for the page to show;
    // success becomes an INFO faces message.
    public void importDkimKeyListener(ActionEvent event) {
        this.errorMsgForImportKey = "";
        String errorMsg = null;
        InputStream is = null;
        DkimImportHelper helper = null;

        // No uploaded file is reported with the same bad-format text as an unparsable file.
        if (importedDkimKeyFile == null) {
            logger.warn("The upload DKIM key file content is empty.");
            this.errorMsgForImportKey = WebMailUtil.getResourceString("bundle.ResourceMessages", "error_dkim_key_file_import_bad_format");
            return;
        }

        // Parse and verify problems come back as a message string. An IOException is mapped to the
        // upload-error text. If the stream fails to open, helper stays null, but the error text
        // set in the catch block makes the method return before helper is used.
        try {
            is = importedDkimKeyFile.getInputStream();
            helper = new DkimImportHelper();
            errorMsg = helper.parseAndVerifyImportKeyFile(is);
        } catch (IOException e) {
            logger.error("The upload DKIM key file operation is failed.", e);
            errorMsg = WebMailUtil.getResourceString("bundle.ResourceMessages", "error_dkim_key_file_upload_error");
        }

        // Only a non-blank message counts as failure. A null or whitespace-only result lets the
        // import go on.
        if (errorMsg != null && errorMsg.trim().length() > 0) {
            this.errorMsgForImportKey = errorMsg;
            return;
        }

        // Existing key names mapped to uids, fetched once and used for both the duplicate check
        // and the size limit.
        Map<String, String> allKeyNameIdMap = getAllKeyNameIdMap();
        DkimRepository repo = helper.getDkimRepo();

        // 1. check upload key name
        Set<DkimKeyDTO> importKeySet = repo.getDkimKeySet();
        String keyName = null;
        // The first imported key whose name already exists aborts the whole import, before
        // anything is stored.
        for (DkimKeyDTO dto : importKeySet) {
            keyName = dto.getName();
            if (allKeyNameIdMap.containsKey(keyName)) {
                this.errorMsgForImportKey = WebMailUtil.getResourceString("error_dkim_rule_file_import_key_duplicate", new Object[]{keyName});
                return;
            }
        }

        // 2. check the size
        int totalSize = allKeyNameIdMap.size() + importKeySet.size();
        // The limit counts existing and imported keys together. For example, 1000 stored plus 30
        // imported is 1030, which is rejected; 994 plus 30 is exactly 1024, which is allowed.
        if (totalSize > 1024) {
            this.errorMsgForImportKey = WebMailUtil.getResourceString("error_dkim_key_extended_size", new Object[]{1024});
            return;
        }

        // 3. do import key
        boolean isKeyAdded = false;
        // Keys are added one at a time and the loop stops at the first failed add; keys added
        // before it stay stored. isKeyAdded ends up holding the result of the last attempted add,
        // and that result decides whether the success message appears.
        for (DkimKeyDTO dto : importKeySet) {
            isKeyAdded = dkimPL.addDkimKey(dto);
            if (!isKeyAdded) {
                this.errorMsgForImportKey = WebMailUtil.getResourceString("bundle.ResourceMessages", "error_dkim_key_generate_fail");
                break;
            }
        }

        if (isKeyAdded) {
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_INFO, "error_dkim_key_file_import_success", null, null);
        }
    }

    // Imports a rule file, which carries both keys and the rules that use them. All name and size
    // checks for keys and rules run first. Keys are then stored, and rules are stored only after
    // the key step, so each rule can be given the uid its key received. Errors go into
    // errorMsgForImportRule.
    public void importDkimRuleListener(ActionEvent event) {
        this.errorMsgForImportRule = "";
        String errorMsg = null;
        InputStream is = null;
        DkimImportHelper helper = new DkimImportHelper();

        if (importedDkimRuleFile == null) {
            logger.warn("The upload DKIM rule file content is empty.");
            this.errorMsgForImportRule = WebMailUtil.getResourceString("bundle.ResourceMessages", "error_dkim_rule_file_import_bad_format");
            return;
        }

        try {
            is = importedDkimRuleFile.getInputStream();
            errorMsg = helper.parseAndVerifyImportRuleFile(is);
        } catch (IOException e) {
            logger.error("The upload DKIM rule file operation is failed.", e);
            errorMsg = WebMailUtil.getResourceString("bundle.ResourceMessages", "error_dkim_rule_file_upload_error");
        }

        if (errorMsg != null && errorMsg.trim().length() > 0) {
            this.errorMsgForImportRule = errorMsg;
            return;
        }

        DkimRepository repo = helper.getDkimRepo();
        // Fetched before anything is stored, so it holds only the keys that already existed. It is
        // re-fetched after the key step.
        Map<String, String> allKeyNameIdMap = getAllKeyNameIdMap();

        // 1. check upload key name
        Set<DkimKeyDTO> importKeySet = repo.getDkimKeySet();
        String keyName = null;
        // Same duplicate key-name check as the key import, but the error goes into
        // errorMsgForImportRule.
        for (DkimKeyDTO dto : importKeySet) {
            keyName = dto.getName();
            if (allKeyNameIdMap.containsKey(keyName)) {
                this.errorMsgForImportRule = WebMailUtil.getResourceString("error_dkim_rule_file_import_key_duplicate", new Object[]{keyName});
                return;
            }
        }

        // 2. check the key size
        int totalSize = allKeyNameIdMap.size() + importKeySet.size();
        // Same 1024-key total as the key import: existing key count plus imported key count.
        if (totalSize > 1024) {
            this.errorMsgForImportRule = WebMailUtil.getResourceString("error_dkim_key_extended_size", new Object[]{1024});
            return;
        }

        // 3. check upload rule name
        Map<String, String> allRuleNameIdMap = getAllRuleNameIdMap();
        // Rule names get their own duplicate check against the stored rules, and their own 1024
        // total below. For example, 1020 stored rules plus 5 imported is 1025, which is rejected.
        Set<DkimRuleDTO> importRuleSet = repo.getDkimRuleSet();
        String ruleName = null;
        for (DkimRuleDTO dto : importRuleSet) {
            ruleName = dto.getName();
            if (allRuleNameIdMap.containsKey(ruleName)) {
                this.errorMsgForImportRule = WebMailUtil.getResourceString("error_dkim_rule_file_import_rule_duplicate", new Object[]{ruleName});
                return;
            }
        }

        // 4. check the rule size
        totalSize = allRuleNameIdMap.size() + importRuleSet.size();
        if (totalSize > 1024) {
            this.errorMsgForImportRule = WebMailUtil.getResourceString("error_dkim_rule_extended_size", new Object[]{1024});
            return;
        }

        // 5. do import key
        boolean isKeyAdded = false;
        // Keys are stored first, and the loop stops at the first failure. Any keys already stored
        // by then remain.
        for (DkimKeyDTO dto : importKeySet) {
            isKeyAdded = dkimPL.addDkimKey(dto);
            if (!isKeyAdded) {
                this.errorMsgForImportRule = WebMailUtil.getResourceString("bundle.ResourceMessages", "error_dkim_key_generate_fail");
                break;
            }
        }

        // 6. do the import rule
        boolean isRuleAdded = false;
        String keyId = null;
        // Rules are stored only when the last key add succeeded.
        if (isKeyAdded) {
            // Re-fetched so that keys stored just above are in the map with their new uids.
            allKeyNameIdMap = getAllKeyNameIdMap();
            for (DkimRuleDTO dto : importRuleSet) {
                // Links each imported rule to its key by name: the rule's key name is looked up in
                // the fresh map, and the resulting uid is written into the rule before it is
                // stored.
                keyId = allKeyNameIdMap.get(dto.getKeyName());
                dto.setKeyUid(keyId);
                isRuleAdded = dkimPL.addDkimRule(dto);
                if (!isRuleAdded) {
                    this.errorMsgForImportRule = WebMailUtil.getResourceString("bundle.ResourceMessages", "error_dkim_rule_generate_fail");
                    break;
                }
            }
        }

        // Success is reported only when both the key step and the rule step ended on a successful
        // add.
        if (isKeyAdded && isRuleAdded) {
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_INFO, "error_dkim_rule_file_import_success", null, null);
        }
    }

    // Fetches all keys (null search params) and maps name to uid. A null or empty result gives an
    // empty map. If two keys share a name, HashMap.put keeps the uid of the later one. Used for
    // duplicate-name checks, the 1024 limit and name-to-uid lookups.
    private Map<String, String> getAllKeyNameIdMap() {
        Map<String, String> result = new HashMap<String, String>();

        List<DkimKeyDTO> allKeyList = this.dkimPL.getDkimKeyList(null);
        if (allKeyList != null && !allKeyList.isEmpty()) {
            for (DkimKeyDTO dto : allKeyList) {
                result.put(dto.getName(), dto.getUid());
            }
        } else {
            return result;
        }

        return result;
    }

    // Same as getAllKeyNameIdMap, but for rules: name mapped to uid, and an empty map when the
    // service returns null or nothing.
    private Map<String, String> getAllRuleNameIdMap() {
        Map<String, String> result = new HashMap<String, String>();

        List<DkimRuleDTO> allRuleList = this.dkimPL.getDkimRuleList(null);
        if (allRuleList != null && !allRuleList.isEmpty()) {
            for (DkimRuleDTO dto : allRuleList) {
                result.put(dto.getName(), dto.getUid());
            }
        } else {
            return result;
        }

        return result;
    }

    public DkimKeyList getDkimKeyList() {
        if (FacesContext.getCurrentInstance().getRenderResponse() || FacesContext.getCurrentInstance().getResponseComplete()) {
            DkimKeySearchParamsDTO searchDto = this.dkimKeyDataModel.getSp();

            if (this.dkimKeyList == null) {
                dkimKeyList = new DkimKeyList();
            }

            this.dkimKeyDataModel.setSp(searchDto);
            this.dkimKeyList.setDataModel(this.getDkimKeyDataModel());

            // Calls getData so the current page's rows are loaded from the model at render time;
            // the return value is not used.
            dkimKeyList.getData();
        }
        return dkimKeyList;
    }

    public DkimRuleList getDkimRuleList() {
        if (FacesContext.getCurrentInstance().getRenderResponse() || FacesContext.getCurrentInstance().getResponseComplete()) {
            DkimRuleSearchParamsDTO searchDto = this.dkimRuleDataModel.getSp();
            if (this.dkimRuleList == null) {
                dkimRuleList = new DkimRuleList();
            }

            this.dkimRuleDataModel.setSp(searchDto);
            this.dkimRuleList.setDataModel(this.getDkimRuleDataModel());
            dkimRuleList.getData();
        }
        return dkimRuleList;
    }

    public DkimKeyDataModel getDkimKeyDataModel() {
        // Created on first use and wired to dkimPL and the key search params, both through their
        // lazy getters.
        if (dkimKeyDataModel == null) {
            dkimKeyDataModel = new DkimKeyDataModel();
            dkimKeyDataModel.setPl(getDkimPL());
            dkimKeyDataModel.setSp(getDkimKeySearchParams());
        }
        return dkimKeyDataModel;
    }

    public void setDkimKeyDataModel(DkimKeyDataModel dkimKeyDataModel) {
        this.dkimKeyDataModel = dkimKeyDataModel;
    }

    public DkimRuleDataModel getDkimRuleDataModel() {
        // Created on first use and wired to dkimPL and the rule search params, like the key data
        // model.
        if (dkimRuleDataModel == null) {
            dkimRuleDataModel = new DkimRuleDataModel();
            dkimRuleDataModel.setPl(getDkimPL());
            dkimRuleDataModel.setSp(getDkimRuleSearchParams());
        }
        return dkimRuleDataModel;
    }

    public void setDkimRuleDataModel(DkimRuleDataModel dkimRuleDataModel) {
        this.dkimRuleDataModel = dkimRuleDataModel;
    }

    public DkimKeySearchParamsDTO getDkimKeySearchParams() {
        if (dkimKeySearchParams == null) {
            dkimKeySearchParams = new DkimKeySearchParamsDTO();
        }
        return dkimKeySearchParams;
    }

    public void setDkimKeySearchParams(DkimKeySearchParamsDTO dkimKeySearchParams) {
        this.dkimKeySearchParams = dkimKeySearchParams;
    }

    // Marks the search as not new and returns to page 1 when the page size changes. Both fields
    // are used directly, so the search params and the data model must already exist.
    public void rangeChangeOnKeyListener(ActionEvent event) {
        this.dkimKeySearchParams.setNewSearch(false);
        this.dkimKeyDataModel.setCurrPage(1);
    }

    // Rule-side counterpart of rangeChangeOnKeyListener; the rule search params and data model
    // must already exist.
    public void rangeChangeOnRuleListener(ActionEvent event) {
        this.dkimRuleSearchParams.setNewSearch(false);
        this.dkimRuleDataModel.setCurrPage(1);
    }

    public DkimRuleSearchParamsDTO getDkimRuleSearchParams() {
        if (dkimRuleSearchParams == null) {
            dkimRuleSearchParams = new DkimRuleSearchParamsDTO();
        }
        return dkimRuleSearchParams;
    }

    public void setDkimRuleSearchParams(DkimRuleSearchParamsDTO dkimRuleSearchParams) {
        this.dkimRuleSearchParams = dkimRuleSearchParams;
    }

    // Restarts the key listing at page 1 and rewires the model with the current search params. The
    // model field is used directly, so it must already exist.
    public String listDkimKeys() {
        dkimKeyDataModel.setCurrPage(1);
        dkimKeyDataModel.setPl(getDkimPL());
        dkimKeyDataModel.setSp(getDkimKeySearchParams());

        return "success";
    }

    // Same restart for the rule listing; the rule data model must already exist.
    public String listDkimRules() {
        dkimRuleDataModel.setCurrPage(1);
        dkimRuleDataModel.setPl(getDkimPL());
        dkimRuleDataModel.setSp(getDkimRuleSearchParams());

        return "success";
    }

    // True only when a non-blank name filter is set. For example, "abc" gives true, and "  " or
    // null gives false.
    public boolean isShowAllKeys() {
        String searchStr = getDkimKeySearchParams().getName();
        if (searchStr != null && searchStr.trim().length() > 0) {
            return true;
        }

        return false;
    }

    // Same test for the rule name filter.
    public boolean isShowAllRules() {
        String searchStr = getDkimRuleSearchParams().getName();
        if (searchStr != null && searchStr.trim().length() > 0) {
            return true;
        }

        return false;
    }

    // True when the rule's address search condition is non-blank; searchRuleEmailAddress sets it
    // and searchAllRuleEmailAddress clears it. dkimRuleDto is used directly, so it must already
    // exist.
    public boolean isShowViewAll() {
        String searchStr = this.dkimRuleDto.getSearchConditon();
        if (searchStr != null && searchStr.trim().length() > 0) {
            return true;
        }

        return false;
    }

    // Scroller values: "fastforward" and "fastrewind" leave the page unchanged, "last" jumps to
    // the total page count, "first" goes to 1, and any other value is parsed as a page number, so
    // "3" selects page 3. A non-numeric value outside these four would throw
    // NumberFormatException.
    public void scrollerKeyListener(DataScrollerEvent event) {
        String pageCount = event.getNewScrolVal().toString();
        if (!"fastforward".equals(pageCount)) {
            if ("last".equals(pageCount)) {
                getDkimKeyDataModel().setCurrPage(getDkimKeyDataModel().getTotalPage());
            } else if ("first".equals(pageCount)) {
                getDkimKeyDataModel().setCurrPage(1);
            } else if (!"fastrewind".equals(pageCount)) {
                getDkimKeyDataModel().setCurrPage(Integer.parseInt(pageCount));
            }
        }
    }

    // Rule-list scroller; handles the same values as scrollerKeyListener.
    public void scrollerRuleListener(DataScrollerEvent event) {
        String pageCount = event.getNewScrolVal().toString();
        if (!"fastforward".equals(pageCount)) {
            if ("last".equals(pageCount)) {
                getDkimRuleDataModel().setCurrPage(getDkimRuleDataModel().getTotalPage());
            } else if ("first".equals(pageCount)) {
                getDkimRuleDataModel().setCurrPage(1);
            } else if (!"fastrewind".equals(pageCount)) {
                getDkimRuleDataModel().setCurrPage(Integer.parseInt(pageCount));
            }
        }
    }

    public String gotoAddKeyPage() {
        // A fresh DTO marked newCreated, so updateOrCreateKey takes the create path.
        this.dkimKeyDto = new DkimKeyDTO();
        this.dkimKeyDto.setNewCreated(true);
        return "success";
    }

    public String gotoAddRulePage() {
        // A fresh rule DTO marked newCreated, so updateOrCreateRule takes the create path.
        this.dkimRuleDto = new DkimRuleDTO();
        this.dkimRuleDto.setNewCreated(true);
        return "success";
    }

    public String gotoEditRulePage() {
        // The rule uid comes from the request parameter "dkimForm:view_rule_uid", and the request
        // must carry it, because it is compared with equals below. The rule is then searched for
        // among the rows of the last built list.
        String ruleId = FacesUtils.getParameter("dkimForm:view_rule_uid");

        DkimRuleList dkimRuleList = getDkimRuleList();
        List<DkimRuleDTO> list = null;
        DkimRuleDTO tmpDto = null;

        if (dkimRuleList != null) {
            list = dkimRuleList.getList(-1, -1);
        }

        if (list != null && !list.isEmpty()) {
            for (DkimRuleDTO dto : list) {
                if (ruleId.equals(dto.getUid())) {
                    tmpDto = dto;
                    break;
                }
            }
        }

        // The form edits a serialized deep copy, so the row in the list is not changed unless the
        // rule is saved. A failed copy returns null and is reported like a missing rule.
        DkimRuleDTO clonedDto = (DkimRuleDTO) cloneObj(tmpDto);

        if (clonedDto != null) {
            clonedDto.setNewCreated(false);
        } else {
            this.dkimRuleDto = new DkimRuleDTO();
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_dkim_rule_get_fail", null, null, null);
            return "success";
        }

        // The address list is fetched only for rules that have a file id. If that fetch returns
        // null, an error is shown but the page still opens with no addresses.
        String fileId = clonedDto.getFileId();
        List<String> mailList = null;
        if (fileId != null && fileId.trim().length() > 0) {
            mailList = this.dkimPL.exportDkimEmailListById(clonedDto.getUid());
            if (mailList == null) {
                FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_dkim_rule_get_fail", null, null, null);
            }
        }

        clonedDto.setAddressList(mailList);
        this.dkimRuleDto = clonedDto;

        return "success";
    }

    // Opens the DNS page for the rule named by the request parameter. It exports the rule's
    // private key, derives the public key from it with KeyUtil, and stores the generated TXT
    // record on a copy of the rule.
    public String gotoDnsPage() {
        String ruleId = FacesUtils.getParameter("dkimForm:view_rule_uid");

        DkimRuleList dkimRuleList = getDkimRuleList();
        List<DkimRuleDTO> list = null;
        DkimRuleDTO tmpDto = null;

        if (dkimRuleList != null) {
            list = dkimRuleList.getList(-1, -1);
        }

        if (list != null && !list.isEmpty()) {
            for (DkimRuleDTO dto : list) {
                if (ruleId.equals(dto.getUid())) {
                    tmpDto = dto;
                    break;
                }
            }
        }

        DkimRuleDTO clonedDto = (DkimRuleDTO) cloneObj(tmpDto);

        if (clonedDto != null) {
            String privateKey = this.dkimPL.exportDkimKeyById(clonedDto.getKeyUid());
            // A blank or missing private key leaves dkimRuleDto unchanged and shows an error.
            if (privateKey == null || privateKey.trim().length() <= 0) {
                FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_dkim_key_get_fail", null, null, null);
                return "success";
            }

            String publicKey = KeyUtil.getPublicKeyFromPrivateKey(privateKey);
            clonedDto.setPublicKeyContent(publicKey);
            String dnsRecord = this.generateDnsRecord(clonedDto);
            clonedDto.setDnsRecord(dnsRecord);
            this.dkimRuleDto = clonedDto;
        } else {
            this.dkimRuleDto = new DkimRuleDTO();
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_dkim_rule_get_fail", null, null, null);
            return "success";
        }

        return "success";
    }

    // Runs the service test on the list row itself, with no copy. Result 0 shows the INFO message
    // error_dkim_rule_test_0. A result from 1 to 23 picks its error message by number, so 5 gives
    // error_dkim_rule_test_5. Any other value shows nothing.
    public String testRule() {
        String ruleId = FacesUtils.getParameter("dkimForm:view_rule_uid");

        DkimRuleList dkimRuleList = getDkimRuleList();
        List<DkimRuleDTO> list = null;
        DkimRuleDTO tmpDto = null;

        if (dkimRuleList != null) {
            list = dkimRuleList.getList(-1, -1);
        }

        if (list != null && !list.isEmpty()) {
            for (DkimRuleDTO dto : list) {
                if (ruleId.equals(dto.getUid())) {
                    tmpDto = dto;
                    break;
                }
            }
        }

        if (tmpDto != null) {
            int testResult = this.dkimPL.testDkimRule(tmpDto);
            if (testResult == 0) {
                FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_INFO, "error_dkim_rule_test_0", null, null, null);
            } else if (testResult < 24 && testResult > 0) {
                FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_dkim_rule_test_" + testResult, null, null, null);
            }
        } else {
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_dkim_rule_get_fail", null, null, null);
        }

        return "success";
    }

    // Enables the selected rule after testing it. The loop keeps the last selected row, so with
    // rows 2 and 4 selected only row 4 is used. Results 1 to 23 show the matching error, only 0
    // leads to the status change, and any other result does nothing.
    public String enableRule() {
        DkimRuleList dkimRuleList = getDkimRuleList();
        List<DkimRuleDTO> list = null;

        if (dkimRuleList != null) {
            list = dkimRuleList.getList(-1, -1);
        }

        DkimRuleDTO selectedDto = null;
        if (list != null && !list.isEmpty()) {
            for (DkimRuleDTO dto : list) {
                if (dto.isSelected()) {
                    selectedDto = dto;
                }
            }
        }

        if (selectedDto != null) {
            int testResult = this.dkimPL.testDkimRule(selectedDto);
            if (testResult < 24 && testResult > 0) {
                FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_dkim_rule_test_" + testResult, null, null, null);
            } else if (testResult == 0) {
                boolean enableResult = this.dkimPL.changeRuleStatus(selectedDto.getUid(), true);
                if (enableResult) {
                    FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_INFO, "error_dkim_rule_enable_success", null, null, null);
                } else {
                    // When the status change fails, the messages held in the user context are read
                    // out.
                    UIMessageUtils.readMessagesFromUserContext(getUserContext());
                }
            }
        }

        return "success";
    }

    // Disables the last selected row, without running the rule test. When nothing is selected, no
    // message is shown.
    public String disableRule() {
        DkimRuleList dkimRuleList = getDkimRuleList();
        List<DkimRuleDTO> list = null;

        if (dkimRuleList != null) {
            list = dkimRuleList.getList(-1, -1);
        }

        DkimRuleDTO selectedDto = null;
        if (list != null && !list.isEmpty()) {
            for (DkimRuleDTO dto : list) {
                if (dto.isSelected()) {
                    selectedDto = dto;
                }
            }
        }

        if (selectedDto != null) {
            boolean changeResult = this.dkimPL.changeRuleStatus(selectedDto.getUid(), false);
            if (changeResult) {
                FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_INFO, "error_dkim_rule_disabled_success", null, null, null);
            } else {
                UIMessageUtils.readMessagesFromUserContext(getUserContext());
            }
        }

        return "success";
    }

    // Builds the TXT record from selector, domain, the t and n flags and the public key. For
    // example, selector "s1", domain "example.com" and both t flags give:
    // s1._domainkey.example.com. IN TXT "v=DKIM1; t=y:s; p=<key body>;". Returns "" when the key
    // is blank or lacks either PEM marker.
    private String generateDnsRecord(DkimRuleDTO dto) {

        String publicKey = dto.getPublicKeyContent();
        if (publicKey == null || publicKey.trim().length() == 0) {
            logger.error("Public key is null string.");
            return "";
        }

        // Only the presence of each marker is checked; both indexes are used only for that test.
        int startIndex = publicKey.indexOf(BEGIN_PUBLIC_KEY);
        int endIndex = publicKey.lastIndexOf(END_PUBLIC_KEY);
        if (startIndex == -1 || endIndex == -1) {
            logger.error(publicKey + " is not a valid public key.");
            return "";
        }

        // strip the PEM markers and line breaks, leaving only the base64 body
        String keyContent = publicKey.replace(BEGIN_PUBLIC_KEY, "");
        keyContent = keyContent.replace(END_PUBLIC_KEY, "");
        keyContent = keyContent.trim();
        keyContent = keyContent.replaceAll("(?:\\r|\\n)", "");

        StringBuilder sb = new StringBuilder();
        sb.append(dto.getSelector()).append("._domainkey.").append(dto.getDomain()).append(". IN TXT ");

        // v=DKIM1;p=public-key;h=algorithm-list;s=service-type;n=notes;k=key-type;t=testing-mode:
        sb.append("\"v=DKIM1; ");

        // The t tag is written only when at least one flag is on. Both flags give "y:s", the
        // testing flag alone gives "y", and the subdomain flag alone gives "s".
        if (dto.isEnableSubDomain() || dto.isEnabledTTag()) {
            sb.append("t=");
            if (dto.isEnableSubDomain() && dto.isEnabledTTag()) {
                sb.append("y:s");
            } else if (dto.isEnabledTTag()) {
                sb.append("y");
            } else if (dto.isEnableSubDomain()) {
                sb.append("s");
            }
            sb.append("; ");
        }

        sb.append("p=").append(keyContent).append(";");
        // When the n tag is enabled, getnTagValue must not be null, because its length is read. An
        // empty value leaves the tag out.
        if (dto.isEnableNTag() && dto.getnTagValue().length() > 0) {
            sb.append(" n=").append(this.encodeQuotedPrintable(dto.getnTagValue())).append(";");
        }

        sb.append("\"");

        return sb.toString();
    }

    // Quoted-printable encodes the n tag note. A null input gives "".
    private String encodeQuotedPrintable(String str) {
        if (str == null) {
            return "";
        }

        // Bytes whose values are set in this BitSet are copied as they are; every other byte
        // becomes "=" plus two hex digits. For example, "a;b" encodes to "a=3Bb", because 97 and
        // 98 are set and 59 is not. A space (32) becomes "=20".
        BitSet bs = new BitSet(256);
        bs.set(33);
        for (int i = 35; i < 58; i++) {
            bs.set(i);
        }
        for (int i = 62; i < 124; i++) {
            bs.set(i);
        }
        bs.set(125);
        bs.set(126);

        // getBytes and new String below both use the platform default charset.
        byte[] encoded = QuotedPrintableCodec.encodeQuotedPrintable(bs, str.getBytes());

        return new String(encoded);
    }

    public String gotoDkimPage() {
        return "success";
    }

    // Opens a stored key for editing from keyUid and keyName set earlier by the page. The size is
    // reset to 1024 and the create method to "private". If the export fails, an error is shown,
    // but the page still opens with that empty key.
    public String gotoEditKeyPage() {
        this.dkimKeyDto = getDkimKeyDto();
        this.dkimKeyDto.setNewCreated(false);
        this.dkimKeyDto.setUid(keyUid);
        this.dkimKeyDto.setName(keyName);
        this.dkimKeyDto.setSize(CERTIFICATE_CIPHER_LENGTH_1024);
        String privateKey = this.dkimPL.exportDkimKeyById(this.dkimKeyDto.getUid());
        if (privateKey == null || privateKey.trim().length() <= 0) {
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_dkim_key_get_fail", null, null, null);
        }
        this.dkimKeyDto.setPrivateKey(privateKey);
        this.dkimKeyDto.setKeyCreateMethod("private");

        return "success";
    }

    // Always offers 1024; 2048 is added only when PropertiesFactory.isExtraDkimKeySize is true.
    public List<SelectItem> getCertSizeDropdownList() {
        List<SelectItem> list = new ArrayList<SelectItem>();

        list.add(new SelectItem(CERTIFICATE_CIPHER_LENGTH_1024,
                CERTIFICATE_CIPHER_LENGTH_1024));

        boolean isExtraDkimKeySize = PropertiesFactory.isExtraDkimKeySize();
        if (isExtraDkimKeySize) {
            list.add(new SelectItem(CERTIFICATE_CIPHER_LENGTH_2048,
                    CERTIFICATE_CIPHER_LENGTH_2048));
        }

        return list;
    }

    // Each option's value is "uid:name" and its label is the name, so uid "7" with name "k1" gives
    // the value "7:k1" and the label "k1". A null or empty key list gives an empty list.
    public List<SelectItem> getKeyDropdownList() {
        List<SelectItem> list = new ArrayList<SelectItem>();
        List<DkimKeyDTO> allKeyList = this.dkimPL.getDkimKeyList(null);

        if (allKeyList != null && !allKeyList.isEmpty()) {
            String labelName = null;
            String labelValue = null;
            for (DkimKeyDTO dto : allKeyList) {
                labelName = dto.getName();
                labelValue = dto.getUid() + ":" + labelName;
                list.add(new SelectItem(labelValue, labelName));
            }
        } else {
            return list;
        }

        return list;
    }

    // On failure it returns the outcome of the page being edited, so the form is shown again with
    // its messages; success returns "success".
    public String updateOrCreateKey() {
        boolean isNewCreated = this.dkimKeyDto.isNewCreated();
        if (isNewCreated) {
            boolean isUpdated = createNewKey();
            if (!isUpdated) {
                return "gotoAddKeyPage";
            }
        } else {
            boolean isUpdated = updateExistedKey();
            if (!isUpdated) {
                return "gotoEditKeyPage";
            }
        }

        return "success";
    }

    // Checks run in this order: the key count (1024 stored keys already blocks a new one), name
    // validity, duplicate name, and then the key content. A generated key is built at the chosen
    // size; a supplied key has its length measured and saved as the size.
    private boolean createNewKey() {
        // The key content is read from the request parameter rather than from a bound property.
        String keyContent = FacesUtils.getParameter("dkimKeyForm:addPrivateKeyArea");
        this.dkimKeyDto.setPrivateKey(keyContent);

        Map<String, String> allKeyNameIdMap = getAllKeyNameIdMap();
        if (allKeyNameIdMap.size() >= 1024) {
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_dkim_key_extended_size", new Object[]{1024}, null, null);
            return false;
        }

        String keyName = this.dkimKeyDto.getName();
        if (!DkimValidateUtil.isValidKeyName(keyName)) {
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_dkim_name_length_invalid_chars_java",
                    new Object[]{4, 50}, null, null);
            return false;
        }

        if (allKeyNameIdMap.containsKey(keyName)) {
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_dkim_key_duplicate_name_add", new Object[]{keyName}, null, null);
            return false;
        }

        if (this.dkimKeyDto.isKeyCreateMethodGenerate()) {
            // The size string is parsed in base 10, so "2048" requests a 2048-bit key.
            String privateKey = KeyUtil.generatePrivateKey(Integer.parseInt(this.dkimKeyDto.getSize(), 10));
            if (privateKey == null || privateKey.trim().length() == 0) {
                FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_dkim_key_generate_fail", null, null, null);
                return false;
            }
            this.dkimKeyDto.setPrivateKey(privateKey);
        } else {
            int keyLen = KeyUtil.getPrivateKeyLength(this.dkimKeyDto.getPrivateKey());

            if (!KeyUtil.isValidKeyLength(keyLen)) {
                FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_dkim_key_content_invalid", null, null, null);
                return false;
            }

            // A supplied key's measured length replaces whatever size was chosen; a 2048-bit key
            // stores "2048".
            this.dkimKeyDto.setSize(new Integer(keyLen).toString());
        }

        boolean result = this.dkimPL.addDkimKey(this.dkimKeyDto);

        if (!result) {
            // When the service add fails, the messages held in the user context are read out.
            UIMessageUtils.readMessagesFromUserContext(getUserContext());
        }

        return result;
    }

    // Either generates a new key at the chosen size, or normalizes the supplied text with
    // convertKeyString and measures it. There are no count or name checks here, since the key
    // already exists.
    private boolean updateExistedKey() {
        String privateKey = null;
        if (this.dkimKeyDto.isKeyCreateMethodGenerate()) {
            privateKey = KeyUtil.generatePrivateKey(Integer.parseInt(this.dkimKeyDto.getSize(), 10));
            if (privateKey == null || privateKey.trim().length() == 0) {
                FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_dkim_key_generate_fail", null, null, null);
                return false;
            }
            this.dkimKeyDto.setPrivateKey(privateKey);
        } else {
            privateKey = KeyUtil.convertKeyString(this.dkimKeyDto.getPrivateKey());
            this.dkimKeyDto.setPrivateKey(privateKey);
            int keyLen = KeyUtil.getPrivateKeyLength(privateKey);
            if (!KeyUtil.isValidKeyLength(keyLen)) {
                FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_dkim_key_content_invalid", null, null, null);
                return false;
            }

            // With extra sizes switched off, a supplied 2048-bit key is rejected even when its
            // length is otherwise valid.
            boolean isExtraDkimKeySize = PropertiesFactory.isExtraDkimKeySize();
            if (!isExtraDkimKeySize) {
                if (keyLen == CERTIFICATE_CIPHER_LENGTH_INT_2048) {
                    FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_dkim_key_extra_leng_not_support", null, null, null);
                    return false;
                }
            }

            this.dkimKeyDto.setSize(new Integer(keyLen).toString());
        }

        boolean result = this.dkimPL.updateDkimKey(this.dkimKeyDto);
        if (!result) {
            UIMessageUtils.readMessagesFromUserContext(getUserContext());
        }

        return result;
    }

    // Copies the radio choices from raw request parameters into dkimRuleDto. "headers" or "body"
    // equal to "r" (any case) selects relaxed canonicalization, and "bodyLength" equal to "l"
    // turns on body length signing. A missing or different value turns each option off.
    private void setRadioRequesetParameters() {
        boolean flag = true;
        String param = FacesUtils.getParameter("headers");
        flag = (param != null && param.equalsIgnoreCase("r")) ? true : false;
        this.dkimRuleDto.setCanonicalHeaderRelax(flag);

        param = FacesUtils.getParameter("body");
        flag = (param != null && param.equalsIgnoreCase("r")) ? true : false;
        this.dkimRuleDto.setCanonicalBodyRelax(flag);

        param = FacesUtils.getParameter("bodyLength");
        flag = (param != null && param.equalsIgnoreCase("l")) ? true : false;
        this.dkimRuleDto.setSignBodyLength(flag);

        // A blank or missing limit leaves the DTO's current body length limit unchanged.
        param = FacesUtils.getParameter("dkimRuleForm:bodyLengthLimitInput");
        param = param == null ? "" : param.trim();
        if (param != null && param.length() > 0) {
            this.dkimRuleDto.setBodyLengthLimit(param);
        }
    }

    public String updateOrCreateRule() {
        // Called first so the radio choices are in the DTO before validation and saving.
        setRadioRequesetParameters();

        boolean isNewCreated = this.dkimRuleDto.isNewCreated();
        if (isNewCreated) {
            boolean isUpdated = createNewRule();
            if (!isUpdated) {
                return "gotoAddRulePage";
            }
        } else {
            boolean isUpdated = updateExistedRule();
            if (!isUpdated) {
                return "gotoEditRulePage";
            }
        }

        return "success";
    }

    // Checks run in this order: the rule count (1024 blocks a new rule), name, duplicate name,
    // domain, identifier, at most 32 addresses, and then that the addresses belong to the domain.
    // The first failure shows its message and returns false.
    private boolean createNewRule() {
        Map<String, String> allRuleNameIdMap = getAllRuleNameIdMap();
        if (allRuleNameIdMap.size() >= 1024) {
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_dkim_rule_extended_size", new Object[]{1024}, null, null);
            return false;
        }

        String ruleName = this.dkimRuleDto.getName();
        if (!DkimValidateUtil.isValidRuleName(ruleName)) {
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_dkim_name_length_invalid_chars_java",
                    new Object[]{4, 50}, null, null);
            return false;
        }

        if (allRuleNameIdMap.containsKey(ruleName)) {
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_dkim_rule_duplicate_name_add", new Object[]{ruleName}, null, null);
            return false;
        }

        String domainName = this.dkimRuleDto.getDomain();
        if (!DkimValidateUtil.isValidDomain(domainName)) {
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_dkim_rule_domain_invalid", null, null, null);
            return false;
        }

        if (this.dkimRuleDto.isEnableIdentifer()) {
            if (!DkimValidateUtil.isValidDominIdentifer(domainName, this.dkimRuleDto.getIdentifier())) {
                FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_dkim_rule_identifier_invalid", null, null, null);
                return false;
            }
        } else {
            // With the identifier option off, the identifier is built from the domain. A char plus
            // a String concatenates, so "example.com" gives "@example.com".
            this.dkimRuleDto.setIdentifier('@' + domainName);
        }

        List<String> addressList = this.dkimRuleDto.getAddressList();
        // More than 32 addresses is rejected, so 33 fails and 32 passes.
        if (addressList != null && addressList.size() > 32) {
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_dkim_rule_mail_reach_max", new Object[]{32}, null, null);
            return false;
        }

        List<String> errorAddList = DkimValidateUtil.isAllInValidDomainAddress(domainName, addressList);
        if (errorAddList != null && !errorAddList.isEmpty()) {
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_dkim_rule_mail_not_in_domin", new Object[]{32}, null, null);
            return false;
        }

        boolean result = this.dkimPL.addDkimRule(this.dkimRuleDto);

        if (!result) {
            UIMessageUtils.readMessagesFromUserContext(getUserContext());
        }

        return result;
    }

    // On update only the domain and the address list are checked; the name, the count and the
    // identifier are not checked again.
    private boolean updateExistedRule() {
        String domainName = this.dkimRuleDto.getDomain();
        if (!DkimValidateUtil.isValidDomain(domainName)) {
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_dkim_rule_domain_invalid", null, null, null);
            return false;
        }

        List<String> addressList = this.dkimRuleDto.getAddressList();
        if (addressList != null && addressList.size() > 32) {
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_dkim_rule_mail_reach_max", new Object[]{32}, null, null);
            return false;
        }

        List<String> errorAddList = DkimValidateUtil.isAllInValidDomainAddress(domainName, addressList);
        if (errorAddList != null && !errorAddList.isEmpty()) {
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_dkim_rule_mail_not_in_domin", new Object[]{32}, null, null);
            return false;
        }

        boolean result = this.dkimPL.updateDkimRule(this.dkimRuleDto);
        if (!result) {
            UIMessageUtils.readMessagesFromUserContext(getUserContext());
        }

        return result;
    }

    // Rebuilds the TXT record from the DTO's current fields, for example after the selector or the
    // t flags change. It uses the public key content that gotoDnsPage stored.
    public String generateAgain() {
        this.dkimRuleDto.setDnsRecord("");
        String dnsRecord = this.generateDnsRecord(this.dkimRuleDto);
        this.dkimRuleDto.setDnsRecord(dnsRecord);
        return "success";
    }

    public String cancelKey() {
        return "success";
    }

    public String deleteDkimKeys() {
        // Uses the rows and selection flags from the last built list.
        DkimKeyList dkimKeyList = getDkimKeyList();
        List<DkimKeyDTO> list = null;
        if (dkimKeyList != null) {
            list = dkimKeyList.getList(-1, -1);
        }

        List<DkimKeyDTO> removedList = new ArrayList<DkimKeyDTO>();
        boolean hasUsedKey = false;
        if (list != null && !list.isEmpty()) {
            // A selected key that is in use stops the scan and cancels the whole delete, before
            // anything is removed.
            for (DkimKeyDTO dto : list) {
                if (dto.isSelected()) {
                    if (dto.isUsed()) {
                        hasUsedKey = true;
                        break;
                    }
                    removedList.add(dto);
                }
            }
        }

        if (hasUsedKey) {
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_dkim_key_used_not_delete", null, null, null);
            return "success";
        }

        boolean deleteStatus = false;
        List<String> keyNameList = new ArrayList<String>();
        // Deletion goes on after a failed delete. The names of keys that could not be deleted are
        // collected for one warning.
        for (DkimKeyDTO dto : removedList) {
            deleteStatus = this.dkimPL.deleteDkimKeyById(dto.getUid());
            if (!deleteStatus) {
                keyNameList.add(dto.getName());
            }
        }

        StringBuilder sb = new StringBuilder();
        String keyNames = null;
        if (keyNameList.isEmpty()) {
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_INFO, "error_dkim_key_delete_success", null, null, null);
        } else {
            for (String keyName : keyNameList) {
                sb.append(",").append(keyName);
            }

            // Each name is prefixed with a comma and the first comma is dropped, so failures "a"
            // and "b" give ",a,b" and then "a,b".
            keyNames = sb.toString().substring(1);
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_WARN, "error_dkim_key_delete_failed", new Object[]{keyNames}, null, null);
        }


        return "success";
    }

    // Deletes every selected rule, with no in-use check. Failed names are joined with commas into
    // one warning, as for keys.
    public String deleteDkimRules() {
        DkimRuleList dkimRuleList = getDkimRuleList();
        List<DkimRuleDTO> list = null;
        if (dkimRuleList != null) {
            list = dkimRuleList.getList(-1, -1);
        }

        List<DkimRuleDTO> removedList = new ArrayList<DkimRuleDTO>();
        if (list != null && !list.isEmpty()) {
            for (DkimRuleDTO dto : list) {
                if (dto.isSelected()) {
                    removedList.add(dto);
                }
            }
        }


        boolean deleteStatus = false;
        List<String> ruleNameList = new ArrayList<String>();
        for (DkimRuleDTO dto : removedList) {
            deleteStatus = this.dkimPL.deleteDkimRuleById(dto.getUid());
            if (!deleteStatus) {
                ruleNameList.add(dto.getName());
            }
        }

        StringBuilder sb = new StringBuilder();
        String ruleNames = null;
        if (ruleNameList.isEmpty()) {
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_INFO, "error_dkim_rule_delete_success", null, null, null);
        } else {
            for (String ruleName : ruleNameList) {
                sb.append(",").append(ruleName);
            }

            ruleNames = sb.toString().substring(1);
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_WARN, "error_dkim_rule_delete_failed", new Object[]{ruleNames}, null, null);
        }

        return "success";
    }

    // Shows the key named by "dkimForm:view_key_uid". The public key is derived from the exported
    // private key. Splitting on "\n" counts its lines, and String.split drops trailing empty
    // strings, so a six-line key ending in a newline still counts 6. publicKey must not be null
    // for the split.
    public void viewKeyListener(ActionEvent event) {
        String keyUid = FacesUtils.getParameter("dkimForm:view_key_uid");
        String privateKey = this.dkimPL.exportDkimKeyById(keyUid);
        this.dkimKeyDto.setPrivateKey(privateKey);
        String publicKey = KeyUtil.getPublicKeyFromPrivateKey(this.dkimKeyDto.getPrivateKey());
        String[] keyArr = publicKey.split("\n");
        this.dkimKeyDto.setPublicKey(publicKey);
        this.dkimKeyDto.setPublicKeyLines(keyArr.length);
    }

    public void exportKeysListener(ActionEvent event) {
        // Reads selections from the list held in the field since the last render. The export stops
        // at the first key whose private key is blank. A failure or an empty selection writes the
        // error text into the download file.
        List<DkimKeyDTO> keyList = this.dkimKeyList.getList(0, 0);

        List<DkimKeyDTO> downloadKeyList = new ArrayList<DkimKeyDTO>();
        String privateKey = null;
        boolean hasError = false;
        if (keyList != null && !keyList.isEmpty()) {
            for (DkimKeyDTO dto : keyList) {
                if (dto.isSelected()) {
                    privateKey = this.dkimPL.exportDkimKeyById(dto.getUid());
                    if (privateKey == null || privateKey.trim().length() <= 0) {
                        hasError = true;
                        break;
                    }
                    // The private key is set on the list row's DTO itself before it is passed to
                    // the export helper.
                    dto.setPrivateKey(privateKey);
                    downloadKeyList.add(dto);
                }
            }
        }

        String fileContent = null;
        if (hasError || downloadKeyList.isEmpty()) {
            logger.error("Failed to Export Dkim keys!");
            fileContent = WebMailUtil.getResourceString("bundle.ResourceMessages", "error_dkim_key_export_fail");
        } else {
            fileContent = DkimImportHelper.exprotKeyString(downloadKeyList);
        }

        writeDownloadFile("DKIM_KEY.txt", fileContent);
    }

    // Exports the selected rules together with the keys they use. The keys are collected in a map
    // keyed by uid, so a key shared by several rules is exported once. Each failure path writes
    // the error text into the download file and stops.
    public void exportRulesListener(ActionEvent event) {
        String downloadFileName = "DKIM_RULE.txt";
        String fileContent = "";

        List<DkimRuleDTO> ruleList = this.dkimRuleList.getList(0, 0);
        if (ruleList == null || ruleList.isEmpty()) {
            logger.error("Failed to Export Dkim rules, rule list is empty!");
            fileContent = WebMailUtil.getResourceString("bundle.ResourceMessages", "error_dkim_rule_export_fail");
            writeDownloadFile(downloadFileName, fileContent);
            return;
        }

        List<DkimRuleDTO> downloadRuleList = new ArrayList<DkimRuleDTO>();
        Map<String, String> downloadKeyIdNameMap = new HashMap<String, String>();
        boolean hasError = false;

        for (DkimRuleDTO dto : ruleList) {
            if (dto.isSelected()) {
                downloadKeyIdNameMap.put(dto.getKeyUid(), dto.getKeyName());
                String emailFileId = dto.getFileId();

                List<String> emailList = null;
                // Email lists are fetched only for rules with a file id. A null or empty result
                // counts as a failure.
                if (emailFileId != null && emailFileId.trim().length() > 0) {
                    emailList = this.dkimPL.exportDkimEmailListById(dto.getUid());
                    if (emailList == null || emailList.isEmpty()) {
                        hasError = true;
                        logger.error("Failed to Export Dkim rules email list!");
                        break;
                    }
                }

                dto.setAddressList(emailList);
                downloadRuleList.add(dto);
            }
        }

        if (hasError) {
            fileContent = WebMailUtil.getResourceString("bundle.ResourceMessages", "error_dkim_rule_export_fail");
            writeDownloadFile(downloadFileName, fileContent);
            return;
        }

        List<DkimKeyDTO> downloadKeyList = new ArrayList<DkimKeyDTO>();
        Set<String> keyIdSet = downloadKeyIdNameMap.keySet();
        // Each key is rebuilt with only a name and a private key, which is what exportRuleString
        // receives alongside the rules.
        for (String keyId : keyIdSet) {
            DkimKeyDTO keyDto = new DkimKeyDTO();
            String privateKey = this.dkimPL.exportDkimKeyById(keyId);
            if (privateKey == null || privateKey.trim().length() <= 0) {
                hasError = true;
                logger.error("Failed to Export Dkim key!");
                break;
            }
            keyDto.setName(downloadKeyIdNameMap.get(keyId));
            keyDto.setPrivateKey(privateKey);
            downloadKeyList.add(keyDto);
        }

        if (hasError) {
            fileContent = WebMailUtil.getResourceString("bundle.ResourceMessages", "error_dkim_rule_export_fail");
            writeDownloadFile(downloadFileName, fileContent);
            return;
        }

        fileContent = DkimImportHelper.exportRuleString(downloadKeyList, downloadRuleList);
        writeDownloadFile(downloadFileName, fileContent);
    }

    // Turns the DTO's display address list into select items whose value and label are the same
    // address.
    public List<SelectItem> getEmailAddressList() {
        List<String> list = this.dkimRuleDto.getDisplayAddressList();
        List<SelectItem> result = new ArrayList<SelectItem>();
        if (list != null && !list.isEmpty()) {
            for (String str : list) {
                result.add(new SelectItem(str, str));
            }
        }

        return result;
    }

    // Adds the typed address to the rule. A blank input is ignored. The duplicate check compares
    // the trimmed, lower-cased address with the DTO's address set, but the address is stored as
    // typed. The input field is cleared after a successful add.
    public void addRuleEmailAddress(ActionEvent event) {
        setRadioRequesetParameters();

        String address = this.dkimRuleDto.getAddress();
        if (address == null || address.trim().length() == 0) {
            return;
        }
        String lowerAddress = address.trim().toLowerCase();
        Set<String> addressSet = this.dkimRuleDto.getAddressSet();
        if (addressSet.contains(lowerAddress)) {
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_WARN, "error_block_permit_email_exist", null, null);
            return;
        }

        this.dkimRuleDto.addAddress(address);
        this.dkimRuleDto.setAddress("");
    }

    /**
     * Used "view all" action.
     * @param event
     */
    public void searchAllRuleEmailAddress(ActionEvent event) {
        setRadioRequesetParameters();
        this.dkimRuleDto.setSearchConditon("");
    }

    /**
     * Used "search" action.
     * @param event
     */
    public void searchRuleEmailAddress(ActionEvent event) {
        setRadioRequesetParameters();
        String searchStr = FacesUtils.getParameter("dkimRuleForm:inputSearchEmail");
        // A missing parameter gives an empty condition, which isShowViewAll treats as no search.
        searchStr = searchStr == null ? "" : searchStr.trim();
        this.dkimRuleDto.setSearchConditon(searchStr);
    }

    // Removes the addresses selected for removal. Each one is removed only if its lower-cased form
    // is in the address set, and List.remove takes out the first exactly equal entry. The
    // selection is then cleared so nothing stays selected on the next render.
    public void removeAddress(ActionEvent event) {
        setRadioRequesetParameters();
        List<String> removeAddressList = this.dkimRuleDto.getRemoveAddressList();
        List<String> addressList = this.dkimRuleDto.getAddressList();
        if (removeAddressList == null || removeAddressList.isEmpty()) {
            return;
        }

        Set<String> addressSet = this.dkimRuleDto.getAddressSet();
        if (addressSet != null) {
            for (String address : removeAddressList) {
                if (addressSet.contains(address.toLowerCase())) {
                    addressList.remove(address);
                }
            }
        }

        this.dkimRuleDto.setRemoveAddressList(null);
    }

    public String saveDkimConfig() {
        // Saves the DTO that getMessageControlDto loaded and the form updated. Only the returned
        // string "success" counts as success.
        String ret = messageControlPL.updateMessageControl(messageControlDto);

        if (ret.equals("success")) {
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_INFO, "lable_response_200", null, null);
        } else {
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "lable_response_fail", null, null);
        }
        return "success";
    }

    // Sends content as a download with the given file name. Failures are logged and not rethrown,
    // and the byte stream is closed in finally.
    private void writeDownloadFile(String fileName, String content) {
        String charset = "UTF-8";
        ByteArrayInputStream is = null;

        try {
            is = new ByteArrayInputStream(content.getBytes());
            WebMailUtil.writeOutStreamByHttp(is, charset, fileName);
        } catch (Exception e) {
            logger.error("Failed to write download file", e);
        } finally {
            GenericObjectCloseUtil.close(is);
        }
    }

    // Deep-copies the rule through Java serialization, so DkimRuleDTO and every object it holds
    // must be Serializable. Any exception is logged and null is returned, which callers report as
    // error_dkim_rule_get_fail.
    private Object cloneObj(DkimRuleDTO obj) {
        if (obj == null) {
            return null;
        }

        Object clonedObj = null;
        ObjectOutputStream oos = null;
        ObjectInputStream ois = null;
        ByteArrayOutputStream baos = null;
        ByteArrayInputStream bais = null;
        try {
            baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(obj);
            bais = new ByteArrayInputStream(baos.toByteArray());
            ois = new ObjectInputStream(bais);
            clonedObj = ois.readObject();
        } catch (Exception e) {
            logger.error("Failed to clone Object.", e);
        } finally {
            // Closing the object streams is enough here; the byte array streams under them hold no
            // outside resources.
            GenericObjectCloseUtil.close(oos);
            GenericObjectCloseUtil.close(ois);
        }

        return clonedObj;
    }

    @Override
    public DkimRuleDTO findItemById(Long id) {
        return null;
    }

    @Override
    public DkimRuleDTO saveItem(DkimRuleDTO item) {
        return null;
    }

    @Override
    public DkimRuleDTO getNewItem() {
        return null;
    }

    @Override
    public void deleteItem(DkimRuleDTO item) {
    }

    @Override
    public UserContext getUserContext() {
        // Delegates to dkimPL; readMessagesFromUserContext uses this context after a failed
        // service call.
        return dkimPL.getUserContext();
    }

    @Override
    public boolean validateItem(DkimRuleDTO currentItem) {
        return false;
    }

    public void refreshList() {
    }
}
