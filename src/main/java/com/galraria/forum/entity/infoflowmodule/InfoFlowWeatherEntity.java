/*
 * Holds one weather reading whose four fields can all be set, so code can fill or refresh it one
 * field at a time.
 */
package com.galraria.forum.entity.infoflowmodule;

/**
 * 天气模块:城市、天气类型与图标、提示
 */
public class InfoFlowWeatherEntity {
    public String city;
    /**
     * weather_type has a setter but no getter in this class, so it is read as the public field.
     */
    public int weather_type;
    public String icon;
    public String tips;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setWeather_type(int weather_type) {
        this.weather_type = weather_type;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
