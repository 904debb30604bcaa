/*
 * Holds a login response as Gson parses it: a status code, a message, and a DataBean of account
 * fields. isOK treats only code 200 as success, and DataBean can print itself back out as JSON.
 */
package com.ld.sdk.account.api.result;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.ld.sdk.account.entry.info.AccountMsgInfo;

import java.util.List;

public class LoginResultInfo {


    public int code;

    public String message;

    public DataBean data;

    public boolean isOK() {
        return code == 200;
    }

    /**
     * Numeric fields are boxed, so a field missing from the JSON stays null rather than becoming
     * 0.
     */
    public static class DataBean {

        public String uid;
        public String username;
        public String phone;
        public String headPortraitUrl;
        public String nickname;
        public Integer isbindwxqq;
        public String realname;
        public String portraiturl;
        public Integer isadult;
        public Integer pushswitch;
        public Integer saveflowswitch;
        public Integer isbindphone;
        public String token;
        public String sign;
        public String timestamp;
        public String cardID;
        /**
         * Deserialization accepts either viptype or vipType as the key; serialization always
         * writes viptype.
         */
        @SerializedName(value = "viptype", alternate = "vipType")
        public Integer viptype;
        public Integer viplevel;
        public Long regtime;
        public String viplist;
        public Long residuetime;
        public Integer othercontroltime;
        public Long cutofftime;
        public Integer gametimes;
        public Integer firstlogin;
        public Integer ldbit;
        public Integer astrict;

        public Integer isreg;

        public List<AccountMsgInfo> msglist;

        /**
         * Serializes the bean with a new Gson instance, which by default leaves out null fields,
         * so the text shows only fields that were set.
         */
        @Override
        public String toString() {

            String json = new Gson().toJson(this);

            return json;
        }
    }
}
