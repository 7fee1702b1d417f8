/*
 * Hosts SearchVisitRecordFragment for either the member's own visit records or those of the
 * salesperson named by the "memberId" extra, and adds a title-bar search button. initTitleBar
 * reads memberId and gives the fragment all the intent extras, so both read the same key. The
 * search click later reuses the stored memberId.
 */
package net.fenrelio.salesgod.mine.activity.visitrecord;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import net.fenrelio.salesgod.R;
import net.fenrelio.salesgod.common.base.AppBaseActivity;
import net.fenrelio.salesgod.main.activity.SearchActivity;
import net.fenrelio.salesgod.mine.fragment.SearchVisitRecordFragment;

import unnamed.KeyboardUtils;

/**
 * 拜访记录：自己的记录，或 extra "memberId" 指定的销售人员的记录。列表在 SearchVisitRecordFragment 中，
 * 标题栏的搜索按钮打开 SearchActivity（VIVIT_RECORD）。
 */
public class VisitRecordActivity extends AppBaseActivity {

    /**
     * Null for the member's own records.
     */
    public String memberId;

    @Override
    public Object getLayoutId() {
        return R.layout.activity_visit_record;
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

        // Read here, before any click can happen, because the search listener depends on it.
        memberId = getIntent().getStringExtra("memberId");
        SearchVisitRecordFragment fragment = new SearchVisitRecordFragment();
        // Passing the whole extras bundle, rather than only memberId, keeps the fragment's
        // "memberId" argument equal to this activity's.
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    public void initData() {
        super.initData();
        titleBar.setLeftImage(R.drawable.icon_back_black);
        titleBar.setLeftText("拜访记录");
        titleBar.setRightImage(R.drawable.icon_search_blue);
    }

    @Override
    public void initListener() {
        super.initListener();
        titleBar.setOnRightImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("SearchType", SearchActivity.SearchType.VIVIT_RECORD);
                // Added only when viewing another member's records, so a search started from one's
                // own records carries no id.
                if (memberId != null) {
                    bundle.putString("memberId", memberId);
                }
                openActivity(bundle, SearchActivity.class);
            }
        });
    }
}
