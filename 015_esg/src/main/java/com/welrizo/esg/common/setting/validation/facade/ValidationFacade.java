package com.welrizo.esg.common.setting.validation.facade;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.facade.annotations.Facade;
import com.welrizo.esg.common.setting.validation.dto.Address;
import com.welrizo.esg.common.setting.validation.dto.UDEmailAddressSearchParamDTO;
import com.welrizo.esg.common.setting.validation.dto.UDEmailAddressSearchResultDTO;
import com.welrizo.esg.common.setting.validation.dto.UserDirectoryDTO;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * Create and update come as one pair per directory kind (ldap, esmtp, file), each taking the whole
 * UserDirectoryDTO.
 */
@Facade
public interface ValidationFacade {
  /**
   * Access to user directory toplevel list
   */
  List<UserDirectoryDTO> getUserDirectorys(UserContext uc);

  /**
   * Delete user directory via uid Return value success/failure
   * 
   * @param uid
   */
  boolean deleteUserDirectoryById(String uid, UserContext uc);

  /**
   * Get a HashMap of already cached mailbox statistics
   * */
  HashMap<String, Long> getAllUserDirectoryCachedNum(UserContext uc);

  /**
   * Synchronize the user directory with the given uid
   * 
   * @param uid
   * @param uc
   */
  void synUserDirctoryByUid(String uid, UserContext uc);

  /**
   * The ldap pair carries its settings in getLdapServer, the esmtp pair in getEsmtpServer, and the
   * file pair in getFileServer.
   */
  void updateLdapUserDirectory(UserDirectoryDTO userDirDTO, UserContext uc);

  void createLdapUserDirectory(UserDirectoryDTO userDirDTO, UserContext uc);

  void updateEsmtpUserDirectory(UserDirectoryDTO userDirDTO, UserContext uc);

  void createEsmtpUserDirectory(UserDirectoryDTO userDirDTO, UserContext uc);

  void updateFileUserDirectory(UserDirectoryDTO userDirDTO, UserContext uc);

  void createFileUserDirectory(UserDirectoryDTO userDirDTO, UserContext uc);

  /**
   * Get the addresses of the file directory according to uid
   * */
  List<Address> getAddressesInFileUByUid(String uid, UserContext uc);

  /**
   * export based on uid, returning File
   * @param uid
   * @param uc
   * @return exported file
   */
  File exportAddressesFileByUid(String uid, UserContext uc);

  /**
   * Takes a list of uids at once, unlike the single-uid calls above.
   */
  List<String> getUsedItemNames(List<String> UIDs, UserContext UC);

  /**
   * Get all valid recipients, paged and sorted
   * 
   * @param eamDTO
   *          DTO values include conditional query, sorting, paging information
   * @param uc
   * @return all recipient list of items
   */
  UDEmailAddressSearchResultDTO getUDEmailAddressList(UDEmailAddressSearchParamDTO eamDTO, UserContext uc);
}
