package com.synevio.mycity.image_loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Loads pictures from URLs into ImageViews off the main thread. Decoded bitmaps stay in a memory
 * cache and the downloaded bytes in the app's cache dir, in a file named after the URL's hashCode.
 * The caches, the download threads and the map of which view waits for which URL are shared by
 * every ImageLoader, so adapters may create as many loaders as they like.
 */
public class ImageLoader {

	private static final String TAG = "ImageLoader";
	private static final int THREAD_COUNT = 4;
	private static final int CONNECT_TIMEOUT_MS = 15000;
	private static final int READ_TIMEOUT_MS = 15000;

	/**
	 * Bitmaps keyed by URL and requested size, sized in kilobytes: an eighth of the heap at most.
	 */
	private static final LruCache<String, Bitmap> sMemoryCache =
			new LruCache<String, Bitmap>((int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 1024 / 8)) {
				@Override
				protected int sizeOf(String key, Bitmap bitmap) {
					return Math.max(1, bitmap.getByteCount() / 1024);
				}
			};

	/**
	 * The URL each ImageView waits for. A view recycled for another URL no longer matches, so a
	 * late answer for its old URL is dropped.
	 */
	private static final Map<ImageView, String> sImageViews =
			Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

	private static final ExecutorService sExecutor = Executors.newFixedThreadPool(THREAD_COUNT,
			new ThreadFactory() {
				@Override
				public Thread newThread(Runnable runnable) {
					Thread thread = new Thread(runnable, "ImageLoader");
					thread.setDaemon(true);
					return thread;
				}
			});

	private Context mContext;
	private File mCacheDir;
	private Handler mHandler;

	public ImageLoader(Context context) {
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		mCacheDir = mContext.getCacheDir();
		mHandler = new Handler(Looper.getMainLooper());
	}

	/**
	 * Shows placeholderResId at once, then the picture at url scaled down to about requiredSize
	 * pixels once it is loaded. A null or empty url, or a failed load, leaves the placeholder.
	 */
	public void DisplayImage(String url, int placeholderResId, ImageView imageView, int requiredSize) {
		if (url == null || url.isEmpty()) {
			sImageViews.remove(imageView);
			imageView.setImageResource(placeholderResId);
			return;
		}
		sImageViews.put(imageView, url);
		Bitmap bitmap = sMemoryCache.get(cacheKey(url, requiredSize));
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		imageView.setImageResource(placeholderResId);
		sExecutor.submit(new PhotoLoader(url, imageView, requiredSize));
	}

	private static String cacheKey(String url, int requiredSize) {
		return requiredSize + "|" + url;
	}

	private boolean isWaitingFor(ImageView imageView, String url) {
		return url.equals(sImageViews.get(imageView));
	}

	/**
	 * Returns the picture from the file cache, downloading it first when the file is not there,
	 * or null when it cannot be had.
	 */
	private Bitmap getBitmap(String url, int requiredSize) {
		File file = new File(mCacheDir, String.valueOf(url.hashCode()));
		Bitmap bitmap = decodeFile(file, requiredSize);
		if (bitmap != null) {
			return bitmap;
		}
		file.delete();
		if (!download(url, file)) {
			return null;
		}
		bitmap = decodeFile(file, requiredSize);
		if (bitmap == null) {
			file.delete();
		}
		return bitmap;
	}

	/**
	 * Copies the bytes at url into file. A half-written download is removed, so the file cache
	 * only ever holds whole pictures.
	 */
	private boolean download(String url, File file) {
		File partFile = null;
		HttpURLConnection connection = null;
		InputStream is = null;
		OutputStream os = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
			connection.setReadTimeout(READ_TIMEOUT_MS);
			connection.setInstanceFollowRedirects(true);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			long expectedLength = connection.getContentLength();
			is = connection.getInputStream();
			// A file of its own, so two loads of one URL at the same time do not mix their bytes.
			partFile = File.createTempFile("img" + file.getName(), ".part", mCacheDir);
			os = new FileOutputStream(partFile);
			Utils.CopyStream(is, os);
			os.close();
			os = null;
			if (expectedLength >= 0 && partFile.length() != expectedLength) {
				return false;
			}
			return partFile.renameTo(file);
		} catch (Throwable ex) {
			// No network, a bad URL, a full disk: the placeholder stays.
			Log.w(TAG, "Could not load " + url + ": " + ex);
			return false;
		} finally {
			closeQuietly(is);
			closeQuietly(os);
			if (connection != null) {
				connection.disconnect();
			}
			if (partFile != null) {
				partFile.delete();
			}
		}
	}

	private static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Decodes file scaled down by the largest power of 2 that keeps both sides at least
	 * requiredSize. Returns null when the file is missing or is not a picture.
	 */
	private static Bitmap decodeFile(File file, int requiredSize) {
		if (!file.isFile()) {
			return null;
		}
		try {
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
			if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
				return null;
			}
			int width = bounds.outWidth;
			int height = bounds.outHeight;
			int scale = 1;
			while (requiredSize > 0 && width / 2 >= requiredSize && height / 2 >= requiredSize) {
				width /= 2;
				height /= 2;
				scale *= 2;
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = scale;
			return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		} catch (OutOfMemoryError ex) {
			sMemoryCache.evictAll();
			return null;
		}
	}

	private class PhotoLoader implements Runnable {
		private final String mUrl;
		private final ImageView mImageView;
		private final int mRequiredSize;

		PhotoLoader(String url, ImageView imageView, int requiredSize) {
			mUrl = url;
			mImageView = imageView;
			mRequiredSize = requiredSize;
		}

		@Override
		public void run() {
			// The view may have been given another URL while this waited in the queue.
			if (!isWaitingFor(mImageView, mUrl)) {
				return;
			}
			final Bitmap bitmap = getBitmap(mUrl, mRequiredSize);
			if (bitmap == null) {
				return;
			}
			sMemoryCache.put(cacheKey(mUrl, mRequiredSize), bitmap);
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (isWaitingFor(mImageView, mUrl)) {
						mImageView.setImageBitmap(bitmap);
					}
				}
			});
		}
	}
}
