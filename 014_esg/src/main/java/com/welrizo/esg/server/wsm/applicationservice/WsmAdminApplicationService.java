package com.welrizo.esg.server.wsm.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.device.dto.DeviceDTO;
import com.welrizo.esg.common.wsm.dto.WsmAdminDTO;

import java.util.List;

/**
 * Wsm admin aplication interface.
 *
 */
public interface WsmAdminApplicationService{
    /**
     * Admin login system.
     *
     * @param username - username
     * @param password - password
     * @param userContext - user context
     * @return WsmAdminDTO WsmAdmin object
     */
    WsmAdminDTO login(String username, String password,
            UserContext userContext);

    /**
     * Get on box device list.
     *
     * @param license - license
     * @param version - version
     * @param deviceDTO - Filter device
     * @param userContext - UserContext
     * @return List of DeviceDTO
     */
    List<DeviceDTO> getOnboxDeviceList(
            String license,
            String version,
            DeviceDTO deviceDTO,
            UserContext userContext);

    /**
     * Create user account.
     *
     * @param user - WsmAdminDTO object
     * @return true/false
     */
    boolean createUserAccount(WsmAdminDTO user);

    /**
     * Update user account.
     *
     * @param user - WsmAdminDTO object
     * @return true/false
     */
    boolean updateUserAccount(WsmAdminDTO user);

    /**
     * Find account.
     *
     * @param username - username
     * @return WsmAdminDTO
     */
    WsmAdminDTO find(String username);

    /**
     * Create reset password entry.
     *
     * @param user - WsmAdminDTO object
     * @return true/false
     */
    boolean ceateResetUrlEntry(WsmAdminDTO user);

    /**
     * Update reset password url flag.
     *
     * @param username - username
     * @param resetUrl - reset url
     * @param resetFlag - reset flag
     * @return WsmAdminDTO
     */
    WsmAdminDTO updateUrlFlag(String username, String resetUrl, String resetFlag);

    /**
     * Check the message exist or not.
     *
     * @param username - username
     * @param messageId - Message Id
     * @return true/false
     */
    boolean isMessageExist(String username, String messageId);
}
