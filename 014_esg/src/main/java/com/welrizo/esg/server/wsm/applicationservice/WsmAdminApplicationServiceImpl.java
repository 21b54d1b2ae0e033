/*
 * Serves administrator account and device operations to the application layer by passing every
 * call, with arguments unchanged, to a WsmAdminDAO and returning the DAO's result as is. No
 * checking, conversion or error handling happens in this class. The DAO lives in one private field
 * set through setWsmAdminDAO, and each method reads it through getWsmAdminDAO, so the setter must
 * run before the first call. Only login and getOnboxDeviceList carry a UserContext through to the
 * DAO.
 */
package com.welrizo.esg.server.wsm.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.device.dto.DeviceDTO;
import com.welrizo.esg.common.wsm.dto.WsmAdminDTO;
import com.welrizo.esg.server.wsm.dao.WsmAdminDAO;

import java.util.List;

/**
 * Wsm admin interface implemation.
 *
 */
public class WsmAdminApplicationServiceImpl
        implements WsmAdminApplicationService {
    /**
     * DAO object.
     */
    private WsmAdminDAO wsmAdminDAO;

    /**
     * DAO getter.
     *
     * @return DAO
     */
    public WsmAdminDAO getWsmAdminDAO() {
        // Every delegating method reads the DAO through this getter, so a subclass overriding it
        // redirects all of them.
        return wsmAdminDAO;
    }

    /**
     * DAO setter.
     *
     * @param wsmAdminDAO DAO interface
     */
    public void setWsmAdminDAO(WsmAdminDAO wsmAdminDAO) {
        // No null check is made, so a null here surfaces as a NullPointerException in the next
        // delegated call.
        this.wsmAdminDAO = wsmAdminDAO;
    }

    /*
     * (non-Javadoc)
     * @see com.welrizo.esg.server.wsm.applicationservice.WsmAdminApplicationService#
     * login(java.lang.String, java.lang.String,
     * com.pa.fw.common.context.UserContext)
     */
    @Override
    public WsmAdminDTO login(String username, String password,
            UserContext userContext) {
        // Credentials reach the DAO as received. Whatever the DAO returns for an unknown user or a
        // wrong password comes back here unchanged.
        return getWsmAdminDAO().login(username, password, userContext);
    }

    /*
     * (non-Javadoc)
     * @see com.welrizo.esg.server.wsm.applicationservice.
     * WsmAdminApplicationService#getOnboxDeviceList
     * (java.lang.String, java.lang.String,
     * com.welrizo.esg.common.setting.device.dto.DeviceDTO,
     * com.pa.fw.common.context.UserContext)
     */
    @Override
    public List<DeviceDTO> getOnboxDeviceList(String license,
            String version,
            DeviceDTO deviceDTO,
            UserContext userContext) {
        // License, version and the filter DTO go to the DAO in the same order with no defaults
        // filled in, so a null filter is passed on as null.
        return getWsmAdminDAO()
                .getOnboxDeviceList(license, version,
                        deviceDTO, userContext);

    }

    /*
     * (non-Javadoc)
     * @see com.welrizo.esg.server.wsm.applicationservice.WsmAdminApplicationService#
     * createUserAccount(com.welrizo.esg.common.wsm.dto.WsmAdminDTO)
     */
    @Override
    public boolean createUserAccount(WsmAdminDTO user) {
        // The boolean outcome comes solely from the DAO, and this layer does no validation of the
        // user DTO.
        return getWsmAdminDAO().createUserAccount(user);
    }

    /*
     * (non-Javadoc)
     * @see com.welrizo.esg.server.wsm.applicationservice.
     * WsmAdminApplicationService#updateUserAccount
     * (com.welrizo.esg.common.wsm.dto.WsmAdminDTO)
     */
    @Override
    public boolean updateUserAccount(WsmAdminDTO user) {
        // Same pass-through as create: the DAO's boolean is the only report of success.
        return getWsmAdminDAO().updateUserAccount(user);
    }

    /*
     * (non-Javadoc)
     * @see com.welrizo.esg.server.wsm.applicationservice.WsmAdminApplicationService#find
     * (java.lang.String)
     */
    @Override
    public WsmAdminDTO find(String username) {
        // Lookup is by username alone, and the result, including any null for no match, is the
        // DAO's.
        return getWsmAdminDAO().find(username);
    }

    /*
     * (non-Javadoc)
     * @see com.welrizo.esg.server.wsm.applicationservice.WsmAdminApplicationService#
     * ceateResetUrlEntry(com.welrizo.esg.common.wsm.dto.WsmAdminDTO)
     */
    @Override
    public boolean ceateResetUrlEntry(WsmAdminDTO user) {
        // The user DTO is passed as is, so the DAO decides what goes into the reset entry.
        return getWsmAdminDAO().ceateResetUrlEntry(user);
    }

    /*
     * (non-Javadoc)
     * @see
     * com.welrizo.esg.server.wsm.applicationservice.WsmAdminApplicationService
     * #updateUrlFlag(java.lang.String, java.lang.String, java.lang.String)
     */
    @Override
    public WsmAdminDTO updateUrlFlag(
            String username,
            String resetUrl,
            String resetFlag) {
        // The three strings are forwarded in declared order: username, resetUrl, resetFlag.
        // Because all three are String, swapping them at a call site would not be caught by the
        // compiler.
        return getWsmAdminDAO().updateUrlFlag(username, resetUrl, resetFlag);
    }

    /*
     * (non-Javadoc)
     * @see
     * com.welrizo.esg.server.wsm.applicationservice.
     * WsmAdminApplicationService
     * #isMessageExist(java.lang.String, java.lang.String)
     */
    @Override
    public boolean isMessageExist(String username, String messageId) {
        // Returns the DAO's answer for this username and messageId pair unchanged.
        return getWsmAdminDAO().isMessageExist(username, messageId);
    }
}
