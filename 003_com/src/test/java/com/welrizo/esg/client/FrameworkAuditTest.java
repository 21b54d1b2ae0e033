/*
 * Starts the console and creates a role through the role application service, passing a user
 * context that carries a newly named administrator. It then reads back the audit records and
 * checks that one of the entity-audit records (AuditInfoWithModifiedObject) names that
 * administrator.
 */
package com.welrizo.esg.client;

import static org.junit.Assert.assertTrue;

import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.audit.dm.AuditInfoWithModifiedObject;
import com.pa.fw.common.audit.dm.SimpleAuditInfo;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.context.UserContextImpl;
import com.pa.fw.common.roles.dm.Role;
import com.pa.fw.common.roles.dm.RolePermissionType;
import com.pa.fw.server.admin.applicationservice.RoleApplicationService;
import com.pa.fw.server.audit.appsrv.AuditApplicationService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The framework's entity audit, as the console wires it: a change records who made it. */
public class FrameworkAuditTest {

	@Test
	public void anAuditedSaveRecordsTheActingAdministrator() throws Exception {
		ConsoleTestSupport.start();
		RoleApplicationService roles = ConsoleTestSupport.bean("fwRoleApplicationService");
		AuditApplicationService audit = ConsoleTestSupport.bean("auditApplicationService");
		Admin acting = new Admin();
		// The nanoTime suffix makes the name unique, so a record left in the shared database by an
		// earlier run cannot satisfy the final check.
		acting.setName("auditor-" + System.nanoTime());
		UserContext uc = new UserContextImpl();
		uc.setAdmin(acting);
		Role role = new Role();
		role.setName("audited-" + System.nanoTime());
		role.setPermissionsType(RolePermissionType.CUSTOMIZED);

		// This save is the audited change whose record the loop below looks for.
		roles.createRole(role, uc);

		// the entity audit's records (the service's own explicit record takes the admin itself)
		List<String> admins = new ArrayList<String>();
		for (SimpleAuditInfo record : audit.findAllRecords(null, 0, 1000, uc)) {
			if (record instanceof AuditInfoWithModifiedObject) {
				admins.add(record.getAdminName());
			}
		}
		// The collected names are the failure message, so a failing run shows which administrators
		// were recorded.
		assertTrue(admins.toString(), admins.contains(acting.getName()));
	}
}
