/*
 * Robolectric tests of the home screen, run against MallServer with area 1 and the located city
 * set before every test. home() builds each HomeActivity and keeps its controller, so closeHomes
 * can tear every one of them down afterwards. Replies arrive asynchronously, so tests poll with
 * waitFor. mainPage finds the main tab's view, and updateDialog and progressShown read the shown
 * dialogs through ShadowDialog. The tests cover the banner and blocks, a reply without banners,
 * auto-sliding, the login red point, tab switching, the update offer and download, and exit on a
 * double back.
 */
package com.braritra.jxj.home.ui;

import static com.braritra.jxj.TestSupport.row;
import static com.braritra.jxj.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braritra.jxj.R;
import com.braritra.jxj.brand.ui.BrandActivity;
import com.braritra.jxj.brand.ui.BrandShopActivity;
import com.braritra.jxj.common.AppConstants;
import com.braritra.jxj.common.AppHelper;
import com.braritra.jxj.common.CommonMethod;
import com.braritra.jxj.common.LoginHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import mallserver.MallServer;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Before
    public void setUp() throws Exception {
        // The server has to be running before any home is built, because a home sends its requests
        // as soon as setup() runs.
        MallServer.start();
        CommonMethod.setAreaId("1");
        // The home's location label shows this value; the first test expects exactly this text.
        CommonMethod.setLocateCity("杭州");
    }

    /**
     * Holds controllers in build order: the refresh test pauses and resumes homes.get(0), and the
     * update test builds a second home that is also closed afterwards.
     */
    private final List<ActivityController<HomeActivity>> homes = new ArrayList<>();

    private HomeActivity home() {
        homes.add(Robolectric.buildActivity(HomeActivity.class).setup());
        // Returns the activity of the controller just appended, already resumed by setup().
        return homes.get(homes.size() - 1).get();
    }

    /** A home left open stays registered for the login events (MessageEvent) of later tests. */
    @After
    public void closeHomes() {
        for (ActivityController<HomeActivity> home : homes) {
            // Each home is paused and stopped before it is destroyed, the same order the system
            // uses.
            home.pause().stop().destroy();
        }
    }

    private static View mainPage(HomeActivity home) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeMainFragment) {
                return fragment.getView();
            }
        }
        // An AssertionError here turns a missing main tab into a clear test failure, not a
        // NullPointerException in the caller.
        throw new AssertionError("no home page");
    }

    /** The update dialog, if one is shown (the progress dialogs are AlertDialogs too). */
    private static AlertDialog updateDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // ProgressDialog extends AlertDialog, so it is excluded explicitly. isShowing skips
            // dialogs that getShownDialogs still lists after they were dismissed.
            if (dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog) && dialog.isShowing()) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    /** Whether a progress dialog (the check's spinner or the download's bar) is showing. */
    private static boolean progressShown() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Any showing ProgressDialog counts, so waiting for false waits out both the update
            // check's spinner and the download's bar.
            if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void homeShowsTheServersBannerAndBlocksAndABlockTapFollowsItsJumpType() throws Exception {
        HomeActivity home = home();
        View page = mainPage(home);
        final RecyclerView blocks = (RecyclerView) page.findViewById(R.id.rv_model);
        // The blocks' adapter is only set once the page reply has been handled, so its presence
        // marks the first load as finished.
        waitFor(() -> blocks.getAdapter() != null);
        assertEquals("杭州", ((TextView) page.findViewById(R.id.tv_location)).getText().toString());
        ViewPager banner = (ViewPager) page.findViewById(R.id.viewpager);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.iv_default_banner).getVisibility());
        // Two dots mean two banner pictures came back. Whenever real banners exist, the default
        // banner image is hidden.
        assertEquals(2, ((LinearLayout) page.findViewById(R.id.ll_dot)).getChildCount());
        assertEquals(4, blocks.getAdapter().getItemCount());

        // Block 1 is the topic block. The first icon in its nested list leads to BrandShopActivity
        // with reseller id 101.
        View topic = row(blocks, 1);
        assertEquals("专题", ((TextView) topic.findViewById(R.id.tv_title)).getText().toString());
        row((RecyclerView) topic.findViewById(R.id.rv_topic), 0).findViewById(R.id.iv_icon).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(BrandShopActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(101L, next.getLongExtra("resellerId", 0));
    }

    @Test
    public void aReplyWithoutBannersAndWithTwoEntrancesIsShownAndSurvivesALeaveAndARefresh() throws Exception {
        HomeActivity home = home();
        // The fragment itself is kept, not only its view, so the test can hand it replies through
        // showResult.
        HomeMainFragment main = null;
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeMainFragment) {
                main = (HomeMainFragment) fragment;
            }
        }
        View page = main.getView();
        RecyclerView blocks = (RecyclerView) page.findViewById(R.id.rv_model);
        waitFor(() -> blocks.getAdapter() != null);
        // The url is built the same way as the fragment's own request, areaId appended, so
        // showResult handles the reply as the home page answer.
        String url = AppHelper.getUrl("/index/getHomePageExhibition?areaId=") + CommonMethod.getAreaId();
        // An empty banner object plus a navigation block of type 2 holding two entries.
        String reply = "{\"code\":200,\"message\":\"成功\",\"data\":{\"homePageBannerVo\":{},\"homePageNavVo\":"
                + "{\"blockType\":2,\"name\":\"导航\",\"homePageVo\":[{\"picUrl\":\"\"},{\"picUrl\":\"\"}]}}}";
        main.showResult(url, reply);
        // With no banners, the default image is shown in place of the pager.
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_default_banner).getVisibility());
        // The first of the two entrances opens the brand list with store_type 1.
        row(blocks, 0).findViewById(R.id.iv_store).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(BrandActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("store_type", -1));

        // The first home is paused and resumed, then the same reply is delivered again. The list
        // must still hold one block, not a second copy added to the first.
        homes.get(0).pause().resume();
        main.showResult(url, reply);
        assertEquals(1, blocks.getAdapter().getItemCount());
    }

    @Test
    public void theBannerSlidesOnItsOwnAfterLoadingAndTheRedPointFollowsLogin() throws Exception {
        // The test starts logged out so the red point begins hidden, and the login below has to
        // turn it on.
        LoginHelper.loginOut();
        HomeActivity home = home();
        View page = mainPage(home);
        ViewPager banner = (ViewPager) page.findViewById(R.id.viewpager);
        // Waiting for two dots makes sure the banners are in place before the clock is advanced.
        waitFor(() -> ((LinearLayout) page.findViewById(R.id.ll_dot)).getChildCount() == 2);
        int first = banner.getCurrentItem();
        // Advancing the main looper by one SLIDE_TIME_DEFAULT moves the banner exactly one page,
        // from item first to first + 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(HomeMainFragment.SLIDE_TIME_DEFAULT));
        assertEquals(first + 1, banner.getCurrentItem());

        // The red point is the second child of the main tab icon's parent.
        View redPoint = ((ViewGroup) home.findViewById(R.id.iv_main).getParent()).getChildAt(1);
        assertEquals(View.GONE, redPoint.getVisibility());
        // The login happens in a separate LoginActivity, so this checks that the home hears a
        // login made elsewhere. The loginOut after it must hide the point at once.
        LoginActivity login = ScreenTestBase.open(LoginActivity.class, null);
        ScreenTestBase.type(login, R.id.et_user, ScreenTestBase.MOBILE);
        ScreenTestBase.type(login, R.id.et_password, ScreenTestBase.PASSWORD);
        ScreenTestBase.click(login, R.id.tv_login);
        ScreenTestBase.untilFinished(login);
        assertEquals(View.VISIBLE, redPoint.getVisibility());
        LoginHelper.loginOut();
        assertEquals(View.GONE, redPoint.getVisibility());
    }

    @Test
    public void eachTabOpensItsPageAndTheCartAsksALoggedOutUserToLogIn() {
        HomeActivity home = home();
        ViewPager tabs = (ViewPager) home.findViewById(R.id.viewpager);
        // Clicking from the last tab to the first makes every click change the page, the main tab
        // included.
        int[] ids = {R.id.iv_main, R.id.iv_sort, R.id.iv_shop, R.id.iv_mine};
        for (int page = ids.length - 1; page >= 0; page--) {
            home.findViewById(ids[page]).performClick();
            assertEquals(page, tabs.getCurrentItem());
            assertTrue(home.findViewById(ids[page]).isSelected());
            assertNotNull(((FragmentPagerAdapter) tabs.getAdapter()).getItem(page).getView());
        }
        // Across all four clicks, exactly one screen was started: the login screen, flagged with
        // shop true. The null that follows shows that no other tab started anything.
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("shop", false));
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void anUpdateNewerThanTheAppIsOfferedAndUpgradeSavesItsApkAndAnOlderOneIsNot() throws Exception {
        home();
        // The update check runs when the home starts, and the offer appears once its reply has
        // been handled.
        waitFor(() -> updateDialog() != null);
        AlertDialog offer = updateDialog();
        assertNotNull(offer);
        assertEquals("应用升级", shadowOf(offer).getTitle().toString());
        assertEquals("1. 新增品牌馆\n2. 修复已知问题", shadowOf(offer).getMessage().toString());
        // Upgrade starts the download. When the progress bar closes, the saved file must equal the
        // server's apk byte for byte.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !progressShown());
        assertArrayEquals(MallServer.class.getResourceAsStream("apk/jxj-2.apk").readAllBytes(),
                Files.readAllBytes(new File(AppConstants.DOWNLOAD_PATH, "jxj-2.apk").toPath()));

        // Raising the installed versionCode to 3 makes the app newer than the offered update, so a
        // fresh home must not offer it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 3;
        home();
        // No dialog only means something once the check is over, so the test first waits for the
        // spinner to go.
        waitFor(() -> !progressShown());
        assertNull(updateDialog());
    }

    @Test
    public void backOnceShowsTheHintAndTwiceWithinTwoSecondsExits() {
        HomeActivity home = home();
        // The first back shows the exit hint. A second back right after shows no further toast, so
        // the count stays at 1.
        home.onBackPressed();
        assertEquals(home.getString(R.string.back_exit_tips), ShadowToast.getTextOfLatestToast());
        home.onBackPressed();
        assertEquals(1, ShadowToast.shownToastCount());

        SecurityManager before = System.getSecurityManager();
        // This manager turns System.exit into an exception, so the test can observe the exit
        // without ending the JVM. checkPermission is empty so that installing and restoring the
        // manager is allowed.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // The exit happens only once the main looper runs. If 200 ms of idling returns
            // normally, no exit took place.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            fail("the app did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restored in finally, so later tests do not run with exit blocked.
            System.setSecurityManager(before);
        }
    }
}
