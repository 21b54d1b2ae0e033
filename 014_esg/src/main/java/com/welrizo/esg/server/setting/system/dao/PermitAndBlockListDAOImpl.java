/*
 * Moves the four global permit and block lists and the dynamic permit list settings between a DTO
 * and the configuration daemon. Reading works per list: it exports the list by type name,
 * downloads the exported file through the file manager and attaches the local file to the DTO. It
 * then fetches the dynamic settings from a separate config entry. Writing goes the other way: each
 * non-null list map is size-checked, turned into CRLF-separated UTF-8 text, uploaded to get a file
 * ID, and that ID is imported under the same type name; the dynamic settings are then saved.
 * clearDynamicList resets the dynamic permit list with one signature update call.
 */
package com.welrizo.esg.server.setting.system.dao;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.server.transactions.spring.aop.UserContextToThreadLocalExtractorAdvice;
import com.welrizo.esg.common.factory.Address;
import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.common.factory.PropertiesFactory;
import com.welrizo.esg.common.setting.system.dto.PermitAndBlockListDTO;
import com.welrizo.esg.server.base.dao.ConfigDaemonBaseDaoImpl;
import com.welrizo.esg.server.daemonservices.config.ConfigResponse;
import com.welrizo.esg.server.util.ConfigUtil;
import com.welrizo.esg.server.util.ErrorCodeHandler;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class PermitAndBlockListDAOImpl extends ConfigDaemonBaseDaoImpl implements
		PermitAndBlockListDAO {

	/**
	 * These four list names serve as both the export key and the import key, so reading and
	 * writing one list use the same string.
	 */
	private static String global_black_ip_list = "global_black_ip_list";
	private static String global_black_email_list = "global_black_email_list";
	private static String global_white_ip_list = "global_white_ip_list";
	private static String global_white_email_list = "global_white_email_list";
	/**
	 * Used only as the signature update name that clears the dynamic permit list.
	 */
	private static String dynamic_whitelist = "dynamic_whitelist";
	/**
	 * DynamicWhiteList, Occurrence and TimeOut are parameter keys read and written in the dynamic
	 * permit list config entry.
	 */
	private static String DynamicWhiteList = "DynamicWhiteList";
	private static String Occurrence = "Occurrence";
	private static String TimeOut = "TimeOut";

	public Logger logger = Logger.getLogger(PermitAndBlockListDAOImpl.class);
	//Config daemonic export file interface parameters and return values encapsulated into a method for calling
	private String exportFile(String type) throws Exception {
		// Returns the local path of the downloaded export, or null when the export fails, returns
		// no parameters or gives a blank FileID. Only a failed export reports an error code; an
		// empty or blank FileID returns null silently.
		ConfigResponse rs = null;
		String filePath = null;
		String fileId = null;

		rs = getConfigManager().fileExport(type, null);
		if (rs != null && rs.isSuccess()) {
			HashMap<String, String> paras = rs.getReturnRequestParams();
			if (paras != null && paras.size() > 0) {
				fileId = paras.get("FileID");
				// A blank or whitespace-only FileID is treated like a missing one, so no download
				// is attempted and null is returned.
				if (fileId != null && !(fileId.trim().equals(""))) {
					filePath=getFileManager().downloadFile(fileId);
				}
			}
			return filePath;
		} else {
			// exportFile has no context parameter, so the user context for the error report is
			// taken from UserContextToThreadLocalExtractorAdvice.
			UserContext us = UserContextToThreadLocalExtractorAdvice
					.getUserContext();
			ErrorCodeHandler.handleConfigErrorCode(us, rs);
			logger.warn("get fileid from configD failed ");
			return filePath;
		}
	}
	//Reads the exported list file line by line
	public void setDTOList(PermitAndBlockListDTO dto, String filePath) {

		FileReader fr = null;
		BufferedReader reader = null;
		try {
			// Any failure here, including a missing file or a null path, is caught and logged, so
			// callers never see an exception.
			fr = new FileReader(filePath, StandardCharsets.UTF_8);
			reader = new BufferedReader(fr);
			// Keying by the line keeps file order and collapses duplicate lines; for example,
			// lines "a", "b", "a" give the keys a and b.
			Map<String, String> list = new LinkedHashMap<String, String>();
			String line = null;
			while ((line = reader.readLine()) != null) {

				list.put(line, line);
			}

		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		} finally {
			// Each close has its own try, so a failure closing one reader still lets the other be
			// closed.
			if (fr != null) {
				try {
					fr.close();
				} catch (IOException e) {
					logger.error(e.getMessage(), e);
				}
			}
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					logger.error(e.getMessage(), e);
				}
			}
		}

	}
	//Exports the permit/block list files and reads the dynamic permit list settings
	@Override
 	public PermitAndBlockListDTO getPermitAndBlockListDTO(UserContext context) {

		PermitAndBlockListDTO dto = new PermitAndBlockListDTO();
		String blockIpFilePath;
		String blockEmailFilePath;
		String permitIpFilePath;
		String permitEmailFilePath;
		try {
			//get current esg address
			Address address = CurrentEsgFactory.getCurrentESGAddress();
			// This runs before any export. It is skipped when there is no current address or the
			// address has no device ID.
			if(address!=null&&address.getDeviceId()!=null){
				CurrentEsgFactory.setCurrentQuarantineAddressByDeviceId(address.getDeviceId());
			}
			// An exception from any of the four exports aborts the whole read and returns null,
			// even if earlier exports already succeeded.
			blockIpFilePath = exportFile(global_black_ip_list);
			blockEmailFilePath = exportFile(global_black_email_list);
			permitIpFilePath = exportFile(global_white_ip_list);
			permitEmailFilePath = exportFile(global_white_email_list);

		} catch (Exception e) {
			logger.error(e, e);
			return null;
		}

		// A null path means that list could not be exported; its file field stays unset and the
		// remaining lists are still handled.
		if (blockIpFilePath != null) {
			dto.setBlockIpListFile(new File(blockIpFilePath));
			setDTOList(dto, blockIpFilePath);
		}
		if (blockEmailFilePath != null) {
			dto.setBlockEmailListFile(new File(blockEmailFilePath));
			setDTOList(dto, blockEmailFilePath);
		}
		if (permitIpFilePath != null) {
			dto.setPermitIpListFile(new File(permitIpFilePath));
			setDTOList(dto, permitIpFilePath);
		}
		if (permitEmailFilePath != null) {
			dto.setPermitEmailListFile(new File(permitEmailFilePath));
			setDTOList(dto, permitEmailFilePath);
		}

		// The dynamic settings are read after the files. A failure here is reported, but the DTO
		// with whatever files were attached is still returned.
		ConfigResponse rs = getConfigManager().getConfig(
				"000012", null, null);
		if (rs != null && rs.isSuccess()) {

			HashMap<String, String> pars = rs.getParamsInConfigParam();
			if (pars != null && pars.size() > 0) {
				// Only the enable flag is converted with ConfigUtil.stringToBoolean; Occurrence
				// and TimeOut are stored as the raw strings.
				dto.setEnableDynamicPermitList(ConfigUtil.stringToBoolean(pars
						.get(DynamicWhiteList)));
				dto.setDynamicPermitListOccurrence(pars.get(Occurrence));
				dto.setDynamicPermitListTimeout(pars.get(TimeOut));
				logger.info("get global permit list successful");

			}
		} else {
			
			ErrorCodeHandler.handleConfigErrorCode(context, rs);
			logger.warn("get global permit list  fail");
		}
		return dto;

	}
	//after connect to File Proxy get file ID,will wp_config file ID set into configd
	@Override
	public void setPermitAndBlockListDTO(PermitAndBlockListDTO dto,
			boolean blockIsSelected, UserContext context) {
		
		ConfigResponse rs = null;
		// Lists are written in a fixed order: block IP, block email, permit IP, permit email, then
		// the dynamic settings. A null map skips that list. An over-limit map adds a message and
		// returns, so later lists and the dynamic settings are not saved.
		Map<String,String> ipBlockList=dto.getBlockIpList();
		Map<String,String> emailBlockList=dto.getBlockEmailList();
		InputStream inBlock = null;
		 if(ipBlockList!=null){
			// The limit is checked against the map size, which counts blank keys that listToStream
			// later drops. For example, with a limit of 1000, a map of 1001 entries is rejected
			// even if one key is blank.
			int max=PropertiesFactory.getBlockPermitMaxInfo();
			if(ipBlockList.size()>max){
				addMessage("lable_block_ip_reach_max_erro",Integer.toString(max));
				return;
			}else{
				inBlock = listToStream(ipBlockList);
				// A null file ID means the upload failed; the method returns without importing
				// this list or saving anything after it.
				String ipListFileId=getFileManager().uploadFile(inBlock);
				if(ipListFileId==null){
					logger.warn("upload file to File Proxy fail");
					return;
				}
				rs = getConfigManager().fileImport(
						global_black_ip_list, ipListFileId, null);
				// A failed IP import stops the method. A failed email import only logs the error
				// and moves on to the next list.
				if (rs == null || !rs.isSuccess()) {
					// show error
					ErrorCodeHandler.handleConfigErrorCode(context, rs);
					logger.warn("import fileid to configD failed ");
					return;

				} else {
					logger.info("import file to config daemon success");
				}
			}
		}
		
		if (emailBlockList != null) {
			// The email limit messages pass no limit value, unlike the IP ones.
			if (emailBlockList.size() > PropertiesFactory.getBlockPermitMaxInfo()) {
				addMessage("lable_block_email_reach_max_erro");
				return;
			}else{
				inBlock = listToStream(emailBlockList);
				String ipListFileId=getFileManager().uploadFile(inBlock);

				if(ipListFileId==null){
					logger.warn("upload file to File Proxy fail");
					try {
						inBlock.close();
					} catch (IOException e1) {
						logger.error(e1, e1);
						e1.printStackTrace();
					}
					inBlock=null;
					return;
				}
				rs = getConfigManager().fileImport(global_black_email_list, ipListFileId, null);
				if (rs == null || !rs.isSuccess()) {
					// show error
					ErrorCodeHandler.handleConfigErrorCode(context, rs);
					logger.warn("import fileid to configD failed ");
				} else {
					logger.info("import file to config daemon success");
				}
				//close input stream
				try {
					inBlock.close();
				} catch (IOException e) {
					logger.error(e, e);
					e.printStackTrace();
				}
				inBlock=null;
			}
		}
		
		Map<String,String> ipPermitList=dto.getPermitIpList();
		Map<String,String> emailPermitList=dto.getPermitEmailList();
		InputStream inPermit = null;
		 if(ipPermitList!=null){
			int max=PropertiesFactory.getBlockPermitMaxInfo();
			if(ipPermitList.size()>max){
				addMessage("lable_permit_ip_reach_max_erro",Integer.toString(max));
				return;
			}else{
				inPermit = listToStream(ipPermitList);
				String ipListFileId=getFileManager().uploadFile(inPermit);
				if(ipListFileId==null){
					logger.warn("upload file to File Proxy fail");
					return;
				}
				rs = getConfigManager().fileImport( global_white_ip_list,	ipListFileId, null);
				if (rs == null || !rs.isSuccess()) {
					// show error
					ErrorCodeHandler.handleConfigErrorCode(context, rs);
					logger.warn("import fileid to configD failed ");
					return;

				} else {
					logger.info("import file to config daemon success");
				}
			}
		}
		
		if (emailPermitList != null) {
			if (emailPermitList.size() > PropertiesFactory.getBlockPermitMaxInfo()) {
				addMessage("lable_permit_email_reach_max_erro");
				return;
			}else{
				inPermit = listToStream(emailPermitList);
				String ipListFileId=getFileManager().uploadFile(inPermit);
				
				if(ipListFileId==null){
					logger.warn("upload file to File Proxy fail");
					try {
						inPermit.close();
					} catch (IOException e1) {
						logger.error(e1, e1);
						e1.printStackTrace();
					}
					inPermit=null;
					return;
				}
				
				rs = getConfigManager().fileImport(global_white_email_list, ipListFileId, null);
				if (rs == null ||!rs.isSuccess()) {
					// show error
					ErrorCodeHandler.handleConfigErrorCode(context, rs);
					logger.warn("import fileid to configD failed ");
				} else {
					logger.info("import file to config daemon success");
				}
				   try {
					inPermit.close();
				} catch (IOException e) {
					logger.error(e, e);
					e.printStackTrace();
				}
				inPermit=null;
			}
			
		}
		
		// The LinkedHashMap keeps DynamicWhiteList first among the sent parameters. The flag is
		// always put, while Occurrence and TimeOut go through ConfigUtil.putValueToHashMap.
		Map<String ,String> paramsPermit =new LinkedHashMap<String, String>();
		paramsPermit.put(DynamicWhiteList,ConfigUtil.booleanToString(dto.isEnableDynamicPermitList()));
		ConfigUtil.putValueToHashMap(paramsPermit, Occurrence, dto.getDynamicPermitListOccurrence());
		ConfigUtil.putValueToHashMap(paramsPermit, TimeOut, dto.getDynamicPermitListTimeout());
		 // This is reached only when no list step returned early, and it writes to the same config
		 // ID that getPermitAndBlockListDTO reads.
		 rs = getConfigManager().updateConfig("000012", null, paramsPermit, null);
		 if (rs == null || !rs.isSuccess()) {
				// show error
				ErrorCodeHandler.handleConfigErrorCode(context, rs);
				logger.warn("save global permit list to  configD failed ");
			} else {
				logger.info("save global permit list to  configD success");
			}
		
		return ;
	
	}
	//back end will set the address converted into a flow to connect to File Proxy
	private InputStream listToStream(Map<String,String> map){
		int i=0;
		InputStream in = null;
		ByteArrayOutputStream out =new ByteArrayOutputStream();
		String encode="utf-8";
		BufferedWriter writer=null;
		try {
			
			writer = new BufferedWriter(new OutputStreamWriter(out,encode));
			if (map != null) {
				for (String key : map.keySet()) {
					// Null and whitespace-only keys are skipped, so they never reach the uploaded
					// file.
					if(key==null||key.trim().equals(""))continue;
					i++;
					writer.write(key);
					writer.write("\r\n");
				}
			}
		} catch (Exception e) {
			logger.error(e, e);
			e.printStackTrace();
		}finally{
			 try {
			// Closing the writer flushes its buffer into out; without the close, text still held
			// in the buffer would be missing from the byte array.
			if(writer!=null)
				writer.close();
			 out.close();
		} catch (IOException e) {
			logger.error(e, e);
			e.printStackTrace();
		}
		}
		 in = new ByteArrayInputStream(out.toByteArray());
		 
		 return in;
	}

	@Override
	public void clearDynamicList(UserContext context) {
		ConfigResponse rs = null;
	
		// A single signature update named by dynamic_whitelist clears the list. A failure is
		// reported to the user and logged, and nothing is returned either way.
		rs = getConfigManager().signitureUpdate(
				dynamic_whitelist, null);
		if (rs == null || !rs.isSuccess()) {
			// show error
			ErrorCodeHandler.handleConfigErrorCode(context, rs);
			logger.warn("clear dynamic white list fail ");
		} else {
			logger.info("clear dynamic white list success");
		}

	
	}

}
