/*
 * Backs the address-rewriting settings pages, which manage four rule lists: inbound and outbound
 * redirect, and inbound and outbound masquerade. Each rule maps an original pattern to a target
 * pattern. Each list is loaded lazily from the AddressRewritingPL, edited in memory, checked by
 * addDTO, verifyList and recursionCheck, then written back as "original:target" lines through
 * saveAddressRewrite. The shared state is currentOperationType, which currentOperationListener
 * sets from the clicked component's id; the form, save, delete and export actions that follow all
 * branch on it. Manual edits go through currentItem and tempItem, and file imports go through
 * upload(), which fills _uploadAddressList before editRedirect applies it.
 */
package com.welrizo.esg.client.setting.system.bb;

import com.pa.fw.client.bb.BaseCleanBB;
import com.pa.fw.client.cleanup.annotations.ViewMapping;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.pa.fw.client.displayableelements.controls.TabDataModel;
import com.pa.fw.client.faces.FacesMessageUtil;
import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.i18n.Localizer;
import com.welrizo.esg.client.setting.system.presentation.AddressRewritingPL;
import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.common.factory.PropertiesFactory;
import com.welrizo.esg.common.setting.system.dto.AddressRewritingDTO;
import com.welrizo.esg.server.util.ExportUtils;
import com.welrizo.esg.utils.BasicContentFormatValidator;
import com.welrizo.esg.utils.ContentFormatValidator;
import com.welrizo.esg.utils.UploadFileUtils;
import com.welrizo.esg.utils.WebMailUtil;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.servlet.http.HttpServletResponse;

import org.apache.myfaces.custom.fileupload.UploadedFile;

/**
 * Each of the five pages is mapped to this bean under the same CLEANABLE_VIEW_SELF name, so they
 * all share one instance and its cached lists.
 */
@ViewMappings({

@ViewMapping(view = "/pages/setting/system/addressRewriting.jsp", name = "CLEANABLE_VIEW_SELF"),
    @ViewMapping(view = "/pages/setting/system/inboundAddressRewrite.jsp", name = "CLEANABLE_VIEW_SELF"),
    @ViewMapping(view = "/pages/setting/system/addressRedirectForm.jsp", name = "CLEANABLE_VIEW_SELF"),
    @ViewMapping(view = "/pages/setting/system/addressMasqueradeForm.jsp", name = "CLEANABLE_VIEW_SELF"),
    @ViewMapping(view = "/pages/setting/system/outboundAddressRewrite.jsp", name = "CLEANABLE_VIEW_SELF") })
public class BBAddressRewrite extends BaseCleanBB {

    // Presentation-layer collaborator that loads, saves, deletes and exports the rule lists. It
    // must be injected before any list getter or save action runs, because every one of those
    // dereferences it.
    private AddressRewritingPL addressRewritingPL;
    // Cached inbound redirect rules; null means "not loaded yet", and the next getter call reloads
    // the list from addressRewritingPL.
    private List<AddressRewritingDTO> inboundRedirect = null;
    private List<AddressRewritingDTO> inboundMasquerade = null;
    private List<AddressRewritingDTO> outboundRedirect = null;
    private List<AddressRewritingDTO> outboundMasquerade = null;

    // The rule being edited or added on the form. On edit it is the same object that
    // gotoRedirectForm removed from the list, so form input changes that object directly.
    private AddressRewritingDTO currentItem = null;
    // Unmodified copy of the rule taken out for editing. A list getter called with
    // needTempDTO=true puts it back into the list, so an edit that is abandoned does not lose the
    // rule.
    private AddressRewritingDTO tempItem = null;

    // File picked on the upload form; upload() parses it and editRedirect clears it after
    // applying.
    private UploadedFile _upFile;

    // When true, editRedirect applies currentItem as manual input. gotoRedirectForm sets it to
    // true for edits and to false for adds.
    private boolean mannualInputReadOnly = false;
    private boolean uploadInputReadOnly = false;

    private int list_max_length = 1000;
    // Upper bound on a single pattern's length. It is passed both to AddressRewritingDTO.verify
    // and to the import validator.
    private int pattern_max_length = 1024;

    private static final String EXPORT_INBOUND_REDIRECT_FILE_NAME = "inbound_redirect.txt";
    private static final String EXPORT_OUTBOUND_REDIRECT_FILE_NAME = "outbound_redirect.txt";
    private static final String EXPORT_INBOUND_MASQUERADE_FILE_NAME = "inbound_masquerade.txt";
    private static final String EXPORT_OUTBOUND_MASQUERADE_FILE_NAME = "outbound_masquerade.txt";

    // Tab state for the inbound/outbound tabs, created on first use by getTabDataModel.
    private TabDataModel tabDataModel = null;
    // Outcome of the last import: -1 means none or failed, and 0 or 1 are copied from the parser's
    // return code in upload().
    public int importResult = -1;
    // Summary line taken from the first entry of the parsed upload data.
    public String importSummary = "";
    // Base name of the import log; getImportLogFile prefixes it with the admin's name so each
    // admin gets a separate log.
    private final String importLogFile = "addressRewrite_import.log";
    // Lines accepted from the last upload, in "original:target" form; editRedirect turns them into
    // rules through addFile2List.
    List<String> _uploadAddressList = new ArrayList<String>();

    public List<AddressRewritingDTO> getInboundMasquerade() {
        return getInboundMasquerade(true);
    }

    // Loads the list on first use, re-inserts a pending tempItem when needTempDTO is true and the
    // current operation contains "Masquerade", then sorts by the DTO's natural ordering. The sort
    // matters because addDTO rebuilds lists from a HashMap, which does not keep insertion order.
    // Internal callers pass false so a pending edit is not put back while the list is being
    // modified.
    public List<AddressRewritingDTO> getInboundMasquerade(boolean needTempDTO) {
        if (inboundMasquerade == null) {
            inboundMasquerade = addressRewritingPL.getInboundMasquerade();
        }

        // tempItem is cleared after insertion so that it is put back at most once.
        if (needTempDTO && inboundMasquerade != null && tempItem != null
                && this.currentOperationType.contains("Masquerade")) {
            inboundMasquerade.add(tempItem);
            tempItem = null;
        }
        // The presentation layer may return null; in that case the sort is skipped and null is
        // returned to the caller.
        if (inboundMasquerade != null) {
            Collections.sort(inboundMasquerade);
        }
        return inboundMasquerade;
    }

    public void setInboundMasquerade(List<AddressRewritingDTO> inboundMasquerade) {
        this.inboundMasquerade = inboundMasquerade;
    }

    public List<AddressRewritingDTO> getOutboundRedirect() {
        return getOutboundRedirect(true);
    }

    // Same load, restore and sort cycle as the masquerade getters, but a pending tempItem is
    // restored only when currentOperationType contains "Redirect".
    public List<AddressRewritingDTO> getOutboundRedirect(boolean needTempDTO) {
        if (outboundRedirect == null) {
            outboundRedirect = addressRewritingPL.getOutboundRedirect();
        }

        if (needTempDTO && this.outboundRedirect != null && this.tempItem != null
                && this.currentOperationType.contains("Redirect")) {
            outboundRedirect.add(tempItem);
            tempItem = null;
        }
        if (this.outboundRedirect != null) {
            Collections.sort(this.outboundRedirect);
        }

        return outboundRedirect;
    }

    public void setOutboundRedirect(List<AddressRewritingDTO> outboundRedirect) {
        this.outboundRedirect = outboundRedirect;
    }

    public List<AddressRewritingDTO> getOutboundMasquerade() {
        return getOutboundMasquerade(true);
    }

    // Outbound masquerade counterpart of getInboundMasquerade(boolean). It lazily loads the list,
    // restores tempItem for Masquerade operations and sorts.
    public List<AddressRewritingDTO> getOutboundMasquerade(boolean needTempDTO) {
        if (this.outboundMasquerade == null) {
            outboundMasquerade = addressRewritingPL.getOutboundMasquerade();
        }
        if (needTempDTO && this.outboundMasquerade != null && this.tempItem != null
                && this.currentOperationType.contains("Masquerade")) {
            outboundMasquerade.add(tempItem);
            tempItem = null;
        }
        if (this.outboundMasquerade != null) {
            Collections.sort(this.outboundMasquerade);
        }
        return outboundMasquerade;
    }

    public void setOutboundMasquerade(List<AddressRewritingDTO> outboundMasquerade) {
        this.outboundMasquerade = outboundMasquerade;
    }

    public List<AddressRewritingDTO> getInboundRedirect() {
        return getInboundRedirect(true);
    }

    // Inbound redirect counterpart. The restore condition checks only for "Redirect" in
    // currentOperationType, with the same one-shot clearing of tempItem.
    public List<AddressRewritingDTO> getInboundRedirect(boolean needTempDTO) {
        if (this.inboundRedirect == null) {
            inboundRedirect = addressRewritingPL.getInboundRedirect();
        }
        if (needTempDTO && this.inboundRedirect != null && this.tempItem != null
                && this.currentOperationType.contains("Redirect")) {
            inboundRedirect.add(tempItem);
            tempItem = null;
        }
        if (this.inboundRedirect != null) {
            Collections.sort(this.inboundRedirect);
        }
        return inboundRedirect;
    }

    public void setInboundRedirect(List<AddressRewritingDTO> inboundRedirect) {
        this.inboundRedirect = inboundRedirect;
    }

    public boolean isMannualInputReadOnly() {
        return mannualInputReadOnly;
    }

    public void setMannualInputReadOnly(boolean mannualInputReadOnly) {
        this.mannualInputReadOnly = mannualInputReadOnly;
    }

    public boolean isUploadInputReadOnly() {
        return uploadInputReadOnly;
    }

    public void setUploadInputReadOnly(boolean uploadInputReadOnly) {
        this.uploadInputReadOnly = uploadInputReadOnly;
    }

    // Never returns null: a blank DTO is created on demand, so form bindings always have a target
    // object.
    public AddressRewritingDTO getCurrentItem() {
        if (currentItem == null) {
            currentItem = new AddressRewritingDTO();
        }
        return currentItem;
    }

    public void setCurrentItem(AddressRewritingDTO currentItem) {
        this.currentItem = currentItem;
    }

    // Intentionally empty; the state reset lives in cleanDataModel, which cancel() calls.
    public void clean() {
    }

    public AddressRewritingPL getAddressRewritingPL() {
        return addressRewritingPL;
    }

    public void setAddressRewritingPL(AddressRewritingPL addressRewritingPL) {
        this.addressRewritingPL = addressRewritingPL;
    }

    // Drops every cached list so the next read reloads it from the presentation layer. It also
    // clears the edit state and both input-mode flags.
    public void cleanDataModel() {
        this.inboundRedirect = null;
        this.inboundMasquerade = null;
        this.outboundRedirect = null;
        this.outboundMasquerade = null;
        this.currentOperationType = "";
        this.tempItem = null;
        this.currentItem = null;
        this.mannualInputReadOnly = false;
        this.uploadInputReadOnly = false;
    }

    // Id of the active tab. It defaults to "inbound" and is updated by the tab listeners.
    private String selectedTabId = "inbound";
    private boolean localChanges = false;
    private boolean changed = false;
    // Operation chosen by the last clicked control, for example "editOutboundMasquerade". The
    // empty string means no operation; methods that call contains, endsWith or equals on it expect
    // it to be non-null.
    private String currentOperationType = "";
    // Original pattern of the row chosen for editing; gotoRedirectForm looks up the rule with this
    // exact original pattern.
    private String currentPattern = "";

    public String getCurrentPattern() {
        return currentPattern;
    }

    public void setCurrentPattern(String currentPattern) {
        this.currentPattern = currentPattern;
    }

    public boolean isChanged() {
        return this.changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    public boolean isLocalChanges() {
        return this.localChanges;
    }

    public void setLocalChanges(boolean localChanges) {
        this.localChanges = localChanges;
    }

    public String getSelectedTabId() {
        return selectedTabId;
    }

    public void setSelectedTabId(String selectedTabId) {
        this.selectedTabId = selectedTabId;
    }

    public UploadedFile getUpFile() {
        return _upFile;
    }

    public void setUpFile(UploadedFile upFile) {
        this._upFile = upFile;
    }

    // Records the id of the clicked tab component as the selected tab.
    public void logTabChangeListener(ActionEvent event) {
        UIComponent uic = event.getComponent();
        String uidId = uic.getId();
        setSelectedTabId(uidId);
    }

    // Selects the inbound tab both here and in the TabDataModel, which tracks it as step
    // "inboundTab".
    public void logTabChangeInbound() {
        setSelectedTabId("inbound");
        TabDataModel dataModel = getTabDataModel();
        dataModel.setCurrentTabItemStep("inboundTab");
    }

    public void logTabChangeOutbound() {
        setSelectedTabId("outbound");
        TabDataModel dataModel = getTabDataModel();
        dataModel.setCurrentTabItemStep("outboundTab");
    }

    // Maps the clicked component's id to an operation name by suffix, so an id that carries a
    // prefix still matches. An id with none of these suffixes leaves currentOperationType
    // unchanged. The suffixes are distinct; for example "addOutboundRedirect" does not end with
    // "addInboundRedirect". Because of that, at most one assignment takes effect.
    public void currentOperationListener(ActionEvent event) {
        UIComponent uic = event.getComponent();
        String uidId = uic.getId();

        // Each add, edit, delete and export action below reads the value set here, so this
        // listener must run before the action method.
        if (uidId.endsWith("addInboundRedirect"))
            currentOperationType = "addInboundRedirect";
        if (uidId.endsWith("editInboundRedirect"))
            currentOperationType = "editInboundRedirect";
        if (uidId.endsWith("addOutboundRedirect"))
            currentOperationType = "addOutboundRedirect";
        if (uidId.endsWith("editOutboundRedirect"))
            currentOperationType = "editOutboundRedirect";

        if (uidId.endsWith("addInboundMasquerade"))
            currentOperationType = "addInboundMasquerade";
        if (uidId.endsWith("editInboundMasquerade"))
            currentOperationType = "editInboundMasquerade";
        if (uidId.endsWith("addOutboundMasquerade"))
            currentOperationType = "addOutboundMasquerade";
        if (uidId.endsWith("editOutboundMasquerade"))
            currentOperationType = "editOutboundMasquerade";

        if (uidId.endsWith("deleteInboundRedirect"))
            currentOperationType = "deleteInboundRedirect";
        if (uidId.endsWith("deleteOutboundRedirect"))
            currentOperationType = "deleteOutboundRedirect";

        if (uidId.endsWith("deleteInboundMasquerade"))
            currentOperationType = "deleteInboundMasquerade";
        if (uidId.endsWith("deleteOutboundMasquerade"))
            currentOperationType = "deleteOutboundMasquerade";

        if (uidId.endsWith("exportInboundRedirect"))
            currentOperationType = "exportInboundRedirect";
        if (uidId.endsWith("exportOutboundRedirect"))
            currentOperationType = "exportOutboundRedirect";

        if (uidId.endsWith("exportInboundMasquerade"))
            currentOperationType = "exportInboundMasquerade";
        if (uidId.endsWith("exportOutboundMasquerade"))
            currentOperationType = "exportOutboundMasquerade";
    }

    // Rebuilds the chosen list without the selected rows, stores the result as the cached list,
    // then saves it. saveAddressRewrite clears the cache afterwards, so the next read comes from
    // the presentation layer. Success and failure are reported only through Faces messages; the
    // navigation result is always "success". If no delete operation is current, nothing is saved.
    public String deleteRewriting() {
        List<AddressRewritingDTO> list = new ArrayList<AddressRewritingDTO>();
        List<AddressRewritingDTO> temp = new ArrayList<AddressRewritingDTO>();
        if (this.currentOperationType.equals("deleteInboundRedirect")) {
            list = getInboundRedirect(false);
        }

        if (this.currentOperationType.equals("deleteOutboundRedirect")) {
            list = getOutboundRedirect(false);
        }

        if (this.currentOperationType.equals("deleteInboundMasquerade")) {
            list = getInboundMasquerade(false);
        }

        if (this.currentOperationType.equals("deleteOutboundMasquerade")) {
            list = getOutboundMasquerade(false);
        }

        // Rows whose checkbox is unticked survive; for example, with three rules and one selected,
        // the new list holds two.
        for (AddressRewritingDTO dto : list) {
            if (dto.isSelected() == false)
                temp.add(dto);

        }

        // Only the branch that matches currentOperationType runs, so one call saves exactly one
        // list.
        String retVal = "";
        if (this.currentOperationType.equals("deleteInboundRedirect")) {
            setInboundRedirect(temp);
            retVal = saveAddressRewrite("InboundRedirect");
            if (!retVal.equals("success")) {
                FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_save_address_rewrite", null,
                        null, null);
            } else {
                FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_INFO, "success_save_address_rewrite", null,
                        null, null);
            }
        }

        if (this.currentOperationType.equals("deleteOutboundRedirect")) {
            setOutboundRedirect(temp);
            retVal = saveAddressRewrite("OutboundRedirect");
            if (!retVal.equals("success")) {
                FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_save_address_rewrite", null,
                        null, null);
            } else {
                FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_INFO, "success_save_address_rewrite", null,
                        null, null);
            }
        }

        if (this.currentOperationType.equals("deleteInboundMasquerade")) {
            setInboundMasquerade(temp);
            retVal = saveAddressRewrite("InboundMasquerade");
            if (!retVal.equals("success")) {
                FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_save_address_rewrite", null,
                        null, null);
            } else {
                FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_INFO, "success_save_address_rewrite", null,
                        null, null);
            }
        }

        if (this.currentOperationType.equals("deleteOutboundMasquerade")) {
            setOutboundMasquerade(temp);
            retVal = saveAddressRewrite("OutboundMasquerade");
            if (!retVal.equals("success")) {
                FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_save_address_rewrite", null,
                        null, null);
            } else {
                FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_INFO, "success_save_address_rewrite", null,
                        null, null);
            }
        }

        // Resets the operation so that a later getter call does not act on a stale delete.
        this.currentOperationType = "";

        return "success";
    }

    // Row count as a string for display; a list that cannot be loaded counts as "0".
    public String getInboundRedirectSize() {
        if (getInboundRedirect(false) == null)
            return "0";
        return getInboundRedirect(false).size() + "";
    }

    public void setInboundRedirectSize(String s) {
    }

    // Counts the rows whose selected flag is set, using a list read without restoring tempItem.
    public String getCheckedInboundRedirectSize() {
        int i = 0;
        if (getInboundRedirect(false) != null)
            for (AddressRewritingDTO dto : getInboundRedirect(false)) {
                if (dto.isSelected())
                    i++;
            }
        return i + "";
    }

    public void setCheckedInboundRedirectSize(String s) {
    }

    // True when no inbound redirect row is selected; for example, two selected rows give "2", and
    // the method returns false.
    public boolean getInboundRedirectDeletable() {
        return getCheckedInboundRedirectSize().equals("0");
    }

    public void setInboundRedirectDeletable(boolean b) {
    }

    // Parses the uploaded file into _uploadAddressList without changing any rule list;
    // editRedirect applies the lines later. UploadFileUtils.parseUploadFile checks each line with
    // the validator from getContentFormatValidator and writes the import log. A negative return or
    // any exception reports the file as invalid and leaves the upload list empty.
    public String upload() {
        // The configured maximum list size is parsed as an int below; a non-numeric value throws
        // inside the try and is reported as an invalid file.
        String maxInfo = PropertiesFactory.getMaxInfo("000034RewriteList");
        logger.info("rewrite  list length max information is " + maxInfo);

        // The result and the upload list are reset first, so a failed upload never leaves lines
        // from an earlier file.
        _uploadAddressList = new ArrayList<String>();
        importResult = -1;
        if (_upFile != null) {
            try {
                List<String> parsedData = new ArrayList<String>();
                // parsedData is filled by the parser, and the configured maximum number of lines
                // is passed along with the log path and validator.
                int ret = UploadFileUtils.parseUploadFile(_upFile.getName(), _upFile.getInputStream(), parsedData,
                        Integer.parseInt(maxInfo), getImportLogFile(), getContentFormatValidator());
                // Any non-negative code counts as success. Only 0 and 1 are copied into
                // importResult; any other non-negative code leaves it at -1.
                if (ret >= 0) {
                    if (ret == 0)
                        importResult = 0;
                    else if (ret == 1)
                        importResult = 1;

                    // With len parsed entries, the address array ends up with len - 1 slots after
                    // the summary is removed. For example, 4 entries give a summary plus 3
                    // addresses. An empty result gives an empty array.
                    String[] addresses_upload = null;
                    int len = parsedData.size();
                    addresses_upload = new String[len];
                    if (len > 0) {
                        // the first parsed line is the import summary
                        importSummary = parsedData.remove(0);

                        addresses_upload = new String[len - 1];
                        parsedData.toArray(addresses_upload);
                    }
                    // The parsed lines are copied into a fresh list that editRedirect consumes.
                    for (String value : addresses_upload) {
                        _uploadAddressList.add(value);
                    }
                    return "success";
                }
                // Reached when the parser returns a negative code.
                FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_validationserver_file_invalid",
                        null, null);
                return "fail";
            } catch (Exception e) {
                // Parsing threw; the import state is reset so that editRedirect sees no lines.
                FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_validationserver_file_invalid",
                        null, null);
                importResult = -1;
                _uploadAddressList = new ArrayList<String>();
                return "fail";
            }

        }

        // No file was selected at all.
        FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_validation_upload_file_content_type",
                null, null);
        _uploadAddressList = new ArrayList<String>();
        return "fail";
    }

    // Applies either the manual entry (currentItem) or the uploaded lines to the list named by
    // currentOperationType, then saves that list. The list is chosen by suffix, so
    // "addInboundRedirect" and "editInboundRedirect" both target the inbound redirect list.
    // Redirect lists are passed isRediect=true, which allows several space-separated targets per
    // original. If neither input mode is set, the result is error_no_user_input. An empty result
    // keeps the user on the page with an error message.
    public String editRedirect() {
        String actionType = "";
        boolean isUserInput = false;
        importResult = -1;
        // Manual mode: addDTO merges currentItem into the list. A failure result that contains "@"
        // is the clashing address, shown with error_address_entry_exists; any other result is used
        // directly as a message key.
        if (mannualInputReadOnly) {
            String retVal;
            isUserInput = true;
            // Only one of the four suffix tests can match a given operation name, so only one list
            // is changed.
            if (currentOperationType.endsWith("InboundRedirect")) {
                actionType = "InboundRedirect";
                retVal = addDTO(getInboundRedirect(false), currentItem, true);
                if (!retVal.equals("success")) {
                    if (retVal.indexOf("@") >= 0) {
                        FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
                                "error_address_entry_exists", new Object[] { retVal }, null);
                    } else {
                        FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, retVal, null, null);
                    }
                    return "";
                }
            }
            if (currentOperationType.endsWith("OutboundRedirect")) {
                actionType = "OutboundRedirect";
                retVal = addDTO(getOutboundRedirect(false), currentItem, true);
                if (!retVal.equals("success")) {
                    if (retVal.indexOf("@") >= 0) {
                        FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
                                "error_address_entry_exists", new Object[] { retVal }, null);
                    } else {
                        FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, retVal, null, null);
                    }
                    return "";
                }
            }
            if (currentOperationType.endsWith("InboundMasquerade")) {
                actionType = "InboundMasquerade";
                retVal = addDTO(getInboundMasquerade(false), currentItem, false);
                if (!retVal.equals("success")) {
                    if (retVal.indexOf("@") >= 0) {
                        FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
                                "error_address_entry_exists", new Object[] { retVal }, null);
                    } else {
                        FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, retVal, null, null);
                    }
                    return "";
                }
            }
            if (currentOperationType.endsWith("OutboundMasquerade")) {
                actionType = "OutboundMasquerade";
                retVal = addDTO(getOutboundMasquerade(false), currentItem, false);
                if (!retVal.equals("success")) {
                    if (retVal.indexOf("@") >= 0) {
                        FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
                                "error_address_entry_exists", new Object[] { retVal }, null);
                    } else {
                        FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, retVal, null, null);
                    }
                    return "";
                }
            }
        }

        // The configured maximum is fetched again because upload errors and save errors use it as
        // the message parameter.
        String maxInfo = PropertiesFactory.getMaxInfo("000034RewriteList");
        logger.info("rewrite  list length max information is " + maxInfo);

        String[] params = { maxInfo };

        // Upload mode: every uploaded line is merged into the chosen list. If one line fails, the
        // list is restored to its state before the import.
        if (uploadInputReadOnly) {
            isUserInput = true;
            String retVal;
            if (currentOperationType.endsWith("InboundRedirect")) {
                actionType = "InboundRedirect";
                // addFile2List fails with error_validation_no_file_upload when no upload has been
                // parsed since the form was opened.
                retVal = addFile2List(getInboundRedirect(false), true);
                if (!retVal.equals("success")) {
                    if (retVal.indexOf("@") >= 0) {
                        FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
                                "error_address_entry_exists", new Object[] { retVal }, null);
                    } else {
                        FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, retVal, params, null);
                    }
                    return "";
                }
            }
            if (currentOperationType.endsWith("OutboundRedirect")) {
                actionType = "OutboundRedirect";
                retVal = addFile2List(getOutboundRedirect(false), true);
                if (!retVal.equals("success")) {
                    if (retVal.indexOf("@") >= 0) {
                        FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
                                "error_address_entry_exists", new Object[] { retVal }, null);
                    } else {
                        FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, retVal, params, null);
                    }
                    return "";
                }
            }
            if (currentOperationType.endsWith("InboundMasquerade")) {
                actionType = "InboundMasquerade";
                retVal = addFile2List(getInboundMasquerade(false), false);
                if (!retVal.equals("success")) {
                    if (retVal.indexOf("@") >= 0) {
                        FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
                                "error_address_entry_exists", new Object[] { retVal }, null);
                    } else {
                        FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, retVal, params, null);
                    }
                    return "";
                }
            }
            if (currentOperationType.endsWith("OutboundMasquerade")) {
                actionType = "OutboundMasquerade";
                retVal = addFile2List(getOutboundMasquerade(false), false);
                if (!retVal.equals("success")) {
                    if (retVal.indexOf("@") >= 0) {
                        FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
                                "error_address_entry_exists", new Object[] { retVal }, null);
                    } else {
                        FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, retVal, params, null);
                    }
                    return "";
                }
            }
        }

        // Neither input flag was set, so there is nothing to apply and no save is attempted.
        if (!isUserInput) {
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_no_user_input", null, null, null);
            return "";
        }

        // actionType stays empty only if no suffix matched. In that case the edit state is reset
        // below without saving.
        if (!actionType.equals("")) {
            String retVal = saveAddressRewrite(actionType);
            if (!retVal.equals("success")) {
                logger.info("rewrite  list length max information is " + maxInfo);
                FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, retVal, params, null, null);
                return "";
            }
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_INFO, "success_save_address_rewrite", null, null,
                    null);
            // After a successful save the form state is cleared, so the next form opens fresh and
            // no getter restores tempItem.
            this.currentItem = null;
            this.currentOperationType = null;
            this.tempItem = null;
            this.mannualInputReadOnly = false;
            this.uploadInputReadOnly = false;
            this.currentOperationType = "";

            this._upFile = null;
            return "success";
        }
        // Same reset as the save path, for a flag that was set but whose operation named no list.
        this.currentItem = null;
        this.currentOperationType = null;
        this.tempItem = null;
        this.mannualInputReadOnly = false;
        this.uploadInputReadOnly = false;
        this.currentOperationType = "";

        this._upFile = null;
        return "success";

    }

    // Applies the lines kept from upload(); an empty or missing upload list is rejected before any
    // change. An unexpected exception becomes error_read_upload_file.
    private String addFile2List(List<AddressRewritingDTO> addressRewritingDtoList, boolean isRediect) {
        if ((_uploadAddressList == null) || (_uploadAddressList.size() <= 0)) {
            return "error_validation_no_file_upload";
        }

        String retVal = "fails";
        try {
            retVal = insertList(_uploadAddressList, addressRewritingDtoList, isRediect);
        } catch (Exception e) {
            return "error_read_upload_file";
        }
        return retVal;
    }

    // All-or-nothing import: each uploaded line is converted to a DTO and added through addDTO. If
    // any line fails, the target list is restored from a backup taken at the start and the failing
    // result is returned. For example, when the third of five lines clashes with an existing rule,
    // none of the five stays in the list.
    private String insertList(List<String> uploadList, List<AddressRewritingDTO> addressRewritingDtoList,
            boolean isRediect) {
        // The backup is a shallow copy of the list's references, taken before any change, so it
        // keeps the original membership.
        List<AddressRewritingDTO> backupList = new ArrayList<AddressRewritingDTO>();
        for (AddressRewritingDTO dto : addressRewritingDtoList) {
            backupList.add(dto);
        }

        try {
            List<AddressRewritingDTO> fileInputList = new ArrayList<AddressRewritingDTO>();
            for (String value : uploadList) {
                String[] dtoData = value.trim().split(":");
                if (dtoData.length > 1) {
                    AddressRewritingDTO dto = new AddressRewritingDTO();
                    dto.setOriginalPattern(dtoData[0]);
                    dto.setTargetPattern(dtoData[1]);
                    fileInputList.add(dto);
                }
            }

            // If no line had the two-part shape, the file is reported as having the wrong content.
            if (fileInputList.size() <= 0) {
                return "error_validation_upload_file_content_type";
            }
            // addDTO validates the rule and rebuilds the list after each line, so each later line
            // is checked against the rules added before it.
            for (AddressRewritingDTO dto : fileInputList) {
                String retVal = addDTO(addressRewritingDtoList, dto, isRediect);
                if (!"success".equals(retVal)) {
                    // restore the list as it was before the import
                    addressRewritingDtoList.clear();
                    for (AddressRewritingDTO tempDto : backupList) {
                        addressRewritingDtoList.add(tempDto);
                    }
                    return retVal;
                }
            }

            return "success";
        } catch (Exception e) {
            return "error_read_upload_file";
        }
    }

    // Adds one rule to the list in place and returns "success", a message key, or the clashing
    // original pattern. It validates the DTO, collapses the list into an original-to-target map,
    // merges the new rule, rebuilds the list from the map, and rejects the result if
    // recursionCheck finds a loop. On a loop the list is restored from oldList. If validation
    // fails, the list is never touched.
    private String addDTO(List<AddressRewritingDTO> list, AddressRewritingDTO dto, boolean isRediect) {
        // Keyed by original pattern. If the list holds two entries with the same original, only
        // the last one survives the rebuild.
        Map<String, String> keyMap = new HashMap<String, String>();
        // Snapshot used to undo the rebuild when the loop check fails.
        List<AddressRewritingDTO> oldList = new ArrayList<AddressRewritingDTO>();
        for (AddressRewritingDTO item : list) {
            oldList.add(item);
        }
        // Validation runs before any change to the list, so a rejected rule leaves it untouched.
        String isValidate = verifyDTO(dto, isRediect);
        if (!"success".equals(isValidate)) {
            return isValidate;
        }
        // The map built here becomes the whole new list after the merge.
        for (AddressRewritingDTO item : list) {
            keyMap.put(item.getOriginalPattern(), item.getTargetPattern());
        }

        String newOriginalPattern = dto.getOriginalPattern();
        // An existing original is rejected as a duplicate when it starts with "@", when the list
        // is a masquerade list, or when the target is already one of its redirect targets.
        // Returning the pattern itself lets callers show it in error_address_entry_exists.
        if (keyMap.containsKey(newOriginalPattern)) {
            if (newOriginalPattern.startsWith("@")) {
                return newOriginalPattern;
            }
            if (!isRediect) {
                return newOriginalPattern;
            }
            if ((" " + keyMap.get(newOriginalPattern) + " ").indexOf(" " + dto.getTargetPattern() + " ") >= 0) {
                return newOriginalPattern;
            }
            // redirect targets of one address are kept space separated
            keyMap.put(newOriginalPattern, keyMap.get(newOriginalPattern) + " " + dto.getTargetPattern());
        } else {
            // A new original simply becomes a new map entry.
            keyMap.put(dto.getOriginalPattern(), dto.getTargetPattern());
        }

        // The list is emptied and refilled in map order, so new DTO objects replace the old ones.
        // Order and selection flags from before are not kept.
        list.clear();

        for (Object obj : keyMap.keySet()) {
            AddressRewritingDTO item = new AddressRewritingDTO();
            item.setOriginalPattern(obj.toString());
            item.setTargetPattern(keyMap.get(obj).toString());
            list.add(item);
        }

        // The loop check runs on the merged list, so a rule that closes a cycle with existing
        // rules is rejected as a whole.
        if (!recursionCheck(list)) {
            list.clear();
            for (AddressRewritingDTO item : oldList) {
                list.add(item);
            }
            return "error_validation_recursion_loop";
        }

        return "success";
    }

    // Delegates to the DTO's own checks, which receive the redirect flag and the pattern length
    // limit.
    private String verifyDTO(AddressRewritingDTO dto, boolean isRedirect) {
        return dto.verify(isRedirect, pattern_max_length);
    }

    // Prepares the add/edit form for the current operation and discards any earlier upload. For an
    // add it installs a blank currentItem. For an edit it finds the rule whose original equals
    // currentPattern, makes that rule currentItem, keeps a copy in tempItem, and removes the rule
    // from the list so that re-adding it does not look like a duplicate. If no rule matches,
    // currentItem and tempItem are left as they were.
    public String gotoRedirectForm() {
        this.importResult = -1;
        _upFile = null;
        this._uploadAddressList = new ArrayList<String>();
        // All four add operations share the blank-DTO path, with manual mode off.
        if ((this.currentOperationType.endsWith("addInboundRedirect"))
                || (this.currentOperationType.endsWith("addOutboundRedirect"))
                || (this.currentOperationType.endsWith("addInboundMasquerade"))
                || (this.currentOperationType.endsWith("addOutboundMasquerade"))) {

            currentItem = new AddressRewritingDTO();

            this.mannualInputReadOnly = false;
        }
        // The edit branches below share the same shape and differ only in which list they search.
        if (this.currentOperationType.endsWith("editInboundRedirect")) {
            for (AddressRewritingDTO dto : getInboundRedirect(false)) {
                if (dto.getOriginalPattern().equals(this.currentPattern)) {
                    currentItem = dto;
                    tempItem = new AddressRewritingDTO();
                    tempItem.setOriginalPattern(dto.getOriginalPattern());
                    tempItem.setTargetPattern(dto.getTargetPattern());
                    // The rule is removed while the loop is iterating, which is why the loop
                    // breaks right after the removal.
                    getInboundRedirect(false).remove(dto);
                    this.mannualInputReadOnly = true;
                    break;
                }

            }
        }
        if (this.currentOperationType.endsWith("editInboundMasquerade")) {
            for (AddressRewritingDTO dto : getInboundMasquerade(false)) {
                if (dto.getOriginalPattern().equals(this.currentPattern)) {
                    currentItem = dto;
                    tempItem = new AddressRewritingDTO();
                    tempItem.setOriginalPattern(dto.getOriginalPattern());
                    tempItem.setTargetPattern(dto.getTargetPattern());
                    getInboundMasquerade(false).remove(dto);
                    this.mannualInputReadOnly = true;
                    break;
                }

            }
        }

        if (this.currentOperationType.endsWith("editOutboundRedirect")) {
            for (AddressRewritingDTO dto : getOutboundRedirect(false)) {
                if (dto.getOriginalPattern().equals(this.currentPattern)) {
                    currentItem = dto;
                    tempItem = new AddressRewritingDTO();
                    tempItem.setOriginalPattern(dto.getOriginalPattern());
                    tempItem.setTargetPattern(dto.getTargetPattern());
                    getOutboundRedirect(false).remove(dto);
                    this.mannualInputReadOnly = true;
                    break;
                }

            }
        }

        if (this.currentOperationType.endsWith("editOutboundMasquerade")) {
            for (AddressRewritingDTO dto : getOutboundMasquerade(false)) {
                if (dto.getOriginalPattern().equals(this.currentPattern)) {
                    currentItem = dto;
                    tempItem = new AddressRewritingDTO();
                    tempItem.setOriginalPattern(dto.getOriginalPattern());
                    tempItem.setTargetPattern(dto.getTargetPattern());
                    getOutboundMasquerade(false).remove(dto);
                    this.mannualInputReadOnly = true;
                    break;
                }

            }
        }
        return "success";
    }

    // Opening the masquerade form runs the same preparation as the redirect form.
    public String gotoMasqueradeForm() {
        gotoRedirectForm();
        return "success";
    }

    public String gotoEditMasqueradeForm() {
        gotoRedirectForm();
        return "success";
    }

    public String gotoEditRedirectForm() {
        gotoRedirectForm();
        return "success";
    }

    // Discards every cached list and the edit state without saving, so any in-memory change is
    // lost and the lists are reloaded on the next read.
    public String doCancel() {
        this.setInboundRedirect(null);
        this.setInboundMasquerade(null);
        this.setOutboundRedirect(null);
        this.setOutboundMasquerade(null);
        this.currentOperationType = null;
        this.tempItem = null;
        this.currentItem = null;
        this.mannualInputReadOnly = false;
        this.uploadInputReadOnly = false;
        return "success";
    }

    public String getInboundMasqueradeSize() {
        if (getInboundMasquerade(false) == null)
            return "0";
        return getInboundMasquerade(false).size() + "";
    }

    public void setInboundMasqueradeSize(String s) {
    }

    public String getCheckedInboundMasqueradeSize() {
        int i = 0;
        if (getInboundMasquerade(false) != null)
            for (AddressRewritingDTO dto : getInboundMasquerade(false)) {
                if (dto.isSelected())
                    i++;
            }
        return i + "";
    }

    public void setCheckedInboundMasqueradeSize(String s) {
    }

    // True only when no inbound masquerade row is selected.
    public boolean getInboundMasqueradeDeletable() {
        return getCheckedInboundMasqueradeSize().equals("0");
    }

    public void setInboundMasqueradeDeletable(boolean b) {
    }

    public String getCheckedOutboundMasqueradeSize() {
        int i = 0;
        if (getOutboundMasquerade(false) != null)
            for (AddressRewritingDTO dto : getOutboundMasquerade(false)) {
                if (dto.isSelected())
                    i++;
            }
        return i + "";
    }

    public void setCheckedOutboundMasqueradeSize(String s) {
    }

    public boolean getOutboundMasqueradeDeletable() {
        return getCheckedOutboundMasqueradeSize().equals("0");
    }

    public void setOutboundMasqueradeDeletable(boolean b) {
    }

    public String getCheckedOutboundRedirectSize() {
        int i = 0;
        if (getOutboundRedirect(false) != null)
            for (AddressRewritingDTO dto : getOutboundRedirect(false)) {
                if (dto.isSelected())
                    i++;
            }
        return i + "";
    }

    public void setCheckedOutboundRedirectSize(String s) {
    }

    public boolean getOutboundRedirectDeletable() {
        return getCheckedOutboundRedirectSize().equals("0");
    }

    public void setOutboundRedirectDeletable(boolean b) {
    }

    public String getOutboundMasqueradeSize() {
        if (getOutboundMasquerade(false) == null)
            return "0";
        return getOutboundMasquerade(false).size() + "";
    }

    public void setOutboundMasqueradeSize(String s) {
    }

    public String getOutboundRedirectSize() {
        if (getOutboundRedirect(false) == null)
            return "0";
        return getOutboundRedirect(false).size() + "";
    }

    public void setOutboundRedirectSize(String s) {
    }

    // Returns false if the rewrite rules contain a loop.
    private boolean recursionCheck(List<AddressRewritingDTO> list) {
        // One map entry per original pattern; in phase one, space-separated redirect targets are
        // expanded into child nodes.
        Map<String, String> originalMap = new HashMap<String, String>();
        for (AddressRewritingDTO dto : list) {
            originalMap.put(dto.getOriginalPattern(), dto.getTargetPattern());
        }
        // Phase one builds, for each original, a tree of its targets followed through exact
        // matches. A node is invalid if its value repeats any ancestor. For example, with a→b and
        // b→a, the chain is root a, child b, grandchild a; the grandchild matches the root, so the
        // check fails. A self rule a→a fails at the first child.
        for (String original : originalMap.keySet()) {
            // Local helper class; the tree is built entirely in the constructor, and each node
            // records whether its subtree is loop-free.
            class TreeNode {
                TreeNode parentNode;
                String value;
                boolean isValidate = false;

                /**
                 * Builds the children depth-first and stops at the first invalid descendant,
                 * copying that child's result up to this node.
                 */
                TreeNode(TreeNode parentNode, String value, Map<String, String> dataMap) {
                    this.parentNode = parentNode;
                    this.value = value;
                    this.isValidate = recursionCheck(value);
                    if (!this.isValidate) {
                        return;
                    }

                    // Children exist only for values that are themselves originals, so a target
                    // that has no rule of its own ends the branch.
                    if (dataMap.containsKey(value)) {
                        String[] targets = dataMap.get(value).split(" ");
                        for (String target : targets) {
                            TreeNode child = new TreeNode(this, target, dataMap);
                            this.isValidate = child.isValidate;
                            if (!this.isValidate) {
                                return;
                            }
                        }
                    }
                }

                /**
                 * Walks up the parent chain comparing values; the root has no parent and always
                 * passes. Because a node compares itself only with its ancestors, sibling branches
                 * may repeat a value without being flagged.
                 */
                boolean recursionCheck(String value) {
                    if (this.parentNode != null) {
                        if (parentNode.value.equals(value)) {
                            return false;
                        }
                        return parentNode.recursionCheck(value);
                    }
                    return true;
                }
            }
            // A single failing root makes the whole list invalid.
            TreeNode node = new TreeNode(null, original, originalMap);
            if (!node.isValidate) {
                return false;
            }
        }

        // Phase two follows rewrites for originals that do not start with "@", including rewrites
        // through "@" domain rules that replace part of an address. Phase one's exact matching
        // cannot see those.
        for (AddressRewritingDTO dto : list) {
            String pattern = dto.getOriginalPattern();
            // "@" entries are skipped as starting points, but simulateLoop can still apply them
            // while following a chain.
            if (pattern.startsWith("@")) {
                continue;
            }
            List<String> testedValues = new ArrayList<String>();
            testedValues.add(pattern);
            // Each redirect target starts its own simulation with the original already recorded as
            // visited.
            String[] targets = dto.getTargetPattern().split(" ");
            for (String target : targets) {
                if (!simulateLoop(list, testedValues, target)) {
                    return false;
                }
            }
        }
        return true;
    }

    private boolean simulateLoop(List<AddressRewritingDTO> list, List<String> testedValues, String testValue) {
        // Works on a copy, so separate branches of the caller do not share visited entries.
        List<String> stackList = new ArrayList<String>();
        for (String str : testedValues) {
            stackList.add(str);
        }
        // Exact-match step: recursion continues from the first listed target of the first matching
        // entry, and its result is returned directly.
        for (AddressRewritingDTO dto : list) {
            if (dto.getOriginalPattern().equals(testValue)) {
                String[] targets = dto.getTargetPattern().split(" ");
                for (String target : targets) {
                    // A target that is already visited closes a cycle.
                    if (stackList.contains(target)) {
                        return false;
                    }
                    stackList.add(target);
                    return simulateLoop(list, stackList, target);
                }
            }
        }

        // Domain step, reached only when no original matched testValue exactly.
        for (AddressRewritingDTO dto : list) {
            if ((dto.getOriginalPattern().startsWith("@")) && (testValue.contains(dto.getOriginalPattern()))) {
                // String.replace changes every occurrence of the "@" pattern in testValue.
                String target = testValue.replace(dto.getOriginalPattern(), dto.getTargetPattern());
                if (stackList.contains(target)) {
                    return false;
                }
                stackList.add(target);
                return simulateLoop(list, stackList, target);
            }
        }
        return true;
    }

    // Same full reset as cleanDataModel, without saving.
    public String cancel() {
        cleanDataModel();
        return "success";
    }

    // Streams an export of the list named by currentOperationType. The presentation layer writes a
    // file and returns its path. ExportUtils copies that file into the HTTP response under a fixed
    // download name, and the file is deleted afterwards in every case once a path was returned. A
    // null or blank path only produces an error message. The navigation result is always
    // "success".
    public String exportAddressRewrite() {
        // The operation string, such as "exportOutboundMasquerade", is passed through unchanged to
        // select what is exported.
        String filePath = addressRewritingPL.exportAddressRewrite(currentOperationType);
        File addressRewriteFile;
        // A blank path means nothing was produced to download.
        if (filePath != null && filePath.trim().length() > 0) {
            addressRewriteFile = new File(filePath);
            FacesContext context = FacesContext.getCurrentInstance();
            HttpServletResponse response = (HttpServletResponse) FacesContext.getCurrentInstance().getExternalContext()
                .getResponse();
            try {

                // Fallback name when the operation is not one of the four export operations.
                String exportFileName = "AddressRewrite.txt";
                if(this.currentOperationType.equals("exportInboundRedirect"))
                {
                    exportFileName = EXPORT_INBOUND_REDIRECT_FILE_NAME;
                }
                if(this.currentOperationType.equals("exportOutboundRedirect"))
                {
                    exportFileName = EXPORT_OUTBOUND_REDIRECT_FILE_NAME;
                }
                if(this.currentOperationType.equals("exportInboundMasquerade"))
                {
                    exportFileName = EXPORT_INBOUND_MASQUERADE_FILE_NAME;
                }
                if(this.currentOperationType.equals("exportOutboundMasquerade"))
                {
                    exportFileName = EXPORT_OUTBOUND_MASQUERADE_FILE_NAME;
                }                
                // The file content is written straight into the servlet response.
                ExportUtils.exportFile(
                    exportFileName,
                    addressRewriteFile, response);
                // Tells JSF that the response has been written, so it does not also render a page
                // over the download.
                context.responseComplete();
            } catch (IOException e) {
                FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_export_files_fail", null, null,
                        null);
                logger.error(e.getMessage(), e);
                return "success";
            } finally {
                // Runs on both success and failure, so the exported file is not left behind.
                if (addressRewriteFile != null) {
                    addressRewriteFile.delete();
                }
            }
        } else {
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_export_files_fail", null, null,
                    null);
        }
        return "success";
    }

    // Saves the four lists in a fixed order and stops at the first failure with one error message.
    // Lists saved before the failure stay saved. Each save clears that list's cache, so the lists
    // are reloaded afterwards.
    public String saveAddressRewrite() {
        String retVal = "";
        retVal = saveAddressRewrite("InboundRedirect");
        if (!retVal.equals("success")) {
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_save_address_rewrite", null, null,
                    null);
            return "success";
        }

        // Each step runs only if the step before it succeeded.
        retVal = saveAddressRewrite("OutboundRedirect");
        if (!retVal.equals("success")) {
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_save_address_rewrite", null, null,
                    null);
            return "success";
        }

        retVal = saveAddressRewrite("InboundMasquerade");
        if (!retVal.equals("success")) {
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_save_address_rewrite", null, null,
                    null);
            return "success";
        }

        retVal = saveAddressRewrite("OutboundMasquerade");
        if (!retVal.equals("success")) {
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_save_address_rewrite", null, null,
                    null);
            return "success";
        }
        FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_INFO, "success_save_address_rewrite", null, null,
                null);
        return "success";
    }

    // Persists one list named by actionType. It takes the cached list, which triggers a load if
    // the list was not cached, and clears the cache so that later reads reload it. It then
    // validates the list, deletes the stored rules when the list is empty, and otherwise sends the
    // serialized rules to the presentation layer. The result is either "success" or a message key.
    private String saveAddressRewrite(String actionType) {
        List<AddressRewritingDTO> list = new ArrayList<AddressRewritingDTO>();
        boolean isRedirect = false;
        if (actionType.equals("InboundRedirect")) {
            list = getInboundRedirect(false);

            // The cache is cleared before validation, so even a failed save leaves the list to be
            // reloaded on the next read.
            setInboundRedirect(null);
            isRedirect = true;
        }
        if (actionType.equals("OutboundRedirect")) {
            list = getOutboundRedirect(false);
            setOutboundRedirect(null);
            isRedirect = true;
        }
        if (actionType.equals("InboundMasquerade")) {
            list = getInboundMasquerade(false);
            setInboundMasquerade(null);
            isRedirect = false;
        }
        if (actionType.equals("OutboundMasquerade")) {
            list = getOutboundMasquerade(false);
            setOutboundMasquerade(null);
            isRedirect = false;
        }

        // Validation covers the whole list, including rules that were already stored, before
        // anything is written.
        String retVal = verifyList(list, isRedirect);
        if (!retVal.equals("success")) {
            return retVal;
        }
        // An empty list is stored as a deletion rather than as an empty file.
        if (list.size() == 0) {
            return addressRewritingPL.deleteAddressRewrite(actionType);
        }

        // The rules are serialized as "original:target" lines by listToStream.
        InputStream inputStream = listToStream(list);
        return addressRewritingPL.saveAddressRewrite(actionType, inputStream);
    }

    // Whole-list checks, in order: the list size against the configured maximum, then loops, then
    // each rule by itself. The first failure's message key is returned.
    private String verifyList(List<AddressRewritingDTO> list, boolean isRedirect) {
        String maxInfo = PropertiesFactory.getMaxInfo("000034RewriteList");
        logger.info("rewrite  list length max information is " + maxInfo);
        // For example, with a configured maximum of 1000, a list of 1001 rules fails here before
        // any rule is examined.
        if (list.size() > Integer.parseInt(maxInfo)) {
            return "error_invalidate_file_max_length";
        }
        // Phase one and phase two of the loop check both run over the complete list.
        if (!recursionCheck(list)) {
            return "error_validation_recursion_loop";
        }
        for (AddressRewritingDTO dto : list) {
            String retVal = verifyDTO(dto, isRedirect);
            if (!retVal.equals("success")) {
                return retVal;
            }
        }
        return "success";
    }

    // Serializes rules as UTF-8 lines of the form "original:target" ending in CRLF. An exception
    // while writing is printed, and the stream still returns whatever bytes were written. A null
    // list gives an empty stream.
    public InputStream listToStream(List<AddressRewritingDTO> list) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        BufferedWriter writer = null;
        try {
            InputStream in;
            try {
                // The writer wraps the byte buffer, and closing it in the finally block flushes
                // buffered text into out. That close has to happen before toByteArray or the
                // buffered text would be missing.
                writer = new BufferedWriter(new OutputStreamWriter(out, "utf-8"));
                if (list != null) {
                    for (AddressRewritingDTO dto : list) {
                        String originalPattern = dto.getOriginalPattern();
                        String targetPattern = dto.getTargetPattern();

                        // domain entries are stored with a leading "@"
                        if (originalPattern.indexOf("@") < 0) {
                            originalPattern = "@" + originalPattern;
                            targetPattern = "@" + targetPattern;
                        }
                        // A redirect target list stays on one line, with its space-separated
                        // targets kept as-is after the colon.
                        writer.write(originalPattern + ":" + targetPattern + "\r\n");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    // The writer is closed before out so its buffer is flushed first.
                    if (writer != null)
                        writer.close();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            in = new ByteArrayInputStream(out.toByteArray());
            // The returned stream reads from a byte array built from the completed buffer.
            return in;
        } finally {
        }
    }

    // Line validator used while parsing an upload. It runs the base format check first, then
    // checks the "original:target" shape and the address rules in verify. On failure it returns a
    // localized message, and on success it returns "success". Its isRedirect flag decides whether
    // a target may hold several space-separated addresses.
    public class AddressRewriteValidator extends BasicContentFormatValidator {
        private int pattern_max_length = 1024;
        private boolean isRedirect = false;
        /**
         * The third argument is stored as isRedirect; getContentFormatValidator passes true for
         * redirect operations.
         */
        public AddressRewriteValidator(ArrayList<String> scannedLines, int max_length, boolean isMasquerade) {
            super(scannedLines);
            this.pattern_max_length = max_length;
            this.isRedirect = isMasquerade;
        }

        @Override
        public String validationCheck(String line) {
            // Address rules are checked only when the base check passed, so the base class's
            // message takes precedence.
            String result = super.validationCheck(line);
            try {
                if ("success".equalsIgnoreCase(result)) {

                    // Split the same way as insertList does, so a line accepted here turns into
                    // the same pair there.
                    String[] addresses = line.trim().split(":");
                    // A line with no colon has one part and is rejected as invalid data.
                    if (addresses.length < 2) {
                        result = Localizer.getMessage("invalid_data");
                    } else {
                        result = verify(addresses[0], addresses[1]);
                    }
                }
            } catch (Exception e) {
                logger.error(e, e);
                result = Localizer.getMessage("unknown_issue_while_parsing_lines");
            }

            return result;
        }

        /**
         * Checks one pair, returning "success" or a localized message. Both sides need a "." after
         * their first character. A leading "@" is stripped. Neither side may contain "\\", "/" or
         * ":". The original must be a valid email or domain. An email original needs email
         * targets, split on spaces for redirects. A domain original needs a domain target.
         */
        private String verify(String originalAddress, String rewriteAddress) {
            String originalPattern = originalAddress;
            String targetPattern = rewriteAddress;
            // Null or empty values become "", which the dot check below then rejects.
            if (originalPattern == null || originalPattern.equals(""))
                originalPattern = "";
            if (targetPattern == null || targetPattern.equals(""))
                targetPattern = "";

            // indexOf returning 0 or -1 means a leading dot or no dot at all. Examples: "com" and
            // ".a.com" both fail, while "@a.com" passes because its dot is at index 2.
            if (originalPattern.indexOf(".") <= 0 || targetPattern.indexOf(".") <= 0) {
                return Localizer.getMessage("invalid_data");
            }

            // Stripping happens after the dot check; "@a.com" becomes "a.com" for the checks that
            // follow.
            if (originalPattern.startsWith("@"))
                originalPattern = originalPattern.substring(1);
            if (targetPattern.startsWith("@"))
                targetPattern = targetPattern.substring(1);

            // An original of just "@" is empty after stripping.
            if (originalPattern.equals(""))
                return Localizer.getMessage("invalid_data");

            if (originalPattern.contains("\\") || originalPattern.contains("/") || originalPattern.contains(":")) {
                return Localizer.getMessage("invalid_data");
            }

            // Passing either the email or the domain check is enough here; the branch below
            // decides which rules apply to the target.
            if (!WebMailUtil.isValidEmail(originalPattern) && !WebMailUtil.isValidDomain(originalPattern)) {
                return Localizer.getMessage("invalid_data");
            }

            // The limits differ by kind. With pattern_max_length 1024, an email original of 1024
            // characters passes, while a domain original of 1024 characters fails because domains
            // must be shorter than the limit.
            if (originalPattern.contains("@") && originalPattern.length() > pattern_max_length) {
                Object[] param = { pattern_max_length };
                return Localizer.getMessageWithUnnamedParams("characters_exceed_max_length", param);
            } else if (!originalPattern.contains("@") && originalPattern.length() >= pattern_max_length) {
                Object[] param = { pattern_max_length };
                return Localizer.getMessageWithUnnamedParams("characters_exceed_max_length", param);
            }

            // The target is checked for path separators and colons before its kind is checked.
            if (targetPattern.contains("\\") || targetPattern.contains("/") || targetPattern.contains(":")) {
                return Localizer.getMessage("invalid_data");
            }

            // An email original requires every target to be a full email address, without a
            // leading "@" and no longer than the limit.
            if (WebMailUtil.isValidEmail(originalPattern)) {
                String[] targetPatterns = new String[0];
                if (this.isRedirect) {
                    targetPatterns = targetPattern.split(" ");
                } else {
                    targetPatterns = new String[] { targetPattern };
                }

                // Each target is checked in turn, and the first failure is returned.
                for (String target : targetPatterns) {
                    if (target.startsWith("@")) {
                        return Localizer.getMessage("invalid_data");
                    }
                    if (!WebMailUtil.isValidEmail(target)) {
                        return Localizer.getMessage("invalid_data");
                    }
                    if (target.length() > pattern_max_length) {
                        Object[] param = { pattern_max_length };
                        return Localizer.getMessageWithUnnamedParams("characters_exceed_max_length",
                                param);
                    }
                }
            } else {
                // Domain original: the target must be a single valid domain, checked after its "@"
                // was stripped above.
                if (!WebMailUtil.isValidDomain(targetPattern) || !WebMailUtil.isValidDomain(originalPattern)) {
                    Object[] param = { pattern_max_length };

                    return Localizer.getMessage("invalid_data");
                }
                // Same rule as domain originals: with a limit of 1024, a 1023-character target is
                // the longest accepted.
                if (targetPattern.length() >= pattern_max_length) {
                    Object[] param = { pattern_max_length };
                    return Localizer.getMessageWithUnnamedParams("characters_exceed_max_length", param);
                }
            }

            return "success";
        }

    }

    public void setTabDataModel(TabDataModel tabDataModel) {
        this.tabDataModel = tabDataModel;
    }

    // Created lazily with the "logSettingsTabs" id.
    public TabDataModel getTabDataModel() {
        if (tabDataModel == null)
            tabDataModel = new TabDataModel("logSettingsTabs");
        return tabDataModel;
    }

    // Builds the import log path from the logged-in admin's name, so each admin reads and writes a
    // separate log. It needs a logged-in user, because the admin account is dereferenced without a
    // null check.
    private String getImportLogFile() {
        Admin adminAccount = CurrentEsgFactory.getLoginUser();
        String adminName = adminAccount.getName();
        return UploadFileUtils.getImportLogFilePath(adminName + "_" + importLogFile);
    }

    // Builds a fresh validator for each upload. The redirect flag comes from the current
    // operation's suffix, so the operation must be set before upload() runs. Otherwise both
    // masquerade suffixes and an empty operation get single-target validation.
    private ContentFormatValidator getContentFormatValidator() {
        boolean isRedirect = false;
        if(currentOperationType.endsWith("InboundRedirect") || currentOperationType.endsWith("OutboundRedirect"))
        {
            isRedirect=true;
        }
        return new AddressRewriteValidator(new ArrayList<String>(), this.pattern_max_length,isRedirect);
    }

    // Sends the current admin's import log to the browser under the shared base name. Failures are
    // logged and not shown to the user.
    public void downloadImportLogFile(ActionEvent e) {
        try {
            String fullpath = getImportLogFile();
            UploadFileUtils.downloadImportLogFile(fullpath, importLogFile);
        } catch (Exception exception) {
            logger.error(exception, exception);
        }

    }

    // -1 means no import has completed successfully since the last reset; upload() and
    // editRedirect reset it.
    public int getImportResult() {
        return importResult;
    }

    public void setImportResult(int importResult) {
        this.importResult = importResult;
    }

    public String getImportSummary() {
        return importSummary;
    }

}
