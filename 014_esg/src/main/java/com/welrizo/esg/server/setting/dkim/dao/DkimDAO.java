/*
 * Declares the data-access contract for DKIM signing keys, DKIM signing rules and the DMARC
 * verification switches, with every call also taking the caller's UserContext. Keys and rules each
 * have list, add, update, delete-by-uid and export operations. Rules also have a test call and an
 * enable/disable toggle, and DMARC has a read and an update of its settings.
 */
package com.welrizo.esg.server.setting.dkim.dao;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.dkim.dto.DkimKeyDTO;
import com.welrizo.esg.common.setting.dkim.dto.DkimKeySearchParamsDTO;
import com.welrizo.esg.common.setting.dkim.dto.DkimRuleDTO;
import com.welrizo.esg.common.setting.dkim.dto.DkimRuleSearchParamsDTO;
import com.welrizo.esg.common.setting.dmarc.dto.DmarcDTO;
import com.welrizo.esg.server.base.dao.BaseDAO;

import java.util.List;

public interface DkimDAO extends BaseDAO {

    public List<DkimKeyDTO> getDkimKeyList(DkimKeySearchParamsDTO searchParamsDTO,UserContext userContext);

    public boolean addDkimKey(DkimKeyDTO dto, UserContext context);

    public boolean updateDkimKey(DkimKeyDTO dto, UserContext context);

    public boolean deleteDkimKeyById(String uid, UserContext context);

    public String exportDkimKeyById(String uid, UserContext context);

    public List<DkimRuleDTO> getDkimRuleList(
            DkimRuleSearchParamsDTO searchParamsDTO, UserContext userContext);

    public boolean addDkimRule(DkimRuleDTO dto, UserContext context);

    public boolean updateDkimRule(DkimRuleDTO dto, UserContext context);

    public List<String> exportDkimEmailListById(String uid, UserContext context);

    public boolean deleteDkimRuleById(String uid, UserContext context);

    /**
     * Returns a numeric code rather than a success flag, so a caller can see the specific outcome
     * of the test.
     */
    public int testDkimRule(DkimRuleDTO dto, UserContext context);

    public boolean changeRuleStatus(String uid, boolean status, UserContext context);

    public DmarcDTO getDmarcSetting(UserContext context);

    public boolean updateDmarcSetting(DmarcDTO dto, UserContext context);

}
