/*
 * Facade-annotated interface with a single query: given a MessageSearchParamsDTO, it returns a
 * list of EncryptPortalDTO rows.
 */
package com.welrizo.esg.common.encrypt.facade;

import com.pa.fw.common.facade.annotations.Facade;
import com.welrizo.esg.common.encrypt.dto.EncryptPortalDTO;
import com.welrizo.esg.common.log.message.dto.MessageSearchParamsDTO;

import java.util.List;

@Facade
public interface EncryptPortalFacade {
    public List<EncryptPortalDTO> getMessageList(MessageSearchParamsDTO params);
}
