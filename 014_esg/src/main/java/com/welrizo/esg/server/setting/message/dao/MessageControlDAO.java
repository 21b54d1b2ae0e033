/*
 * Declares reading the message control settings into a DTO and writing them back, with the write
 * returning a status string.
 */
package com.welrizo.esg.server.setting.message.dao;

import com.welrizo.esg.common.setting.message.dto.MessageControlDTO;
import com.welrizo.esg.server.base.dao.BaseDAO;

public interface MessageControlDAO extends BaseDAO{
	public MessageControlDTO getMessageControl();
	public String updateMessageControl(MessageControlDTO messageControlDTO);
}
