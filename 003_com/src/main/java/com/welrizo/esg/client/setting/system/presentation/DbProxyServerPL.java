/*
 * Presentation-layer front for the database proxy server setting, reading and saving one
 * DbProxyServerDTO through an injected DbProxyServerFacade.
 */
package com.welrizo.esg.client.setting.system.presentation;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.client.base.presentation.BasePL;
import com.welrizo.esg.common.setting.system.dto.DbProxyServerDTO;
import com.welrizo.esg.common.setting.system.facade.DbProxyServerFacade;

public class DbProxyServerPL extends BasePL {
	/**
	 * Reached only through getDbProxyServerFacade; it must be set before getProxyServerDTO or
	 * setProxyServerDTO, neither of which checks for null.
	 */
	private DbProxyServerFacade dbProxyServerFacade;
	
	public DbProxyServerDTO getProxyServerDTO(UserContext uc){
		return getDbProxyServerFacade().getProxyServerDTO(uc);
	}
	
	public DbProxyServerDTO setProxyServerDTO(DbProxyServerDTO dto, UserContext uc){
		return getDbProxyServerFacade().setProxyServerDTO(dto, uc);
	}

	public DbProxyServerFacade getDbProxyServerFacade() {
		return dbProxyServerFacade;
	}

	public void setDbProxyServerFacade(DbProxyServerFacade dbProxyServerFacade) {
		this.dbProxyServerFacade = dbProxyServerFacade;
	}
	
}
