/*
 * Abstract Spring bean that stores and looks up per-page profile data, such as PageInfo objects,
 * component states and favourites. Spring calls setBeanFactory and setBeanName, which store the
 * factory and the bean name in static fields. Each static method then fetches the bean by that
 * name and hands the work to an abstract do... method that a subclass implements. The static
 * methods work only after Spring has created the bean; before that, the static factory is null and
 * any call throws a NullPointerException.
 */
package com.pa.fw.client.profiles;

import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.context.UserContextFactory;
import com.pa.fw.common.profile.dm.ComponentState;
import com.pa.fw.common.profile.dm.PageInfo;
import com.pa.fw.common.profile.dm.Profile;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;
import org.springframework.beans.factory.BeanNameAware;
import org.springframework.beans.factory.DisposableBean;

public abstract class ProfileManager implements DisposableBean, BeanFactoryAware, BeanNameAware {

    protected Logger logger = Logger.getLogger(this.getClass());

    // Lets the static methods look up the ProfileManager bean.
    protected static BeanFactory beanFactory;

    /**
     * Held per instance. The static setExtraData and getExtraData reach it on whichever instance
     * the factory returns for beanName, so its sharing follows that bean's scope.
     */
    private Serializable extraData;

    // Used to identify the ProfileManager bean instance.
    // Initialized through the setBeanName() method
    protected static String beanName;

    private UserContextFactory userContextFactory;

    public UserContextFactory getUserContextFactory() {
        return userContextFactory;
    }

    public void setUserContextFactory(UserContextFactory factory) {
        this.userContextFactory = factory;
    }

    /**
     * Asks the injected factory on every call, so setUserContextFactory must have run first or
     * this throws a NullPointerException.
     */
    public UserContext getUserContext() {
        UserContext userContext = userContextFactory.getUserContext();
        return userContext;
    }

    public static PageInfo getPageInfoForPage(String pageName) {
        ProfileManager profileManager = getProfileManagerForCurrentSession();
        return profileManager.getPageInfo(pageName);
    }

    public static List<PageInfo> getFavoritesList(Profile profile) {
        ProfileManager profileManager = getProfileManagerForCurrentSession();
        return profileManager.getFavorites(profile);
    }

    public static void deletePageInfo(PageInfo pageInfo) {
        ProfileManager profileManager = getProfileManagerForCurrentSession();
        profileManager.doDeletePageInfo(pageInfo);
    }

    public static PageInfo findPageInfoById(Long id) {
        ProfileManager profileManager = getProfileManagerForCurrentSession();
        return profileManager.doFindPageInfoById(id);
    }

    public static Map<Long, String> getFavoritesIdAndName() {
        ProfileManager profileManager = getProfileManagerForCurrentSession();
        return profileManager.doGetFavoritesIdAndName();
    }

    public static PageInfo createPageInfo(PageInfo pageInfo) {
        ProfileManager profileManager = getProfileManagerForCurrentSession();
        return profileManager.doCreatePageInfo(pageInfo);
    }

    public static PageInfo updatePageInfo(PageInfo pageInfo) {
        ProfileManager profileManager = getProfileManagerForCurrentSession();
        return profileManager.doUpdatePageInfo(pageInfo);
    }

    public static PageInfo getEmptyPageInfo(String pageId) {
        ProfileManager profileManager = getProfileManagerForCurrentSession();
        return profileManager.doGetEmptyPageInfo(pageId);
    }

    /**
     * When the page has no state for this key, a new ComponentState is created and added to it, so
     * a later getComponentState with the same page and key returns newState. The change is made
     * only on the PageInfo that getPageInfo returns; nothing here saves it.
     */
    public static void setComponentState(String pageName, String componentProfileKey, String newState) {
        ProfileManager profileManager = getProfileManagerForCurrentSession();
        PageInfo pi = profileManager.getPageInfo(pageName);
        ComponentState cs = pi.getComponent(componentProfileKey);
        if (cs == null) {
            cs = new ComponentState();
            cs.setName(componentProfileKey);
            pi.addComponent(cs);
        }
        cs.setState(newState);
    }

    public static String getComponentState(String pageName, String componentProfileKey) {
        ProfileManager profileManager = getProfileManagerForCurrentSession();
        PageInfo pi = profileManager.getPageInfo(pageName);
        // Reads the components map directly and returns null when the key has no entry; a null
        // PageInfo from getPageInfo would throw here.
        ComponentState componentStateHolder = pi.getComponents().get(componentProfileKey);
        return (componentStateHolder == null) ? null : componentStateHolder.getState();
    }

    /**
     * Every static method goes through this lookup by the name Spring passed to setBeanName; the
     * factory's scoping of that bean decides which instance is returned.
     */
    private static ProfileManager getProfileManagerForCurrentSession() {
        ProfileManager profileManager = (ProfileManager) beanFactory.getBean(beanName);
        return profileManager;
    }

    public static PageInfo savePageInfo(PageInfo pageInfo, UserContext userContext) {
        ProfileManager profileManager = getProfileManagerForCurrentSession();
        return profileManager.doSavePageInfo(pageInfo, userContext);
    }

    public static PageInfo getDefaultPageInfoForPage(String name) {
        ProfileManager profileManager = getProfileManagerForCurrentSession();
        return profileManager.doGetDefaultPageInfoForPage(name);
    }

    public static PageInfo getDefaultPageInfoByFavoritePageId(Long favoritePageId) {
        ProfileManager profileManager = getProfileManagerForCurrentSession();
        return profileManager.doGetDefaultPageInfoByFavoritePageId(favoritePageId);
    }

    public static void setExtraData(Serializable extraData) {
        ProfileManager profileManager = getProfileManagerForCurrentSession();
        profileManager.doSetExtraData(extraData);
    }

    public static Serializable getExtraData() {
        ProfileManager profileManager = getProfileManagerForCurrentSession();
        return profileManager.doGetExtraData();
    }

    /**
     * Does nothing by default.
     * 
     * @param admin
     */
    public void setAdmin(Admin admin) {
    }

    public abstract Admin initSession(Admin admin);

    protected abstract PageInfo doSavePageInfo(PageInfo pageInfo, UserContext userContext);

    protected abstract PageInfo doGetDefaultPageInfoForPage(String name);

    protected abstract PageInfo doGetDefaultPageInfoByFavoritePageId(Long favoritePageId);

    /**
     * The component-state methods use the result without a null check, so they fail for any page
     * name this returns null for.
     */
    protected abstract PageInfo getPageInfo(String pageName);

    protected abstract List<PageInfo> getFavorites(Profile profile);

    protected abstract void doDeletePageInfo(PageInfo pageInfo);

    protected abstract PageInfo doFindPageInfoById(Long id);

    protected abstract Map<Long, String> doGetFavoritesIdAndName();

    protected abstract PageInfo doCreatePageInfo(PageInfo pageInfo);

    protected abstract PageInfo doUpdatePageInfo(PageInfo pageInfo);

    protected abstract PageInfo doGetEmptyPageInfo(String pageId);

    /**
     * Called by Spring when the bean is destroyed, as part of DisposableBean; it does nothing
     * here.
     */
    public void destroy() throws Exception {
    }

    public Serializable doGetExtraData() {
        return extraData;
    }

    public void doSetExtraData(Serializable extraData) {
        this.extraData = extraData;
    }

    /**
     * The factory is stored in a static field, so the last ProfileManager bean to be set up
     * replaces it for all static calls.
     */
    public void setBeanFactory(BeanFactory bf) throws BeansException {
        ProfileManager.beanFactory = bf;
    }

    /**
     * Static like the factory: if more than one ProfileManager bean exists, the last name set
     * decides which bean the static methods look up.
     */
    public void setBeanName(String name) {
        ProfileManager.beanName = name;
    }
}
