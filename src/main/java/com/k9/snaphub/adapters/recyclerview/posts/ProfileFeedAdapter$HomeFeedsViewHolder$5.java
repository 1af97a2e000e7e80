/*
 * Uploads an image off the main thread and records the returned URL on the matching feed row in
 * Realm. On a successful response, an async transaction updates the FeedsModel whose _id equals
 * position. The row is then read back and passed to the holder's callbacks as "image". A failed
 * response, a stream error or a failed transaction each report the stored message through
 * onFailedFileUpload instead.
 */
package com.k9.snaphub.adapters.recyclerview.posts;

import android.os.AsyncTask;
import android.os.Handler;

import com.k9.snaphub.api.APIHelper;
import com.k9.snaphub.app.SocApplication;
import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.helpers.files.UploadFeedFilesHelper;
import com.k9.snaphub.models.feeds.FeedsModel;

import io.realm.Realm;

class ProfileFeedAdapter$HomeFeedsViewHolder$5 extends AsyncTask {
	final ProfileFeedAdapter$HomeFeedsViewHolder holder;
	final UploadFeedFilesHelper helper;
	/**
	 * Used as the feed's _id key in Realm queries, not as an adapter index.
	 */
	final int position;
	final String message;

	ProfileFeedAdapter$HomeFeedsViewHolder$5(ProfileFeedAdapter$HomeFeedsViewHolder holder, UploadFeedFilesHelper helper, int position, String message) {
		super();
		this.holder = holder;
		this.helper = helper;
		this.position = position;
		this.message = message;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		APIHelper.getFilesService()
				 .uploadImage(helper)
				 .subscribe(response ->
				 {
					 if (response.getSuccess()) {
						 AppHelper.logDebug();
						 Realm realm = SocApplication.getRealm();
						 realm.executeTransactionAsync(transactionRealm -> {
							 FeedsModel model = transactionRealm.where(FeedsModel.class).equalTo("_id", Integer.valueOf(position)).findFirst();
							 model.setFileUrl(response.getUrl());
							 transactionRealm.copyToRealmOrUpdate(model);
						 }, () ->
						 {
							 // Give the async transaction time to settle before reading the updated feed
							 new Handler().postDelayed(() ->
							 {
								 FeedsModel model = realm.where(FeedsModel.class).equalTo("_id", Integer.valueOf(position)).findFirst();
								 holder.callbacks.onFileUploaded("image", model);
								 // Closed only after the delayed read, because the read needs the
								 // instance still open.
								 realm.close();
							 }, 500);
							 AppHelper.logDebug();
						 }, error ->
						 {
							 AppHelper.logDebug();
							 holder.callbacks.onFailedFileUpload(message);
							 // The transaction failed, so no delayed read follows and the instance
							 // can be closed at once.
							 realm.close();
						 });
					 } else {
						 AppHelper.logDebug();
						 holder.callbacks.onFailedFileUpload(message);
					 }
				 }, throwable ->
				 {
					 AppHelper.logDebug();
					 holder.callbacks.onFailedFileUpload(message);
				 });
		return null;
	}
}
