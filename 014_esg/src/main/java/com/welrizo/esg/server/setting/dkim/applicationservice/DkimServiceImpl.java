/*
 * Implements the DKIM and DMARC service by forwarding every call, with its arguments and
 * UserContext unchanged, to one DkimDAO and returning the DAO's result as is. It adds no checks,
 * caching or conversion. What a false, a null or an empty list means is therefore decided in the
 * DAO, and a change of behaviour belongs there rather than here.
 */
package com.welrizo.esg.server.setting.dkim.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.dkim.dto.DkimKeyDTO;
import com.welrizo.esg.common.setting.dkim.dto.DkimKeySearchParamsDTO;
import com.welrizo.esg.common.setting.dkim.dto.DkimRuleDTO;
import com.welrizo.esg.common.setting.dkim.dto.DkimRuleSearchParamsDTO;
import com.welrizo.esg.common.setting.dmarc.dto.DmarcDTO;
import com.welrizo.esg.server.setting.dkim.dao.DkimDAO;

import java.util.List;

public class DkimServiceImpl implements DkimService {

	/**
	 * Set through setDkimDAO before use; every service method dereferences it, so without a DAO
	 * the first call fails with NullPointerException.
	 */
	private DkimDAO dkimDAO;

	@Override
	public List<DkimKeyDTO> getDkimKeyList(DkimKeySearchParamsDTO searchParamsDTO,
			UserContext userContext) {
		return dkimDAO.getDkimKeyList(searchParamsDTO, userContext);
	}

	@Override
	public boolean addDkimKey(DkimKeyDTO dkimKey, UserContext userContext) {
		return dkimDAO.addDkimKey(dkimKey, userContext);
	}

	@Override
	public boolean updateDkimKey(DkimKeyDTO dkimKey, UserContext userContext) {
		return dkimDAO.updateDkimKey(dkimKey, userContext);
	}

	@Override
	public boolean deleteDkimKeyById(String keyId, UserContext userContext) {
		return dkimDAO.deleteDkimKeyById(keyId, userContext);
	}

	@Override
	public String exportDkimKeyById(String keyId, UserContext userContext) {
		return dkimDAO.exportDkimKeyById(keyId, userContext);
	}

	@Override
	public List<DkimRuleDTO> getDkimRuleList(
			DkimRuleSearchParamsDTO searchParamsDTO, UserContext userContext) {
		return dkimDAO.getDkimRuleList(searchParamsDTO, userContext);
	}

	@Override
	public boolean addDkimRule(DkimRuleDTO dkimRule, UserContext userContext) {
		return dkimDAO.addDkimRule(dkimRule, userContext);
	}

	@Override
	public boolean updateDkimRule(DkimRuleDTO dkimRule, UserContext userContext) {
		return dkimDAO.updateDkimRule(dkimRule, userContext);
	}

	@Override
	public List<String> exportDkimEmailListById(String ruleId,
			UserContext userContext) {
		return dkimDAO.exportDkimEmailListById(ruleId, userContext);
	}

	@Override
	public boolean deleteDkimRuleById(String ruleId, UserContext userContext) {
		return dkimDAO.deleteDkimRuleById(ruleId, userContext);
	}

	/**
	 * The int comes straight from the DAO; this layer gives it no meaning and does not check it.
	 */
	@Override
	public int testDkimRule(DkimRuleDTO dkimRule, UserContext userContext) {
		return dkimDAO.testDkimRule(dkimRule, userContext);
	}

	/**
	 * The flag is named state here and status in the interface; it is passed through unchanged.
	 */
	@Override
	public boolean changeRuleStatus(String ruleId, boolean state,
			UserContext userContext) {
		return dkimDAO.changeRuleStatus(ruleId, state, userContext);
	}

	@Override
	public DmarcDTO getDmarcSetting(UserContext userContext) {
		return dkimDAO.getDmarcSetting(userContext);
	}

	@Override
	public boolean updateDmarcSetting(DmarcDTO dmarc, UserContext userContext) {
		return dkimDAO.updateDmarcSetting(dmarc, userContext);
	}

	public DkimDAO getDkimDAO() {
		return dkimDAO;
	}

	public void setDkimDAO(DkimDAO dkimDAO) {
		this.dkimDAO = dkimDAO;
	}

}
