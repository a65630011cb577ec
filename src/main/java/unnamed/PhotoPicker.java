package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Picks a picture for the caller's onActivityResult: from the gallery (request 101, the picture's
 * Uri in the result) or from the camera (request 100, into the file returned).
 */
public class PhotoPicker {

    public static void pickFromGallery(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        // Request code 101; the caller's onActivityResult tells the gallery answer from the
        // camera's (100) by this code.
        activity.startActivityForResult(intent, 101);
    }

    /** The camera writes the photo into a new file of the cache directory, handed over through the app's file provider. */
    public static File takePhoto(Activity activity) {
        // Named by the current time in milliseconds, so each photo gets its own file in the cache
        // directory.
        File file = new File(activity.getCacheDir(), System.currentTimeMillis() + ".jpg");
        // The authority is the package name plus ".fileprovider". getUriForFile throws
        // IllegalArgumentException unless a provider with that authority serves the cache
        // directory.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Lets the camera app write into the provider Uri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, 100);
        // The caller keeps this file to read once request 100 returns.
        return file;
    }
}
