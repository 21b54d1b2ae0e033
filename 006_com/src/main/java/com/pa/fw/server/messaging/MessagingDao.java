/*
 * Persistence contract for message wrappers: create one, load those pending, delete one.
 */
package com.pa.fw.server.messaging;

import java.util.Collection;

public interface MessagingDao {
	public MessageWrapper create(MessageWrapper mw);
	public Collection<MessageWrapper> loadPendingMessages();
	public void delete(MessageWrapper mw);
}
