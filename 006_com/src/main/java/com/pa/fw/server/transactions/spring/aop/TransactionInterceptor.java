package com.pa.fw.server.transactions.spring.aop;

import com.pa.fw.server.audit.DoNotAuditAction;

import java.util.UUID;

import org.aopalliance.intercept.MethodInvocation;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionException;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.SimpleTransactionStatus;

/**
 * Wrapper for Spring's TransactionInterceptor, so that it will set a transaction 
 * id to be used for calls that are made inside a transaction. The transaction id
 * is a generated random string that is actually an UUID.
 * Also, it is capable of simulating a TM-less environment for use in beans
 * that are defined in DAO-like layers.
 * 
 * @see java.util.UUID
 */
public class TransactionInterceptor 
	extends org.springframework.transaction.interceptor.TransactionInterceptor {
	
	
	/**
	 * Whether this interceptor simulates transactions in a non-transactional
	 * environment.
	 */
	private final boolean noneTransactionalEnvironment;
	
	private static final long serialVersionUID = 5025144836198406833L;	

	/**
	 * Transaction information - maintains most vital information about the
	 * current transaction.
	 */
	private static class TransactionInfo {
		
		/**
		 * An ID shared by all calls that are made inside a transaction
		 */
		String transactionId;
		
		/**
		 * The depth of the transaction, namely the number of transactional
		 * methods that were called one inside the other.
		 */
		int depth;
		
		/**
		 * Is the current (sub) transaction audit enabled or not.
		 */
		boolean auditIsActive;
		
		/**
		 * CTOR
		 * 
		 * @param depth The transaction depth.
		 */
		public TransactionInfo(int depth) {
			super();
			this.depth = depth;
			auditIsActive = true;
		}
	};
	
	/**
	 * Holds the TransactionInfo object for each thread. 
	 */
	private static final ThreadLocal<TransactionInfo> 
		transactionInfo = new ThreadLocal<TransactionInfo>() {
			@Override
			protected TransactionInfo initialValue() {
				// Static and per thread, so depth counts calls through every instance of this
				// interceptor on the thread. A depth of -1 means no such call is in progress.
				return new TransactionInfo(-1);
			}
		};
	
	/**
	 * CTOR
	 */
	public TransactionInterceptor() {
		// Leaves the transaction manager to be configured as for Spring's own interceptor.
		this.noneTransactionalEnvironment = false;
	}
		
	/**
	 * CTOR that realizes that the current environment is not transactional.
	 * @param noneTransactionalEnvironment If true, the environment is 
	 * 	non-transactional. This interceptor will simulate transactions
	 * 	in this environment.
	 */
	public TransactionInterceptor(boolean noneTransactionalEnvironment) {
		this.noneTransactionalEnvironment = noneTransactionalEnvironment;
		if (this.noneTransactionalEnvironment) {
			// getTransaction returns a fresh status while commit and rollback do nothing. Advised
			// code runs as if transactional, but nothing is committed or rolled back.
			this.setTransactionManager(new NoopPlatformTransactionManager());
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.springframework.transaction.interceptor.TransactionInterceptor#invoke(org.aopalliance.intercept.MethodInvocation)
	 */
	@Override
	public Object invoke(MethodInvocation invocation) throws Throwable {
		
		// Get the transaction info for this thread.
		TransactionInfo currTXInfo = transactionInfo.get();
		// Saved so the audit flag set by this call is undone when it returns.
		boolean savedAuditState = currTXInfo.auditIsActive;
		
		// The decrement in finally balances the increment even on an exception. Example: outer
		// call 0, nested call 1, then back to -1 after both return.
		try {
			// Increment nesting level - we are now "inside" a nested transaction.
			currTXInfo.depth ++;
	
			// If we are in the "outmost" transaction, set a new transaction id.
			if (0 == currTXInfo.depth) {
				// Nested calls share the outer id. It is not cleared on return, so it stays
				// readable until the next outermost call replaces it.
				currTXInfo.transactionId = UUID.randomUUID().toString();
			}
			
			// Each call sets the flag from its own annotation rather than inheriting it. An
			// unannotated call nested inside an annotated one turns audit back on while it runs.
			currTXInfo.auditIsActive = null == invocation.getMethod().getAnnotation(DoNotAuditAction.class); 
			
			// Actually invoke the call.
			return super.invoke(invocation);
		} finally {
			// Decrement nesting level
			currTXInfo.depth --;
			
			// Set audit state to the way is was when the current subtransaction started
			currTXInfo.auditIsActive = savedAuditState;
		}		
	}
	
	
	/**
	 * Get the nesting level for the current thread's transaction.
	 *
	 * @return The current thread's transaction nesting level.
	 */
	public static int getTransactionNestingLevel() {
		return transactionInfo.get().depth;
	}
	
	/**
	 * Get the id of the current thread's latest outmost transaction.
	 * 
	 * @return An UUID string, or {@code null} if no transaction was started
	 * 	on this thread.
	 */
	public static String getCurrTransactionId() {
		return transactionInfo.get().transactionId;
	}
	
	/**
	 * Is the current transaction top level.
	 * @return True if this is a top level transaction, or false if not.
	 */
	public static boolean isTopLevelTransaction() {
		// False both outside any call (-1) and inside nested calls (1 or more).
		return 0 == transactionInfo.get().depth;
	}
	
	/**
	 * @return the true if audit is still active in this transaction or false is not.
	 */
	public static boolean isAuditActive() {
		return transactionInfo.get().auditIsActive;
	};
	
	/**
	 * This is a no operation platform transaction manager; it allows
	 * simulating transactions in an environment where there is no
	 * real transaction manager.
	 */
	private static class NoopPlatformTransactionManager implements PlatformTransactionManager {

		/* (non-Javadoc)
		 * @see org.springframework.transaction.PlatformTransactionManager#commit(org.springframework.transaction.TransactionStatus)
		 */
		@Override
		public void commit(TransactionStatus status) throws TransactionException {		
		}

		/* (non-Javadoc)
		 * @see org.springframework.transaction.PlatformTransactionManager#getTransaction(org.springframework.transaction.TransactionDefinition)
		 */
		@Override
		public TransactionStatus getTransaction(TransactionDefinition definition) throws TransactionException {
			return new SimpleTransactionStatus();
		}

		/* (non-Javadoc)
		 * @see org.springframework.transaction.PlatformTransactionManager#rollback(org.springframework.transaction.TransactionStatus)
		 */
		@Override
		public void rollback(TransactionStatus status) throws TransactionException {
		}
		
	}
}
