/*
 * Declares one call that sends a mail's details to a daemon and returns its reply.
 */
package com.welrizo.esg.server.daemonservices.smd;

import com.welrizo.esg.common.encrypt.dto.EncryptMailDTO;
import com.welrizo.esg.server.daemonservices.comm.SocketResponse;

public interface SmdManager {
    public SocketResponse sendMessage(EncryptMailDTO mailDTO);
}
