/*
 * Checks that component state read and written through the static ProfileManager methods is kept
 * separately for each page, and that each page's data is loaded from the profile facade once. The
 * manager is registered as a Spring singleton named profileManager and given its bean factory and
 * bean name before any static call is made. The facade proxy answers only
 * findOrCreatePageInfoByNameWithDefaults, counting each call and returning a fresh page info for
 * the given profile and page name.
 */
package com.pa.fw.client.profiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.context.UserContextFactory;
import com.pa.fw.common.context.UserContextImpl;
import com.pa.fw.common.profile.dm.AdminPageInfo;
import com.pa.fw.common.profile.dm.Profile;
import com.pa.fw.common.profile.facade.ProfileFacade;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;

public class ProfileManagerImplTest {

    @Test
    public void componentStateIsKeptPerPageAndLoadedOnceFromTheFacade() {
        final AtomicInteger loads = new AtomicInteger();
        ProfileFacade facade = (ProfileFacade) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {ProfileFacade.class},
                new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        // Any other facade method throws, so the test fails if the manager calls
                        // one.
                        if (method.getName().equals("findOrCreatePageInfoByNameWithDefaults")) {
                            loads.incrementAndGet();
                            // args[0] and args[1] are the profile and page name that the manager
                            // passed in.
                            return new AdminPageInfo((Profile) args[0], (String) args[1]);
                        }
                        throw new UnsupportedOperationException(method.getName());
                    }
                });
        final Admin admin = new Admin();
        // The admin carries a profile, which reaches the facade as its first argument.
        admin.setProfile(new Profile());
        ProfileManagerImpl manager = new ProfileManagerImpl();
        manager.setProfileFacade(facade);
        manager.setUserContextFactory(new UserContextFactory() {
            public UserContext getUserContext() {
                // A new user context on each call, each pointing at the same admin and so at the
                // same profile.
                UserContext userContext = new UserContextImpl();
                userContext.setAdmin(admin);
                return userContext;
            }

            public UserContext getUserContext(Object hint) {
                return getUserContext();
            }

            public void release(UserContext userContext) {
            }
        });
        DefaultListableBeanFactory beanFactory = new DefaultListableBeanFactory();
        beanFactory.registerSingleton("profileManager", manager);
        // Set by hand because no Spring container creates this manager.
        manager.setBeanFactory(beanFactory);
        manager.setBeanName("profileManager");

        // Nothing is stored yet for this page, so the result is null; this first lookup is what
        // loads reportsPage from the facade.
        assertNull(ProfileManager.getComponentState("reportsPage", "filterSlider"));
        ProfileManager.setComponentState("reportsPage", "filterSlider", "false");

        assertEquals("false", ProfileManager.getComponentState("reportsPage", "filterSlider"));
        assertNull(ProfileManager.getComponentState("logsPage", "filterSlider"));
        // Two loads: one for reportsPage, shared by the first get, the set and the second get, and
        // one for logsPage.
        assertEquals(2, loads.get());
    }
}
