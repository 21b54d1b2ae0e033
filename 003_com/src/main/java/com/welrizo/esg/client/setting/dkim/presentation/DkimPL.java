/*
 * Presentation-layer delegate for DKIM keys, DKIM rules and the DMARC setting. Each method
 * forwards its arguments to the injected DkimFacade, adds the user context from the base class as
 * the last argument, and returns the facade's result unchanged. setDkimFacade must be called
 * before any operation, because every method reaches the facade through getDkimFacade() without a
 * null check.
 */
package com.welrizo.esg.client.setting.dkim.presentation;

import com.welrizo.esg.client.setting.system.presentation.BaseSystemSettingPL;
import com.welrizo.esg.common.setting.dkim.dto.DkimKeyDTO;
import com.welrizo.esg.common.setting.dkim.dto.DkimKeySearchParamsDTO;
import com.welrizo.esg.common.setting.dkim.dto.DkimRuleDTO;
import com.welrizo.esg.common.setting.dkim.dto.DkimRuleSearchParamsDTO;
import com.welrizo.esg.common.setting.dmarc.dto.DmarcDTO;
import com.welrizo.esg.common.setting.system.facade.DkimFacade;

import java.util.List;

public class DkimPL extends BaseSystemSettingPL<DkimKeyDTO> {

    /** The dkim facade. */
    private DkimFacade dkimFacade;

    public DkimFacade getDkimFacade() {
        return dkimFacade;
    }

    public void setDkimFacade(DkimFacade dkimFacade) {
        this.dkimFacade = dkimFacade;
    }

    /**
     * Passes the search parameters straight through, so any filtering or paging is done by the
     * facade, not here.
     */
    public List<DkimKeyDTO> getDkimKeyList(DkimKeySearchParamsDTO dkimKeySearchParamsDTO) {
        return getDkimFacade().getDkimKeyList(dkimKeySearchParamsDTO, getUserContext());
    }

    public List<DkimRuleDTO> getDkimRuleList(DkimRuleSearchParamsDTO dkimRuleSearchParamsDTO) {
        return getDkimFacade().getDkimRuleList(dkimRuleSearchParamsDTO, getUserContext());
    }

    public boolean addDkimRule(DkimRuleDTO dkimRuleDTO) {
        return getDkimFacade().addDkimRule(dkimRuleDTO, getUserContext());
    }

    public boolean updateDkimRule(DkimRuleDTO dkimRuleDTO) {
        return getDkimFacade().updateDkimRule(dkimRuleDTO, getUserContext());
    }

    /**
     * Returns the exported list as the facade builds it, one string per entry, for the rule with
     * the given id.
     */
    public List<String> exportDkimEmailListById(String dkimRuleId) {
        return getDkimFacade().exportDkimEmailListById(dkimRuleId, getUserContext());
    }

    public boolean deleteDkimRuleById(String dkimRuleId) {
        return getDkimFacade().deleteDkimRuleById(dkimRuleId, getUserContext());
    }

    /**
     * The int result comes directly from the facade and is not interpreted here.
     */
    public int testDkimRule(DkimRuleDTO dkimRuleDTO) {
        return getDkimFacade().testDkimRule(dkimRuleDTO, getUserContext());
    }

    /**
     * A single call both enables and disables a rule: enable true turns it on and false turns it
     * off.
     */
    public boolean changeRuleStatus(String id, boolean enable) {
        return getDkimFacade().changeRuleStatus(id, enable, getUserContext());
    }

    public boolean addDkimKey(DkimKeyDTO dkimKeyDTO) {
        return getDkimFacade().addDkimKey(dkimKeyDTO, getUserContext());
    }

    public boolean updateDkimKey(DkimKeyDTO dkimKeyDTO) {
        return getDkimFacade().updateDkimKey(dkimKeyDTO, getUserContext());
    }

    public boolean deleteDkimKeyById(String dkimKeyId) {
        return getDkimFacade().deleteDkimKeyById(dkimKeyId, getUserContext());
    }

    public String exportDkimKeyById(String dkimkeyId) {
        return getDkimFacade().exportDkimKeyById(dkimkeyId, getUserContext());
    }

    /**
     * The DMARC setting is reached through the DKIM facade, which is why the DMARC page bean
     * depends on this class.
     */
    public DmarcDTO getDmarcSetting() {
        return getDkimFacade().getDmarcSetting(getUserContext());
    }
    
    public boolean updateDmarcSetting(DmarcDTO dmarcDTO) {
         return getDkimFacade().updateDmarcSetting(dmarcDTO, getUserContext());
    }

	
}
