/*
 * Shows a system report fetched through SystemReportPL. getCurrentItem loads it once and caches
 * it, show() reloads it, and reset() asks the PL to reset the report before reloading. When the PL
 * returns null, the messages held in the UserContext are copied to the page and an empty
 * SystemReportDTO is shown instead. The remaining CRUD hooks do nothing or return null, and
 * validateItem returns false.
 */
package com.welrizo.esg.client.setting.system.bb;

import com.pa.fw.client.bb.BaseItemCrudBB;
import com.pa.fw.client.cleanup.Cleanable;
import com.pa.fw.client.cleanup.annotations.ViewMapping;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.web.utils.UIMessageUtils;
import com.welrizo.esg.client.setting.system.presentation.SystemReportPL;
import com.welrizo.esg.common.setting.system.dto.SystemReportDTO;

@ViewMappings(@ViewMapping(view = "/pages/system/systemReport.jsp", name = "CLEANABLE_VIEW_SELF") )
public class BBSystemReport extends BaseItemCrudBB<SystemReportDTO> implements Cleanable{
    private SystemReportPL systemReportPL = null;
    public SystemReportPL getSystemReportPL() {
        return systemReportPL;
    }

    /**
     * Lazily loaded once. The queue space comes from the DAO already as display text
     * (WebMailUtil.getXBytes()).
     */
    public SystemReportDTO getCurrentItem() {
        if (currentItem == null){
            currentItem = systemReportPL.getSystemReportDTO(getUserContext());
            if (currentItem == null) {
                UIMessageUtils.readMessagesFromUserContext(getUserContext());
                currentItem = new SystemReportDTO();
            }
        }

        return currentItem;
    }

    /**
     * Unlike getCurrentItem(), this always re-fetches, then returns the "activeReportPage"
     * outcome.
     */
    public String show(){
        currentItem = systemReportPL.getSystemReportDTO(getUserContext());
        if(currentItem == null){
            UIMessageUtils.readMessagesFromUserContext(getUserContext());
            currentItem = new SystemReportDTO();
        }
        return "activeReportPage";
    }

    /**
     * Resets first, then delegates to show(), so the page displays the values read after the reset
     * and navigates to the same outcome.
     */
    public String reset(){
        systemReportPL.resetSystemReport(getUserContext());

        return show();
    }

    public void setSystemReportPL(SystemReportPL systemReportPL) {
        this.systemReportPL = systemReportPL;
    }

    public void deleteItem(SystemReportDTO item) {
    }

    public SystemReportDTO findItemById(Long id) {
        return null;
    }

    public SystemReportDTO getNewItem() {
        return null;
    }

    /**
     * The context whose messages are copied to the page comes from the PL, so systemReportPL must
     * be set before any method here runs.
     */
    public UserContext getUserContext() {
        return systemReportPL.getUserContext();
    }

    public void refreshList() {
    }

    public SystemReportDTO saveItem(SystemReportDTO item) {
        return null;
    }

    public boolean validateItem(SystemReportDTO currentItem) {
        return false;
    }
}
