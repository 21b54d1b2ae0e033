/*
 * Saves fourteen administration tables as plain-text files, one file per table, and restores them
 * into a single EsgDatabaseDataDTO. On backup, backupData hands each list to storeDatabaseData,
 * which recreates the file and writes one line per row through the getStoreData overloads, with
 * tab-separated fields in a fixed order. On restore, restoreData calls one read...FromFile method
 * per file. Each reader takes UTF-8 lines until end of file or the first blank line, and turns
 * each line into a DTO with the matching parse...Data method, whose column indexes must mirror the
 * write order. All members are static, and calls share no state beyond the logger and the two
 * delimiter constants.
 */
package com.welrizo.esg.shared.util;

import com.welrizo.esg.common.setting.backupRestore.dto.EsgAdminLastAccessDeviceDTO;
import com.welrizo.esg.common.setting.backupRestore.dto.EsgAdminQueueDTO;
import com.welrizo.esg.common.setting.backupRestore.dto.EsgAdminRolesDTO;
import com.welrizo.esg.common.setting.backupRestore.dto.EsgAdministratorsDTO;
import com.welrizo.esg.common.setting.backupRestore.dto.EsgDADomainGroupDTO;
import com.welrizo.esg.common.setting.backupRestore.dto.EsgDAEmailAddressDTO;
import com.welrizo.esg.common.setting.backupRestore.dto.EsgDAPrivilegeMenuMappingDTO;
import com.welrizo.esg.common.setting.backupRestore.dto.EsgDAPrivilegeObjectDTO;
import com.welrizo.esg.common.setting.backupRestore.dto.EsgDARoleDomainGroupDTO;
import com.welrizo.esg.common.setting.backupRestore.dto.EsgDARoleEmailDTO;
import com.welrizo.esg.common.setting.backupRestore.dto.EsgDARolePrivilegeMappingDTO;
import com.welrizo.esg.common.setting.backupRestore.dto.EsgDARoleUdDTO;
import com.welrizo.esg.common.setting.backupRestore.dto.EsgDAUserDirectoryDTO;
import com.welrizo.esg.common.setting.backupRestore.dto.EsgDatabaseDataDTO;
import com.welrizo.esg.common.setting.backupRestore.dto.EsgDeviceListDTO;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class BackupRestoreUtil {
	/**
	 * Class-wide log4j logger. Every getStoreData overload except the device-list one logs the
	 * full row it built, and every parse method logs the DTO it produced, all at info level.
	 */
	public static Logger logger = Logger.getLogger(BackupRestoreUtil.class);
    /**
     * The same tab is later passed to String.split, where it is read as a regular expression. A
     * tab has no special meaning in a regex, so the split happens on each literal tab. A field
     * value that itself holds a tab would shift every later column of that row.
     */
    public static final String separator = "\t";//each field separated by the "\t" 
    /**
     * Readers use BufferedReader.readLine, which accepts \n, \r or \r\n, so the terminator chosen
     * here does not have to match the machine that reads the file. A value containing a line break
     * would split its row in two.
     */
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");//each row separated by the system line separator
    
	/**
	 * Rebuilds the DTO from the fourteen .bak files in fileFolder. Each file name is appended
	 * straight onto fileFolder, so the folder string must already end with a path separator. For
	 * example, "/data/bk/" gives "/data/bk/esg_device_list.bak", but "/data/bk" gives
	 * "/data/bkesg_device_list.bak". A missing file yields an empty list for that table, not an
	 * error. A malformed row throws an unchecked exception out of the matching parse method, and
	 * no DTO is returned.
	 */
	public static EsgDatabaseDataDTO restoreData(String fileFolder)
	{
		logger.info("Begin to restoreData from fileFolder:" + fileFolder);
		EsgDatabaseDataDTO esgDatabaseDataDTO = new EsgDatabaseDataDTO();
		
		// Tables are read one after another in this order, so an exception in one stops the later
		// ones from being read. These file names must match the ones in backupData exactly, or the
		// reader finds no file and quietly returns an empty list.
		esgDatabaseDataDTO.setEsgAdministratorsList(readEsgAdministratorsFromFile(fileFolder + "esg_administrators.bak"));
		esgDatabaseDataDTO.setEsgAdminLastAccessDeviceList(readEsgAdminLastAccessDeviceFromFile(fileFolder + "esg_admin_last_access_device.bak"));
		esgDatabaseDataDTO.setEsgAdminQueueList(readEsgAdminQueueFromFile(fileFolder + "esg_admin_queue.bak"));
		esgDatabaseDataDTO.setEsgAdminRolesList(readEsgAdminRolesFromFile(fileFolder + "esg_admin_roles.bak"));
		esgDatabaseDataDTO.setEsgDADomainGroupList(readEsgDADomainGroupFromFile(fileFolder + "esg_delegated_admin_domain_group.bak"));
		esgDatabaseDataDTO.setEsgDAEmailAddressList(readEsgDAEmailAddressFromFile(fileFolder + "esg_delegated_admin_email_address.bak"));
		esgDatabaseDataDTO.setEsgDAPrivilegeMenuMappingList(readEsgDAPrivilegeMenuMappingFromFile(fileFolder + "esg_delegated_admin_privilege_menu_mapping.bak"));
		esgDatabaseDataDTO.setEsgDAPrivilegeObjectList(readEsgDAPrivilegeObjectFromFile(fileFolder + "esg_delegated_admin_privilege_object.bak"));
		esgDatabaseDataDTO.setEsgDARoleDomainGroupList(readEsgDARoleDomainGroupFromFile(fileFolder + "esg_delegated_admin_role_domain_group.bak"));
		esgDatabaseDataDTO.setEsgDARoleEmailList(readEsgDARoleEmailFromFile(fileFolder + "esg_delegated_admin_role_email.bak"));
		esgDatabaseDataDTO.setEsgDARolePrivilegeMappingList(readEsgDARolePrivilegeMappingFromFile(fileFolder + "esg_delegated_admin_role_privilege_mapping.bak"));
		esgDatabaseDataDTO.setEsgDARoleUdList(readEsgDARoleUdFromFile(fileFolder + "esg_delegated_admin_role_ud.bak"));
		esgDatabaseDataDTO.setEsgDAUserDirectoryList(readEsgDAUserDirectoryFromFile(fileFolder + "esg_delegated_admin_user_directory.bak"));
		esgDatabaseDataDTO.setEsgDeviceList(readEsgDeviceListFromFile(fileFolder + "esg_device_list.bak"));
		// Reached only when all fourteen reads completed without an unchecked exception.
		logger.info("End to restoreData from fileFolder:" + fileFolder);
		return esgDatabaseDataDTO;
	}
	
	/**
	 * Writes each of the fourteen lists to its own .bak file under fileFolder, using the same
	 * names that restoreData reads. fileFolder needs a trailing separator, as in restoreData. Each
	 * file is deleted and recreated in turn. If one table's write throws, the files for the tables
	 * after it in this sequence are left untouched.
	 */
	public static void backupData(EsgDatabaseDataDTO esgDatabaseDataDTO, String fileFolder)
	{
		logger.info("Begin to backupData to fileFolder:" + fileFolder);
		// The order here does not need to match restoreData, because each table has its own file;
		// only the name pairing matters.
		storeDatabaseData(esgDatabaseDataDTO.getEsgAdministratorsList(), fileFolder + "esg_administrators.bak");
		storeDatabaseData(esgDatabaseDataDTO.getEsgAdminLastAccessDeviceList(), fileFolder + "esg_admin_last_access_device.bak");
		storeDatabaseData(esgDatabaseDataDTO.getEsgAdminQueueList(), fileFolder + "esg_admin_queue.bak");
		storeDatabaseData(esgDatabaseDataDTO.getEsgAdminRolesList(), fileFolder + "esg_admin_roles.bak");
		storeDatabaseData(esgDatabaseDataDTO.getEsgDADomainGroupList(), fileFolder + "esg_delegated_admin_domain_group.bak");
		storeDatabaseData(esgDatabaseDataDTO.getEsgDAEmailAddressList(), fileFolder + "esg_delegated_admin_email_address.bak");
		storeDatabaseData(esgDatabaseDataDTO.getEsgDAPrivilegeMenuMappingList(), fileFolder + "esg_delegated_admin_privilege_menu_mapping.bak");
		storeDatabaseData(esgDatabaseDataDTO.getEsgDAPrivilegeObjectList(), fileFolder + "esg_delegated_admin_privilege_object.bak");
		storeDatabaseData(esgDatabaseDataDTO.getEsgDARoleDomainGroupList(), fileFolder + "esg_delegated_admin_role_domain_group.bak");
		storeDatabaseData(esgDatabaseDataDTO.getEsgDARoleEmailList(), fileFolder + "esg_delegated_admin_role_email.bak");
		storeDatabaseData(esgDatabaseDataDTO.getEsgDARolePrivilegeMappingList(), fileFolder + "esg_delegated_admin_role_privilege_mapping.bak");
		storeDatabaseData(esgDatabaseDataDTO.getEsgDARoleUdList(), fileFolder + "esg_delegated_admin_role_ud.bak");
		storeDatabaseData(esgDatabaseDataDTO.getEsgDAUserDirectoryList(), fileFolder + "esg_delegated_admin_user_directory.bak");
		storeDatabaseData(esgDatabaseDataDTO.getEsgDeviceList(), fileFolder + "esg_device_list.bak");
		logger.info("End to backupData to fileFolder:" + fileFolder);
	}
	
	/**
	 * Writes one table. Any existing file at filePath is removed and an empty one is created. If
	 * there are rows, the whole table is then built in memory and written in a single call. Each
	 * row is the tab-joined text from getStoreData followed by LINE_SEPARATOR, so three rows give
	 * three terminated lines and no extra blank line. List elements must be one of the types that
	 * getStoreData(Object) tests for.
	 */
	public static void storeDatabaseData(List<?> dataList, String filePath)
	{
		// Deleting first means that, when the delete succeeds, an empty table ends up as a
		// zero-length file rather than keeping the previous backup's rows.
		if(true == fileExists(filePath))
		{
			logger.info("filePath exist, delete it and create new one! filePath:" + filePath);
			deleteFile(filePath);
		}
		
		// The file is created before the empty check, so a table with no rows still gets a file.
		// On restore that file exists, yields no lines and gives an empty list without the "file
		// not exist" error.
		createFile(filePath);
		// A null list is treated the same as an empty one: it is logged at error level and the new
		// file stays empty.
		if(dataList == null || dataList.size() == 0)
		{
			logger.error("table is empty, please check it! filePath:" + filePath);
			return;
		}
		
		StringBuilder sb = new StringBuilder();
		// Rows are written in list order and the readers append them in file order, so row order
		// survives a backup and restore.
		for (Object obj : dataList)
		{
			String storeData = getStoreData(obj);	
			sb.append(storeData);
			// A terminator follows every row, including the last one. readLine consumes it, so no
			// empty row is read back at the end.
			sb.append(LINE_SEPARATOR);
		}
		
		// persistDataToFile opens the file without append, so its content replaces the zero-length
		// file just created.
		persistDataToFile(filePath, sb.toString());
	}
	
	/**
	 * Returns false for a null or empty path rather than constructing a File from it, which for
	 * null would throw. Callers can therefore pass the string unchecked.
	 */
	public static boolean fileExists(String path)
	{
		if(path != null && path.length() > 0)
		{
			File fp = new File(path); 
			return fp.exists();
		}
		return false;
	}
	
	/**
	 * Uses the same null and empty guard as fileExists. Otherwise it returns File.delete's result,
	 * which is false when nothing was removed. storeDatabaseData, its only caller here, ignores
	 * the result.
	 */
	public static boolean deleteFile(String path)
	{
		if(path != null && path.length() > 0)
		{
			File fp = new File(path); 
			return fp.delete();
		}
		return false;
	}
	
	/**
	 * Creates an empty file only when none exists. File.createNewFile returns false without error
	 * if the file is already there, so this never truncates. An IOException, such as for a missing
	 * parent folder, is rethrown unchecked and stops the backup. A null or empty path is ignored
	 * without any message.
	 */
	public static void createFile(String path)
	{
		if(path != null && path.length() > 0)
		{
			File fp = new File(path); 
			try 
			{
				fp.createNewFile();
				logger.info("create file succesfully, filePath:" + path);
			} 
			catch (IOException e) 
			{
				logger.error(e.getMessage(), e);
				e.printStackTrace();
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Reads the admin-queue backup into DTOs, or returns an empty list if the file is absent. Each
	 * line goes to parseEsgAdminQueueData, whose four columns are admin id, role id, device id and
	 * queue name. Only the role id is numeric, so a non-integer second column throws
	 * NumberFormatException out of this method once the finally block has closed the streams.
	 */
	public static List<EsgAdminQueueDTO> readEsgAdminQueueFromFile(String filePath)
	{
		List<EsgAdminQueueDTO> esgAdminQueueList = new ArrayList<EsgAdminQueueDTO>();
		// The File object is only used to open the stream; the existence check below works from
		// the path string.
		File file = new File(filePath);
		
		if(false == fileExists(filePath))
		{
			logger.error("file not exist! filePath:" + filePath);
			return esgAdminQueueList;
		}
		
		 BufferedReader br = null;
		 InputStreamReader inputStreamReader = null;
		 FileInputStream fis = null;
	     try{
	    	fis = new FileInputStream(file);
	    	// UTF-8 matches the charset persistDataToFile writes with, so non-ASCII names
	    	// round-trip. Reading with a different charset would garble them.
	    	inputStreamReader = new InputStreamReader(fis,"utf-8");
	    	br = new BufferedReader(inputStreamReader);// buffer the input stream;
	        String line = br.readLine();// read data
            // Reading stops at end of file or at the first line that is empty or all whitespace.
            // Any rows after such a line are not read.
            while (line != null && line.trim().length() != 0)
            {
            	EsgAdminQueueDTO esgAdminQueue = parseEsgAdminQueueData(line);
                esgAdminQueueList.add(esgAdminQueue);
                line = br.readLine();// read data
            }
         }
	     catch(IOException e)
	     {
	    	 e.printStackTrace();
	    	 logger.error(e.getMessage(), e);
	     }
	     finally
	     {
	    	 // Closing the BufferedReader also closes the reader and stream it wraps. The later
	    	 // close calls then act on closed objects, which the Closeable contract treats as
	    	 // having no effect. Each close has its own try, so a failure in one does not skip the
	    	 // rest.
	    	 if(br != null){
	    		 try {
					br.close();
					br = null;
				} catch (IOException e) {
					logger.error(e.getMessage(), e);
					e.printStackTrace();
					br = null;
				}
	         }
	         if(inputStreamReader != null){
	        	 try {
	        		inputStreamReader.close();
					inputStreamReader = null;
				} catch (IOException e) {
					logger.error(e.getMessage(), e);
					e.printStackTrace();
					inputStreamReader = null;
				}
	         }
	         if(fis != null)
	         {
	        	 try {
	         		fis.close();
					fis = null;
				 } catch (IOException e) {
					logger.error(e.getMessage(), e);
					e.printStackTrace();
					fis = null;
				}
	         }
	     }
	     // Logs the whole list through each DTO's toString.
	     logger.info("read data from file:" + filePath + ", result:" + esgAdminQueueList);
	     return esgAdminQueueList;
	}
	
	/**
	 * Reads the admin-roles backup: role id, role name and an optional description.
	 * parseEsgAdminRolesData accepts rows without a third column, so a role saved with an empty
	 * description still restores, with the description left at the DTO default. A missing file
	 * gives an empty list.
	 */
	public static List<EsgAdminRolesDTO> readEsgAdminRolesFromFile(String filePath)
	{
		List<EsgAdminRolesDTO> esgAdminRolesList = new ArrayList<EsgAdminRolesDTO>();
		File file = new File(filePath);
		
		if(false == fileExists(filePath))
		{
			logger.error("file not exist! filePath:" + filePath);
			return esgAdminRolesList;
		}
		
		 BufferedReader br = null;
		 InputStreamReader inputStreamReader = null;
		 FileInputStream fis = null;
	     try{
	    	fis = new FileInputStream(file);
	    	inputStreamReader = new InputStreamReader(fis,"utf-8");
	    	br = new BufferedReader(inputStreamReader);// buffer the input stream;
	        String line = br.readLine();// read data
            // As in every reader here, a blank line ends the table and the remaining lines are
            // ignored.
            while (line != null && line.trim().length() != 0)
            {
            	EsgAdminRolesDTO esgAdminRoles = parseEsgAdminRolesData(line);
            	esgAdminRolesList.add(esgAdminRoles);
                line = br.readLine();// read data
            }
         }
	     catch(IOException e)
	     {
	    	 e.printStackTrace();
	    	 logger.error(e.getMessage(), e);
	     }
	     finally
	     {
	    	 if(br != null){
	    		 try {
					br.close();
					br = null;
				} catch (IOException e) {
					logger.error(e.getMessage(), e);
					e.printStackTrace();
					br = null;
				}
	         }
	         if(inputStreamReader != null){
	        	 try {
	        		inputStreamReader.close();
					inputStreamReader = null;
				} catch (IOException e) {
					logger.error(e.getMessage(), e);
					e.printStackTrace();
					inputStreamReader = null;
				}
	         }
	         if(fis != null)
	         {
	        	 try {
	         		fis.close();
					fis = null;
				 } catch (IOException e) {
					logger.error(e.getMessage(), e);
					e.printStackTrace();
					fis = null;
				}
	         }
	     }
	     logger.info("read data from file:" + filePath + ", result:" + esgAdminRolesList);
	     return esgAdminRolesList;
	}

	/**
	 * Reads domain groups: integer group id, then device id and group name as text. The group name
	 * is the last column and is read without a length check, so a row whose name was an empty
	 * string comes back with only two parts and throws on parse.
	 */
	public static List<EsgDADomainGroupDTO> readEsgDADomainGroupFromFile(String filePath)
	{
		List<EsgDADomainGroupDTO> esgDADomainGroupList = new ArrayList<EsgDADomainGroupDTO>();
		File file = new File(filePath);
		
		if(false == fileExists(filePath))
		{
			logger.error("file not exist! filePath:" + filePath);
			return esgDADomainGroupList;
		}
		
		 BufferedReader br = null;
		 InputStreamReader inputStreamReader = null;
		 FileInputStream fis = null;
	     try{
	    	fis = new FileInputStream(file);
	    	inputStreamReader = new InputStreamReader(fis,"utf-8");
	    	br = new BufferedReader(inputStreamReader);// buffer the input stream;
	        String line = br.readLine();// read data
            // Lines are parsed one at a time as they are read, so an exception on one line
            // discards the rows already collected.
            while (line != null && line.trim().length() != 0)
            {
            	EsgDADomainGroupDTO esgDADomainGroup = parseEsgDADomainGroupData(line);
            	esgDADomainGroupList.add(esgDADomainGroup);
                line = br.readLine();// read data
            }
         }
	     catch(IOException e)
	     {
	    	 e.printStackTrace();
	    	 logger.error(e.getMessage(), e);
	     }
	     finally
	     {
	    	 if(br != null){
	    		 try {
					br.close();
					br = null;
				} catch (IOException e) {
					logger.error(e.getMessage(), e);
					e.printStackTrace();
					br = null;
				}
	         }
	         if(inputStreamReader != null){
	        	 try {
	        		inputStreamReader.close();
					inputStreamReader = null;
				} catch (IOException e) {
					logger.error(e.getMessage(), e);
					e.printStackTrace();
					inputStreamReader = null;
				}
	         }
	         if(fis != null)
	         {
	        	 try {
	         		fis.close();
					fis = null;
				 } catch (IOException e) {
					logger.error(e.getMessage(), e);
					e.printStackTrace();
					fis = null;
				}
	         }
	     }
	     logger.info("read data from file:" + filePath + ", result:" + esgDADomainGroupList);
	     return esgDADomainGroupList;
	}
	
	/**
	 * Reads email-address rows, each holding an integer id and one address string. An empty
	 * address leaves a trailing tab, which split drops, so such a row fails with an index error on
	 * restore.
	 */
	public static List<EsgDAEmailAddressDTO> readEsgDAEmailAddressFromFile(String filePath)
	{
		List<EsgDAEmailAddressDTO> esgDAEmailAddressList = new ArrayList<EsgDAEmailAddressDTO>();
		File file = new File(filePath);
		
		if(false == fileExists(filePath))
		{
			logger.error("file not exist! filePath:" + filePath);
			return esgDAEmailAddressList;
		}
		
		 BufferedReader br = null;
		 InputStreamReader inputStreamReader = null;
		 FileInputStream fis = null;
	     try{
	    	fis = new FileInputStream(file);
	    	inputStreamReader = new InputStreamReader(fis,"utf-8");
	    	br = new BufferedReader(inputStreamReader);// buffer the input stream;
	        String line = br.readLine();// read data
            // Parsing happens inside the read loop; the first unparsable line ends the whole
            // restore.
            while (line != null && line.trim().length() != 0)
            {
            	EsgDAEmailAddressDTO esgDAEmailAddress = parseEsgDAEmailAddressData(line);
            	esgDAEmailAddressList.add(esgDAEmailAddress);
                line = br.readLine();// read data
            }
         }
	     catch(IOException e)
	     {
	    	 e.printStackTrace();
	    	 logger.error(e.getMessage(), e);
	     }
	     finally
	     {
	    	 if(br != null){
	    		 try {
					br.close();
					br = null;
				} catch (IOException e) {
					logger.error(e.getMessage(), e);
					e.printStackTrace();
					br = null;
				}
	         }
	         if(inputStreamReader != null){
	        	 try {
	        		inputStreamReader.close();
					inputStreamReader = null;
				} catch (IOException e) {
					logger.error(e.getMessage(), e);
					e.printStackTrace();
					inputStreamReader = null;
				}
	         }
	         if(fis != null)
	         {
	        	 try {
	         		fis.close();
					fis = null;
				 } catch (IOException e) {
					logger.error(e.getMessage(), e);
					e.printStackTrace();
					fis = null;
				}
	         }
	     }
	     logger.info("read data from file:" + filePath + ", result:" + esgDAEmailAddressList);
	     return esgDAEmailAddressList;
	}
	
	/**
	 * Reads menu mappings: an integer privilege object id followed by a menu module name.
	 */
	public static List<EsgDAPrivilegeMenuMappingDTO> readEsgDAPrivilegeMenuMappingFromFile(String filePath)
	{
		List<EsgDAPrivilegeMenuMappingDTO> esgDAPrivilegeMenuMappingList = new ArrayList<EsgDAPrivilegeMenuMappingDTO>();
		File file = new File(filePath);
		
		if(false == fileExists(filePath))
		{
			logger.error("file not exist! filePath:" + filePath);
			return esgDAPrivilegeMenuMappingList;
		}
		
		 BufferedReader br = null;
		 InputStreamReader inputStreamReader = null;
		 FileInputStream fis = null;
	     try{
	    	fis = new FileInputStream(file);
	    	inputStreamReader = new InputStreamReader(fis,"utf-8");
	    	br = new BufferedReader(inputStreamReader);// buffer the input stream;
	        String line = br.readLine();// read data
            // A trailing empty module name is dropped by split and would make index 1 missing when
            // parsed.
            while (line != null && line.trim().length() != 0)
            {
            	EsgDAPrivilegeMenuMappingDTO esgDAPrivilegeMenuMapping = parseEsgDAPrivilegeMenuMappingData(line);
            	esgDAPrivilegeMenuMappingList.add(esgDAPrivilegeMenuMapping);
                line = br.readLine();// read data
            }
         }
	     catch(IOException e)
	     {
	    	 e.printStackTrace();
	    	 logger.error(e.getMessage(), e);
	     }
	     finally
	     {
	    	 if(br != null){
	    		 try {
					br.close();
					br = null;
				} catch (IOException e) {
					logger.error(e.getMessage(), e);
					e.printStackTrace();
					br = null;
				}
	         }
	         if(inputStreamReader != null){
	        	 try {
	        		inputStreamReader.close();
					inputStreamReader = null;
				} catch (IOException e) {
					logger.error(e.getMessage(), e);
					e.printStackTrace();
					inputStreamReader = null;
				}
	         }
	         if(fis != null)
	         {
	        	 try {
	         		fis.close();
					fis = null;
				 } catch (IOException e) {
					logger.error(e.getMessage(), e);
					e.printStackTrace();
					fis = null;
				}
	         }
	     }
	     logger.info("read data from file:" + filePath + ", result:" + esgDAPrivilegeMenuMappingList);
	     return esgDAPrivilegeMenuMappingList;
	}
	
	/**
	 * Reads privilege objects, each an integer id and a name. It follows the same open, read and
	 * close sequence as the other readers.
	 */
	public static List<EsgDAPrivilegeObjectDTO> readEsgDAPrivilegeObjectFromFile(String filePath)
	{
		List<EsgDAPrivilegeObjectDTO> esgDAPrivilegeObjectList = new ArrayList<EsgDAPrivilegeObjectDTO>();
		File file = new File(filePath);
		
		if(false == fileExists(filePath))
		{
			logger.error("file not exist! filePath:" + filePath);
			return esgDAPrivilegeObjectList;
		}
		
		 BufferedReader br = null;
		 InputStreamReader inputStreamReader = null;
		 FileInputStream fis = null;
	     try{
	    	fis = new FileInputStream(file);
	    	inputStreamReader = new InputStreamReader(fis,"utf-8");
	    	br = new BufferedReader(inputStreamReader);// buffer the input stream;
	        String line = br.readLine();// read data
            while (line != null && line.trim().length() != 0)
            {
            	EsgDAPrivilegeObjectDTO esgDAPrivilegeObject = parseEsgDAPrivilegeObjectData(line);
            	esgDAPrivilegeObjectList.add(esgDAPrivilegeObject);
                line = br.readLine();// read data
            }
         }
	     catch(IOException e)
	     {
	    	 e.printStackTrace();
	    	 logger.error(e.getMessage(), e);
	     }
	     finally
	     {
	    	 if(br != null){
	    		 try {
					br.close();
					br = null;
				} catch (IOException e) {
					logger.error(e.getMessage(), e);
					e.printStackTrace();
					br = null;
				}
	         }
	         if(inputStreamReader != null){
	        	 try {
	        		inputStreamReader.close();
					inputStreamReader = null;
				} catch (IOException e) {
					logger.error(e.getMessage(), e);
					e.printStackTrace();
					inputStreamReader = null;
				}
	         }
	         if(fis != null)
	         {
	        	 try {
	         		fis.close();
					fis = null;
				 } catch (IOException e) {
					logger.error(e.getMessage(), e);
					e.printStackTrace();
					fis = null;
				}
	         }
	     }
	     logger.info("read data from file:" + filePath + ", result:" + esgDAPrivilegeObjectList);
	     return esgDAPrivilegeObjectList;
	}
	
	/**
	 * Reads role-to-domain-group links. All three columns go through getIntValue, so any column
	 * holding the text null, an empty string or padding throws NumberFormatException.
	 */
	public static List<EsgDARoleDomainGroupDTO> readEsgDARoleDomainGroupFromFile(String filePath)
	{
		List<EsgDARoleDomainGroupDTO> esgDARoleDomainGroupList = new ArrayList<EsgDARoleDomainGroupDTO>();
		File file = new File(filePath);
		
		if(false == fileExists(filePath))
		{
			logger.error("file not exist! filePath:" + filePath);
			return esgDARoleDomainGroupList;
		}
		
		 BufferedReader br = null;
		 InputStreamReader inputStreamReader = null;
		 FileInputStream fis = null;
	     try{
	    	fis = new FileInputStream(file);
	    	inputStreamReader = new InputStreamReader(fis,"utf-8");
	    	br = new BufferedReader(inputStreamReader);// buffer the input stream;
	        String line = br.readLine();// read data
            // The blank-line test is done on the raw line before any parsing.
            while (line != null && line.trim().length() != 0)
            {
            	EsgDARoleDomainGroupDTO esgDARoleDomainGroup = parseEsgDARoleDomainGroupData(line);
            	esgDARoleDomainGroupList.add(esgDARoleDomainGroup);
                line = br.readLine();// read data
            }
         }
	     catch(IOException e)
	     {
	    	 e.printStackTrace();
	    	 logger.error(e.getMessage(), e);
	     }
	     finally
	     {
	    	 if(br != null){
	    		 try {
					br.close();
					br = null;
				} catch (IOException e) {
					logger.error(e.getMessage(), e);
					e.printStackTrace();
					br = null;
				}
	         }
	         if(inputStreamReader != null){
	        	 try {
	        		inputStreamReader.close();
					inputStreamReader = null;
				} catch (IOException e) {
					logger.error(e.getMessage(), e);
					e.printStackTrace();
					inputStreamReader = null;
				}
	         }
	         if(fis != null)
	         {
	        	 try {
	         		fis.close();
					fis = null;
				 } catch (IOException e) {
					logger.error(e.getMessage(), e);
					e.printStackTrace();
					fis = null;
				}
	         }
	     }
	     logger.info("read data from file:" + filePath + ", result:" + esgDARoleDomainGroupList);
	     return esgDARoleDomainGroupList;
	}
	
	/**
	 * Reads role-to-email links: three integer columns for link id, role id and email address id.
	 */
	public static List<EsgDARoleEmailDTO> readEsgDARoleEmailFromFile(String filePath)
	{
		List<EsgDARoleEmailDTO> esgDARoleEmailList = new ArrayList<EsgDARoleEmailDTO>();
		File file = new File(filePath);
		
		if(false == fileExists(filePath))
		{
			logger.error("file not exist! filePath:" + filePath);
			return esgDARoleEmailList;
		}
		
		 BufferedReader br = null;
		 InputStreamReader inputStreamReader = null;
		 FileInputStream fis = null;
	     try{
	    	fis = new FileInputStream(file);
	    	inputStreamReader = new InputStreamReader(fis,"utf-8");
	    	br = new BufferedReader(inputStreamReader);// buffer the input stream;
	        String line = br.readLine();// read data
            // Each line becomes a fresh DTO; nothing is de-duplicated, so repeated lines give
            // repeated entries.
            while (line != null && line.trim().length() != 0)
            {
            	EsgDARoleEmailDTO esgDARoleEmail = parseEsgDARoleEmailData(line);
            	esgDARoleEmailList.add(esgDARoleEmail);
            	line = br.readLine();// read data
            }
         }
	     catch(IOException e)
	     {
	    	 e.printStackTrace();
	    	 logger.error(e.getMessage(), e);
	     }
	     finally
	     {
	    	 if(br != null){
	    		 try {
					br.close();
					br = null;
				} catch (IOException e) {
					logger.error(e.getMessage(), e);
					e.printStackTrace();
					br = null;
				}
	         }
	         if(inputStreamReader != null){
	        	 try {
	        		inputStreamReader.close();
					inputStreamReader = null;
				} catch (IOException e) {
					logger.error(e.getMessage(), e);
					e.printStackTrace();
					inputStreamReader = null;
				}
	         }
	         if(fis != null)
	         {
	        	 try {
	         		fis.close();
					fis = null;
				 } catch (IOException e) {
					logger.error(e.getMessage(), e);
					e.printStackTrace();
					fis = null;
				}
	         }
	     }
	     logger.info("read data from file:" + filePath + ", result:" + esgDARoleEmailList);
	     return esgDARoleEmailList;
	}
	
	/**
	 * Reads role-to-privilege mappings. The first two columns are integers and the view and modify
	 * actions are text, so text columns holding null round-trip while the integer columns must be
	 * digits.
	 */
	public static List<EsgDARolePrivilegeMappingDTO> readEsgDARolePrivilegeMappingFromFile(String filePath)
	{
		List<EsgDARolePrivilegeMappingDTO> esgDARolePrivilegeMappingList = new ArrayList<EsgDARolePrivilegeMappingDTO>();
		File file = new File(filePath);
		
		if(false == fileExists(filePath))
		{
			logger.error("file not exist! filePath:" + filePath);
			return esgDARolePrivilegeMappingList;
		}
		
		 BufferedReader br = null;
		 InputStreamReader inputStreamReader = null;
		 FileInputStream fis = null;
	     try{
	    	fis = new FileInputStream(file);
	    	inputStreamReader = new InputStreamReader(fis,"utf-8");
	    	br = new BufferedReader(inputStreamReader);// buffer the input stream;
	        String line = br.readLine();// read data
            while (line != null && line.trim().length() != 0)
            {
            	EsgDARolePrivilegeMappingDTO esgDARolePrivilegeMapping = parseEsgDARolePrivilegeMappingData(line);
            	esgDARolePrivilegeMappingList.add(esgDARolePrivilegeMapping);
                line = br.readLine();// read data
            }
         }
	     catch(IOException e)
	     {
	    	 e.printStackTrace();
	    	 logger.error(e.getMessage(), e);
	     }
	     finally
	     {
	    	 if(br != null){
	    		 try {
					br.close();
					br = null;
				} catch (IOException e) {
					logger.error(e.getMessage(), e);
					e.printStackTrace();
					br = null;
				}
	         }
	         if(inputStreamReader != null){
	        	 try {
	        		inputStreamReader.close();
					inputStreamReader = null;
				} catch (IOException e) {
					logger.error(e.getMessage(), e);
					e.printStackTrace();
					inputStreamReader = null;
				}
	         }
	         if(fis != null)
	         {
	        	 try {
	         		fis.close();
					fis = null;
				 } catch (IOException e) {
					logger.error(e.getMessage(), e);
					e.printStackTrace();
					fis = null;
				}
	         }
	     }
	     logger.info("read data from file:" + filePath + ", result:" + esgDARolePrivilegeMappingList);
	     return esgDARolePrivilegeMappingList;
	}
	
	/**
	 * Reads role-to-user-directory links, three integer columns each.
	 */
	public static List<EsgDARoleUdDTO> readEsgDARoleUdFromFile(String filePath)
	{
		List<EsgDARoleUdDTO> esgDARoleUdList = new ArrayList<EsgDARoleUdDTO>();
		File file = new File(filePath);
		
		if(false == fileExists(filePath))
		{
			logger.error("file not exist! filePath:" + filePath);
			return esgDARoleUdList;
		}
		
		 BufferedReader br = null;
		 InputStreamReader inputStreamReader = null;
		 FileInputStream fis = null;
	     try{
	    	fis = new FileInputStream(file);
	    	inputStreamReader = new InputStreamReader(fis,"utf-8");
	    	br = new BufferedReader(inputStreamReader);// buffer the input stream;
	        String line = br.readLine();// read data
            // An empty file reaches here with a null first line and returns an empty list.
            while (line != null && line.trim().length() != 0)
            {
            	EsgDARoleUdDTO esgDARoleUd = parseEsgDARoleUdData(line);
            	esgDARoleUdList.add(esgDARoleUd);
                line = br.readLine();// read data
            }
         }
	     catch(IOException e)
	     {
	    	 e.printStackTrace();
	    	 logger.error(e.getMessage(), e);
	     }
	     finally
	     {
	    	 if(br != null){
	    		 try {
					br.close();
					br = null;
				} catch (IOException e) {
					logger.error(e.getMessage(), e);
					e.printStackTrace();
					br = null;
				}
	         }
	         if(inputStreamReader != null){
	        	 try {
	        		inputStreamReader.close();
					inputStreamReader = null;
				} catch (IOException e) {
					logger.error(e.getMessage(), e);
					e.printStackTrace();
					inputStreamReader = null;
				}
	         }
	         if(fis != null)
	         {
	        	 try {
	         		fis.close();
					fis = null;
				 } catch (IOException e) {
					logger.error(e.getMessage(), e);
					e.printStackTrace();
					fis = null;
				}
	         }
	     }
	     logger.info("read data from file:" + filePath + ", result:" + esgDARoleUdList);
	     return esgDARoleUdList;
	}
	
	/**
	 * Reads user directories: an integer directory id, then device id and directory name as text.
	 */
	public static List<EsgDAUserDirectoryDTO> readEsgDAUserDirectoryFromFile(String filePath)
	{
		List<EsgDAUserDirectoryDTO> esgDAUserDirectoryList = new ArrayList<EsgDAUserDirectoryDTO>();
		File file = new File(filePath);
		
		if(false == fileExists(filePath))
		{
			logger.error("file not exist! filePath:" + filePath);
			return esgDAUserDirectoryList;
		}
		
		 BufferedReader br = null;
		 InputStreamReader inputStreamReader = null;
		 FileInputStream fis = null;
	     try{
	    	fis = new FileInputStream(file);
	    	inputStreamReader = new InputStreamReader(fis,"utf-8");
	    	br = new BufferedReader(inputStreamReader);// buffer the input stream;
	        String line = br.readLine();// read data
            while (line != null && line.trim().length() != 0)
            {
            	EsgDAUserDirectoryDTO esgDAUserDirectory = parseEsgDAUserDirectoryData(line);
            	esgDAUserDirectoryList.add(esgDAUserDirectory);
                line = br.readLine();// read data
            }
         }
	     catch(IOException e)
	     {
	    	 e.printStackTrace();
	    	 logger.error(e.getMessage(), e);
	     }
	     finally
	     {
	    	 if(br != null){
	    		 try {
					br.close();
					br = null;
				} catch (IOException e) {
					logger.error(e.getMessage(), e);
					e.printStackTrace();
					br = null;
				}
	         }
	         if(inputStreamReader != null){
	        	 try {
	        		inputStreamReader.close();
					inputStreamReader = null;
				} catch (IOException e) {
					logger.error(e.getMessage(), e);
					e.printStackTrace();
					inputStreamReader = null;
				}
	         }
	         if(fis != null)
	         {
	        	 try {
	         		fis.close();
					fis = null;
				 } catch (IOException e) {
					logger.error(e.getMessage(), e);
					e.printStackTrace();
					fis = null;
				}
	         }
	     }
	     logger.info("read data from file:" + filePath + ", result:" + esgDAUserDirectoryList);
	     return esgDAUserDirectoryList;
	}
	
	/**
	 * Reads device rows, which have sixteen to nineteen columns. parseEsgDeviceListData requires
	 * the first sixteen and fills the last three only when present.
	 */
	public static List<EsgDeviceListDTO> readEsgDeviceListFromFile(String filePath)
	{
		List<EsgDeviceListDTO> esgDeviceList = new ArrayList<EsgDeviceListDTO>();
		File file = new File(filePath);
		
		if(false == fileExists(filePath))
		{
			logger.error("file not exist! filePath:" + filePath);
			return esgDeviceList;
		}
		
		 BufferedReader br = null;
		 InputStreamReader inputStreamReader = null;
		 FileInputStream fis = null;
	     try{
	    	fis = new FileInputStream(file);
	    	inputStreamReader = new InputStreamReader(fis,"utf-8");
	    	br = new BufferedReader(inputStreamReader);// buffer the input stream;
	        String line = br.readLine();// read data
            // A device row with fewer than sixteen parts after the split throws
            // ArrayIndexOutOfBoundsException here, and the remaining devices are not read.
            while (line != null && line.trim().length() != 0)
            {
            	EsgDeviceListDTO esgDevice = parseEsgDeviceListData(line);
            	esgDeviceList.add(esgDevice);
                line = br.readLine();// read data
            }
         }
	     catch(IOException e)
	     {
	    	 e.printStackTrace();
	    	 logger.error(e.getMessage(), e);
	     }
	     finally
	     {
	    	 if(br != null){
	    		 try {
					br.close();
					br = null;
				} catch (IOException e) {
					logger.error(e.getMessage(), e);
					e.printStackTrace();
					br = null;
				}
	         }
	         if(inputStreamReader != null){
	        	 try {
	        		inputStreamReader.close();
					inputStreamReader = null;
				} catch (IOException e) {
					logger.error(e.getMessage(), e);
					e.printStackTrace();
					inputStreamReader = null;
				}
	         }
	         if(fis != null)
	         {
	        	 try {
	         		fis.close();
					fis = null;
				 } catch (IOException e) {
					logger.error(e.getMessage(), e);
					e.printStackTrace();
					fis = null;
				}
	         }
	     }
	     logger.info("read data from file:" + filePath + ", result:" + esgDeviceList);
	     return esgDeviceList;
	}

	/**
	 * Reads administrator rows of nine columns, ending with a timestamp that getTimestampValue
	 * must be able to parse.
	 */
	public static List<EsgAdministratorsDTO> readEsgAdministratorsFromFile(String filePath)
	{
		List<EsgAdministratorsDTO> esgAdministratorsList = new ArrayList<EsgAdministratorsDTO>();
		File file = new File(filePath);
		
		if(false == fileExists(filePath))
		{
			logger.error("file not exist! filePath:" + filePath);
			return esgAdministratorsList;
		}
		
		 BufferedReader br = null;
		 InputStreamReader inputStreamReader = null;
		 FileInputStream fis = null;
	     try{
	    	fis = new FileInputStream(file);
	    	inputStreamReader = new InputStreamReader(fis,"utf-8");
	    	br = new BufferedReader(inputStreamReader);// buffer the input stream;
	        String line = br.readLine();// read data
            // A row whose trailing fields were written empty comes back shorter than nine parts
            // and fails on parse.
            while (line != null && line.trim().length() != 0)
            {
            	EsgAdministratorsDTO esgAdministrators = parseEsgAdministratorsData(line);
            	esgAdministratorsList.add(esgAdministrators);
                line = br.readLine();// read data
            }
         }
	     catch(IOException e)
	     {
	    	 e.printStackTrace();
	    	 logger.error(e.getMessage(), e);
	     }
	     finally
	     {
	    	 if(br != null){
	    		 try {
					br.close();
					br = null;
				} catch (IOException e) {
					logger.error(e.getMessage(), e);
					e.printStackTrace();
					br = null;
				}
	         }
	         if(inputStreamReader != null){
	        	 try {
	        		inputStreamReader.close();
					inputStreamReader = null;
				} catch (IOException e) {
					logger.error(e.getMessage(), e);
					e.printStackTrace();
					inputStreamReader = null;
				}
	         }
	         if(fis != null)
	         {
	        	 try {
	         		fis.close();
					fis = null;
				 } catch (IOException e) {
					logger.error(e.getMessage(), e);
					e.printStackTrace();
					fis = null;
				}
	         }
	     }
	     logger.info("read data from file:" + filePath + ", result:" + esgAdministratorsList);
	     return esgAdministratorsList;
	}
	
	/**
	 * Reads last-access-device rows: three integer columns for row id, admin id and esg id.
	 */
	public static List<EsgAdminLastAccessDeviceDTO> readEsgAdminLastAccessDeviceFromFile(String filePath)
	{
		List<EsgAdminLastAccessDeviceDTO> esgAdminLastAccessDeviceList = new ArrayList<EsgAdminLastAccessDeviceDTO>();
		File file = new File(filePath);
		
		if(false == fileExists(filePath))
		{
			logger.error("file not exist! filePath:" + filePath);
			return esgAdminLastAccessDeviceList;
		}
		
		 BufferedReader br = null;
		 InputStreamReader inputStreamReader = null;
		 FileInputStream fis = null;
	     try{
	    	fis = new FileInputStream(file);
	    	inputStreamReader = new InputStreamReader(fis,"utf-8");
	    	br = new BufferedReader(inputStreamReader);// buffer the input stream;
	        String line = br.readLine();// read data
            // Same loop as the other readers: it ends at end of file or at the first blank line.
            while (line != null && line.trim().length() != 0)
            {
            	EsgAdminLastAccessDeviceDTO esgAdminLastAccessDevice = parseEsgAdminLastAccessDeviceData(line);
            	esgAdminLastAccessDeviceList.add(esgAdminLastAccessDevice);
                line = br.readLine();// read data
            }
         }
	     catch(IOException e)
	     {
	    	 logger.error(e.getMessage(), e);
	    	 e.printStackTrace();
	    	 logger.error(e.getMessage(), e);
	     }
	     finally
	     {
	    	 if(br != null){
	    		 try {
					br.close();
					br = null;
				} catch (IOException e) {
					logger.error(e.getMessage(), e);
					e.printStackTrace();
					br = null;
				}
	         }
	         if(inputStreamReader != null){
	        	 try {
	        		inputStreamReader.close();
					inputStreamReader = null;
				} catch (IOException e) {
					logger.error(e.getMessage(), e);
					e.printStackTrace();
					inputStreamReader = null;
				}
	         }
	         if(fis != null)
	         {
	        	 try {
	         		fis.close();
					fis = null;
				 } catch (IOException e) {
					logger.error(e.getMessage(), e);
					e.printStackTrace();
					fis = null;
				}
	         }
	     }
	     logger.info("read data from file:" + filePath + ", result:" + esgAdminLastAccessDeviceList);
	     return esgAdminLastAccessDeviceList;
	}
	
	/**
	 * Writes storeData as UTF-8. Any existing content is replaced, because FileOutputStream is
	 * opened without append. An IOException is logged and rethrown as a RuntimeException, which
	 * stops backupData before its remaining tables.
	 */
	public static void persistDataToFile(String filePath, String storeData)
	{
		File file = new File(filePath);
		BufferedWriter bufferedWriter = null;
		FileOutputStream fileOutputStream = null;
		OutputStreamWriter outputStreamWriter = null;
		try 
		{
			fileOutputStream = new FileOutputStream(file); 
			// The charset must match the one the readers decode with.
			outputStreamWriter = new OutputStreamWriter(fileOutputStream, "utf-8");
			bufferedWriter = new BufferedWriter(outputStreamWriter); 
			bufferedWriter.append(storeData);
			// The explicit flush makes a write failure surface inside the try, where it is
			// rethrown. Close would also flush, but an IOException from close in finally is only
			// logged.
			bufferedWriter.flush(); 
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			throw new RuntimeException(e);
		}
		finally
		{
			// Closed from the outermost wrapper inward. Closing the BufferedWriter already closes
			// the two objects it wraps, so the later calls have no effect.
			if(null != bufferedWriter)
			{
				try {
					bufferedWriter.close();
				} catch (IOException e) {
					logger.error(e.getMessage(), e);
					e.printStackTrace();
				}
			}
			if(null != outputStreamWriter)
			{
				try {
					outputStreamWriter.close();
				} catch (IOException e) {
					logger.error(e.getMessage(), e);
					e.printStackTrace();
				}
			}
			if(null != fileOutputStream)
			{
				try {
					fileOutputStream.close();
				} catch (IOException e) {
					logger.error(e.getMessage(), e);
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Parses a decimal int with Integer.parseInt and does no trimming. "42" gives 42, while " 42",
	 * "", "null" or an out-of-range value such as "2147483648" throw NumberFormatException. The
	 * exception is logged and rethrown, so every column read through this method must have been
	 * written as plain digits.
	 */
	public static int getIntValue(String str)
	{
		int value = 0;
		try
		{
			 value = Integer.parseInt(str);
		}
		catch(NumberFormatException e)
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			throw e;
		}
		return value;
	}

	/**
	 * Timestamp.valueOf accepts only the yyyy-[m]m-[d]d hh:mm:ss[.f...] form, which is what
	 * Timestamp.toString writes. Any other text, including the word null, throws
	 * IllegalArgumentException, which nothing in this class catches.
	 */
	public static Timestamp getTimestampValue(String str)
	{
		return Timestamp.valueOf(str);
	}
	
	/**
	 * Chooses the typed writer from the runtime class. The casts are needed so the call binds to a
	 * specific overload; calling getStoreData(obj) with an Object argument would select this
	 * method again and recurse without end. Any object that none of the checks above match is
	 * handed to the device-list writer.
	 */
	public static String getStoreData(Object obj)
	{
		if(obj instanceof EsgAdministratorsDTO)
		{
			return getStoreData((EsgAdministratorsDTO)obj);
		}
		else if(obj instanceof EsgAdminLastAccessDeviceDTO)
		{
			return getStoreData((EsgAdminLastAccessDeviceDTO)obj);
		}
		else if(obj instanceof EsgAdminQueueDTO)
		{
			return getStoreData((EsgAdminQueueDTO)obj);
		}
		else if(obj instanceof EsgAdminRolesDTO)
		{
			return getStoreData((EsgAdminRolesDTO)obj);
		}
		else if(obj instanceof EsgDADomainGroupDTO)
		{
			return getStoreData((EsgDADomainGroupDTO)obj);
		}
		else if(obj instanceof EsgDAEmailAddressDTO)
		{
			return getStoreData((EsgDAEmailAddressDTO)obj);
		}
		else if(obj instanceof EsgDAPrivilegeMenuMappingDTO)
		{
			return getStoreData((EsgDAPrivilegeMenuMappingDTO)obj);
		}
		else if(obj instanceof EsgDAPrivilegeObjectDTO)
		{
			return getStoreData((EsgDAPrivilegeObjectDTO)obj);
		}
		else if(obj instanceof EsgDARoleDomainGroupDTO)
		{
			return getStoreData((EsgDARoleDomainGroupDTO)obj);
		}
		else if(obj instanceof EsgDARoleEmailDTO)
		{
			return getStoreData((EsgDARoleEmailDTO)obj);
		}
		else if(obj instanceof EsgDARolePrivilegeMappingDTO)
		{
			return getStoreData((EsgDARolePrivilegeMappingDTO)obj);
		}
		else if(obj instanceof EsgDARoleUdDTO)
		{
			return getStoreData((EsgDARoleUdDTO)obj);
		}
		else if(obj instanceof EsgDAUserDirectoryDTO)
		{
			return getStoreData((EsgDAUserDirectoryDTO)obj);
		}
		else
		{
			return getStoreData((EsgDeviceListDTO)obj);
		}
	}
	
	/**
	 * Builds an administrator row of nine fields: admin id, eip id, eip version, email, name,
	 * group name, role id, type id and recorded time. parseEsgAdministratorsData reads them by
	 * these same positions, so reordering one side without the other shifts every later column. A
	 * null string field is appended as the text null, which trimConvertNullData turns back into
	 * null.
	 */
	public static String getStoreData(EsgAdministratorsDTO esgAdministratorsDTO)
	{
		StringBuilder sb = new StringBuilder();
		sb.append(esgAdministratorsDTO.getAdminId());		
		sb.append(separator);
		sb.append(esgAdministratorsDTO.getEipId());	
		sb.append(separator);
		sb.append(esgAdministratorsDTO.getEipVersion());	
		sb.append(separator);
		sb.append(esgAdministratorsDTO.getEmail());	
		sb.append(separator);
		sb.append(esgAdministratorsDTO.getName());
		sb.append(separator);
		sb.append(esgAdministratorsDTO.getGroupName());
		sb.append(separator);
		sb.append(esgAdministratorsDTO.getEsgAdminRoleId());
		sb.append(separator);
		sb.append(esgAdministratorsDTO.getEsgAdminTypeId());
		sb.append(separator);
		// This last field is restored by getTimestampValue, so its text must be in the form
		// Timestamp.toString writes.
		sb.append(esgAdministratorsDTO.getRecordedDateTime());
		logger.info("storeData:" + sb.toString() + " from object:" + esgAdministratorsDTO);
		return sb.toString();
	}
	
	/**
	 * Indexes 0 to 8 are read without a length check, so a row with fewer than nine parts throws
	 * ArrayIndexOutOfBoundsException. Because split drops trailing empty strings, a row that ends
	 * in empty fields also comes up short.
	 */
	public static EsgAdministratorsDTO parseEsgAdministratorsData(String storeData)
	{
		EsgAdministratorsDTO esgAdministratorsDTO = new EsgAdministratorsDTO();
		
		String[] result = storeData.split(separator);
		esgAdministratorsDTO.setAdminId(getIntValue(result[0]));
		esgAdministratorsDTO.setEipId(trimConvertNullData(result[1]));
		esgAdministratorsDTO.setEipVersion(getIntValue(result[2]));
		esgAdministratorsDTO.setEmail(trimConvertNullData(result[3]));
		esgAdministratorsDTO.setName(trimConvertNullData(result[4]));
		esgAdministratorsDTO.setGroupName(trimConvertNullData(result[5]));
		esgAdministratorsDTO.setEsgAdminRoleId(getIntValue(result[6]));
		esgAdministratorsDTO.setEsgAdminTypeId(getIntValue(result[7]));
		// A stored null time arrives as the text null and makes Timestamp.valueOf throw.
		esgAdministratorsDTO.setRecordedDateTime(getTimestampValue(result[8]));
		
		logger.info("parse object from file! result:" + esgAdministratorsDTO);
		return esgAdministratorsDTO;
	}
	
	/**
	 * Trims the value, then maps the text null in any letter case to Java null, undoing how
	 * StringBuilder.append writes a null reference. For example, " Admin " gives "Admin", "NULL"
	 * gives null, and null stays null. As a result, a real string spelled null restores as null,
	 * and leading or trailing spaces in stored values are lost.
	 */
	public static String trimConvertNullData(String str)
	{
		String tempData = null;
		if(str != null)
		{
			tempData = str.trim();
		}
		if(tempData != null && tempData.equalsIgnoreCase("null"))
		{
				return null;
		}
		return tempData;
	}
	
	/**
	 * Builds a row of three integers: row id, admin id and esg id.
	 * parseEsgAdminLastAccessDeviceData reads them back in the same order.
	 */
	public static String getStoreData(EsgAdminLastAccessDeviceDTO esgAdminLastAccessDeviceDTO)
	{
		StringBuilder sb = new StringBuilder();
		sb.append(esgAdminLastAccessDeviceDTO.getId());		
		sb.append(separator);
		sb.append(esgAdminLastAccessDeviceDTO.getAdminId());	
		sb.append(separator);
		sb.append(esgAdminLastAccessDeviceDTO.getEsgId());	
		logger.info("storeData:" + sb.toString() + " from object:" + esgAdminLastAccessDeviceDTO);
		return sb.toString();
	}
	
	/**
	 * All three columns must be digits; a null id written as the text null cannot be parsed back.
	 */
	public static EsgAdminLastAccessDeviceDTO parseEsgAdminLastAccessDeviceData(String storeData)
	{
		EsgAdminLastAccessDeviceDTO esgAdminLastAccessDeviceDTO = new EsgAdminLastAccessDeviceDTO();
		
		String[] result = storeData.split(separator);
		esgAdminLastAccessDeviceDTO.setId(getIntValue(result[0]));
		esgAdminLastAccessDeviceDTO.setAdminId(getIntValue(result[1]));
		esgAdminLastAccessDeviceDTO.setEsgId(getIntValue(result[2]));
		
		logger.info("parse object from file! result:" + esgAdminLastAccessDeviceDTO);
		return esgAdminLastAccessDeviceDTO;
	}
	
	/**
	 * Writes four fields. Admin id and device id are stored as text here, unlike the integer ids
	 * in most other tables.
	 */
	public static String getStoreData(EsgAdminQueueDTO esgAdminQueueDTO)
	{
		StringBuilder sb = new StringBuilder();
		sb.append(esgAdminQueueDTO.getAdminId());		
		sb.append(separator);
		sb.append(esgAdminQueueDTO.getRoleId());	
		sb.append(separator);
		sb.append(esgAdminQueueDTO.getDeviceId());	
		sb.append(separator);
		sb.append(esgAdminQueueDTO.getQueueName());
		logger.info("storeData:" + sb.toString() + " from object:" + esgAdminQueueDTO);
		return sb.toString();
	}
	
	/**
	 * Admin id, device id and queue name are parsed as text and only the role id as an int,
	 * matching the writer. An empty queue name is dropped by split: "a1\t2\td1\t" gives three
	 * parts, so result[3] throws.
	 */
	public static EsgAdminQueueDTO parseEsgAdminQueueData(String storeData)
	{
		EsgAdminQueueDTO esgAdminQueueDTO = new EsgAdminQueueDTO();
		
		String[] result = storeData.split(separator);
		esgAdminQueueDTO.setAdminId(trimConvertNullData(result[0]));
		esgAdminQueueDTO.setRoleId(getIntValue(result[1]));
		esgAdminQueueDTO.setDeviceId(trimConvertNullData(result[2]));
		esgAdminQueueDTO.setQueueName(trimConvertNullData(result[3]));
		
		logger.info("parse object from file! result:" + esgAdminQueueDTO);
		return esgAdminQueueDTO;
	}
	
	/**
	 * Writes role id, role name and description. An empty description leaves a trailing tab.
	 */
	public static String getStoreData(EsgAdminRolesDTO esgAdminRolesDTO)
	{
		StringBuilder sb = new StringBuilder();
		sb.append(esgAdminRolesDTO.getEsgAdminRoleId());		
		sb.append(separator);
		sb.append(esgAdminRolesDTO.getRole());	
		sb.append(separator);
		sb.append(esgAdminRolesDTO.getRoleDesc());	
		logger.info("storeData:" + sb.toString() + " from object:" + esgAdminRolesDTO);
		return sb.toString();
	}
	
	/**
	 * Role id must be digits; role name and description go through trimConvertNullData.
	 */
	public static EsgAdminRolesDTO parseEsgAdminRolesData(String storeData)
	{
		EsgAdminRolesDTO esgAdminRolesDTO = new EsgAdminRolesDTO();
		
		String[] result = storeData.split(separator);
		esgAdminRolesDTO.setEsgAdminRoleId(getIntValue(result[0]));
		esgAdminRolesDTO.setRole(trimConvertNullData(result[1]));
		// split drops the trailing empty string, so "3\tadmin\t" gives two parts. The description
		// is set only when a third part exists; otherwise it keeps the DTO default.
		if(result.length > 2)
		{
			esgAdminRolesDTO.setRoleDesc(trimConvertNullData(result[2]));
		}
		
		logger.info("parse object from file! result:" + esgAdminRolesDTO);
		return esgAdminRolesDTO;
	}
	
	/**
	 * Writes group id, device id and group name, in the order parseEsgDADomainGroupData expects.
	 */
	public static String getStoreData(EsgDADomainGroupDTO esgDADomainGroupDTO)
	{
		StringBuilder sb = new StringBuilder();
		sb.append(esgDADomainGroupDTO.getEsgDaDomainGroupId());		
		sb.append(separator);
		sb.append(esgDADomainGroupDTO.getDeviceId());	
		sb.append(separator);
		sb.append(esgDADomainGroupDTO.getDomainGroupName());	
		logger.info("storeData:" + sb.toString() + " from object:" + esgDADomainGroupDTO);
		return sb.toString();
	}
	
	/**
	 * Index 2 is read without a check, so the group name must be non-empty or the text null for
	 * the row to parse.
	 */
	public static EsgDADomainGroupDTO parseEsgDADomainGroupData(String storeData)
	{
		EsgDADomainGroupDTO esgDADomainGroupDTO = new EsgDADomainGroupDTO();
		
		String[] result = storeData.split(separator);
		esgDADomainGroupDTO.setEsgDaDomainGroupId(getIntValue(result[0]));
		esgDADomainGroupDTO.setDeviceId(trimConvertNullData(result[1]));
		esgDADomainGroupDTO.setDomainGroupName(trimConvertNullData(result[2]));
		
		logger.info("parse object from file! result:" + esgDADomainGroupDTO);
		return esgDADomainGroupDTO;
	}
	
	/**
	 * Writes two fields: the integer address id and the address.
	 */
	public static String getStoreData(EsgDAEmailAddressDTO esgDAEmailAddressDTO)
	{
		StringBuilder sb = new StringBuilder();
		sb.append(esgDAEmailAddressDTO.getEsgDaEmailAddressId());		
		sb.append(separator);
		sb.append(esgDAEmailAddressDTO.getEmailAddress());	
		logger.info("storeData:" + sb.toString() + " from object:" + esgDAEmailAddressDTO);
		return sb.toString();
	}
	
	/**
	 * An empty address is dropped by split and makes result[1] missing.
	 */
	public static EsgDAEmailAddressDTO parseEsgDAEmailAddressData(String storeData)
	{
		EsgDAEmailAddressDTO esgDAEmailAddressDTO = new EsgDAEmailAddressDTO();
		
		String[] result = storeData.split(separator);
		esgDAEmailAddressDTO.setEsgDaEmailAddressId(getIntValue(result[0]));
		esgDAEmailAddressDTO.setEmailAddress(trimConvertNullData(result[1]));
		
		logger.info("parse object from file! result:" + esgDAEmailAddressDTO);
		return esgDAEmailAddressDTO;
	}
	
	/**
	 * Writes privilege object id then module name, matching the parse order below.
	 */
	public static String getStoreData(EsgDAPrivilegeMenuMappingDTO esgDAPrivilegeMenuMappingDTO)
	{
		StringBuilder sb = new StringBuilder();
		sb.append(esgDAPrivilegeMenuMappingDTO.getPrivilegeObjectId());		
		sb.append(separator);
		sb.append(esgDAPrivilegeMenuMappingDTO.getMenuModuleName());	
		logger.info("storeData:" + sb.toString() + " from object:" + esgDAPrivilegeMenuMappingDTO);
		return sb.toString();
	}
	
	/**
	 * The first column must be digits; the module name is trimmed, and the text null is mapped
	 * back to null.
	 */
	public static EsgDAPrivilegeMenuMappingDTO parseEsgDAPrivilegeMenuMappingData(String storeData)
	{
		EsgDAPrivilegeMenuMappingDTO esgDAPrivilegeMenuMappingDTO = new EsgDAPrivilegeMenuMappingDTO();
		
		String[] result = storeData.split(separator);
		esgDAPrivilegeMenuMappingDTO.setPrivilegeObjectId(getIntValue(result[0]));
		esgDAPrivilegeMenuMappingDTO.setMenuModuleName(trimConvertNullData(result[1]));
		
		logger.info("parse object from file! result:" + esgDAPrivilegeMenuMappingDTO);
		return esgDAPrivilegeMenuMappingDTO;
	}
	
	/**
	 * Writes the privilege object's id and name, tab-separated.
	 */
	public static String getStoreData(EsgDAPrivilegeObjectDTO esgDAPrivilegeObjectDTO)
	{
		StringBuilder sb = new StringBuilder();
		sb.append(esgDAPrivilegeObjectDTO.getId());		
		sb.append(separator);
		sb.append(esgDAPrivilegeObjectDTO.getName());	
		logger.info("storeData:" + sb.toString() + " from object:" + esgDAPrivilegeObjectDTO);
		return sb.toString();
	}
	
	/**
	 * The name is trimmed on restore, so any surrounding spaces present when it was written are
	 * not kept.
	 */
	public static EsgDAPrivilegeObjectDTO parseEsgDAPrivilegeObjectData(String storeData)
	{
		EsgDAPrivilegeObjectDTO esgDAPrivilegeObjectDTO = new EsgDAPrivilegeObjectDTO();
		
		String[] result = storeData.split(separator);
		esgDAPrivilegeObjectDTO.setId(getIntValue(result[0]));
		esgDAPrivilegeObjectDTO.setName(trimConvertNullData(result[1]));
		
		logger.info("parse object from file! result:" + esgDAPrivilegeObjectDTO);
		return esgDAPrivilegeObjectDTO;
	}
	
	/**
	 * Writes link id, role id and domain group id; all three are parsed back as integers.
	 */
	public static String getStoreData(EsgDARoleDomainGroupDTO esgDARoleDomainGroupDTO)
	{
		StringBuilder sb = new StringBuilder();
		sb.append(esgDARoleDomainGroupDTO.getId());		
		sb.append(separator);
		sb.append(esgDARoleDomainGroupDTO.getEsgAdminRoleId());	
		sb.append(separator);
		sb.append(esgDARoleDomainGroupDTO.getEsgDaDomainGroupId());	
		logger.info("storeData:" + sb.toString() + " from object:" + esgDARoleDomainGroupDTO);
		return sb.toString();
	}
	
	/**
	 * Any of the three columns holding non-digit text throws NumberFormatException from
	 * getIntValue.
	 */
	public static EsgDARoleDomainGroupDTO parseEsgDARoleDomainGroupData(String storeData)
	{
		EsgDARoleDomainGroupDTO esgDARoleDomainGroupDTO = new EsgDARoleDomainGroupDTO();
		
		String[] result = storeData.split(separator);
		esgDARoleDomainGroupDTO.setId(getIntValue(result[0]));
		esgDARoleDomainGroupDTO.setEsgAdminRoleId(getIntValue(result[1]));
		esgDARoleDomainGroupDTO.setEsgDaDomainGroupId(getIntValue(result[2]));
		
		logger.info("parse object from file! result:" + esgDARoleDomainGroupDTO);
		return esgDARoleDomainGroupDTO;
	}
	
	/**
	 * Writes link id, role id and email address id; all three are parsed back as integers.
	 */
	public static String getStoreData(EsgDARoleEmailDTO esgDARoleEmailDTO)
	{
		StringBuilder sb = new StringBuilder();
		sb.append(esgDARoleEmailDTO.getId());		
		sb.append(separator);
		sb.append(esgDARoleEmailDTO.getEsgAdminRoleId());	
		sb.append(separator);
		sb.append(esgDARoleEmailDTO.getEsgDaEmailAddressId());	
		logger.info("storeData:" + sb.toString() + " from object:" + esgDARoleEmailDTO);
		return sb.toString();
	}
	
	/**
	 * Column order must stay link id, role id, email address id to match the writer above.
	 */
	public static EsgDARoleEmailDTO parseEsgDARoleEmailData(String storeData)
	{
		EsgDARoleEmailDTO esgDARoleEmailDTO = new EsgDARoleEmailDTO();
		
		String[] result = storeData.split(separator);
		esgDARoleEmailDTO.setId(getIntValue(result[0]));
		esgDARoleEmailDTO.setEsgAdminRoleId(getIntValue(result[1]));
		esgDARoleEmailDTO.setEsgDaEmailAddressId(getIntValue(result[2]));
		
		logger.info("parse object from file! result:" + esgDARoleEmailDTO);
		return esgDARoleEmailDTO;
	}
	
	/**
	 * Writes role id, privilege object id, then the view and modify actions. The two action values
	 * are stored as whatever text append gives them.
	 */
	public static String getStoreData(EsgDARolePrivilegeMappingDTO esgDARolePrivilegeMappingDTO)
	{
		StringBuilder sb = new StringBuilder();
		sb.append(esgDARolePrivilegeMappingDTO.getEsgAdminRoleId());		
		sb.append(separator);
		sb.append(esgDARolePrivilegeMappingDTO.getPrivilegeObjectId());	
		sb.append(separator);
		sb.append(esgDARolePrivilegeMappingDTO.getActionView());
		sb.append(separator);
		sb.append(esgDARolePrivilegeMappingDTO.getActionModify());	
		logger.info("storeData:" + sb.toString() + " from object:" + esgDARolePrivilegeMappingDTO);
		return sb.toString();
	}
	
	/**
	 * The actions come back as trimmed strings, with the text null mapped to null. The modify
	 * action is last, so an empty one is dropped by split and makes result[3] missing.
	 */
	public static EsgDARolePrivilegeMappingDTO parseEsgDARolePrivilegeMappingData(String storeData)
	{
		EsgDARolePrivilegeMappingDTO esgDARolePrivilegeMappingDTO = new EsgDARolePrivilegeMappingDTO();
		
		String[] result = storeData.split(separator);
		esgDARolePrivilegeMappingDTO.setEsgAdminRoleId(getIntValue(result[0]));
		esgDARolePrivilegeMappingDTO.setPrivilegeObjectId(getIntValue(result[1]));
		esgDARolePrivilegeMappingDTO.setActionView(trimConvertNullData(result[2]));
		esgDARolePrivilegeMappingDTO.setActionModify(trimConvertNullData(result[3]));
		
		logger.info("parse object from file! result:" + esgDARolePrivilegeMappingDTO);
		return esgDARolePrivilegeMappingDTO;
	}
	
	/**
	 * Writes link id, role id and user directory id; all three are parsed back as integers.
	 */
	public static String getStoreData(EsgDARoleUdDTO esgDARoleUdDTO)
	{
		StringBuilder sb = new StringBuilder();
		sb.append(esgDARoleUdDTO.getId());		
		sb.append(separator);
		sb.append(esgDARoleUdDTO.getEsgAdminRoleId());	
		sb.append(separator);
		sb.append(esgDARoleUdDTO.getEsgDaUserDirectoryId());	
		logger.info("storeData:" + sb.toString() + " from object:" + esgDARoleUdDTO);
		return sb.toString();
	}
	
	/**
	 * Three integer columns, read in the same order the writer above appends them.
	 */
	public static EsgDARoleUdDTO parseEsgDARoleUdData(String storeData)
	{
		EsgDARoleUdDTO esgDARoleUdDTO = new EsgDARoleUdDTO();
		
		String[] result = storeData.split(separator);
		esgDARoleUdDTO.setId(getIntValue(result[0]));
		esgDARoleUdDTO.setEsgAdminRoleId(getIntValue(result[1]));
		esgDARoleUdDTO.setEsgDaUserDirectoryId(getIntValue(result[2]));
		
		logger.info("parse object from file! result:" + esgDARoleUdDTO);
		return esgDARoleUdDTO;
	}
	
	/**
	 * Writes directory id, device id and directory name.
	 */
	public static String getStoreData(EsgDAUserDirectoryDTO esgDAUserDirectoryDTO)
	{
		StringBuilder sb = new StringBuilder();
		sb.append(esgDAUserDirectoryDTO.getEsgDaUserDirectoryId());		
		sb.append(separator);
		sb.append(esgDAUserDirectoryDTO.getDeviceId());	
		sb.append(separator);
		sb.append(esgDAUserDirectoryDTO.getUdName());	
		logger.info("storeData:" + sb.toString() + " from object:" + esgDAUserDirectoryDTO);
		return sb.toString();
	}
	
	/**
	 * The directory id must be digits; device id and name are text, and an empty name is dropped
	 * by split, leaving index 2 missing.
	 */
	public static EsgDAUserDirectoryDTO parseEsgDAUserDirectoryData(String storeData)
	{
		EsgDAUserDirectoryDTO esgDAUserDirectoryDTO = new EsgDAUserDirectoryDTO();
		
		String[] result = storeData.split(separator);
		esgDAUserDirectoryDTO.setEsgDaUserDirectoryId(getIntValue(result[0]));
		esgDAUserDirectoryDTO.setDeviceId(trimConvertNullData(result[1]));
		esgDAUserDirectoryDTO.setUdName(trimConvertNullData(result[2]));
		
		logger.info("parse object from file! result:" + esgDAUserDirectoryDTO);
		return esgDAUserDirectoryDTO;
	}
	
	/**
	 * Writes nineteen device fields whose order must match indexes 0 to 18 in
	 * parseEsgDeviceListData. The admin manage port is read back as an int, while the pem manage
	 * port is read back as text.
	 */
	public static String getStoreData(EsgDeviceListDTO esgDeviceListDTO)
	{
		StringBuilder sb = new StringBuilder();
		sb.append(esgDeviceListDTO.getEsgId());		
		sb.append(separator);
		sb.append(esgDeviceListDTO.getEsgName());	
		sb.append(separator);
		sb.append(esgDeviceListDTO.getEsgDeviceId());	
		sb.append(separator);
		sb.append(esgDeviceListDTO.getAdminManageIp());
		sb.append(separator);
		sb.append(esgDeviceListDTO.getAdminManagePort());
		sb.append(separator);
		sb.append(esgDeviceListDTO.getPemManageIp());
		sb.append(separator);
		sb.append(esgDeviceListDTO.getPemManagePort());
		sb.append(separator);
		sb.append(esgDeviceListDTO.getPrimaryDeviceId());
		sb.append(separator);
		sb.append(esgDeviceListDTO.getWorkingModeId());
		sb.append(separator);
		sb.append(esgDeviceListDTO.getActive());
		sb.append(separator);
		sb.append(esgDeviceListDTO.getSharedKey());
		sb.append(separator);
		sb.append(esgDeviceListDTO.getDescription());
		sb.append(separator);
		sb.append(esgDeviceListDTO.getRecordedDateTime());
		sb.append(separator);
		sb.append(esgDeviceListDTO.getDeviceVersion());
		sb.append(separator);
		sb.append(esgDeviceListDTO.getDeviceCPortIp());
		sb.append(separator);
		sb.append(esgDeviceListDTO.getDeviceE1PortIp());
		sb.append(separator);
		sb.append(esgDeviceListDTO.getDeviceE2PortIp());
		sb.append(separator);
		sb.append(esgDeviceListDTO.getDeployPlatformInfo());
		sb.append(separator);
		sb.append(esgDeviceListDTO.getDeployMode());
		
		// the stored line contains the shared key, so it is not logged
		logger.info("storeData built for esgId:" + esgDeviceListDTO.getEsgId());
		return sb.toString();
	}
	
	/**
	 * Indexes 0 to 15 are required; indexes 4, 8 and 9 must be digits, and index 12 must be a
	 * timestamp. For example, a row whose last three fields are empty ends in three tabs. split
	 * drops them and leaves sixteen parts, so the E2 port ip, platform info and deploy mode keep
	 * their DTO defaults.
	 */
	public static EsgDeviceListDTO parseEsgDeviceListData(String storeData)
	{
		EsgDeviceListDTO esgDeviceListDTO = new EsgDeviceListDTO();
		
		String[] result = storeData.split(separator);
		esgDeviceListDTO.setEsgId(getIntValue(result[0]));
		esgDeviceListDTO.setEsgName(trimConvertNullData(result[1]));
		esgDeviceListDTO.setEsgDeviceId(trimConvertNullData(result[2]));
		esgDeviceListDTO.setAdminManageIp(trimConvertNullData(result[3]));
		esgDeviceListDTO.setAdminManagePort(getIntValue(result[4]));
		esgDeviceListDTO.setPemManageIp(trimConvertNullData(result[5]));
		esgDeviceListDTO.setPemManagePort(trimConvertNullData(result[6]));
		esgDeviceListDTO.setPrimaryDeviceId(trimConvertNullData(result[7]));
		esgDeviceListDTO.setWorkingModeId(getIntValue(result[8]));
		esgDeviceListDTO.setActive(getIntValue(result[9]));
		esgDeviceListDTO.setSharedKey(trimConvertNullData(result[10]));
		esgDeviceListDTO.setDescription(trimConvertNullData(result[11]));
		esgDeviceListDTO.setRecordedDateTime(getTimestampValue(result[12]));
		esgDeviceListDTO.setDeviceVersion(trimConvertNullData(result[13]));
		esgDeviceListDTO.setDeviceCPortIp(trimConvertNullData(result[14]));
		esgDeviceListDTO.setDeviceE1PortIp(trimConvertNullData(result[15]));
		// Each optional column is read only when split left enough parts, which also absorbs
		// trailing empty values.
		if(result.length > 16)
		{
			esgDeviceListDTO.setDeviceE2PortIp(trimConvertNullData(result[16]));
		}
		if(result.length > 17)
		{
			esgDeviceListDTO.setDeployPlatformInfo(trimConvertNullData(result[17]));
		}
		if(result.length > 18)
		{
			esgDeviceListDTO.setDeployMode(trimConvertNullData(result[18]));
		}
		
		logger.info("parse object from file! result:" + esgDeviceListDTO);
		return esgDeviceListDTO;
	}
}
