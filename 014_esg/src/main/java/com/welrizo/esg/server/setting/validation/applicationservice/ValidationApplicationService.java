/*
 * Declares the user-directory operations: listing directories, deleting and syncing one by uid,
 * reading cached counts, creating and updating LDAP, ESMTP and file directories, reading and
 * exporting addresses, looking up used item names and searching email addresses.
 * ValidationApplicationServiceImpl implements each one by passing the same arguments to
 * UserDirectoryDAO. Every method takes the caller's UserContext.
 */
package com.welrizo.esg.server.setting.validation.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.validation.dto.Address;
import com.welrizo.esg.common.setting.validation.dto.UDEmailAddressSearchParamDTO;
import com.welrizo.esg.common.setting.validation.dto.UDEmailAddressSearchResultDTO;
import com.welrizo.esg.common.setting.validation.dto.UserDirectoryDTO;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.springframework.transaction.annotation.Transactional;

/**
 * Set at type level, readOnly = true is the default transaction setting for every method declared
 * here, including the create, update, delete and sync ones.
 */
@Transactional(readOnly = true)
public interface ValidationApplicationService {
	List<UserDirectoryDTO> getUserDirectorys(UserContext userContext);

	
	boolean deleteUserDirectoryById(String uid ,UserContext userContext);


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


	List<String> getUsedItemNames(List<String> uids, UserContext userContext);

	UDEmailAddressSearchResultDTO getUDEmailAddressList(UDEmailAddressSearchParamDTO searchParam, UserContext userContext);
}
