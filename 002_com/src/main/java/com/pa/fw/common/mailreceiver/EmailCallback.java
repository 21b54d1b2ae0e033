/*
 * Hook that handles one email context under a user context.
 */
package com.pa.fw.common.mailreceiver;

import com.pa.fw.common.context.UserContext;

public interface EmailCallback {
	boolean process(EmailMessageContext context, UserContext userContext) throws Exception;
}
