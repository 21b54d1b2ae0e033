/*
 * Checks that removeBreadCumbsPages takes the pages from the first index to the last index, both
 * included, out of the breadcrumb stack and leaves the rest in order.
 */
package com.pa.fw.client.trace;

import static org.junit.Assert.assertEquals;

import com.pa.fw.client.displayableelements.menus.BreadCrumbsPage;
import com.pa.fw.web.utils.page.Page;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class TraceManagerImplTest {

    @Test
    public void removesThePagesFromFirstToLastInclusive() {
        TraceManagerImpl traceManager = new TraceManagerImpl();
        for (String id : Arrays.asList("home", "reports", "filters", "results", "details")) {
            Page page = new Page();
            page.setId(id);
            traceManager.addToStack(new BreadCrumbsPage(page));
        }

        // Indices 1 to 3 are reports, filters and results; home at 0 and details at 4 remain.
        traceManager.removeBreadCumbsPages(1, 3);

        List<String> ids = new ArrayList<String>();
        for (BreadCrumbsPage page : traceManager.getStackTrace()) {
            ids.add(page.getPage().getId());
        }
        assertEquals(Arrays.asList("home", "details"), ids);
    }
}
