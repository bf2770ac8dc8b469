/*
 * Carries a paging request: a page number counted from 1 and a page size, both set only by the
 * constructor.
 */
package com.dormelor.axjk.model.page;

/**
 * 分页参数
 */
public class PageInfo {
    private int pageNum;      // 页码，从 1 开始
    private int pageSize;     // 每页条数

    public PageInfo(int pageNum, int pageSize) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }
}
