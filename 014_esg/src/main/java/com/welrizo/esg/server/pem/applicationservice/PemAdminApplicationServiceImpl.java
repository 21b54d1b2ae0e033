package com.welrizo.esg.server.pem.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.pem.dto.PemAdminDTO;
import com.welrizo.esg.common.setting.device.dto.DeviceDTO;
import com.welrizo.esg.server.pem.dao.PemAdminDAO;

import java.util.List;

/**
 * This is the implementation class for PemAdminApplicationService.
 */
public class PemAdminApplicationServiceImpl implements PemAdminApplicationService {

    /**
     * Injected through the setter. Both methods dereference it, so a call before injection throws
     * NullPointerException.
     */
    private PemAdminDAO pemAdminDAO;

    /**
     * @see com.welrizo.esg.server.pem.applicationservice.PemAdminApplicationService#login(java.lang.String,java.lang.String, boolean, com.pa.fw.common.context.UserContext)
     */
    public PemAdminDTO login(String usernameParam,String passwordLogin, boolean isPendingUser,
            UserContext userContext) {
        // Reads the DAO through the getter, while getOnboxDeviceList reads the field. A subclass
        // overriding getPemAdminDAO changes only login.
        return this.getPemAdminDAO().login(usernameParam,passwordLogin,isPendingUser,userContext);
    }

    /**
     * This method is used to set PemAdminDAO instance.
     * 
     * @param pemAdminDAO
     *            PemAdminDAO instance
     */
    public void setPemAdminDAO(PemAdminDAO pemAdminDAO) {
        this.pemAdminDAO = pemAdminDAO;
    }

    /**
     * This method is used to get PemAdminDAO instance.
     * 
     * @return PemAdminDAO
     */
    public PemAdminDAO getPemAdminDAO() {
        return pemAdminDAO;
    }

    /**
     * @see com.welrizo.esg.server.pem.applicationservice.PemAdminApplicationService#getOnboxDeviceList
     */
    public List<DeviceDTO> getOnboxDeviceList(String system, String version,
            DeviceDTO device, UserContext userContext) {
        return pemAdminDAO.getOnboxDeviceList(system, version, device,
                userContext);
    }

}
