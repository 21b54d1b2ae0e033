/*
 * Exposes user-directory operations to the client layer by forwarding each call to the
 * ValidationFacade held in BaseValidationPL. Most methods add the context from getUserContext;
 * getUDEmailAddressList instead passes on the context its caller gives, which
 * UDEmailAddressDataModel sets to null. The operations cover listing, deleting and synchronising
 * directories, creating and updating LDAP, ESMTP and file directories, and reading or exporting
 * the addresses of a file directory.
 */
package com.welrizo.esg.client.setting.validation.presentation;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.validation.dto.Address;
import com.welrizo.esg.common.setting.validation.dto.UDEmailAddressSearchParamDTO;
import com.welrizo.esg.common.setting.validation.dto.UDEmailAddressSearchResultDTO;
import com.welrizo.esg.common.setting.validation.dto.UserDirectoryDTO;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class UserDirectoryPL extends BaseValidationPL<UserDirectoryDTO> {

	/**
	 * Suppresses unchecked warnings on the facade's returned list.
	 */
	@SuppressWarnings("unchecked")
	public List<UserDirectoryDTO> getUserDirectorys() {
		return this.getValidationFacade().getUserDirectorys(this.getUserContext());
	}
	
	public boolean deleteUserDirectoryById(String uid) {
		return this.getValidationFacade().deleteUserDirectoryById(uid,this.getUserContext());
	}
	
	/**
	 * Returns the facade's map of names to cached counts as is.
	 */
	public HashMap<String, Long> getAllUserDirectoryCachedNum(){
		return this.getValidationFacade().getAllUserDirectoryCachedNum(this.getUserContext());
	}
	
	/**
	 * Unlike the other methods, the caller supplies the user context here.
	 */
	public UDEmailAddressSearchResultDTO getUDEmailAddressList(
			UDEmailAddressSearchParamDTO searchParam, UserContext userContext) {
		return this.getValidationFacade().getUDEmailAddressList(searchParam, userContext);
	}
	
	/**
	 * Sends a synchronisation request for the directory with this uid; nothing is returned.
	 */
	public void synUserDirectoryByUid(String uid){
		this.getValidationFacade().synUserDirctoryByUid(uid,this.getUserContext());
	}

	public void updateLdapUserDirectory(UserDirectoryDTO dto) {
		this.getValidationFacade().updateLdapUserDirectory(dto,this.getUserContext());
	}

	public void createLdapUserDirectory(UserDirectoryDTO dto) {
		this.getValidationFacade().createLdapUserDirectory(dto,this.getUserContext());
	}

	public void updateEsmtpUserDirectory(UserDirectoryDTO dto) {
		this.getValidationFacade().updateEsmtpUserDirectory(dto,this.getUserContext());
	}

	public void createEsmtpUserDirectory(UserDirectoryDTO dto) {
		this.getValidationFacade().createEsmtpUserDirectory(dto,this.getUserContext());
	}

	public void updateFileUserDirectory(UserDirectoryDTO dto) {
		this.getValidationFacade().updateFileUserDirectory(dto,this.getUserContext());
	}

	public void createFileUserDirectory(UserDirectoryDTO dto) {
		this.getValidationFacade().createFileUserDirectory(dto, this.getUserContext());
	}

	/**
	 * Reads the addresses stored in a file directory identified by uid.
	 */
	public List<Address> getAddressesInFileUByUid(String uid) {
		return this.getValidationFacade().getAddressesInFileUByUid(uid, this.getUserContext());
	}

	/**
	 * Returns the File the facade produces for the export.
	 */
	public File exportAddressesFileByUid(String uid) {
		return this.getValidationFacade().exportAddressesFileByUid(uid, this.getUserContext());
	}

	/**
	 * Asks the facade for item names tied to the given directory uids.
	 */
	public List<String> getUsedItemNames(List<String> uids) {
		return this.getValidationFacade().getUsedItemNames(uids, this.getUserContext());
	}

}
