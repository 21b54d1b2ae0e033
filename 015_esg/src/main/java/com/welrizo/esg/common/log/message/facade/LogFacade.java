package com.welrizo.esg.common.log.message.facade;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.facade.annotations.Facade;
import com.welrizo.esg.common.log.LogSearchParamsDTO;
import com.welrizo.esg.common.log.audit.dto.AuditLogDTO;
import com.welrizo.esg.common.log.pem.audit.dto.PEMAuditLogDTO;
import com.welrizo.esg.common.log.system.dto.SystemLogDTO;
import com.welrizo.esg.common.log.system.dto.SystemTypeDTO;

import java.math.BigInteger;
import java.util.List;

/**
 * <b>Log Facade</b>
 * <p>
 * Log Facade for accessing manager log data
 * 
 *
 */
@Facade
public interface LogFacade {
	/**
	 * Read access to audit, system and PEM audit logs, each with its own row query and count
	 * query.
	 */
	public List<AuditLogDTO> getAuditLogDTO(LogSearchParamsDTO searchParamsDTO, UserContext userContext);

    /**
     * Takes the same LogSearchParamsDTO as getAuditLogDTO; the count comes back as a list of
     * BigInteger, not a single number.
     */
    public List<BigInteger> getAuditLogCount(LogSearchParamsDTO searchParamsDTO, UserContext userContext);

    public List<SystemLogDTO> getSystemLogDTO(LogSearchParamsDTO searchParamsDTO, UserContext userContext);

    /**
     * Takes the same LogSearchParamsDTO as getSystemLogDTO and returns the count as a list.
     */
    public List<BigInteger> getSystemLogCount(LogSearchParamsDTO searchParamsDTO, UserContext userContext);

    /**
     * Takes only the user context, with no search parameters.
     */
    public List<SystemTypeDTO> getSystemTypeDTO(UserContext userContext);

    /**
     * Get pem audit log records for log module
     *
     * @param searchParamsDTO
     * @param userContext
     * @return
     */
    List<PEMAuditLogDTO> getPemAuditLogDTO(
            LogSearchParamsDTO searchParamsDTO, UserContext userContext);

    /**
     * Get pem audit log count for log module
     *
     * @param searchParamsDTO
     * @param userContext
     * @return
     */
    List<BigInteger> getPemAuditLogCount(
            LogSearchParamsDTO searchParamsDTO, UserContext userContext);
}
