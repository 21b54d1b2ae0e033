/*
 * Declares reading and updating the message control settings for a caller, with the update
 * returning a result string.
 */
package com.welrizo.esg.server.setting.message.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.message.dto.MessageControlDTO;

public interface MessageControlService {
	public MessageControlDTO getMessageControl(UserContext userContext);
	public String updateMessageControl(MessageControlDTO dto, UserContext userContext);
	
}
