/*
 * Implements the database proxy server service by forwarding the get and set calls to an injected
 * DbProxyServerDAO. The UserContext argument is accepted to fit the interface but is never passed
 * on.
 */
package com.welrizo.esg.server.setting.system.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.system.dto.DbProxyServerDTO;
import com.welrizo.esg.server.setting.system.dao.DbProxyServerDAO;

public class DbProxyServerServiceImpl implements DbProxyServerService {

    private DbProxyServerDAO dbProxyServerDAO;

    @Override
    public DbProxyServerDTO getProxyServerDTO(UserContext context) {
        return getDbProxyServerDAO().getProxyServerDTO();
    }

    @Override
    public DbProxyServerDTO setProxyServerDTO(DbProxyServerDTO dbProxyServerDTO,
            UserContext context) {
        // The returned DTO comes from the DAO, not from the argument itself.
        return getDbProxyServerDAO().setProxyServerDTO(dbProxyServerDTO);
    }

    public DbProxyServerDAO getDbProxyServerDAO() {
        return dbProxyServerDAO;
    }

    public void setDbProxyServerDAO(DbProxyServerDAO dbProxyServerDAO) {
        this.dbProxyServerDAO = dbProxyServerDAO;
    }

}
