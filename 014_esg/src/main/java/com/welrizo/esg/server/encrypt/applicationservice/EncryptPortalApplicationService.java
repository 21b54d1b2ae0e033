/*
 * Declares a read-only query returning the encrypt portal message list that matches the given
 * search parameters.
 */
package com.welrizo.esg.server.encrypt.applicationservice;

import com.welrizo.esg.common.encrypt.dto.EncryptPortalDTO;
import com.welrizo.esg.common.log.message.dto.MessageSearchParamsDTO;

import java.util.List;

import org.springframework.transaction.annotation.Transactional;

@Transactional(readOnly = true)
public interface EncryptPortalApplicationService {
	/**
	 * Each returned element describes one message.
	 */
	public List<EncryptPortalDTO> getMessageList(MessageSearchParamsDTO searchParams);
}
