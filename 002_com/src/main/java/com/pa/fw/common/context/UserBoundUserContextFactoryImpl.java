/*
 * Creates user contexts from a provider and stamps each with an Admin that is cached and reloaded
 * from the load helper once the refresh period has passed. The provider must be set before
 * contexts are requested, and the hint argument is ignored. Release clears the Admin before
 * handing the context back to the provider.
 */
package com.pa.fw.common.context;

import com.pa.fw.common.admin.dm.Admin;

import java.util.concurrent.TimeUnit;

/**
 * Factory of user contexts bound to an Admin loaded by {@link AdminLoadHelper}
 * and reloaded periodically.
 *
 */
public class UserBoundUserContextFactoryImpl implements UserContextFactory {

	protected final AdminLoadHelper userLoadHelper;
	protected UserContextProvider provider;
	private volatile Admin admin;
	/**
	 * Refresh period in seconds; 60*5 is five minutes, which becomes 300000 ms after conversion.
	 */
	private int refreshAdminPeriod = 60*5;
	private volatile long nextRefreshTimestamp;

	public UserBoundUserContextFactoryImpl(AdminLoadHelper userLoadHelper) {
		this.userLoadHelper = userLoadHelper;
	}

	public void setProvider(UserContextProvider provider) {
		this.provider = provider;
	}

	protected UserContext createNewUserContext() {
		UserContext context = provider.createNew();
		Admin a = getAdmin();
		context.setAdmin(a);
		return context;
	}

	protected Admin getAdmin(){
		if (null == admin){
			synchronized (this) {
				this.nextRefreshTimestamp = System.currentTimeMillis() + TimeUnit.MILLISECONDS.convert(refreshAdminPeriod, TimeUnit.SECONDS);
				this.admin = userLoadHelper.getAdmin();
			}
		} else {
			if (System.currentTimeMillis() > nextRefreshTimestamp){
				synchronized (this) {
					long currentTime = System.currentTimeMillis();
					// Re-checks the deadline under the lock so that only one waiting thread
					// reloads after expiry; with the default period, a deadline of 1000 ms and a
					// call at 1001 ms set the next deadline to 301001 ms.
					if (currentTime > nextRefreshTimestamp) {
						nextRefreshTimestamp = currentTime + TimeUnit.MILLISECONDS.convert(refreshAdminPeriod, TimeUnit.SECONDS);
						this.admin = userLoadHelper.getAdmin();
					}
				}
			}
		}
		return admin;
	}
	
	@Override
	public UserContext getUserContext(Object hint) {
		return getUserContext();
	}
	
	protected void releaseUserContext(UserContext context){
		context.clearAdmin();
		provider.release(context);
	}

	@Override
	public UserContext getUserContext() {
		return createNewUserContext();
	}

	@Override
	public void release(UserContext userContext) {
		releaseUserContext(userContext);
	}

	/**
	 * Seconds to reload admin instance by {@link AdminLoadHelper}. 
	 * @param seconds
	 */
	public void setRefreshAdminPeriod(int seconds) {
		this.refreshAdminPeriod = seconds;
	}

}
