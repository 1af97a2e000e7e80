/*
 * Presenter that loads post feeds for one of seven screens and handles post and comment deletion
 * from the post dialog. Each constructor stores exactly one screen reference and the shared Realm,
 * and every later method branches on whichever screen field is non-null. initialize() builds the
 * API and feed services, reads the user id, hash tag or post id from the screen's arguments or
 * intent, and loads the local list first. It fetches a network page only when hasCachedFeeds()
 * reports no stored feeds. Results reach the screen through subscribe callbacks, deletions are
 * announced through EventBus Pusher events, and release() must come last because it closes the
 * Realm.
 */
package com.k9.snaphub.presenters.posts;

import com.k9.snaphub.activities.dialogs.PostDialogActivity;
import com.k9.snaphub.activities.posts.HashTagActivity;
import com.k9.snaphub.activities.posts.SinglePostActivity;
import com.k9.snaphub.api.APIService;
import com.k9.snaphub.api.apiServices.FeedService;
import com.k9.snaphub.api.apiServices.UsersService;
import com.k9.snaphub.app.SocApplication;
import com.k9.snaphub.fragments.posts.ExploreFragment;
import com.k9.snaphub.fragments.posts.GalleryFragment;
import com.k9.snaphub.fragments.posts.HomeFragment;
import com.k9.snaphub.fragments.profile.ProfileUserFeedFragment;
import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.helpers.PreferenceManager;
import com.k9.snaphub.helpers.notifications.SocNotificationsManager;
import com.k9.snaphub.interfaces.Presenter;
import com.k9.snaphub.models.Pusher;
import com.k9.snaphub.models.feeds.FeedsModel;

import de.greenrobot.event.EventBus;

import io.realm.Realm;

public class FeedsPresenter implements Presenter {
    private FeedService feedService;
    private UsersService usersService;
    private APIService apiService;
    private Realm realm;
    /**
     * Page number passed to the network fetches; it starts at 1, setPage() changes it, and
     * refresh() resets it to 1 only for the explore screen.
     */
    private int page = 1;

    /**
     * At most one of these screen references is set, by the matching constructor, and release()
     * clears it again.
     */
    HomeFragment homeFragment;
    GalleryFragment galleryFragment;
    ProfileUserFeedFragment profileUserFeedFragment;
    HashTagActivity hashTagActivity;
    PostDialogActivity postDialogActivity;
    SinglePostActivity singlePostActivity;
    ExploreFragment exploreFragment;
    /**
     * Filled from the intent or arguments in initialize() and refresh(), so they keep their
     * default values until one of those runs.
     */
    private int postId;
    private int userId;
    private String hashTag;

    /**
     * Each constructor only records its screen and Realm; no service exists until initialize() is
     * called, so calling the load or delete methods before it would find feedService unset.
     */
    public FeedsPresenter(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
        this.realm = SocApplication.getRealm();
    }

    public FeedsPresenter(GalleryFragment galleryFragment) {
        this.galleryFragment = galleryFragment;
        this.realm = SocApplication.getRealm();
    }

    public FeedsPresenter(ProfileUserFeedFragment profileUserFeedFragment) {
        this.profileUserFeedFragment = profileUserFeedFragment;
        this.realm = SocApplication.getRealm();
    }

    public FeedsPresenter(HashTagActivity hashTagActivity) {
        this.hashTagActivity = hashTagActivity;
        this.realm = SocApplication.getRealm();
    }

    public FeedsPresenter(PostDialogActivity postDialogActivity) {
        this.postDialogActivity = postDialogActivity;
        this.realm = SocApplication.getRealm();
    }

    public FeedsPresenter(SinglePostActivity singlePostActivity) {
        this.singlePostActivity = singlePostActivity;
        this.realm = SocApplication.getRealm();
    }

    public FeedsPresenter(ExploreFragment exploreFragment) {
        this.exploreFragment = exploreFragment;
        this.realm = SocApplication.getRealm();
    }

    public final int getPostId() {
        return postId;
    }

    /**
     * Must run once before setPage, refresh, deletePost or deleteComment, because it creates the
     * services those methods use.
     */
    @Override
    public final void initialize() {
        if (homeFragment != null) {
            //create the API service and the data access services
            apiService = APIService.create(homeFragment.getActivity());
            feedService = new FeedService(realm, homeFragment.getActivity(),apiService);
            usersService = new UsersService(realm,homeFragment.getActivity(),apiService);
            //load stored user profile
            loadCurrentUser();
            //load the list from local database
            loadHomeFeeds();
            // Local feeds are shown first; the network page is requested only when no stored feed
            // has createdOnline set to false, so an empty store of that kind triggers a fetch of
            // page 1.
            if (!hasCachedFeeds()) {
                loadHomeFeedPage();
            }
        } else if (profileUserFeedFragment != null) {
            apiService = APIService.create(profileUserFeedFragment.getActivity());
            feedService = new FeedService(realm, profileUserFeedFragment.getActivity(),apiService);
            usersService = new UsersService(realm,profileUserFeedFragment.getActivity(),apiService);
            // getInt returns 0 when the key is absent, so a missing or zero userId loads nothing
            // for this screen.
            if (profileUserFeedFragment.getArguments().getInt("userId") != 0) {
                userId = profileUserFeedFragment.getArguments().getInt("userId");
                loadUserFeeds();
                if (!hasCachedFeeds()) {
                    loadFeedPage();
                }
            }
        } else if (galleryFragment != null) {
            // The gallery gets no UsersService because its path never loads the current user.
            apiService = APIService.create(galleryFragment.getActivity());
            feedService = new FeedService(realm, galleryFragment.getActivity(),apiService);
            if (galleryFragment.getArguments().getInt("userId") != 0) {
                userId = galleryFragment.getArguments().getInt("userId");
                loadUserFeeds();
                if (!hasCachedFeeds()) {
                    loadFeedPage();
                }
            }
        } else if (exploreFragment != null) {
            // Explore has no local query and no id to read; it goes straight to the paged network
            // fetch, and only when nothing is cached.
            apiService = APIService.create(exploreFragment.getActivity());
            feedService = new FeedService(realm, exploreFragment.getActivity(),apiService);
            if (!hasCachedFeeds()) {
                loadFeedPage();
            }
        } else if (hashTagActivity != null) {
            apiService = APIService.create(hashTagActivity);
            feedService = new FeedService(realm, hashTagActivity,apiService);
            // Without a hashTag extra, hashTag stays null and no load is made.
            if (hashTagActivity.getIntent().hasExtra("hashTag")) {
                hashTag = hashTagActivity.getIntent().getStringExtra("hashTag");
                loadUserFeeds();
                if (!hasCachedFeeds()) {
                    loadFeedPage();
                }
            }
        } else if (singlePostActivity != null) {
            apiService = APIService.create(singlePostActivity);
            feedService = new FeedService(realm, singlePostActivity,apiService);
            if (singlePostActivity.getIntent().hasExtra("postId")) {
                // The default 0 is never used here because the hasExtra check above guarantees the
                // extra exists.
                postId = singlePostActivity.getIntent().getIntExtra("postId", 0);
                //remove from notification manager
                if (SocNotificationsManager.hasNotifications())
                    SocNotificationsManager.cancelNotification(postId);
                //load from remote
                if (!hasCachedFeeds())
                    loadSinglePostOnline();
                // Runs even after the online fetch above, so bindPost can be called twice: once
                // from the network result and once from the local lookup, in whichever order the
                // two streams emit.
                loadSinglePost();
            }
        } else {
            // Fallback for the PostDialogActivity constructor; this screen only deletes, so it
            // loads nothing.
            apiService = APIService.create(postDialogActivity);
            feedService = new FeedService(realm, postDialogActivity,apiService);
        }
    }

    /**
     * All three callbacks are empty, so nothing here reacts to the result or an error; any effect
     * is whatever fetchUser does.
     */
    private void  loadCurrentUser(){
        usersService.fetchUser(PreferenceManager.getUserId(SocApplication.getInstance()))
                .subscribe(response -> {
                }, error -> {
                }, () -> {});
    }

    /**
     * The try only catches exceptions thrown while building or subscribing; errors emitted by the
     * stream go to the throwable callback instead.
     */
    private void loadSinglePost() {
        try {
            feedService.getFeedById(postId)
                    .subscribe(feed -> singlePostActivity.bindPost(feed),
                            throwable -> SinglePostActivity.logError(throwable));
        } catch (Exception e) {
            // The message is read but not used; the error is reported through
            // AppHelper.logError().
            e.getMessage();
            AppHelper.logError();
        }
    }

    /**
     * Network counterpart of loadSinglePost(), binding the fetched post to the same activity.
     */
    private void loadSinglePostOnline() {
        feedService.fetchFeed(postId)
                .subscribe(post -> singlePostActivity.bindPost(post),
                        throwable -> SinglePostActivity.logError(throwable));
    }

    /**
     * Reads the followed-users feed from local storage; the home network page comes from
     * loadHomeFeedPage().
     */
    private void loadHomeFeeds() {
        if (homeFragment != null) {
            feedService.getFollowedFeeds()
                    .subscribe(feeds -> homeFragment.showFeeds(feeds),
                            throwable -> HomeFragment.handleError(throwable));
        }
    }

    private void loadHomeFeedPage() {
        if (homeFragment != null) {
            feedService.fetchFeeds(page)
                    .subscribe(feeds -> homeFragment.showFeeds(feeds),
                            throwable -> HomeFragment.handleError(throwable));
        }
    }

    /**
     * Local-source loader: each screen gets its own query (owner feeds, owner media, or a hash tag
     * search) and its own display and error callbacks.
     */
    private void loadUserFeeds() {
        if (homeFragment != null) {
            feedService.getOwnerFeeds(userId)
                    .subscribe(feeds -> homeFragment.showFeeds(feeds),
                            throwable -> HomeFragment.handleError(throwable));
        } else if (galleryFragment != null) {
            feedService.getOwnerMediaFeeds(userId)
                    .subscribe(feeds -> galleryFragment.showFeeds(feeds),
                            throwable -> galleryFragment.showError(throwable));
        } else if (profileUserFeedFragment != null) {
            feedService.getOwnerFeeds(userId)
                    .subscribe(feeds -> profileUserFeedFragment.onFeedsLoaded(feeds),
                            throwable -> ProfileUserFeedFragment.handleError(throwable));
        } else if (hashTagActivity != null) {
            feedService.searchFeeds(hashTag)
                    .subscribe(feeds -> hashTagActivity.showFeeds(feeds),
                            throwable -> HashTagActivity.handleError(throwable));
        }
    }

    /**
     * Network loader for the current page; the branch matches the screen, and the gallery, profile
     * and hash tag variants also pass userId or hashTag.
     */
    private void loadFeedPage() {
        if (homeFragment != null) {
            feedService.fetchFeeds(page)
                    .subscribe(feeds -> homeFragment.showFeeds(feeds),
                            throwable -> HomeFragment.handleError(throwable));
        } else if (galleryFragment != null) {
            feedService.fetchUserGalleryFeeds(userId, page)
                    .subscribe(feeds -> galleryFragment.showFeeds(feeds),
                            throwable -> galleryFragment.showError(throwable));
        } else if (exploreFragment != null) {
            feedService.fetchUserExploreFeeds(page)
                    .subscribe(feeds -> exploreFragment.showFeeds(feeds),
                            exploreFragment::showError);
        } else if (profileUserFeedFragment != null) {
            feedService.fetchUserFeeds(userId, page)
                    .subscribe(feeds -> profileUserFeedFragment.onFeedsLoaded(feeds),
                            throwable -> ProfileUserFeedFragment.handleError(throwable));
        } else if (hashTagActivity != null) {
            feedService.fetchHashTagFeeds(hashTag, page)
                    .subscribe(feeds -> hashTagActivity.showFeeds(feeds),
                            throwable -> HashTagActivity.handleError(throwable));
        }
    }

    /**
     * Expects the presenter to have been built for PostDialogActivity, since it shows a progress
     * dialog on that activity and finishes it.
     */
    public final void deletePost(int postId) {
        // Only posts already stored on the server need a delete request; a post not created online
        // is removed locally by the event alone.
        if (feedService.isCreatedOnline(postId)) {
            AppHelper.showDialog(postDialogActivity, postDialogActivity.getString(2131689649));
            feedService.deletePost(postId)
                    .subscribe(response -> {
                        AppHelper.hideDialog();
                        if (response.getSuccess()) {
                            // Subscribers to this event remove the row with this id from their
                            // lists; it is posted before the dialog closes.
                            EventBus.getDefault().post(new Pusher(postId, "deleteRowPost"));
                            postDialogActivity.finish();
                            postDialogActivity.overridePendingTransition(2130771996, 2130772001);
                        } else {
                            // No row-removal event is posted on failure; the dialog stays open
                            // and shows the server's message.
                            AppHelper.showSnackbar(postDialogActivity, postDialogActivity.findViewById(2131296698), response.getMessage(), 2131099756);
                        }
                    }, error -> {
                        // A failed request hides the dialog and shows a fixed message instead of
                        // the server's, leaving the dialog open.
                        AppHelper.hideDialog();
                        AppHelper.showSnackbar(postDialogActivity, postDialogActivity.findViewById(2131296698), postDialogActivity.getString(2131689874), 2131099756);
                    });
        } else {
            // Same event and close sequence as the success case above, but without any server call
            // or progress dialog.
            EventBus.getDefault().post(new Pusher(postId, "deleteRowPost"));
            postDialogActivity.finish();
            postDialogActivity.overridePendingTransition(2130771996, 2130772001);
        }
    }

    /**
     * Unlike deletePost, comments are always deleted through the server, with the same success,
     * failure and error handling but a deleteRowComment event.
     */
    public final void deleteComment(int commentId) {
        AppHelper.showDialog(postDialogActivity, postDialogActivity.getString(2131689649));
        feedService.deleteComment(commentId)
                .subscribe(response -> {
                    AppHelper.hideDialog();
                    if (response.getSuccess()) {
                        EventBus.getDefault().post(new Pusher(commentId, "deleteRowComment"));
                        postDialogActivity.finish();
                        postDialogActivity.overridePendingTransition(2130771996, 2130772001);
                    } else {
                        AppHelper.showSnackbar(postDialogActivity, postDialogActivity.findViewById(2131296698), response.getMessage(), 2131099756);
                    }
                }, error -> {
                    AppHelper.hideDialog();
                    AppHelper.showSnackbar(postDialogActivity, postDialogActivity.findViewById(2131296698), postDialogActivity.getString(2131689874), 2131099756);
                });
    }

    private boolean hasCachedFeeds() {
        // Counts every FeedsModel row whose createdOnline is false, not filtered by user, hash tag
        // or post; any count above 0 counts as cached, for example 3 rows gives true and 0 rows
        // gives false.
        return realm.where(FeedsModel.class).equalTo("createdOnline", false).count() != 0L;
    }

    /**
     * Because only one screen field is ever set, the else-if chain clears exactly that one.
     */
    @Override
    public final void release() {
        if (homeFragment != null) {
            homeFragment = null;
        } else if (exploreFragment != null) {
            exploreFragment = null;
        } else if (galleryFragment != null) {
            galleryFragment = null;
        } else if (profileUserFeedFragment != null) {
            profileUserFeedFragment = null;
        } else if (hashTagActivity != null) {
            hashTagActivity = null;
        } else if (postDialogActivity != null) {
            postDialogActivity = null;
        } else if (singlePostActivity != null) {
            singlePostActivity = null;
        }
        // Closing the Realm makes the presenter unusable afterwards, since hasCachedFeeds() and
        // the services all use it.
        realm.close();
    }

    /**
     * Used for paging: storing the new page and then calling loadFeedPage() fetches that page, but
     * only when hasCachedFeeds() is false.
     */
    public final void setPage(int page) {
        this.page = page;
        if (!hasCachedFeeds()) {
            loadFeedPage();
        }
    }

    public final int getPage() {
        return this.page;
    }

    /**
     * Repeats the initialize() loading steps for the current screen without creating new services,
     * so initialize() must have run first.
     */
    public final void refresh() {
        if (homeFragment != null) {
            //load stored user profile
            loadCurrentUser();
            loadHomeFeeds();
            if (!hasCachedFeeds()) {
                loadHomeFeedPage();
            }
        } else if (profileUserFeedFragment != null) {
            if (profileUserFeedFragment.getArguments().getInt("userId") != 0) {
                userId = profileUserFeedFragment.getArguments().getInt("userId");
                loadUserFeeds();
                if (!hasCachedFeeds()) {
                    loadFeedPage();
                }
            }
        } else if (galleryFragment != null) {
            if (galleryFragment.getArguments().getInt("userId") != 0) {
                userId = galleryFragment.getArguments().getInt("userId");
                loadUserFeeds();
                if (!hasCachedFeeds()) {
                    loadFeedPage();
                }
            }
        } else if (exploreFragment != null) {
            // Explore always restarts from the first page on refresh; the other screens keep
            // whatever page setPage() last stored.
            page = 1; // reset page
            if (!hasCachedFeeds()) {
                loadFeedPage();
            }
        } else if (hashTagActivity != null) {
            if (hashTagActivity.getIntent().hasExtra("hashTag")) {
                hashTag = hashTagActivity.getIntent().getStringExtra("hashTag");
                loadUserFeeds();
                if (!hasCachedFeeds()) {
                    loadFeedPage();
                }
            }
        } else if (singlePostActivity != null) {
            if (singlePostActivity.getIntent().hasExtra("postId")) {
                postId = singlePostActivity.getIntent().getIntExtra("postId", 0);
                // Same order as in initialize(): the network fetch only when nothing is cached,
                // then the local lookup always.
                if (!hasCachedFeeds()) {
                    loadSinglePostOnline();
                }
                loadSinglePost();
            }
        }
    }

}
