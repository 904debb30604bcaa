/*
 * Uploads a user's image to object storage through an Observable chain. Luban first compresses the
 * file into the cache directory. On an io thread the drive then stores it under avatar/, named
 * from the uid, a generated unique id and the file's extension, and the chain emits the stored
 * URL. Any failure, in compression or upload, becomes a single "" item rather than an error, so
 * subscribers test for an empty string.
 */
package com.ld.sdk;

import com.ld.sdk.account.imagecompress.Luban;
import com.ld.sdk.account.imagecompress.OnCompressListener;
import com.ld.util.DeviceIdUtils;
import com.prinono.cloud.core.file.CloudDrive;
import com.prinono.cloud.core.file.HwObsCloudDrive;

import java.io.File;

import app.util.AppContext;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * Puts a user's images (the avatar) into the object storage: the image is compressed first, and the
 * stored object's URL is emitted, or "" when the upload failed.
 */
public class ObsUploadManager {
    private static final String AVATAR_DIR = "avatar/";
    private static ObsUploadManager instance;
    /**
     * One drive serves every upload; init is called on it before each upload.
     */
    private final HwObsCloudDrive drive = new HwObsCloudDrive();

    public static synchronized ObsUploadManager getInstance() {
        if (instance == null) {
            instance = new ObsUploadManager();
        }
        return instance;
    }

    public Observable<String> uploadImage(String uid, String path) {
        // ignoreBy(100) sets Luban's threshold in KB: files below it are not compressed.
        return Observable.<File>create(emitter -> Luban.with(AppContext.context).load(path).ignoreBy(100)
                        .setTargetDir(AppContext.context.getCacheDir().getPath())
                        .setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess(File file) {
                                // Emits one file and then completes, so the upload step runs once
                                // per call.
                                emitter.onNext(file);
                                emitter.onComplete();
                            }

                            @Override
                            public void onError(Throwable e) {
                                emitter.onError(e);
                            }
                        }).launch())
                .observeOn(Schedulers.io())
                .map(file -> {
                    drive.init();
                    String name = AVATAR_DIR + uid + "_" + DeviceIdUtils.generateUniqueId() + DeviceIdUtils.getFileExtension(file.getPath());
                    CloudDrive.UploadResult result = drive.upload(file.getPath(), null, name, CloudDrive.TYPE_PUT_OBJECT, (speed, percent) -> {
                    });
                    // Counts as success only when the code is 0 and a URL came back; otherwise the
                    // result is "".
                    return result.code == 0 && result.url != null ? result.url : "";
                })
                .onErrorReturnItem("");
    }
}
