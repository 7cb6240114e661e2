/*
 * Drives the Me page and the personal info screen under Robolectric, logged in as the user
 * MallServer seeds, and checks each edit in three places: on screen, in MallServer's stored record
 * through stored(), and in LoginHelper's cached user. Most tests start with profile(), which logs
 * in and builds PersonalInfoActivity with that user as its "user" extra. An edit screen is reached
 * through click() and next() from ScreenTestBase, and backToProfile() replays pause and resume so
 * the profile rereads what changed. Waits for server replies go through until(), untilToast() and
 * untilFinished(). rows() and decodeQr() turn the view tree and QR bitmaps into strings the tests
 * can compare.
 */
package com.braritra.jxj.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.braritra.jxj.R;
import com.braritra.jxj.bean.UserInfoBean;
import com.braritra.jxj.common.LoginHelper;
import com.braritra.jxj.widget.InfoRelativeLayout;
import com.braritra.jxj.widget.PInfoRelativeLayout;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import mallserver.MallServer;

/** The profile jobs, logged in as the stand-in's seeded user. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends ScreenTestBase {

    /**
     * Kept so backToProfile() can drive the lifecycle of the same activity that profile() built;
     * it is null until profile() runs.
     */
    private ActivityController<PersonalInfoActivity> profile;

    /** Logs in and opens the personal info screen as the Me page does. */
    private PersonalInfoActivity profile() {
        // setup() takes the activity through create, start and resume, so the screen has already
        // drawn the logged-in user when this returns.
        profile = Robolectric.buildActivity(PersonalInfoActivity.class, new Intent().putExtra("user", logIn())).setup();
        return profile.get();
    }

    /** Back on the personal info screen after an edit screen closed. */
    private PersonalInfoActivity backToProfile() {
        // Pause then resume is how the screen comes back into view after an edit screen it started
        // finishes; valid only after profile() has run.
        return profile.pause().resume().get();
    }

    /**
     * Read fresh on each call, so it reflects whatever MallServer holds at that moment for the
     * seeded mobile.
     */
    private static JsonObject stored() {
        return MallServer.user(MOBILE);
    }

    private static String decodeQr(ImageView view) throws Exception {
        // The cast needs the view to hold a BitmapDrawable, so callers wait for that first or this
        // throws.
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        // With a stride of w the rows are packed with no gap, which is the row-by-row ARGB layout
        // RGBLuminanceSource expects.
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // HybridBinarizer turns luminance into black and white before QRCodeReader decodes, and an
        // image with no readable code makes decode throw.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
    }

    /**
     * Returns the next intent the host was asked to start after the click, or null if there is
     * none; Robolectric queues started intents, so each call consumes one.
     */
    private static Intent tap(Activity host, View page, int id) {
        page.findViewById(id).performClick();
        return shadowOf(host).getNextStartedActivity();
    }

    /** The label of each InfoRelativeLayout / PInfoRelativeLayout row under the view, in screen order. */
    private static String rows(View view) {
        // A row counts as a single label and its children are not searched, so a row nested inside
        // a row is never listed.
        if (view instanceof InfoRelativeLayout || view instanceof PInfoRelativeLayout) {
            View label = ((ViewGroup) view).getChildAt(0);
            // A first child that is not a TextView shows as "?", so a layout change fails the
            // comparison instead of throwing.
            return (label instanceof TextView ? ((TextView) label).getText() : "?") + " ";
        }
        String labels = "";
        // Walks depth-first over children in index order, which is what the tests treat as screen
        // order; a View that is not a ViewGroup adds nothing. Every label ends with a space, so
        // expected strings end with one too.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            labels += rows(((ViewGroup) view).getChildAt(i));
        }
        return labels;
    }

    @Test
    public void mePageOpensEachEntryAndAsksToLogInWhenLoggedOut() {
        // A bare FragmentActivity hosts HomeMineFragment, so only the fragment's own clicks are
        // exercised; commitNow attaches it synchronously, so getView() is ready on the next line.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        HomeMineFragment mine = new HomeMineFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        View page = mine.getView();
        // entries and screens are parallel arrays: once logged in, tapping entries[i] must start
        // screens[i].
        int[] entries = {R.id.irl_order, R.id.ll_payment, R.id.ll_delivery, R.id.ll_getgoods, R.id.ll_evaluation, R.id.ll_share,
                R.id.ll_scan, R.id.irl_appointment, R.id.irl_collection, R.id.irl_score, R.id.irl_setting, R.id.irl_security};
        Class<?>[] screens = {MyOrderActivity.class, MyOrderActivity.class, MyOrderActivity.class, MyOrderActivity.class,
                MyOrderActivity.class, ShareInvitationActivity.class, ScanInvitationActivity.class, MyBookActivity.class,
                MyCollectionActivity.class, MyScoreAcivity.class, PersonalInfoActivity.class, AccountSecurityActivity.class};
        // reset() logged out, so the logged-out header shows and every entry except the About row
        // is routed to LoginActivity.
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_unlogin).getVisibility());
        for (int id : entries) {
            assertEquals(LoginActivity.class.getName(), tap(host.get(), page, id).getComponent().getClassName());
        }
        assertEquals(AboutUsActivity.class.getName(), tap(host.get(), page, R.id.irl_aboutous).getComponent().getClassName());

        // logIn() only updates LoginHelper's cache; pausing and resuming the host makes the
        // fragment read it again.
        logIn();
        host.pause().resume();
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_login).getVisibility());
        assertEquals("小集", ((TextView) page.findViewById(R.id.tv_nickname)).getText().toString());
        // The expected string is the row labels joined as rows() joins them, each followed by a
        // space.
        assertEquals("我的订单 邀请好友 我的预约 我的收藏 我的积分 个人设置 账户安全 关于我们 ", rows(page));
        for (int i = 0; i < entries.length; i++) {
            Intent intent = tap(host.get(), page, entries[i]);
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // Indexes 1 to 4 (ll_payment to ll_evaluation) open MyOrderActivity with their own
            // index as "appointpage", so ll_delivery at index 2 carries 2; index 0 is not checked
            // for this extra.
            if (i >= 1 && i <= 4) {
                assertEquals(i, intent.getIntExtra("appointpage", 0));
            }
        }
        // Tapping the avatar passes the cached user along, and uid 1 is the seeded user's.
        Intent head = tap(host.get(), page, R.id.iv_login_head);
        assertEquals(1, ((UserInfoBean) head.getSerializableExtra("user")).getUid());
    }

    @Test
    public void profileRowsShowTheirLabels() {
        // Reads the whole window's decor view, so every row on the profile screen has to appear
        // here, in order.
        assertEquals("头像 昵称 性别 账户名 我的二维码 收货地址 退出登录 ", rows(profile().getWindow().getDecorView()));
    }

    @Test
    public void changeAvatarByPickingAndCroppingAPhoto() throws Exception {
        PersonalInfoActivity info = profile();
        click(info, R.id.pirl_head);
        // The avatar row opens a PopupWindow rather than an activity, so the pick-photo item is
        // found through the application shadow's latest popup.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rl_pick_photo).performClick();
        Intent pick = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picked image URI comes back the way a gallery result would, and the screen answers
        // by starting a crop of it.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(info).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // The crop result carries the bitmap in the "data" extra; the upload is asynchronous, so
        // the test waits for the success toast.
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        untilToast("头像上传成功");
        String file = stored().get("avatarFile").getAsString();
        // MallServer stores the path with a leading "@" and a "1-" prefix for uid 1.
        assertTrue(file.startsWith("@/img/avatar/1-"));
        // The cached user keeps the same path with its leading "@" replaced by the jxj.mall.url
        // base; substring(1) drops that "@".
        assertEquals(System.getProperty("jxj.mall.url") + file.substring(1), LoginHelper.isLogin().getAvatarFile());
        // assertSame proves the screen shows the very bitmap the crop returned, not one loaded
        // again.
        assertSame(photo, ((BitmapDrawable) ((ImageView) info.findViewById(R.id.iv_head)).getDrawable()).getBitmap());
    }

    @Test
    public void changeNickname() throws Exception {
        PersonalInfoActivity info = profile();
        click(info, R.id.pirl_nickname);
        NickNameModifyActivity edit = next(info, NickNameModifyActivity.class);
        assertEquals("小集", text(edit, R.id.et_nickname));
        type(edit, R.id.et_nickname, "集享家的小集");
        click(edit, R.id.tv_right);
        // The save goes to MallServer and the edit screen only finishes once the reply arrives, so
        // the wait has to come before the toast check.
        untilFinished(edit);
        assertEquals("修改成功", toast());
        assertEquals("集享家的小集", stored().get("nickName").getAsString());
        assertEquals("集享家的小集", LoginHelper.isLogin().getNickName());
        assertEquals("集享家的小集", text(backToProfile(), R.id.tv_nickname));
    }

    @Test
    public void changeGender() throws Exception {
        PersonalInfoActivity info = profile();
        // The seeded gender is 0, which the screen shows as this text.
        assertEquals("保密", text(info, R.id.tv_sex));
        click(info, R.id.pirl_sex);
        SexModifiyActivity edit = next(info, SexModifiyActivity.class);
        // Picking a row saves at once with no confirm button, and the edit screen then finishes by
        // itself.
        click(edit, R.id.rl_sex_woman);
        assertTrue(((CheckBox) edit.findViewById(R.id.cb_woman)).isChecked());
        untilFinished(edit);
        // The stored record and the cached user must agree: 2 here for the woman row, 0 below for
        // the secret row.
        assertEquals(2, stored().get("gender").getAsInt());
        assertEquals(2, LoginHelper.isLogin().getGender());
        assertEquals("女", text(backToProfile(), R.id.tv_sex));

        // Reuses the same profile instance, which backToProfile() has already resumed.
        click(info, R.id.pirl_sex);
        SexModifiyActivity secret = next(info, SexModifiyActivity.class);
        click(secret, R.id.rl_sex_secret);
        untilFinished(secret);
        assertEquals(0, stored().get("gender").getAsInt());
        assertEquals(0, LoginHelper.isLogin().getGender());
        assertEquals("保密", text(backToProfile(), R.id.tv_sex));
        click(info, R.id.pirl_sex);
        SexModifiyActivity again = next(info, SexModifiyActivity.class);
        // A reopened edit screen ticks only the box for the current value.
        assertTrue(((CheckBox) again.findViewById(R.id.cb_secret)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.cb_woman)).isChecked());
    }

    @Test
    public void changeAccountName() throws Exception {
        PersonalInfoActivity info = profile();
        click(info, R.id.pirl_account);
        AccountNameModifiyActivity edit = next(info, AccountNameModifiyActivity.class);
        // The account name field reuses the id et_nickname and starts as the mobile number, which
        // is the seeded account name.
        assertEquals(MOBILE, text(edit, R.id.et_nickname));
        type(edit, R.id.et_nickname, "xiaoji");
        click(edit, R.id.tv_right);
        untilFinished(edit);
        assertEquals("修改账户名成功", toast());
        assertEquals("xiaoji", stored().get("account").getAsString());
        assertEquals("xiaoji", LoginHelper.isLogin().getAccount());
        assertEquals("xiaoji", text(backToProfile(), R.id.tv_account));
    }

    @Test
    public void showInvitationQrCode() throws Exception {
        // The invite link that both QR codes below must encode exactly.
        String invite = System.getProperty("jxj.mall.url") + "/share/invite?type=1&code=1";
        PersonalInfoActivity info = profile();
        click(info, R.id.pirl_code);
        MyQRCodeActivity mine = next(info, MyQRCodeActivity.class);
        assertEquals("小集", text(mine, R.id.tv_name));
        ImageView code = (ImageView) mine.findViewById(R.id.iv_code);
        // The code image is set only once the link arrives, so the test waits until the drawable
        // is a bitmap before decoding it.
        until(() -> code.getDrawable() instanceof BitmapDrawable);
        assertEquals(invite, decodeQr(code));

        // Opened directly with a null intent; it relies on the login that profile() left cached.
        ScanInvitationActivity scan = open(ScanInvitationActivity.class, null);
        ImageView scanCode = (ImageView) scan.findViewById(R.id.iv_code);
        until(() -> scanCode.getDrawable() instanceof BitmapDrawable);
        assertEquals(invite, decodeQr(scanCode));
    }

    @Test
    public void shareInvitationReachesTheShareService() throws Exception {
        logIn();
        ShareInvitationActivity share = open(ShareInvitationActivity.class, null);
        assertEquals(MOBILE, text(share, R.id.tv_phone));
        // Once the link has come, a Weibo share goes out and the stand-in (no client app) reports it failed.
        until(() -> {
            // The tap sits inside the condition, so the share is retried on every poll until one
            // of them reports failure.
            click(share, R.id.iv_weibo);
            return "分享失败了".equals(toast());
        });
        click(share, R.id.iv_webchat);
        // The second share button stops at this message because no client app for it is installed.
        assertEquals("请安装微信客户端", toast());
    }

    @Test
    public void viewPointsAndTheirDetails() {
        // Opened without logIn(); both the points total and the two detail rows come from
        // MallServer's seeded data.
        MyScoreAcivity score = open(MyScoreAcivity.class, null);
        assertEquals("1110", text(score, R.id.tv_myscore));
        click(score, R.id.tv_right);
        MyScoreDetailsActivity details = next(score, MyScoreDetailsActivity.class);
        RecyclerView rows = (RecyclerView) details.findViewById(R.id.rv_score);
        assertEquals(2, rows.getAdapter().getItemCount());
    }

    @Test
    public void aboutShowsVersionAndClearsTheCache() throws Exception {
        // Exactly 2048 bytes go into the cache directory so the size shown is known: 2048 / 1024 =
        // 2.0KB.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.tmp");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        AboutUsActivity about = open(AboutUsActivity.class, null);
        assertEquals("V1.0", text(about, R.id.tv_version));
        assertEquals("2.0KB", text(about, R.id.tv_cache));
        click(about, R.id.rl_cache);
        // Clearing asks for confirmation in a Dialog, and the confirm button is clicked on the
        // latest dialog shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.bt_confirm).performClick();
        // Advances the main looper by one second so the delayed work after clearing runs: the
        // toast, the file removal and the screen finishing.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("清理缓存成功", toast());
        assertFalse(cached.exists());
        assertTrue(about.isFinishing());
    }

    @Test
    public void sendFeedbackOnceLoggedIn() throws Exception {
        AboutUsActivity about = open(AboutUsActivity.class, null);
        click(about, R.id.rl_feedback);
        // While logged out, feedback routes to LoginActivity; next() consumes that intent, so the
        // later next() sees the feedback screen.
        next(about, LoginActivity.class);
        logIn();
        click(about, R.id.rl_feedback);
        FeedBackActivity feedback = next(about, FeedBackActivity.class);
        // Lets the feedback types load and lay out, so the RecyclerView has child views to click.
        ShadowLooper.idleMainLooper();
        RecyclerView types = (RecyclerView) feedback.findViewById(R.id.rv_type);
        // The type at index 1 is the one whose name must come back in the sent record.
        types.getChildAt(1).findViewById(R.id.rb_type).performClick();
        type(feedback, R.id.et_feedback, "希望多些品牌");
        type(feedback, R.id.et_email, "xiaoji@example.com");
        click(feedback, R.id.tv_sure);
        untilFinished(feedback);
        assertEquals("感谢您的反馈", toast());
        Map<String, String> sent = MallServer.feedback().get(0);
        // opId is the logged-in uid 1, and the sent record has no mobile field.
        assertEquals("1", sent.get("opId"));
        assertEquals("投诉", sent.get("typeName"));
        assertEquals("希望多些品牌", sent.get("content"));
        assertEquals("xiaoji@example.com", sent.get("email"));
        assertFalse(sent.containsKey("mobile"));
    }

    @Test
    public void nameAndFeedbackChecks() throws Exception {
        PersonalInfoActivity info = profile();
        click(info, R.id.pirl_nickname);
        NickNameModifyActivity nick = next(info, NickNameModifyActivity.class);
        EditText name = (EditText) nick.findViewById(R.id.et_nickname);
        name.setSelection(name.length());
        // Appends an emoji surrogate pair at the cursor the way typing would; the field refuses it
        // with a toast and keeps the seeded nickname.
        name.getText().insert(name.length(), "\uD83D\uDE00");
        assertEquals("不支持输入Emoji表情符号", toast());
        assertEquals("小集", name.getText().toString());
        // Clearing the field warns at once, and tapping save while it is empty warns again.
        type(nick, R.id.et_nickname, "");
        assertEquals("昵称不能为空。", toast());
        // expect() clears earlier toasts first, so the message is proven to come from this tap.
        expect(nick, R.id.tv_right, "昵称不能为空。");
        // 51 copies of one character is one more than the 50 allowed: the field warns on input,
        // the save then waits for a refusal message, and the stored nickname stays as seeded.
        type(nick, R.id.et_nickname, new String(new char[51]).replace('\0', '集'));
        assertEquals("昵称不能多于50个字。", toast());
        click(nick, R.id.tv_right);
        untilToast("昵称应为1到50个字");
        assertEquals("小集", stored().get("nickName").getAsString());

        click(info, R.id.pirl_account);
        AccountNameModifiyActivity account = next(info, AccountNameModifiyActivity.class);
        EditText accountName = (EditText) account.findViewById(R.id.et_nickname);
        accountName.setSelection(accountName.length());
        // A two-character emoji built from a symbol and a variation selector, outside the
        // surrogate range, is refused the same way.
        accountName.getText().insert(accountName.length(), "\u2600\uFE0F");
        assertEquals("不支持输入Emoji表情符号", toast());
        assertEquals(MOBILE, accountName.getText().toString());
        type(account, R.id.et_nickname, "");
        expect(account, R.id.tv_right, "账户名不能为空。");

        // A feedback screen opened directly, with its content empty, refuses to send.
        FeedBackActivity feedback = open(FeedBackActivity.class, null);
        ShadowLooper.idleMainLooper();
        expect(feedback, R.id.tv_sure, "请输入您的意见或建议");
    }
}
