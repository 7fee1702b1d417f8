/*
 * Shows a two-level industry picker: first-level types on the left, and the children of the
 * checked one on the right, with the chosen child's name as the result. The list is fetched once
 * from /industryType. A name passed in the "industryType" extra preselects the matching child;
 * otherwise the first entry and its first child are checked. Clicks on either list keep the
 * checked flags and the industryType field in step, and the title bar's right text posts that name
 * on the "selectIndustryType" event channel and closes the screen. initListener attaches listeners
 * to adapters built in initTitleBar, so it relies on that method having run first.
 */
package net.fenrelio.salesgod.mine.activity.card;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.hjq.toast.ToastUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.bridenix.androidlibrary.utils.UniversalItemDecoration;

import java.util.ArrayList;
import java.util.List;

import net.fenrelio.salesgod.R;
import net.fenrelio.salesgod.common.base.AppBaseActivity;
import net.fenrelio.salesgod.mine.adapter.LeftIndustryTypeSelectAdapter;
import net.fenrelio.salesgod.mine.adapter.RightIndustryTypeSelectAdapter;
import net.fenrelio.salesgod.network.bean.IndustryTypeBean;
import net.fenrelio.salesgod.network.customparse.BaseResponse;

import rxhttp.wrapper.param.RxHttp;

import unnamed.ActivityStack;
import unnamed.AppUtils;
import unnamed.AutoDisposeConverter;
import unnamed.CollectionUtils;
import unnamed.GsonUtils;
import unnamed.HttpObserver;
import unnamed.KeyboardUtils;

/**
 * 行业选择
 */

public class IndustryTypeSelectActivity extends AppBaseActivity {

    @BindView(R.id.recyclerview_left)
    RecyclerView mRecyclerviewLeft;
    @BindView(R.id.recyclerview_right)
    RecyclerView mRecyclerviewRight;

    private LeftIndustryTypeSelectAdapter leftAdapter;
    private RightIndustryTypeSelectAdapter rightAdapter;

    /**
     * Name of the selected second-level type. It starts as the name passed in and is overwritten
     * by every selection. It becomes null when the checked first-level entry has no children,
     * which makes the confirm button refuse.
     */
    private String industryType; //已选行业类型

    @Override
    public Object getLayoutId() {
        return R.layout.activity_industry_type_select;
    }

    @Override
    public void initData() {
        super.initData();
        titleBar.setLeftImage(R.drawable.icon_back_black);
        titleBar.setLeftText("行业选择");
        titleBar.setRightText("确定");

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            industryType = bundle.getString("industryType");
        }
        // The request is asynchronous, and its callback fills the adapters created in
        // initTitleBar.
        loadIndustryTypes();
    }

    @Override
    public void initListener() {
        super.initListener();
        titleBar.setOnRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or null name means nothing is selected, so nothing is posted and the
                // screen stays open.
                if (TextUtils.isEmpty(industryType)) {
                    ToastUtils.show("请选择行业分类");
                    return;
                }
                //传值给之前的页面
                LiveEventBus.get("selectIndustryType").post(industryType);
                ActivityStack.getInstance().finishActivity(activity);
            }
        });
        leftAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Only one entry per list is checked at a time, because markChecked clears every
                // other entry in the list.
                List<IndustryTypeBean> industryTypeBeans = leftAdapter.getData();
                markChecked(industryTypeBeans, position);
                leftAdapter.notifyDataSetChanged();

                // Switching the first-level entry always resets the right list to its first child,
                // even if another child of that entry was picked earlier. For example, clicking a
                // left entry whose children are A, B and C checks A and sets industryType to A's
                // name.
                List<IndustryTypeBean> secondIndustryTypes = industryTypeBeans.get(position).getChildren();
                if (CollectionUtils.isNotEmpty(secondIndustryTypes)) {
                    markChecked(secondIndustryTypes, 0);
                    rightAdapter.setData(secondIndustryTypes);
                    industryType = secondIndustryTypes.get(0).getName();
                } else {
                    // With no children the right list empties and the selection is cleared, so
                    // confirm shows its prompt until another entry is picked.
                    rightAdapter.clearData();
                    industryType = null;
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        rightAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Picking a child changes only the right list and the selected name; the left
                // selection stays as it is.
                List<IndustryTypeBean> secondIndustryTypes = rightAdapter.getData();
                markChecked(secondIndustryTypes, position);
                rightAdapter.notifyDataSetChanged();
                industryType = secondIndustryTypes.get(position).getName();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    public void initTitleBar(Bundle savedInstanceState) {
        super.initTitleBar(savedInstanceState);
        titleBar.setTitleBackgroundColor(ContextCompat.getColor(activity, R.color.color_white));
        titleBar.setLeftTextColor(ContextCompat.getColor(activity, R.color.color_333333));
        titleBar.setRightTextColor(ContextCompat.getColor(activity, R.color.color_333333));
        mRecyclerviewLeft.setLayoutManager(new LinearLayoutManager(activity));
        // Both lists use a vertical linear layout with a 0.5 dp bottom divider in the
        // dividing-line color. A new decoration is returned for each position, so every row gets
        // the same divider.
        mRecyclerviewLeft.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public UniversalItemDecoration.Decoration getDecoration(int position) {
                UniversalItemDecoration.ColorDecoration decoration = new UniversalItemDecoration.ColorDecoration();
                decoration.color = ContextCompat.getColor(activity, R.color.dividing_line_color);
                decoration.bottom = AppUtils.dpToPx(activity, 0.5f);
                return decoration;
            }
        });
        // Both adapters start with empty lists and are filled through setData when the request
        // returns. They must exist before initListener registers their click listeners.
        leftAdapter = new LeftIndustryTypeSelectAdapter(activity, R.layout.item_industry_type, new ArrayList<>());
        mRecyclerviewLeft.setAdapter(leftAdapter);

        mRecyclerviewRight.setLayoutManager(new LinearLayoutManager(activity));
        mRecyclerviewRight.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public UniversalItemDecoration.Decoration getDecoration(int position) {
                UniversalItemDecoration.ColorDecoration decoration = new UniversalItemDecoration.ColorDecoration();
                decoration.color = ContextCompat.getColor(activity, R.color.dividing_line_color);
                decoration.bottom = AppUtils.dpToPx(activity, 0.5f);
                return decoration;
            }
        });
        rightAdapter = new RightIndustryTypeSelectAdapter(activity, R.layout.item_industry_type, new ArrayList<>());
        mRecyclerviewRight.setAdapter(rightAdapter);
    }

    @Override
    public void setupWindow() {
        super.setupWindow();
        KeyboardUtils.setStatusBarColor(activity, ContextCompat.getColor(activity, R.color.color_white), 0);
    }

    /**
     * Fetches the first-level types, each with its children, then applies either the passed
     * preselection or the default first choice.
     */
    private void loadIndustryTypes() {
        //一级行业分类列表
        RxHttp.get("/industryType")
                .asResponseList(IndustryTypeBean.class)
                .as(AutoDisposeConverter.bindLifecycle((LifecycleOwner) activity))
                .subscribe(new HttpObserver<BaseResponse<List<IndustryTypeBean>>>(activity) {
                    @Override
                    public void onSuccess(BaseResponse<List<IndustryTypeBean>> t) {
                        List<IndustryTypeBean> firstIndustryTypes = t.getData();
                        // When isNotEmpty is false, nothing is shown, and industryType keeps the
                        // value passed in.
                        if (CollectionUtils.isNotEmpty(firstIndustryTypes)) {
                            // Cheap pre-check: the name is looked for as a substring of the whole
                            // tree's JSON. This can also match part of another name, so the loops
                            // below still compare names exactly and return only on a match.
                            if (!TextUtils.isEmpty(industryType) && GsonUtils.toJson(firstIndustryTypes).contains(industryType)) {
                                //查找已选择的行业分类
                                for (int i = 0; i < firstIndustryTypes.size(); i++) {
                                    // The search runs entry by entry and then child by child, so
                                    // if the same name appears under two entries, the first match
                                    // found is checked. Example: a name matching the second child
                                    // of the third entry checks left index 2 and right index 1.
                                    List<IndustryTypeBean> secondIndustryTypes = firstIndustryTypes.get(i).getChildren();
                                    for (int j = 0; j < secondIndustryTypes.size(); j++) {
                                        if (TextUtils.equals(industryType, secondIndustryTypes.get(j).getName())) {
                                            markChecked(firstIndustryTypes, i);
                                            leftAdapter.setData(firstIndustryTypes);

                                            markChecked(secondIndustryTypes, j);
                                            rightAdapter.setData(secondIndustryTypes);

                                            industryType = secondIndustryTypes.get(j).getName();
                                            // Returning here skips the default selection below.
                                            return;
                                        }
                                    }
                                }
                            }
                            // With no usable preselection (none given, or no child of that exact
                            // name), the first first-level entry and its first child are selected
                            // by default.
                            markChecked(firstIndustryTypes, 0);
                            leftAdapter.setData(firstIndustryTypes);

                            List<IndustryTypeBean> secondIndustryTypes = firstIndustryTypes.get(0).getChildren();
                            if (CollectionUtils.isNotEmpty(secondIndustryTypes)) {
                                markChecked(secondIndustryTypes, 0);
                                rightAdapter.setData(secondIndustryTypes);
                                industryType = secondIndustryTypes.get(0).getName();
                            } else {
                                // A first entry without children leaves the right list empty and no
                                // type selected.
                                rightAdapter.clearData();
                                industryType = null;
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable error, String str) {
                        // A failed load leaves both lists empty. industryType keeps the passed
                        // value, so confirm can still post it.
                        ToastUtils.show(str);
                    }
                });
    }

    /**
     * Sets the checked flag on the entry at selectPosition and clears it on every other entry. For
     * example, index 1 in a list of three gives false, true, false. An index outside the list
     * clears them all.
     */
    private void markChecked(List<IndustryTypeBean> industryTypeList, int selectPosition) {
        for (int i = 0; i < industryTypeList.size(); i++) {
            if (i == selectPosition) {
                industryTypeList.get(i).setChecked(true);
            } else {
                industryTypeList.get(i).setChecked(false);
            }
        }
    }
}
