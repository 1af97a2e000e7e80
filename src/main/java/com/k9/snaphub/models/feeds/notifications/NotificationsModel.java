package com.k9.snaphub.models.feeds.notifications;

import com.k9.snaphub.models.users.UsersModel;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * @see io.realm.RealmObject
 */
public class NotificationsModel extends RealmObject {

    /**
     * The primary key; the list is sorted by it.
     */
    @PrimaryKey
    private int _id;
    private String title;
    /**
     * "like", "comment", "follow" or "mention".
     */
    private String type;
    private int post_id;
    private String date;
    /**
     * Status is a plain int with no range check; any value passed to setStatus is stored.
     */
    private int status;
    /**
     * A link to another Realm object, not a copy of the user's fields.
     */
    private UsersModel user;
    private String message;


    /**
     * Realm needs this public no-argument constructor to create instances when reading stored
     * rows.
     */
    public NotificationsModel() {}

    /**
     * Sets the identifier of the notification entry.
     * @param id The identifier of the notification.
     */
    public void setNotificationId(int id) {
        _id = id;
    }

    /**
     * Gets the ID of the notification entry.
     */
    public int getNotificationId() {
        return _id;
    }

    /**
     * set who sent the notification
     * @param sender The user who sent the notification.
     */
    public void setUser(UsersModel sender) {
        this.user = sender;
    }

    /**
     * get the user who sent the notification
     */
    public UsersModel getUser() {
        return user;
    }

    /**
     * Sets the message string of the notification
     * @param message The message in the notification.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Gets the message body of the notification
     */
    public String getMessage() {
        return message;
    }

    /**
     * Sets the current status of the notification
     * @param status The notification's status.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Gets the current status of the notification
     */
    public int getStatus() {
        return status;
    }


    /**
     * Sets the title of the notification
     * @param title The title of the notification.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Gets the title of the notification
     */
    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public int getPostId() {
        return post_id;
    }

    public String getDate() {
        return date;
    }
}
