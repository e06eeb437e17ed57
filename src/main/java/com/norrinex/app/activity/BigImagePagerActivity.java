/*
 * Full-screen image viewer built in code with no layout file: a black FrameLayout holds a
 * ViewPager and a bottom-centred counter. Callers start it through startImagePagerActivity, which
 * puts the URL list and start index into the Intent. onCreate reads the list and builds the views,
 * then initView wires the adapter, the page listener and the start page. Each page is a new
 * ImageView that Glide loads and that is removed again when the pager drops it.
 */
package com.norrinex.app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Shows images full screen, one page each, with "n/total" at the bottom. Tapping an image closes
 * the screen.
 */
public class BigImagePagerActivity extends BaseActivity {

    /**
     * Private keys, so the static starter below is the only code that fills the extras that
     * onCreate and initView read back.
     */
    private static final String EXTRA_IMAGES = "images";
    private static final String EXTRA_POSITION = "position";

    private ArrayList<String> images;
    private ViewPager pager;
    private TextView indicator;

    /**
     * position is 0-based and is shown to the user as position + 1.
     */
    public static void startImagePagerActivity(Context context, ArrayList<String> images, int position) {
        Intent intent = new Intent(context, BigImagePagerActivity.class);
        intent.putStringArrayListExtra(EXTRA_IMAGES, images);
        intent.putExtra(EXTRA_POSITION, position);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        images = getIntent().getStringArrayListExtra(EXTRA_IMAGES);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        pager = new ViewPager(this);
        root.addView(pager);
        indicator = new TextView(this);
        indicator.setTextColor(Color.WHITE);
        root.addView(indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
        // Runs after the views above exist, because initView attaches the adapter to pager and
        // writes to indicator.
        initView();
    }

    @Override
    protected void initView() {
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is its own ImageView, so identity is the right test.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(BigImagePagerActivity.this);
                Glide.with(BigImagePagerActivity.this).load(images.get(position)).into(image);
                image.setOnClickListener(v -> finish());
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the pages the pager drops, so only the current page and its neighbours
                // stay attached.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The position is 0-based: the third of five images shows "3/5".
                indicator.setText((position + 1) + "/" + images.size());
            }
        });
        int position = getIntent().getIntExtra(EXTRA_POSITION, 0);
        pager.setCurrentItem(position);
        // ViewPager reports a selected page only when the item changes, so a start index of 0
        // would leave the counter blank without setting it here.
        indicator.setText((position + 1) + "/" + images.size());
    }
}
