/*
 * Shows a list of like entries with pull-to-refresh and an empty layout. onCreate binds the views
 * and sets up a bottom-stacked list and its adapter. It then creates the presenter and calls init
 * for the first load; later swipes call the presenter's refresh instead. showLikes switches
 * between the list and the empty layout and stops the spinner, and showMessage reports text in a
 * snackbar. The presenter is closed in onDestroy. The close button and the back key both leave
 * with the same slide animation.
 */
package com.k9.snaphub.activities.posts;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.k9.snaphub.R;
import com.k9.snaphub.adapters.recyclerview.posts.LikesAdapter;
import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.models.feeds.LikesModel;
import com.k9.snaphub.presenters.posts.LikesPresenter;

import io.realm.RealmList;

import java.util.List;

public class LikesActivity extends AppCompatActivity {

    @BindView(R.id.likes_list)
    RecyclerView likesList;

    @BindView(R.id.emptyLayout)
    LinearLayout emptyLayout;

    @BindView(R.id.title)
    TextView titleToolbar;

    @BindView(R.id.swipeRefreshLayoutLikes)
    SwipeRefreshLayout swipeRefreshLayout;

    private LikesAdapter adapter;

    LikesPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_likes);
        ButterKnife.bind(this);

        titleToolbar.setText(R.string.likes_txt);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Stacking from the end lays items out from the bottom, so a short list sits against the
        // lower edge and the view opens on the last entry.
        layoutManager.setStackFromEnd(true);
        likesList.setLayoutManager(layoutManager);
        adapter = new LikesAdapter(this);
        likesList.setAdapter(adapter);

        // The lambda reads the presenter field when a refresh fires, not when it is registered.
        // Assigning the presenter two lines later therefore works, as long as no swipe comes
        // first.
        swipeRefreshLayout.setOnRefreshListener(() -> presenter.refresh());

        presenter = new LikesPresenter(this);
        presenter.init();

        titleToolbar.setTypeface(AppHelper.getTypeface(this, "Futura"));

    }

    public final void showLikes(List<LikesModel> list){
        // Unlike the hashtag screen, the empty branch sets no text. It only reveals the empty
        // layout as it was inflated.
        if(list.size() != 0){
            likesList.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);

            // setModels takes a RealmList, so the entries are copied into one in their original
            // order.
            final RealmList<LikesModel> realmList = new RealmList<>();
            for (final LikesModel likesModel : list) {
                realmList.add(likesModel);
            }
            adapter.setModels(realmList);
        }else {
            likesList.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }

        // The spinner is stopped only when it is showing, which covers results from both init and
        // refresh.
        if(swipeRefreshLayout.isRefreshing()){
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    public final void showMessage(String message) {
        // The snackbar is anchored to the view with id activity_home in this activity's layout,
        // and uses the footer background drawable.
        AppHelper.showSnackbar(LikesActivity.this, findViewById(R.id.activity_home),
                message, R.drawable.layout_footer_message_background);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is closed after super.onDestroy, on every destroy of this activity.
        presenter.close();
    }

    @OnClick(R.id.close)
    public void onClose() {
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Set the animation
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
    }
}
