/*
 * Shows the call log screen: a white title bar with a back icon, a title and a search icon, and
 * the call log list hosted by a SearchCallLogFragment in the container view. Tapping the search
 * icon opens SearchActivity set to search call logs.
 */
package net.fenrelio.salesgod.contacts.activity;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import net.fenrelio.salesgod.R;
import net.fenrelio.salesgod.common.base.AppBaseActivity;
import net.fenrelio.salesgod.contacts.fragment.SearchCallLogFragment;
import net.fenrelio.salesgod.main.activity.SearchActivity;

import unnamed.KeyboardUtils;

public class CallLogActivity extends AppBaseActivity {

    @Override
    public Object getLayoutId() {
        return R.layout.activity_call_log;
    }

    @Override
    public void initData() {
        super.initData();

        titleBar.setLeftImage(R.drawable.icon_back_black);
        // The left text serves as the screen title; its colour is set in initTitleBar.
        titleBar.setLeftText("通话记录");
        titleBar.setRightImage(R.drawable.icon_search_blue);
    }

    @Override
    public void initListener() {
        super.initListener();

        titleBar.setOnRightImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // SearchActivity receives the search kind as a serializable enum under the key
                // "SearchType".
                bundle.putSerializable("SearchType", SearchActivity.SearchType.CALL_LOG);
                openActivity(bundle, SearchActivity.class);
            }
        });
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

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes whatever fragment the container already holds, so the list fragment is
        // never stacked on an existing one.
        transaction.replace(R.id.container, new SearchCallLogFragment()).commit();
    }

}
