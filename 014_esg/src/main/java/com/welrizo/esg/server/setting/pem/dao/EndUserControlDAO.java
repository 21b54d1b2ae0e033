package com.welrizo.esg.server.setting.pem.dao;

import com.welrizo.esg.common.setting.pem.dto.EndUserControlDTO;
import com.welrizo.esg.server.base.dao.BaseDAO;

/**
 * The end user control settings and the multiple account feature flag.
 */
public interface EndUserControlDAO extends BaseDAO {

	/**
	 * The settings, or null when the config daemon could not be read.
	 */
	public EndUserControlDTO getEndUserControl();

	/**
	 * The DTO as stored, or null when the config daemon did not take it.
	 */
	public EndUserControlDTO updateEndUserControl(EndUserControlDTO endUserControlDTO);

	public boolean updateMultipleAccountFeature(int multiAccFeatCount);

	public boolean getMultAccFeatureState();
}
