/*
 * Implements the system report service by passing each call, with its UserContext, on to a
 * SystemReportDAO, so reading and resetting the report both happen in the DAO.
 */
package com.welrizo.esg.server.setting.system.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.system.dto.SystemReportDTO;
import com.welrizo.esg.server.setting.system.dao.SystemReportDAO;

public class SystemReportApplicationServiceImpl implements SystemReportApplicationService {

    /**
     * The field is package-private rather than private, so classes in this package can assign it
     * directly as well as through the setter.
     */
    SystemReportDAO systemReportDAO;

    public SystemReportDAO getSystemReportDAO() {
        return systemReportDAO;
    }

    public void setSystemReportDAO(SystemReportDAO systemReportDAO) {
        this.systemReportDAO = systemReportDAO;
    }

    @Override
    public SystemReportDTO getSystemReportDTO(UserContext context) {
        return getSystemReportDAO().getSystemReportDTO(context);
    }

    @Override
    public void resetSystemReport(UserContext context) {
        getSystemReportDAO().resetSystemReport(context);
    }
}
