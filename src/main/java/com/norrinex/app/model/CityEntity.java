/*
 * Immutable id and name pair. Being Serializable lets it travel in an Intent extra, which is how
 * CityActivity returns the chosen city.
 */
package com.norrinex.app.model;

import java.io.Serializable;

/**
 * 城市
 */
public class CityEntity implements Serializable {
    private String cityId;
    private String cityName;

    public CityEntity(String cityId, String cityName) {
        this.cityId = cityId;
        this.cityName = cityName;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }
}
