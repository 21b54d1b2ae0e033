/*
 * Service contract for the portal admin side: login turns a user name, password and pending-user
 * flag into a PemAdminDTO, and getOnboxDeviceList returns devices for a system, version and
 * current device.
 */
package com.welrizo.esg.server.pem.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.pem.dto.PemAdminDTO;
import com.welrizo.esg.common.setting.device.dto.DeviceDTO;

import java.util.List;

public interface PemAdminApplicationService {
    public PemAdminDTO login(String usernameParam,String passwordLogin, boolean isPendingUser, UserContext userContext);
    
    public List<DeviceDTO> getOnboxDeviceList(String system, String version,
            DeviceDTO device, UserContext userContext);

}
