/*
 * Wraps a paged query as a typed condition object plus a PageInfo, so one parameter carries both
 * the filter and the page settings.
 */
package com.dormelor.axjk.model.page;

/**
 * 分页查询参数，是混合参数，而不是仅仅分页
 * 由 pageInfo 和 condition 组成
 */
public class PageQueryParam<T> {
    /**
     * May be any type; this class never inspects it.
     */
    private T condition;            // 查询条件
    private PageInfo pageInfo;      // 分页参数

    public T getCondition() {
        return condition;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setCondition(T condition) {
        this.condition = condition;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }
}
