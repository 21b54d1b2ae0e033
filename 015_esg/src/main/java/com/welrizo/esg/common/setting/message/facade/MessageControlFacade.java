/*
 * Declares a facade for reading message control settings as one DTO and saving an edited DTO, each
 * call carrying the caller's user context.
 */
package com.welrizo.esg.common.setting.message.facade;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.facade.annotations.Facade;
import com.welrizo.esg.common.setting.message.dto.MessageControlDTO;

@Facade
public interface MessageControlFacade {
	public MessageControlDTO getMessageControl(UserContext userContext);

	public String updateMessageControl(MessageControlDTO dto, UserContext userContext);
}
