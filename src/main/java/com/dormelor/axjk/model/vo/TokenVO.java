/*
 * Holds a token's exp value together with the user's profile, which is kept in the nested User
 * class. Both levels are plain getters and setters that store values unchanged, with no validation
 * and no Serializable support.
 */
package com.dormelor.axjk.model.vo;

public class TokenVO {


    /**
     * exp is only stored; nothing here compares it with the current time.
     */
    private Long exp;
    private User user;

    public Long getExp ( ){ return exp; }
    public User getUser ( ){ return user; }

    public void setExp ( Long exp ) { this.exp = exp; }
    public void setUser ( User user ) { this.user = user; }



    /**
     * Because User is a static nested class, it can be built and filled on its own, without an
     * enclosing TokenVO instance.
     */
    public static class User {



        private Long id;
        private String nickname;
        private String headImgUrl;
        private String phone;
        /**
         * Besides true and false, these three Boolean flags are null when unset, so unboxing one
         * directly in a condition throws.
         */
        private Boolean foreverVipFlag; // 永久VIP true-是，false-否
        private Boolean k2k3VipFlag; // 考试VIP true-是，false-否
        /**
         * vipEndTime is kept as a raw string and is not parsed here.
         */
        private String vipEndTime;
        private Boolean coachFlag; // 是否是教练  true-是，false-否
        private String wxUnionId;
        private String wxAppOpenid;

        public Long getId () { return id; }
        public String getNickname () { return nickname; }
        public String getHeadImgUrl () { return headImgUrl; }
        public String getPhone () { return phone; }
        public Boolean getForeverVipFlag () { return foreverVipFlag; }
        public Boolean getK2k3VipFlag () { return k2k3VipFlag; }
        public String getVipEndTime () { return vipEndTime; }
        public Boolean getCoachFlag () { return coachFlag; }
        public String getWxUnionId () { return wxUnionId; }
        public String getWxAppOpenid () { return wxAppOpenid; }

        public void setId ( Long id ) { this.id = id; }
        public void setNickname ( String nickname ) { this.nickname = nickname; }
        public void setHeadImgUrl ( String headImgUrl ) { this.headImgUrl = headImgUrl; }
        public void setPhone ( String phone ) { this.phone = phone; }
        public void setForeverVipFlag ( Boolean foreverVipFlag ) { this.foreverVipFlag = foreverVipFlag; }
        public void setK2k3VipFlag ( Boolean k2k3VipFlag ) { this.k2k3VipFlag = k2k3VipFlag; }
        public void setVipEndTime ( String vipEndTime ) { this.vipEndTime = vipEndTime; }
        public void setCoachFlag ( Boolean coachFlag ) { this.coachFlag = coachFlag; }
        public void setWxUnionId ( String wxUnionId ) { this.wxUnionId = wxUnionId; }
        public void setWxAppOpenid ( String wxAppOpenid ) { this.wxAppOpenid = wxAppOpenid; }



    }


}
