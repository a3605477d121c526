/*
 * Supplies ConvenientBanner with page views: each page is inflated from the shared launcher image
 * layout, whose root is cast to an AppCompatImageView and filled by Glide with center-crop, full
 * disk caching and no animation. The stored Context serves both Glide and, cast to an Activity, a
 * check that skips loading once that Activity is finishing or destroyed.
 */
package com.dallaria.corelibrary.ui.banner;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dallaria.corelibrary.R;
import com.dallaria.corelibrary.utils.glide.GlideApp;

public class HolderCreator implements CBViewHolderCreator {

    private Context context;

    HolderCreator(Context context) {
        this.context = context;
    }

    @Override
    public Holder createHolder(View itemView) {
        return new ImageHolderView<>(itemView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.core_module_launcher_convenient_img;
    }

    class ImageHolderView<T> extends Holder<T> {

        private AppCompatImageView mImageView;

        public ImageHolderView(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            mImageView = (AppCompatImageView) itemView;
        }

        @Override
        public void updateUI(T data) {
            // Returning early leaves the page with whatever image it last held, instead of
            // starting a Glide request on a dead Activity.
            if (isDestroy((Activity) context)) {
                return;
            }

            GlideApp.with(context)
                    .load(data)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .into(mImageView);
        }

        /**
         * Glide 不能在已销毁的 Activity 上加载图片
         *
         * @param context
         * @return
         */
        private boolean isDestroy(final Activity context) {
            // Activity.isDestroyed exists only from API 17, so older devices rely on isFinishing
            // alone; && binds tighter than ||, so the version check guards only the isDestroyed
            // call.
            if (context == null ||
                    context.isFinishing() ||
                    Build.VERSION.SDK_INT >= 17 && context.isDestroyed()) {
                return true;
            } else {
                return false;
            }
        }
    }
}
