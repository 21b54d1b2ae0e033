/*
 * Forwards reads and updates of the message control settings to MessageControlFacade, passing the
 * user context inherited from BasePL with each call. The facade has to be set through its setter
 * before either call; otherwise the getter returns null and the call fails with a
 * NullPointerException.
 */
package com.welrizo.esg.client.setting.message.presentation;

import com.welrizo.esg.client.base.presentation.BasePL;
import com.welrizo.esg.common.setting.message.dto.MessageControlDTO;
import com.welrizo.esg.common.setting.message.facade.MessageControlFacade;

public class MessageControlPL extends BasePL {
	
	private MessageControlFacade messageControlFacade;
	
	/**
	 * @return the messageControlFacade
	 */
	public MessageControlFacade getMessageControlFacade() {
		return messageControlFacade;
	}

	/**
	 * @param messageControlFacade the messageControlFacade to set
	 */
	public void setMessageControlFacade(MessageControlFacade messageControlFacade) {
		this.messageControlFacade = messageControlFacade;
	}

	public MessageControlDTO getMessageControl() {
		return getMessageControlFacade().getMessageControl(getUserContext());
	}
	
	public String updateMessageControl(MessageControlDTO messageControl){
		return getMessageControlFacade().updateMessageControl(messageControl, getUserContext());
	}
}
