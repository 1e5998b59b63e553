/*
 * Wraps Glide to load images and GIFs into ImageViews, into a two-state selector drawable, or into
 * the disk cache only. Files kept behind the file service are reached through an authenticated
 * redirect URL. That URL joins a path chosen by whether an organization id is given, the bucket
 * name, the current access token and the percent-encoded file URL. Bitmaps fetched for selectors
 * are also stored in ACache under their source URL. Every request runs against the Hippius
 * application context.
 */
package com.zennomex.baselibrary.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.ResultCallback;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.net.cache.ACache;

import java.io.File;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * Glide is always given the application context, so requests are not tied to an activity's
 * lifecycle and may finish after the calling screen is gone.
 */
public class ImageLoadUtils {

    private static final String TAG = "ImageLoadUtils";

    /**
     * Fetches the selected bitmap first, then chains into the private overload for the unselected
     * one, so the callback fires only after both bitmaps have arrived and both states are set;
     * neither target handles a failed load here.
     */
    public static void addSelectorFromNet(final String selectUrl, final String unSelectUrl, final ResultCallback<Drawable> callback) {
        final StateListDrawable drawable = new StateListDrawable();
        Glide.with(Hippius.getApplicationContext()).load(selectUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                // Each bitmap is also stored in ACache under its own URL before it goes into the
                // drawable.
                ACache.get(Hippius.getApplicationContext()).put(selectUrl, resource);
                BitmapDrawable selected = new BitmapDrawable(Hippius.getApplicationContext().getResources(), resource);
                drawable.addState(new int[]{android.R.attr.state_selected}, selected);
                addSelectorFromNet(drawable, unSelectUrl, callback);
            }
        });
    }

    /**
     * Runs only as the second step of the public overload, on the same StateListDrawable that
     * already holds the selected state.
     */
    private static void addSelectorFromNet(final StateListDrawable drawable, final String unSelectUrl, final ResultCallback<Drawable> callback) {
        Glide.with(Hippius.getApplicationContext()).load(unSelectUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                ACache.get(Hippius.getApplicationContext()).put(unSelectUrl, resource);
                BitmapDrawable unSelected = new BitmapDrawable(Hippius.getApplicationContext().getResources(), resource);
                // The negative attribute means "not selected"; because a StateListDrawable picks
                // the first matching state, the selected entry must already be added ahead of this
                // one.
                drawable.addState(new int[]{-android.R.attr.state_selected}, unSelected);
                callback.onSuccess(drawable);
            }
        });
    }

    public static void loadGif(ImageView imageView, String url, int errorDrawable) {
        Glide.with(Hippius.getApplicationContext()).load(url).asGif().error(errorDrawable).into(imageView);
    }

    /**
     * When url or bucketName is null, glideUrl stays null and Glide gets a null model, which it
     * treats as a failed load, so errorDrawable is shown.
     */
    public static void loadGifWithOrgId(ImageView imageView, String url, String bucketName, String organizationId, int errorDrawable) {
        GlideUrl glideUrl = null;
        if (url != null && bucketName != null) {
            String redirectPath;
            if (organizationId != null) {
                redirectPath = "hfle/v1/" + organizationId + "/files/redirect-url?bucketName=";
            } else {
                redirectPath = "hfle/v1/files/redirect-url?bucketName=";
            }
            // Only url goes through Uri.encode, so its own '/', '?' and '=' can't break the outer
            // query; for example org "42", bucket "b" and url "a/b?x=1" give
            // "hfle/v1/42/files/redirect-url?bucketName=b&access_token=...&url=a%2Fb%3Fx%3D1". The
            // token is read at call time and is part of the URL string that Glide uses as the
            // cache key.
            glideUrl = new GlideUrl("https://files.host.example:8081/" + redirectPath + bucketName + "&access_token=" + Hippius.getAccessToken() + "&url=" + Uri.encode(url),
                    new LazyHeaders.Builder().build());
        }
        Glide.with(Hippius.getApplicationContext()).load(glideUrl).asGif().error(errorDrawable).into(imageView);
    }

    public static void cacheGifWithOrgIdWH(String url, String bucketName, String organizationId, int errorDrawable, int width, int height) {
        GlideUrl glideUrl = null;
        if (url != null && bucketName != null) {
            String redirectPath;
            if (organizationId != null) {
                redirectPath = "hfle/v1/" + organizationId + "/files/redirect-url?bucketName=";
            } else {
                redirectPath = "hfle/v1/files/redirect-url?bucketName=";
            }
            glideUrl = new GlideUrl("https://files.host.example:8081/" + redirectPath + bucketName + "&access_token=" + Hippius.getAccessToken() + "&url=" + Uri.encode(url),
                    new LazyHeaders.Builder().build());
        }
        // preload() fetches without a target; DiskCacheStrategy.ALL keeps both the source data and
        // the decoded result on disk, so a later load of the same URL with the same token can come
        // from disk.
        Glide.with(Hippius.getApplicationContext()).load(glideUrl).asGif().diskCacheStrategy(DiskCacheStrategy.ALL).preload();

    }

    public static void loadGifWithOrgIdWH(final ImageView imageView, String url, String bucketName, String organizationId, int errorDrawable, int width, int height) {
        GlideUrl glideUrl = null;
        if (url != null && bucketName != null) {
            String redirectPath;
            if (organizationId != null) {
                redirectPath = "hfle/v1/" + organizationId + "/files/redirect-url?bucketName=";
            } else {
                redirectPath = "hfle/v1/files/redirect-url?bucketName=";
            }
            glideUrl = new GlideUrl("https://files.host.example:8081/" + redirectPath + bucketName + "&access_token=" + Hippius.getAccessToken() + "&url=" + Uri.encode(url),
                    new LazyHeaders.Builder().build());
        }

        // The GIF is decoded at the given width and height rather than at the view's measured
        // size.
        Glide.with(Hippius.getApplicationContext()).load(glideUrl).asGif()
                .override(width, height).error(errorDrawable).listener(new RequestListener<GlideUrl, GifDrawable>() {
            @Override
            public boolean onException(Exception e, GlideUrl glideUrl, Target<GifDrawable> target, boolean isFirstResource) {
                // Returning false lets Glide apply its default failure handling, which shows
                // errorDrawable in the view.
                return false;
            }

            @Override
            public boolean onResourceReady(GifDrawable gifDrawable, GlideUrl glideUrl, Target<GifDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                // The view becomes visible only when a GIF has loaded; returning false still lets
                // Glide put the drawable into the view.
                imageView.setVisibility(View.VISIBLE);

                return false;
            }
        }).into(imageView);
    }

    public static void loadLocalGif(ImageView imageView, int gifRes) {
        Glide.with(Hippius.getApplicationContext()).load(gifRes).asGif().into(imageView);
    }

    /**
     * A SimpleTarget is used, so the bitmap is set by hand and is not sized to the view.
     */
    public static void loadImage(final ImageView imageView, String url, final int errorDrawable) {
        Glide.with(Hippius.getApplicationContext()).load(url).asBitmap().error(errorDrawable).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                imageView.setImageBitmap(resource);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable drawable) {
                super.onLoadFailed(e, drawable);
                // Resource ids are positive, so 0 or a negative value means no error image and the
                // view is left unchanged.
                if (errorDrawable > 0) {
                    imageView.setImageResource(errorDrawable);
                }
            }
        });
    }

    public static void loadImage(ImageView imageView, Uri url, int errorDrawable) {
        // SOURCE caches only the original data on disk, not resized copies.
        Glide.with(Hippius.getApplicationContext()).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE).error(errorDrawable).into(imageView);
    }

    /**
     * thumbnail is a size multiplier; 0.1f first shows a copy at a tenth of the target size until
     * the full image is ready.
     */
    public static void loadImage(ImageView imageView, Uri url, int errorDrawable, float thumbnail) {
        Glide.with(Hippius.getApplicationContext()).load(url)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .thumbnail(thumbnail)
                .error(errorDrawable).into(imageView);
    }

    /**
     * Passes a null organization id, so the redirect path without an organization segment is used.
     */
    public static void loadImage(ImageView imageView, String url, String bucket, int errorDrawable) {
        loadImageWithOrgId(imageView, url, bucket, null, errorDrawable);
    }

    public static void cacheImageWithOrgId(String url, String bucket, String organizationId) {
        GlideUrl glideUrl = null;
        if (url != null && bucket != null) {
            String redirectPath;
            if (organizationId != null) {
                redirectPath = "hfle/v1/" + organizationId + "/files/redirect-url?bucketName=";
            } else {
                redirectPath = "hfle/v1/files/redirect-url?bucketName=";
            }
            glideUrl = new GlideUrl("https://files.host.example:8081/" + redirectPath + bucket + "&access_token=" + Hippius.getAccessToken() + "&url=" + Uri.encode(url),
                    new LazyHeaders.Builder().build());
        }
        // Unlike the GIF preload, nothing is sent to Glide when url or bucket is null.
        if (glideUrl == null) {
            return;
        }
        Glide.with(Hippius.getApplicationContext()).load(glideUrl).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).preload();
    }

    public static void loadImageWithOrgId(final ImageView imageView, final String url, final String bucket,
                                          final String organizationId, final int errorDrawable) {
        // The "public" bucket skips the redirect service and loads url as a plain address.
        if (bucket != null && bucket.equals("public")) {
            loadImage2(imageView, url, errorDrawable);
            return;
        }

        GlideUrl glideUrl = null;
        if (url != null && bucket != null) {
            String redirectPath;
            if (organizationId != null) {
                redirectPath = "hfle/v1/" + organizationId + "/files/redirect-url?bucketName=";
            } else {
                redirectPath = "hfle/v1/files/redirect-url?bucketName=";
            }
            glideUrl = new GlideUrl("https://files.host.example:8081/" + redirectPath + bucket + "&access_token=" + Hippius.getAccessToken() + "&url=" + Uri.encode(url),
                    new LazyHeaders.Builder().build());
        }

        // When url is null or Utils.isInteger accepts it, no network request is made and the
        // errorDrawable resource itself is loaded. A non-null url with a null bucket still reaches
        // Glide, but with a null glideUrl, so it ends in onLoadFailed.
        if (url != null && !Utils.isInteger(url)) {
            Glide.with(Hippius.getApplicationContext()).load(glideUrl).asBitmap().error(errorDrawable).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageBitmap(resource);
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawables) {
                    super.onLoadFailed(e, errorDrawables);
                    // Glide may report a failure with a null exception, so url and bucket are
                    // logged instead of a stack trace.
                    if (e != null) {
                        e.printStackTrace();
                    } else {
                        LogUtils.e(TAG, url + ":" + bucket + ":load error");
                    }
                    // errorDrawables is the drawable built from the .error() resource; it is set
                    // by hand because a SimpleTarget is not attached to the view.
                    if (errorDrawables != null) {
                        imageView.setImageDrawable(errorDrawables);
                    }
                }
            });
        } else {
            Glide.with(Hippius.getApplicationContext()).load(errorDrawable).into(imageView);
        }
    }

    /**
     * Overload for recycled list views: before calling, the caller must store the row's position
     * as an Integer tag under R.id.glide_image_tag, because both callbacks unbox that tag.
     */
    public static void loadImageWithOrgId(final ImageView imageView, final String url, final String bucket,
                                          final String organizationId, final int errorDrawable, final int position) {
        if (bucket != null && bucket.equals("public")) {
            loadImage2(imageView, url, errorDrawable);
            return;
        }

        GlideUrl glideUrl = null;
        if (url != null && bucket != null) {
            String redirectPath;
            if (organizationId != null) {
                redirectPath = "hfle/v1/" + organizationId + "/files/redirect-url?bucketName=";
            } else {
                redirectPath = "hfle/v1/files/redirect-url?bucketName=";
            }
            glideUrl = new GlideUrl("https://files.host.example:8081/" + redirectPath + bucket + "&access_token=" + Hippius.getAccessToken() + "&url=" + Uri.encode(url),
                    new LazyHeaders.Builder().build());
        }
        LogUtils.e(TAG, url + ":" + bucket + "===");
        if (url != null && !Utils.isInteger(url)) {
            // The placeholder is shown while the request runs, and the bitmap is decoded at a
            // fixed 200 by 200 instead of the view's size.
            Glide.with(Hippius.getApplicationContext()).load(glideUrl).asBitmap().placeholder(errorDrawable).error(errorDrawable).override(200, 200).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    // only apply if the view still shows the item this request was made for
                    int tag = (int) imageView.getTag(R.id.glide_image_tag);
                    // For example, a row that was bound for position 3 and then reused with tag 5
                    // discards the late bitmap for position 3.
                    if (tag == position) {
                        imageView.setImageBitmap(resource);
                    }
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawables) {
                    super.onLoadFailed(e, errorDrawables);
                    if (e != null) {
                        e.printStackTrace();
                    } else {
                        LogUtils.e(TAG, url + ":" + bucket + ":load error");
                    }
                    // The same position check keeps a late failure from overwriting an image that
                    // now belongs to another row.
                    if (errorDrawables != null && (int) imageView.getTag(R.id.glide_image_tag) == position) {
                        imageView.setImageDrawable(errorDrawables);
                    }
                }
            });
        } else {
            Glide.with(Hippius.getApplicationContext()).load(errorDrawable).into(imageView);
        }
    }

    /**
     * Loads url directly, with no redirect or token, and Glide sizes it to the view.
     */
    public static void loadImage2(ImageView imageView, String url, int errorDrawable) {
        Glide.with(Hippius.getApplicationContext()).load(url).error(errorDrawable).into(imageView);
    }

    public static void loadLocalImage(ImageView imageView, Uri localFile) {
        // Only the path part of the Uri is used; if no file exists there, the call returns and
        // leaves the view unchanged.
        File file = new File(localFile.getPath());
        if (!file.exists()) {
            return;
        }
        // Glide decodes it off the calling thread, at the view's size. If decoding fails, the view
        // is cleared.
        Glide.with(Hippius.getApplicationContext()).load(file).into(imageView);
    }

    public static void loadLocalImage(ImageView imageView, String localFile) {
        // A path that doesn't exist is skipped silently, with no error image set.
        File file = new File(localFile);
        if (!file.exists()) {
            return;
        }
        Glide.with(Hippius.getApplicationContext()).load(file).into(imageView);
    }

    public static void loadImageFile(ImageView imageView, String path) {
        // Same as the String loadLocalImage, but logs the absolute path first.
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        LogUtils.e(TAG, file.getAbsolutePath() + "-----");
        Glide.with(Hippius.getApplicationContext()).load(file).into(imageView);
    }

    public static void loadImageFile(final ImageView imageView, Uri localFile) {
        File file = new File(localFile.getPath());
        if (!file.exists()) {
            return;
        }
        LogUtils.e(TAG, file.getAbsolutePath() + "-----");
        // Like the String overload, this one decodes through Glide off the calling thread.
        Glide.with(Hippius.getApplicationContext()).load(file).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                imageView.setImageBitmap(bitmap);
            }
        });
    }

    public static void loadImageBlur(ImageView view, String url, int errorDrawable) {
        // BlurTransformation gets radius 20 and sampling 2, so the bitmap is scaled down by a
        // factor of 2 before it is blurred. The same errorDrawable serves as both the placeholder
        // and the error image.
        Glide.with(Hippius.getApplicationContext()).load(url)
                .placeholder(errorDrawable)
                .error(errorDrawable)
                .centerCrop()
                .bitmapTransform(new BlurTransformation(Hippius.getApplicationContext(), 20, 2))
                .into(view);
    }
}
