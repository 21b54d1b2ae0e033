/*
 * Implements ValidationApplicationService by forwarding every call, with its arguments unchanged,
 * to one UserDirectoryDAO and returning what that DAO returns. The DAO arrives through
 * setUserDirectoryDAO and is the only state here. Some methods reach it through the field and
 * others through getUserDirectoryDAO, and both yield the same object. No method adds checks,
 * conversion or error handling, so null arguments, empty lists and exceptions from the DAO all
 * reach the caller exactly as the DAO leaves them.
 */
package com.welrizo.esg.server.setting.validation.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.validation.dto.Address;
import com.welrizo.esg.common.setting.validation.dto.UDEmailAddressSearchParamDTO;
import com.welrizo.esg.common.setting.validation.dto.UDEmailAddressSearchResultDTO;
import com.welrizo.esg.common.setting.validation.dto.UserDirectoryDTO;
import com.welrizo.esg.server.setting.validation.dao.UserDirectoryDAO;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class ValidationApplicationServiceImpl implements
		ValidationApplicationService {

	/**
	 * Stays null until setUserDirectoryDAO runs, so any service call made before that throws
	 * NullPointerException when it dereferences this field.
	 */
	private UserDirectoryDAO userDirectoryDAO;

	@Override
	public boolean deleteUserDirectoryById(String  uid ,UserContext userContext) {
		return userDirectoryDAO.deleteUserDirectoryById(uid,userContext);
	}

	@Override
	public HashMap<String, Long> getAllUserDirectoryCachedNum(
			UserContext userContext) {
		return this.getUserDirectoryDAO().getAllUserDirectoryCachedNum(userContext);
	}

	@Override
	public List<UserDirectoryDTO> getUserDirectorys(UserContext userContext) {
		return this.getUserDirectoryDAO()
				.getUserDirectorys(userContext);
	}

	@Override
	public void synUserDirctoryByUid(String  uid, UserContext userContext) {
		
		userDirectoryDAO.synUserDirctoryByUid(uid, userContext);
		
	}



	/**
	 * Must be called before any service method is used; every method here shares the one object it
	 * receives.
	 */
	public void setUserDirectoryDAO(UserDirectoryDAO userDirectoryDAO) {
		this.userDirectoryDAO = userDirectoryDAO;
	}

	/**
	 * Most methods below go through this getter, while deleteUserDirectoryById,
	 * synUserDirctoryByUid and getUsedItemNames read the field directly. A subclass overriding the
	 * getter would therefore redirect only the getter-based calls.
	 */
	public UserDirectoryDAO getUserDirectoryDAO() {
		return userDirectoryDAO;
	}

	@Override
	public void createFileUserDirectory(UserDirectoryDTO dto,
			UserContext userContext) {
		this.getUserDirectoryDAO().createFileUserDirectory(dto,userContext);
		
	}

	@Override
	public void createLdapUserDirectory(UserDirectoryDTO dto,
			UserContext userContext) {
		this.getUserDirectoryDAO().createLdapUserDirectory(dto,userContext);
		
	}
	@Override
	public void createEsmtpUserDirectory(UserDirectoryDTO dto,
			UserContext userContext) {
		this.getUserDirectoryDAO().createEsmtpUserDirectory(dto,userContext);
		
	}

	@Override
	public void updateFileUserDirectory(UserDirectoryDTO dto,
			UserContext userContext) {
		this.getUserDirectoryDAO().updateFileUserDirectory(dto, userContext);
		
	}

	@Override
	public void updateLdapUserDirectory(UserDirectoryDTO dto,
			UserContext userContext) {
		this.getUserDirectoryDAO().updateLdapUserDirectory(dto, userContext);
		
	}
	@Override
	public void updateEsmtpUserDirectory(UserDirectoryDTO dto,
			UserContext userContext) {
		this.getUserDirectoryDAO().updateEsmtpUserDirectory(dto, userContext);
		
	}

	@Override
	public UDEmailAddressSearchResultDTO getUDEmailAddressList(
			UDEmailAddressSearchParamDTO searchParam, UserContext userContext) {
		return this.getUserDirectoryDAO().getUDEmailAddressList(searchParam,userContext);
	}

	@Override
	public List<Address> getAddressesInFileUByUid(String uid,
			UserContext userContext) {
		return this.getUserDirectoryDAO().getAddressesInFileUByUid(uid,userContext);
		
	}

	@Override
	public File exportAddressesFileByUid(String uid, UserContext userContext) {
		// The File comes straight from the DAO; this layer neither writes it nor removes it.
		return this.getUserDirectoryDAO().exportAddressesFileByUid(uid,userContext);
	}

	@Override
	public List<String> getUsedItemNames(List<String> uids, UserContext userContext) {
		return userDirectoryDAO.getUsedItemNames(uids, userContext);
	}
}
