/*
 * Before each render-response phase, copies the messages held by the current UserContext into the
 * page's JSF messages through UIMessageUtils. The UserContext comes from a UserContextFactory bean
 * that is looked up by name from the Spring web application context on first use and then kept on
 * the listener for all later requests.
 */
package com.pa.fw.client.listeners;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.context.UserContextFactory;
import com.pa.fw.web.utils.UIMessageUtils;

import javax.faces.event.PhaseEvent;
import javax.faces.event.PhaseId;
import javax.faces.event.PhaseListener;

import org.springframework.beans.factory.BeanFactory;

public class UserContextMessagesPhaseListener implements PhaseListener {

	private static final long serialVersionUID = -7182605096159959016L;
	
	private static String USER_CONTEXT_FACTORY_BEAN_NAME = "userContextFactory";
	
	private volatile UserContextFactory userContextFactory;
	
	/**
	 * The name is static, so it applies to every instance, and it only has an effect if set before
	 * the first lookup, because the factory is cached afterwards.
	 */
	public static void setUserContextFactoryBeanName(String beanName) {
		USER_CONTEXT_FACTORY_BEAN_NAME = beanName;
	}
	


	/**
	 * @see javax.faces.event.PhaseListener#afterPhase(javax.faces.event.PhaseEvent)
	 */
	public void afterPhase(PhaseEvent event) {
	}

	/**
	 * @see javax.faces.event.PhaseListener#beforePhase(javax.faces.event.PhaseEvent)
	 */
	public void beforePhase(PhaseEvent event) {
		//need to get the messages from the UserContext and set them to FacesMessages on each request
		UserContext uc = this.getUserContext();
		UIMessageUtils.readMessagesFromUserContext(uc, null);
	}

	/**
	 * @see javax.faces.event.PhaseListener#getPhaseId()
	 */
	public PhaseId getPhaseId() {
		return PhaseId.RENDER_RESPONSE;
	}
	
	
	private UserContext getUserContext() {
		
		// The field is volatile and checked both outside and inside the lock, so concurrent first
		// requests look up the bean only once and later requests skip the lock.
		if (userContextFactory == null) {
			synchronized (this) {

				if (userContextFactory == null) {
					BeanFactory bf = FacesUtils.getWebApplicationContext();
		    		userContextFactory = 
		    			(UserContextFactory) bf.getBean(USER_CONTEXT_FACTORY_BEAN_NAME);
				}
			}//end of sync
		}//end of init userContextFactory
		
		
		return userContextFactory.getUserContext();
	}
	

	
	
}
