/*
 * Holds the logged-in user's profile, login token and chat token, identity and status codes.
 * UserManager keeps the current instance and writes it to and reads it back from preferences as
 * JSON with Gson. Setters exist only for the name, icon, sex, birthday, default address id and
 * isTechnician. The other fields are set when Gson builds the object.
 */
package com.norrinex.app.model;

/**
 * 用户资料
 */
public class UserEntity {
    private String personId;
    private String personName;
    private String personIcon;
    /**
     * Compared as a string code: UserManager opens the customer home screen for "1", and the
     * conversation listener acts only for "2".
     */
    private String identity;
    private String code;
    /**
     * Stored raw by UserManager.save; HomeHeaderView sends an MD5 of this value plus a suffix
     * rather than the token itself.
     */
    private String token;
    private String yuntoken;
    private String sex;
    private String birthday;
    private String phoneNumber;
    private String defaultAddressId;
    /**
     * Has a setter but no getter, so it is only written here and reaches other code only through
     * the JSON that UserManager saves.
     */
    private String isTechnician;
    /**
     * A primitive int, so it reads 0 when the JSON leaves it out or when the object was built
     * empty.
     */
    private int isNewUser;
    private String status;
    private String userAvatar;
    private String userName;
    private String missRate;
    private String level;

    public String getPersonId() {
        return personId;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getPersonIcon() {
        return personIcon;
    }

    public void setPersonIcon(String personIcon) {
        this.personIcon = personIcon;
    }

    public String getIdentity() {
        return identity;
    }

    public String getCode() {
        return code;
    }

    public String getToken() {
        return token;
    }

    public String getYuntoken() {
        return yuntoken;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getDefaultAddressId() {
        return defaultAddressId;
    }

    public void setDefaultAddressId(String defaultAddressId) {
        this.defaultAddressId = defaultAddressId;
    }

    public void setIsTechnician(String isTechnician) {
        this.isTechnician = isTechnician;
    }

    public int getIsNewUser() {
        return isNewUser;
    }

    public String getStatus() {
        return status;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getUserName() {
        return userName;
    }

    public String getMissRate() {
        return missRate;
    }

    public String getLevel() {
        return level;
    }
}
