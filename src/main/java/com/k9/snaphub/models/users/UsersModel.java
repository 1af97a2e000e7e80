package com.k9.snaphub.models.users;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm-stored user. Field names are the server's JSON keys and the names Realm queries use
 * (_id, user_name, user_phone, activated, follower, followed, mine). The follow flags are relative
 * to the signed-in user. Several callers read one field under different names (getId and
 * getUserId, getImage and getAvatarUrl, ...), so those accessors return the same field.
 */
public class UsersModel extends RealmObject {
    @PrimaryKey
    private int _id;
    private String user_name;
    private String user_email;
    private String user_phone;
    private String firstName;
    private String lastName;
    private String user_image;
    private String city;
    private String user_status;
    private String zipCode;
    private String user_birthday;
    private String user_gender;
    private String address;
    private String user_bio;
    private String user_website;
    private boolean verified;
    private boolean private_profile;
    private boolean followed;
    private boolean follower;
    private boolean isBlocked;
    private boolean activated;
    private boolean mine;
    private boolean requested;
    private boolean has_private_info;
    private String user_fullname;
    private String user_country;
    private String followers_counter;
    private String following_counter;
    private String posts_counter;
    private String last_seen;

    /**
     * Realm needs this public no-arg constructor.
     */
    public UsersModel() {
    }

    public int getUserId() {
        return _id;
    }

    public int getId() {
        return _id;
    }

    public void setUserId(int userId) {
        this._id = userId;
    }

    public String getUsername() {
        return user_name;
    }

    public String getName() {
        return user_name;
    }

    public void setUsername(String username) {
        this.user_name = username;
    }

    public String getEmail() {
        return user_email;
    }

    public void setEmail(String email) {
        this.user_email = email;
    }

    public String getPhone() {
        return user_phone;
    }

    public void setPhone(String phone) {
        this.user_phone = phone;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * The city, kept apart from user_country.
     */
    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * The status text; getStatus returns the same.
     */
    public String getState() {
        return user_status;
    }

    public String getStatus() {
        return user_status;
    }

    public void setState(String state) {
        this.user_status = state;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getBirthDate() {
        return user_birthday;
    }

    public String getDateOfBirth() {
        return user_birthday;
    }

    public void setBirthday(String birthday) {
        this.user_birthday = birthday;
    }

    public String getGender() {
        return user_gender;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBio() {
        return user_bio;
    }

    public void setBio(String bio) {
        this.user_bio = bio;
    }

    public String getWebsite() {
        return user_website;
    }

    public void setWebsite(String website) {
        this.user_website = website;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean isVerified) {
        this.verified = isVerified;
    }

    public boolean isPrivate() {
        return private_profile;
    }

    public boolean isPrivateProfile() {
        return private_profile;
    }

    /**
     * True when the signed-in user follows this user; isFollowed and isFollowable return the
     * same.
     */
    public boolean isFollowing() {
        return followed;
    }

    public boolean isFollowed() {
        return followed;
    }

    public boolean isFollowable() {
        return followed;
    }

    public void setFollowing(boolean isFollowing) {
        this.followed = isFollowing;
    }

    public void setFollower(boolean isFollower) {
        this.follower = isFollower;
    }

    public boolean isBlocked() {
        return isBlocked;
    }

    public void setBlocked(boolean isBlocked) {
        this.isBlocked = isBlocked;
    }

    /**
     * The image file name; getImage, getAvatar, getImageName and getProfileImage return the same.
     */
    public String getAvatarUrl() {
        return user_image;
    }

    public String getImage() {
        return user_image;
    }

    public String getAvatar() {
        return user_image;
    }

    public String getImageName() {
        return user_image;
    }

    public String getProfileImage() {
        return user_image;
    }

    public boolean isLinked() {
        return activated;
    }

    /**
     * True for the signed-in user's own record.
     */
    public boolean isOwner() {
        return mine;
    }

    /**
     * A follow request sent and not answered yet; isPending returns the same.
     */
    public boolean isRequested() {
        return requested;
    }

    public boolean isPending() {
        return requested;
    }

    public boolean hasPrivateInfo() {
        return has_private_info;
    }

    public String getFullName() {
        return user_fullname;
    }

    public String getCountry() {
        return user_country;
    }

    public String getFollowersCounter() {
        return followers_counter;
    }

    public String getFollowingCounter() {
        return following_counter;
    }

    public String getPostsCounter() {
        return posts_counter;
    }

    public String getLastSeen() {
        return last_seen;
    }
}
