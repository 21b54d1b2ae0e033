/*
 * Checks both constructors of the audit record. The one given an Admin takes the id, the name and
 * the role name from that admin; the one given a plain name records that name.
 */
package com.pa.fw.common.audit.dm;

import static org.junit.Assert.assertEquals;

import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.audit.dm.CloudIntegrationAuditInfo.CloudAuditActionType;
import com.pa.fw.common.roles.dm.Role;

import org.junit.Test;

public class CloudIntegrationAuditInfoTest {

    @Test
    public void recordsTheAdminGivenToTheConstructor() {
        Role role = new Role();
        role.setName("auditors");
        // Id 7 is set from an instance initializer of an anonymous subclass and is expected back
        // from getAdminId.
        Admin admin = new Admin() {
            {
                setId(7L);
            }
        };
        admin.setName("alice");
        admin.setRole(role);

        CloudIntegrationAuditInfo byAdmin = new CloudIntegrationAuditInfo("policy saved", "tx1", admin, "policies", CloudAuditActionType.MODIFY);
        CloudIntegrationAuditInfo byName = new CloudIntegrationAuditInfo("policy saved", "tx2", "bob", "policies", CloudAuditActionType.MODIFY);

        assertEquals(Long.valueOf(7L), byAdmin.getAdminId());
        assertEquals("alice", byAdmin.getAdminName());
        // The role name is taken from the admin's Role; no separate argument supplies it.
        assertEquals("auditors", byAdmin.getRoleName());
        assertEquals("bob", byName.getAdminName());
    }
}
