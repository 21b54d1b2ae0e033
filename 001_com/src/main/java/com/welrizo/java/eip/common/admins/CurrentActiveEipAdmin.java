/*
 * Exposes read and write access to a session's managed and accessible module masks and its role,
 * and returns the EipAdmin these session values belong to.
 */
package com.welrizo.java.eip.common.admins;

import com.pa.fw.common.roles.dm.Role;

public interface CurrentActiveEipAdmin {

    int getManagedModulesMaskForCurrentSession();

    void setManagedModulesMaskForCurrentSession(int managedModulesMaskForCurrentSession);

    int getAccessibleModulesMaskForCurrentSession();

    void setAccessibleModulesMaskForCurrentSession(int accessibleModulesMaskForCurrentSession);

    Role getRoleForCurrentSession();

    void setRoleForCurrentSession(Role currentRole);

    EipAdmin getDecoratedAdmin();

}
