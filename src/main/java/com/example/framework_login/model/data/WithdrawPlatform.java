/*
 * Describes one withdrawal channel: its id, name, icon URLs in three sizes, the linked account and
 * a need_nick_name flag. The nested AccountInfo and Icon classes are Serializable holders.
 */
package com.example.framework_login.model.data;

import java.io.Serializable;

/**
 * @描述 该类作用于大端给客户端返回提现渠道信息
 */
public class WithdrawPlatform implements Serializable {
    public int id;
    public String channel_name;
    public Icon url;//渠道的url链接，分为小图、中图和大图
    public AccountInfo withdraw_account;

    public static class AccountInfo implements Serializable{
        public String account;
        public String account_name;
    }

    public static class Icon implements Serializable{
        public String small;
        public String middle;
        public String large;
    }

    public boolean need_nick_name;
}
