/*
 * Builds the whole screen in code: a black ViewPager whose adapter creates one ImageView per
 * address when the pager asks for that page and loads the picture into it with Glide. The address
 * list is read once in onCreate and shared by every adapter call. The start page is chosen before
 * the pager is set as the content view.
 */
package com.bridenix.androidlibrary.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Full-screen pictures: extras "paths" (the picture addresses) and "position" (the one shown first).
 * Swipe between them; a tap closes the screen.
 */
public class TaskBigImgActivity extends AppCompatActivity {

    public ViewPager viewPager;
    public ArrayList<String> paths;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing "paths" extra becomes an empty list, so getCount returns 0 and the pager shows
        // only black instead of failing on null.
        paths = getIntent().getStringArrayListExtra("paths");
        if (paths == null) {
            paths = new ArrayList<>();
        }
        viewPager = new ViewPager(this);
        // A generated id lets the pager's state be saved and restored, because views without an id
        // do not save instance state.
        viewPager.setId(View.generateViewId());
        viewPager.setBackgroundColor(Color.BLACK);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page's key object is the ImageView returned by instantiateItem, so an
                // identity check matches them.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(TaskBigImgActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(v -> finish());
                Glide.with(TaskBigImgActivity.this).load(paths.get(position)).into(imageView);
                // The page view must be added to the container here, because the pager does not
                // add it itself.
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        // ViewPager clamps an out-of-range position, e.g. 7 with three paths shows index 2.
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
        setContentView(viewPager);
    }
}
