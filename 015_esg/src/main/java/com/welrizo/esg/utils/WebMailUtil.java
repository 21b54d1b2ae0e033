package com.welrizo.esg.utils;

import com.pa.fw.common.i18n.Localizer;
import com.welrizo.esg.common.factory.PropertiesFactory;
import com.welrizo.esg.common.log.database.dto.LogDatabaseDTO;
import com.welrizo.esg.common.log.message.dto.MessageSearchParamsDTO;
import com.welrizo.esg.constants.Constants;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.faces.application.FacesMessage;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.mail.internet.MimeUtility;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.log4j.Logger;

/**
 * Helpers of the quarantine (web mail) and log pages: message texts, checks of entered values,
 * dates of the log searches, files of downloaded messages and attachments, and the download of a
 * file or text to the browser.
 */
public class WebMailUtil {

	private static final Logger logger = Logger.getLogger(WebMailUtil.class);

	/** Pattern of the dates handed to the log database procedures. */
	public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	private static final String DEFAULT_BUNDLE = "bundle.ResourceMessages";

	private static final String NO_SUBJECT = "No Subject";

	private static final String DEFAULT_CHARSET = "UTF-8";

	private static final Pattern ENCODED_WORD_CHARSET = Pattern.compile("=\\?([^?]+)\\?[bBqQ]\\?");

	private static final Pattern CHARSET_PARAM = Pattern.compile("charset\\s*=\\s*\"?([^\";\\s]+)\"?", Pattern.CASE_INSENSITIVE);

	private static final Pattern HOST_LABEL = Pattern
			.compile("^[A-Za-z0-9]([A-Za-z0-9\\-]*[A-Za-z0-9])?$");

	// ------------------------------------------------------------------ messages

	/**
	 * The text of a key in the given resource bundle (e.g. "bundle.ApplicationMessages"), in the
	 * active locale. A missing bundle or key gives an empty text, so that callers can fall back.
	 */
	public static String getResourceString(String bundleName, String key) {
		try {
			Locale locale = Localizer.getActiveLocale();
			ResourceBundle bundle = ResourceBundle.getBundle(bundleName, locale == null ? Locale.getDefault() : locale,
					Thread.currentThread().getContextClassLoader());
			return bundle.getString(key);
		} catch (MissingResourceException e) {
			logger.warn("missing resource " + bundleName + ":" + key);
			return "";
		} catch (RuntimeException e) {
			logger.error(e, e);
			return key;
		}
	}

	/**
	 * The text of a key of bundle.ResourceMessages with the parameters put in ({0}, {1}, ...).
	 */
	public static String getResourceString(String key, Object[] params) {
		String pattern = getResourceString(DEFAULT_BUNDLE, key);
		if (params == null || params.length == 0) {
			return pattern;
		}
		return MessageFormat.format(pattern, params);
	}

	/**
	 * Whether a message with this text is already queued for the current page, so that the same
	 * error is not shown twice.
	 */
	public static boolean ifMessageExist(String text) {
		FacesContext context = FacesContext.getCurrentInstance();
		if (context == null || text == null) {
			return false;
		}
		Iterator<FacesMessage> it = context.getMessages();
		while (it.hasNext()) {
			FacesMessage message = it.next();
			if (contains(message.getSummary(), text) || contains(message.getDetail(), text)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Removes the queued messages that carry this text.
	 */
	public static void cleanMessages(String text) {
		FacesContext context = FacesContext.getCurrentInstance();
		if (context == null || text == null) {
			return;
		}
		Iterator<FacesMessage> it = context.getMessages();
		while (it.hasNext()) {
			FacesMessage message = it.next();
			if (contains(message.getSummary(), text) || contains(message.getDetail(), text)) {
				it.remove();
			}
		}
	}

	private static boolean contains(String value, String text) {
		return value != null && value.indexOf(text) != -1;
	}

	/**
	 * Logs the exception with its stack at error level.
	 */
	public static void logErrorMessage(Log log, Exception ex) {
		log.error("Exception: " + ex.getMessage(), ex);
	}

	/**
	 * Logs the exception with its stack at error level.
	 */
	public static void logErrorMessage(Logger log, Exception ex) {
		log.error("Exception: " + ex.getMessage(), ex);
	}

	/**
	 * Logs how long an operation took.
	 */
	public static void printDeltaTime(String operation, long startTime, long endTime) {
		logger.info(operation + " took " + (endTime - startTime) + " ms");
	}

	/**
	 * The call of a stored procedure as text, for the log: the parameters go between prefix and
	 * suffix, separated by ",", strings and dates quoted. Example: "{call p (", [1, "a"], ")}"
	 * gives "{call p (1,'a')}".
	 */
	public static String buildLogSql(String prefix, List<Object> params, String suffix) {
		StringBuilder sb = new StringBuilder(prefix == null ? "" : prefix);
		if (params != null) {
			for (int i = 0; i < params.size(); i++) {
				if (i > 0) {
					sb.append(',');
				}
				Object param = params.get(i);
				if (param == null || param instanceof Number || param instanceof Boolean) {
					sb.append(param);
				} else {
					sb.append('\'').append(param).append('\'');
				}
			}
		}
		if (suffix != null) {
			sb.append(suffix);
		}
		return sb.toString();
	}

	// ------------------------------------------------------------------ checks

	/**
	 * An optional sign followed by digits, within the range of an int.
	 */
	public static boolean isInteger(String value) {
		if (value == null) {
			return false;
		}
		try {
			Integer.parseInt(value.trim());
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * Only the digits 0-9, at least one.
	 */
	public static boolean isNumberic(String value) {
		return ValidateUtils.isDigit(value == null ? null : value.trim());
	}

	/**
	 * A non-negative number, with or without a decimal part, e.g. "12" or "0.5".
	 */
	public static boolean isNumberic2(String value) {
		return value != null && value.trim().matches("\\d+(\\.\\d+)?");
	}

	/**
	 * The number in the text; 0 when it is not one.
	 */
	public static float getFloatNumber(String value) {
		try {
			return Float.parseFloat(value.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * How many non-empty entries a ";"-separated list holds.
	 */
	public static int numberOfAddressBySemiColon(String text) {
		int count = 0;
		if (text != null) {
			for (String entry : text.split(";")) {
				if (entry.trim().length() > 0) {
					count++;
				}
			}
		}
		return count;
	}

	/**
	 * An email address without wildcards.
	 */
	public static boolean isValidEmail(String email) {
		return email != null && Emailaddress.validate(email.trim());
	}

	/**
	 * A domain name of two labels or more, without wildcards.
	 */
	public static boolean isValidDomain(String domain) {
		return domain != null && Domainname.validate(domain.trim());
	}

	/**
	 * A dotted IPv4 address.
	 */
	public static boolean isValidIp(String ip) {
		return ip != null && cWSIPUtils.validIpFormat(ip.trim());
	}

	public static boolean isValidIpOrDomain(String value) {
		return isValidIp(value) || isValidDomain(value);
	}

	/**
	 * A host name: one or more labels of letters, digits and inner hyphens, separated by dots, at
	 * most 255 characters.
	 */
	public static boolean isValidHostName(String host) {
		if (host == null) {
			return false;
		}
		host = host.trim();
		if (host.length() == 0 || host.length() > 255 || host.startsWith(".") || host.endsWith(".")) {
			return false;
		}
		for (String label : host.split("\\.", -1)) {
			if (label.length() > 63 || !HOST_LABEL.matcher(label).matches()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * A port number from 1 to 65535.
	 */
	public static boolean isValidPort(String port) {
		if (!isNumberic(port) || port.trim().length() > 5) {
			return false;
		}
		int value = Integer.parseInt(port.trim());
		return value >= 1 && value <= 65535;
	}

	/**
	 * Whether an IPv4 address (or the address of a subnet such as 224.0.0.0/4) is the limited
	 * broadcast address, a multicast address (224.0.0.0 - 239.255.255.255), a loopback address
	 * (127.x.x.x) or the unspecified address 0.0.0.0.
	 */
	public static boolean isBroadcastMulticastLoopbackIp(String ip) {
		int[] bytes = toBytes(ip);
		if (bytes == null) {
			return false;
		}
		if (bytes[0] == 255 && bytes[1] == 255 && bytes[2] == 255 && bytes[3] == 255) {
			return true;
		}
		if (bytes[0] == 0 && bytes[1] == 0 && bytes[2] == 0 && bytes[3] == 0) {
			return true;
		}
		return (bytes[0] >= 224 && bytes[0] <= 239) || bytes[0] == 127;
	}

	/**
	 * Whether an IPv4 address lies in a private range: 10.0.0.0/8, 172.16.0.0/12, 192.168.0.0/16.
	 */
	public static boolean isInnerIP(String ip) {
		int[] bytes = toBytes(ip);
		if (bytes == null) {
			return false;
		}
		return bytes[0] == 10 || (bytes[0] == 172 && bytes[1] >= 16 && bytes[1] <= 31)
				|| (bytes[0] == 192 && bytes[1] == 168);
	}

	private static int[] toBytes(String ip) {
		if (ip == null) {
			return null;
		}
		String address = ip.trim();
		int slash = address.indexOf('/');
		if (slash != -1) {
			address = address.substring(0, slash);
		}
		if (!cWSIPUtils.validIpFormat(address)) {
			return null;
		}
		String[] parts = address.split("\\.");
		int[] bytes = new int[4];
		for (int i = 0; i < 4; i++) {
			bytes[i] = Integer.parseInt(parts[i]);
		}
		return bytes;
	}

	/**
	 * Whether a list holds the same entry twice (ignoring case and surrounding spaces).
	 */
	public static boolean hasDuplicateString(String list, String separator) {
		if (list == null) {
			return false;
		}
		Set<String> seen = new HashSet<String>();
		for (String entry : list.split(Pattern.quote(separator))) {
			String key = entry.trim().toLowerCase();
			if (key.length() > 0 && !seen.add(key)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The entries that stand twice in one ","-separated list (ignoring case and surrounding
	 * spaces), joined with ","; "" when there are none.
	 */
	public static String checkInnerStringDuplicate(String list) {
		Set<String> duplicates = new LinkedHashSet<String>();
		if (list != null) {
			Set<String> seen = new HashSet<String>();
			for (String entry : list.split(",")) {
				String key = entry.trim().toLowerCase();
				if (key.length() > 0 && !seen.add(key)) {
					duplicates.add(entry.trim());
				}
			}
		}
		return join(duplicates);
	}

	/**
	 * The entries that two ","-separated lists have in common (ignoring case and surrounding
	 * spaces), joined with ","; "" when there are none.
	 */
	public static String hasDulpicateStr(String srcList, String destList) {
		Set<String> duplicates = new LinkedHashSet<String>();
		if (srcList != null && destList != null) {
			Set<String> dest = new HashSet<String>();
			for (String entry : destList.split(",")) {
				dest.add(entry.trim().toLowerCase());
			}
			for (String entry : srcList.split(",")) {
				String key = entry.trim().toLowerCase();
				if (key.length() > 0 && dest.contains(key)) {
					duplicates.add(entry.trim());
				}
			}
		}
		return join(duplicates);
	}

	private static String join(Set<String> entries) {
		StringBuilder sb = new StringBuilder();
		for (String entry : entries) {
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append(entry);
		}
		return sb.toString();
	}

	/**
	 * Whether every entry of the list (addresses or domains) belongs to one of the base domains:
	 * it equals the domain, or ends with "@" or "." followed by it (ignoring case). An empty list
	 * passes.
	 */
	public static boolean ifAllEmailIncludeBaseDomain(String[] baseDomains, String list, String separator) {
		if (list == null || list.trim().length() == 0) {
			return true;
		}
		for (String entry : list.split(Pattern.quote(separator))) {
			String value = entry.trim().toLowerCase();
			if (value.length() == 0) {
				continue;
			}
			boolean included = false;
			if (baseDomains != null) {
				for (String base : baseDomains) {
					String domain = base == null ? "" : base.trim().toLowerCase();
					if (domain.length() > 0 && (value.equals(domain) || value.endsWith("@" + domain)
							|| value.endsWith("." + domain))) {
						included = true;
						break;
					}
				}
			}
			if (!included) {
				return false;
			}
		}
		return true;
	}

	// ------------------------------------------------------------------ display

	/**
	 * Number of pages needed for the rows; at least 1.
	 */
	public static int getTotalPage(int rowCount, int rowsPerPage) {
		if (rowsPerPage <= 0 || rowCount <= 0) {
			return 1;
		}
		return (rowCount + rowsPerPage - 1) / rowsPerPage;
	}

	/**
	 * A size in bytes as text with one decimal, e.g. 3276.8 gives "3.2 KB" and 19922944 gives
	 * "19 MB".
	 */
	public static String getXBytes(double bytes) {
		String[] units = { "B", "KB", "MB", "GB", "TB" };
		int unit = 0;
		double value = bytes;
		while (value >= 1024 && unit < units.length - 1) {
			value = value / 1024;
			unit++;
		}
		return new DecimalFormat("0.#").format(Math.floor(value * 10) / 10) + " " + units[unit];
	}

	/**
	 * The first address of a ";"- or ","-separated recipient list, followed by "..." when there
	 * are more; "" when there is none.
	 */
	public static String getFirstEmailInString(String recipients) {
		if (recipients == null) {
			return "";
		}
		List<String> addresses = splitAddresses(recipients);
		if (addresses.isEmpty()) {
			return "";
		}
		return addresses.size() > 1 ? addresses.get(0) + "..." : addresses.get(0);
	}

	/**
	 * A recipient list written as "a@x.com; b@y.com".
	 */
	public static String formatEmailInString(String recipients) {
		if (recipients == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (String address : splitAddresses(recipients)) {
			if (sb.length() > 0) {
				sb.append("; ");
			}
			sb.append(address);
		}
		return sb.toString();
	}

	private static List<String> splitAddresses(String recipients) {
		List<String> addresses = new ArrayList<String>();
		for (String address : recipients.split("[;,]")) {
			if (address.trim().length() > 0) {
				addresses.add(address.trim());
			}
		}
		return addresses;
	}

	/**
	 * The subject as shown: "No Subject" when it is empty.
	 */
	public static String decorateSubject(String subject) {
		if (subject == null || subject.trim().length() == 0) {
			return NO_SUBJECT;
		}
		return subject;
	}

	// ------------------------------------------------------------------ dates

	/**
	 * The start of a message search in milliseconds; the earliest possible time when the search
	 * is not limited by date.
	 */
	public static long getStartDateInMillions(MessageSearchParamsDTO searchParams) {
		if (searchParams.isDisableDate() || searchParams.getStartDate() == null) {
			return Constants.MIN_DATETIME_NUM;
		}
		return searchParams.getStartDate().getTime();
	}

	/**
	 * The end of a message search in milliseconds; the latest possible time when the search is
	 * not limited by date.
	 */
	public static long getEndDateInMillions(MessageSearchParamsDTO searchParams) {
		if (searchParams.isDisableDate() || searchParams.getEndDate() == null) {
			return Constants.MAX_DATETIME_NUM;
		}
		return searchParams.getEndDate().getTime();
	}

	/**
	 * [now minus 24 hours, now].
	 */
	public static List<Date> getLast24HoursDate() {
		return getLastDate(24L * 3600 * 1000);
	}

	/**
	 * [now minus 7 days, now].
	 */
	public static List<Date> getLast7DaysDate() {
		return getLastDate(7L * 24 * 3600 * 1000);
	}

	/**
	 * [now minus 30 days, now].
	 */
	public static List<Date> getLast30DaysDate() {
		return getLastDate(30L * 24 * 3600 * 1000);
	}

	private static List<Date> getLastDate(long millis) {
		long now = System.currentTimeMillis();
		List<Date> dates = new ArrayList<Date>(2);
		dates.add(new Date(now - millis));
		dates.add(new Date(now));
		return dates;
	}

	/**
	 * The date as UTC text in the given pattern (the log database keeps UTC).
	 */
	public static String translateDateFromLocalToUTC(String pattern, Date date) {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(date);
	}

	/**
	 * The time as "yyyy-MM-dd HH:mm:ss" in the server's time zone.
	 */
	public static String getDateFormatString(long millis) {
		return new SimpleDateFormat(DATE_FORMAT).format(new Date(millis));
	}

	/**
	 * The date in the long pattern of the current locale.
	 */
	public static String getLocaleDateStr(Date date) {
		if (date == null) {
			return "";
		}
		return WebDateUtil.formatByLongPattern(date);
	}

	public static String getLocaleDateStr(long millis) {
		return getLocaleDateStr(new Date(millis));
	}

	// ------------------------------------------------------------------ mail parts

	/**
	 * An address header with its encoded words (RFC 2047) decoded.
	 */
	public static String getDecodeEmail(String address) {
		return decodeText(address);
	}

	/**
	 * A file name with its encoded words (RFC 2047) decoded.
	 */
	public static String getDecodeFileName(String fileName) {
		return decodeText(fileName);
	}

	private static String decodeText(String text) {
		if (text == null) {
			return null;
		}
		try {
			return MimeUtility.decodeText(text);
		} catch (UnsupportedEncodingException e) {
			logger.warn("cannot decode " + text, e);
			return text;
		}
	}

	/**
	 * The charset named in the first encoded word of a file name (e.g. "=?GBK?B?...?=" gives
	 * "GBK"); UTF-8 when there is none.
	 */
	public static String getFileCharset(String fileName) {
		if (fileName != null) {
			Matcher m = ENCODED_WORD_CHARSET.matcher(fileName);
			if (m.find()) {
				return m.group(1);
			}
		}
		return DEFAULT_CHARSET;
	}

	/**
	 * The charset parameter of a Content-Type value, or null when it has none.
	 */
	public static String getCharsetFromContentType(String contentType) {
		if (contentType == null) {
			return null;
		}
		Matcher m = CHARSET_PARAM.matcher(contentType);
		return m.find() ? m.group(1) : null;
	}

	/**
	 * The name of an attachment without the "-N" position the quarantine adds to it, e.g.
	 * "report.pdf-2" gives "report.pdf". A name without such an ending is kept.
	 */
	public static String getAttachFileName(String fileName) {
		if (fileName == null) {
			return null;
		}
		int position = fileName.lastIndexOf('-');
		if (position > 0 && position < fileName.length() - 1
				&& ValidateUtils.isDigit(fileName.substring(position + 1))) {
			return fileName.substring(0, position);
		}
		return fileName;
	}

	/**
	 * The bytes of the given uuencoded block of a message: the occurrence-th block (counted from
	 * 1) that starts with startStr and ends with the line endStr.
	 *
	 * @return the decoded bytes, or null when there is no such block
	 */
	public static byte[] getByteArrInUUEmailInputStream(InputStream in, String startStr, String endStr, int occurrence)
			throws Exception {
		String content = new String(StreamUtility.getBytes(in), "ISO-8859-1");
		int start = -1;
		int from = 0;
		for (int i = 0; i < occurrence; i++) {
			start = content.indexOf(startStr, from);
			if (start == -1) {
				return null;
			}
			from = start + startStr.length();
		}
		int end = content.indexOf(endStr, from);
		if (end == -1) {
			return null;
		}
		String block = content.substring(start, end + endStr.length()) + "\r\n";
		InputStream decoder = MimeUtility.decode(new ByteArrayInputStream(block.getBytes("ISO-8859-1")), "uuencode");
		try {
			return StreamUtility.getBytes(decoder);
		} finally {
			GenericObjectCloseUtil.close(decoder);
		}
	}

	/**
	 * Writes the bytes of an attachment to a new file in the temporary directory and returns its
	 * path.
	 */
	public static String getAttachFilePath(String fileName, byte[] content) throws IOException {
		File dir = new File(System.getProperty("java.io.tmpdir"), "EsgAttachFileTemp");
		createDir(dir.getPath());
		File file = new File(dir, UUID.randomUUID().toString() + "_" + fileName.substring(getLastSlashIndex(fileName) + 1));
		OutputStream out = new FileOutputStream(file);
		try {
			out.write(content == null ? new byte[0] : content);
		} finally {
			GenericObjectCloseUtil.close(out);
		}
		return file.getPath();
	}

	/**
	 * Points the img tags of an HTML body at a saved image: "cid:" + contentID becomes the URL.
	 */
	public static String replaceImageUrlWithContentID(String html, String imageUrl, String contentID) {
		if (html == null || contentID == null || contentID.length() == 0) {
			return html;
		}
		return html.replace("cid:" + contentID, imageUrl);
	}

	/**
	 * Splits "id1,id2,...||device1,device2,..." (an id and the appliance that holds it at the same
	 * position) into appliance id -> "ids of that appliance" separated by ",".
	 */
	public static Hashtable<String, String> getDeviceRecpIdMap(String idsAndDevices) {
		Hashtable<String, String> map = new Hashtable<String, String>();
		if (idsAndDevices == null) {
			return map;
		}
		int split = idsAndDevices.indexOf(Constants.ID_SPLITOR);
		if (split == -1) {
			return map;
		}
		String[] ids = idsAndDevices.substring(0, split).split(",");
		String[] devices = idsAndDevices.substring(split + Constants.ID_SPLITOR.length()).split(",");
		for (int i = 0; i < ids.length && i < devices.length; i++) {
			String id = ids[i].trim();
			String device = devices[i].trim();
			if (id.length() == 0 || device.length() == 0) {
				continue;
			}
			String old = map.get(device);
			map.put(device, old == null ? id : old + "," + id);
		}
		return map;
	}

	/**
	 * The version sent with the requests of the end-user portal to the quarantine daemon: the
	 * build version of this console; "" when it cannot be read.
	 */
	public static String getPemQuarantineDaemonVersion() {
		try {
			String version = PropertiesFactory.getVersionFromEIP();
			return version == null ? "" : version;
		} catch (Exception e) {
			logger.error(e, e);
			return "";
		}
	}

	// ------------------------------------------------------------------ files

	public static void createDir(String path) {
		File dir = new File(path);
		if (!dir.exists() && !dir.mkdirs()) {
			logger.error("cannot create directory " + path);
		}
	}

	public static boolean deleteFile(String path) {
		File file = new File(path);
		return !file.exists() || file.delete();
	}

	/**
	 * Renames (moves) a file; when renaming is not possible, the file is copied and the original
	 * deleted.
	 */
	public static void renameFile(String from, String to) throws IOException {
		File source = new File(from);
		File target = new File(to);
		if (source.renameTo(target)) {
			return;
		}
		InputStream in = new FileInputStream(source);
		try {
			writeOutputFile(in, to);
		} finally {
			GenericObjectCloseUtil.close(in);
		}
		if (!source.delete()) {
			logger.warn("cannot delete " + from);
		}
	}

	/**
	 * Position of the last "/" or "\" of a path; -1 when it has none.
	 */
	public static int getLastSlashIndex(String path) {
		return Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
	}

	/**
	 * The whole file as UTF-8 text.
	 */
	public static String getFileContent(String path) throws IOException {
		InputStream in = new FileInputStream(path);
		try {
			return new String(StreamUtility.getBytes(in), DEFAULT_CHARSET);
		} finally {
			GenericObjectCloseUtil.close(in);
		}
	}

	/**
	 * Copies the stream into the file, replacing its content. The stream is not closed.
	 */
	public static void writeOutputFile(InputStream in, String path) throws IOException {
		OutputStream out = new FileOutputStream(path);
		try {
			in.transferTo(out);
		} finally {
			GenericObjectCloseUtil.close(out);
		}
	}

	/**
	 * Writes the text into the file as UTF-8, replacing its content.
	 */
	public static void writeOutputFile(String content, String path) throws IOException {
		writeOutputFile(new ByteArrayInputStream(content.getBytes(DEFAULT_CHARSET)), path);
	}

	/**
	 * The settings of the log database, from db_info_file.properties in the configuration
	 * directory.
	 *
	 * @return the settings, or null when the file does not exist
	 */
	public static LogDatabaseDTO readLogDbInfoFromIni() throws IOException {
		String home = JndiAdminUtil.getInitialContectVariable("java:comp/env/esgConfigFileHome");
		if (home == null || !new File(home, "db_info_file.properties").exists()) {
			return null;
		}
		try {
			return PropertiesFactory.getDBInfoFromEIP();
		} catch (Exception e) {
			throw new IOException("cannot read the log database settings", e);
		}
	}

	// ------------------------------------------------------------------ web

	public static HttpServletResponse getHttpServletResponse() {
		FacesContext context = FacesContext.getCurrentInstance();
		return context == null ? null : (HttpServletResponse) context.getExternalContext().getResponse();
	}

	/**
	 * A value of the current user's session; null outside a page request.
	 */
	public static Object getValueInHttpSession(String key) {
		FacesContext context = FacesContext.getCurrentInstance();
		if (context == null) {
			return null;
		}
		ExternalContext external = context.getExternalContext();
		if (external.getSession(false) == null) {
			return null;
		}
		return external.getSessionMap().get(key);
	}

	/**
	 * The directory of the web application on disk; the temporary directory outside a page
	 * request.
	 */
	public static String getContextRealPath() {
		FacesContext context = FacesContext.getCurrentInstance();
		if (context != null) {
			String path = ((ServletContext) context.getExternalContext().getContext()).getRealPath("/");
			if (path != null) {
				return path;
			}
		}
		return System.getProperty("java.io.tmpdir");
	}

	/**
	 * The context path of the web application (e.g. "/esg"), from which the browser loads the
	 * images saved under the application directory; "" outside a page request.
	 */
	public static String getEmailImageFileContextPath() {
		FacesContext context = FacesContext.getCurrentInstance();
		return context == null ? "" : context.getExternalContext().getRequestContextPath();
	}

	/**
	 * Sends the stream to the browser as a file download and ends the page request. The stream is
	 * not closed.
	 */
	public static void writeOutStreamByHttp(InputStream in, String charset, String fileName) throws IOException {
		FacesContext context = FacesContext.getCurrentInstance();
		HttpServletResponse response = (HttpServletResponse) context.getExternalContext().getResponse();
		response.reset();
		response.setContentType("application/octet-stream;charset=" + (charset == null ? DEFAULT_CHARSET : charset));
		response.setHeader("Content-Disposition", "attachment; filename=\""
				+ URLEncoder.encode(fileName == null ? "download" : fileName, DEFAULT_CHARSET).replace("+", "%20") + "\"");
		OutputStream out = response.getOutputStream();
		in.transferTo(out);
		out.flush();
		context.responseComplete();
	}

	/**
	 * Sends the text in the given charset to the browser as a file download.
	 */
	public static void writeOutStringByHttp(String text, String charset, String fileName) throws IOException {
		String cs = charset == null ? DEFAULT_CHARSET : charset;
		writeOutStreamByHttp(new ByteArrayInputStream(text.getBytes(cs)), cs, fileName);
	}

	// ------------------------------------------------------------------ log database

	/**
	 * Tests log database settings before they are saved: connects to the database, compares its
	 * version with this console's, and compares the appliances registered in it with those of
	 * the database in use.
	 *
	 * @return "" when the settings can be used as they are;
	 *         "error_log_database_connection" when no connection can be made;
	 *         "label_report_log_database_settings_err_msg_db_version_unmatch" when the versions
	 *         differ (DB_VERSION and MANAGER_VERSION are then set in CurrentEsgFactory);
	 *         "label_report_log_database_settings_msg_db_ip_changed_copy" when it is another
	 *         database and no appliance is registered in it, so the appliances are to be copied;
	 *         "label_report_log_database_settings_war_msg_db_ip_changed" followed by the
	 *         addresses of the appliances registered in it, when it is another database that
	 *         already has appliances
	 */
	public static String verifySessionFactory(String server, String port, String userName, String password,
			String domainName, boolean trustedConn, boolean useSsl) {
		StringBuilder url = new StringBuilder("jdbc:jtds:sqlserver://").append(server == null ? "" : server.trim());
		if (port != null && port.trim().length() > 0 && !"0".equals(port.trim())) {
			url.append(':').append(port.trim());
		}
		url.append('/').append(Constants.DATABASE_NAME_DEFAULT);
		url.append(";loginTimeout=").append(Constants.DB_LOGIN_TIMEOUT_DEFAULT);
		if (trustedConn && domainName != null && domainName.trim().length() > 0) {
			url.append(";domain=").append(domainName.trim());
		}
		if (useSsl) {
			url.append(";ssl=require");
		}

		Connection conn = null;
		try {
			try {
				Class.forName("net.sourceforge.jtds.jdbc.Driver");
			} catch (ClassNotFoundException e) {
				logger.warn("jTDS driver class not found, relying on the registered drivers");
			}
			conn = DriverManager.getConnection(url.toString(), userName, password);
		} catch (SQLException e) {
			logger.error("cannot connect to log database " + server + ":" + port, e);
			GenericObjectCloseUtil.close(conn);
			return "error_log_database_connection";
		}

		try {
			if (DatabaseVersionUtils.testDatabaseVersion(conn) == null) {
				return "label_report_log_database_settings_err_msg_db_version_unmatch";
			}
			if (isCurrentDatabase(server, port)) {
				return "";
			}
			List<String> deviceIps = getRegisteredDeviceIps(conn);
			if (deviceIps.isEmpty()) {
				return "label_report_log_database_settings_msg_db_ip_changed_copy";
			}
			StringBuilder ips = new StringBuilder();
			for (String ip : deviceIps) {
				if (ips.length() > 0) {
					ips.append(", ");
				}
				ips.append(ip);
			}
			return "label_report_log_database_settings_war_msg_db_ip_changed" + ips;
		} catch (Exception e) {
			logger.error("cannot check log database " + server + ":" + port, e);
			return "error_log_database_connection";
		} finally {
			GenericObjectCloseUtil.close(conn);
		}
	}

	private static boolean isCurrentDatabase(String server, String port) {
		try {
			LogDatabaseDTO current = readLogDbInfoFromIni();
			if (current == null || current.getServer() == null || server == null) {
				return false;
			}
			String newPort = port == null || port.trim().length() == 0 ? "0" : port.trim();
			return current.getServer().trim().equalsIgnoreCase(server.trim())
					&& String.valueOf(current.getPort()).equals(newPort);
		} catch (IOException e) {
			logger.error(e, e);
			return false;
		}
	}

	private static List<String> getRegisteredDeviceIps(Connection conn) throws SQLException {
		List<String> ips = new ArrayList<String>();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = conn.prepareStatement("select admin_manage_ip from dbo.esg_device_list");
			rs = ps.executeQuery();
			while (rs.next()) {
				String ip = rs.getString(1);
				if (ip != null && ip.trim().length() > 0 && !ips.contains(ip.trim())) {
					ips.add(ip.trim());
				}
			}
		} finally {
			GenericObjectCloseUtil.close(rs);
			GenericObjectCloseUtil.close(ps);
		}
		return ips;
	}
}
