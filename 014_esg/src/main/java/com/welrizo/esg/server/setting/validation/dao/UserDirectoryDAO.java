/*
 * Declares the data-access operations behind the user-directory service. Each method has the same
 * parameters and return type as its service counterpart, so the service implementation can forward
 * calls one to one. The interface also extends BaseDAO and carries whatever that interface
 * declares.
 */
package com.welrizo.esg.server.setting.validation.dao;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.validation.dto.Address;
import com.welrizo.esg.common.setting.validation.dto.UDEmailAddressSearchParamDTO;
import com.welrizo.esg.common.setting.validation.dto.UDEmailAddressSearchResultDTO;
import com.welrizo.esg.common.setting.validation.dto.UserDirectoryDTO;
import com.welrizo.esg.server.base.dao.BaseDAO;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public interface UserDirectoryDAO extends BaseDAO {
	List<UserDirectoryDTO> getUserDirectorys(UserContext userContext);

	/**
	 * Returns a boolean outcome for the deletion, and the service hands it back to its own caller
	 * unchanged.
	 */
	boolean deleteUserDirectoryById(String uid, UserContext userContext);

	HashMap<String, Long> getAllUserDirectoryCachedNum(UserContext userContext);

	void synUserDirctoryByUid(String uid, UserContext userContext);

	void updateLdapUserDirectory(UserDirectoryDTO dto, UserContext userContext);

	void createLdapUserDirectory(UserDirectoryDTO dto, UserContext userContext);

	void updateEsmtpUserDirectory(UserDirectoryDTO dto, UserContext userContext);

	void createEsmtpUserDirectory(UserDirectoryDTO dto, UserContext userContext);

	void updateFileUserDirectory(UserDirectoryDTO dto, UserContext userContext);

	void createFileUserDirectory(UserDirectoryDTO dto, UserContext userContext);

	List<Address> getAddressesInFileUByUid(String uid, UserContext userContext);

	File exportAddressesFileByUid(String uid, UserContext userContext);

	/**
	 * Takes several uids in one call and returns the names as a single flat list of strings.
	 */
	List<String> getUsedItemNames(List<String> uids, UserContext userContext);

	UDEmailAddressSearchResultDTO getUDEmailAddressList(
			UDEmailAddressSearchParamDTO searchParam, UserContext userContext);

}
