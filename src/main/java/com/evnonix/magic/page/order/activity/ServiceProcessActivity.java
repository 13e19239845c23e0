/*
 * Full-screen pager over a list of order images. start passes the list and a starting index in the
 * intent. onCreate builds one photo fragment per image URL and pages through them with an adapter
 * over that prebuilt list. A page change listener keeps the caption under the pager in step with
 * the selected image.
 */
package com.evnonix.magic.page.order.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.WindowManager;
import android.widget.TextView;

import com.evnonix.magic.R;
import com.evnonix.magic.common.activity.BaseActivity;
import com.evnonix.magic.common.activity.Route;
import com.evnonix.magic.model.order.OrderImage;
import com.evnonix.magic.page.image.view.HackyViewPager;
import com.evnonix.magic.page.image.viewer.PhotoViewerFragment;

import java.util.ArrayList;

@Route(route = "misc/image_viewer")
public class ServiceProcessActivity extends BaseActivity {
    private ArrayList<OrderImage> images = new ArrayList<OrderImage>();

    private HackyViewPager viewPager;

    private TextView titleView;

    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    /**
     * Only selection matters here. Captions line up because fragments are built in the same order
     * as images.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        public void onPageSelected(int position) {
            titleView.setText(images.get(position).title);
        }

        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * A null or empty list returns without starting anything, so a viewer opened through here has
     * at least one page.
     */
    public static void start(Context context, int index, ArrayList<OrderImage> images) {
        if (images == null) {
            return;
        }
        if (images.size() == 0) {
            return;
        }
        // 打开大图
        Intent intent = new Intent(context, ServiceProcessActivity.class);
        intent.putExtra("index", index);
        intent.putExtra("images", images);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 全屏显示
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_service_process_viewer);

        setSupportActionBar(null);
        overridePendingTransition(R.anim.zoomin, R.anim.no_anim);

        images = (ArrayList<OrderImage>) getIntent().getSerializableExtra("images");

        titleView = (TextView) findViewById(R.id.tv_desc);
        viewPager = (HackyViewPager) findViewById(R.id.v_view_pager);

        fragments.clear();
        for (OrderImage image : images) {
            PhotoViewerFragment fragment = PhotoViewerFragment.newInstance(image.url);
            fragments.add(fragment);
        }
        int index = getIntent().getIntExtra("index", 0);
        // A limit equal to the image count keeps every page alive; with 5 images, all 5 stay
        // loaded wherever the pager is.
        viewPager.setOffscreenPageLimit(images.size());
        viewPager.setAdapter(new ImagePagerAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(pageChangeListener);
        viewPager.setCurrentItem(index);
        // The first caption is set directly. For index 0, already the pager's page, setCurrentItem
        // changes nothing and raises no selection event.
        titleView.setText(images.get(index).title);

        disableSwipeBack();
    }

    private final class ImagePagerAdapter extends FragmentStatePagerAdapter {
        public ImagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Hands back a prebuilt fragment, so the pages and their order follow the images list.
         */
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        public int getCount() {
            return fragments.size();
        }
    }
}
