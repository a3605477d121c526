/*
 * Supplies ConvenientBanner with launcher pages built from Integer data, each loaded through Glide
 * into the root AppCompatImageView of the shared image layout, with center-crop, full disk caching
 * and no animation. Unlike the banner's HolderCreator, it does not check whether the Context's
 * Activity is still alive before it loads.
 */
package com.dallaria.corelibrary.ui.launcher;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dallaria.corelibrary.R;
import com.dallaria.corelibrary.utils.glide.GlideApp;

public class LauncherHolderCreator implements CBViewHolderCreator {

    private Context context;

    public LauncherHolderCreator(Context context) {
        this.context = context;
    }

    @Override
    public Holder createHolder(View itemView) {
        return new ImageHolderView(itemView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.core_module_launcher_convenient_img;
    }

    class ImageHolderView extends Holder<Integer> {

        private AppCompatImageView mImageView;

        public ImageHolderView(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            mImageView =  (AppCompatImageView) itemView;
        }

        /**
         * Glide receives the Integer as it is, and with no lifecycle check here the Context has to
         * stay usable whenever the banner rebinds a page.
         */
        @Override
        public void updateUI(Integer data) {
            GlideApp
                    .with(context)
                    .load(data)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .into(mImageView);
        }
    }
}
