/*
 * Shows the saved-items screen with a white status bar and title bar, a back arrow and a search
 * icon. The list itself comes from a fragment placed in R.id.container. Tapping the search icon
 * opens SearchActivity with its search type set to MY_COLLECTION.
 */
package net.fenrelio.salesgod.mine.activity;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import net.fenrelio.salesgod.R;
import net.fenrelio.salesgod.common.base.AppBaseActivity;
import net.fenrelio.salesgod.main.activity.SearchActivity;
import net.fenrelio.salesgod.mine.fragment.SearchMyCollectionFragment;

import unnamed.KeyboardUtils;

/**
 * 我的收藏：列表在 SearchMyCollectionFragment 中，标题栏的搜索按钮打开 SearchActivity（MY_COLLECTION）。
 */
public class MyCollectionActivity extends AppBaseActivity {

    @Override
    public Object getLayoutId() {
        return R.layout.activity_my_collection;
    }

    @Override
    public void setupWindow() {
        super.setupWindow();
        KeyboardUtils.setStatusBarColor(activity, ContextCompat.getColor(activity, R.color.color_white), 0);
    }

    @Override
    public void initTitleBar(Bundle savedInstanceState) {
        super.initTitleBar(savedInstanceState);
        titleBar.setTitleBackgroundColor(ContextCompat.getColor(activity, R.color.color_white));
        titleBar.setLeftTextColor(ContextCompat.getColor(activity, R.color.color_333333));
        // Uses replace rather than add, so whatever fragment R.id.container already holds is
        // swapped for a new SearchMyCollectionFragment instead of stacking on top of it.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, new SearchMyCollectionFragment()).commit();
    }

    @Override
    public void initData() {
        super.initData();
        titleBar.setLeftImage(R.drawable.icon_back_black);
        titleBar.setLeftText("我的收藏");
        titleBar.setRightImage(R.drawable.icon_search_blue);
    }

    @Override
    public void initListener() {
        super.initListener();
        titleBar.setOnRightImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // The enum is passed as a Serializable extra keyed "SearchType", so changing this
                // key string changes what the opened screen receives.
                bundle.putSerializable("SearchType", SearchActivity.SearchType.MY_COLLECTION);
                openActivity(bundle, SearchActivity.class);
            }
        });
    }
}
