/*
 * Declares two operations, sending and saving an EncryptMailDTO, and each one returns a boolean
 * outcome.
 */
package com.welrizo.esg.server.smd.dao;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.encrypt.dto.EncryptMailDTO;

public interface SmdDAO {
	public boolean sendMessage(EncryptMailDTO dto,UserContext userContext);
	public boolean saveMessage(EncryptMailDTO dto,UserContext userContext);
}
