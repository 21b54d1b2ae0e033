/*
 * Forwards the DTO and UserContext to the injected SmdDAO and returns its result. setSmdDAO must
 * run before sendMessage, or the call throws NullPointerException.
 */
package com.welrizo.esg.server.smd.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.encrypt.dto.EncryptMailDTO;
import com.welrizo.esg.server.smd.dao.SmdDAO;

public class SmdApplicationServiceImpl implements SmdApplicationService {

	private SmdDAO smdDAO;
	public SmdDAO getSmdDAO() {
		return smdDAO;
	}

	public void setSmdDAO(SmdDAO smdDAO) {
		this.smdDAO = smdDAO;
	}

	@Override
	public boolean sendMessage(EncryptMailDTO dto, UserContext userContext) {
		return smdDAO.sendMessage(dto,userContext);
	}

}
