/*
 * Declares one service call that hands an EncryptMailDTO on for sending and returns a boolean
 * outcome.
 */
package com.welrizo.esg.server.smd.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.encrypt.dto.EncryptMailDTO;

public interface SmdApplicationService {

	boolean sendMessage(EncryptMailDTO dto,UserContext userContext);
}
