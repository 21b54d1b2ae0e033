/*
 * Narrows the cached-count list bean to rows of type PerspectiveRowPDM and adds nothing else.
 */
package com.pa.fw.client.bb;

import com.pa.fw.client.util.table.PerspectiveRowPDM;

public abstract class BasePerspectiveListBB<T extends PerspectiveRowPDM> extends BaseListWithCachableCountBB<T> { 

}
