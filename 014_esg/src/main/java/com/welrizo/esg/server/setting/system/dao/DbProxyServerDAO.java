package com.welrizo.esg.server.setting.system.dao;

import com.welrizo.esg.common.setting.system.dto.DbProxyServerDTO;
import com.welrizo.esg.server.base.dao.BaseDAO;

/**
 * Dao to obtain the db proxy server setting from config daemon
 */
public interface DbProxyServerDAO extends BaseDAO {

    /**
     * return db proxy server setting
     */
    public DbProxyServerDTO getProxyServerDTO();

    /**
     * set the db proxy server settin when save it
     */
    public DbProxyServerDTO setProxyServerDTO(DbProxyServerDTO dto);

}
