/*
 * Forwards each end-user control call to an EndUserControlDAO injected through
 * setEndUserControlDAO. The setter must run first. Only the DTO or the count reaches the DAO.
 */
package com.welrizo.esg.server.setting.pem.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.pem.dto.EndUserControlDTO;
import com.welrizo.esg.server.setting.pem.dao.EndUserControlDAO;

public class EndUserControlServiceImpl implements EndUserControlService {
	
	private EndUserControlDAO endUserControlDAO;
	public EndUserControlDAO getEndUserControlDAO()
	{
		return endUserControlDAO;
	}
	
	
	
	public void setEndUserControlDAO(EndUserControlDAO endUserControlDAO)
	{
		this.endUserControlDAO = endUserControlDAO;
	}



	public EndUserControlDTO getEndUserControl(UserContext userContext)
	{
		// The UserContext is accepted but not passed on, because the DAO call takes no arguments.
		return 	getEndUserControlDAO().getEndUserControl();
	}

	public EndUserControlDTO updateEndUserControl(
			EndUserControlDTO endUserControlDTO, UserContext userContext)
	{
		
		// As with the read, only the DTO reaches the DAO, and the returned DTO comes from the DAO.
		return getEndUserControlDAO().updateEndUserControl(endUserControlDTO);
	}

	public boolean updateMultipleAccountFeature(int multiAccFeatCount) {
		// The int is forwarded unchanged, and the DAO's boolean is the result.
		return getEndUserControlDAO().updateMultipleAccountFeature(multiAccFeatCount);
	}

	public boolean getMultAccFeatureState() {
		return getEndUserControlDAO().getMultAccFeatureState();
	}

}
