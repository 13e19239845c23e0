/*
 * Full-screen pager that shows the image URLs passed in the launching intent, one
 * PhotoViewerFragment per URL, starting at the requested index. onCreate reads the extras, builds
 * one indicator dot per image, creates every fragment up front, then wires the adapter and page
 * listener. Each page selection repaints the dots through updateIndicator. The fragments list is
 * the adapter's only data source, so it must be filled before setAdapter is called.
 */
package com.evnonix.magic.page.image.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evnonix.magic.R;
import com.evnonix.magic.common.activity.BaseActivity;
import com.evnonix.magic.common.activity.Route;
import com.evnonix.magic.page.image.view.HackyViewPager;
import com.evnonix.magic.page.image.viewer.PhotoViewerFragment;

import java.util.ArrayList;

/**
 * 图片预览
 */
@Route(route = "misc/image_common_viewer")
public class ImageViewerActivity extends BaseActivity {

    private LinearLayout indicatorLayout;
    private HackyViewPager viewPager;
    private int currentIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_image_viewer);
        setSupportActionBar(null);
        overridePendingTransition(R.anim.zoomin, R.anim.no_anim);

        Intent intent = getIntent();
        // Falls back to the first image when no index extra is present.
        currentIndex = intent.getIntExtra("index", 0);
        imageUrls = intent.getStringArrayListExtra("images");

        indicatorLayout = (LinearLayout) findViewById(R.id.ll_indicator);
        viewPager = (HackyViewPager) findViewById(R.id.v_view_pager);

        // With zero or one image the dots stay hidden, and updateIndicator then does nothing
        // because it checks visibility first.
        if (imageUrls.size() <= 1) {
            indicatorLayout.setVisibility(View.GONE);
        } else {
            indicatorLayout.setVisibility(View.VISIBLE);

            // Clearing first keeps exactly one dot per URL, so the child index of a dot matches
            // the page position.
            indicatorLayout.removeAllViews();
            for (int i = 0; i < imageUrls.size(); i++) {
                ImageView indicator = new ImageView(this);
                indicatorLayout.addView(indicator);
            }
        }

        createFragments();
        // The limit equals the page count, so once created every page is kept rather than
        // destroyed when it scrolls out of view.
        viewPager.setOffscreenPageLimit(imageUrls.size());
        viewPager.setAdapter(new ImagePagerAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(this.pageChangeListener);
        //调用后才能滑动到指定的图片
        viewPager.setCurrentItem(currentIndex);
        // Marks the starting dot by hand; for example index 1 of three images paints empty,
        // filled, empty.
        updateIndicator(currentIndex);
        disableSwipeBack();
    }

    private void createFragments() {
        // Clearing first prevents duplicate pages if this runs again.
        fragments.clear();
        for (String url : imageUrls) {
            PhotoViewerFragment fragment = PhotoViewerFragment.newInstance(url);
            fragments.add(fragment);
        }
    }

    /**
     * 当选择的position变化时调用
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        public void onPageScrollStateChanged(int state) {

        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        public void onPageSelected(int position) {
            updateIndicator(position);
        }
    };

    private ArrayList<String> imageUrls = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * Serves the prebuilt fragments by position, returning the same instance every time instead of
     * creating a new one.
     */
    private final class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public ImagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    /**
     * Fills only the dot at the given index and empties the rest; with three dots and index 2 the
     * result is empty, empty, filled.
     */
    private void updateIndicator(int index) {
        if (indicatorLayout.getVisibility() == View.VISIBLE) {
            int count = indicatorLayout.getChildCount();
            for (int i = 0; i < count; i++) {
                indicatorLayout.getChildAt(i).setBackgroundResource(
                        (i == index ? R.drawable.indicator_fill : R.drawable.indicator_empty));
            }
        }
    }
}
