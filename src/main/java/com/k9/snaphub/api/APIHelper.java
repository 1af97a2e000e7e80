/*
 * Factories that wire each API service class with the application instance, a fresh APIService
 * and, for users, feeds and groups, the application's Realm. Every call builds new objects;
 * nothing is cached between calls.
 */
package com.k9.snaphub.api;

import com.k9.snaphub.api.apiServices.AuthService;
import com.k9.snaphub.api.apiServices.FeedService;
import com.k9.snaphub.api.apiServices.FilesService;
import com.k9.snaphub.api.apiServices.GroupsService;
import com.k9.snaphub.api.apiServices.UsersService;
import com.k9.snaphub.app.SocApplication;

public class APIHelper {

    public static AuthService getAuthService() {
        // Auth and file services get no Realm, unlike the other three.
        return new AuthService(SocApplication.getInstance(), APIService.create(SocApplication.getInstance()));
    }

    public static UsersService getUsersService() {
        return new UsersService(SocApplication.getRealm(), SocApplication.getInstance(), APIService.create(SocApplication.getInstance()));
    }

    public static FeedService getFeedService() {
        return new FeedService(SocApplication.getRealm(), SocApplication.getInstance(), APIService.create(SocApplication.getInstance()));
    }

    public static FilesService getFilesService() {
        return new FilesService(SocApplication.getInstance(), APIService.create(SocApplication.getInstance()));
    }

    public static GroupsService getGroupsService() {
        return new GroupsService(SocApplication.getRealm(), SocApplication.getInstance(), APIService.create(SocApplication.getInstance()));
    }

}
