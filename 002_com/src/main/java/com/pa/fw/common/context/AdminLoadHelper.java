package com.pa.fw.common.context;

import com.pa.fw.common.admin.dm.Admin;

/**
 * Some implementations of UserContext require an Admin don't
 * start (exists) until user authentication process completed. 
 */

public interface AdminLoadHelper {

	/**
	 * Login a client and return loaded user instance.
	 */
	Admin getAdmin();

}
