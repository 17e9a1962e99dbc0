/*
 * Collects five profile strings through setters only. There are no getters, so receivers read the
 * public fields. Every value, sex and birthday included, is a String, so no format is enforced
 * here.
 */
package com.galraria.forum.entity.my;

/**
 * 离开资料页时交给订阅者的基本资料
 */
public class BasicInfoEntity {
    public String sign;
    public String phone;
    public String header;
    public String sex;
    public String birthday;

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
}
