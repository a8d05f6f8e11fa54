/*
 * Sets up the process-wide Universal Image Loader and draws images into ImageViews through it.
 * After injection, init sizes a disk cache from free space on the data partition, builds three
 * display option sets and then initialises the shared ImageLoader with a memory cache of a quarter
 * of the maximum heap and one worker thread per core. displayImage uses the default options;
 * displayImageExactly scales to the view exactly and can leave out placeholders. Both calls do
 * nothing until init has set imageLoader.
 */
package com.rallelor.southpark.utils;

import android.os.Environment;
import android.os.StatFs;
import android.widget.ImageView;

import com.rallelor.southpark.R;
import com.rallelor.southpark.SouthparkApplication;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.ralleria.wla.ui.interfaces.UIComponentsImageLoader;

import java.io.File;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean(scope = EBean.Scope.Singleton)
public class SouthparkImageLoader implements UIComponentsImageLoader {
    /**
     * Shown by the default options while loading, for an empty URI and on failure.
     */
    private static final int FALLBACK_IMAGE_RESOURCE_ID = R.drawable.img_fallback;

    private static final String TAG = SouthparkImageLoader.class.getSimpleName();
    /**
     * With a 256 MiB heap limit this gives a 64 MiB memory cache.
     */
    private static final float PART_OF_MAX_MEMORY_TO_USE_FOR_CACHE = 0.25f;
    /**
     * 64 MiB, the largest disk cache limit.
     */
    private static final int MAX_IMAGE_DISK_SIZE_IN_B = 67108864;
    private static final int MIN_IMAGE_DISK_SIZE_IN_B = 4194304;
    /**
     * Resource id 0 names no resource, so passing it leaves that placeholder unset.
     */
    private static final int INVALID_RES_ID = 0;
    private static final int NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors();
    private static final long MAX_APP_MEMORY = Runtime.getRuntime().maxMemory();
    /**
     * All computed once at class load and shared by every use; the float is cast to int where
     * passed on.
     */
    private static final float MEMORY_CACHE_SIZE = MAX_APP_MEMORY * PART_OF_MAX_MEMORY_TO_USE_FOR_CACHE;

    @RootContext
    protected SouthparkApplication applicationContext;

    private ImageLoader imageLoader;
    private DisplayImageOptions defaultDisplayOptions;

    private DisplayImageOptions exactlyDisplayOptions;
    private DisplayImageOptions exactlyDisplayOptionsWithoutImageOnLoading;

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    /**
     * Runs after applicationContext is filled in, which the loader configuration needs.
     */
    @AfterInject
    protected void init() {
        WTL.d(TAG, "Available heap memory " + MAX_APP_MEMORY + " B");
        WTL.d(TAG, "Image loader will use heap memory " + (int) MEMORY_CACHE_SIZE + " B");
        WTL.d(TAG, "Available cores count " + NUMBER_OF_CORES);

        final long cacheSize = getStorageCacheSize();
        // The computed size switches disk caching on or off and is the loader's disk limit. The
        // limit must be positive, so with caching off the loader gets the unused 4 MiB.
        final boolean cacheOnDisk = cacheSize >= MIN_IMAGE_DISK_SIZE_IN_B;

        // Option sets are built first because the default set goes into the loader configuration.
        initDisplayOptions(cacheOnDisk);

        WTL.d(TAG, "Cache size " + cacheSize + " B");
        WTL.d(TAG, "Cache on disk: " + cacheOnDisk);

        initImageLoader(defaultDisplayOptions, cacheOnDisk ? (int) cacheSize : MIN_IMAGE_DISK_SIZE_IN_B);
    }

    private void initImageLoader(DisplayImageOptions defaultDisplayOptions, final int diskImageCacheSize) {

        ImageLoaderConfiguration.Builder builderConfig = new ImageLoaderConfiguration.Builder(applicationContext);

        // FIFO makes queued images load in request order, on as many threads as there are cores.
        builderConfig.tasksProcessingOrder(QueueProcessingType.FIFO)
            .memoryCacheSize((int) MEMORY_CACHE_SIZE)
            .diskCacheSize(diskImageCacheSize)
            .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
            .defaultDisplayImageOptions(defaultDisplayOptions)
            .threadPoolSize(NUMBER_OF_CORES);

        // The same singleton that ImageLoader.getInstance returns to other code, so this
        // configuration applies app-wide.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(builderConfig.build());

        WTL.d(TAG, "Cache directory " + imageLoader.getDiskCache().getDirectory().getAbsolutePath());
    }

    /**
     * Returns 64 MiB when at least that much is free, half the free space from 4 MiB up, else 0.
     * So 1 GiB free gives 64 MiB, 10 MiB free gives 5 MiB, and 6 MiB free gives 3 MiB, which init
     * treats as caching off.
     */
    private long getStorageCacheSize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        // Both values are widened to long before multiplying, so large partitions do not overflow
        // int.
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        long dataFreeSize = availableBlocks * blockSize;
        WTL.d(TAG, "Data free size " + dataFreeSize);
        long diskCacheSize;
        if (dataFreeSize >= MAX_IMAGE_DISK_SIZE_IN_B) {
            diskCacheSize = MAX_IMAGE_DISK_SIZE_IN_B;
        } else if (dataFreeSize >= MIN_IMAGE_DISK_SIZE_IN_B) {
            diskCacheSize = dataFreeSize / 2;
        } else {
            diskCacheSize = 0;
        }
        return diskCacheSize;
    }

    /**
     * Each set starts from a fresh builder, so the EXACTLY and zero-id changes do not leak into
     * the default set.
     */
    private void initDisplayOptions(boolean cacheOnDisk) {
        defaultDisplayOptions = createDisplayOptions(cacheOnDisk).build();

        exactlyDisplayOptions = createDisplayOptions(cacheOnDisk)
            .imageScaleType(ImageScaleType.EXACTLY).build();

        // Scales exactly to the view and sets no image for loading, empty URI or failure.
        exactlyDisplayOptionsWithoutImageOnLoading = createDisplayOptions(cacheOnDisk)
            .imageScaleType(ImageScaleType.EXACTLY)
            .showImageOnLoading(INVALID_RES_ID)
            .showImageForEmptyUri(INVALID_RES_ID)
            .showImageOnFail(INVALID_RES_ID).build();
    }

    @Override
    public void displayImage(String imageUrl, ImageView imageView) {
        if (imageLoader != null) {
            imageLoader.displayImage(imageUrl, imageView);
        }
    }

    public void displayImageExactly(String imageUrl, ImageView imageView,
                                    boolean showImageOnLoading) {
        if (imageLoader != null) {
            DisplayImageOptions options = showImageOnLoading ? exactlyDisplayOptions : exactlyDisplayOptionsWithoutImageOnLoading;
            imageLoader.displayImage(imageUrl, imageView, options);
        }
    }

    /**
     * Memory caching is always on; disk caching follows the flag, and decoding reduces by powers
     * of two before the fallback image is used for all three states.
     */
    private DisplayImageOptions.Builder createDisplayOptions(boolean cacheOnDisk) {
        return new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(cacheOnDisk)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .showImageOnLoading(FALLBACK_IMAGE_RESOURCE_ID)
            .showImageForEmptyUri(FALLBACK_IMAGE_RESOURCE_ID)
            .showImageOnFail(FALLBACK_IMAGE_RESOURCE_ID);
    }
}
