/*
 * Wraps a copied MimeMessage so that getSubject unfolds the Subject header and decodes it through
 * CustomMimeUtility. If decoding reports an unsupported encoding, the raw header text is returned
 * instead.
 */
package com.welrizo.esg.server.daemonservices.quarantine;

import java.io.UnsupportedEncodingException;

import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeUtility;

public class CustomMimeMessage extends MimeMessage {

    CustomMimeMessage(MimeMessage message) throws MessagingException {
        super(message);
    }

    @Override
	public String getSubject() {
        // A null delimiter asks the header store for only the first Subject value.
        String rawvalue = getHeader("Subject", null);
        if (rawvalue == null) return null;
        try {
            return CustomMimeUtility.decodeText(MimeUtility.unfold(rawvalue));
        } catch (UnsupportedEncodingException e) {} // Ignored.
        return rawvalue;
    }

    public String getHeader(String name, String delimiter) {
        return super.headers.getHeader(name, delimiter);
    }

}
