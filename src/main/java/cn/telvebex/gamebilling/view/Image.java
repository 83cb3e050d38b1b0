package cn.telvebex.gamebilling.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * An image loaded from the app's assets.
 */
public class Image {

	private final Bitmap mBitmap;

	private Image(Bitmap bitmap) {
		mBitmap = bitmap;
	}

	/**
	 * Loads the PNG at path among the assets; the leading slash is dropped. A missing or
	 * unreadable file throws.
	 */
	public static Image createImage(Context context, String path) throws IOException {
		InputStream in = context.getAssets().open(path.startsWith("/") ? path.substring(1) : path);
		try {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			if (bitmap == null) {
				throw new IOException("not an image: " + path);
			}
			return new Image(bitmap);
		} finally {
			in.close();
		}
	}

	public Bitmap getBitmap() {
		return mBitmap;
	}

}
