/*
 * Backing bean for the directory attack control settings page: it lazily loads the current
 * DirectoryAttackControlDTO through DirectoryAttackControlPL and saves edits back through the same
 * PL. When a save succeeds it posts an info message. It also reports whether recipient validation
 * is active by reading the configs from ListRcptValidationConfigPL. The ViewMappings tie the
 * bean's cleanup to the settings page and to the menu and toolbox pages listed there. Both PL
 * objects arrive through setters and must be set before the page uses the bean.
 */
package com.welrizo.esg.client.setting.directoryattack.bb;

import com.pa.fw.client.bb.BaseItemCrudBB;
import com.pa.fw.client.cleanup.Cleanable;
import com.pa.fw.client.cleanup.annotations.ViewMapping;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.pa.fw.client.faces.FacesMessageUtil;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.web.utils.UIMessageUtils;
import com.welrizo.esg.client.setting.directoryattack.presentation.DirectoryAttackControlPL;
import com.welrizo.esg.client.validation.presentation.ListRcptValidationConfigPL;
import com.welrizo.esg.common.setting.directoryattack.dto.DirectoryAttackControlDTO;
import com.welrizo.esg.common.validation.dto.ListRcptValidationConfigDTO;

import java.util.Iterator;
import java.util.List;

import javax.faces.application.FacesMessage;

@ViewMappings({ @ViewMapping(view = "/pages/menus/verticalMenuRight_iframeSaveAll.jsp", name = "CLEANABLE_VIEW_SELF"),
        @ViewMapping(view = "/pages/menus/verticalMenuRight.jsp", name = "CLEANABLE_VIEW_SELF"),
        @ViewMapping(view = "/pages/menus/toolboxPopup.jsp", name = "CLEANABLE_VIEW_SELF"),
        @ViewMapping(view = "/pages/setting/directoryattack/directoryattackcontrol.jsp", name = "CLEANABLE_VIEW_SELF") })

public class BBDirectoryAttackControl extends BaseItemCrudBB<DirectoryAttackControlDTO> implements Cleanable {
    // Loads and updates the directory attack settings; its user context is checked for success
    // after each update.
    private DirectoryAttackControlPL directoryAttackControlPL;
    private ListRcptValidationConfigPL listRcptValidationConfigPL;
    // Holds the result of the last isRcptValidationConfigsActive call; the getter recomputes it on
    // every read.
    private boolean rcptValidationConfigsActive;

    public ListRcptValidationConfigPL getListRcptValidationConfigPL() {
        return listRcptValidationConfigPL;
    }

    public void setListRcptValidationConfigPL(ListRcptValidationConfigPL listRcptValidationConfigPL) {
        this.listRcptValidationConfigPL = listRcptValidationConfigPL;
    }

    public boolean isRcptValidationConfigsActive() {
        List<ListRcptValidationConfigDTO> dtos = getListRcptValidationConfigPL().getListRcptValidationConfigs();
        // A null list, or a fetch the PL's user context reports as failed, counts as inactive.
        if (dtos == null || listRcptValidationConfigPL.getUserContext().isSuccess() == false) {
            rcptValidationConfigsActive = false;
            return rcptValidationConfigsActive;
        }
        // Only the first entry decides: status 0 yields true and any other status false; for an
        // empty list the loop does not run and the previously stored value is returned.
        for (Iterator iterator = dtos.iterator(); iterator.hasNext();) {
            ListRcptValidationConfigDTO dto = (ListRcptValidationConfigDTO) iterator.next();
            if (dto.getStatus() == 0) {
                rcptValidationConfigsActive = true;
                return rcptValidationConfigsActive;
            }
            else {
                rcptValidationConfigsActive = false;
                return rcptValidationConfigsActive;
            }
        }
        return rcptValidationConfigsActive;
    }

    public void setRcptValidationConfigsActive(boolean rcptValidationConfigsActive) {
        this.rcptValidationConfigsActive = rcptValidationConfigsActive;
    }

    public BBDirectoryAttackControl() {
    }

    // override the getCurrentItem() to load the needed data in
    // DirectoryAttackControl PL
    @Override
    public DirectoryAttackControlDTO getCurrentItem() {
        // Loaded once and reused while currentItem stays set; when the PL returns null, an empty
        // DTO is used so the page still has an object to bind to.
        if (currentItem == null) {
            currentItem = getDirectoryAttackControlPL().getDirectoryAttackControl();
            if (currentItem == null) {
                UIMessageUtils.readMessagesFromUserContext(getUserContext());
                currentItem = new DirectoryAttackControlDTO();
            }
        }
        return currentItem;
    }

    /**
     * UI Event Callback : Saves current DirectoryAttackControl detail
     */
    public void saveDirectoryAttack() {
        // Saves the instance returned by getCurrentItem, loading it first if no item is held yet.
        DirectoryAttackControlDTO dirAttackCtrlDTO = getCurrentItem();

        // save DirectoryAttackControl
        saveItem(dirAttackCtrlDTO);

    }

    /**
     * Saves an existing DirectoryAttackControl or persist a newly created
     * DirectoryAttackControl
     */
    @Override
    public DirectoryAttackControlDTO saveItem(DirectoryAttackControlDTO item) {
        // The outcome of the update is read from the PL's user context, not from a return value;
        // only on success is the info message with key lable_response_200 added, and the same item
        // is returned either way.
        directoryAttackControlPL.updateDirectoryAttackControl(item);

        if (directoryAttackControlPL.getUserContext().isSuccess()) {
            FacesMessageUtil.addMessageToContext(
                    FacesMessage.SEVERITY_INFO
                    , "lable_response_200"
                    , null, null);
        }

        return item;
    }

    @Override
    public void deleteItem(DirectoryAttackControlDTO arg0) {

    }

    @Override
    public DirectoryAttackControlDTO findItemById(Long arg0) {
        return null;
    }

    @Override
    public DirectoryAttackControlDTO getNewItem() {
        return null;
    }

    public void showDirectoryAttackControl() {
        // Called for its side effect: it triggers the lazy load in getCurrentItem.
        getCurrentItem();
    }

    @Override
    public UserContext getUserContext() {
        return null;
    }

    public void refreshList() {

    }

    @Override
    public boolean validateItem(DirectoryAttackControlDTO arg0) {
        return false;
    }

    public DirectoryAttackControlPL getDirectoryAttackControlPL() {
        return directoryAttackControlPL;
    }

    public void setDirectoryAttackControlPL(DirectoryAttackControlPL directoryAttackControlPL) {
        this.directoryAttackControlPL = directoryAttackControlPL;
    }
}
