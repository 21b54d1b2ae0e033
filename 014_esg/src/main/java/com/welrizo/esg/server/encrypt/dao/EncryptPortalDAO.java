/*
 * Declares the one query that returns the message summaries matching the given search parameters.
 */
package com.welrizo.esg.server.encrypt.dao;

import com.welrizo.esg.common.encrypt.dto.EncryptPortalDTO;
import com.welrizo.esg.common.log.message.dto.MessageSearchParamsDTO;

import java.util.List;

public interface EncryptPortalDAO {
	List<EncryptPortalDTO> getMessageList(MessageSearchParamsDTO dto);
	
}
