package cc.shinichi.library.tool.utility.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import cc.shinichi.library.ImagePreview;
import cc.shinichi.library.glide.FileTarget;

/**
 * Replacement for the BigImageViewPager library (not served): saves the image at a URL. Glide
 * downloads it (or takes it from its cache) and the file is copied to the app's
 * Pictures/&lt;ImagePreview folder name&gt; directory; a toast tells where, or that it failed.
 */
public class DownloadPictureUtil {

    public static void downloadPicture(final Context context, String url) {
        Glide.with(context).downloadOnly().load(url).into(new FileTarget() {
            @Override
            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                File dir = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), ImagePreview.getInstance().getFolderName());
                dir.mkdirs();
                File out = new File(dir, System.currentTimeMillis() + ".jpg");
                try (InputStream in = new FileInputStream(resource); OutputStream os = new FileOutputStream(out)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        os.write(buffer, 0, n);
                    }
                    Toast.makeText(context, "\u4fdd\u5b58\u6210\u529f\uff1a" + out.getPath(), Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    Toast.makeText(context, "\u4fdd\u5b58\u5931\u8d25", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                Toast.makeText(context, "\u4fdd\u5b58\u5931\u8d25", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
