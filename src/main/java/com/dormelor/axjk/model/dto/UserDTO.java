/*
 * Gathers user-related request values in one holder: nickname, phone, a one-key authentication
 * token, a verification code, a message-send type, search word and query type, and a student's id
 * and name. The class does no validation, and each field is null until its setter is called, so
 * callers decide which subset a given request fills.
 */
package com.dormelor.axjk.model.dto;

/**
 *  用户信息
 */
public class UserDTO {
    private String nickname;    //昵称
    /**
     * Token string passed through unchanged; nothing here checks its format.
     */
    private String oneKeyAuthToken;
    private String phone;

    /**
     * Boxed, so an unset query type is null, not 0.
     */
    private Integer queryType;  // 查询类型
    private String searchWord;  // 搜索关键词
    private String sendMsgType; // 发送消息类型
    /**
     * Held separately from studentName; this class does not keep the two in step.
     */
    private Long studentId;         // 学生id
    private String studentName;     // 学生姓名
    private String verifyCode;  // 验证码

    public String getNickname() {
        return nickname;
    }

    public String getOneKeyAuthToken() {
        return oneKeyAuthToken;
    }

    public String getPhone() {
        return phone;
    }

    public Integer getQueryType() {
        return queryType;
    }

    public String getSearchWord() {
        return searchWord;
    }

    public String getSendMsgType() {
        return sendMsgType;
    }

    public Long getStudentId() {
        return studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOneKeyAuthToken(String oneKeyAuthToken) {
        this.oneKeyAuthToken = oneKeyAuthToken;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setQueryType(Integer queryType) {
        this.queryType = queryType;
    }

    public void setSearchWord(String searchWord) {
        this.searchWord = searchWord;
    }

    public void setSendMsgType(String sendMsgType) {
        this.sendMsgType = sendMsgType;
    }

    public void setStudentId(Long studentId) {
        this.studentId = studentId;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
