/*
 * Event payload carrying a message plus at most one extra, chosen by the constructor: a title, a
 * user, notification or message model, a view, an int code (with an optional silent flag), or an
 * enabled flag. Any field the chosen constructor does not set keeps its Java default of null, 0 or
 * false. There are only getters, so a built instance's fields cannot be changed through this
 * class.
 */
package com.k9.snaphub.models;

import android.view.View;

import com.k9.snaphub.models.messages.MessagesModel;
import com.k9.snaphub.models.notifications.NotificationsModel;
import com.k9.snaphub.models.users.UsersModel;

public class Pusher {

    private int type, color, icon, badge, count;
    private String message, tag, title;
    private UsersModel userModel;
    private NotificationsModel notificationModel;
    private MessagesModel messageModel;
    private View view;
    private boolean enabled, silent;

    public Pusher(String msg){
        this.message = msg;
    }
    /**
     * The second argument is stored as the title, so it is read back through getTitle.
     */
    public Pusher(String msg, String tag){
        this.message = msg;
        this.title = tag;
    }
    public Pusher(String msg, UsersModel s){
        this.message = msg;
        this.userModel = s;
    }
    public Pusher(String msg, NotificationsModel s){
        this.message = msg;
        this.notificationModel = s;
    }
    public Pusher(String msg, MessagesModel s){
        this.message = msg;
        this.messageModel = s;
    }
    public Pusher(String msg, View v){
        this.message = msg;
        this.view = v;
    }
    /**
     * One int fills type, color, icon, badge and count alike: Pusher(3, msg) makes all five
     * getters return 3.
     */
    public Pusher (int t, String msg){
        this.type = t;
        this.color = t;
        this.icon = t;
        this.badge = t;
        this.count = t;
        this.message = msg;
    }
    /**
     * Same as the two-argument int form, plus the silent flag, which that form leaves false.
     */
    public Pusher (int t, String msg, boolean s){
        this.type = t;
        this.color = t;
        this.icon = t;
        this.badge = t;
        this.count = t;
        this.message = msg;
        this.silent = s;
    }
    /**
     * Only enabled and message are set; the five int fields stay 0.
     */
    public Pusher (boolean e, String msg){
        this.enabled = e;
        this.message = msg;
    }
    public final int getType(){
        return type;
    }
    public final String getTitle(){
        return title;
    }
    public final String getTag(){
        return tag;
    }
    public final String getMessage(){
        return message;
    }
    public final boolean getEnabled(){
        return enabled;
    }
    public final int getColor(){
        return color;
    }
    public final int getIcon(){
        return icon;
    }
    public final NotificationsModel getNotificationModel(){
        return notificationModel;
    }
    public final int getCount(){
        return count;
    }
    public final int getBadge(){
        return badge;
    }
    public final MessagesModel getMessageModel(){
        return messageModel;
    }
    public final UsersModel getUserModel(){
        return userModel;
    }
    public final View getView(){
        return view;
    }
    public final boolean getSilent(){
        return silent;
    }
}
