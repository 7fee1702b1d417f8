/*
 * Shows a one-time guide carousel and then hands off to login. initData fills guideImages with
 * three bundled drawable URIs and then asks the server for a list of guide images. A non-empty
 * reply is shown; an empty reply or an error falls back to the bundled list. setupBanner puts
 * whichever list is chosen into the banner. A tap on its last page records isFirst as false, opens
 * LoginActivity and finishes this screen.
 */
package net.fenrelio.salesgod.main.activity;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import butterknife.BindView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import net.fenrelio.salesgod.R;
import net.fenrelio.salesgod.common.base.AppBaseActivity;
import net.fenrelio.salesgod.loginregister.LoginActivity;
import net.fenrelio.salesgod.network.customparse.BaseResponse;
import net.fenrelio.salesgod.utils.LocalImageHolderView;

import rxhttp.wrapper.param.RxHttp;

import unnamed.ActivityStack;
import unnamed.AutoDisposeConverter;
import unnamed.CollectionUtils;
import unnamed.HttpObserver;
import unnamed.KeyboardUtils;
import unnamed.LoginAccountStore;

public class GuideActivity extends AppBaseActivity{

    @BindView(R.id.convenientBanner)
    public ConvenientBanner mConvenientBanner;

    /**
     * Bundled fallback pages as android.resource URIs. They are added in initData before the
     * request goes out, so both fallback paths in loadGuideImages find three entries.
     */
    public List<String> guideImages = new ArrayList<>();


    private void loadGuideImages(){
        // Posts to /startup/guide and parses the data as a list of strings, one per page. The
        // subscription goes through AutoDisposeConverter.bindLifecycle with this activity as the
        // LifecycleOwner.
        RxHttp.postJson("/startup/guide")
                .asResponseList(String.class)
                .as(AutoDisposeConverter.bindLifecycle((LifecycleOwner) activity))
                .subscribe(new HttpObserver<BaseResponse<List<String>>>(activity) {
                    @Override
                    public void onSuccess(BaseResponse<List<String>> response) {
                        List<String> images = response.getData();
                        // A null or empty list from the server counts as having no guide images,
                        // so the bundled pages are shown instead.
                        if(CollectionUtils.isNotEmpty(images)){
                            showGuideImages(images);
                        }else{
                            showGuideImages(guideImages());
                        }
                    }

                    @Override
                    public void onError(Throwable throwable, String errorMsg) {
                        showGuideImages(guideImages());
                    }
                });
    }


    @Override
    public void initData() {
        super.initData();
        guideImages.add("android.resource://" + getPackageName() + "/" + R.drawable.guide_page_1);
        guideImages.add("android.resource://" + getPackageName() + "/" + R.drawable.guide_page_2);
        guideImages.add("android.resource://" + getPackageName() + "/" + R.drawable.guide_page_3);
        loadGuideImages();
    }

    @Override
    public void setupWindow() {
        KeyboardUtils.setStatusBarTranslucent(activity, null);
    }

    private void showGuideImages(List<String> list){
        this.setupBanner(list);
    }


    /**
     * Returns the field itself, not a copy, as a raw List.
     */
    private List guideImages(){
        return this.guideImages;
    }



    @Override
    public Object getLayoutId() {
        return R.layout.activity_guide1;
    }


    private void setupBanner(List<String> list){
        mConvenientBanner.setPages(new CBViewHolderCreator() {
            @Override
            public LocalImageHolderView createHolder(View itemView) {
                return new LocalImageHolderView(itemView,activity);
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_localimage;
            }
        }, list)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Only the last page reacts to taps; with the three bundled pages that is
                        // position 2. The check uses the list actually shown, so a server list of
                        // five pages ends the guide at position 4.
                        if(position == list.size()-1){
                            LoginAccountStore.getInstance(activity).put("isFirst",false);
                            openActivity(LoginActivity.class);
                            ActivityStack.getInstance().finishActivity(activity);
                        }
                    }
                });
    }
}
