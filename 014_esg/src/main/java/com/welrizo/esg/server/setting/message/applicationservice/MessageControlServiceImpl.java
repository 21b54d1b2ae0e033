/*
 * Passes message control reads and updates straight to a MessageControlDAO, which must be set
 * through setMessageControlDAO before either call; the user context is accepted but not passed on.
 */
package com.welrizo.esg.server.setting.message.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.message.dto.MessageControlDTO;
import com.welrizo.esg.server.setting.message.dao.MessageControlDAO;

public class MessageControlServiceImpl implements MessageControlService {
	

	/**
	 * @see MessageControlService#getMessageControl(UserContext)
	 */
	public MessageControlDTO getMessageControl(UserContext userContext) {
		return messageControlDAO.getMessageControl();
	}
	/**
	 * @see MessageControlService#updateMessageControl(MessageControlDTO, UserContext)
	 */
	public String updateMessageControl(MessageControlDTO messageControlDTO, UserContext userContext) {
		// Returns the DAO's result string unchanged, such as success or fail from
		// MessageControlDAOImpl.
		return messageControlDAO.updateMessageControl(messageControlDTO);
	}
	
	/**
	 * Stays null until the setter runs, so a call made before injection throws
	 * NullPointerException.
	 */
	private MessageControlDAO messageControlDAO;
	/**
	 * @param messageControlDAO
	 *            the messageControlDAO to set
	 */
	public void setMessageControlDAO(MessageControlDAO messageControlDAO) {
		this.messageControlDAO = messageControlDAO;
	}

	/**
	 * @return the MessageControlDAO
	 */
	public MessageControlDAO getMessageControlDAO() {
		return messageControlDAO;
	}
}
