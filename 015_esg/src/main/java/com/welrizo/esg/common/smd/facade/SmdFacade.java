/*
 * Declares facade operations that send or save a message given as an EncryptMailDTO with the
 * caller's user context, each returning a boolean.
 */
package com.welrizo.esg.common.smd.facade;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.facade.annotations.Facade;
import com.welrizo.esg.common.encrypt.dto.EncryptMailDTO;

@Facade
public interface SmdFacade {
  boolean sendMessage(EncryptMailDTO encryptMailDTO, UserContext uc);
  boolean saveMessage(EncryptMailDTO encryptMailDTO, UserContext uc);
}
