package com.k9.snaphub.models.users;

import io.realm.RealmObject;
import io.realm.cb;
import io.realm.internal.RealmObjectProxy;

/**
 * Realm-stored user whose accessors implement the one-letter methods of cb. Getter and setter
 * letters do not line up per field: b() returns username but b(String) sets email, and c() returns
 * email while c(String) sets phone.
 */
public class UsersModel extends RealmObject implements cb {
    private int userId;
    private String username;
    private String email;
    private String phone;
    private String firstName;
    private String lastName;
    private String avatarUrl;
    private String city;
    private String state;
    private String zipCode;
    private String birthday;
    private String gender;
    private String address;
    private String bio;
    private String website;
    private boolean isVerified;
    private boolean isPrivate;
    private boolean isFollowing;
    private boolean isFollowedBy;
    private boolean isBlocked;

    /**
     * Realm needs this public no-arg constructor. A proxy instance has its object context injected
     * here.
     */
    public UsersModel() {
        if (this instanceof RealmObjectProxy) ((RealmObjectProxy) this).realm$injectObjectContext();
    }

    @Override
    public int a() {
        return userId;
    }

    /**
     * The a overloads pick the field by parameter type: int sets userId, String sets username,
     * boolean sets isVerified.
     */
    @Override
    public void a(int userId) {
        this.userId = userId;
    }

    @Override
    public String b() {
        return username;
    }

    @Override
    public void a(String username) {
        this.username = username;
    }

    @Override
    public String c() {
        return email;
    }

    @Override
    public void b(String email) {
        this.email = email;
    }

    @Override
    public String d() {
        return phone;
    }

    @Override
    public void c(String phone) {
        this.phone = phone;
    }

    @Override
    public String e() {
        return firstName;
    }

    @Override
    public void d(String firstName) {
        this.firstName = firstName;
    }

    @Override
    public String f() {
        return lastName;
    }

    @Override
    public void e(String lastName) {
        this.lastName = lastName;
    }

    /**
     * n_() returns city, while n() returns bio and n(String) sets website.
     */
    @Override
    public String n_() {
        return city;
    }

    @Override
    public void g(String city) {
        this.city = city;
    }

    @Override
    public String i() {
        return state;
    }

    @Override
    public void h(String state) {
        this.state = state;
    }

    @Override
    public String j() {
        return zipCode;
    }

    @Override
    public void i(String zipCode) {
        this.zipCode = zipCode;
    }

    @Override
    public String k() {
        return birthday;
    }

    @Override
    public void j(String birthday) {
        this.birthday = birthday;
    }

    @Override
    public String l() {
        return gender;
    }

    @Override
    public void k(String gender) {
        this.gender = gender;
    }

    @Override
    public String m() {
        return address;
    }

    @Override
    public void l(String address) {
        this.address = address;
    }

    @Override
    public String n() {
        return bio;
    }

    @Override
    public void m(String bio) {
        this.bio = bio;
    }

    @Override
    public String o() {
        return website;
    }

    @Override
    public void n(String website) {
        this.website = website;
    }

    @Override
    public boolean p() {
        return isVerified;
    }

    @Override
    public void a(boolean isVerified) {
        this.isVerified = isVerified;
    }

    @Override
    public boolean q() {
        return isPrivate;
    }

    @Override
    public void b(boolean isPrivate) {
        this.isPrivate = isPrivate;
    }

    @Override
    public boolean r() {
        return isFollowing;
    }

    @Override
    public void c(boolean isFollowing) {
        this.isFollowing = isFollowing;
    }

    @Override
    public boolean s() {
        return isFollowedBy;
    }

    @Override
    public void d(boolean isFollowedBy) {
        this.isFollowedBy = isFollowedBy;
    }

    @Override
    public boolean t() {
        return isBlocked;
    }

    @Override
    public void e(boolean isBlocked) {
        this.isBlocked = isBlocked;
    }

    /**
     * avatarUrl is read by g() and written by f(String); g(String) sets city instead.
     */
    @Override
    public String g() {
        return avatarUrl;
    }

    @Override
    public void f(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

}
