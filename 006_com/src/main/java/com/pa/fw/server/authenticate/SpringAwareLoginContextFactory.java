/*
 * Non-instantiable factory whose static method builds a new login context on each call. Each
 * context starts with an empty message collection that uses the application context from the bean
 * factory exporter as its message repository.
 */
package com.pa.fw.server.authenticate;

import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.message.Messages;
import com.pa.fw.common.message.spring.MessagesSpringAwareImpl;
import com.pa.fw.common.spring.BeanFactoryExporter;

import org.springframework.context.ApplicationContext;

public class SpringAwareLoginContextFactory {
	
	private SpringAwareLoginContextFactory() {
		
	}
	
	static <T extends Admin> BaseLoginContextWithAdminSetter<T> createLoginContext() {
		ApplicationContext applicationContext = BeanFactoryExporter.getApplicationContext();
		Messages messages = new MessagesSpringAwareImpl(); 
		messages.setMessagesRepository(applicationContext);
		return new LoginContextImpl<T>(messages);
	}

}
