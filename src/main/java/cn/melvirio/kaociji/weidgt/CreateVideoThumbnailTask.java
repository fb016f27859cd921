/*
 * Grabs one frame of a video on a background thread, center-crops it to width by height, and sets
 * it on the ImageView back on the UI thread. doInBackground does the grab and the scaling, and
 * onPostExecute applies the result. The view is left untouched when the grab failed or no view was
 * given.
 */
package cn.melvirio.kaociji.weidgt;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.util.HashMap;

public class CreateVideoThumbnailTask extends AsyncTask<Void, Integer, Bitmap> {
    private ImageView iv;
    private String url;
    private int width, height;

    public CreateVideoThumbnailTask(ImageView iv, String url, int width, int height) {
        super();
        this.iv = iv;
        this.url = url;
        this.width = width;
        this.height = height;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        // MICRO_KIND makes the scaling step below run.
        int kind = MediaStore.Images.Thumbnails.MICRO_KIND;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                retriever.setDataSource(url, new HashMap<String, String>());
            } else {
                retriever.setDataSource(url);
            }
            // Any exception leaves bitmap null, which onPostExecute treats as nothing to show.
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException ex) {
            // Assume this is a corrupt video file
        } catch (RuntimeException ex) {
            // Assume this is a corrupt video file.
        } finally {
            try {
                retriever.release();
            } catch (Exception ex) {
                // Ignore failures while cleaning up.
            }
        }

        if (kind == MediaStore.Images.Thumbnails.MICRO_KIND && bitmap != null) {
            // OPTIONS_RECYCLE_INPUT frees the full-size frame once the cropped copy exists.
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        if (result != null && iv != null) {
            iv.setImageBitmap(result);
        }
    }

}
