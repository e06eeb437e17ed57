/*
 * One wide record shared by several responses. Each reply fills only the fields it uses; the
 * others stay null, or 0 for status. The fields fall into groups: a hot-goods section with a title
 * and a nested GoodsEntity list, category data (id, name, three images), banner data, store card
 * values, and profile or application values. Only classifyName has a setter.
 */
package com.norrinex.app.model;

import java.util.ArrayList;

/**
 * 首页、分类、门店与门店资料共用的条目
 */
public class HomeEntity {
    private String hotGoodsTitle;
    /**
     * A nested list, so one entry can carry a whole section of goods.
     */
    private ArrayList<GoodsEntity> hotGoods;
    private String classifyId;
    private String classifyName;
    /**
     * Three category images are kept apart: plain, selected and normal. Read the one that matches
     * the display state.
     */
    private String classifyImage;
    private String classifyImageSelected;
    private String classifyImageNormal;
    private String bannerImage;
    private String goodsId;
    private String contenthtml;
    private String openurl;
    private String technicianId;
    private String shopName;
    private String services;
    private String ability;
    /**
     * Distance and rate are Strings like every field except status, so they need parsing before
     * any maths.
     */
    private String km;
    private String defaultRate;
    private String technicianIcon;
    private String level;
    /**
     * The only int field, so it defaults to 0 when a reply leaves it out rather than to null.
     */
    private int status;
    private String icon;
    private String sex;
    private String phoneNumber;
    private String realName;
    private String idCard;
    private String hopeCity;
    /**
     * CityActivity reads hopeCityId and hopeCityName from each GET_CITY entry to build its list
     * and its result.
     */
    private String hopeCityId;
    private String hopeCityName;
    private String workExp;
    private String address;
    private String headIcon;
    private String mobile;
    /**
     * Several city fields exist side by side (hopeCity, hopeCityName, cityName, city). Read the
     * one the endpoint in use fills.
     */
    private String cityName;
    private String experience;
    private String city;

    public String getHotGoodsTitle() {
        return hotGoodsTitle;
    }

    public ArrayList<GoodsEntity> getHotGoods() {
        return hotGoods;
    }

    public String getClassifyId() {
        return classifyId;
    }

    public String getClassifyName() {
        return classifyName;
    }

    /**
     * The only setter, so a category name can be changed locally, for example to relabel a row.
     */
    public void setClassifyName(String classifyName) {
        this.classifyName = classifyName;
    }

    public String getClassifyImage() {
        return classifyImage;
    }

    public String getClassifyImageSelected() {
        return classifyImageSelected;
    }

    public String getClassifyImageNormal() {
        return classifyImageNormal;
    }

    public String getBannerImage() {
        return bannerImage;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getContenthtml() {
        return contenthtml;
    }

    public String getOpenurl() {
        return openurl;
    }

    public String getTechnicianId() {
        return technicianId;
    }

    public String getShopName() {
        return shopName;
    }

    public String getServices() {
        return services;
    }

    public String getAbility() {
        return ability;
    }

    public String getKm() {
        return km;
    }

    public String getDefaultRate() {
        return defaultRate;
    }

    public String getTechnicianIcon() {
        return technicianIcon;
    }

    public String getLevel() {
        return level;
    }

    public int getStatus() {
        return status;
    }

    public String getIcon() {
        return icon;
    }

    public String getSex() {
        return sex;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getRealName() {
        return realName;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getHopeCity() {
        return hopeCity;
    }

    public String getHopeCityId() {
        return hopeCityId;
    }

    public String getHopeCityName() {
        return hopeCityName;
    }

    public String getWorkExp() {
        return workExp;
    }

    public String getAddress() {
        return address;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCityName() {
        return cityName;
    }

    public String getExperience() {
        return experience;
    }

    public String getCity() {
        return city;
    }
}
