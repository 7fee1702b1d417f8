/*
 * Shows the user's account balance with an optional scrolling notice, and hosts two pager tabs of
 * consumption and recharge records. The balance is fetched on start and again whenever a
 * refreshBalance event arrives, which RechargeActivity posts after a successful payment. The
 * recharge button first fetches member details and opens RechargeActivity only for members with a
 * VIP grade. The screen button opens a year-month picker. Its choice is kept in selectedDate and
 * broadcast as a month range on the DataFiltering event.
 */
package net.fenrelio.salesgod.mine.activity.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.flyco.tablayout.SlidingTabLayout;
import com.hjq.toast.ToastUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.sunfusheng.marqueeview.MarqueeView;
import com.bridenix.androidlibrary.ui.adapter.CommonPagerAdapter;
import com.bridenix.androidlibrary.ui.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import net.fenrelio.salesgod.R;
import net.fenrelio.salesgod.common.base.AppBaseActivity;
import net.fenrelio.salesgod.mine.fragment.ConsumeFragment;
import net.fenrelio.salesgod.mine.fragment.RechargeFragment;
import net.fenrelio.salesgod.network.bean.BalanceBean;
import net.fenrelio.salesgod.network.bean.MemberBean;
import net.fenrelio.salesgod.network.customparse.BaseResponse;

import rxhttp.wrapper.param.RxHttp;

import unnamed.AppUtils;
import unnamed.HttpObserver;
import unnamed.AutoDisposeConverter;

public class MyAccountActivity extends AppBaseActivity {

    @BindView(R.id.marqueeView)
    public MarqueeView mMarqueeView;
    @BindView(R.id.ll_notice)
    public LinearLayout mLlNotice;
    @BindView(R.id.tv_balance)
    public TextView mTvBalance;
    @BindView(R.id.slidingtablayout)
    public SlidingTabLayout mSlidingTabLayout;
    @BindView(R.id.viewpager)
    public NoScrollViewPager mNoScrollViewPager;

    /**
     * Titles pair with fragments by index: the first labels ConsumeFragment and the second
     * RechargeFragment, so the add order in initTitleBar must match.
     */
    public String[] tabTitles = new String[]{"消费记录", "充值记录"};
    public ArrayList<Fragment> fragments = new ArrayList<>();
    public CommonPagerAdapter pagerAdapter;

    public BalanceBean balanceBean;
    /**
     * Last month chosen in the picker, or null when none has been chosen or after reset. It lets
     * the picker reopen on that choice.
     */
    public Date selectedDate;
    /**
     * Kept in a field so the custom-layout click handlers, created before build returns, can reach
     * the picker once it exists.
     */
    public TimePickerView timePicker;

    @Override
    public Object getLayoutId() {
        return R.layout.activity_my_account;
    }

    @Override
    public void initTitleBar(Bundle savedInstanceState) {
        super.initTitleBar(savedInstanceState);
        titleBar.setTitleBackgroundColor(ContextCompat.getColor(activity, R.color.transparent));

        fragments.add(new ConsumeFragment());
        fragments.add(new RechargeFragment());

        pagerAdapter = new CommonPagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
        // The adapter is set before the tab layout is attached, because the tab layout builds its
        // tabs from the pager adapter's titles.
        mNoScrollViewPager.setAdapter(pagerAdapter);
        mSlidingTabLayout.setViewPager(mNoScrollViewPager);
    }

    @Override
    public void initData() {
        super.initData();
        titleBar.setLeftText("我的账户");
        loadBalance();
    }

    @Override
    public void initListener() {
        super.initListener();
        // Observing with this activity as lifecycle owner stops delivery once it is destroyed. The
        // payload string is ignored and only triggers a reload.
        LiveEventBus.get("refreshBalance", String.class).observe(this, s -> loadBalance());
    }

    @OnClick({R.id.iv_close_notice, R.id.iv_screen, R.id.btn_recharge})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_recharge:
                openRecharge();
                break;
            case R.id.iv_close_notice:
                mLlNotice.setVisibility(View.GONE);
                break;
            case R.id.iv_screen:
                // Passes the remembered month, so the picker reopens on the previous choice, or on
                // the current time when it is null.
                showTimePicker(selectedDate);
                break;
        }
    }

    private void loadBalance() {
        // The request is bound to the activity lifecycle so it is disposed when the activity ends.
        // A null data body leaves the notice and balance untouched.
        RxHttp.get("/order/balance")
                .asResponse(BalanceBean.class)
                .as(AutoDisposeConverter.bindLifecycle((LifecycleOwner) activity)).subscribe(new HttpObserver<BaseResponse<BalanceBean>>(activity) {
            @Override
            public void onSuccess(BaseResponse<BalanceBean> response) {
                balanceBean = response.getData();
                if (balanceBean != null) {
                    // A null or empty tip hides the notice bar, so a notice from an earlier load
                    // does not linger.
                    if (!TextUtils.isEmpty(balanceBean.getTip())) {
                        mLlNotice.setVisibility(View.VISIBLE);
                        mMarqueeView.startWithText(balanceBean.getTip());
                    } else {
                        mLlNotice.setVisibility(View.GONE);
                    }
                    mTvBalance.setText(AppUtils.formatDecimal(balanceBean.getBalance()));
                }
            }

            @Override
            public void onError(Throwable e, String errorMsg) {
                ToastUtils.show(errorMsg);
            }
        });
    }

    private void openRecharge() {
        RxHttp.postJson("/member/detail")
                .asResponse(MemberBean.class)
                .as(AutoDisposeConverter.bindLifecycle((LifecycleOwner) activity)).subscribe(new HttpObserver<BaseResponse<MemberBean>>(activity) {
            @Override
            public void onSuccess(BaseResponse<MemberBean> response) {
                MemberBean memberInfo = response.getData();
                if (memberInfo != null) {
                    // Members without a VIP grade get a tip toast instead of the recharge screen.
                    // A null data body does nothing at all.
                    if (TextUtils.isEmpty(memberInfo.getVipGrade()))
                        ToastUtils.show(MyAccountActivity.this.getResources().getString(R.string.tips_recharge));
                    else
                        MyAccountActivity.this.openActivity(RechargeActivity.class);
                }
            }

            @Override
            public void onError(Throwable e, String errorMsg) {
                ToastUtils.show(errorMsg);
            }
        });
    }

    private void showTimePicker(Date date) {
        //控制时间范围
        Calendar startDate = Calendar.getInstance();
        // The selectable range runs from this fixed lower bound up to the current moment in
        // endDate. Calendar months are zero-based, so 0 here is January.
        startDate.set(2018, 0, 1);
        Calendar endDate = Calendar.getInstance();
        // This local selectedDate shadows the field, which is why the listeners write the field
        // through MyAccountActivity.this. With no date given, it stays at now.
        Calendar selectedDate = Calendar.getInstance();
        if (date != null) {
            selectedDate.setTime(date);
        }
        // Builds a dialog picker with only the year and month wheels enabled, limited to the range
        // and starting at selectedDate. The choice reaches this listener only when the finish
        // button calls returnData.
        timePicker = new TimePickerBuilder(activity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                Calendar c = Calendar.getInstance();
                c.setTime(date);
                MyAccountActivity.this.selectedDate = date;
                int year = c.get(Calendar.YEAR);
                // Calendar months are zero-based, so a picked March reads 2 here and becomes 3
                // before the range is built.
                int month = c.get(Calendar.MONTH) + 1;
                // Only year and month reach subscribers; the day and time of the picked Date are
                // discarded.
                String[] monthRange = AppUtils.getMonthRange(year, month);
                LiveEventBus.get("DataFiltering").post(monthRange);
            }
        }).setType(new boolean[]{true, true, false, false, false, false})
                .setLabel("年", "月", "", "", "", "")
                .isCenterLabel(false)
                .isCyclic(false)
                .setItemVisibleCount(6)
                .isDialog(true)
                .setRangDate(startDate, endDate) //起始终止时间
                .setDate(selectedDate)
                .setContentTextSize(18)
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        //自定义布局中的控件和监听等
                        v.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                timePicker.dismiss();
                            }
                        });
                        v.findViewById(R.id.tv_reset).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Reset clears the remembered month, posts an empty array in place
                                // of a month range, and closes without selecting anything.
                                MyAccountActivity.this.selectedDate = null;
                                LiveEventBus.get("DataFiltering").post(new String[0]);
                                timePicker.dismiss();
                            }
                        });
                        v.findViewById(R.id.tv_finish).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData hands the current wheel position to the
                                // OnTimeSelectListener above before the dialog closes.
                                timePicker.returnData();
                                timePicker.dismiss();
                            }
                        });
                    }
                })
                .build();
        timePicker.show();
    }
}
