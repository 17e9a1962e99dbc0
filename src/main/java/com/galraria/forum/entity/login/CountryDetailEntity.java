/*
 * Holds a country name and a dialling prefix as final fields set only in the constructor, so an
 * instance cannot change after it is created.
 */
package com.galraria.forum.entity.login;

/**
 * 国家与手机号区号;选择国家后作为事件发出
 */
public class CountryDetailEntity {
    private final String country, mobile_prefix;

    public CountryDetailEntity(String country, String mobile_prefix) {
        this.country = country;
        this.mobile_prefix = mobile_prefix;
    }

    public String getCountry() {
        return country;
    }

    public String getMobile_prefix() {
        return mobile_prefix;
    }
}
