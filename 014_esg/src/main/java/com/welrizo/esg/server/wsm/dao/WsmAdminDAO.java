package com.welrizo.esg.server.wsm.dao;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.device.dto.DeviceDTO;
import com.welrizo.esg.common.wsm.dto.WsmAdminDTO;
import com.welrizo.esg.server.base.dao.BaseDAO;

import java.util.List;

public interface WsmAdminDAO extends BaseDAO
{
	/**
	 * Login
	 * 
	 * @param username
	 * @param password
	 * @param userContext
	 * @return the logged in admin, or null when the credentials do not match
	 */
	WsmAdminDTO login(String username, String password, final UserContext userContext);
	/**
	 * Get the on-box device list, the primary device followed by its slaves.
	 * 
	 * @param ip
	 * @param port
	 * @param dto
	 * @param userContext
	 * @return
	 */
	List<DeviceDTO> getOnboxDeviceList(String ip, String port, DeviceDTO dto, UserContext userContext);

	/**
	 * create user account
	 * 
	 * @param dto
	 * @return
	 */
	boolean createUserAccount(WsmAdminDTO dto);

	/**
	 * update user account
	 * 
	 * @param dto
	 * @return
	 */
	boolean updateUserAccount(WsmAdminDTO dto);

	/**
	 * Look up the account info of the user.
	 * 
	 * @param username
	 * @return the account, or null when it does not exist
	 */
	WsmAdminDTO find(String username);
	
    /**
     * create password reset entry
     * 
     * @param dto
     * @return
     */
    boolean ceateResetUrlEntry(WsmAdminDTO dto);	

    /**
     * update reseturl for reset password into account
     * 
     * @param username
     * @param url
     * @param reseturl_flag
     * @return
     */
    WsmAdminDTO updateUrlFlag(String username, String url, String reseturl_flag);
    
    /**
     * Check whether the message exists for the user.
     * 
     * @param username
     * @param messageId
     * @return
     */
    boolean isMessageExist(String username, String messageId);
}
