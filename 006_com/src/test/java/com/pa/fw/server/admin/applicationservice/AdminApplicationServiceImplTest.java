/*
 * Exercises the admin application service against an AdminDao built as a dynamic proxy, so each
 * test fixes the DAO's answers by method name. The first test checks that updating a stored admin
 * returns the very object submitted, with only the DAO wired into the service. The second checks
 * that a name lookup returns exactly what the DAO's name query gives.
 */
package com.pa.fw.server.admin.applicationservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.context.UserContextImpl;
import com.pa.fw.common.roles.dm.Role;
import com.pa.fw.server.admin.dao.AdminDao;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;

/**
 * Updating admins through the framework's admin service.
 */
public class AdminApplicationServiceImplTest {

    @SuppressWarnings("unchecked")
    @Test
    public void updateOfAnExistingAdminRunsWithoutAnAuditWriter() {
        Role role = new Role();
        // The stored and submitted admins carry the same name, the same user type and the same
        // Role instance; they differ only as objects.
        final Admin stored = new Admin();
        stored.setRole(role);
        stored.setName("admin");
        stored.setUserType(1);
        final Admin submitted = new Admin();
        submitted.setName("admin");
        submitted.setUserType(1);
        submitted.setRole(role);
        AdminDao<Admin> dao = (AdminDao<Admin>) Proxy.newProxyInstance(AdminDao.class.getClassLoader(),
                new Class<?>[] { AdminDao.class }, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        // findByPK returns the stored admin, and every other DAO call hands back
                        // its first argument. An update that saves the submitted admin therefore
                        // returns that same object.
                        return method.getName().equals("findByPK") ? stored : args[0];
                    }
                });
        AdminApplicationServiceImpl<Admin> service = new AdminApplicationServiceImpl<Admin>();
        service.setAdminDao(dao);

        // This uses assertSame rather than assertEquals because the submitted instance itself must
        // come back.
        assertSame(submitted, service.updateAdmin(submitted, new UserContextImpl()));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void listLookupByNameReturnsOnlyTheAdminsMatchingTheFilter() {
        final Map<String, Object> bob = Collections.<String, Object>singletonMap("name", "bob");
        AdminDao<Admin> dao = (AdminDao<Admin>) Proxy.newProxyInstance(AdminDao.class.getClassLoader(),
                new Class<?>[] { AdminDao.class }, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        // the stored admins are alice and bob
                        return method.getName().equals("findAdminsByName") && "bob".equals(args[0])
                                ? Collections.singletonList(bob)
                                : Arrays.asList(Collections.singletonMap("name", "alice"), bob);
                    }
                });
        AdminApplicationServiceImpl<Admin> service = new AdminApplicationServiceImpl<Admin>();
        service.setAdminDao(dao);

        // The service is called with "bob" and then null, 0 and 20 as its remaining arguments.
        assertEquals(Collections.singletonList(bob),
                service.findAllAdminAsListPerspectiveByName("bob", null, 0, 20, new UserContextImpl()));
    }
}
