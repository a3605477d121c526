/* Stand-in for ZoomPreviewPicture 1.5.x (not served): the full-screen preview, a ViewPager with one fragment per image, each loaded through ZoomMediaLoader's IZoomMediaLoader. Must be declared in the app's AndroidManifest.xml. */
package com.previewlibrary;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.previewlibrary.loader.IZoomMediaLoader;
import com.previewlibrary.loader.MySimpleTarget;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Each page here is a plain FIT_CENTER ImageView, so unlike the library's preview there is no
 * pinch zoom, no drag to close and no transition animation from the thumbnail's on-screen bounds.
 */
public class GPreviewActivity extends FragmentActivity {
    static final String EXTRA_URLS = "com.previewlibrary.urls";
    static final String EXTRA_POSITION = "com.previewlibrary.position";
    static final String EXTRA_SINGLE_FLING = "com.previewlibrary.singleFling";
    static final String EXTRA_TYPE = "com.previewlibrary.type";

    private ArrayList<String> urls;
    private boolean singleFling;
    private boolean dots;
    private TextView indicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        urls = getIntent().getStringArrayListExtra(EXTRA_URLS);
        if (urls == null) urls = new ArrayList<>();
        singleFling = getIntent().getBooleanExtra(EXTRA_SINGLE_FLING, false);
        dots = GPreviewBuilder.IndicatorType.Dot.name().equals(getIntent().getStringExtra(EXTRA_TYPE));
        int position = getIntent().getIntExtra(EXTRA_POSITION, 0);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int i) {
                return PhotoFragment.newInstance(urls.get(i));
            }

            @Override
            public int getCount() {
                return urls.size();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                showIndicator(i);
            }
        });
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        indicator = new TextView(this);
        indicator.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        lp.topMargin = 48;
        root.addView(indicator, lp);
        setContentView(root);

        if (!urls.isEmpty()) {
            position = Math.max(0, Math.min(position, urls.size() - 1));
            pager.setCurrentItem(position, false);
            showIndicator(position);
        }
    }

    private void showIndicator(int index) {
        if (dots) {
            StringBuilder sb = new StringBuilder();
            // Dot mode here writes a row of text circles, one per image, where the library draws a
            // separate dot indicator view.
            for (int i = 0; i < urls.size(); i++) sb.append(i == index ? '●' : '○');
            indicator.setText(sb.toString());
        } else {
            indicator.setText(String.format(Locale.ROOT, "%d/%d", index + 1, urls.size()));
        }
        indicator.setVisibility(urls.size() > 1 ? View.VISIBLE : View.GONE);
    }

    boolean isSingleFling() {
        return singleFling;
    }

    @Override
    protected void onDestroy() {
        IZoomMediaLoader loader = ZoomMediaLoader.getInstance().getLoader();
        if (loader != null) loader.clearMemory(this);
        super.onDestroy();
    }

    /** One preview page: an ImageView filled by the registered IZoomMediaLoader. */
    public static class PhotoFragment extends Fragment {
        private static final String ARG_URL = "url";

        public static PhotoFragment newInstance(String url) {
            PhotoFragment f = new PhotoFragment();
            Bundle args = new Bundle();
            args.putString(ARG_URL, url);
            f.setArguments(args);
            return f;
        }

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            final ImageView image = new ImageView(requireContext());
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setBackgroundColor(Color.BLACK);
            image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() instanceof GPreviewActivity && ((GPreviewActivity) getActivity()).isSingleFling()) {
                        getActivity().finish();
                    }
                }
            });
            return image;
        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            final ImageView image = (ImageView) view;
            String url = requireArguments().getString(ARG_URL, "");
            image.setContentDescription(url);
            IZoomMediaLoader loader = ZoomMediaLoader.getInstance().getLoader();
            if (loader == null) return;
            MySimpleTarget target = new MySimpleTarget() {
                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    if (errorDrawable != null) image.setImageDrawable(errorDrawable);
                }
            };
            if (url.toLowerCase(Locale.ROOT).endsWith(".gif")) {
                loader.displayGifImage(this, url, image, target);
            } else {
                loader.displayImage(this, url, image, target);
            }
        }

        @Override
        public void onStop() {
            IZoomMediaLoader loader = ZoomMediaLoader.getInstance().getLoader();
            if (loader != null) loader.onStop(this);
            super.onStop();
        }
    }
}
