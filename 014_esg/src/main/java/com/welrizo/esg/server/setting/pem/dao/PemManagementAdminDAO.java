/*
 * Declares data access for the PEM management admin setting: reading it, saving an update and
 * returning the result, and listing IP strings for a user context.
 */
package com.welrizo.esg.server.setting.pem.dao;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.pem.dto.PemManagementAdminDTO;
import com.welrizo.esg.server.base.dao.BaseDAO;

import java.util.List;

public interface PemManagementAdminDAO extends BaseDAO {

    public PemManagementAdminDTO getPemManagementAdmin();
    public PemManagementAdminDTO updatePemManagmentAdmin(PemManagementAdminDTO pemManagementAdminDTO);

    List<String> getAllIPs(UserContext context);
}
