// Stand-in for the ImagePreview image viewer (served by no registry here): shows one image from the app's assets
// full screen in a dialog, closed by a tap. It has no download button.
package cc.shinichi.library;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class ImagePreview {
    private static final String ASSETS = "file:///android_asset/";
    private static final ImagePreview instance = new ImagePreview();
    private Context context;
    private String image;

    public static ImagePreview getInstance() {
        return instance;
    }

    public ImagePreview setContext(Context context) {
        this.context = context;
        return this;
    }

    public ImagePreview setImage(String image) {
        this.image = image;
        return this;
    }

    public ImagePreview setShowDownButton(boolean showDownButton) {
        return this;
    }

    /** Shows the image; throws when it is not an asset or can't be read. */
    public void start() {
        if (!image.startsWith(ASSETS)) throw new IllegalArgumentException("not an asset: " + image);
        Bitmap bitmap;
        try (InputStream in = context.getAssets().open(image.substring(ASSETS.length()))) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            throw new IllegalArgumentException("can't read " + image, e);
        }
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView view = new ImageView(context);
        view.setBackgroundColor(Color.BLACK);
        view.setImageBitmap(bitmap);
        view.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(view);
        dialog.show();
    }
}
