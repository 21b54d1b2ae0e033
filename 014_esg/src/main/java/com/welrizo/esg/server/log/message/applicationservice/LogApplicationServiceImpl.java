/*
 * Implements the log service as a thin pass-through: each of the seven methods forwards its
 * arguments unchanged to the LogDAO returned by getLogDAO() and returns that result as is, with no
 * checks, caching or conversion. The DAO must be supplied through setLogDAO before any call; with
 * no DAO set, every method fails with a NullPointerException.
 */
package com.welrizo.esg.server.log.message.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.log.LogSearchParamsDTO;
import com.welrizo.esg.common.log.audit.dto.AuditLogDTO;
import com.welrizo.esg.common.log.pem.audit.dto.PEMAuditLogDTO;
import com.welrizo.esg.common.log.system.dto.SystemLogDTO;
import com.welrizo.esg.common.log.system.dto.SystemTypeDTO;
import com.welrizo.esg.server.log.message.dao.LogDAO;

import java.math.BigInteger;
import java.util.List;

public class LogApplicationServiceImpl implements LogApplicationService {
	/**
	 * Package-private and null until setLogDAO runs.
	 */
	LogDAO logDAO;

	public LogDAO getLogDAO() {
		return logDAO;
	}

	public void setLogDAO(LogDAO logDAO) {
		this.logDAO = logDAO;
	}

	public List<BigInteger> getAuditLogCount(LogSearchParamsDTO searchParams,
			UserContext userContext) {
		// Calls go through getLogDAO() rather than the field, so a subclass that overrides the
		// getter changes which DAO every method uses.
		return getLogDAO().getAuditLogCount(searchParams, userContext);
	}

	public List<BigInteger> getPemAuditLogCount(
			LogSearchParamsDTO searchParams, UserContext userContext) {
		return getLogDAO().getPemAuditLogCount(searchParams, userContext);
	}

	public List<AuditLogDTO> getAuditLogDTO(LogSearchParamsDTO searchParams,
			UserContext userContext) {
		return getLogDAO().getAuditLogDTO(searchParams, userContext);
	}

	public List<PEMAuditLogDTO> getPemAuditLogDTO(
			LogSearchParamsDTO searchParams, UserContext userContext) {
		return getLogDAO().getPemAuditLogDTO(searchParams, userContext);
	}

	public List<BigInteger> getSystemLogCount(LogSearchParamsDTO searchParams,
			UserContext userContext) {
		return getLogDAO().getSystemLogCount(searchParams, userContext);
	}

	public List<SystemLogDTO> getSystemLogDTO(LogSearchParamsDTO searchParams,
			UserContext userContext) {
		return getLogDAO().getSystemLogDTO(searchParams, userContext);
	}

	public List<SystemTypeDTO> getSystemTypeDTO(UserContext userContext) {
		return getLogDAO().getSystemTypeDTO(userContext);
	}

}
