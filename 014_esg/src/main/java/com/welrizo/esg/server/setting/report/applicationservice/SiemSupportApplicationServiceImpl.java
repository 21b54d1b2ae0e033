/*
 * Forwards each of the three operations to the SiemSupportDAO set through setSiemSupportDAO,
 * passing the DTO and UserContext through and returning the DAO's result as is. No checks or
 * conversions happen here, so all behaviour comes from the DAO.
 */
package com.welrizo.esg.server.setting.report.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.report.dto.SiemSupportDTO;
import com.welrizo.esg.server.setting.report.dao.SiemSupportDAO;

public class SiemSupportApplicationServiceImpl implements
		SiemSupportApplicationService {

	/**
	 * Must be injected before use, since every operation calls it.
	 */
	private SiemSupportDAO siemSupportDAO;

	@Override
	public SiemSupportDTO getSiemSupportDTO(UserContext uc) {
		return getSiemSupportDAO().getSiemSupportDTO(uc);
	}

	@Override
	public SiemSupportDTO saveSiemSupportDTO(SiemSupportDTO dto, UserContext uc) {
		return getSiemSupportDAO().saveSiemSupportDTO(dto, uc);
	} 
	
	@Override
	public boolean sendTestMessage(SiemSupportDTO dto, UserContext uc) {
		return getSiemSupportDAO().sendTestMessage(dto, uc);
	}

	/**
	 * @return the siemSupportDAO
	 */
	public SiemSupportDAO getSiemSupportDAO() {
		return siemSupportDAO;
	}

	/**
	 * @param siemSupportDAO the siemSupportDAO to set
	 */
	public void setSiemSupportDAO(SiemSupportDAO siemSupportDAO) {
		this.siemSupportDAO = siemSupportDAO;
	}

}
