/*
 * Generic envelope for server replies: a status code, a message and a typed payload, all read-only
 * through getters.
 */
package com.dormelor.axjk.model.vo;

/**
 * 接口统一返回：code 为 1000 时成功
 */
public class BaseResponse<T> {
    private int code;         // 状态码
    private String msg;       // 提示信息
    private T data;           // 数据

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
