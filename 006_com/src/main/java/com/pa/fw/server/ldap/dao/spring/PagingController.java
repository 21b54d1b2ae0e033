/*
 * Holds one paged-results request control for LDAP searches and reports whether more pages remain.
 * The default page size is 50 entries.
 */
package com.pa.fw.server.ldap.dao.spring;

import org.springframework.ldap.control.PagedResultsCookie;
import org.springframework.ldap.control.PagedResultsRequestControl;

public class PagingController {
    private PagedResultsRequestControl pagedResultsRequestControl;

    public PagingController(int pageSize) {
        this.pagedResultsRequestControl = new PagedResultsRequestControl(pageSize);
    }

    public PagingController() {
        this(50);
    }

    public PagedResultsRequestControl getPagedResultsRequestControl() {
        return pagedResultsRequestControl;
    }

    /**
     * Reads false when either the cookie holder or the value inside it is null. Only a non-null
     * server cookie signals further pages.
     */
    public boolean hasMoreEntries(){
        PagedResultsCookie cookie =
            this.pagedResultsRequestControl.getCookie();

        if(cookie == null){
            return false;
        }

        return cookie.getCookie() != null;

    }

}
