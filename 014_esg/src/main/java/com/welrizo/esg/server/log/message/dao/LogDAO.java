/*
 * Declares read queries over audit, system and PEM audit logs, each scoped by a UserContext passed
 * on every call. Each list query has a count counterpart that takes the same LogSearchParamsDTO
 * and returns its result as a List of BigInteger rather than a single number. System types are
 * listed from the context alone, with no search parameters.
 */
package com.welrizo.esg.server.log.message.dao;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.log.LogSearchParamsDTO;
import com.welrizo.esg.common.log.audit.dto.AuditLogDTO;
import com.welrizo.esg.common.log.pem.audit.dto.PEMAuditLogDTO;
import com.welrizo.esg.common.log.system.dto.SystemLogDTO;
import com.welrizo.esg.common.log.system.dto.SystemTypeDTO;
import com.welrizo.esg.server.base.dao.BaseLogDAO;

import java.math.BigInteger;
import java.util.List;

public interface LogDAO extends BaseLogDAO{
	
	public List<AuditLogDTO> getAuditLogDTO(LogSearchParamsDTO paramsDTO, UserContext context);
	
	public List<BigInteger> getAuditLogCount(LogSearchParamsDTO paramsDTO, UserContext context);
	
	public List<SystemLogDTO> getSystemLogDTO(LogSearchParamsDTO paramsDTO, UserContext context);
	
	public List<BigInteger> getSystemLogCount(LogSearchParamsDTO paramsDTO, UserContext context);
	
	public List<SystemTypeDTO> getSystemTypeDTO(UserContext context);
	
	public List<PEMAuditLogDTO> getPemAuditLogDTO(LogSearchParamsDTO paramsDTO, UserContext context);
	
	public List<BigInteger> getPemAuditLogCount(LogSearchParamsDTO paramsDTO, UserContext context);

}
