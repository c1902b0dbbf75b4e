/*
 * Loads a bitmap for an ImageView through a memory cache, then a file cache under the app cache
 * directory, then the network. Loads run on a fixed thread pool whose workers take queued tasks in
 * FIFO or LIFO order. Results go back on the main thread and are applied only if the view still
 * wants that path.
 */
package com.yx.gamesdk.net.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.yx.gamesdk.net.utilss.MD5;

import java.io.File;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载类：内存缓存 + 磁盘缓存，任务按 FIFO / LIFO 顺序由线程池执行
 */
public class ImageLoader {

    public enum Type {
        FIFO, LIFO
    }

    /**
     * Created once; the first call's arguments set it up.
     */
    private static ImageLoader mInstance;

    private LruCache<String, Bitmap> mLruCache;
    private ExecutorService mThreadPool;
    /**
     * Pending loads. The pool's runnables take tasks from here instead of each one running its own
     * task.
     */
    private final LinkedList<Runnable> mTaskQueue = new LinkedList<Runnable>();
    private Type mType;
    private Handler mUIHandler = new Handler(Looper.getMainLooper());

    private ImageLoader(int threadCount, Type type) {
        mType = type;
        mThreadPool = Executors.newFixedThreadPool(threadCount);
        // The limit is 1/8 of the max heap, counted in bytes through sizeOf. A 256 MB heap allows
        // 32 MB of bitmaps.
        mLruCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    /**
     * 第一次调用时的参数决定线程数和调度方式
     */
    public static synchronized ImageLoader getInstance(int threadCount, Type type) {
        // Later calls get the same instance, and their threadCount and type are ignored.
        if (mInstance == null) {
            mInstance = new ImageLoader(threadCount, type);
        }
        return mInstance;
    }

    /**
     * 为ImageView设置图片，isFromNet 为 true 时 path 是网络地址，否则是本地文件路径
     */
    public void loadImage(final String path, final ImageView imageView, final boolean isFromNet) {
        // An empty path returns early and leaves the view's current image and tag as they were.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // The tag is set before any work, so a slower load for a path this view asked for earlier
        // will not overwrite the newer image.
        imageView.setTag(path);
        Bitmap bm = mLruCache.get(path);
        if (bm != null) {
            imageView.setImageBitmap(bm);
            return;
        }
        addTask(new Runnable() {
            @Override
            public void run() {
                final Bitmap bm;
                if (isFromNet) {
                    File dir = new File(imageView.getContext().getCacheDir(), "images");
                    // File cache named by the MD5 of the URL, so the same URL maps to the same
                    // file.
                    if (dir.exists() || dir.mkdirs()) {
                        File file = new File(dir, MD5.getMD5String(path));
                        // Downloads only when no cached file exists, and deletes the file if the
                        // download fails. Decoding a missing file then gives null, and the load
                        // stops.
                        if (!file.exists() && !DownloadImgUtils.downloadImgByUrl(path, file)) {
                            file.delete();
                        }
                        bm = decodeSampledBitmapFromPath(file.getAbsolutePath(), imageView);
                    } else {
                        // When the cache directory cannot be made, the image is downloaded
                        // straight into a bitmap.
                        bm = DownloadImgUtils.downloadImgByUrl(path, imageView);
                    }
                } else {
                    bm = decodeSampledBitmapFromPath(path, imageView);
                }
                // A failed load is not cached and leaves the view unchanged.
                if (bm == null) {
                    return;
                }
                // Cached under the path even if the view has moved on, so a later request for it
                // is served from memory.
                mLruCache.put(path, bm);
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A recycled view that now wants another path skips this result.
                        if (path.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bm);
                        }
                    }
                });
            }
        });
    }

    /**
     * 任务进队列，线程池每次按调度方式取出一个执行
     */
    private void addTask(Runnable task) {
        // Callers and pool threads share the queue, so every access holds its lock.
        synchronized (mTaskQueue) {
            mTaskQueue.add(task);
        }
        // One runnable is queued per task. It runs whichever task the order picks, which under
        // LIFO is the newest, not necessarily the one just added.
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                Runnable next;
                synchronized (mTaskQueue) {
                    // There are as many queued tasks as submitted runnables, so each removal finds
                    // a task.
                    next = mType == Type.FIFO ? mTaskQueue.removeFirst() : mTaskQueue.removeLast();
                }
                next.run();
            }
        });
    }

    /**
     * 根据ImageView的尺寸压缩解码本地图片
     */
    private Bitmap decodeSampledBitmapFromPath(String path, ImageView imageView) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image size, without building a bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        ImageSizeUtil.ImageSize imageSize = ImageSizeUtil.getImageViewSize(imageView);
        // The sample size comes from the view's size, so a large image is decoded smaller for a
        // small view.
        options.inSampleSize = ImageSizeUtil.caculateInSampleSize(options, imageSize.width, imageSize.height);
        options.inJustDecodeBounds = false;
        // The second pass decodes the real bitmap; it is null if the file is missing or
        // unreadable.
        return BitmapFactory.decodeFile(path, options);
    }
}
