/*
 * Uploads a video off the main thread, stores the returned URL and name on the feed row in Realm,
 * and keeps a local copy of the source file. On success, an async transaction updates the
 * FeedsModel whose _id equals position. Once it commits, the file at the captured model's path is
 * copied to a video file location derived from the response URL. After a delay the row is re-read
 * and passed to onFileUploaded with "video". A failed response, a stream error or a transaction
 * error reports the stored message through onFailedFileUpload.
 */
package com.k9.snaphub.adapters.recyclerview.posts;

import android.os.AsyncTask;
import android.os.Handler;

import com.k9.snaphub.api.APIHelper;
import com.k9.snaphub.app.SocApplication;
import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.helpers.files.FilesManager;
import com.k9.snaphub.helpers.files.UploadFeedFilesHelper;
import com.k9.snaphub.models.feeds.FeedsModel;

import io.realm.Realm;

import java.io.File;
import java.io.IOException;

import okhttp3.RequestBody;

class ProfileFeedAdapter$HomeFeedsViewHolder$6 extends AsyncTask {
	final ProfileFeedAdapter$HomeFeedsViewHolder holder;
	final UploadFeedFilesHelper helper;
	final RequestBody requestBody;
	final int position;
	/**
	 * Supplies the local source path for the copy, and is separate from the row the transaction
	 * looks up by position.
	 */
	final FeedsModel model;
	final String message;

	ProfileFeedAdapter$HomeFeedsViewHolder$6(ProfileFeedAdapter$HomeFeedsViewHolder holder,
											 UploadFeedFilesHelper helper, RequestBody requestBody, int position,
											 FeedsModel model, String message) {
		super();
		this.holder = holder;
		this.helper = helper;
		this.requestBody = requestBody;
		this.position = position;
		this.model = model;
		this.message = message;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		APIHelper.getFilesService()
				 .uploadVideo(helper, requestBody)
				 .subscribe(response ->
				 {
					 if (response.getSuccess()) {
						 Realm realm = SocApplication.getRealm();
						 realm.executeTransactionAsync(transactionRealm ->
						 {
							 FeedsModel model = transactionRealm.where(FeedsModel.class).equalTo("_id", Integer.valueOf(position)).findFirst();
							 model.setFileUrl(response.getUrl());
							 model.setFileName(response.getName());
							 transactionRealm.copyToRealmOrUpdate(model);
						 }, () ->
						 {
							 File originalFile = new File(model.getFilePath());

							 try {
								 File destFile = FilesManager.getVideoFile(holder.adapter.activity, response.getUrl());
								 FilesManager.copyFile(originalFile, destFile);
							 } catch (IOException e) {
								 // A copy failure is only printed, and the success callback below
								 // still runs.
								 e.printStackTrace();
							 }

							 // Give the async transaction time to settle before reading the updated feed
							 new Handler().postDelayed(() ->
							 {
								 // Re-queried on the outer Realm, so the callback receives the row
								 // with the written URL and name.
								 FeedsModel model1 = realm.where(FeedsModel.class).equalTo("_id", Integer.valueOf(position)).findFirst();
								 holder.callbacks.onFileUploaded("video", model1);
								 realm.close();

							 }, 500);
							 AppHelper.logDebug();


						 }, error ->
						 {
							 AppHelper.logDebug();
							 holder.callbacks.onFailedFileUpload(message);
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
