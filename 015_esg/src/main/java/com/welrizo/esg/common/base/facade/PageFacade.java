/*
 * Declares paging queries that take the caller's UserContext: rows per page, total entry count,
 * and which names from a given list are in use.
 */
package com.welrizo.esg.common.base.facade;

import com.pa.fw.common.context.UserContext;

import java.util.List;

public interface PageFacade {
    /** 得到每个Page显示的日志的条数 */
    int getMessageCountPerPage(UserContext context);

    /** 得到日志的总条数 */
    int getTotalEntry(UserContext context);

    /** 得到给定列表中已被使用的项名称 */
    List<String> getUsedItemNames(List<String> allItems, UserContext context);
}
