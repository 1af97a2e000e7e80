/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package com.k9.snaphub.models.feeds.notifications;

public class NotificationResponse {

}
