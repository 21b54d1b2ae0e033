/*
 * Wraps Spring's ScheduledExecutorFactoryBean and forwards every factory and lifecycle call to it,
 * adding only a task property typed as a list. Configuration setters must run before
 * afterPropertiesSet, because that call copies the tasks into the delegate and has it build the
 * executor. destroy then shuts the executor down through the delegate.
 */
package com.pa.fw.server.scheduler.jdktimer.spring;

import java.util.List;

import org.springframework.beans.factory.BeanNameAware;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.FactoryBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.scheduling.concurrent.ScheduledExecutorFactoryBean;
import org.springframework.scheduling.concurrent.ScheduledExecutorTask;

/**
 * A wrapper for the ScheduledExecutorFactoryBean which we use as our timer engine
 *
 */
public class TimerFactoryBean implements FactoryBean, BeanNameAware, InitializingBean, DisposableBean {

    /**
     * The delegate is created in the constructor, so forwarding setters such as setBeanName and
     * setDaemon can be called before initialization.
     */
    private ScheduledExecutorFactoryBean springImpl;

    public TimerFactoryBean() {
        springImpl = new ScheduledExecutorFactoryBean();
    }

    /**
     * @uml.property  name="tasksList"
     */
    private List<ScheduledExecutorTask> tasksList;

    /**
     * Getter of the property <tt>tasksList</tt>
     *
     * @return  Returns the tasksList.
     * @uml.property  name="tasksList"
     */
    public List<ScheduledExecutorTask> getTasksList() {
        return tasksList;
    }

    /**
     * Setter of the property <tt>tasksList</tt>
     *
     * @param tasksList  The tasksList to set.
     * @uml.property  name="tasksList"
     */
    public void setTasksList(List<ScheduledExecutorTask> tasksList) {
        this.tasksList = tasksList;
    }

    /**
     * A null list leaves the delegate with no tasks, but the delegate is still initialized. The
     * array is sized from the list, so toArray fills it instead of allocating another.
     */
    public void afterPropertiesSet() {
        if (tasksList != null) {
            ScheduledExecutorTask[] tasks = new ScheduledExecutorTask[tasksList.size()];
            tasks = tasksList.toArray(tasks);
            springImpl.setScheduledExecutorTasks(tasks);
        }
        springImpl.afterPropertiesSet();
    }

    /**
     * Returns the delegate's product, which is the executor built during afterPropertiesSet.
     */
    public Object getObject() throws Exception {
        return springImpl.getObject();
    }

    public Class<?> getObjectType() {
        return springImpl.getObjectType();
    }

    public boolean isSingleton() {
        return springImpl.isSingleton();
    }

    public void setBeanName(String name) {
        springImpl.setBeanName(name);
    }

    public void destroy() {
        springImpl.destroy();
    }

    public void setDaemon(boolean daemon) {
        springImpl.setDaemon(daemon);
    }
}
