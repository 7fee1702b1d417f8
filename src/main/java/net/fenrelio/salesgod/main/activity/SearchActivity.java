/*
 * Hosts one search-results fragment and broadcasts the typed keyword to it. initTitleBar picks the
 * fragment from the SearchType extra. The text watcher, the keyboard search action and the search
 * button all publish keyword on the serachKeywordRefresh LiveEventBus channel and hide the
 * keyboard. The back icon finishes the activity.
 */
package net.fenrelio.salesgod.main.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.jeremyliao.liveeventbus.LiveEventBus;

import net.fenrelio.salesgod.R;
import net.fenrelio.salesgod.common.base.AppBaseActivity;
import net.fenrelio.salesgod.contacts.fragment.SearchCallLogFragment;
import net.fenrelio.salesgod.mine.fragment.SearchMyCollectionFragment;
import net.fenrelio.salesgod.mine.fragment.SearchVisitRecordFragment;
import net.fenrelio.salesgod.nearbycustomers.fragment.SearchCompanyFragment;

import unnamed.ActivityStack;
import unnamed.KeyboardUtils;

public class SearchActivity extends AppBaseActivity {

    @BindView(R.id.et_search)
    public EditText mEtSearch;

    /**
     * Last text seen by the watcher. It stays null until the field first changes, so a search
     * before any typing posts null.
     */
    public String keyword;

    /**
     * Sent as the serializable extra SearchType to choose which result fragment fills
     * R.id.container.
     */
    public enum  SearchType{
        HOME,           //搜索企业
        MY_COLLECTION,  //搜索我的收藏人脉（搜索人脉）
        CALL_LOG,       //搜索通话记录（搜索人脉）
        VIVIT_RECORD;   //搜索拜访记录（搜索人脉）

    }

    @Override
    public void initListener() {
        super.initListener();
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s,  int start,  int count,  int after) { }

            @Override
            public void onTextChanged(CharSequence s,  int start,  int before,  int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                keyword = s.toString();
                // Clearing the field publishes the empty keyword at once, without waiting for a
                // search action, and closes the keyboard.
                if (s.toString().length() == 0){
                    LiveEventBus.get("serachKeywordRefresh").post(keyword);
                    KeyboardUtils.hideSoftInput(activity, null);
                }
            }
        });
        mEtSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                //搜索功能
                //发布事件
                LiveEventBus.get("serachKeywordRefresh").post(keyword);
                KeyboardUtils.hideSoftInput(activity, null);
            }
            // Returning false leaves the editor action unconsumed, so default handling still runs
            // after the keyword is published.
            return false;
        });
    }

    @Override
    public void setupWindow() {
        super.setupWindow();
        KeyboardUtils.setStatusBarColor(activity, ContextCompat.getColor(activity,R.color.color_white),0);
    }



    @Override
    public Object getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void initTitleBar(Bundle savedInstanceState) {
        super.initTitleBar(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // Without extras, or with a SearchType that matches no branch, no fragment is added and
        // the container stays empty.
        if (bundle != null){
            SearchType searchType = (SearchType) bundle.getSerializable("SearchType");
            if (searchType == SearchType.HOME){
                getSupportFragmentManager().beginTransaction().replace(R.id.container, new SearchCompanyFragment()).commit();
            }else if (searchType == SearchType.MY_COLLECTION){
                getSupportFragmentManager().beginTransaction().replace(R.id.container, new SearchMyCollectionFragment()).commit();
            }else if (searchType == SearchType.CALL_LOG){
                getSupportFragmentManager().beginTransaction().replace(R.id.container, new SearchCallLogFragment()).commit();
            }else if (searchType == SearchType.VIVIT_RECORD){
                // Only the visit-record search gets the whole extras bundle as its arguments; the
                // other fragments are created with no arguments.
                Fragment searchVisitRecordFragment = new SearchVisitRecordFragment();
                searchVisitRecordFragment.setArguments(bundle);
                getSupportFragmentManager().beginTransaction().replace(R.id.container, searchVisitRecordFragment).commit();
            }


        }

    }




    /**
     * Called through SearchActivity_ViewBinding's debouncing listeners. The search button posts
     * the current keyword, which may be empty or null.
     */
    @OnClick({R.id.layout_top_left_iv, R.id.tv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_top_left_iv:
                ActivityStack.getInstance().finishActivity(activity);
                break;
            case R.id.tv_search:
                //发布事件
                LiveEventBus.get("serachKeywordRefresh").post(keyword);
                KeyboardUtils.hideSoftInput(activity, null);
                break;
        }
    }

}
