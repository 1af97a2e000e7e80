/*
 * Request body for account data. Every field has a setter and none has a getter, so a caller fills
 * only the fields it needs and passes the object on, and anything left unset stays null, or 0 for
 * the ints. The two field groups overlap, for example username with userName and phoneNumber with
 * phone. Each of these has its own setter, so a value set on one is not seen on the other.
 * registerUser fills six fields of the first group.
 */
package com.k9.snaphub.models.users.auth;

public class UpdateModel {
    /**
     * message carries the image upload reply's message into the registration request that
     * registerUser builds.
     */
    private String username, password, email, firstName,lastName, address,
            city, state,zipCode,gender, birthday, phoneNumber,message, avatarUrl;

    /**
     * Profile edits (updateProfile) and password changes (checkOldPassword, updatePassword).
     */
    private String userName, phone, bio, country, dateOfBirth, fullName, status, website, image,
            currentPassword, newPassword;

    /**
     * accountType and privacy are ints that stay 0 unless set; no range is checked here.
     */
    private int accountType, privacy;
    public final void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public final void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public final void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public final void setGender(String gender) {
        this.gender = gender;
    }

    public final void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public final void setAddress(String address) {
        this.address = address;
    }

    public final void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public final void setCity(String city) {
        this.city = city;
    }

    public final void setState(String state) {
        this.state = state;
    }

    public final void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public final void setUsername(String username) {
        this.username = username;
    }

    public final void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public final void setPassword(String password) {
        this.password = password;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final void setUserName(String userName) {
        this.userName = userName;
    }

    public final void setPhone(String phone) {
        this.phone = phone;
    }

    public final void setBio(String bio) {
        this.bio = bio;
    }

    public final void setCountry(String country) {
        this.country = country;
    }

    public final void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public final void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    public final void setWebsite(String website) {
        this.website = website;
    }

    public final void setImage(String image) {
        this.image = image;
    }

    public final void setPrivacy(int privacy) {
        this.privacy = privacy;
    }

    public final void setCurrentPassword(String currentPassword) {
        this.currentPassword = currentPassword;
    }

    public final void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
