/*
 * Keeps the Spring application context in a static field once Spring passes it to this bean. Code
 * without injection can then fetch beans through the static methods.
 */
package com.pa.fw.common.spring;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class BeanFactoryExporter implements ApplicationContextAware {

    private static ApplicationContext appContext;

    /**
     * Until setApplicationContext has run, both accessors return null and the getBean variants
     * throw a NullPointerException.
     */
    public static BeanFactory getBeanFactory() {
        return appContext;
    }


    public static ApplicationContext getApplicationContext() {
        return appContext;
    }

    @Deprecated
    public static Object getBean(final String name) {
        return appContext.getBean(name);
    }

    public static <T> T getBeanByType(final Class<T> forType) {
        return appContext.getBean(forType);
    }

    public static <T> T getBean(final String name, final Class<T> type) {
        return appContext.getBean(name, type);
    }

    /**
     * Returns null instead of throwing when the context is not set yet or holds no bean of that
     * name.
     */
    public static <T> T getBeanIfExists(final String name, final Class<T> type) {
        T retVal = null;
        if (appContext != null && appContext.containsBean(name)) {
            retVal = appContext.getBean(name, type);
        }
        return retVal;
    }

    @Override
    public void setApplicationContext(final ApplicationContext applicationContext) throws BeansException {
        BeanFactoryExporter.appContext = applicationContext;
    }
}
