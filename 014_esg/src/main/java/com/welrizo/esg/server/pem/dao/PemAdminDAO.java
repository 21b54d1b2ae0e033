/*
 * Data access contract behind the admin service: login resolves a user name, password and
 * pending-user flag to a PemAdminDTO, and getOnboxDeviceList lists devices for a system and
 * version, given a current device.
 */
package com.welrizo.esg.server.pem.dao;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.pem.dto.PemAdminDTO;
import com.welrizo.esg.common.setting.device.dto.DeviceDTO;
import com.welrizo.esg.server.base.dao.BaseDAO;

import java.util.List;

/**
 * Interface PemAdminDAO.
 */
public interface PemAdminDAO extends BaseDAO {

   public PemAdminDTO login(String usernameParam, String password, boolean isPendingUser,
            UserContext userContext);

    List<DeviceDTO> getOnboxDeviceList(String system, String version,
            DeviceDTO currentDevice, UserContext userContext);

}
