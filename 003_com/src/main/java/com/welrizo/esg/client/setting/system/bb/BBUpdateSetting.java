/*
 * Edits the update settings as one UpdateSettingDTO, loaded lazily through UpdateSettingPL and
 * saved back by saveItem. saveItem checks the admin address, the sender address, the FQDN and the
 * greeting text, in that order. It stops at the first failure, adds one error message and returns
 * the DTO without saving. The address checks apply the length limits declared here on top of
 * WebMailUtil.isValidEmail. clean(Set, String) calls clean() only when the target view is named
 * and is neither of the two listed view names.
 */
package com.welrizo.esg.client.setting.system.bb;

import com.pa.fw.client.bb.BaseItemCrudBB;
import com.pa.fw.client.cleanup.Cleanable;
import com.pa.fw.client.cleanup.annotations.ViewMapping;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.pa.fw.client.faces.FacesMessageUtil;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.i18n.Localizer;
import com.pa.fw.web.utils.UIMessageUtils;
import com.welrizo.esg.client.setting.system.presentation.UpdateSettingPL;
import com.welrizo.esg.common.setting.system.dto.UpdateSettingDTO;
import com.welrizo.esg.utils.AddressUtils;
import com.welrizo.esg.utils.WebMailUtil;

import java.util.Set;

import javax.faces.application.FacesMessage;

@ViewMappings({ @ViewMapping(view = "/pages/menus/verticalMenuRight_iframeSaveAll.jsp", name = "CLEANABLE_VIEW_SELF"),
@ViewMapping(view = "/pages/menus/verticalMenuRight.jsp", name = "CLEANABLE_VIEW_SELF"),
@ViewMapping(view = "/pages/menus/toolboxPopup.jsp", name = "CLEANABLE_VIEW_SELF"),

@ViewMapping(view = "/pages/setting/system/updateSetting.jsp", name = "CLEANABLE_VIEW_SELF") })
public class BBUpdateSetting extends BaseItemCrudBB<UpdateSettingDTO> implements Cleanable {

    // Length limits applied by validateEmailAddress: the whole address, the part after '@', the
    // part before it, and each dot-separated label of the domain.
    private static final int DOMAINMAXLENGTH = 256;
    private static final int EMAILMAXLENGTH = 320;
    private static final int EMAILUSERNAMEMAXLENGTH = 64;
    private static final int DOMAINPARTMAXLENGTH = 63;

    private UpdateSettingPL updateSettingPL = null;

    public UpdateSettingPL getUpdateSettingPL() {
        return updateSettingPL;
    }

    public void setUpdateSettingPL(UpdateSettingPL updateSettingPL) {
        this.updateSettingPL = updateSettingPL;
    }

    public String restore() {
        return "restore";
    }

    public boolean validate() {
        return true;
    }

    public void clean(Set<Cleanable> queue, String view) {
        if (view != null && !view.equals("CLEANABLE_VIEW_SELF") && !view.equals("CLEANABLE_VIEW_SAME_MODULE")) this.clean();
    }

    public UserContext getUserContext() {
        return updateSettingPL.getUserContext();
    }

    public void refreshList() {

    }

    // If the PL returns null and the context is not marked failed, currentItem stays null, null is
    // returned, and the next call fetches again. On failure, the context's messages go to the page
    // and an empty DTO is used.
    public UpdateSettingDTO getCurrentItem() {
        if (currentItem == null) {
            currentItem = updateSettingPL.getUpdateSettingDTO(getUserContext());
            logger.info("new added------------------------------------------------------------------------------------------------");
            if (currentItem == null) {
                if (getUserContext().isFailed()) {
                    UIMessageUtils.readMessagesFromUserContext(getUserContext());
                    currentItem = new UpdateSettingDTO();
                }
            }
        }
        return currentItem;
    }

    public void deleteItem(UpdateSettingDTO item) {

    }

    private boolean validateEmailAddress(String emailAddress) {

        if (!WebMailUtil.isValidEmail(emailAddress)) {
            return false;
        }
        if (emailAddress.startsWith("@")) {
            return false;
        }
        if (emailAddress.length() > EMAILMAXLENGTH) {
            return false;
        }

        // Index 0 is taken as the part before the first '@', and index 1 as the part after it.
        String[] address = emailAddress.split("@");
        if (address[0].length() > EMAILUSERNAMEMAXLENGTH || address[1].length() > DOMAINMAXLENGTH) { return false; }

        String domain = address[1];
        // Label lengths are checked only when the domain contains a dot. A dotless domain is
        // bounded only by the 256 limit.
        if (domain != null && domain.trim().length() != 0 && domain.indexOf(".") != -1) {
            String[] domainParts = domain.split("\\.");
            for (String domainPart : domainParts) {
                if (domainPart.length() > DOMAINPARTMAXLENGTH) {
                    return false;
                }
            }
        }

        return true;
    }

    // Both email fields are optional: a null or blank value skips validation. The FQDN is always
    // passed to AddressUtils.isValidDomain.
    public UpdateSettingDTO saveItem(UpdateSettingDTO dto) {
        if (dto.getAdminAddress() != null && dto.getAdminAddress().trim().length() != 0) {
            if (!validateEmailAddress(dto.getAdminAddress())) {
                FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_invalid_admin_email_format", new Object[] { Localizer
                        .getMessage("error.setting.adminAddress.invalid") }, null);
                return dto;
            }
        }
        if (dto.getSenderAddress() != null && dto.getSenderAddress().trim().length() != 0) {
            if (!validateEmailAddress(dto.getSenderAddress())) {
                FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_invalid_email_format", new Object[] { Localizer
                        .getMessage("error.setting.senderAddress.invalid") }, null);
                return dto;
            }
        }

        if (!AddressUtils.isValidDomain(dto.getFdqnName())) {
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "invalid_domain_name_check", null, null);
            return dto;
        }

        // A '$' anywhere in the greeting is rejected before the character-set check. A null
        // greeting passes both checks.
        if (dto.getSmtpGreetingMessage() != null && dto.getSmtpGreetingMessage().indexOf('$') >= 0) {
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error.setting.gretting.invalid", null, null);
            return dto;
        }
        if (!validateCharSet(dto.getSmtpGreetingMessage())) {
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error.setting.gretting.invalid.charSet", null, null);
            return dto;
        }

        updateSettingPL.setUpdateSettingDTO(dto, getUserContext());

        // Success is read from the PL's context after saving, and only then is the info message
        // added. The same DTO is returned either way.
        if (updateSettingPL.getUserContext().isSuccess()) {
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_INFO, "lable_response_200", null, null);
        }
        return dto;
    }

    // Rejects any character whose code point needs more than 8 bits.
    private boolean validateCharSet(String smtpGreetingMessage) {
        if (smtpGreetingMessage == null) {
            return true;
        }
        char[] charItem = smtpGreetingMessage.toCharArray();
        String tmp;
        for (int i = 0; i < charItem.length; i++) {
            // Integer.toBinaryString drops leading zeros, so a char value up to 255 gives at most
            // 8 digits. For example, 'é' (233) gives "11101001" and passes, while 'Ā' (256) gives
            // "100000000", nine digits, and fails. Each char is a UTF-16 unit, so characters
            // outside the basic plane are judged by their surrogate halves, which always fail.
            tmp = Integer.toBinaryString(charItem[i]);
            if (tmp.length() > 8) {
                return false;
            }
        }
        return true;
    }

    // Accepts every item. The field checks run in saveItem, which reports its own errors.
    public boolean validateItem(UpdateSettingDTO item) {
        return true;
    }

    public UpdateSettingDTO findItemById(Long id) {
        return null;
    }

    public UpdateSettingDTO getNewItem() {
        return null;
    }
}
