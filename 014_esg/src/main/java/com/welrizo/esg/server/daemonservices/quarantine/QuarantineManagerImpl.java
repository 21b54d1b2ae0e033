/*
 * Fetches a quarantined or deferred mail from a daemon over socket requests and turns the fetched
 * file into a MessageDetailDTO; it also forwards queue commands and streams single attachments for
 * download. Fetching takes two steps: a QDRequest:SHOWMSG to the quarantine daemon returns a
 * transaction id, then an ft-get to the proxy daemon returns a local file path. On any non-200
 * code the numeric code comes back in place of the path, and the public callers test for it with
 * isNumberic. parseMail walks the MIME tree by content-type prefix to choose a plain body, an HTML
 * body and attachment entries, numbers repeated attachment names as "<name>-<n>", and deletes the
 * file. getAttachedFile later splits such an id back into a name and an ordinal to stream the n-th
 * matching part.
 */
package com.welrizo.esg.server.daemonservices.quarantine;

import com.sun.mail.smtp.SMTPMessage;
import com.sun.mail.util.LineInputStream;
import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.common.log.message.dto.AttachFileDataDTO;
import com.welrizo.esg.common.log.message.dto.DownloadFileDTO;
import com.welrizo.esg.common.log.message.dto.MessageAction;
import com.welrizo.esg.common.log.message.dto.MessageActionParamDTO;
import com.welrizo.esg.common.log.message.dto.MessageDetailDTO;
import com.welrizo.esg.server.daemonservices.comm.SocketRequest;
import com.welrizo.esg.server.daemonservices.comm.SocketResponse;
import com.welrizo.esg.server.daemonservices.service.ServiceFactory;
import com.welrizo.esg.server.daemonservices.service.ServiceType;
import com.welrizo.esg.utils.ESGOwaspUtils;
import com.welrizo.esg.utils.GenericObjectCloseUtil;
import com.welrizo.esg.utils.WebMailUtil;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;

import javax.mail.Address;
import javax.mail.BodyPart;
import javax.mail.Header;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.internet.AddressException;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.ParseException;

import org.apache.log4j.Logger;

public class QuarantineManagerImpl implements QuarantineManager{

    /**
     * Passed to every request.execute call in this class, so setFactory has to be called before
     * any daemon request is made.
     */
    private ServiceFactory factory;

    /**
     * Registered under the interface name QuarantineManager rather than this implementation class,
     * so logging settings for that name govern these messages.
     */
    private Logger logger = Logger.getLogger(QuarantineManager.class);

    /**
     * Gets the mail for one message id on behalf of one user and location. It returns the local
     * path of the downloaded file on a 200 response, and otherwise the response code as text, for
     * example "404". Callers tell the two apart with WebMailUtil.isNumberic. getMessageDetailDTO
     * checks for the code before parsing.
     */
    private String getMessageFile(final MessageActionParamDTO paramDTO) throws Exception{
        SocketRequest request = new SocketRequest();
        request.setDeamonServiceCommand("QDRequest:SHOWMSG");
        request.setParameter("AUDIT_ACTION", "SHOWMSG");
        request.setParameter("MSGID", paramDTO.getMessageId());
        request.setParameter("USERNAME", paramDTO.getUserName());
        String msgLocation = String.valueOf(paramDTO.getMsgLocation());
        request.setParameter("MSGLOCATION", msgLocation);
        SocketResponse response = request.execute(ServiceType.QuarantineDaemon, factory);
        String filePath;
        // The code is turned into a string before the comparison, so the test does not depend on
        // the type that getResponseCode returns.
        if ("200".equals(String.valueOf(response.getResponseCode()))) {
            // The quarantine daemon hands back only a transaction handle. The file itself is
            // pulled in a second request to the proxy daemon, keyed by that handle.
            String transId = (String) response
                .get("TRANSID");
                request = new SocketRequest();
                request.setDeamonServiceCommand("ft-get");
                request.setParameter("transaction-id", transId);
                response = request.execute(ServiceType.ProxyDaemon, factory);
                filePath = response.getDownloadFilePath();
        } else {
            // On failure the numeric code takes the place of the path, so no file exists for the
            // caller to open or delete.
            filePath = String.valueOf(response.getResponseCode());
        }
        return filePath;
    }

    /**
     * Same two-step fetch as getMessageFile, but keyed only by the raw message-id string, with no
     * user name or location. The "deferral" queue adds MSGTYPE=D. A non-blank compress type adds
     * FILETYPE, and also SOURCE=PEM when the HTTP session flag isPemUserLogin is "yes".
     * getDownloadFile passes "zip"; the detail and attachment lookups pass "".
     */
    private String getMessageFileByIds(final String messageIds, String fileCompressType, String queueName) throws Exception{
        String filePath = "";
        SocketRequest request = new SocketRequest();
        SocketResponse response = null;

        request.setDeamonServiceCommand("QDRequest:SHOWMSG");
        request.setParameter("AUDIT_ACTION", "SHOWMSG");
        if ("deferral".equals(queueName)) {
            request.setParameter("MSGTYPE", "D");
        }
        request.setParameter("MSGID", messageIds);
        if (fileCompressType != null && !"".equals(fileCompressType.trim())) {
            request.setParameter("FILETYPE", fileCompressType);
            // The session attribute is cast to String, so a non-String value would throw
            // ClassCastException. A null value passes the cast, fails the "yes" test and adds no
            // SOURCE.
            Object obj =  WebMailUtil.getValueInHttpSession("isPemUserLogin");
            String objStr = (String) obj;
            if ("yes".equals(objStr)) {
                request.setParameter("SOURCE", "PEM");
            }
        }
        response = request.execute(ServiceType.QuarantineDaemon, factory);
        if ("200".equals(String.valueOf(response.getResponseCode()))) {
            String transId = (String) response
                .get("TRANSID");
                request = new SocketRequest();
                request.setDeamonServiceCommand("ft-get");
                request.setParameter("transaction-id", transId);
                response = request.execute(ServiceType.ProxyDaemon, factory);
                filePath = response.getDownloadFilePath();
        } else {
            filePath = String.valueOf(response.getResponseCode());
        }
        return filePath;
    }

    /**
     * Appends every address of the requested kind to dataSb, each decoded by
     * WebMailUtil.getDecodeEmail and followed by a space, so the buffer ends with a trailing
     * space. The kind is matched case-insensitively, so "From" and "from" are the same. An
     * unrecognised kind appends nothing.
     */
    private void getAddress(String addressType, MimeMessage msg, StringBuffer dataSb) throws Exception {
        try{
            Address[] addresses = null;
            if ("from".equalsIgnoreCase(addressType)) {
                addresses = msg.getFrom();
            } else if ("to".equalsIgnoreCase(addressType)) {
                addresses = msg.getRecipients(Message.RecipientType.TO);
            } else if ("cc".equalsIgnoreCase(addressType)) {
                addresses = msg.getRecipients(Message.RecipientType.CC);
            } else if ("bcc".equalsIgnoreCase(addressType)) {
                addresses = msg.getRecipients(Message.RecipientType.BCC);
            }
            if (addresses != null) {
                for (Address a : addresses) {
                    dataSb.append(WebMailUtil.getDecodeEmail(a.toString()));
                    dataSb.append(" ");
                }
            }
        } catch (AddressException ex) {
            // This catch has to stay ahead of the MessagingException one, because AddressException
            // is a subclass of it. When the header text cannot be parsed as addresses, the raw
            // values of the matching header are decoded and appended instead, one per header
            // occurrence.
            logger.error(ex, ex);
            String[] addressesStr = null;
            if ("from".equalsIgnoreCase(addressType)) {
                addressesStr = msg.getHeader("From");
            } else if ("to".equalsIgnoreCase(addressType)) {
                addressesStr = msg.getHeader("To");
            } else if ("cc".equalsIgnoreCase(addressType)) {
                addressesStr = msg.getHeader("Cc");
            } else if ("bcc".equalsIgnoreCase(addressType)) {
                addressesStr = msg.getHeader("Bcc");
            }
            if (addressesStr != null) {
                for (String a : addressesStr) {
                    dataSb.append(WebMailUtil.getDecodeEmail(a));
                    dataSb.append(" ");
                }
            }
        } catch (MessagingException ex){
            // Any other messaging failure is logged and rethrown, which aborts parseMail.
            logger.error(ex, ex);
            throw ex;
        }
    }
    /**
     * Tells whether JavaMail can split the body on its declared boundary. One surrounding pair of
     * double quotes is removed and "--" is prefixed to form the delimiter line. The decoded body
     * is then read line by line and rebuilt with CRLF endings. Example: boundary "\"abc\"" becomes
     * "--abc". If any line equals "--abc" exactly, "" is returned. If none does, the whole rebuilt
     * body text is returned so the caller can cut the parts out by hand.
     */
    private String isRegularBoundaryInEmail(MimeMessage msg, String boundaryStr) throws Exception {
        StringBuffer retSb = new StringBuffer();
        boolean isRegular = false;
            try{
            if (boundaryStr.startsWith("\"")){
                boundaryStr = boundaryStr.substring(1);
            }
            if (boundaryStr.endsWith("\"")){
                boundaryStr = boundaryStr.substring(0, boundaryStr.length() - 1);
            }
            boundaryStr = "--" + boundaryStr;
            InputStream in = msg.getInputStream();
            LineInputStream lin = new LineInputStream(in);
            String line;
            while ((line = lin.readLine()) != null){
                retSb.append(line);
                retSb.append("\r\n");
                // The test is exact equality, so a closing line such as "--abc--", or a delimiter
                // with trailing spaces, does not count as a match.
                if (line.equals(boundaryStr)){
                    isRegular = true;
                }
            }
        } catch (Exception ex){
            logger.error(ex, ex);
            throw ex;
        }
        if (isRegular){
            return "";
        } else {
            return retSb.toString();
        }
    }

    /**
     * Takes the boundary value from a possibly folded Content-Type header. The line is split on
     * CRLF and the first piece containing "boundary=" is used; that search is case-sensitive.
     * Example: `multipart/mixed; boundary="xyz"` finds no ';' after the value, finds the closing
     * quote, cuts out `"xyz`, then strips the opening quote to give xyz. If no piece contains
     * "boundary=", "" is returned.
     */
    private String getEmailBoundary(MimeMessage msg, String headLine) throws MessagingException {
        String boundary = "";
        String prefix = "";
        String suffix = "";
        String boundaryStr = "boundary=";

        String[] tmpArr = headLine.split("\r\n");
        if (tmpArr != null){
            int size = tmpArr.length;
            for (int i = 0; i < size; i++){
                String tmpLine = tmpArr[i];
                int startIdx = tmpLine.indexOf(boundaryStr);
                int endIdx = startIdx;
                if (startIdx != -1){
                    startIdx = startIdx + boundaryStr.length();
                    // The end search starts one character past the start of the value, so an
                    // opening quote is not taken as the end. The order of preference is a ';',
                    // then a double quote, then an apostrophe, then the end of the line.
                    endIdx = tmpLine.indexOf(";", startIdx + 1);
                    if (endIdx == -1){
                        endIdx = tmpLine.indexOf("\"", startIdx + 1);
                        if (endIdx == -1){
                            endIdx = tmpLine.indexOf("'", startIdx + 1);
                            if (endIdx == -1){
                                endIdx = tmpLine.length();
                            }
                        }
                    }
                    if (endIdx != -1){
                        boundary = tmpLine.substring(startIdx, endIdx);
                        break;
                    }
                }
            }
        }
        // At most one quote or apostrophe is stripped from each end, so `'xyz'` and `"xyz"` both
        // become xyz.
        if (boundary.startsWith("\"") || boundary.startsWith("'")){
            boundary = boundary.substring(1);
        }
        if (boundary.endsWith("\"") || boundary.endsWith("'")){
            boundary = boundary.substring(0, boundary.length() - 1);
        }
        return boundary;
    }

    /**
     * Replaces the message's Content-Type with the text that follows "content-type: " in headLine;
     * the search is case-insensitive. headLine must contain that prefix, with its single space,
     * for the cut to land right after it.
     */
    private void setMsgContentTypeHeader(MimeMessage msg, String headLine) throws MessagingException {
        String cType = "content-type: ";
        String tmpHeadLine = headLine.toLowerCase();
        int startIdx = tmpHeadLine.indexOf(cType);

        headLine = headLine.substring(startIdx + cType.length());

        msg.setHeader("Content-Type", headLine);
    }
    /**
     * Builds the detail DTO from the mail file. The method records addresses, subject, a short
     * From1, all header lines and the sent date, then fills the bodies and attachments. When the
     * declared boundary never appears as a line, the raw text is cut up by getBoundaryMailPart;
     * otherwise the method branches on the top-level content type. The file is closed and deleted
     * in all cases, and attachment names are then numbered for later lookup.
     */
    private MessageDetailDTO parseMail(String mailFilePath, String type, String messageId) throws Exception {
        String newMailFilePath = mailFilePath;
        // A file without the .eml suffix is renamed to have it. From here on, only the new path is
        // opened and deleted.
        if (!mailFilePath.toLowerCase().endsWith(".eml")){
            newMailFilePath = mailFilePath + ".eml";
            WebMailUtil.renameFile(mailFilePath, newMailFilePath);
        }

        MessageDetailDTO md = new MessageDetailDTO();
        Properties smtpProps = new Properties();
        // The Session is built from empty Properties with no authenticator; here it only serves to
        // parse the file.
        Session session = Session.getInstance(smtpProps, null);

        FileInputStream fis = null;
        try {
        fis = new FileInputStream(newMailFilePath);

        MimeMessage tmpMsg = new MimeMessage(session, fis);

        // The wrapped message is what the rest of the method reads. tmpMsg is kept for the
        // fallback in the catch near the end, which reads its raw body.
        CustomMimeMessage msg = new CustomMimeMessage(tmpMsg);
        StringBuffer fromSB = new StringBuffer();
        StringBuffer toSB = new StringBuffer();
        StringBuffer ccSB = new StringBuffer();
        StringBuffer bccSB = new StringBuffer();
        getAddress("From", msg, fromSB);
        getAddress("To", msg, toSB);
        getAddress("cc", msg, ccSB);
        getAddress("bcc", msg, bccSB);
        md.setSubject(msg.getSubject());
        md.setFrom(fromSB.toString());
        if (md.getFrom().length() > 0){
             String froms[] = md.getFrom().split(" ");
             if (froms != null && froms.length > 0) {
                if (froms[0].length() <= 320){
                    md.setFrom1(froms[0].trim());
                } else {
                    md.setFrom1(froms[0].substring(0, 320));
                }
            } else {
                md.setFrom1("");
            }
        } else {
            md.setFrom1("");
        }
        md.setTo(toSB.toString());
        md.setCc(ccSB.toString());
        md.setBcc(bccSB.toString());
        String boundary = "";
        List<String> tmpHeaderStrList = new ArrayList();
        StringBuffer tmpHeaderStrSB = new StringBuffer();
        // Each header line is kept in order. Every Content-Type line that starts with
        // "content-type: multipart/", with exactly one space, overwrites the boundary, so the last
        // such line wins. A header written without that space leaves the boundary empty.
        Enumeration<String> e = msg.getAllHeaderLines();
        while (e.hasMoreElements()) {
            String headLine = e.nextElement();
            if (headLine != null && headLine.toLowerCase().startsWith("content-type:")) {
                if (headLine.toLowerCase().startsWith("content-type: multipart/")) {
                    boundary = getEmailBoundary(msg, headLine);
                }
            }
            tmpHeaderStrList.add(headLine);
        }
        md.setHeaderStrList(tmpHeaderStrList);
        // With no Date header, neither receive time nor send date is set.
        if (msg.getSentDate() != null){
            md.setReciveTime(msg.getSentDate().getTime());
            md.setSendDate(WebMailUtil.getLocaleDateStr(msg.getSentDate()));
        }
        String msgBody = "";
        String msgBodyAlternative = "";
        List<AttachFileDataDTO> attachFileDtoList = new ArrayList();
        // The line check runs only for multipart mail. An empty result means the declared boundary
        // was found, so the normal JavaMail branch below is taken.
        if (!"".equals(boundary)){
            msgBody = isRegularBoundaryInEmail(msg, boundary);
        }
        logger.info("boundary = " + boundary);
        logger.info("msgBody = " + msgBody);
        // The hand-parsing path: the raw text becomes the content, a sanitised copy becomes the
        // alternative content, and getBoundaryMailPart replaces the attachment list with the parts
        // it cuts out.
        if (!"".equals(boundary) && !"".equals(msgBody)){
            md.setContent(msgBody);
            md.setAlternativeContent(ESGOwaspUtils.sanitize(msgBody));
            getBoundaryMailPart(md, msgBody, messageId, boundary);
        } else {
        try {
            // Branches are tested by prefix, so their order matters.
            // "multipart/alternative;text/html" must come before "multipart/alternative", and
            // every named multipart subtype must come before the catch-all "multipart" branch,
            // which would otherwise take them.
            String msgContentType = msg.getContentType();
            msgContentType = msgContentType.trim();
            boolean isEmailUUEncode = false;
            logger.info("msgContentType = " + msgContentType);
            if (msgContentType.toLowerCase().startsWith("text/plain")){
                msgBody = getEmailBodyContent(msg);
                // A plain-text body is scanned for uuencoded blocks. When one is found,
                // getUUEncodeMailContent has already set the content to the text before the block,
                // so the setContent further down is skipped.
                isEmailUUEncode = getUUEncodeMailContent(md, msg, msgBody, messageId);
            } else if (msgContentType.toLowerCase().startsWith("text/html")){
                msgBodyAlternative = getEmailBodyContent(msg);
            } else if (msgContentType.toLowerCase().startsWith("multipart/alternative;text/html")){
                msgBodyAlternative = getEmailBodyContent(msg);
            } else if (msgContentType.toLowerCase().startsWith("multipart/alternative")){
                // Each alternative part is read in turn. For text/plain and text/html parts, a
                // later part overwrites an earlier one. A related part supplies both bodies, and
                // its application/ parts go to attachFileDtoList; a mixed part is walked one level
                // deeper.
                Object msgContent = msg.getContent();
                MimeMultipart altPart = (MimeMultipart) msgContent;
                int altCount = altPart.getCount();
                List<AttachFileDataDTO> tmpList = new ArrayList();
                for (int j = 0; j < altCount; j++){
                    BodyPart altBp = altPart.getBodyPart(j);
                    String altBpContentType = altBp.getContentType();
                    String disposition = getMailDisposition(altBp);
                    logger.info("altBpContentType = " + altBpContentType);
                    logger.info("disposition = " + disposition);
                    if (altBpContentType.toLowerCase().startsWith("text/plain")){
                        msgBody = getEmailBodyContent(altBp);
                    } else if (altBpContentType.toLowerCase().startsWith("text/html")){
                        msgBodyAlternative = getEmailBodyContent(altBp);
                    } else if (altBpContentType.toLowerCase().startsWith("multipart/related")){
                        List<String> tmp = processRelatedContent(altBp, messageId);
                        if (tmp != null && tmp.size() > 1){
                            msgBody = tmp.get(0);
                            msgBodyAlternative = tmp.get(1);
                        }
                        attachFileDtoList.addAll(getAttachedFileDtoList(altBp, messageId));
                    } else if (altBpContentType.toLowerCase().startsWith("multipart/mixed")){
                        Object mixContentAlt = altBp.getContent();
                        MimeMultipart multMimetMixed = (MimeMultipart) mixContentAlt;
                        int cnt = multMimetMixed.getCount();
                        for (int i = 0; i < cnt; i++){
                            BodyPart bpMixed = multMimetMixed.getBodyPart(i);
                            String bpMixedContentType = bpMixed.getContentType();
                            String attach = getMailDisposition(bpMixed);
                            logger.info("bpMixedContentType = " + bpMixedContentType);
                            logger.info("attach = " + attach);
                            if (bpMixedContentType.toLowerCase().startsWith("text/")){
                                // getMailDisposition never returns null. A part without a
                                // disposition yields the text "null", which matches neither
                                // prefix, so such text parts are read only as body text.
                                if (attach == null){
                                } else if (attach.toLowerCase().startsWith("attachment") || attach.toLowerCase().startsWith("inline")){
                                    AttachFileDataDTO tmpDto = getAttachFileUrlInList(bpMixed, messageId);
                                    tmpList.add(tmpDto);
                                }
                                String msgData = getEmailBodyContent(bpMixed);
                                // The "text/htm" prefix also covers text/html. Inside this nested
                                // mixed part, HTML fills the alternative body if it is still
                                // empty, and otherwise fills the plain body if that is empty.
                                if (bpMixedContentType.toLowerCase().startsWith("text/htm")){
                                    if (msgBodyAlternative.length() == 0){
                                        msgBodyAlternative = msgData;
                                    } else if (msgBody.length() == 0){
                                        msgBody = msgData;
                                    }
                                }
                            } else{
                                if (attach == null){
                                } else if (attach.toLowerCase().startsWith("attachment") || attach.toLowerCase().startsWith("inline")){
                                    AttachFileDataDTO tmpDto = getAttachFileUrlInList(bpMixed, messageId);
                                    tmpList.add(tmpDto);
                                }
                            }
                        }
                    }
                }
                // This list holds only the entries from nested mixed parts. Those found in related
                // parts wait in attachFileDtoList and are merged after the branches.
                md.setAttachFileList(tmpList);
            } else if (msgContentType.toLowerCase().startsWith("multipart/mixed")){
                Object msgContent = msg.getContent();
                MimeMultipart mulPart = (MimeMultipart) msgContent;
                int count = mulPart.getCount();
                List<AttachFileDataDTO> tmpList = new ArrayList();
                for (int i = 0; i < count; i++){
                    BodyPart bp = mulPart.getBodyPart(i);
                    String bpContentType = bp.getContentType();
                    String disposition = getMailDisposition(bp);
                    logger.info("bpContentType = " + bpContentType);
                    logger.info("disposition = " + disposition);
                    if (bpContentType.toLowerCase().startsWith("text/")){
                        if (disposition == null){
                        } else if (disposition.toLowerCase().startsWith("attachment") || disposition.toLowerCase().startsWith("inline")){
                            AttachFileDataDTO tmpDto = getAttachFileUrlInList(bp, messageId);
                            tmpList.add(tmpDto);
                        }
                        String msgData = getEmailBodyContent(bp);
                        if (bpContentType.toLowerCase().startsWith("text/htm")){
                            if (msgBodyAlternative.length() == 0){
                                msgBodyAlternative = msgData;
                            }
                        } else{
                            if (msgBody.length() == 0){
                                msgBody = msgData;
                            }
                        }
                    } else if (bpContentType.toLowerCase().startsWith("multipart/alternative")){
                        // getMultipartRelativeContent always returns both keys, with "" for a kind
                        // it did not find, so a nested alternative part can clear a body set by an
                        // earlier sibling.
                        Hashtable retHash = getMultipartRelativeContent(bp, messageId);
                        msgBody = (String) retHash.get("msgBody");
                        msgBodyAlternative = (String) retHash.get("msgBodyAlternative");
                    } else if (bpContentType.toLowerCase().startsWith("audio/")
                        || bpContentType.toLowerCase().startsWith("video/")
                        || bpContentType.toLowerCase().startsWith("application/")
                        || bpContentType.toLowerCase().startsWith("message/")
                        || bpContentType.toLowerCase().startsWith("image/")){
                            AttachFileDataDTO tmpDto = getAttachFileUrlInList(bp, messageId);
                            tmpList.add(tmpDto);
                    } else if (bpContentType.toLowerCase().startsWith("multipart/related")){
                        MimeMultipart altPart = (MimeMultipart) bp.getContent();
                        int altCount = altPart.getCount();
                        for (int j = 0; j < altCount; j++){
                            BodyPart altBp = altPart.getBodyPart(j);
                            String altBpContentType = altBp.getContentType();
                            if (altBpContentType.toLowerCase().startsWith("text/plain")){
                                msgBody = getEmailBodyContent(altBp);
                            } else if (altBpContentType.toLowerCase().startsWith("text/html")){
                                msgBodyAlternative = getEmailBodyContent(altBp);
                            } else if (altBpContentType.toLowerCase().startsWith("multipart/alternative")){
                                Hashtable retHash = getMultipartRelativeContent(altBp, messageId);
                                msgBody = (String) retHash.get("msgBody");
                                msgBodyAlternative = (String) retHash.get("msgBodyAlternative");
                            } else if (altBpContentType.toLowerCase().startsWith("image/")){
                                // The inline image is written out and its cid reference in the
                                // HTML is rewritten. This only affects HTML already read, so the
                                // rewrite depends on the HTML part coming before its images.
                                msgBodyAlternative = parseRelatedImagePart(messageId, msgBodyAlternative, altBp);
                            }
                        }
                    } else if (bpContentType.toLowerCase().startsWith("multipart/mixed")){
                        Object msgContentMixed = bp.getContent();
                        MimeMultipart mulPartMixed = (MimeMultipart) msgContentMixed;
                        int countMixed = mulPartMixed.getCount();
                        for (int a = 0; a < countMixed; a++){
                            BodyPart bpMixed = mulPartMixed.getBodyPart(a);
                            String bpContentTypeMixed = bpMixed.getContentType();
                            String dispositionMixed = getMailDisposition(bpMixed);
                            logger.info("bpContentType = " + bpContentTypeMixed);
                            logger.info("disposition = " + dispositionMixed);
                            if (bpContentTypeMixed.toLowerCase().startsWith("text/")){
                                if (dispositionMixed == null){
                                } else if (dispositionMixed.toLowerCase().startsWith("attachment") || dispositionMixed.toLowerCase().startsWith("inline")){
                                    AttachFileDataDTO tmpDto = getAttachFileUrlInList(bpMixed, messageId);
                                    tmpList.add(tmpDto);
                                }
                                String msgData = getEmailBodyContent(bpMixed);
                                if (bpContentTypeMixed.toLowerCase().startsWith("text/htm")){
                                    if (msgBodyAlternative.length() == 0){
                                        msgBodyAlternative = msgData;
                                    }
                                } else{
                                    if (msgBody.length() == 0){
                                        msgBody = msgData;
                                    }
                                }
                            } else if (bpContentTypeMixed.toLowerCase().startsWith("multipart/alternative")){
                                Hashtable retHash = getMultipartRelativeContent(bpMixed, messageId);
                                msgBody = (String) retHash.get("msgBody");
                                msgBodyAlternative = (String) retHash.get("msgBodyAlternative");
                            } else if (bpContentTypeMixed.toLowerCase().startsWith("audio/")
                                || bpContentTypeMixed.toLowerCase().startsWith("video/")
                                || bpContentTypeMixed.toLowerCase().startsWith("application/")
                                || bpContentTypeMixed.toLowerCase().startsWith("message/")
                                || bpContentTypeMixed.toLowerCase().startsWith("image/")){
                                    AttachFileDataDTO tmpDto = getAttachFileUrlInList(bpMixed, messageId);
                                    tmpList.add(tmpDto);
                            } else if (bpContentTypeMixed.toLowerCase().startsWith("multipart/related")){
                                MimeMultipart altPart = (MimeMultipart) bpMixed.getContent();
                                int altCount = altPart.getCount();
                                for (int j = 0; j < altCount; j++){
                                    BodyPart altBp = altPart.getBodyPart(j);
                                    String altBpContentType = altBp.getContentType();
                                    if (altBpContentType.toLowerCase().startsWith("text/plain")){
                                        msgBody = getEmailBodyContent(altBp);
                                    } else if (altBpContentType.toLowerCase().startsWith("text/html")){
                                        msgBodyAlternative = getEmailBodyContent(altBp);
                                    } else if (altBpContentType.toLowerCase().startsWith("multipart/alternative")){
                                        Hashtable retHash = getMultipartRelativeContent(altBp, messageId);
                                        msgBody = (String) retHash.get("msgBody");
                                        msgBodyAlternative = (String) retHash.get("msgBodyAlternative");
                                    } else if (altBpContentType.toLowerCase().startsWith("image/")){
                                        msgBodyAlternative = parseRelatedImagePart(messageId, msgBodyAlternative, altBp);
                                    }
                                }
                            }
                        }
                    }
                }
                md.setAttachFileList(tmpList);
            } else if (msgContentType.toLowerCase().startsWith("multipart/related")){
                Object msgContent = msg.getContent();
                MimeMultipart altPart = (MimeMultipart) msgContent;
                int altCount = altPart.getCount();
                List<AttachFileDataDTO> tmpList = new ArrayList();
                for (int j = 0; j < altCount; j++){
                    BodyPart altBp = altPart.getBodyPart(j);
                    String altBpContentType = altBp.getContentType();
                    if (altBpContentType.toLowerCase().startsWith("text/plain")){
                        msgBody = getEmailBodyContent(altBp);
                    } else if (altBpContentType.toLowerCase().startsWith("text/html")){
                        msgBodyAlternative = getEmailBodyContent(altBp);
                    } else if (altBpContentType.toLowerCase().startsWith("multipart/alternative")){
                        Hashtable retHash = getMultipartRelativeContent(altBp, messageId);
                        msgBody = (String) retHash.get("msgBody");
                        msgBodyAlternative = (String) retHash.get("msgBodyAlternative");
                    } else if (altBpContentType.toLowerCase().startsWith("image/")){
                        msgBodyAlternative = parseRelatedImagePart(messageId, msgBodyAlternative, altBp);
                    } else if (altBpContentType.toLowerCase().startsWith("application/octet-stream")){
                        AttachFileDataDTO tmpDtoApp = getAttachFileUrlInList(altBp, messageId);
                        tmpList.add(tmpDtoApp);
                    }
                }
                md.setAttachFileList(tmpList);
            } else if (msgContentType.toLowerCase().startsWith("multipart")){
                List<AttachFileDataDTO> tmpAttachList = new ArrayList();
                Object msgContent = msg.getContent();
                MimeMultipart altPart = (MimeMultipart) msgContent;
                int altCount = altPart.getCount();
                for (int j = 0; j < altCount; j++){
                    BodyPart altBp = altPart.getBodyPart(j);
                    String altBpContentType = altBp.getContentType();
                    if (altBpContentType.toLowerCase().startsWith("text/plain")){
                        msgBody = getEmailBodyContent(altBp);
                    } else if (altBpContentType.toLowerCase().startsWith("text/html")){
                        msgBodyAlternative = getEmailBodyContent(altBp);
                    } else if (altBpContentType.toLowerCase().startsWith("multipart/alternative")){
                        Hashtable retHash = getMultipartRelativeContent(altBp, messageId);
                        msgBody = (String) retHash.get("msgBody");
                        msgBodyAlternative = (String) retHash.get("msgBodyAlternative");
                    } else if (altBpContentType.toLowerCase().startsWith("image/")){
                        msgBodyAlternative = parseRelatedImagePart(messageId, msgBodyAlternative, altBp);
                    } else if (altBpContentType.toLowerCase().startsWith("multipart/related")){
                        List<String> tmpList = processRelatedContent(altBp, messageId);
                        if (tmpList != null && tmpList.size() > 1){
                            msgBody = tmpList.get(0);
                            msgBodyAlternative = tmpList.get(1);
                        }
                    } else if (altBpContentType.toLowerCase().startsWith("video/")
                        || altBpContentType.toLowerCase().startsWith("audio/")
                        || altBpContentType.toLowerCase().startsWith("application/")
                        || altBpContentType.toLowerCase().startsWith("message/")
                        || altBpContentType.toLowerCase().startsWith("image/")){
                            AttachFileDataDTO tmpDto = getAttachFileUrlInList(altBp, messageId);
                            tmpAttachList.add(tmpDto);
                    } else if (altBpContentType.toLowerCase().startsWith("multipart/mixed")){
                        // parseMultipartMixed returns a positional list of attachments, plain body
                        // and HTML body, and these casts depend on that order.
                        List<Object> mpList = parseMultipartMixed(altBp, messageId);
                        tmpAttachList.addAll((List<AttachFileDataDTO>) mpList.get(0));
                        msgBody = (String) mpList.get(1);
                        msgBodyAlternative = (String) mpList.get(2);
                    }
                }
                md.setAttachFileList(tmpAttachList);
            }
            // Nested helpers may leave a body null. Turning them into "" keeps the setters below
            // from receiving null.
            if (msgBody == null){
                msgBody = "";
            }
            if (msgBodyAlternative == null){
                msgBodyAlternative = "";
            }
            // Plain text has its angle brackets escaped and HTML goes through
            // ESGOwaspUtils.sanitize. For uuencoded mail the content set earlier is kept, and the
            // alternative content stays unset.
            if (!isEmailUUEncode){
                md.setContent(replaceIllegalCharactor(msgBody));
                md.setAlternativeContent(ESGOwaspUtils.sanitize(msgBodyAlternative));
            }
            // Attachments gathered from related parts are merged into whatever list the chosen
            // branch set. If the branch set none, or an empty list, the gathered list becomes the
            // list itself.
            if (md.getAttachFileList() == null || md.getAttachFileList().size() == 0){
                md.setAttachFileList(attachFileDtoList);
            } else {
                md.getAttachFileList().addAll(attachFileDtoList);
            }
        } catch (Exception ex){
            // Any failure while walking the MIME tree falls back to the raw body of the original
            // message as the content. Attachments and the alternative content keep whatever was
            // set before the failure.
            logger.error("Illegal Mime Type", ex);
            msgBody = getEmailBodyContent(tmpMsg);
            md.setContent(msgBody);
        }
    }
        } finally {
        // Closing and deleting happen even when parsing throws, so the downloaded file never stays
        // on disk. The path deleted is the renamed .eml one.
        if (fis != null){
            fis.close();
        }
        WebMailUtil.deleteFile(newMailFilePath);
        }
        // Numbering runs after the file is gone. The "<name>-<n>" ids set here are the names that
        // getAttachedFile later receives and splits.
        processDuplicateName(md.getAttachFileList());
        return md;
    }

    /**
     * check whether duplicated names exist in the tempList.
     * @param tempList
     * @return boolean
     */
    public boolean checkDuplicateName(List<AttachFileDataDTO> tempList) {
        // Lists with fewer than two entries return false at once. Null names are skipped. Example:
        // names [a, b, a] return true on the third entry; [a, null, b] return false.
        if (tempList != null && tempList.size() > 1) {
            Set<String> attachmentSet = new HashSet<String>();
            for (AttachFileDataDTO attachmentFileDataDTO : tempList) {
                String attachmentFileName = attachmentFileDataDTO.getAttachFileName();
                logger.info("check duplicate name: attachment file name:" + attachmentFileName);
                if (attachmentFileName != null) {
                    if (attachmentSet.isEmpty()) {
                        attachmentSet.add(attachmentFileName);
                    } else {
                        if (attachmentSet.contains(attachmentFileName)) {
                            logger.info("check duplicate name, returen true, attachment set:" + attachmentSet);
                            return true;
                        }
                        attachmentSet.add(attachmentFileName);
                    }
                }
            }
        }
        logger.info("check duplicate name, no duplicate name, return false!");
        return false;
    }

    /**
     * count duplicate attachment name.
     * @param tempList
     * @return Map<String, Integer> , key is attachmentName, value is count number.
     */
    public Map<String, Integer> prepareDuplicateName(List<AttachFileDataDTO> tempList) {
        // Counts how often each non-null name occurs. Example: [a.txt, b.txt, a.txt] gives
        // {a.txt=2, b.txt=1}. The list must not be null; processDuplicateName only calls this with
        // a non-empty list.
        Map<String, Integer> map = new HashMap<String,Integer>();
        for (AttachFileDataDTO attachmentFileDataDTO : tempList) {
            String attachmentFileName = attachmentFileDataDTO.getAttachFileName();
            if(attachmentFileName != null) {
                if(map.keySet().contains(attachmentFileName)) {
                    int count = map.get(attachmentFileName) + 1;
                    map.put(attachmentFileName,count);
                } else {
                    map.put(attachmentFileName, 1);
                }
	        }
        }
        logger.info("Dump duplicateName map:" + map);
        return map;
    }
    /**
     * process attachment name ids, appending "-<sequence>" to each attachment name.
     * for example for same 3 a.tar.gz attachment names, it will format to:
     * a.tar.gz-1, a.tar.gz-2, a.tar.gz-3
     * @param List<AttachFileDataDTO> tempList
     */
    public void processDuplicateName(List<AttachFileDataDTO> tempList) {
        // Null and empty lists are left as they are. When any name repeats, the whole list is
        // renumbered through processAttachNameId once per entry; each pass gives the same ids.
        // Example: [a, b, a] becomes a-1, b-1, a-2. With no repeats each named entry simply gets
        // "-1". Entries with a null name get no id in either case.
        if(tempList == null || tempList.size() == 0) {
            return;
        }
        for (AttachFileDataDTO attachmentFileDataDTO : tempList) {
            if(checkDuplicateName(tempList)) {
                logger.info("duplicate name, process it, prepare duplicate map then process attachmentNameId!");
                Map<String, Integer> map = prepareDuplicateName(tempList);
                processAttachNameId(tempList, map);
            } else {
                if(attachmentFileDataDTO.getAttachFileName() != null) {
                    logger.info("No duplicate attachment name, dump attachmentFileName:" + attachmentFileDataDTO.getAttachFileName());
                    attachmentFileDataDTO.setAttachFileNameId(attachmentFileDataDTO.getAttachFileName() + "-" + "1");
                }
            }
        }
    }

    /**
     * process AttachmentNameId for duplicate attachment names.
     * The sequence of names are processed based on attachment order, which means the first one will be set <name>-1, etc.
     * @param tempList
     * @param map, key is duplicate attachment name, and value of occurence.
     */
    public void processAttachNameId(List<AttachFileDataDTO> tempList, Map<String, Integer> map) {
        // Names seen once get "<name>-1". A repeated name is numbered in list order from 1 up to
        // its count. Each name is handled on its own, so the HashMap's iteration order does not
        // change the result. Example: [x, y, x, x] gives x-1, x-2, x-3 to the three x entries and
        // y-1 to y.
        Set<Map.Entry<String, Integer>> set = map.entrySet();
        Iterator<Map.Entry<String, Integer>> iterator = set.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Integer> entry = iterator.next();
            if (entry.getValue() == 1) {
	            for (AttachFileDataDTO attachFileDataDTO : tempList) {
		            if (entry.getKey().equals(attachFileDataDTO.getAttachFileName())) {
			            logger.info("Process attachmentname id, unique attachment:" + entry.getKey());
			            attachFileDataDTO.setAttachFileNameId(entry.getKey() + "-" + "1");
		            }
                }
            } else {
                int length = entry.getValue();
                logger.info("Process attachmentname id, duplicate attachment:" + entry.getKey() + ":" + entry.getValue());
                int count = 1;
                for (AttachFileDataDTO attachFileDataDTO : tempList) {
                    if (count <= length && entry.getKey().equals(attachFileDataDTO.getAttachFileName())) {
                        attachFileDataDTO.setAttachFileNameId(entry.getKey() + "-" + count);
                        logger.info("attachfileDataInfo:" + attachFileDataDTO.getAttachFileName() + ":" + attachFileDataDTO.getAttachFileNameId());
                        count++;
                    }
                }
            }
        }
    }
    /**
     * Walks a nested multipart/mixed part with the same rules as the mixed branch in parseMail. It
     * returns a three-element list: the name-only attachment entries, the plain body and the HTML
     * body, in that order. The callers cast each element by position.
     */
    private List<Object> parseMultipartMixed(BodyPart altBpInput, String messageId) throws Exception{
        List<AttachFileDataDTO> tmpList = new ArrayList();
        String msgBody = "";
        String msgBodyAlternative = "";
        Object msgContent = altBpInput.getContent();
        MimeMultipart mulPart = (MimeMultipart) msgContent;
        int count = mulPart.getCount();
        for (int i = 0; i < count; i++){
            BodyPart bp = mulPart.getBodyPart(i);
            String bpContentType = bp.getContentType();
            String disposition = getMailDisposition(bp);
            logger.info("bpContentType = " + bpContentType);
            logger.info("disposition = " + disposition);
            // The first plain text part and the first HTML part win. Text parts that carry an
            // attachment or inline disposition are also listed as attachments, and their text is
            // still read as body.
            if (bpContentType.toLowerCase().startsWith("text/")){
                if (disposition == null){
                } else if (disposition.toLowerCase().startsWith("attachment") || disposition.toLowerCase().startsWith("inline")){
                    AttachFileDataDTO tmpDto = getAttachFileUrlInList(bp, messageId);
                    tmpList.add(tmpDto);
                }
                String msgData = getEmailBodyContent(bp);
                if (bpContentType.toLowerCase().startsWith("text/htm")){
                    if (msgBodyAlternative.length() == 0){
                        msgBodyAlternative = msgData;
                    }
                } else{
                    if (msgBody.length() == 0){
                        msgBody = msgData;
                    }
                }
            } else if (bpContentType.toLowerCase().startsWith("multipart/alternative")){
                Hashtable retHash = getMultipartRelativeContent(bp, messageId);
                msgBody = (String) retHash.get("msgBody");
                msgBodyAlternative = (String) retHash.get("msgBodyAlternative");
            } else if (bpContentType.toLowerCase().startsWith("audio/")
                || bpContentType.toLowerCase().startsWith("video/")
                || bpContentType.toLowerCase().startsWith("application/")
                || bpContentType.toLowerCase().startsWith("message/")
                || bpContentType.toLowerCase().startsWith("image/")){
                    AttachFileDataDTO tmpDto = getAttachFileUrlInList(bp, messageId);
                    tmpList.add(tmpDto);
            } else if (bpContentType.toLowerCase().startsWith("multipart/related")){
                MimeMultipart altPart = (MimeMultipart) bp.getContent();
                int altCount = altPart.getCount();
                for (int j = 0; j < altCount; j++){
                    BodyPart altBp = altPart.getBodyPart(j);
                    String altBpContentType = altBp.getContentType();
                    if (altBpContentType.toLowerCase().startsWith("text/plain")){
                        msgBody = getEmailBodyContent(altBp);
                    } else if (altBpContentType.toLowerCase().startsWith("text/html")){
                        msgBodyAlternative = getEmailBodyContent(altBp);
                    } else if (altBpContentType.toLowerCase().startsWith("multipart/alternative")){
                        Hashtable retHash = getMultipartRelativeContent(altBp, messageId);
                        msgBody = (String) retHash.get("msgBody");
                        msgBodyAlternative = (String) retHash.get("msgBodyAlternative");
                    } else if (altBpContentType.toLowerCase().startsWith("image/")){
                        msgBodyAlternative = parseRelatedImagePart(messageId, msgBodyAlternative, altBp);
                    }
                }
            }
        }
        List<Object> ret = new ArrayList();
        ret.add(tmpList);
        ret.add(msgBody);
        ret.add(msgBodyAlternative);
        return ret;
    }

    /**
     * Reads a multipart/related part into two strings, plain body then HTML body. The additions
     * sit after the try, so the list always has two elements, empty strings included, even when
     * reading fails. Failures are logged and whatever was collected is kept.
     */
    private List<String> processRelatedContent(BodyPart bp, String messageId) {
        List<String> ret = new ArrayList();
        String msgBody = "";
        String msgBodyAlternative = "";
        try{
            MimeMultipart altPart = (MimeMultipart) bp.getContent();
            int altCount = altPart.getCount();
            for (int j = 0; j < altCount; j++){
                BodyPart altBp = altPart.getBodyPart(j);
                String altBpContentType = altBp.getContentType();
                if (altBpContentType.toLowerCase().startsWith("text/plain")){
                    msgBody = getEmailBodyContent(altBp);
                } else if (altBpContentType.toLowerCase().startsWith("text/html")){
                    msgBodyAlternative = getEmailBodyContent(altBp);
                } else if (altBpContentType.toLowerCase().startsWith("multipart/alternative")){
                    Hashtable retHash = getMultipartRelativeContent(altBp, messageId);
                    msgBody = (String) retHash.get("msgBody");
                    msgBodyAlternative = (String) retHash.get("msgBodyAlternative");
                } else if (altBpContentType.toLowerCase().startsWith("image/")){
                    // Each image rewrites its cid reference in the HTML collected so far, so the
                    // image parts have to follow the HTML part.
                    msgBodyAlternative = parseRelatedImagePart(messageId, msgBodyAlternative, altBp);
                }
            }
        } catch (Exception ex){
            logger.error(ex, ex);
            WebMailUtil.logErrorMessage(logger, ex);
        }
        ret.add(msgBody);
        ret.add(msgBodyAlternative);
        return ret;
    }

    /**
     * Saves one inline image under the webapp's esgmailimgfiletemp directory and points the HTML's
     * cid reference at it. The Content-ID is taken without its angle brackets. Example: "<img1@x>"
     * becomes "img1@x". With no Content-ID header the id passed on is empty.
     */
    String parseRelatedImagePart(String messageId, String msgBodyAlternative, BodyPart altBp) throws Exception {
        String[] contentIDs = altBp.getHeader("Content-ID");
        String contentID = "";
        if (contentIDs != null && contentIDs.length > 0){
            contentID = contentIDs[0];
            // The length checks keep a lone "<" or ">" from being cut down to nothing.
            if (contentID.startsWith("<") && contentID.length() > 1){
                contentID = contentID.substring(1, contentID.length());
            }
            if (contentID.endsWith(">") && contentID.length() > 1){
                contentID = contentID.substring(0, contentID.length() - 1);
            }
        }
        // A random UUID is added to the message id, so two images of the same message, or the same
        // message opened twice, never write to the same file.
        String fileName = messageId + "_" + UUID.randomUUID().toString();

        String outFilePath = WebMailUtil.getContextRealPath() + "/" + "esgmailimgfiletemp";
        logger.info("************************parseMail outFilePath = " + outFilePath);
        WebMailUtil.createDir(outFilePath);
        String outImgFilePath = outFilePath + "/" + fileName;
        // The URL is built from the image context path instead of the disk path, because the
        // browser loads the image through the web context.
        String imgFileUrl = WebMailUtil.getEmailImageFileContextPath() + "/" + "esgmailimgfiletemp" + "/" + fileName;
        logger.info("************************ parseMail imgFileUrl = " + imgFileUrl);
        InputStream is = altBp.getInputStream();
        WebMailUtil.writeOutputFile(is, outImgFilePath);
        return WebMailUtil.replaceImageUrlWithContentID(msgBodyAlternative, imgFileUrl, contentID);
    }
    /**
     * Lists every application/ part of a multipart as a name-only attachment entry. A failure is
     * logged and the entries found so far are returned.
     */
    private List<AttachFileDataDTO> getAttachedFileDtoList(BodyPart bp, String messageId) {
        List<AttachFileDataDTO> ret = new ArrayList();
        try{
            MimeMultipart altPart = (MimeMultipart) bp.getContent();
            int altCount = altPart.getCount();
            for (int j = 0; j < altCount; j++){
                BodyPart altBp = altPart.getBodyPart(j);
                String altBpContentType = altBp.getContentType();
                if (altBpContentType.toLowerCase().startsWith("application/")){
                    AttachFileDataDTO tmpDto = getAttachFileUrlInList(altBp, messageId);
                    ret.add(tmpDto);
                }
            }
        } catch (Exception ex){
            logger.error(ex, ex);
            WebMailUtil.logErrorMessage(logger, ex);
        }
        return ret;
    }
    /**
     * Returns the part's disposition as text. A part without one gives the text "null", so the
     * result is never null. When the header cannot be parsed, the trimmed raw values of every
     * Content-Disposition header are joined together. The return inside finally also swallows any
     * other exception thrown above.
     */
    private String getMailDisposition(BodyPart bp) {
        StringBuffer retBuf = new StringBuffer();
        try {
            String desposition = bp.getDisposition();
            retBuf.append(desposition);
        } catch (ParseException ex) {
            logger.error(ex, ex);
            Enumeration enu = bp.getAllHeaders();
            while (enu.hasMoreElements()) {
                Header header = (Header) enu.nextElement();
                if ("Content-Disposition".equalsIgnoreCase(header.getName())) {
                    String val = header.getValue();
                    if (val == null) {
                        val = "";
                    } else {
                        val = val.trim();
                    }
                    retBuf.append(val);
                }
            }
        } finally {
            return retBuf.toString();
        }
    }
    /**
     * Chooses the display name of an attachment. A blank file name is derived from the type:
     * message/rfc822 uses its subject plus ".eml" (a null subject gives "null.eml"),
     * delivery-status uses "details.txt", and anything else is "unnamed". The name is then
     * decoded, and slashes and spaces become underscores. Example: "my report/v2.pdf" becomes
     * "my_report_v2.pdf". If decoding throws, "" is returned.
     */
    private String getMailAttachFileName(BodyPart bp) {
        StringBuffer retBuf = new StringBuffer();
        try {
            String fileName = bp.getFileName();
            if (fileName == null || fileName.trim().length() == 0) {
                String contentType = bp.getContentType();
                if (contentType == null) {
                    contentType = "";
                }
                if (contentType.trim().equalsIgnoreCase("message/rfc822")) {
                    Object content = bp.getContent();
                    MimeMessage message = (MimeMessage) content;

                    fileName = message.getSubject() + ".eml";
                } else if (contentType.trim().equalsIgnoreCase("message/delivery-status")) {
                    fileName = "details.txt";
                } else {
                    fileName = "unnamed";
                }
            }
            logger.info("fileName = " + fileName);
            fileName = fileName.replaceAll(" ", "_");
            retBuf.append(fileName);
        } catch (ParseException ex) {
            logger.error(ex, ex);
            Enumeration enu = bp.getAllHeaders();
            while (enu.hasMoreElements()) {
                Header header = (Header) enu.nextElement();
                logger.info("header.getName() = " + header.getName());
                logger.info("header.getValue() = " + header.getValue());
                if ("Content-Type".equalsIgnoreCase(header.getName())) {
                    String val = header.getValue();
                    if (val == null) {
                        val = "";
                    } else {
                        val = val.trim();
                    }
                    // Fallback when JavaMail cannot parse the headers: the name is taken from the
                    // raw Content-Type. Example: `application/pdf; name="a b.pdf"` gives `a
                    // b.pdf`; the 6 skipped characters are `name="`. An unquoted name= takes the
                    // rest of the header.
                    int startIdx = val.indexOf("name=\"");
                    if (startIdx != -1) {
                        startIdx = startIdx + 6;
                        int endIdx = val.indexOf("\"", startIdx);
                        val = val.substring(startIdx, endIdx);
                    } else {
                        startIdx = val.indexOf("name='");
                        if (startIdx != -1) {
                            startIdx = startIdx + 6;
                            int endIdx = val.indexOf("'", startIdx);
                            val = val.substring(startIdx, endIdx);
                        } else {
                            startIdx = val.indexOf("name=");
                            if (startIdx != -1) {
                                startIdx = startIdx + 5;
                                val = val.substring(startIdx);
                            }
                        }
                    }
                    retBuf.append(val);
                }
            }
        } finally {
            String ret = "";
            try {
                ret = WebMailUtil.getDecodeFileName(retBuf.toString());
                ret = ret.replaceAll("/", "_");
                ret = ret.replaceAll(" ", "_");
            } catch (Exception ex) {
                logger.error(ex, ex);
                WebMailUtil.logErrorMessage(logger, ex);
            } finally {
                return ret;
            }
        }
    }

    /**
     * Searches the application/ parts of a multipart for the one whose display name equals the
     * base of the requested id, and counts the matches so that "a.pdf-2" returns the stream of the
     * second part named a.pdf. It returns null if there is no match or on any error.
     */
    private InputStream getMultupartMailAttachFileStreamByAttachFileName(BodyPart bp, String attachFileName) {
        InputStream ret = null;
        try{
            MimeMultipart altPart = (MimeMultipart) bp.getContent();
            int altCount = altPart.getCount();
            int index = 0;
            for (int j = 0; j < altCount; j++){
                BodyPart altBp = altPart.getBodyPart(j);
                String altBpContentType = altBp.getContentType();
                // A missing content type, or one reading "null", is treated as empty so the prefix
                // test below fails without throwing.
                if (altBpContentType == null){
                    altBpContentType = "";
                } else if ("null".equalsIgnoreCase(altBpContentType)){
                    altBpContentType = "";
                }
                if (altBpContentType.toLowerCase().startsWith("application/")){
                    String fileName = getMailAttachFileName(altBp);
                    logger.info("fileName = " + fileName);
                    fileName = fileName.replaceAll(" ", "_");
                    String newAttachFileName = getAttachFileName(attachFileName);
                    if (fileName != null && fileName.equals(newAttachFileName)) {
                        index ++;
                        if (checkAttachFileIndex(attachFileName, index)) {
                            ret = altBp.getInputStream();
                            break;
                        }
                    }
                }
            }
        }catch (Exception ex){
            logger.error(ex, ex);
        } finally {
            return ret;
        }
    }

    /**
     * Joins the display names of all application/ parts of a multipart with no separator, then
     * decodes the result. Example: parts a.pdf and b.pdf give "a.pdfb.pdf". A multipart holding a
     * single file therefore matches that file's name.
     */
    private String getMultupartMailAttachFileName(BodyPart bp) {
        StringBuffer retBuf = new StringBuffer();
        try {
            MimeMultipart altPart = (MimeMultipart) bp.getContent();
            int altCount = altPart.getCount();
            for (int j = 0; j < altCount; j++) {
                BodyPart altBp = altPart.getBodyPart(j);
                String altBpContentType = altBp.getContentType();
                if (altBpContentType == null){
                    altBpContentType = "";
                } else if ("null".equalsIgnoreCase(altBpContentType)){
                    altBpContentType = "";
                }
                if (altBpContentType.toLowerCase().startsWith("application/")) {
                    String fileName = getMailAttachFileName(altBp);
                    logger.info("fileName = " + fileName);
                    fileName = fileName.replaceAll(" ", "_");
                    retBuf.append(fileName);
                }
            }
        } catch (ParseException ex) {
            logger.error(ex, ex);
            Enumeration enu = bp.getAllHeaders();
            while (enu.hasMoreElements()) {
                Header header = (Header) enu.nextElement();
                logger.info("header.getName() = " + header.getName());
                logger.info("header.getValue() = " + header.getValue());
                if ("Content-Type".equalsIgnoreCase(header.getName())) {
                    String val = header.getValue();
                    if (val == null) {
                        val = "";
                    } else {
                        val = val.trim();
                    }
                    int startIdx = val.indexOf("name=\"");
                    if (startIdx != -1) {
                        startIdx = startIdx + 6;
                        int endIdx = val.indexOf("\"", startIdx);
                        val = val.substring(startIdx, endIdx);
                    } else {
                        startIdx = val.indexOf("name='");
                        if (startIdx != -1) {
                            startIdx = startIdx + 6;
                            int endIdx = val.indexOf("'", startIdx);
                            val = val.substring(startIdx, endIdx);
                        } else {
                            startIdx = val.indexOf("name=");
                            if (startIdx != -1) {
                                startIdx = startIdx + 5;
                                val = val.substring(startIdx);
                            }
                        }
                    }
                    retBuf.append(val);
                }
            }
        } finally {
            String ret = "";
            try {
                ret = WebMailUtil.getDecodeFileName(retBuf.toString());
            } catch (Exception ex) {
                logger.error(ex, ex);
                WebMailUtil.logErrorMessage(logger, ex);
            } finally {
                return ret;
            }
        }
    }

    /**
     * Strips style elements, matching case-insensitively. Example: "a<STYLE>x</style>b" becomes
     * "ab"; the 8 skipped characters are "</style>". Without a closing tag, the element is cut up
     * to the next "/>". If neither exists, only the six characters "<style" are removed and the
     * loop stops. After each cut the search starts again at the same index, because the text after
     * it has moved left.
     */
    private String clearStyleInContent(String data) {
        try {
            if (data == null) {
                data = "";
            } else if (data.length() > 0) {
                String tmpData = data;
                tmpData = tmpData.toLowerCase();
                int startIdx = tmpData.indexOf("<style");
                int endIdx = tmpData.indexOf("</style>", startIdx + 6);
                while (startIdx != -1) {
                    if (endIdx != -1) {
                        String prefix = data.substring(0, startIdx);
                        String suffix = data.substring(endIdx + 8);
                        data = prefix + suffix;
                        tmpData = data.toLowerCase();
                        startIdx = tmpData.indexOf("<style", startIdx);
                        endIdx = tmpData.indexOf("</style>", startIdx + 6);
                    } else {
                        endIdx = tmpData.indexOf("/>", startIdx + 6);
                        if (endIdx == -1) {
                            String prefix = data.substring(0, startIdx);
                            String suffix = data.substring(startIdx + 6);
                            data = prefix + suffix;
                            break;
                        } else {
                            String prefix = data.substring(0, startIdx);
                            String suffix = data.substring(endIdx + 2);
                            data = prefix + suffix;
                            tmpData = data.toLowerCase();
                            startIdx = tmpData.indexOf("<style", startIdx);
                            endIdx = tmpData.indexOf("</style>", startIdx + 6);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            logger.error(ex, ex);
            WebMailUtil.logErrorMessage(logger, ex);
        } finally {
            return data;
        }
    }
    /**
     * Only angle brackets are escaped. Example: "<b>" becomes "&lt;b&gt;".
     */
    private String replaceIllegalCharactor(String data) {
        data = data.replaceAll("<", "&lt;");
        data = data.replaceAll(">", "&gt;");
        return data;
    }

    /**
     * Cuts attachments out of raw body text for mail whose boundary line JavaMail did not find.
     * The first and last characters of the given boundary are dropped; for example "=_abc_="
     * becomes "_abc_". The text is then sliced between occurrences of that string. The list it
     * builds replaces the DTO's attachment list, and the method always returns false.
     */
    private boolean getBoundaryMailPart(MessageDetailDTO md, String mailContent, String messageId, String boundaryStr) {
        boolean ret = false;
        // A boundary shorter than two characters makes this substring throw, and the exception
        // propagates out of parseMail.
        boundaryStr = boundaryStr.substring(1, boundaryStr.length() - 1);//erase first and last character of boundary
        int startIdx = mailContent.indexOf(boundaryStr);
        List<AttachFileDataDTO> tmpList = new ArrayList();
        int endIdx;
        while (startIdx != -1) {
            startIdx = startIdx + boundaryStr.length();
            endIdx = mailContent.indexOf(boundaryStr, startIdx);
            if (endIdx == -1) {
                endIdx = mailContent.length();
            }
            String partContent = mailContent.substring(startIdx, endIdx);

            String fileName = "";
            String attachFileName = "";
            String encodingMethod = "";
            StringBuffer attachStrBuf = new StringBuffer();

            StringReader reader = new StringReader(partContent);
            BufferedReader bReader = new BufferedReader(reader);
            try {
                String line = bReader.readLine();
                while (line != null) {
                    if (line.toLowerCase().startsWith("content-type: text/html;")) {
                        int nameStartIdx = line.indexOf("name=\"");
                        if (nameStartIdx != -1) {
                            nameStartIdx = nameStartIdx + 6;
                            int nameEndIdx = line.indexOf("\"", nameStartIdx);
                            fileName = line.substring(nameStartIdx, nameEndIdx);
                        }
                    } else if (line.toLowerCase().startsWith("content-transfer-encoding:")) {
                        int tmpStartIdx = line.indexOf(":");
                        if (tmpStartIdx != -1) {
                            tmpStartIdx++;
                            encodingMethod = line.substring(tmpStartIdx);
                        }
                    }else if(line.toLowerCase().startsWith("content-disposition: attachment; ")) {
                        // The name is read from a line starting "content-disposition: attachment;
                        // " that carries filename="…"; the 10 skipped characters are `filename="`.
                        // Until such a line has been seen, no content is collected for the slice.
                        int tmpStartIdx = line.indexOf("filename=\"");
                        if (tmpStartIdx != -1) {
                            tmpStartIdx = tmpStartIdx + 10;
                            int tmpEndIdx = line.indexOf("\"", tmpStartIdx);
                            attachFileName = line.substring(tmpStartIdx, tmpEndIdx);
                        }
                    }
                    // The next line is read before it is appended, so the disposition line itself
                    // is left out. Every later line of the slice is kept with CRLF, including any
                    // remaining headers and the blank separator line.
                    line = bReader.readLine();
                    //load body
                    if (line != null && !"".equals(attachFileName)){
                        attachStrBuf.append(line);
                        attachStrBuf.append("\r\n");
                    }
                }
                // A slice without an attachment filename adds nothing. A named slice keeps its
                // text still encoded, because no transfer decoding is done here.
                if (!"".equals(attachFileName)){
                    AttachFileDataDTO dto = new AttachFileDataDTO();
                    dto.setMessageId(messageId);
                    dto.setAttachFileName(attachFileName.trim());
                    dto.setAttachFileContent(attachStrBuf.toString());
                    tmpList.add(dto);
                }
            } catch (Exception ex) {
                logger.error(ex, ex);
                logger.error("getBoundaryMailPart() : " + ex.getMessage());
            }
            startIdx = mailContent.indexOf(boundaryStr, endIdx + boundaryStr.length());
        }
        md.setAttachFileList(tmpList);
        return ret;
    }

    /**
     * Finds uuencoded blocks between "begin 666" and a later "end". When there is at least one,
     * the content becomes the text before the first block and the method returns true. Example:
     * "hi\r\nbegin 666 a.txt\r\n…end" gives content "hi\r\n" and an entry named "a.txt", the
     * leading space trimmed. The attachment list is always replaced, and is empty when there are
     * no blocks.
     */
    private boolean getUUEncodeMailContent(MessageDetailDTO md, MimeMessage msg, String mailContent, String messageId) {
        boolean ret = false;
        String startStr = "begin 666";
        String endStr = "end";
        int startIdx = mailContent.indexOf(startStr);
        int endIdx;
        if (startIdx != -1 && ((endIdx = mailContent.indexOf(endStr, startIdx + startStr.length())) != -1)) {
            String emailContent = mailContent.substring(0, startIdx);
            md.setContent(replaceIllegalCharactor(emailContent));
            ret = true;
        }
        List<AttachFileDataDTO> tmpList = new ArrayList();
        int occurence = 0;
        while (startIdx != -1) {
            if ((endIdx = mailContent.indexOf(endStr, startIdx + startStr.length())) == -1) {
                break;
            }
            occurence++;

            // The name runs from the first space after "begin 666" to the next CRLF, and the
            // encoded text runs from after that CRLF to "end". Without CRLF endings the name and
            // text stay empty, but the entry is still added.
            int attachFileNameEndIdx = mailContent.indexOf("\r\n", startIdx + startStr.length());
            int attachFileNameStartIdx = mailContent.indexOf(" ", startIdx + startStr.length());
            String attachFileName = "";
            String attachFileContent = "";
            byte[] attByte = null;
            if (attachFileNameStartIdx != -1 && attachFileNameEndIdx != -1) {
                attachFileName = mailContent.substring(attachFileNameStartIdx, attachFileNameEndIdx);
                attachFileContent = mailContent.substring(attachFileNameEndIdx + 2, endIdx);
                InputStream tmpIS = null;
                try {
                    // A fresh stream is opened for each block because the helper counts
                    // occurrences from the start. occurence is 1 for the first block, 2 for the
                    // second, and so on, and the stream is closed every time.
                    tmpIS = msg.getInputStream();
                    if (tmpIS == null) {
                        tmpIS = msg.getRawInputStream();
                    }
                    attByte = WebMailUtil.getByteArrInUUEmailInputStream(tmpIS, startStr, endStr, occurence);
                } catch (Exception ex) {
                    logger.error(ex, ex);
                    logger.error("getUUEncodeMailContent() : " + ex.getMessage());
                } finally {
                    GenericObjectCloseUtil.close(tmpIS);
                }
            }
            AttachFileDataDTO dto = new AttachFileDataDTO();
            dto.setMessageId(messageId);
            dto.setAttachFileName(attachFileName.trim());
            dto.setAttachFileContent(attachFileContent);
            dto.setAttachFileByteArr(attByte);
            tmpList.add(dto);
            startIdx = mailContent.indexOf(startStr, endIdx + endStr.length());
        }
        md.setAttachFileList(tmpList);
        return ret;
    }

    /**
     * Reads a body part as text in the charset chosen by getEmailBodyCharset. A
     * Content-Transfer-Encoding of exactly "8-bit" is first rewritten to "8bit", so that JavaMail
     * sees the standard name when it opens the decoded stream.
     */
    private String getEmailBodyContent(BodyPart bp) throws Exception {
        String bpContentType = bp.getContentType();
        String bodyCharset = getEmailBodyCharset(bpContentType);
        String[] bodyEncoding = bp.getHeader("Content-Transfer-Encoding");
        if (bodyEncoding != null && bodyEncoding.length > 0 && bodyEncoding[0].equals("8-bit")) {
            bp.setHeader("Content-Transfer-Encoding", "8bit");
        }
        InputStream is = bp.getInputStream();

        return getBodyContent(is, bodyCharset);
    }

    /**
     * Same as the BodyPart version but for a whole message. It falls back to the raw stream when
     * the decoded one cannot be opened, and closes the stream after reading.
     */
    private String getEmailBodyContent(MimeMessage bp) throws Exception {
        String bpContentType = bp.getContentType();
        String bodyCharset = getEmailBodyCharset(bpContentType);
        InputStream is = null;
        String result = null;
        try {
            is = bp.getInputStream();
        } catch (IOException ex) {
            logger.error(ex, ex);
            is = bp.getRawInputStream();
        }
        try {
            result = getBodyContent(is, bodyCharset);
        } finally {
            GenericObjectCloseUtil.close(is);
        }
        return result;
    }

    /**
     * Maps the declared charset to one the reader can use, with utf-8 as the default. gb2312 and
     * names containing "chinese" go to GBK, and names containing "chinesebig" go to big5. The
     * three listed iso- prefixes go to iso-8859-1. "us-" names, and windows- names other than
     * 1250, 1251, 1255 and 874, go to utf-8. Any other name passes through lower-cased. Example:
     * "Windows-1252" becomes "utf-8".
     */
    private String getEmailBodyCharset(String bpContentType) {
        String bodyCharset = "utf-8";
        String charset = WebMailUtil.getCharsetFromContentType(bpContentType);
        if (charset == null) {
            charset = "utf-8";
        } else {
            charset = charset.toLowerCase();
            bodyCharset = charset;
        }
        logger.info("Before Email BodyCharset is:" + charset);
        // The specific windows- entries must stay ahead of the generic "windows-" test, and
        // "chinesebig" ahead of "chinese", because the first match wins.
        if (charset.equalsIgnoreCase("gb2312")) {
            // GB2312 is subset of GBK
            bodyCharset = "GBK";
        } else if (charset.length() == 0) {
            bodyCharset = "utf-8";
        } else if (charset.startsWith("iso-8690")) {
            bodyCharset = "iso-8859-1";
        } else if (charset.startsWith("iso-9363")) {
            bodyCharset = "iso-8859-1";
        } else if (charset.startsWith("iso-2458")) {
            bodyCharset = "iso-8859-1";
        } else if (charset.startsWith("us-")) {
            bodyCharset = "utf-8";
        } else if (charset.startsWith("windows-1255")) {
            bodyCharset = "windows-1255";
        } else if (charset.startsWith("windows-1251")) {
            bodyCharset = "windows-1251";
        } else if (charset.startsWith("windows-1250")) {
            bodyCharset = "windows-1250";
        } else if ((charset.startsWith("windows-874"))) {
            bodyCharset = "windows-874";
        } else if ((charset.startsWith("windows-"))) {
            bodyCharset = "utf-8";
        } else if (charset.indexOf("chinesebig") > -1) {
            bodyCharset = "big5";
        } else if (charset.indexOf("chinese") > -1) {
            bodyCharset = "GBK";
        }
        logger.info("After Email BodyCharset is:" + bodyCharset);
        return bodyCharset.trim();
    }

    /**
     * Reads the whole stream with the given charset. "hz-gb-2312" is swapped for gb2312 and any
     * name containing "s-ascii" for utf8 before the reader is built, since an unknown charset name
     * makes the InputStreamReader constructor throw. Reading goes in 1024-char chunks until a read
     * returns fewer; a final -1 adds nothing. The result is trimmed.
     */
    private String getBodyContent(InputStream is, String bodyCharset) throws Exception {
        if ("hz-gb-2312".equals(bodyCharset)) {
            bodyCharset = "gb2312";
        } else if (bodyCharset.contains("s-ascii")) {
            bodyCharset = "utf8";
        }
        BufferedReader bis = new BufferedReader(new InputStreamReader(is, bodyCharset));
        List<Character> dataList = new ArrayList();
        char data[] = new char[1024];
        int startIdx = 0;
        int readLen = bis.read(data, startIdx, 1024);
        while (readLen == 1024) {
            for (int m = 0; m < readLen; m ++){
                dataList.add(data[m]);
            }
            readLen = bis.read(data, startIdx, 1024);
        }
        for (int m = 0; m < readLen; m ++){
            dataList.add(data[m]);
        }
        int dataCount = dataList.size();
        char[] totalData = new char[dataCount];
        for (int l = 0; l < dataCount; l++){
            totalData[l] = dataList.get(l);
        }
        return new String(totalData).trim();
    }

    /**
     * Builds a name-only attachment entry; the content is fetched later by getAttachedFile. If
     * reading the name fails, the entry is returned without its fields set.
     */
    private AttachFileDataDTO getAttachFileUrlInList(BodyPart bp, String messageId) {
        AttachFileDataDTO dto = new AttachFileDataDTO();
        try {
            String fileName = getMailAttachFileName(bp);
            dto.setMessageId(messageId);
            dto.setAttachFileName(fileName);
        } catch (Exception ex) {
            logger.error(ex, ex);
            WebMailUtil.logErrorMessage(logger, ex);
        } finally {
            return dto;
        }
    }

    /**
     * Reads a multipart/alternative part into a table that always holds the keys "msgBody" and
     * "msgBodyAlternative", with "" for a kind that is absent. For a related child it passes the
     * enclosing alternative multipart to getMulpartRelative, which rescans all the siblings and
     * opens the related part through processRelatedContent. Only the HTML element of that result
     * is kept.
     */
    private Hashtable getMultipartRelativeContent(BodyPart bp, String messageId) throws Exception {
        Hashtable ret = new Hashtable<String,String>();
        String msgBody = "";
        String msgBodyAlternative = "";
        MimeMultipart altPart = (MimeMultipart) bp.getContent();
        int altCount = altPart.getCount();
        for (int j = 0; j < altCount; j++) {
            BodyPart altBp = altPart.getBodyPart(j);
            String altBpContentType = altBp.getContentType();
            if (altBpContentType.toLowerCase().startsWith("text/plain")) {
                msgBody = getEmailBodyContent(altBp);
            } else if (altBpContentType.toLowerCase().startsWith("text/html")) {
                msgBodyAlternative = getEmailBodyContent(altBp);
            } else if (altBpContentType.toLowerCase().startsWith("multipart/related")) {
                List<String> tmpPart = getMulpartRelative(altPart,messageId);
                msgBodyAlternative = tmpPart.get(1);
            }
        }
        ret.put("msgBody", msgBody);
        ret.put("msgBodyAlternative", msgBodyAlternative);
        return ret;
    }

    /**
     * Scans the parts of a multipart and returns plain body then HTML body, using the same
     * per-type rules as processRelatedContent. A nested alternative part overwrites both. A nested
     * related part replaces only the HTML. On an exception the list may come back with fewer than
     * two elements.
     */
    private List<String> getMulpartRelative(MimeMultipart altPart, String messageId){
        List<String> ret = new ArrayList();
        String msgBody = "";
        String msgBodyAlternative = "";
        try {
            int altCount = altPart.getCount();
            for (int j = 0; j < altCount; j ++) {
                BodyPart altBp = altPart.getBodyPart(j);
                String altBpContentType = altBp.getContentType();
                if (altBpContentType.toLowerCase().startsWith("text/plain")) {
                    msgBody = getEmailBodyContent(altBp);
                } else if (altBpContentType.toLowerCase().startsWith("text/html")) {
                    msgBodyAlternative = getEmailBodyContent(altBp);
                } else if (altBpContentType.toLowerCase().startsWith("multipart/alternative")) {
                    Hashtable retHash = getMultipartRelativeContent(altBp, messageId);
                    msgBody = (String) retHash.get("msgBody");
                    msgBodyAlternative = (String) retHash.get("msgBodyAlternative");
                } else if (altBpContentType.toLowerCase().startsWith("image/")) {
                    msgBodyAlternative = parseRelatedImagePart(messageId, msgBodyAlternative, altBp);
                } else if (altBpContentType.toLowerCase().startsWith("multipart/related")) {
                    List<String> tmpList = processRelatedContent(altBp, messageId);
                    if (tmpList != null && tmpList.size() > 1){
                        msgBodyAlternative = tmpList.get(1);
                    }
                }
            }
            ret.add(msgBody);
            ret.add(msgBodyAlternative);
        } catch (Exception ex) {
            logger.error(ex, ex);
            logger.error(ex.getMessage());
        }
        return ret;
    }
    /**
     * Fetches the message for the requesting user and location, then parses it. A numeric path
     * means the daemon refused. Example: code 404 becomes an Exception with the message
     * "Get_Email_Error_404", and no parse is attempted.
     */
    @Override
    public MessageDetailDTO getMessageDetailDTO(MessageActionParamDTO paramDTO) throws Exception{

        MessageDetailDTO ret = null;
        logger.info("*************begin getMessageDetailDTO****************");
		String filePath = getMessageFile(paramDTO);
		logger.info("filePath = " + filePath);
		if (WebMailUtil.isNumberic(filePath)) {//an error code was returned instead of a file path
			Exception ex = new Exception("Get_Email_Error_" + filePath);
			throw ex;
		}
		String messageId = paramDTO.getMessageId();
		ret = parseMail(filePath, "", messageId);

        logger.info("*************end parse getMessageDetailDTO Mail****************");
        return ret;

    }

    /**
     * Same as the other overload but looked up by queue name and message id, with no compression.
     * The queue name decides whether the deferral flag is sent.
     */
    @Override
    public MessageDetailDTO getMessageDetailDTO(String queueName,String messageId) throws Exception {
        MessageDetailDTO ret = null;
        logger.info("*************begin getMessageFileByIds****************");
        String filePath = getMessageFileByIds(messageId, "", queueName);
        logger.info("filePath = " + filePath);
        logger.info("*************end getMessageFileByIds****************");

        logger.info("*************begin parseMail****************");
        if (WebMailUtil.isNumberic(filePath)) {
            Exception ex = new Exception("Get_Email_Error_" + filePath);
            throw ex;
        }
        ret = parseMail(filePath, queueName, messageId);
        logger.info("*************end parseMail****************");
        return ret;
    }

    /**
     * get download file dto; the FileInputStream has recorded in this DTO, after download file from DTO,
     * the FileInputStream fis should be closed manualy.
     * @param messageId
     * @param queueName
     * @return DownloadFileDTO
     * @throws Exception
     */
    @Override
    public DownloadFileDTO getDownloadFile(String messageId, String queueName) throws Exception{
        // Asks for the message compressed as zip. Either a numeric code or a path starting with
        // the literal error prefix is thrown as an exception. For a path whose last separator
        // comes before abc, the file is renamed to abc.zip in the same folder and a stream on it
        // is returned. The caller has to close that stream.
        DownloadFileDTO dto = new DownloadFileDTO();
        String mailFilePath = getMessageFileByIds(messageId, "zip", queueName);
        if (mailFilePath.startsWith("Get Email File Error : ") || WebMailUtil.isNumberic(mailFilePath)) {
            Exception ex = new Exception(mailFilePath);
            throw ex;
        }
        int endIdx = WebMailUtil.getLastSlashIndex(mailFilePath);
        String fileName = mailFilePath.substring(endIdx + 1) + "." + "zip";
        String newMailFilePath = mailFilePath + "." + "zip";
        WebMailUtil.renameFile(mailFilePath, newMailFilePath);
        dto.setFileName(fileName);
        dto.setFilePath(newMailFilePath);
        FileInputStream fis = new FileInputStream(newMailFilePath);
        dto.setFileInputStream(fis);
        // Exactly one of the two streams is set, so callers pick whichever is non-null. The
        // attachment lookups below follow the same rule.
        dto.setInputStream(null);
        //after download, this fis should be closed manualy.
        return dto;
    }

	/**
	 * Sends a command for one device's copy of a message; the message id is looked up by deviceId.
	 * Only the DELETE action sets a daemon command. For any other action the request is sent with
	 * parameters only.
	 */
	@Override
	public SocketResponse processWSMessage(String deviceId,
			MessageActionParamDTO paramDTO) throws Exception {
		SocketRequest request = new SocketRequest();
        SocketResponse response = null;
        if (MessageAction.DELETE.equals(paramDTO.getAction())) {
            request.setDeamonServiceCommand("QDRequest:DELETEMSG");
            request.setParameter("AUDIT_ACTION", "DELETEMSG");
        }
        request.setParameter("USERNAME", paramDTO.getUserName());
        request.setParameter("MSGID", paramDTO.getDeviceMessageMap().get(deviceId));
        String msgLocation = String.valueOf(paramDTO.getMsgLocation());
        request.setParameter("MSGLOCATION", msgLocation);
        response = request.execute(ServiceType.QuarantineDaemon, factory);
		return response;
	}

    /**
     * Forwards a queue command. A LOG_VIEW or PEM_MESSAGE prefix is stripped from qCmd. Example:
     * "LOG_VIEWDELETEMSG" becomes DELETEMSG with an added AUDIT_TYPE. The audit action is
     * overridden when the factory attribute REPROCESSALLMSG, or failing that DELETEALLMSG, holds
     * its own name. The queue and the command then decide which of MSGID, RCPTID, ADDRESS,
     * QUEUENAME and QDTIME are sent. A null qCmd gives the command "QDRequest:null".
     */
    @Override
    public SocketResponse processMessage(String rcptId, String queueName, String qCmd,
            String userName, boolean isFromPemManager, String forwardToAddress) throws Exception {

        SocketRequest request = new SocketRequest();
        SocketResponse response =null;
        logger.info("command "+qCmd);
        String realCmd= qCmd;
		if (qCmd != null && qCmd.startsWith("LOG_VIEW")) {
			request.setParameter("AUDIT_TYPE", "Status | Logs");
			realCmd = realCmd.substring("LOG_VIEW"
					.length());
		}
		if (qCmd != null
				&& qCmd.startsWith("PEM_MESSAGE")) {
			realCmd = realCmd.substring("PEM_MESSAGE"
					.length());
		}
		
        request.setDeamonServiceCommand("QDRequest:" + realCmd);
        if ("REPROCESSALLMSG".equals(CurrentEsgFactory.getAttribute("REPROCESSALLMSG"))) {
        	request.setParameter("AUDIT_ACTION", "REPROCESSALLMSG");
		} else if("DELETEALLMSG".equals(CurrentEsgFactory.getAttribute("DELETEALLMSG"))) {
        	request.setParameter("AUDIT_ACTION", "DELETEALLMSG");
        } else {
			request.setParameter("AUDIT_ACTION", realCmd);
		}
        // Deferral mail is addressed by MSGID with MSGTYPE D, except for CLEARQUEUE, which needs
        // no id. FORWARDMSG also carries the target address.
        if ("deferral".equals(queueName)) {
			logger.info("command DEFERRAL_MAIL" + qCmd);
			request.setParameter("MSGTYPE", "D");
			if (!"CLEARQUEUE".equals(realCmd))
				request.setParameter("MSGID", rcptId);
			if ("FORWARDMSG".equals(realCmd))
				request.setParameter("ADDRESS", forwardToAddress);
		} else if ("CLEARQUEUE".equals(realCmd)) {
			logger.info("command CLEAR_QUEUE" + qCmd);
			if (queueName != null && queueName.trim().length() > 0)
				request.setParameter("QUEUENAME", queueName);
			if (forwardToAddress != null && forwardToAddress.trim().length() > 0)
				request.setParameter("ADDRESS", forwardToAddress);

		} else {
			if ("BLOCK".equals(realCmd)
					|| "PERMIT".equals(realCmd)
					|| "FORWARDMSG"
							.equals(realCmd)) {
				logger.info("command BLOCK_MSG" + qCmd);

				if (forwardToAddress != null
						&& forwardToAddress.trim().length() > 0)
					request.setParameter("ADDRESS", forwardToAddress);
			}
			// CONTINUEMSG sends its id as RCPTID for PEM calls and as MSGID otherwise. PEM_MESSAGE
			// commands always use RCPTID.
			if ("CONTINUEMSG".equals(realCmd)) {
				if (isFromPemManager) {
				request.setParameter("RCPTID", rcptId);
				} else {
					request.setParameter("MSGID", rcptId);
				}
				
			} else if (qCmd != null
					&& qCmd.startsWith("LOG_VIEW")) {

				request.setParameter("MSGID", rcptId);
			} else if (qCmd != null
					&& qCmd.startsWith("PEM_MESSAGE")) {
				request.setParameter("RCPTID",
						rcptId);
				if (realCmd.equalsIgnoreCase("NOTSPAM")) {

					String checkedMessageIdAndTime = (String) CurrentEsgFactory
							.getAttribute("IDANDTIMEKEY");
					if (checkedMessageIdAndTime != null) {
						logger.info("checkedMessageIdAndTime"
								+ checkedMessageIdAndTime + " length = "
								+ checkedMessageIdAndTime.length());
						// The QDTIME value comes from the IDANDTIMEKEY factory attribute. A value
						// of exactly 14 characters loses its last character before it is sent, and
						// any other length is sent unchanged.
						if (checkedMessageIdAndTime.length() == 14)
							checkedMessageIdAndTime = checkedMessageIdAndTime
									.substring(0,
											checkedMessageIdAndTime.length() - 1);
						request.setParameter("QDTIME",
								checkedMessageIdAndTime);
						logger.info("not spame q time is "
								+ checkedMessageIdAndTime);
					} else {
						logger.warn("this quanitine name should not be null");
					}
					String name = (String) CurrentEsgFactory
							.getAttribute("LOGIN_USER");
					if (name != null) {
						request.setParameter("USERNAME", name);
						logger.info("not spam is click by " + name);
					} else {
						logger.warn("this administrator name should not be null");
					}
				}

			}

			else if (qCmd != null) {
				logger.info("command NOT_SPAM" + qCmd);
				request.setParameter("MSGID", rcptId);

				// The bare NOTSPAM command gets the same QDTIME and LOGIN_USER extras as the
				// PEM_MESSAGE form. The comparison ignores case.
				if (qCmd.equalsIgnoreCase("NOTSPAM")) {
					logger.info("command QuarantineConstants.MSG_ID" + qCmd);

					String checkedMessageIdAndTime = (String) CurrentEsgFactory
							.getAttribute("IDANDTIMEKEY");
					if (checkedMessageIdAndTime != null) {
						logger.info("checkedMessageIdAndTime"
								+ checkedMessageIdAndTime + " length = "
								+ checkedMessageIdAndTime.length());
						if (checkedMessageIdAndTime.length() == 14)
							checkedMessageIdAndTime = checkedMessageIdAndTime
									.substring(0,
											checkedMessageIdAndTime.length() - 1);
						request.setParameter("QDTIME",
								checkedMessageIdAndTime);
						logger.info("not spame q time is "
								+ checkedMessageIdAndTime);
					} else {
						logger.warn("this quanitine name should not be null");
					}
					String name = (String) CurrentEsgFactory
							.getAttribute("LOGIN_USER");

					if (name != null) {
						request.setParameter("USERNAME", name);
						logger.info("not spam is click by " + name);
					} else {
						logger.warn("this administrator name should not be null");
					}

				}

			}
		}
        // PEM calls send the userName argument as USERNAME, plus the daemon version when one is
        // configured.
        if (isFromPemManager) {
        	request.setParameter("USERNAME", userName);
        	String qdVersion = WebMailUtil.getPemQuarantineDaemonVersion();
        	logger.info("qdVersion = " + qdVersion);
        	if (qdVersion != null && !"".equals(qdVersion.trim())) {
        		request.setParameter("VERSION", qdVersion.trim());
        	}
		}
        // The check uses qCmd, not realCmd, so only unprefixed DELETEMSG and DELIVERMSG on the
        // secure-encryption queue send the queue name.
        if ("secure-encryption".equals(queueName) &&
        		("DELETEMSG".equals(qCmd) || "DELIVERMSG".equals(qCmd))) {
        	request.setParameter("QUEUENAME", queueName);
        }
        response = request.execute(ServiceType.QuarantineDaemon, factory);
        return response;
    }

    /**
     * get download file dto; the FileInputStream has recorded in this DTO, after download file from DTO,
     * the FileInputStream fis should be closed manualy.
     * @param actionParamsDTO
     * @return DownloadFileDTO
     * @throws Exception
     */
    @Override
    public DownloadFileDTO getAttachedFile(MessageActionParamDTO actionParamsDTO) throws Exception {
        // Finds one attachment by its numbered id, for example "a.pdf-2". The name part is
        // compared with each candidate's display name and matches are counted until the ordinal is
        // reached. Top-level parts and one nested mixed level are searched, and a plain-text body
        // is searched for uuencoded blocks. If nothing matches, the dto comes back with neither
        // stream set.
        String attachFileName = actionParamsDTO.getAttachFileName();
        String messageId = actionParamsDTO.getMessageId();

		String mailFilePath = getMessageFile(actionParamsDTO);
		DownloadFileDTO dto = new DownloadFileDTO();
		dto.setFilePath("");
		Properties smtpProps = new Properties();
		Session session = Session.getInstance(smtpProps, null);

		String fileContentCharset = WebMailUtil
				.getFileCharset(attachFileName);
		String downloadFileName = WebMailUtil
				.getDecodeFileName(attachFileName);
		dto.setFileContentCharset(fileContentCharset);
		dto.setFileName(downloadFileName);

        FileInputStream mailFis = new FileInputStream(mailFilePath);
        SMTPMessage msg;
        try {
            // MimeMessage's stream constructor reads the whole message into memory, so the file
            // stream can be closed right away while the parts stay readable.
            msg = new SMTPMessage(session, mailFis);
        } finally {
            mailFis.close();
        }

        Object msgContent = null;
		String msgContentType = msg.getContentType();
		if (msgContentType.toLowerCase().startsWith(
				"text/plain")
				|| msgContentType.toLowerCase().startsWith(
						"text/html")) {
			// A text-only message has no MIME parts, so its decoded body is used as a String and
			// searched for uuencoded blocks further down.
			msgContent = getEmailBodyContent(msg);
		} else {
			msgContent = msg.getContent();
		}
        if (msgContent instanceof MimeMultipart) {
            MimeMultipart mulPart = (MimeMultipart) msgContent;
			int index = 0;
            int count = mulPart.getCount();
            for (int i = 0; i < count; i++) {
                BodyPart bp = mulPart.getBodyPart(i);
                String bpContentType = bp.getContentType();
                String disposition = getMailDisposition(bp);
                if ((disposition != null && disposition.toLowerCase().startsWith(
                        "inline"))
                        || disposition.toLowerCase().startsWith("attachment")
                        || bpContentType.toLowerCase().startsWith("image/")
                        || bpContentType.toLowerCase().startsWith("application/")
                        || bpContentType.toLowerCase().startsWith("message/")) {
                    String fileName = getMailAttachFileName(bp);
                    String newAttachFileName = getAttachFileName(attachFileName);
                   // Only parts whose name matches raise the count. Example: with parts a.pdf,
                   // b.pdf, a.pdf and the request "a.pdf-2", the third part is returned.
                   if (fileName.equals(newAttachFileName)){
                   		index ++;
                       	if (checkAttachFileIndex(attachFileName, index)){
                       		InputStream is = bp.getInputStream();
                       		dto.setInputStream(is);
                       		dto.setFileInputStream(null);
                       		return dto;
                       	}
                  	}
              } else if (bpContentType != null
						&& bpContentType.toLowerCase().startsWith(
								"multipart/mixed")) {
					MimeMultipart mulPartMixed = (MimeMultipart) bp.getContent();
					// Counting starts again at 0 inside each nested mixed part. A match there
					// breaks only the inner loop, leaving the dto set while the outer loop keeps
					// going.
					int newIndex = 0;
					int countMixed = mulPartMixed.getCount();
					for (int a = 0; a < countMixed; a++) {
						BodyPart bpMixed = mulPartMixed.getBodyPart(a);
						String bpContentTypeMixed = bpMixed.getContentType();
						String dispositionMixed = getMailDisposition(bpMixed);
						if ((dispositionMixed != null && dispositionMixed
								.toLowerCase().startsWith(
										"inline"))
								|| dispositionMixed
										.toLowerCase()
										.startsWith(
												"attachment")
								|| bpContentTypeMixed
										.toLowerCase()
										.startsWith(
												"image/")
								|| bpContentTypeMixed
										.toLowerCase()
										.startsWith(
												"application/")
								|| bpContentTypeMixed
										.toLowerCase()
										.startsWith(
												"message/")) {
							String fileName = getMailAttachFileName(bpMixed);
                            String newAttachFileName = getAttachFileName(attachFileName);
							if (fileName.equals(newAttachFileName)){
							    newIndex ++;
                                if (checkAttachFileIndex(attachFileName, newIndex)){
								InputStream is = bpMixed.getInputStream();
								dto.setInputStream(is);
								dto.setFileInputStream(null);
								break;
							}
						}
                    }
                }
            }
            }
        } else if (msgContent instanceof String) {
            MessageDetailDTO md = new MessageDetailDTO();
            // The uuencoded entries are rebuilt from the body text. The matching block's decoded
            // bytes are written to a file named from the requested id, with slashes and
            // backslashes replaced, and the file is opened for the caller to close.
            getUUEncodeMailContent(md, msg, (String)msgContent, messageId);
            List<AttachFileDataDTO> afList = md.getAttachFileList();
            int size = afList.size();
            int index = 0;
            for (int i = 0; i < size; i ++){
                AttachFileDataDTO afdto = afList.get(i);
                String newAttachFileName = getAttachFileName(attachFileName);
                if (newAttachFileName.equals(afdto.getAttachFileName())){
                	index ++;
                    if (checkAttachFileIndex(attachFileName, index)){
                    	afdto.getAttachFileContent();
                    	String attFilePath = WebMailUtil.getAttachFilePath(toAttachFileBaseName(attachFileName), afdto.getAttachFileByteArr());
                    	FileInputStream fis = new FileInputStream(attFilePath);
                    	dto.setInputStream(null);
                    	dto.setFileInputStream(fis);
                        return dto;
                    }
                }
            }
        }
        return dto;
    }

    /**check whether index equals to attachFileNameIndex
     *
     * @param attachFileName
     * @param index
     * @return
     */
    public boolean checkAttachFileIndex(String attachFileName, int index) {
        // True when the ordinal in the requested id equals the running match count. Example: for
        // "a.pdf-2", index 2 gives true and index 1 gives false.
        int attachFileNameIndex = getAttachFileNameIndex(attachFileName);
        logger.info("attachFileNameIndex:" + attachFileNameIndex + ", attachFileName:" + attachFileName + ", index:" + index);
        if (index == attachFileNameIndex) {
            logger.info("get corrrect attachFileName, index:" + index + ", attachFileNameIndex:" + attachFileNameIndex);
            return true;
        } else {
            logger.info("please check index and attachFileNameIndex, index:" + index + ", attachFileNameIndex:" + attachFileNameIndex);
        }
        return false;
    }

    /**
     * Example: "x/y\\z-1" becomes "x_y_z-1", which keeps path separators out of the file name that
     * is written.
     */
    private String toAttachFileBaseName(String attachFileName) {
        return attachFileName.replace('/', '_').replace('\\', '_');
    }

    /**
     * Drops the suffix after the last '-'. Examples: "a.tar.gz-2" gives "a.tar.gz", and
     * "my-file.txt-1" gives "my-file.txt". The argument must contain a '-'; otherwise lastIndexOf
     * returns -1 and substring throws StringIndexOutOfBoundsException.
     */
    public String getAttachFileName(String attachFileName) {
        if (attachFileName == null) {
            return null;
        }
        int position = attachFileName.lastIndexOf("-");
        return attachFileName.substring(0, position);
    }

    /**
     * Returns the number after the last '-'. Example: "a.pdf-3" gives 3. A non-numeric suffix
     * gives 1. A name without '-' is parsed whole, so it usually also gives 1. A null name gives
     * -1, which never equals a count, since counts start at 1.
     */
    public int getAttachFileNameIndex(String attachFileName) {
        if (attachFileName == null){
            return -1;
        }
        int position = attachFileName.lastIndexOf("-");
        String value = attachFileName.substring(position + 1);
        int integerValue = 1;
        try {
            integerValue = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            logger.info("Exception happen for string:" + value, e);
            integerValue = 1;
        }
        return integerValue;
    }
    /**
     * get download file dto; the FileInputStream has recorded in this DTO, after download file from DTO,
     * the FileInputStream fis should be closed manualy.
     * @param messageId
     * @param attachFileName
     * @return DownloadFileDTO
     * @throws Exception
     */
    @Override
    public DownloadFileDTO getAttachedFile(String messageId, String attachFileName, String queueName) throws Exception {
        // Same lookup as the other getAttachedFile but keyed by message id and queue. The mail
        // file is deleted once it has been parsed. Whole multipart parts also take part, matched
        // by their joined application/ names. If that fails, a nested mixed part is searched, or
        // else any other multipart is searched by name and ordinal.
        DownloadFileDTO dto = new DownloadFileDTO();
        dto.setFilePath("");
        String mailFilePath = getMessageFileByIds(messageId, "",queueName);
        Properties smtpProps = new Properties();
        Session session = Session.getInstance(smtpProps, null);
        String fileContentCharset = WebMailUtil.getFileCharset(attachFileName);
        String downloadFileName = WebMailUtil.getDecodeFileName(attachFileName);
        // URLEncoder turns spaces into '+' and escapes the other non-safe characters as UTF-8 %XX
        // sequences.
        downloadFileName = URLEncoder.encode(downloadFileName, "UTF-8");
        dto.setFileContentCharset(fileContentCharset);
        dto.setFileName(downloadFileName);
        FileInputStream mailFis = new FileInputStream(mailFilePath);
        SMTPMessage msg;
        try {
            msg = new SMTPMessage(session, mailFis);
        } finally {
            mailFis.close();
            // Deleting straight after parsing is possible because the whole message is already
            // held in memory.
            WebMailUtil.deleteFile(mailFilePath);
        }
        Object msgContent = null;
        String msgContentType = msg.getContentType();
        if (msgContentType.toLowerCase().startsWith("text/plain") || msgContentType.toLowerCase().startsWith("text/html")){
            msgContent = getEmailBodyContent(msg);
        } else {
            msgContent = msg.getContent();
        }
        if (msgContent instanceof MimeMultipart) {
            MimeMultipart mulPart = (MimeMultipart) msgContent;
            int count = mulPart.getCount();
            int index = 0;
            for (int i = 0; i < count; i++) {
                BodyPart bp = mulPart.getBodyPart(i);
                String bpContentType = bp.getContentType();
				String disposition = getMailDisposition(bp);
				// Missing values, and values reading "null", become empty strings, so the prefix
				// tests below can run without null checks.
				if (disposition == null
						|| "null".equalsIgnoreCase(disposition.trim())) {
					disposition = "";
				}
				if (bpContentType == null
						|| "null".equalsIgnoreCase(bpContentType.trim())) {
					bpContentType = "";
				}
                if (disposition.toLowerCase().startsWith(
                        "inline")
                        || disposition.toLowerCase().startsWith("attachment")
                        || bpContentType.toLowerCase().startsWith("image/")
                        || bpContentType.toLowerCase().startsWith("application/")
                        || bpContentType.toLowerCase().startsWith("message/")
                        || bpContentType.toLowerCase().startsWith("multipart/")) {
                    String fileName = "";
                    // A multipart part is named by the joined names of its application/ children.
                    // A single attached file inside it therefore matches under its own name.
                    if (bpContentType.toLowerCase().startsWith("multipart/")){
                        fileName = getMultupartMailAttachFileName(bp);
                    } else {
                        fileName = getMailAttachFileName(bp);
                    }
                    String newAttachFileName = getAttachFileName(attachFileName);
					if (fileName.equals(newAttachFileName)) {
						index++;
						if (checkAttachFileIndex(attachFileName, index)) {
							InputStream is = bp.getInputStream();
							dto.setInputStream(is);
							dto.setFileInputStream(null);
							return dto;
						}
					}
					// for MultiPartMixed
					if (bpContentType != null && bpContentType.toLowerCase().startsWith(
							"multipart/mixed")) {
						MimeMultipart mulPartMixed = (MimeMultipart) bp.getContent();
						int countMixed = mulPartMixed.getCount();
						int newIndex = 0;
						for (int a = 0; a < countMixed; a++) {
							BodyPart bpMixed = mulPartMixed.getBodyPart(a);
							String bpContentTypeMixed = bpMixed.getContentType();
							String dispositionMixed = getMailDisposition(bpMixed);
							if ((dispositionMixed != null && dispositionMixed.toLowerCase()
									.startsWith("inline"))
									|| dispositionMixed.toLowerCase()
											.startsWith("attachment")
									|| bpContentTypeMixed.toLowerCase()
											.startsWith("image/")
									|| bpContentTypeMixed.toLowerCase()
											.startsWith("application/")
									|| bpContentTypeMixed.toLowerCase()
											.startsWith("message/")) {
								fileName = getMailAttachFileName(bpMixed);
								if (fileName.equals(newAttachFileName)) {
									newIndex++;
									if (checkAttachFileIndex(attachFileName, newIndex)) {
										InputStream is = bpMixed.getInputStream();
										dto.setInputStream(is);
										dto.setFileInputStream(null);
										break;
									}
								}
							}
						}

					} else if (bpContentType.toLowerCase().startsWith("multipart/")){
                        InputStream is = getMultupartMailAttachFileStreamByAttachFileName(bp, attachFileName);
                        if (is != null){
                            dto.setInputStream(is);
                            dto.setFileInputStream(null);
                            return dto;
                        }
                    }
                }
            }
        } else if (msgContent instanceof String) {
            MessageDetailDTO md = new MessageDetailDTO();
            getUUEncodeMailContent(md, msg, (String)msgContent, messageId);
            List<AttachFileDataDTO> afList = md.getAttachFileList();
            int size = afList.size();
            int index = 0;
            for (int i = 0; i < size; i ++){
                AttachFileDataDTO afdto = afList.get(i);
                String newAttachFileName = getAttachFileName(attachFileName);

                if (newAttachFileName.equals(afdto.getAttachFileName())){
                    index ++;
                    if (checkAttachFileIndex(attachFileName, index)){
                        afdto.getAttachFileContent();
                        String attFilePath = WebMailUtil.getAttachFilePath(toAttachFileBaseName(attachFileName), afdto.getAttachFileByteArr());
                        FileInputStream fis = new FileInputStream(attFilePath);
                        dto.setInputStream(null);
                        dto.setFileInputStream(fis);
                        return dto;
                    }
                }
            }
        }
        return dto;
    }

	@Override
	public SocketResponse spamMessage(String rcptId,String recipient,String qdTime,String queueName) throws Exception {
		 SocketRequest request = new SocketRequest();
		 request.setDeamonServiceCommand("QDRequest:SPAM");
		 request.setParameter("AUDIT_ACTION", "SPAM");
		 request.setParameter("QDTIME", qdTime);
		 String qdVersion = WebMailUtil.getPemQuarantineDaemonVersion();
     	if (qdVersion != null && !"".equals(qdVersion.trim())) {
     		 request.setParameter("VERSION", qdVersion.trim());
     	}
		 request.setParameter("USERNAME", recipient);
		 request.setParameter("RCPTID", rcptId);
	         SocketResponse response = null;
	         response = request.execute(ServiceType.QuarantineDaemon, factory);
	         return response;
	}

    /**
     * Must be called before any method that sends a daemon request, because every request.execute
     * call uses this factory.
     */
    public void setFactory(ServiceFactory factory) {
        this.factory = factory;
    }

    public ServiceFactory getFactory() {
        return factory;
    }
}
