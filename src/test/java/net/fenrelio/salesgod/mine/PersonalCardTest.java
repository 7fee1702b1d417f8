/*
 * Robolectric tests of the personal card screens, run with native graphics so the QR code and the
 * avatar have real bitmaps. A card is reached either by tapping the personal row in the Mine tab
 * or through card(), which builds the activity with a memberId extra. Either way the test waits
 * for the name view to be filled, because the member arrives asynchronously. The edit test chains
 * three live screens: the tab starts the card, the card's title-bar text starts the editor, and
 * saving must update both the card and the tab. A second account then loads the edited member to
 * see the uploaded avatar.
 */
package net.fenrelio.salesgod.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;

import net.fenrelio.salesgod.Host;
import net.fenrelio.salesgod.R;
import net.fenrelio.salesgod.main.fragment.MineFragment;
import net.fenrelio.salesgod.mine.activity.card.PersonalCardActivity;
import net.fenrelio.salesgod.mine.activity.card.PersonalCardEditActivity;
import net.fenrelio.salesgod.network.bean.MemberBean;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The personal card (own and another member's), its QR code and share, and its editing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonalCardTest {

    @BeforeClass
    public static void server() {
        Host.startServer();
    }

    @Before
    public void device() {
        Host.device();
    }

    /**
     * setup() runs the activity through create, start and resume; the wait returns only once the
     * member named by memberId has filled tv_member_name.
     */
    private static PersonalCardActivity card(String memberId) {
        Intent intent = new Intent().putExtra("memberId", memberId);
        PersonalCardActivity card = Robolectric.buildActivity(PersonalCardActivity.class, intent).setup().get();
        Host.waitUntil(() -> !Screens.text(card, R.id.tv_member_name).isEmpty());
        return card;
    }

    @Test
    public void ownCardWithQrCodeAndShare() {
        Host.loginAs("13800000002");
        MineFragment mine = Screens.mineTab();
        Host.tap(mine.mLlPersonCard);
        PersonalCardActivity card = Host.next(mine.getActivity());
        Host.waitUntil(() -> !Screens.text(card, R.id.tv_member_name).isEmpty());
        assertEquals("王晓敏", Screens.text(card, R.id.tv_member_name));
        assertEquals("销售经理", Screens.text(card, R.id.tv_member_post));
        // The own phone is shown masked, keeping the first three and last four digits with spaces
        // between the groups.
        assertEquals("138 **** 0002", Screens.text(card, R.id.tv_sub_content));
        // The company row is hidden on the member's own card, while another member's card shows
        // it.
        assertEquals(View.GONE, card.findViewById(R.id.ll_personal_company).getVisibility());
        assertEquals("wang@mail.example", Screens.text(card, R.id.tv_personal_email));
        assertEquals("浙江省杭州市拱墅区莫干山路50号", Screens.text(card, R.id.tv_personal_address));
        assertNotNull(((ImageView) card.findViewById(R.id.iv_qr_code)).getDrawable());
        // The title bar's right text is the edit entry; it is VISIBLE only on the member's own
        // card.
        assertEquals(View.VISIBLE, card.titleBar.rightText.getVisibility());

        // Share starts a chooser; the real share intent sits inside it under EXTRA_INTENT, and its
        // subject is checked there.
        Screens.click(card, R.id.btn_share);
        Intent chooser = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("个人名片", share.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void anotherMembersCardShowsTheCompanyAndNoEdit() {
        Host.loginAs("13800000002");
        // Opening by memberId "m1" while logged in as another account gives a foreign card: the
        // company is shown and the edit text is GONE.
        PersonalCardActivity card = card("m1");
        assertEquals("陈立新", Screens.text(card, R.id.tv_member_name));
        assertEquals("杭州青禾网络科技有限公司", Screens.text(card, R.id.tv_personal_company));
        assertEquals("info@qinghe.example", Screens.text(card, R.id.tv_personal_email));
        assertEquals(View.GONE, card.titleBar.rightText.getVisibility());
    }

    @Test
    public void editedCardIsSeenOnTheCardAndInTheMineTab() throws Exception {
        Host.loginAs("13800000004");
        MineFragment mine = Screens.mineTab();
        Host.tap(mine.mLlPersonCard);
        PersonalCardActivity card = Host.next(mine.getActivity());
        Host.waitUntil(() -> !Screens.text(card, R.id.tv_member_name).isEmpty());
        Host.tap(card.titleBar.rightText);
        PersonalCardEditActivity edit = Host.next(card);
        assertEquals("赵磊", Screens.text(edit, R.id.et_personal_name));
        assertEquals("13800000004", Screens.text(edit, R.id.et_sale_person_phone));
        // The editor fills the phone field but disables it, so only name, position and avatar are
        // edited here.
        assertFalse(edit.mEtSalePersonPhone.isEnabled());

        // Tapping the head makes the editor ask for content with ACTION_GET_CONTENT; Screens.pick
        // answers that request with a file from the server's image folder.
        Host.tap(edit.mRivPersonalHead);
        Screens.pick(edit, "avatar_grey.png");
        // The picture goes up as it is picked; the edit keeps the address the backend answers.
        Host.waitUntil(() -> edit.avatar.startsWith(Host.server.baseUrl() + "/images/"));
        // Kept so that the Mine tab's member and the server's record can both be checked against
        // the same address.
        String avatar = edit.avatar;
        Screens.type(edit, R.id.et_personal_name, "赵磊磊");
        Screens.type(edit, R.id.et_sale_person_position, "店长");
        Screens.click(edit, R.id.btn_save);
        // Finishing shows that the save was answered; only then are the card and the tab, still
        // alive behind it, expected to reload.
        Host.waitUntil(edit::isFinishing);

        Host.waitUntil(() -> Screens.text(card, R.id.tv_member_name).equals("赵磊磊"));
        assertEquals("店长", Screens.text(card, R.id.tv_member_post));
        Host.waitUntil(() -> mine.mTvMemberName.getText().toString().equals("赵磊磊"));
        assertEquals("店长", mine.mTvMemberPost.getText().toString());
        assertEquals(avatar, mine.memberBean.getAvatar());

        // Another member's phone gets that address and shows the picked picture.
        Host.loginAs("13800000002");
        // The server's record of m4 carries the same avatar address, so the upload is stored and
        // not only held by the editor.
        assertEquals(avatar, Host.post("/member/m4", new HashMap<>(), MemberBean.class).getData().getAvatar());
        PersonalCardActivity seen = card("m4");
        ImageView head = seen.findViewById(R.id.riv_member_header);
        // The expected pixel comes from decoding the same file; the wait holds until the head
        // shows a BitmapDrawable whose pixel at (10, 10) matches.
        byte[] png = Files.readAllBytes(Paths.get("stubs/server/images/avatar_grey.png"));
        Bitmap picked = BitmapFactory.decodeByteArray(png, 0, png.length);
        Host.waitUntil(() -> head.getDrawable() instanceof BitmapDrawable
                && Host.bitmap(head).getPixel(10, 10) == picked.getPixel(10, 10));
    }

    @Test
    public void anEmptyCardIsNotSaved() {
        Host.loginAs("13800000004");
        // A bare MemberBean has no fields set, so save must show the "add personal info" toast and
        // the editor must stay open.
        Intent intent = new Intent().putExtra("memberBean", new MemberBean());
        PersonalCardEditActivity edit = Robolectric.buildActivity(PersonalCardEditActivity.class, intent).setup().get();
        assertEquals("请添加个人信息", Screens.toastOf(() -> Screens.click(edit, R.id.btn_save)));
        assertFalse(edit.isFinishing());
    }
}
