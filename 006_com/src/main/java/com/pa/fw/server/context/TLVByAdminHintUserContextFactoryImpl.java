/*
 * Keeps one user context per thread and builds it lazily from a hint that names an admin.
 * getUserContext(hint) returns the thread's existing context unchanged. Otherwise it resolves the
 * admin from an encrypted id string, a Long id or an Admin, has the provider create a context,
 * sets the admin on it and stores it in the thread-local until release clears it. Strings produced
 * by encryptAdminId are what decryptAdminId turns back into ids.
 */
package com.pa.fw.server.context;

import com.pa.crypto.crypto.Cipher2Ways;
import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.context.UserContextFactory;
import com.pa.fw.common.context.UserContextProvider;
import com.pa.fw.server.admin.applicationservice.AdminApplicationService;

import org.apache.commons.codec.binary.Base64;
import org.apache.log4j.Logger;

public class TLVByAdminHintUserContextFactoryImpl implements UserContextFactory {

	private static Logger logger = Logger.getLogger(TLVByAdminHintUserContextFactoryImpl.class);
	/**
	 * With this hint, a thread that has no context gets null back rather than a new context.
	 */
	public static final Object ANONYMOUS_CONTEXT_HINT = new Object();
	/**
	 * Held per instance and per thread, so a context made on one thread is never returned on
	 * another.
	 */
	private ThreadLocal<UserContext> currentUC = new ThreadLocal<UserContext>();
	private AdminApplicationService<Admin> adminApplicationService;
	private UserContextProvider provider;
	boolean supportAnonymousContext = false;

	/**
	 * 
	 * 加密admin id
	 * @param admin
	 * @return
	 */
	public static String encryptAdminId(Admin admin) {
		try {
			// A null admin fails on getId here, and the call ends in the warning and a null
			// result.
			return encryptAdminId(admin.getId());
		} catch (Exception e) {
			logger.warn("Failed to encrypt admin id");
			return null;
		}
	}
	
	public static String encryptAdminId(Long adminId) {
		try {
			// The id's decimal text (for 42, the string "42") is encrypted and then
			// Base64-encoded; decryptAdminId reverses both steps. A null id ends in the warning
			// and null.
			byte[] encrypted = Cipher2Ways.encrypt(adminId.toString());
			byte[] b64 = Base64.encodeBase64(encrypted);
			return new String(b64,"UTF-8");
		} catch (Exception e) {
			logger.warn("Failed to encrypt admin id");
			return null;
		}
	}

	/* (non-Javadoc)
	 * @see com.pa.fw.common.context.UserContextFactory#getUserContext()
	 */
	@Override
	public UserContext getUserContext() {
		return currentUC.get();
	}
	
	/* (non-Javadoc)
	 * @see com.pa.fw.common.context.UserContextFactory#getUserContext(java.lang.Object)
	 */
	@Override
	public UserContext getUserContext(Object hint) {
		UserContext uc = currentUC.get();
		// Once the thread holds a context, the hint is ignored, even when it names a different
		// admin.
		if (null == uc && hint != ANONYMOUS_CONTEXT_HINT) {
			Admin admin = null;
			if (hint instanceof String) {
				Long adminId = decryptAdminId((String) hint);
				if (adminId == null) {
					throw new IllegalArgumentException("Failed to decrypt admin id");
				}
				
				admin = adminApplicationService.loadAdmin(adminId);
			} else if (hint instanceof Long) {
				Long adminId = (Long)hint;
				admin = adminApplicationService.loadAdmin(adminId);
			} else if (hint instanceof Admin) {
				admin = (Admin)hint;
			} else if (hint != null) {
				throw new IllegalArgumentException("hint must be a Long an encrypted admin id, or an instance of Admin");
			}
	
			// A null admin arrives here when the hint was null or loadAdmin found nothing; with
			// anonymous support on, the context is created with no admin.
			if ((null == admin) && (!supportAnonymousContext)){
				throw new IllegalArgumentException("Anonymous context is not allowed, hint: " + (hint == ANONYMOUS_CONTEXT_HINT ? "ANONYMOUS": hint));
			}
			uc = provider.createNew();
			uc.setAdmin(admin);
			currentUC.set(uc);
		}
		
		return uc;
	}
	
	/* (non-Javadoc)
	 * @see com.pa.fw.common.context.UserContextFactory#release(com.pa.fw.common.context.UserContext)
	 */
	@Override
	public void release(UserContext userContext) {
		// The argument is not used: the calling thread's own context goes back to the provider,
		// and the next getUserContext(hint) on this thread builds a new one.
		UserContext uc = currentUC.get();
		if (null != uc) {
			provider.release(uc);
			currentUC.remove();
		}
	}

	/**
	 * 
	 * 解密admin id
	 * @param secret
	 * @return
	 */
	private static synchronized Long decryptAdminId(String secret) {
		try {
			byte[] realPassword = Base64.decodeBase64(secret.getBytes("UTF-8"));
			String decrypted =  Cipher2Ways.decrypt(realPassword);
			return Long.valueOf(decrypted);
		} catch (Exception e) {
			logger.error("Failed to decrypt admin id", e);
			return null;
		}
	}
	public void setAdminApplicationService(AdminApplicationService<Admin> adminApplicationService) {
		this.adminApplicationService = adminApplicationService;
	}
	public void setProvider(UserContextProvider provider) {
		this.provider = provider;
	}
	public void setSupportAnonymousContext(boolean supportAnonymousContext) {
		this.supportAnonymousContext = supportAnonymousContext;
	}


}
