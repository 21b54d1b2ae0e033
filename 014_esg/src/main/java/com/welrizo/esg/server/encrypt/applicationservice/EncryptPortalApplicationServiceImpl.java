/*
 * Serves the encrypt portal message query by handing the search parameters to an injected
 * EncryptPortalDAO and returning its list as is. The DAO must be set through the setter before
 * getMessageList is called.
 */
package com.welrizo.esg.server.encrypt.applicationservice;

import com.welrizo.esg.common.encrypt.dto.EncryptPortalDTO;
import com.welrizo.esg.common.log.message.dto.MessageSearchParamsDTO;
import com.welrizo.esg.server.encrypt.dao.EncryptPortalDAO;

import java.util.List;

public class EncryptPortalApplicationServiceImpl implements EncryptPortalApplicationService {

	// 注入服务层 DAO 对象
	private EncryptPortalDAO encryptPortalDAO;

	public EncryptPortalDAO getEncryptPortalDAO() {
		return encryptPortalDAO;
	}

	public void setEncryptPortalDAO(EncryptPortalDAO encryptPortalDAO) {
		this.encryptPortalDAO = encryptPortalDAO;
	}

	@Override
	public List<EncryptPortalDTO> getMessageList(MessageSearchParamsDTO searchParams) {
		// No filtering or copying is done here; null, empty or populated, the DAO's result reaches
		// the caller unchanged.
		return this.encryptPortalDAO.getMessageList(searchParams);
	}

}
