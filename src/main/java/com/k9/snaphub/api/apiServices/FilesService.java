/*
 * Uploads message images and videos through the files upload endpoints. Each request runs on the
 * io scheduler, and the server's FilesResponse arrives on the Android main thread. The endpoint
 * client is created lazily by getFilesUploadApi with the token stored in PreferenceManager, so
 * upload methods reach the client through that accessor rather than the field.
 */
package com.k9.snaphub.api.apiServices;

import android.content.Context;

import com.k9.snaphub.api.APIFilesUpload;
import com.k9.snaphub.api.APIService;
import com.k9.snaphub.helpers.PreferenceManager;
import com.k9.snaphub.helpers.files.UploadFeedFilesHelper;
import com.k9.snaphub.models.FilesResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

import okhttp3.RequestBody;

/**
 * Feed Files service which handle file uploads to the web server api files service
 */
public class FilesService {

    private Context context;

    private APIFilesUpload filesUploadApi;
    private APIService apiService;

    public FilesService(Context context, APIService apiService) {
        this.context = context;
        this.apiService = apiService;
    }

    /**
     * The token is read only on the first call; later calls reuse the cached client, so this
     * instance never sees a token saved afterwards.
     */
    private APIFilesUpload getFilesUploadApi () {
        if (filesUploadApi == null) {
        /* Create the files upload api service with the saved token */
            filesUploadApi = APIService.createServiceWithToken(APIFilesUpload.class, PreferenceManager.getToken(context));
        }
        return filesUploadApi;
    }

    public final Observable<FilesResponse> uploadImage(UploadFeedFilesHelper filesModel) {
        return getFilesUploadApi().uploadMessageImage(filesModel)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public final Observable<FilesResponse> uploadVideo(UploadFeedFilesHelper base64Model, RequestBody requestBody) {
        return getFilesUploadApi().uploadMessageVideo(base64Model, requestBody)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
