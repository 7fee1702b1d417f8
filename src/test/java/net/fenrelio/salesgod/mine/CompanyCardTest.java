/*
 * Drives the company card screens end to end under Robolectric, against a server started once for
 * the class, with each test logging in a seeded member first. The private card helper opens the
 * card from the Mine tab and waits for its product list to fill. The products helper reads the
 * size of that list on any screen, so tests can compare counts before and after an edit. The tests
 * cover the owner's editable card, a sales person's read-only card, a full edit saved back to the
 * card and to the Mine tab's member data, and the editor's validation and product limit.
 */
package net.fenrelio.salesgod.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.fenrelio.salesgod.Host;
import net.fenrelio.salesgod.R;
import net.fenrelio.salesgod.main.fragment.MineFragment;
import net.fenrelio.salesgod.mine.activity.card.CompanyCardActivity;
import net.fenrelio.salesgod.mine.activity.card.CompanyCardEditActivity;
import net.fenrelio.salesgod.mine.activity.card.CompanyProductUploadActivity;
import net.fenrelio.salesgod.mine.activity.card.IndustryTypeSelectActivity;
import net.fenrelio.salesgod.mine.activity.card.MyCompanyCardActivity;
import net.fenrelio.salesgod.network.bean.CompanyBean;
import net.fenrelio.salesgod.network.bean.ProductBean;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import unnamed.AddressPickerDialog;

/**
 * The company card (own and read-only) with tags, products, QR code and share; its editing with
 * the industry, the area, logo, album and products.
 */
@RunWith(RobolectricTestRunner.class)
public class CompanyCardTest {

    /**
     * Runs once before any test, so every test in the class talks to the same server.
     */
    @BeforeClass
    public static void server() {
        Host.startServer();
    }

    /**
     * Runs before each test and before the test's own Host.loginAs, so each scenario starts from a
     * freshly set up device.
     */
    @Before
    public void device() {
        Host.device();
    }

    /**
     * Generic because the same Mine tab entry opens MyCompanyCardActivity for the owner and
     * CompanyCardActivity for a sales person. The caller's variable type chooses T, and a mismatch
     * fails with a ClassCastException at that assignment.
     */
    private static <T extends Activity> T card(MineFragment mine) {
        Host.tap(mine.mLlCompanyCard);
        T card = Host.next(mine.getActivity());
        // The card loads from the server asynchronously, so this waits for at least one product
        // row before returning. The helper therefore only suits cards that have products.
        Host.waitUntil(() -> ((RecyclerView) card.findViewById(R.id.recyclerview)).getAdapter().getItemCount() > 0);
        return card;
    }

    /**
     * On the card and edit screens R.id.recyclerview is the product list; unlike card, this reads
     * the count at once without waiting.
     */
    private static int products(Activity screen) {
        return ((RecyclerView) screen.findViewById(R.id.recyclerview)).getAdapter().getItemCount();
    }

    @Test
    public void ownCompanyCardWithTagsProductsQrCodeAndShare() {
        // The owner account, whose card opens as the editable MyCompanyCardActivity.
        Host.loginAs("13800000001");
        MyCompanyCardActivity card = card(Screens.mineTab());
        assertEquals("杭州青禾网络科技有限公司", Screens.text(card, R.id.tv_company_name));
        // Compares the list's toString, so one assertion checks both the tags and their order.
        assertEquals("[软件开发, SaaS, 企业服务]", Screens.tags(card).toString());
        assertEquals("陈立新", Screens.text(card, R.id.tv_company_legal_person));
        assertEquals("http://www.qinghe.example", Screens.text(card, R.id.tv_company_website));
        assertEquals(3, products(card));
        // Only checks that a QR image was set, not what it encodes.
        assertNotNull(((ImageView) card.findViewById(R.id.iv_qr_code)).getDrawable());

        Screens.click(card, R.id.btn_share);
        // The share button starts a chooser, and the actual share intent is carried inside it as
        // EXTRA_INTENT, so the subject is read from that inner intent.
        Intent share = shadowOf(card).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("企业名片", share.getStringExtra(Intent.EXTRA_SUBJECT));

        // On the owner's card, the title bar's right text opens the editor with the current
        // company as the serializable companyBean extra.
        Host.tap(card.titleBar.rightText);
        Intent edit = shadowOf(card).getNextStartedActivity();
        assertEquals(CompanyCardEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("c1", ((CompanyBean) edit.getSerializableExtra("companyBean")).getId());
    }

    @Test
    public void salesPersonSeesTheCompanyCardReadOnly() {
        // A sales person of the same company, whose card opens as the read-only
        // CompanyCardActivity.
        Host.loginAs("13800000003");
        CompanyCardActivity card = card(Screens.mineTab());
        assertEquals("杭州青禾网络科技有限公司", Screens.text(card, R.id.tv_company_name));
        assertEquals(3, Screens.tags(card).size());
        assertEquals(3, products(card));
        // Read-only passes either when the edit action is hidden or when its text is empty, so the
        // test does not depend on which of the two the screen uses.
        assertTrue(card.titleBar.rightText.getVisibility() != View.VISIBLE || card.titleBar.rightText.getText().length() == 0);
        Screens.click(card, R.id.btn_share);
        // Sharing still works on the read-only card and also goes through the system chooser.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(card).getNextStartedActivity().getAction());
    }

    @Test
    public void editedCompanyCardWithIndustryAreaLogoAlbumAndProducts() {
        Host.loginAs("13800000001");
        MineFragment mine = Screens.mineTab();
        // Keeps both the card and the Mine fragment so that, after saving, the test can check that
        // each reflects the edited company.
        MyCompanyCardActivity card = card(mine);
        Host.tap(card.titleBar.rightText);
        CompanyCardEditActivity edit = Host.next(card);
        // The editor starts on the company's current industry, which is also the first tag shown
        // on the card.
        assertEquals("软件开发", Screens.text(edit, R.id.tv_company_industry));

        // industry: the picker starts on the current one; another group, then another child
        Screens.click(edit, R.id.ll_company_industry);
        IndustryTypeSelectActivity industry = Host.next(edit);
        RecyclerView left = industry.findViewById(R.id.recyclerview_left), right = industry.findViewById(R.id.recyclerview_right);
        // The right list holds the children of the selected group. Three rows there means the
        // picker has loaded and opened the current industry's group.
        Host.waitUntil(() -> right.getAdapter().getItemCount() == 3);
        // Row 1 on the left switches to another group, and row 1 of its children becomes the new
        // industry. The title bar's right text confirms the choice and closes the picker.
        Host.tap(Host.row(left, 1));
        Host.tap(Host.row(right, 1));
        Host.tap(industry.titleBar.rightText);
        assertTrue(industry.isFinishing());
        // The chosen industry is delivered back into the editor's industry field.
        assertEquals("电子设备", Screens.text(edit, R.id.tv_company_industry));

        // area: province, city, district, street
        Screens.click(edit, R.id.ll_select_area);
        AddressPickerDialog area = (AddressPickerDialog) Host.latestDialog();
        // One click per level, in order: position 3 for province, 0 for city, 0 for district and 1
        // for street. The list is re-read on each pass because the next level appears in the
        // dialog's list after every click.
        for (int position : new int[]{3, 0, 0, 1}) {
            ListView list = area.lvArea;
            list.performItemClick(null, position, position);
        }
        assertEquals("浙江省杭州市西湖区灵隐街道", Screens.text(edit, R.id.tv_select_area));
        // Choosing the fourth level closes the dialog by itself.
        assertTrue(!area.isShowing());
        // This detail address is appended to the four-part area on the saved card, as the final
        // asserts check.
        Screens.type(edit, R.id.et_company_address, "灵隐路18号");

        // Each image is set by clicking its view and then picking a fixture file. The album
        // preview becomes visible once an album image is picked.
        Screens.click(edit, R.id.riv_company_logo);
        Screens.pick(edit, "logo_green.png");
        Screens.click(edit, R.id.ll_company_album);
        Screens.pick(edit, "product_yellow.png");
        assertEquals(View.VISIBLE, edit.mIvCompanyAlbum.getVisibility());

        // a product added, then the first one deleted
        Screens.click(edit, R.id.ll_upload_product);
        CompanyProductUploadActivity upload = Host.next(edit);
        ImageView picture = upload.findViewById(R.id.riv_product_image);
        Host.tap(picture);
        Screens.pick(upload, "product_teal.png");
        // Waits until the picked file is decoded into the preview. A bitmap 96 pixels wide shows
        // that the fixture, not some earlier drawable, is being displayed.
        Host.waitUntil(() -> picture.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 96);
        Screens.type(upload, R.id.et_product_name, "智能外呼");
        // Marks the product as recommended, which the saved company later reports as recommend
        // "1".
        Screens.click(upload, R.id.rb_recommend_yes);
        // toastOf runs the click and returns the text of the toast it raised.
        assertEquals("上传成功", Screens.toastOf(() -> Screens.click(upload, R.id.btn_submit)));
        assertTrue(upload.isFinishing());
        // The three seeded products plus the uploaded one.
        assertEquals(4, products(edit));
        // Deleting row 0 shifts the rest up, so the upload moves from index 3 to index 2, which is
        // where the next lines look for it.
        Host.tap(Host.row(edit.mRecyclerview, 0).findViewById(R.id.iv_delete));
        Host.waitUntil(() -> products(edit) == 3);
        ProductBean added = edit.productAdapter.getData().get(2);
        assertEquals("智能外呼", added.name);

        // Saving finishes the editor, and the card and the Mine tab's member data refresh
        // afterwards. Each is therefore checked with a wait rather than a direct assert.
        Screens.click(edit, R.id.btn_save);
        Host.waitUntil(edit::isFinishing);
        Host.waitUntil(() -> Screens.text(card, R.id.tv_company_address).equals("浙江省杭州市西湖区灵隐街道灵隐路18号"));
        assertEquals(3, products(card));
        Host.waitUntil(() -> "电子设备".equals(mine.memberBean.getCompany().getIndustry()));
        CompanyBean saved = mine.memberBean.getCompany();
        // The URLs the editor received from its uploads must be the ones the server stored, and
        // all three uploads resolve to server image paths.
        assertEquals(edit.logoUrl, saved.getLogo());
        assertEquals(edit.albumUrl, saved.getAlbum());
        assertTrue(saved.getLogo().contains("/images/upload-") && saved.getAlbum().contains("/images/upload-"));
        assertEquals("1", saved.getProducts().get(2).getRecommend());
        assertTrue(saved.getProducts().get(2).getUrl().contains("/images/upload-"));
    }

    @Test
    public void anIndustryNamedByNoChildStartsOnTheFirstOne() {
        Host.loginAs("13800000001");
        // Starts the picker directly with an industryType that names a group rather than a child.
        // It then opens on that group, showing three groups on the left and three children on the
        // right.
        IndustryTypeSelectActivity industry = Robolectric.buildActivity(IndustryTypeSelectActivity.class,
                new Intent().putExtra("industryType", "制造业")).setup().get();
        RecyclerView left = industry.findViewById(R.id.recyclerview_left), right = industry.findViewById(R.id.recyclerview_right);
        Host.waitUntil(() -> right.getAdapter().getItemCount() == 3);
        assertEquals(3, left.getAdapter().getItemCount());
    }

    @Test
    public void saveWithoutTheCompanyIsRefused() {
        Host.loginAs("13800000001");
        // With no companyBean extra the editor has no company. Even with all required fields
        // filled, saving is refused with a toast and the screen stays open.
        CompanyCardEditActivity edit = Robolectric.buildActivity(CompanyCardEditActivity.class).setup().get();
        Screens.type(edit, R.id.et_company_name, "杭州青禾网络科技有限公司");
        ((TextView) edit.findViewById(R.id.tv_company_industry)).setText("软件开发");
        Screens.type(edit, R.id.et_legal_person, "陈立新");
        Screens.type(edit, R.id.et_company_phone, "0571-88886666");
        Screens.type(edit, R.id.et_company_address, "文三路90号华星大厦");
        assertEquals("你还未认领公司，请先去认领吧", Screens.toastOf(() -> Screens.click(edit, R.id.btn_save)));
        assertFalse(edit.isFinishing());
    }

    @Test
    public void eachFieldIsChecked() {
        // Starts from the owner's valid company, so in each round only the one field spoiled there
        // fails.
        CompanyBean company = Host.loginAs("13800000001").getCompany();
        Intent intent = new Intent().putExtra("companyBean", company);
        CompanyCardEditActivity edit = Robolectric.buildActivity(CompanyCardEditActivity.class, intent).setup().get();
        // Parallel arrays: fields[i] gets wrong[i], and saving must then show toasts[i]. The
        // address is listed twice: first left empty, then three characters long, which breaks the
        // 5-120 length rule named in its toast.
        int[] fields = {R.id.et_company_name, R.id.tv_company_industry, R.id.et_legal_person, R.id.et_company_phone,
                R.id.et_company_email, R.id.et_company_website, R.id.et_company_address, R.id.et_company_address};
        String[] wrong = {"", "", "", "", "info@", "www", "", "文三路"};
        String[] toasts = {"请填写公司/单位/机构名称", "请选择公司所属行业", "请填写公司负责人", "请填写公司电话", "邮箱不正确，请修改",
                "公司网址不正确，请修改", "请填写详细地址", "详细地址长度5-120个字符之间"};
        for (int i = 0; i < fields.length; i++) {
            TextView field = edit.findViewById(fields[i]);
            // Keeps the valid text so it can be restored after the check, leaving each round with
            // exactly one bad field.
            CharSequence right = field.getText();
            field.setText(wrong[i]);
            assertEquals(toasts[i], Screens.toastOf(() -> Screens.click(edit, R.id.btn_save)));
            field.setText(right);
        }
        // No round may let the save through and close the editor.
        assertTrue(!edit.isFinishing());
    }

    @Test
    public void nineProductsAreTheMost() {
        CompanyBean company = Host.loginAs("13800000001").getCompany();
        // Fills the list to nine by cycling the three seeded products; i % 3 gives 0, 1, 2, 0, 1,
        // 2, 0, 1, 2.
        List<ProductBean> products = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            products.add(company.getProducts().get(i % 3));
        }
        // Replaces the product list on the bean before the editor is built with it.
        company.products = products;
        Intent intent = new Intent().putExtra("companyBean", company);
        CompanyCardEditActivity edit = Robolectric.buildActivity(CompanyCardEditActivity.class, intent).setup().get();
        // At nine products, the upload entry only shows the limit toast and starts no upload
        // screen, which the null next activity confirms.
        assertEquals("最多可添加9个产品", Screens.toastOf(() -> Screens.click(edit, R.id.ll_upload_product)));
        assertNull(shadowOf(edit).getNextStartedActivity());
    }
}
