package com.lormevan.base.constant;

/**
 * 输入校验的正则
 */
public class SdkParam {
    // 用户名: 6-18位，数字字母组合
    public static final String Regular_userID = "[A-Za-z0-9]{6,18}";
    // 密码: 6-18位，数字字母组合
    public static final String Regular_passwd = "[A-Za-z0-9]{6,18}";
    // 手机号: 11位数字
    public static final String Regular_phone = "[0-9]{11}";
    // 短信验证码: 6位数字
    public static final String Regular_code = "[0-9]{6}";
}
