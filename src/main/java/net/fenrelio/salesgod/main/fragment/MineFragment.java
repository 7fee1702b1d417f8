/*
 * Shows the member's profile page: a personal card, a company card and a three-column grid of menu
 * entries, all built from the member record that loadMemberDetail fetches from /member/detail.
 * lazyLoad, pull-to-refresh and two LiveEventBus events each call loadMemberDetail, and a
 * successful reply is stored in memberBean and then passed to renderCards and buildMenu. The
 * member type string ("1", "2" or "3") and the authority string decide which cards show, which
 * menu entries exist and where card and menu clicks lead. Menu clicks are dispatched on each
 * item's id rather than its grid position, because the set and order of entries change with the
 * member type. Within this class memberBean is assigned only by a successful load, so both click
 * handlers act on the last record that came back with data.
 */
package net.fenrelio.salesgod.main.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.bridenix.androidlibrary.ui.widget.RoundedImageView;
import com.bridenix.androidlibrary.ui.widget.recyclerviewutils.MyGridLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.fenrelio.salesgod.R;
import net.fenrelio.salesgod.common.base.AgentWebActivity;
import net.fenrelio.salesgod.common.base.AppBaseFragment;
import net.fenrelio.salesgod.main.adapter.MineMenuAdapter;
import net.fenrelio.salesgod.mine.activity.ErrorCorrectionRecordActivity;
import net.fenrelio.salesgod.mine.activity.FeedbackActivity;
import net.fenrelio.salesgod.mine.activity.MemberUpgradeActivity;
import net.fenrelio.salesgod.mine.activity.MyCollectionActivity;
import net.fenrelio.salesgod.mine.activity.SettingKeywordsActivity;
import net.fenrelio.salesgod.mine.activity.account.MyAccountActivity;
import net.fenrelio.salesgod.mine.activity.boundsaleperson.BoundSalesPersonActivity;
import net.fenrelio.salesgod.mine.activity.browse.BrowseRecordActivity;
import net.fenrelio.salesgod.mine.activity.card.CompanyCardActivity;
import net.fenrelio.salesgod.mine.activity.card.MyCompanyCardActivity;
import net.fenrelio.salesgod.mine.activity.card.PersonalCardActivity;
import net.fenrelio.salesgod.mine.activity.message.MessageActivity;
import net.fenrelio.salesgod.mine.activity.setting.SettingActivity;
import net.fenrelio.salesgod.mine.activity.visitrecord.CompanyVisitRecordActivity;
import net.fenrelio.salesgod.mine.activity.visitrecord.VisitRecordActivity;
import net.fenrelio.salesgod.network.bean.CompanyBean;
import net.fenrelio.salesgod.network.bean.MemberBean;
import net.fenrelio.salesgod.network.bean.MineDataBean;
import net.fenrelio.salesgod.network.customparse.BaseResponse;

import rxhttp.wrapper.param.RxHttp;

import unnamed.AppUtils;
import unnamed.HttpObserver;
import unnamed.AutoDisposeConverter;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * 我的
 */
public class MineFragment extends AppBaseFragment implements OnRefreshListener {
    /**
     * Top spacer whose height lazyLoad sets to the status bar height.
     */
    @BindView(R.id.view_status)
    public View mStatusBar;
    @BindView(R.id.riv_member_header)
    public RoundedImageView mRivMemberHeader;
    @BindView(R.id.tv_member_name)
    public TextView mTvMemberName;
    @BindView(R.id.tv_member_post)
    public TextView mTvMemberPost;
    @BindView(R.id.iv_member_vip)
    public ImageView mIvMemberVip;
    @BindView(R.id.tv_member_vip)
    public TextView mTvMemberVip;
    @BindView(R.id.ll_person_card)
    public ConstraintLayout mLlPersonCard;//个人名片
    @BindView(R.id.riv_company_logo)
    public RoundedImageView mRivCompanyLogo;
    @BindView(R.id.tv_company_name)
    public TextView mTvCompanyName;
    @BindView(R.id.iv_company_vip)
    public ImageView mIvCompanyVip;
    @BindView(R.id.tv_company_vip)
    public TextView mTvCompanyVip;
    @BindView(R.id.ll_company_card)
    public ConstraintLayout mLlCompanyCard;//企业名片
    @BindView(R.id.recyclerview)
    public RecyclerView mRecyclerview;
    @BindView(R.id.smartrefreshlayout)
    public SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Personal VIP expiry line: shown only for the MEMBER_VIP grade, and hidden for type "3" in
     * all cases.
     */
    @BindView(R.id.tv_vip_expire_time)
    public TextView mTvVipExpireTime;
    @BindView(R.id.tv_company_vip_expire_time)
    public TextView mTvCompanyVipExpireTime;

    /**
     * Null until the first response that carries data; both the menu click listener and
     * onViewClicked read it.
     */
    public MemberBean memberBean;

    /**
     * Created in initView with an empty list; buildMenu gives it new data after each successful
     * load, and onReady attaches the click listener to it.
     */
    public MineMenuAdapter menuAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    /**
     * Calls methods on menuAdapter, so initView must already have created it before this runs.
     */
    @Override
    public void onReady() {
        super.onReady();
        mSmartRefreshLayout.setOnRefreshListener(this);
        menuAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Position cannot be used directly, because the list is rebuilt for each member
                // type and the same position holds different entries: for type "1" position 0 is
                // 拜访记录 (id 1), while for type "2" it is 绑定销售人员 (id 0).
                switch (menuAdapter.getData().get(position).getId()) {
                    case 0://绑定销售人员
                        // A type "2" member without a company gets a toast and no navigation;
                        // every other type navigates directly.
                        if (TextUtils.equals(memberBean.getType(), "2")) {
                            if (memberBean.getCompany() == null) {
                                ToastUtils.show("请先认领公司");
                                return;
                            }
                        }
                        navigateTo(BoundSalesPersonActivity.class);
                        break;
                    case 1://拜访记录
                        // Each of types "1", "2" and "3" picks a visit-record screen; any other
                        // type string makes this entry do nothing.
                        if (TextUtils.equals(memberBean.getType(), "1")) {//个人会员
                            navigateTo(VisitRecordActivity.class);
                        } else if (TextUtils.equals(memberBean.getType(), "2")) {//认证企业
                            if (memberBean.getCompany() != null) {
                                navigateTo(CompanyVisitRecordActivity.class);
                            } else {
                                ToastUtils.show("请先认领公司");
                            }
                        } else if (TextUtils.equals(memberBean.getType(), "3")) {//个人+企业
                            // contains is a plain substring test, so any authority text that holds
                            // "view_visit_log" opens the company-wide records, and anything else
                            // opens the member's own records.
                            if (memberBean.getAuthority().contains("view_visit_log")) {
                                navigateTo(CompanyVisitRecordActivity.class);
                            } else {
                                navigateTo(VisitRecordActivity.class);
                            }
                        }
                        break;
                    case 2://我的账户
                        navigateTo(MyAccountActivity.class);
                        break;
                    case 3://设定关键词
                        // Same company check as the 绑定销售人员 entry.
                        if (TextUtils.equals(memberBean.getType(), "2")) {//企业
                            if (memberBean.getCompany() == null) {
                                ToastUtils.show("请先认领公司");
                                return;
                            }
                        }
                        navigateTo(SettingKeywordsActivity.class);
                        break;
                    case 4://浏览记录
                        navigateTo(BrowseRecordActivity.class);
                        break;
                    case 5://我的收藏
                        navigateTo(MyCollectionActivity.class);
                        break;
                    case 6://会员升级
                        navigateTo(MemberUpgradeActivity.class);
                        break;
                    case 7://纠错记录
                        navigateTo(ErrorCorrectionRecordActivity.class);
                        break;
                    case 8://我的消息
                        navigateTo(MessageActivity.class);
                        break;
                    case 9://使用帮助
                        // The help page opens in the web activity, with its title under
                        // "articleTitle" and its address under "url".
                        Bundle bundle = new Bundle();
                        bundle.putString("articleTitle", "使用帮助");
                        bundle.putString("url", "https://cdn.helpdocs.example/files/manual.html");
                        navigateWithExtras(bundle, AgentWebActivity.class);
                        break;
                    case 10://帐号设置
                        navigateTo(SettingActivity.class);
                        break;
                    case 11://意见反馈
                        navigateTo(FeedbackActivity.class);
                        break;
                }
            }

            // Returning false leaves long presses unhandled.
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // Both subscriptions use this fragment as their lifecycle owner; the posted String is
        // ignored, and each event just starts a fresh loadMemberDetail.
        LiveEventBus.get("refreshMemberInfo", String.class).observe(this, s -> loadMemberDetail());

        LiveEventBus.get("refreshCompanyCard", String.class).observe(this, s -> loadMemberDetail());
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // Pull-down refresh is the only gesture left on: overscroll bounce, overscroll drag and
        // load-more are all turned off.
        mSmartRefreshLayout.setEnableOverScrollBounce(false);
        mSmartRefreshLayout.setEnableOverScrollDrag(false);
        mSmartRefreshLayout.setEnableLoadMore(false);

        mRecyclerview.setFocusable(false);
        // Three columns, with the grid's own scrolling turned off; for example, the nine entries a
        // type "1" member gets fill three rows of three.
        mRecyclerview.setLayoutManager(new MyGridLayoutManager(activity, 3).setScrollEnabled(false));
        // The adapter starts with an empty list, so the grid shows nothing until the first
        // successful load calls buildMenu.
        menuAdapter = new MineMenuAdapter(activity, R.layout.item_mine_menu, new ArrayList<>());
        mRecyclerview.setAdapter(menuAdapter);
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        //处理沉浸式效果
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppUtils.getStatusBarHeight(activity));
        // Matches the spacer's height to AppUtils.getStatusBarHeight; the LinearLayout params type
        // assumes the spacer's parent is a LinearLayout.
        mStatusBar.setLayoutParams(linearParams);

        // The first fetch of the member record; later fetches come from pull-to-refresh and the
        // two bus events.
        loadMemberDetail();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        loadMemberDetail();
    }

    /**
     * Both cards are routed here; the company branch reads memberBean as the last successful load
     * left it.
     */
    @OnClick({R.id.ll_person_card,R.id.ll_company_card})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_person_card:
                navigateTo(PersonalCardActivity.class);
                break;
            case R.id.ll_company_card:
                // With no company nothing opens; otherwise type "2" opens MyCompanyCardActivity
                // and type "3" opens CompanyCardActivity, both with the company as a Serializable
                // extra under "companyBean"; any other type opens nothing.
                CompanyBean companyBean = memberBean.getCompany();
                if (companyBean != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("companyBean", companyBean);
                    if (TextUtils.equals(memberBean.getType(), "2")) {//认证企业
                        navigateWithExtras(bundle, MyCompanyCardActivity.class);
                    } else if (TextUtils.equals(memberBean.getType(), "3")) {//个人+企业
                        navigateWithExtras(bundle, CompanyCardActivity.class);
                    }
                }
                break;
        }
    }

    /**
     * Posts a JSON request to /member/detail and parses the reply as BaseResponse<MemberBean>. The
     * host activity is cast to LifecycleOwner for AutoDisposeConverter.bindLifecycle, so an
     * activity that is not a LifecycleOwner makes that cast throw.
     */
    private void loadMemberDetail() {
        RxHttp.postJson("/member/detail")
                .asResponse(MemberBean.class)
                .as(AutoDisposeConverter.bindLifecycle((LifecycleOwner) activity))
                .subscribe(new HttpObserver<BaseResponse<MemberBean>>(activity) {
                    @Override
                    public void onSuccess(BaseResponse<MemberBean> data) {
                        // The same finishRefresh() call is also made in onError, so both outcomes reach it.
                        mSmartRefreshLayout.finishRefresh();
                        // Without data the field keeps the last member, so the cards, the menu and
                        // their clicks go on with what they last showed.
                        if (data.getData() != null) {
                            memberBean = data.getData();
                            renderCards(memberBean);
                            buildMenu(memberBean);
                        }
                    }

                    @Override
                    public void onError(Throwable e, String errorMsg) {
                        mSmartRefreshLayout.finishRefresh();
                        ToastUtils.show(errorMsg);
                    }
                });
    }

    /**
     * 按 MemberBean type 数据渲染身份卡片
     */
    private void renderCards(MemberBean memberBean) {
        // Hiding both cards first means a change of type between loads cannot leave the other card
        // showing; a type other than "1", "2" or "3" leaves both hidden.
        mLlPersonCard.setVisibility(View.GONE);
        mLlCompanyCard.setVisibility(View.GONE);
        if (TextUtils.equals(memberBean.getType(), "1"))//普通会员
        {
            mLlPersonCard.setVisibility(View.VISIBLE);
            bindMemberCard(memberBean);
        } else if (TextUtils.equals(memberBean.getType(), "2"))//企业会员
        {
            mLlCompanyCard.setVisibility(View.VISIBLE);
            // bindCompanyCard hides this card again when the member has no company.
            bindCompanyCard(memberBean);
        } else if (TextUtils.equals(memberBean.getType(), "3"))//个人+企业
        {
            mLlPersonCard.setVisibility(View.VISIBLE);
            mLlCompanyCard.setVisibility(View.VISIBLE);
            bindMemberCard(memberBean);
            bindCompanyCard(memberBean);
            // These hides must come after bindMemberCard, which turns the expiry line on for
            // MEMBER_VIP; as a result, a type "3" member's personal card never shows a VIP badge,
            // VIP text or expiry.
            mIvMemberVip.setVisibility(View.GONE);
            mTvMemberVip.setVisibility(View.GONE);
            mTvVipExpireTime.setVisibility(View.GONE);
        }
    }

    private void bindMemberCard(MemberBean memberBean) {
        // The avatar request passes default_img to the image loader; an empty user name is
        // replaced by the phone number run through AppUtils.maskMiddlePhone.
        imageLoader.loadImage(activity, memberBean.getAvatar(), mRivMemberHeader, R.mipmap.default_img);
        mTvMemberName.setText(TextUtils.isEmpty(memberBean.getUserName()) ? AppUtils.maskMiddlePhone(memberBean.getPhone()) : memberBean.getUserName());
        //公司职务
        if (TextUtils.isEmpty(memberBean.getTitle())) {
            // TextUtils.isEmpty also covers null, so a missing title hides the post line instead
            // of showing a blank one.
            mTvMemberPost.setVisibility(View.GONE);
        } else {
            mTvMemberPost.setVisibility(View.VISIBLE);
            mTvMemberPost.setText(memberBean.getTitle());
        }
        //会员类型
        if (TextUtils.equals(memberBean.getVipGrade(), "MEMBER_VIP"))//个人VIP
        {
            // Only the MEMBER_VIP grade counts as personal VIP and shows 到期时间： followed by the
            // expiry time; every other grade, the company grades included, gets the normal badge.
            mIvMemberVip.setImageResource(R.drawable.mine_vip_personal);
            mTvMemberVip.setText(R.string.vip_personal);
            mTvVipExpireTime.setVisibility(View.VISIBLE);
            mTvVipExpireTime.setText(String.format("到期时间：%s", memberBean.getVipExpireTime()));
        } else {
            mIvMemberVip.setImageResource(R.drawable.mine_vip_normal);
            mTvMemberVip.setText(R.string.vip_normal);
            mTvVipExpireTime.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the company card's visibility itself, so a null company hides the card even after
     * renderCards made it visible.
     */
    private void bindCompanyCard(MemberBean memberBean) {
        CompanyBean companyBean = memberBean.getCompany();
        if (companyBean != null) {
            mLlCompanyCard.setVisibility(View.VISIBLE);
            imageLoader.loadImage(activity, companyBean.getLogo(), mRivCompanyLogo, R.mipmap.default_img);
            mTvCompanyName.setText(companyBean.getName());

            // COMPANY_VIP and COMPANY_SVIP share the company icon and the expiry line and differ
            // only in the label string; any other grade gets the normal badge and no expiry.
            if (TextUtils.equals(memberBean.getVipGrade(), "COMPANY_VIP"))//企业会员
            {
                mIvCompanyVip.setImageResource(R.drawable.mine_vip_company);
                mTvCompanyVip.setText(R.string.vip_company);
                mTvCompanyVipExpireTime.setVisibility(View.VISIBLE);
                mTvCompanyVipExpireTime.setText(String.format("到期时间：%s", memberBean.getVipExpireTime()));
            } else if (TextUtils.equals(memberBean.getVipGrade(), "COMPANY_SVIP"))//企业高级会员
            {
                mIvCompanyVip.setImageResource(R.drawable.mine_vip_company);
                mTvCompanyVip.setText(R.string.svip_company);
                mTvCompanyVipExpireTime.setVisibility(View.VISIBLE);
                mTvCompanyVipExpireTime.setText(String.format("到期时间：%s", memberBean.getVipExpireTime()));
            } else {
                mIvCompanyVip.setImageResource(R.drawable.mine_vip_normal);
                mTvCompanyVip.setText(R.string.vip_normal);
                mTvCompanyVipExpireTime.setVisibility(View.GONE);
            }
        } else {
            mLlCompanyCard.setVisibility(View.GONE);
        }
    }

    /**
     * 构建菜单
     */
    private void buildMenu(MemberBean memberBean) {
        // Each item's first two constructor arguments are the same number: the click switch reads
        // it through getId, and the sort below reads it through getSortId, so ids 0 to 11 also set
        // the display order.
        MineDataBean mineDataBeanBound = new MineDataBean(0, 0, "绑定销售人员", R.drawable.mine_menu_bound_salesperson);
        MineDataBean mineDataBeanVisitRecord = new MineDataBean(1, 1, "拜访记录", R.drawable.mine_menu_visit_record);
        MineDataBean mineDataBeanAccount = new MineDataBean(2, 2, "我的账户", R.drawable.mine_menu_my_account);
        MineDataBean mineDataBeanSetKey = new MineDataBean(3, 3, "设定关键词", R.drawable.mine_menu_setting_keywords);
        MineDataBean mineDataBeanBrowseRecord = new MineDataBean(4, 4, "浏览记录", R.drawable.mine_menu_browse_record);
        MineDataBean mineDataBeanCollection = new MineDataBean(5, 5, "我的收藏", R.drawable.mine_menu_my_collection);
        MineDataBean mineDataBeanUpgrade = new MineDataBean(6, 6, "会员升级", R.drawable.mine_menu_member_upgrade);
        MineDataBean mineDataBeanCorrection = new MineDataBean(7, 7, "纠错记录", R.drawable.mine_menu_error_correction_record);
        MineDataBean mineDataBeanMessage = new MineDataBean(8, 8, "我的消息", R.drawable.mine_menu_message);
        MineDataBean mineDataBeanHelp = new MineDataBean(9, 9, "使用帮助", R.drawable.mine_menu_help);
        MineDataBean mineDataBeanSetting = new MineDataBean(10, 10, "帐号设置", R.drawable.mine_menu_setting);
        MineDataBean mineDataBeanFeedback = new MineDataBean(11, 11, "意见反馈", R.drawable.mine_menu_feedback);

        // These nine entries go to every member; 绑定销售人员, 设定关键词 and 浏览记录 are added below only for
        // some types.
        List<MineDataBean> items = new ArrayList<>();

        items.add(mineDataBeanVisitRecord);
        items.add(mineDataBeanAccount);
        items.add(mineDataBeanCollection);
        items.add(mineDataBeanUpgrade);
        items.add(mineDataBeanCorrection);
        items.add(mineDataBeanMessage);
        items.add(mineDataBeanHelp);
        items.add(mineDataBeanSetting);
        items.add(mineDataBeanFeedback);

        //根据不同会员类型动态显示菜单项目
        if (TextUtils.equals(memberBean.getType(), "1"))//普通会员
        {
            // Type "1" keeps just the nine common entries.
            mineDataBeanUpgrade.setName("会员升级");
        } else if (TextUtils.equals(memberBean.getType(), "2"))//企业会员
        {
            // Type "2" always gets all three extra entries, twelve in total, and its upgrade entry
            // reads 企业升级.
            items.add(mineDataBeanBound);
            items.add(mineDataBeanSetKey);
            items.add(mineDataBeanBrowseRecord);
            mineDataBeanUpgrade.setName("企业升级");
        } else if (TextUtils.equals(memberBean.getType(), "3")) {
            mineDataBeanUpgrade.setName("会员升级");
            // For type "3", the extras depend on substring tests of the authority string:
            // "set_tags" adds 设定关键词 and "view_browse_log" adds 浏览记录, while 绑定销售人员 is never added
            // for this type.
            String permissions = memberBean.getAuthority();
            if (permissions.contains("set_tags")) {//是否设置标签
                items.add(mineDataBeanSetKey);
            }
            if (permissions.contains("view_browse_log")) {//查看员工浏览记录
                items.add(mineDataBeanBrowseRecord);
            }
        }

        //重组菜单列表根据每个菜单项的排序序号显示
        Collections.sort(items, new Comparator<MineDataBean>() {
            // Ascending by sort id, which moves entries appended for a type back among the common
            // ones; for example, type "3" with only set_tags goes from 1,2,5,6,7,8,9,10,11,3 to
            // 1,2,3,5,6,7,8,9,10,11.
            @Override
            public int compare(MineDataBean o1, MineDataBean o2) {
                if (o1.getSortId() < o2.getSortId())
                    return -1;
                else if (o1.getSortId() == o2.getSortId())
                    return 0;
                else
                    return 1;
            }
        });
        // onItemClick later reads entries back from the adapter by position through getData, so
        // the adapter's list must be this sorted one.
        menuAdapter.setData(items);
    }

}
