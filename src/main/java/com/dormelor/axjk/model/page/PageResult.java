/*
 * Read-only holder for one page of results: its records, the overall total, and the page number
 * and size it belongs to, exposed only through getters.
 */
package com.dormelor.axjk.model.page;

import java.util.List;

/**
 * 分页结果
 */
public class PageResult<T> {
    private List<T> records;  // 当前页数据
    /**
     * The total is boxed, so it can be null, while current and size default to 0.
     */
    private Integer total;    // 总条数
    private int current;      // 当前页
    private int size;         // 每页条数

    public List<T> getRecords() {
        return records;
    }

    public Integer getTotal() {
        return total;
    }

    public int getCurrent() {
        return current;
    }

    public int getSize() {
        return size;
    }
}
