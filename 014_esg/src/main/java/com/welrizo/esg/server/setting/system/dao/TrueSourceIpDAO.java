/*
 * Declares data access for relay entries and a stored hybrid mails string. Callers can list, add,
 * delete, update and reorder relay entries, and read or write the hybrid mails value. The write
 * methods return a String, which the implementation below leaves empty on success.
 */
package com.welrizo.esg.server.setting.system.dao;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.system.dto.TrueSourceDirectRelayDTO;
import com.welrizo.esg.server.base.dao.BaseDAO;

import java.util.List;

public interface TrueSourceIpDAO extends BaseDAO {

	public List<TrueSourceDirectRelayDTO> getTrueSourceDirectRelayList(
			UserContext uc);

	public String addTrueSourceDirectRelay(TrueSourceDirectRelayDTO dto,
			UserContext uc);

	public String delTrueSourceDirectRelay(TrueSourceDirectRelayDTO dto,
			UserContext uc);

	public String updateTrueSourceDirectRelay(TrueSourceDirectRelayDTO dto,
			UserContext uc);

	/**
	 * TrueSourceIpDAOImpl reads only the first element of uid, so callers must pass at least one.
	 */
	public String moveDirectRelay(List<String> uid, String step);

	public String getHybridMails();

	public String setHybridMails(String hybridMails);
}
