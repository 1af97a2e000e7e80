package com.k9.snaphub.models.users.auth;

/**
 * Write-only request body with setters only. Anything not set stays null, or 0 for accountType, so
 * a caller that sets only some fields sends the rest empty.
 */
public class UpdateModel {
    private String username, password, email, firstName,lastName, address,
            city, state,zipCode,gender, birthday, phoneNumber,message, avatarUrl;

    private int accountType;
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
}
