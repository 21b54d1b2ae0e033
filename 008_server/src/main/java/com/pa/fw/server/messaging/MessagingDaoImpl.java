/*
 * Data access for message wrappers on the shared JPA base, managing either a given subclass or
 * MessageWrapper itself.
 */
package com.pa.fw.server.messaging;

import com.pa.fw.server.dao.jpa.spring.BaseJpaDAO;

import java.util.Collection;

public class MessagingDaoImpl extends BaseJpaDAO<MessageWrapper> implements MessagingDao {


	public MessagingDaoImpl( Class<? extends MessageWrapper> managedClass ) {
		super(  managedClass );
	}
	
	public MessagingDaoImpl(){
		super(  MessageWrapper.class );
		
	}

	public Collection<MessageWrapper> loadPendingMessages() {
		// No where clause is added, so every row of the managed entity comes back.
		String query="select mw from "+ getEntityName()+ " mw";
		return find(query );
	}

	

}
