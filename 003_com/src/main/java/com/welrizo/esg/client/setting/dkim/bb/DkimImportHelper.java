/*
 * Writes DKIM signing keys and rules into a line-based text format, and reads such text back,
 * checking it and collecting the parsed keys and rules in a DkimRepository owned by the instance.
 * The export methods build blocks of '#'-delimited fields. Each block starts with a "#KEY NAME#"
 * or "#RULE NAME#" header line, and the first line is an MD5 hex of the trimmed content. The two
 * parseAndVerify methods split an uploaded stream into those blocks, remember the line where each
 * block starts, and compare the recomputed MD5 with the first line. They then pass each block to
 * isValidKeyString or isValidRuleString, which parse it, check it against the repository and add
 * it. The result is a localized error string, or null when everything was accepted; the repository
 * keeps entries from earlier blocks and earlier calls on the same instance, and these count toward
 * duplicate and size checks.
 */
package com.welrizo.esg.client.setting.dkim.bb;

import com.welrizo.esg.common.setting.dkim.dto.DkimKeyDTO;
import com.welrizo.esg.common.setting.dkim.dto.DkimRuleDTO;
import com.welrizo.esg.utils.AddressUtils;
import com.welrizo.esg.utils.GenericObjectCloseUtil;
import com.welrizo.esg.utils.WebMailUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class DkimImportHelper {
	protected static Logger logger = Logger.getLogger(DkimImportHelper.class);
	/**
	 * Field delimiter and address separator; inside the additional header and the addresses they
	 * are written with a preceding backslash, DKIM_FILE_ESCAPE_CHAR.
	 */
	public static final char DKIM_FILE_DELIMETER='#';
	public static final char DKIM_FILE_COLON=':';
	public static final String DKIM_FILE_NEW_LINE="\n";
	public static final char DKIM_FILE_NEW_LINE_CHAR='\n';
	public static final String DKIM_FILE_ESCAPE_CHAR="\\";
	/**
	 * Booleans are written as "1" or "0", and parseBooleanString accepts only these two values.
	 */
	public static final String DKIM_FILE_ENABLE="1";
	public static final String DKIM_FILE_DISABLE="0";
	public static final String DKIM_KEY_NAME_IDENTIFER="KEY NAME";
	
	public static final String DKIM_RULE_NAME_IDENTIFER="RULE NAME";
	public static final String RSA_SHA_256="RSA-SHA-256";
	public static final String RSA_SHA_1="RSA-SHA-1";
	/**
	 * The resulting prefixes are "#KEY NAME#" and "#RULE NAME#"; on import, a line that starts
	 * with one of them opens a new block.
	 */
	public static final String PREFIX_DKIM_KEY_NAME=DKIM_FILE_DELIMETER+DKIM_KEY_NAME_IDENTIFER+DKIM_FILE_DELIMETER;
	public static final String PREFIX_DKIM_RULE_NAME=DKIM_FILE_DELIMETER+DKIM_RULE_NAME_IDENTIFER+DKIM_FILE_DELIMETER;
	/**
	 * Collects the keys and rules that passed validation; nothing in this class clears it, so it
	 * also holds what earlier calls on the same instance added.
	 */
	private DkimRepository dkimRepo=new DkimRepository();
	/**
	 * Regex for a '#' not preceded by a backslash, so an escaped \# stays inside its field when a
	 * rule is split; RULE_SPLIT_EMAIL_REG_STRING does the same for ':' between addresses.
	 */
	public static final String RULE_SPLIT_REG_STRING="(?<!\\\\)#";
	public static final String RULE_SPLIT_EMAIL_REG_STRING="(?<!\\\\):";
	
	/**
	 * True only for a non-null line that begins with either block header prefix.
	 */
	public static boolean isStartDkimTag(String tag){
		boolean result=false;
		if(tag!=null){
			result=tag.startsWith(PREFIX_DKIM_KEY_NAME)||tag.startsWith(PREFIX_DKIM_RULE_NAME);
		}
		return result;
	}
	
	/**
	 * Holds what the parse methods accepted, so read it after they return null.
	 */
	public DkimRepository getDkimRepo() {
		return dkimRepo;
	}
	
	/**
	 * Key-only export: the MD5 of the key text comes first, then a newline, then the text, which
	 * is the shape parseAndVerifyImportKeyFile reads.
	 */
	public static String exprotKeyString(List<DkimKeyDTO> list){
		String content=exprotKeyStringWithOutMd5(list);
		String md5=encodeByMD5(content);
		return md5+DKIM_FILE_NEW_LINE+content;
	}
	
	
	/**
	 * Each key becomes the header line "#KEY NAME#name#" followed by its private key.
	 * removeEmptyLine then trims every line and drops blank ones, so the output has the same
	 * trimmed, non-blank lines an import hashes. A null or empty list yields "".
	 */
	public static String exprotKeyStringWithOutMd5(List<DkimKeyDTO> list){
		String result="";
		if(list==null||list.isEmpty())
			return result;
		StringBuilder sb=new StringBuilder();
		for (DkimKeyDTO temp : list) {
			sb.append(PREFIX_DKIM_KEY_NAME);
			sb.append(temp.getName()).append(DKIM_FILE_DELIMETER);
			sb.append(DKIM_FILE_NEW_LINE);
			sb.append(temp.getPrivateKey());
			
			sb.append(DKIM_FILE_NEW_LINE);
		}
		result=removeEmptyLine(sb.toString());
		return result;
	}
	
	
	/**
	 * Keys come first, then rules, and a single MD5 covers both; parseAndVerifyImportRuleFile
	 * accepts key blocks mixed into such a file.
	 */
	public static String exportRuleString(List<DkimKeyDTO> keylist,List<DkimRuleDTO> ruleList){
		String keyStr=exprotKeyStringWithOutMd5(keylist);
		String ruleStr=exprotRuleStringWithOutMd5(ruleList);
		String content=keyStr+ruleStr;
		String md5=encodeByMD5(content);
		return md5+DKIM_FILE_NEW_LINE+content;
	}
	
	/**
	 * Each rule becomes two lines: "#RULE NAME#name#", then a data line of '#'-separated fields
	 * that ends with the colon-joined address list. Only the additional header and the addresses
	 * go through convertEscapeStr, the other fields are written as they are, and null objects
	 * become "". Unlike the key export, this text is not passed through removeEmptyLine.
	 */
	public static String exprotRuleStringWithOutMd5(List<DkimRuleDTO> list){
		String result="";
		if(list==null||list.isEmpty())
			return result;
		StringBuilder sb=new StringBuilder();
		for (DkimRuleDTO temp : list) {
			sb.append(PREFIX_DKIM_RULE_NAME);
			sb.append(avoidNullStr(temp.getName())).append(DKIM_FILE_DELIMETER);
			sb.append(DKIM_FILE_NEW_LINE);
			// start the line with a delimiter, leaving an empty field before it
			sb.append(DKIM_FILE_DELIMETER);
			
			// On import the two lines are joined, so this leading delimiter follows the header's
			// closing '#' and produces the empty field at index 3 that parseRule skips.
			sb.append(avoidNullStr(temp.getDomain())).append(DKIM_FILE_DELIMETER);
			sb.append(convertBooleanToStr(temp.isEnableIdentifer())).append(DKIM_FILE_DELIMETER);
			sb.append(avoidNullStr(temp.getIdentifier())).append(DKIM_FILE_DELIMETER);
			sb.append(avoidNullStr(temp.getSelector())).append(DKIM_FILE_DELIMETER);
			sb.append(avoidNullStr(temp.getKeyName())).append(DKIM_FILE_DELIMETER);
			sb.append(avoidNullStr(temp.getAlgorithMethod())).append(DKIM_FILE_DELIMETER);
			sb.append(convertBooleanToStr(temp.isCanonicalHeaderRelax())).append(DKIM_FILE_DELIMETER);
			sb.append(convertBooleanToStr(temp.isCanonicalBodyRelax())).append(DKIM_FILE_DELIMETER);
			sb.append(convertSignHeaderToStr(temp)).append(DKIM_FILE_DELIMETER);
			sb.append(convertEscapeStr(temp.getAdditionalHeader())).append(DKIM_FILE_DELIMETER);
			sb.append(convertBooleanToStr(temp.isSignBodyLength())).append(DKIM_FILE_DELIMETER);
			sb.append(avoidNullStr(temp.getBodyLengthLimit())).append(DKIM_FILE_DELIMETER);
			sb.append(convertBooleanToStr(temp.isSignTTag())).append(DKIM_FILE_DELIMETER);
			sb.append(convertBooleanToStr(temp.isSignXTag())).append(DKIM_FILE_DELIMETER);
			sb.append(avoidNullStr(temp.getxTagLimit())).append(DKIM_FILE_DELIMETER);
			sb.append(convertBooleanToStr(temp.isSignZTag())).append(DKIM_FILE_DELIMETER);
			sb.append(avoidNullStr(temp.getAccessControl())).append(DKIM_FILE_DELIMETER);
			// No delimiter follows the address list, so a rule without addresses ends with the
			// access-control field's '#'.
			sb.append(convertEmailListToStr(temp.getAddressList()));
			sb.append(DKIM_FILE_NEW_LINE);
		}
		result=sb.toString();
		return result;
	}
	
	/**
	 * Puts a backslash before every '#' and ':' so the split regexes pass over them; for example,
	 * "ff#1:x" becomes "ff\#1\:x". Null gives "".
	 */
	private static String convertEscapeStr(String value){
		if(value==null)
			return "";
		StringBuilder sb=new StringBuilder();
		int len=value.length();
		for (int i = 0; i < len; i++) {
			char ch=value.charAt(i);
			if(ch==DKIM_FILE_DELIMETER||ch==DKIM_FILE_COLON)
				sb.append(DKIM_FILE_ESCAPE_CHAR);
			sb.append(ch);
		}
		return sb.toString();
	}
	
	private static String avoidNullStr(Object obj){
		return obj==null?"":obj.toString();
	}
	
	/**
	 * Emits 19 characters of '0' or '1' in a fixed order, From first and List-Archive last;
	 * parseRule sets the flags back by the same positions.
	 */
	private static String convertSignHeaderToStr(DkimRuleDTO dto){
		if(dto==null)
			return "";
		StringBuilder sb=new StringBuilder();
		sb.append(convertBooleanToStr(dto.isSignFrom()));
		sb.append(convertBooleanToStr(dto.isSignReplyTo()));
		sb.append(convertBooleanToStr(dto.isSignSubject()));
		sb.append(convertBooleanToStr(dto.isSignDate()));
		sb.append(convertBooleanToStr(dto.isSignTo()));
		sb.append(convertBooleanToStr(dto.isSignCc()));
		sb.append(convertBooleanToStr(dto.isSignResentDate()));
		sb.append(convertBooleanToStr(dto.isSignResentFrom()));
		sb.append(convertBooleanToStr(dto.isSignResentTo()));
		sb.append(convertBooleanToStr(dto.isSignResentCc()));
		sb.append(convertBooleanToStr(dto.isSignInReplyTo()));
		sb.append(convertBooleanToStr(dto.isSignReferences()));
		sb.append(convertBooleanToStr(dto.isSignListId()));
		sb.append(convertBooleanToStr(dto.isSignListHelp()));
		sb.append(convertBooleanToStr(dto.isSignListUnsubscribe()));
		sb.append(convertBooleanToStr(dto.isSignListSubscribe()));
		sb.append(convertBooleanToStr(dto.isSignListPost()));
		sb.append(convertBooleanToStr(dto.isSignListOwner()));
		sb.append(convertBooleanToStr(dto.isSignListArchive()));
		
		
		return sb.toString();
	}
	
	private static String convertBooleanToStr(boolean value){
		return value?DKIM_FILE_ENABLE:DKIM_FILE_DISABLE;
	}
	
	/**
	 * Escapes each address and prefixes it with ':', and substring(1) then drops the first colon,
	 * so ["a@x", "b@y"] gives "a@x:b@y". A null or empty list gives "".
	 */
	private static String convertEmailListToStr(List<String> list){
		if(list==null||list.isEmpty())
			return "";
		StringBuilder sb=new StringBuilder();
		for (String address : list) {
			address=convertEscapeStr(address);
			sb.append(DKIM_FILE_COLON).append(address);
		}
		return sb.substring(1);
	}
	
	
	/**
	 * Reads the text line by line, trims each line and keeps only the non-empty ones, each
	 * followed by "\n"; for example, "  a \n\n b" becomes "a\nb\n". Any exception, including the
	 * NullPointerException from a null text, is logged and yields "".
	 */
	public static String removeEmptyLine(String text){
		StringBuilder sb=new StringBuilder();
		BufferedReader br=null;
		try {
			ByteArrayInputStream bais=new ByteArrayInputStream(text.getBytes());
			InputStreamReader isr=new InputStreamReader(bais);
			br=new BufferedReader(isr);
			String line=null;
			while((line=br.readLine())!=null){
				line=line.trim();
				if(line.length()>0)
					sb.append(line).append(DKIM_FILE_NEW_LINE);
			}
				
		} catch (Exception e) {
			logger.error("Failed to remove empty line",e);
			return "";
		}finally{
			// The reader is closed on both the normal path and the error path.
			GenericObjectCloseUtil.close(br);
		}
		return sb.toString();
	}
	
	/**
	 * get md5 hash code by the specified text content
	 * 
	 * @param text
	 * @return null if calculation is broken. 
	 */
	private static String encodeByMD5(String text) {
		// Null becomes "" and the text is trimmed, so the trailing newline left by the content
		// builders does not change the hash.
		text=text==null?"":text.trim();
		String result = null;
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(text.getBytes());
			// Signum 1 reads the digest bytes as a positive number. toString(16) gives lowercase
			// hex without leading zeros, so the result can be shorter than 32 characters. Export
			// and import both use this method, so their values are produced the same way.
			BigInteger bi = new BigInteger(1, md5.digest());
			result = bi.toString(16);
		} catch (Exception e) {
			logger.error("Failed to calculate MD5 digest", e);
		}
		// Null on failure; on import, equalsIgnoreCase against null is false, so the file is
		// reported with a bad checksum.
		return result;
	}

	/**
	 * Reads with the platform default charset. Blank lines are skipped but still counted, so
	 * recorded line numbers match the file as the user sees it. The first non-blank line is the
	 * expected MD5, and every later line goes both into the hashed content and into the current
	 * key block. A rule header, or any line before the first key header, marks the format as bad
	 * and stops reading.
	 */
	public String parseAndVerifyImportKeyFile(InputStream is) {
		InputStreamReader isr = new InputStreamReader(is);
		BufferedReader br = new BufferedReader(isr);
		StringBuilder contentBuilder = new StringBuilder();
		String line;
		String errorMsg = null;
		boolean isBadFormat = false;
		boolean isReadMd5Line = false;
		String md5CodeInFile = null;
		int lineNum = 0;
		StringBuilder keyItemBuilder = null;
		String builderCreatedLine = "";
		List<List<String>> allKeyLineList = new ArrayList<List<String>>();
		List<String> keyLineList = null;
		try {
			while ((line = br.readLine()) != null) {
				line = line.trim();
				lineNum++;
				if (line.length() == 0)
					continue;
				if (isReadMd5Line == false) {
					md5CodeInFile = line;
					isReadMd5Line = true;
					continue;
				}
				contentBuilder.append(line).append(DKIM_FILE_NEW_LINE);

				// A new header closes the previous block: its text and the line where it started
				// are saved as a two-element list [text, startLine].
				if (line.startsWith(PREFIX_DKIM_KEY_NAME)) {
					if (keyItemBuilder != null) {
						keyLineList = new ArrayList<String>();
						keyLineList.add(keyItemBuilder.toString());
						keyLineList.add(builderCreatedLine);

						allKeyLineList.add(keyLineList);
					}

					keyItemBuilder = new StringBuilder();
					builderCreatedLine = String.valueOf(lineNum);
				} else if (line.startsWith(PREFIX_DKIM_RULE_NAME)) {
					isBadFormat = true;
					break;// error
				}

				// Reached with a null builder only before any header has appeared, which means
				// content came before the first key block.
				if (keyItemBuilder == null) {
					isBadFormat = true;
					break;// error
				}

				keyItemBuilder.append(line).append(DKIM_FILE_NEW_LINE);
			}

			// The loop saves a block only when the next header appears, so the last block is saved
			// here; a break for bad format also arrives here, but the flag is checked right after.
			if (keyItemBuilder != null) {
				keyLineList = new ArrayList<String>();
				keyLineList.add(keyItemBuilder.toString());
				keyLineList.add(builderCreatedLine);

				allKeyLineList.add(keyLineList);
			}
		} catch (Exception e) {
			logger.error("Failed to upload key file", e);
			errorMsg = WebMailUtil.getResourceString(
					"bundle.ResourceMessages", "error_dkim_key_file_upload_error");
			return errorMsg;
		} finally {
			GenericObjectCloseUtil.close(br);
		}
		// Format is checked before the checksum, so a malformed file reports bad format even when
		// its MD5 would also fail.
		if (isBadFormat) {
			errorMsg = WebMailUtil.getResourceString("bundle.ResourceMessages",
					"error_dkim_key_file_import_bad_format");
			return errorMsg;
		}
		// The hash covers every non-blank line after the first, each trimmed and joined with "\n",
		// which matches the key export text.
		String md5CodeCal = encodeByMD5(contentBuilder.toString());
		if (md5CodeInFile == null
				|| !md5CodeInFile.equalsIgnoreCase(md5CodeCal)) {
			errorMsg = WebMailUtil.getResourceString(
					"bundle.ResourceMessages",
					"error_dkim_key_file_import_bad_cheksum");
			return errorMsg;
		}

		// Blocks are validated in file order and the first error is returned; blocks before it
		// have already been added to dkimRepo by isValidKeyString.
		for (List<String> tempList : allKeyLineList) {
			String content = tempList.get(0);
			String startLineNumber = tempList.get(1);
			errorMsg = isValidKeyString(content, startLineNumber);
			if (errorMsg != null && errorMsg.trim().length() > 0) {
				return errorMsg;
			}
		}
		// Null means success, and this includes a file holding only the MD5 line, which adds
		// nothing.
		return null;

	}

	/**
	 * Reads the same way as the key import, except that both header kinds start a block, so keys
	 * and rules may be mixed; content before the first header is still a format error.
	 */
	public String parseAndVerifyImportRuleFile(InputStream is) {
		InputStreamReader isr = new InputStreamReader(is);
		BufferedReader br = new BufferedReader(isr);
		StringBuilder contentBuilder = new StringBuilder();
		String line;
		String errorMsg = null;
		boolean isBadFormat = false;
		boolean isReadMd5Line = false;
		String md5CodeInFile = null;
		int lineNum = 0;
		StringBuilder itemBuilder = null;
		String builderCreatedLine = "";
		List<List<String>> allItemLineList = new ArrayList<List<String>>();
		List<String> itemLineList = null;
		try {
			while ((line = br.readLine()) != null) {
				line = line.trim();
				lineNum++;
				if (line.length() == 0)
					continue;
				if (isReadMd5Line == false) {
					md5CodeInFile = line;
					isReadMd5Line = true;
					continue;
				}
				contentBuilder.append(line).append(DKIM_FILE_NEW_LINE);

				if (line.startsWith(PREFIX_DKIM_KEY_NAME)
						|| line.startsWith(PREFIX_DKIM_RULE_NAME)) {
					if (itemBuilder != null) {
						itemLineList = new ArrayList<String>();
						itemLineList.add(itemBuilder.toString());
						itemLineList.add(builderCreatedLine);

						allItemLineList.add(itemLineList);
					}

					itemBuilder = new StringBuilder();
					builderCreatedLine = String.valueOf(lineNum);
				}

				if (itemBuilder == null) {
					isBadFormat = true;
					break;// error
				}

				itemBuilder.append(line).append(DKIM_FILE_NEW_LINE);
			}

			if (itemBuilder != null) {
				itemLineList = new ArrayList<String>();
				itemLineList.add(itemBuilder.toString());
				itemLineList.add(builderCreatedLine);

				allItemLineList.add(itemLineList);
			}
		} catch (Exception e) {
			logger.error("Failed to upload rule file", e);
			errorMsg = WebMailUtil.getResourceString(
					"bundle.ResourceMessages", "error_dkim_key_file_upload_error");
			return errorMsg;
		} finally {
			GenericObjectCloseUtil.close(br);
		}
		if (isBadFormat) {
			errorMsg = WebMailUtil.getResourceString("bundle.ResourceMessages",
					"error_dkim_rule_file_import_bad_format");
			return errorMsg;
		}
		String md5CodeCal = encodeByMD5(contentBuilder.toString());
		if (md5CodeInFile == null
				|| !md5CodeInFile.equalsIgnoreCase(md5CodeCal)) {
			errorMsg = WebMailUtil.getResourceString(
					"bundle.ResourceMessages",
					"error_dkim_rule_file_import_bad_cheksum");
			return errorMsg;
		}

		for (List<String> tempList : allItemLineList) {
			String content = tempList.get(0);
			String startLineNumber = tempList.get(1);
			// The header prefix picks the validator, and every block begins with one of the two
			// prefixes because a block is only created on a header line.
			if (content.startsWith(PREFIX_DKIM_KEY_NAME)) {
				errorMsg = isValidKeyString(content, startLineNumber);
			} else if (content.startsWith(PREFIX_DKIM_RULE_NAME)) {
				errorMsg = isValidRuleString(content, startLineNumber);
			}

			if (errorMsg != null && errorMsg.trim().length() > 0) {
				return errorMsg;
			}
		}

		// A file with no rule is rejected as bad format; the count is the repository's, so it
		// includes rules added by earlier calls on this instance.
		if (dkimRepo.getRuleNum() < 1) {
			errorMsg = WebMailUtil.getResourceString("bundle.ResourceMessages",
					"error_dkim_rule_file_import_bad_format");
			return errorMsg;
		}

		return null;

	}

	/**
	 * @param content
	 * @param lineNumber
	 * @return null means no error
	 */
	public String isValidKeyString(String content, String lineNumber) {
		// Checks run in this order: block shape, key name, private key length, duplicate in
		// dkimRepo, then the 1024-key limit. The key is added and null returned only when all of
		// them pass. Shape, name and length failures all use the common message with the block's
		// starting line.
		String errorMsg = null;
		DkimKeyDTO dto = parseKey(content);
		if (dto == null) {
			errorMsg = WebMailUtil.getResourceString(
					"error_dkim_key_file_import_common",
					new Object[] { lineNumber });
			return errorMsg;
		}

		String name = dto.getName();
		if (!DkimValidateUtil.isValidKeyName(name)) {
			errorMsg = WebMailUtil.getResourceString(
					"error_dkim_key_file_import_common",
					new Object[] { lineNumber });
			return errorMsg;
		}

		String keyContent = dto.getPrivateKey();
		// isValidPrivateKey returns a key length rather than a flag; that length is checked here
		// and then stored as the DTO size.
		int keyLen = DkimValidateUtil.isValidPrivateKey(keyContent);
		if (!DkimValidateUtil.isValidPrivateKeyLength(keyLen)) {
			errorMsg = WebMailUtil.getResourceString(
					"error_dkim_key_file_import_common",
					new Object[] { lineNumber });
			return errorMsg;
		}
		dto.setSize(String.valueOf(keyLen));

		// The duplicate check runs before the limit check, so a duplicate reports its name even
		// when the repository is full.
		if (dkimRepo.hasContainedKey(dto)) {
			errorMsg = WebMailUtil.getResourceString(
					"error_dkim_rule_file_import_key_duplicate",
					new Object[] { name });
			return errorMsg;
		}
		// At most 1024 keys: with 1024 already stored, the next one is refused.
		if(dkimRepo.getKeyNum()>=1024){
			errorMsg = WebMailUtil.getResourceString(
					"error_dkim_key_extended_size",
					new Object[] { Integer.valueOf(1024) });
			return errorMsg;
		}
		dkimRepo.addDkimKey(dto);
		return errorMsg;
	}

	/**
	 * parse key string to DkimKeyDTO object
	 * 
	 * @param keyString
	 *            #KEY NAME#keyname#\New line keycontent
	 * @return null if format of keyString is bad
	 */
	private static DkimKeyDTO parseKey(String keyString) {
		// Splitting "#KEY NAME#k1#\nAAA\nBBB\n" on '#' gives ["", "KEY NAME", "k1",
		// "\nAAA\nBBB\n"]. Exactly four parts are required, so a '#' in the name or in the key
		// body yields null. The private key keeps its surrounding newlines.
		DkimKeyDTO result = null;
		String[] keyItemArr = keyString.split(String.valueOf(DKIM_FILE_DELIMETER));
		if (keyItemArr.length != 4) {
			logger.error("Key block is not a valid " + DKIM_KEY_NAME_IDENTIFER
					+ " String, field count: " + keyItemArr.length);
			return result;
		}
		result = new DkimKeyDTO();
		result.setName(keyItemArr[2]);
		result.setPrivateKey(keyItemArr[3]);
		return result;
	}

	/**
	 * parse rule string to DkimRuleDTO object
	 * 
	 * @param ruleString
	 *            \#RULE NAME#rulename#\
	 *            #domian#enableIdentifer#Identifier#Selector
	 *            #KeyName#AlgorithmChoice#CanonicalHeaderRelaxed
	 *            #CanonicalBodyRelaxed#SignHeaderGroup#AdditionalHeader
	 *            #SignBodyLengthTag#BodyLengthLimit#TTag#XTag#SignatureExpireTime#ZTag
	 *            #AccessControlChoice#EmailList
	 *            
	 *     rule string sample
	 *      
	 *     #RULE NAME#dkim rule for the 100 domain#
     *     77.100#1#a:b:c#77.100#KeyName#RSA-SHA-256#1#1#1111111111111111111#ff\#1:kks#1#100#1#1#12#1#WhiteList#8a:9b\:1:2
	 *      
	 * @return null则代表ruleString的格式有问题
	 * @throws Exception 
	 */
	private static DkimRuleDTO parseRule(String ruleString,
			String lineNumber) throws Exception {
		// Removing every '\n' joins the header and data lines, so "#RULE NAME#r1#" and
		// "#d.com#1#..." become "#RULE NAME#r1##d.com#1#...". Index 2 is then the name, index 3
		// the empty field, and the data fields start at index 4.
		ruleString = filterNewLineChar(ruleString);
		// String.split drops trailing empty strings, so a full line gives 22 parts (indices 0 to
		// 21) and an empty address list gives 21. Any other count returns null, which the caller
		// reports as a common error.
		String[] itemArr = ruleString.split(RULE_SPLIT_REG_STRING);
		int len = itemArr.length;
		if (len != 21 && len != 22)
			return null;
		DkimRuleDTO result = new DkimRuleDTO();
		String fieldValue = null;
		Boolean booleanValue = null;
		String errorMsg = null;
		
		// Each failed check below throws an Exception whose message is the localized error with
		// the block's line number, and isValidRuleString returns that message.
		fieldValue=itemArr[2].trim();
		if(!DkimValidateUtil.isValidRuleName(fieldValue)){
			errorMsg = WebMailUtil.getResourceString(
					"error_dkim_rule_file_import_common",
					new Object[] { lineNumber });
			throw new Exception(errorMsg);
		}
		result.setName(fieldValue);
		
		//basic setting
		//itemArr[3] is empty
		fieldValue=itemArr[4].trim();//domain
		if(!DkimValidateUtil.isValidDomain(fieldValue)){
			errorMsg = WebMailUtil.getResourceString(
					"error_dkim_rule_file_import_common",
					new Object[] { lineNumber });
			throw new Exception(errorMsg);
		}
		result.setDomain(fieldValue);
		
		fieldValue=itemArr[5].trim();//enableIdentifer
		booleanValue=parseBooleanString(fieldValue);
		if(booleanValue==null){
			errorMsg = WebMailUtil.getResourceString(
					"error_dkim_rule_file_import_common",
					new Object[] { lineNumber });
			throw new Exception(errorMsg);
		}
		result.setEnableIdentifer(booleanValue);
		
		fieldValue=itemArr[6].trim();//Identifier
		// An empty identifier is accepted without validation; a non-empty one must pass
		// isValidIdentifer.
		if(fieldValue.length()!=0&&!DkimValidateUtil.isValidIdentifer(fieldValue)){
			errorMsg = WebMailUtil.getResourceString(
					"error_dkim_rule_file_import_common",
					new Object[] { lineNumber });
			throw new Exception(errorMsg);
		}
		result.setIdentifier(fieldValue);
		
		fieldValue=itemArr[7].trim();//Selector
		if(!DkimValidateUtil.isValidSelectorChars(fieldValue)){
			errorMsg = WebMailUtil.getResourceString(
					"error_dkim_rule_file_import_common",
					new Object[] { lineNumber });
			throw new Exception(errorMsg);
		}
		result.setSelector(fieldValue);
		
		fieldValue=itemArr[8].trim();//KeyName
		if(!DkimValidateUtil.isValidKeyName(fieldValue)){
			errorMsg = WebMailUtil.getResourceString(
					"error_dkim_rule_file_import_common",
					new Object[] { lineNumber });
			throw new Exception(errorMsg);
		}
		result.setKeyName(fieldValue);
		
		fieldValue=itemArr[9].trim();//AlgorithmChoice
		// Only the exact strings RSA-SHA-256 and RSA-SHA-1 are accepted, and the match is
		// case-sensitive.
		if(!fieldValue.equals(RSA_SHA_256)&&!fieldValue.equals(RSA_SHA_1)){
			errorMsg = WebMailUtil.getResourceString(
					"error_dkim_rule_file_import_common",
					new Object[] { lineNumber });
			throw new Exception(errorMsg);
		}
		result.setAlgorithMethod(fieldValue);
		
		
		fieldValue=itemArr[10].trim();//CanonicalHeaderRelaxed
		booleanValue=parseBooleanString(fieldValue);
		if(booleanValue==null){
			errorMsg = WebMailUtil.getResourceString(
					"error_dkim_rule_file_import_common",
					new Object[] { lineNumber });
			throw new Exception(errorMsg);
		}
		result.setCanonicalHeaderRelax(booleanValue);
		
		fieldValue=itemArr[11].trim();//CanonicalBodyRelax
		booleanValue=parseBooleanString(fieldValue);
		if(booleanValue==null){
			errorMsg = WebMailUtil.getResourceString(
					"error_dkim_rule_file_import_common",
					new Object[] { lineNumber });
			throw new Exception(errorMsg);
		}
		result.setCanonicalBodyRelax(booleanValue);
		
		fieldValue=itemArr[12].trim();//SignHeaderGroup
		// The value must be exactly 19 characters of '0' or '1'; for example,
		// "1000000000000000000" signs only From.
		boolean[] headerFlags=isValidBooleanHeaderGroup(fieldValue);
		if(headerFlags==null){
			errorMsg = WebMailUtil.getResourceString(
					"error_dkim_rule_file_import_common",
					new Object[] { lineNumber });
			throw new Exception(errorMsg);
		}
		/**
		 * "from,reply-to,subject,date,to,cc,resent-date,resent-from,resent-to,resent-cc,in-reply-to,references,list-id,list-help,list-unsubscribe,list-subscribe,list-post,list-owner,list-archive";
		 */
		result.setSignFrom(headerFlags[0]);
		result.setSignReplyTo(headerFlags[1]);
		result.setSignSubject(headerFlags[2]);
		result.setSignDate(headerFlags[3]);
		result.setSignTo(headerFlags[4]);
		result.setSignCc(headerFlags[5]);
		result.setSignResentDate(headerFlags[6]);
		result.setSignResentFrom(headerFlags[7]);
		result.setSignResentTo(headerFlags[8]);
		result.setSignResentCc(headerFlags[9]);
		result.setSignInReplyTo(headerFlags[10]);
		result.setSignReferences(headerFlags[11]);
		result.setSignListId(headerFlags[12]);
		result.setSignListHelp(headerFlags[13]);
		result.setSignListUnsubscribe(headerFlags[14]);
		result.setSignListSubscribe(headerFlags[15]);
		result.setSignListPost(headerFlags[16]);
		result.setSignListOwner(headerFlags[17]);
		result.setSignListArchive(headerFlags[18]);
		
		
		// This field is only unescaped, not validated, so "ff\#1" is stored as "ff#1".
		fieldValue=itemArr[13].trim();//AdditionalHeader
		result.setAdditionalHeader(unEscapeString(fieldValue));
		
		fieldValue=itemArr[14].trim();//SignBodyLengthTag
		booleanValue=parseBooleanString(fieldValue);
		if(booleanValue==null){
			errorMsg = WebMailUtil.getResourceString(
					"error_dkim_rule_file_import_common",
					new Object[] { lineNumber });
			throw new Exception(errorMsg);
		}
		result.setSignBodyLength(booleanValue);
		
		fieldValue=itemArr[15].trim();//BodyLengthLimit
		// An empty value is stored as it is; otherwise it must pass isValidPositiveNumber.
		if(fieldValue.length()!=0&&!DkimValidateUtil.isValidPositiveNumber(fieldValue)){
			errorMsg = WebMailUtil.getResourceString(
					"error_dkim_rule_file_import_common",
					new Object[] { lineNumber });
			throw new Exception(errorMsg);
		}
		result.setBodyLengthLimit(fieldValue);
		
		fieldValue=itemArr[16].trim();//TTag
		booleanValue=parseBooleanString(fieldValue);
		if(booleanValue==null){
			errorMsg = WebMailUtil.getResourceString(
					"error_dkim_rule_file_import_common",
					new Object[] { lineNumber });
			throw new Exception(errorMsg);
		}
		result.setSignTTag(booleanValue);
		
		fieldValue=itemArr[17].trim();//XTag
		booleanValue=parseBooleanString(fieldValue);
		if(booleanValue==null){
			errorMsg = WebMailUtil.getResourceString(
					"error_dkim_rule_file_import_common",
					new Object[] { lineNumber });
			throw new Exception(errorMsg);
		}
		result.setSignXTag(booleanValue);
		
		fieldValue=itemArr[18].trim();//SignatureExpireTime
		if(fieldValue.length()!=0&&!DkimValidateUtil.isValidPositiveNumber(fieldValue)){
			errorMsg = WebMailUtil.getResourceString(
					"error_dkim_rule_file_import_common",
					new Object[] { lineNumber });
			throw new Exception(errorMsg);
		}
		result.setxTagLimit(fieldValue);
		
		fieldValue=itemArr[19].trim();//ZTag
		booleanValue=parseBooleanString(fieldValue);
		if(booleanValue==null){
			errorMsg = WebMailUtil.getResourceString(
					"error_dkim_rule_file_import_common",
					new Object[] { lineNumber });
			throw new Exception(errorMsg);
		}
		result.setSignZTag(booleanValue);
		
		
		fieldValue=itemArr[20].trim();//AccessControlChoice
		// Case-sensitive: only "WhiteList" or "BlackList" is accepted.
		if(!fieldValue.equals("WhiteList")&&!fieldValue.equals("BlackList")){
			errorMsg = WebMailUtil.getResourceString(
					"error_dkim_rule_file_import_common",
					new Object[] { lineNumber });
			throw new Exception(errorMsg);
		}
		result.setAccessControl(fieldValue);
		
		
		// Stays null when there are 21 fields or the address field is blank, so a rule without
		// addresses gets a null list, which export writes as an empty field.
		List<String> emailList=null;
		if(len==22){
			fieldValue=itemArr[21].trim();//EmailList
			if(fieldValue.length()>0){
				emailList=parseAndValidateEmailList(fieldValue);
				if(emailList==null){
					errorMsg = WebMailUtil.getResourceString(
							"error_dkim_rule_file_import_common",
							new Object[] { lineNumber });
					throw new Exception(errorMsg);
				}
			}
		}
		
		result.setAddressList(emailList);
		
		return result;
	}
	
	
	
	/**
	 * Splits on unescaped ':' and unescapes each part before checking it, and one invalid address
	 * makes the whole result null; for example, "a@x:b@y" gives ["a@x", "b@y"].
	 */
	private static List<String> parseAndValidateEmailList(String emailText){
		String[] emailArr=emailText.split(RULE_SPLIT_EMAIL_REG_STRING);
		List<String> result=new ArrayList<String>();
		for (String email : emailArr) {
			email=unEscapeString(email);
			if(!AddressUtils.isValidEmail(email))
				return null;
			result.add(email);
		}
		return result;
	}
	
	
	
	/**
	 * Each pattern is a regex matching a literal backslash followed by the character, so "\:"
	 * becomes ":" and "\#" becomes "#". Other backslashes stay, and null stays null.
	 */
	private static String unEscapeString(String value){
		if(value==null)
			return null;
		// unescape the special chars
		String result=value.replaceAll("\\" + DKIM_FILE_ESCAPE_CHAR + DKIM_FILE_COLON, ":");
		result=result.replaceAll("\\" + DKIM_FILE_ESCAPE_CHAR + DKIM_FILE_DELIMETER, "#");
		return result;
	}
	
	/**
	 * The import methods join block lines with "\n" only, so removing that character turns a block
	 * into one line. Null or empty input gives "".
	 */
	private static String filterNewLineChar(String text){
		if(text==null||text.length()==0)
			return "";
		int len=text.length();
		StringBuilder sb=new StringBuilder();
		for (int i = 0; i < len; i++) {
			char c=text.charAt(i);
			if(c!=DKIM_FILE_NEW_LINE_CHAR)
				sb.append(c);
		}
		
		return sb.toString();
	}
	
	/**
	 * Checks run in this order: parse, duplicate, the 1024-rule limit, then the domain/identifier
	 * pairing when the identifier is enabled. The rule is added to dkimRepo and null returned only
	 * after all of them pass.
	 */
	public String isValidRuleString(String content, String lineNumber){
		DkimRuleDTO dto = null;
		String errorMsg=null;
		try{
			dto = parseRule(content, lineNumber);
		}catch(Exception e){
			errorMsg=e.getMessage();
			return errorMsg;
		}
		
		// Null here means the field count was neither 21 nor 22.
		if (dto == null) {
			errorMsg = WebMailUtil.getResourceString(
					"error_dkim_rule_file_import_common",
					new Object[] { lineNumber });
			return errorMsg;
		}

		if (dkimRepo.hasContainedRule(dto)) {
			errorMsg = WebMailUtil.getResourceString(
					"error_dkim_rule_file_import_rule_duplicate",
					new Object[] { dto.getName() });
			return errorMsg;
		}
		
		if(dkimRepo.getRuleNum()>=1024){
			errorMsg = WebMailUtil.getResourceString(
					"error_dkim_rule_extended_size",
					new Object[] { Integer.valueOf(1024) });
			return errorMsg;
		}

		// The identifier is matched against the domain only when enableIdentifer is set; a
		// disabled identifier keeps any value that passed the field check.
		if (dto.isEnableIdentifer()
				&& !DkimValidateUtil.isValidDominIdentifer(dto.getDomain(),
						dto.getIdentifier())) {
			errorMsg = WebMailUtil.getResourceString(
					"error_dkim_rule_file_import_common",
					new Object[] { lineNumber });
			return errorMsg;
		}
		dkimRepo.addDkimRule(dto);
		return errorMsg;
	}
	
	
	

	/**
	 * Returns the 19 flags in the order convertSignHeaderToStr writes them, or null for null
	 * input, a wrong length, or any character other than '0' or '1'.
	 */
	private static boolean[] isValidBooleanHeaderGroup(String flags) {
		boolean[] signHeaderGroup=new boolean[19];
		if (flags == null || flags.length() != 19)
			return null;
		for (int i = 0; i < 19; i++) {
			char c = flags.charAt(i);
			if (c == '0')
				signHeaderGroup[i]=false;
			else if (c == '1')
				signHeaderGroup[i]=true;
			else
				return null;
		}
		return signHeaderGroup;
	}

	

	/**
	 * Returns a Boolean so that null can signal any value other than "1" or "0", such as "" or
	 * "true".
	 */
	private static Boolean parseBooleanString(String value) {
		if (DKIM_FILE_ENABLE.equalsIgnoreCase(value)) {
			return true;
		} else if (DKIM_FILE_DISABLE.equalsIgnoreCase(value)) {
			return false;
		}
		return null;
	}
}
