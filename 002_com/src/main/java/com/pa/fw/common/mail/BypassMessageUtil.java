package com.pa.fw.common.mail;

import com.pa.crypto.crypto.CryptorUtils;
import com.pa.util.time.TimeUtils;
import com.pa.util.values.StringUtils;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.Calendar;

import javax.mail.Address;
import javax.mail.MessagingException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.apache.log4j.Logger;

/**
 * Utility class to add bypass to the mail's header.
 */
public class BypassMessageUtil {
	private static final String HEADER_BYPASS_KEY = "X-CHECK_THIS";
	private static final String TRANSACTION_ID_HEADER = "X-PE_TransactionId";

	private static Logger logger = Logger.getLogger(BypassMessageUtil.class);

	/**
	 * Build a {@link MimeMessage message}'s bypass mark.
	 * 
	 * @param message - the {@link MimeMessage message} which the bypass is wrapped in to.
	 * @param validityInDays - the number of days that the bypass is valid for (default 7).
	 * @param senderOtherEmailAddress - the sender address used when the message has no sender address.
	 * @throws MessagingException - exception thrown by adding the header.
	 * @throws IOException - exception thrown by adding the header.
	 * @throws GeneralSecurityException - exception thrown by encrypting the bypass mark.
	 */
	public static void buildBypassMark(MimeMessage message, Integer validityInDays, String senderOtherEmailAddress) throws MessagingException, IOException,
	        GeneralSecurityException {
		// Using the sender's email address as the source address for the bypass waiver.
		String senderEmail = null;
		// Only the first From address is used.
		Address[] senderAddress = message.getFrom();
		if (senderAddress != null && senderAddress.length > 0) {
			InternetAddress senderInternetAddress = (InternetAddress) senderAddress[0];
			if (senderInternetAddress != null) {
				senderEmail = senderInternetAddress.getAddress();
			}
		}
		// The fallback address is used only when the message has no usable sender of its own.
		if (!StringUtils.hasValue(senderEmail)) {
			if (!StringUtils.hasValue(senderOtherEmailAddress)) {
				logger.error("buildBypassMark - there is no sender address configured in the mail's header");
				throw new IllegalArgumentException(
				        "buildBypassMark - failed building the bypass mark - there is no sender address configured in the mail's header");
			}
			// else use the given other sender address.
			senderEmail = senderOtherEmailAddress;
		}

		String bypassToEncrypt = buildBypassMark(senderEmail, validityInDays);
		// addHeader appends, so calling this twice leaves two bypass headers on the message.
		message.addHeader(HEADER_BYPASS_KEY, bypassToEncrypt);
	}

	public static void buildBypassMark(MimeMailMessage message, Integer validityInDays) throws MessagingException, IOException, GeneralSecurityException {
		// Using the sender's email address as the source address for the bypass waiver.
		String senderEmail = null;
		InternetAddress senderAddress = message.getFrom();
		if (senderAddress != null) {
			senderEmail = senderAddress.getAddress();
		}

		if (!StringUtils.hasValue(senderEmail)) {
			logger.error("buildBypassMark - there is no sender address configured in the mail's header");
			throw new IllegalArgumentException(
			        "buildBypassMark - failed building the bypass mark - there is no sender address configured in the mail's header");
		}

		String bypassToEncrypt = buildBypassMark(senderEmail, validityInDays);
		message.addHeader(HEADER_BYPASS_KEY, bypassToEncrypt);
	}

	public static void buildBypassMark(MimeMailMessage message, Integer validityInDays, int addToMessagePart) throws MessagingException, IOException,
	        GeneralSecurityException {
		// Using the sender's email address as the source address for the bypass waiver.
		String senderEmail = null;
		InternetAddress senderAddress = message.getFrom();
		if (senderAddress != null) {
			senderEmail = senderAddress.getAddress();
		}

		if (!StringUtils.hasValue(senderEmail)) {
			logger.error("buildBypassMark - there is no sender address configured in the mail's header");
			throw new IllegalArgumentException(
			        "buildBypassMark - failed building the bypass mark - there is no sender address configured in the mail's header");
		}

		String bypassToEncrypt = buildBypassMark(senderEmail, validityInDays);

		// Any value other than 1 to 4 adds the mark nowhere and throws nothing. Sender validation
		// and encryption still run first.
		if (addToMessagePart == 1) {
			// add the bypass to the header only
			message.addHeader(HEADER_BYPASS_KEY, bypassToEncrypt);

		}
		else if (addToMessagePart == 2) {
			// add the bypass to the text body only
			message.setText(message.getText() + bypassToEncrypt);
		}
		else if (addToMessagePart == 3) {
			// add the bypass to the header
			message.addHeader(HEADER_BYPASS_KEY, bypassToEncrypt);
			// add the bypass to the text body
			message.setText(message.getText() + bypassToEncrypt);
		}
		else if (addToMessagePart == 4) {
			// add the bypass to the header
			message.addHeader(HEADER_BYPASS_KEY, bypassToEncrypt);
			// add the bypass to the text body
			message.setText(message.getText() + bypassToEncrypt);
			// add the bypass to the html body in a hidden span;
			// "<!--" and "-->" are removed so the bypass is not cut off as an html comment
			String bypassToEncryptForHtml = new String(bypassToEncrypt);
			bypassToEncryptForHtml = bypassToEncryptForHtml.replaceAll("<!--", "");
			bypassToEncryptForHtml = bypassToEncryptForHtml.replaceAll("-->", "");
			// The mark is appended to the existing HTML in a span sized 0px and coloured white.
			message.setHtmlText(message.getHtmlText() + "<span class='visibilityHidden' style='color:white;font-size:0px;'>" + bypassToEncryptForHtml + "</span>");
		}
	}

	private static String buildBypassMark(String senderAddress, Integer validityInDays) throws MessagingException, IOException, GeneralSecurityException {
		if (logger.isDebugEnabled()) {
			logger.debug("buildBypassMark - going to create the bypass mark");
		}

		// The plaintext has the form "sender;expiry", with the expiry in ISO 8601.
		StringBuilder bypassToEncrypt = new StringBuilder(senderAddress);
		bypassToEncrypt.append(";");

		Calendar calendar = Calendar.getInstance();
		// Add validity period of the waiver to the current date time.
		// Setting default to 7 days
		int durationInDays = (validityInDays != null) ? validityInDays.intValue() : 7;
		calendar.add(Calendar.DATE, durationInDays);
		bypassToEncrypt.append(TimeUtils.getAsISO8601(calendar));

		if (logger.isDebugEnabled()) {
			logger.debug("buildBypassMark - value is: " + bypassToEncrypt);
		}
		String encryptBypass = CryptorUtils.paisEncrypt(bypassToEncrypt.toString());

		// The encrypted text is folded into lines that start with a space and is framed by start
		// and end lines.
		String finalEncryptBypass =
				"<!--\n" +
				" ___Block Start___\n" +
				" Do not alter this block\n" +
				" #qH^YyY\n " +
				foldHeader(encryptBypass) + "\n" +
				" gggvyYy___Block End___-->";

		if (logger.isDebugEnabled()) {
			logger.debug("buildBypassMark() - final value is: " + finalEncryptBypass);
		}
		// removing any potential markings for comments to avoid cropping of bypass in case of html message body!!
		finalEncryptBypass = finalEncryptBypass.replaceAll("<!--", "");
		// Every "<!--" and "-->" is stripped after framing, so the returned mark carries no HTML
		// comment delimiters.
		finalEncryptBypass = finalEncryptBypass.replaceAll("-->", "");
		return finalEncryptBypass;

	}

	/**
	 * Unlike the private builder, this returns the block still wrapped in "<!--" and "-->". Its
	 * third marker line differs from the one the private builder writes.
	 */
	public static String buildBypassMarkForBypassNotificatons(String senderAddress, Integer validityInDays)
			throws MessagingException, IOException, GeneralSecurityException {
		if (logger.isDebugEnabled()) {
			logger.debug("buildBypassMarkForBypassNotificatons - going to create the bypass mark");
		}

		StringBuilder bypassToEncrypt = new StringBuilder(senderAddress);
		bypassToEncrypt.append(";");

		Calendar calendar = Calendar.getInstance();
		// Add validity period of the waiver to the current date time.
		// Setting default to 7 days
		int durationInDays = (validityInDays != null) ? validityInDays.intValue() : 7;
		calendar.add(Calendar.DATE, durationInDays);
		bypassToEncrypt.append(TimeUtils.getAsISO8601(calendar));

		if (logger.isDebugEnabled()) {
			logger.debug("buildBypassMarkForBypassNotificatons - value is: " + bypassToEncrypt);
		}
		String encryptBypass = CryptorUtils.paisEncrypt(bypassToEncrypt.toString());

		String finalEncryptBypass =
				"<!--\n" +
						" ___Block Start___\n" +
						" Do not alter this block\n" +
						" #qH^ZzZ\n " +
						foldHeader(encryptBypass) + "\n" +
						" gggvyYy___Block End___-->";

		if (logger.isDebugEnabled()) {
			logger.debug("buildBypassMarkForBypassNotificatons() - final value is: " + finalEncryptBypass);
		}
		return finalEncryptBypass;
	}

	/**
	 * Split a header by folding it in to multiple lines: a newline followed by a space is inserted after every 63rd
	 * character (but not after the last one).
	 * 
	 * @param header header to fold
	 * @return a string with the header folded in to multiple lines if needed
	 */
	private static String foldHeader(String header) {

		// build a new header
		StringBuilder sb = new StringBuilder(header.length());

		char[] buff = header.toCharArray();
		for (int t = 0; t < buff.length; t++) {

			// copy a char from header to new header
			sb.append(buff[t]);

			// check if folding is needed
			if (t != 0 && t % 63 == 0 && t != (buff.length - 1)) {
				// Each continuation line starts with a space.
				sb.append("\n ");
			}
		}

		return sb.toString();
	}

	/**
	 * Build a transaction id specific to the app that sends the mail.
	 * 
	 * @param message - the mail message
	 * @param transactionId - application specific transactionId
	 * @throws MessagingException - exception thrown by adding the header.
	 */
	public static void buildTransactionIdHeader(MimeMessage message, String transactionId) throws MessagingException {
		// Rejected whenever StringUtils.hasValue is false for the id, not only when it is null.
		if (!StringUtils.hasValue(transactionId)) {
			logger.error("buildTransactionIdHeader - the transactionId is null");
			throw new IllegalArgumentException("buildBypassMark - failed building the transactionId Header - the transactionId is null");
		}

		// addHeader appends, so repeated calls add several transaction id headers.
		message.addHeader(TRANSACTION_ID_HEADER, transactionId);
	}
}
