/*
 * Implements the personal allow list service by passing the DTO and UserContext straight to a
 * PersonalAllowListDAO set through the setter. Transaction settings come from the interface
 * annotations.
 */
package com.welrizo.esg.server.setting.pem.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.pem.dto.PersonalAllowListDTO;
import com.welrizo.esg.server.setting.pem.dao.PersonalAllowListDAO;

import java.io.IOException;

public class PersonalAllowListServiceImpl implements PersonalAllowListService
{
	private PersonalAllowListDAO personalAllowListDAO;

	public PersonalAllowListDAO getPersonalAllowListDAO()
	{
		return personalAllowListDAO;
	}

	public void setPersonalAllowListDAO(
			PersonalAllowListDAO personalAllowListDAO)
	{
		this.personalAllowListDAO = personalAllowListDAO;
	}

	/**
	 * The incoming DTO acts as the query input, and the DAO supplies the DTO that is returned.
	 */
	@Override
	public PersonalAllowListDTO getPersonalAllowList(
			PersonalAllowListDTO personalAllowListDTo, UserContext uc)
	{
		return this.getPersonalAllowListDAO().getPersonalAllowList(
				personalAllowListDTo, uc);
	}

	/**
	 * Any IOException from the DAO propagates to the caller.
	 */
	@Override
	public PersonalAllowListDTO updatePersonalAllowList(
			PersonalAllowListDTO personalAllowListDTO, UserContext uc)
			throws IOException
	{
		// Both the DTO and the UserContext go to the DAO, and its result is returned unchanged.
		return this.getPersonalAllowListDAO().updatePersonalAllowList(personalAllowListDTO, uc);
	}
}
