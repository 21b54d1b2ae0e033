/*
 * Declares the service-level read operations for audit, system and PEM audit logs, each as a pair
 * of a list query and a count query over the same LogSearchParamsDTO, plus a system-type lookup
 * that takes only the UserContext. Counts come back as List<BigInteger>, not as a single number.
 */
package com.welrizo.esg.server.log.message.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.log.LogSearchParamsDTO;
import com.welrizo.esg.common.log.audit.dto.AuditLogDTO;
import com.welrizo.esg.common.log.pem.audit.dto.PEMAuditLogDTO;
import com.welrizo.esg.common.log.system.dto.SystemLogDTO;
import com.welrizo.esg.common.log.system.dto.SystemTypeDTO;

import java.math.BigInteger;
import java.util.List;

public interface LogApplicationService {
	public List<AuditLogDTO> getAuditLogDTO(LogSearchParamsDTO searchParams,
			UserContext userContext);

	/* Get Auditlog count */
	public List<BigInteger> getAuditLogCount(LogSearchParamsDTO searchParams,
			UserContext userContext);

	public List<SystemLogDTO> getSystemLogDTO(LogSearchParamsDTO searchParams,
			UserContext userContext);

	public List<BigInteger> getSystemLogCount(LogSearchParamsDTO searchParams,
			UserContext userContext);

	public List<SystemTypeDTO> getSystemTypeDTO(UserContext userContext);

	// methods for PEM audit log
	public List<PEMAuditLogDTO> getPemAuditLogDTO(
			LogSearchParamsDTO searchParams, UserContext userContext);

	public List<BigInteger> getPemAuditLogCount(
			LogSearchParamsDTO searchParams, UserContext userContext);

}
