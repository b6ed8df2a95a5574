/*
 * Robolectric tests of the advert screen, the main hub, the store list and the video screen, each
 * run against the server AppTest starts. Tests build activities, advance the main looper through
 * until, settle or idleFor until replies land, then check started intents, shown dialogs and
 * banner contents; next, row and install are public static helpers.
 */
package com.talranex.massage;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.talranex.massage.home.HomeActivity;
import com.talranex.massage.task.VideoActivity;
import com.youth.banner.Banner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import fenrolix.com.taxilibrary.DeviceInfo;
import fenrolix.com.taxilibrary.utils.basic.PreferencesUtils;

/** The advert, the hub (banner, update dialog), the shop list and the video screen. */
public class HubTest extends AppTest {

    @Test
    public void advertOpensItsLinkThenTheHub() throws Exception {
        ADActivity ad = Robolectric.buildActivity(ADActivity.class).setup().get();
        View cover = ad.findViewById(R.id.iv_cover);
        // The test waits for a click listener on the cover, since the advert reply arrives on the
        // main looper.
        assertTrue(until(cover::hasOnClickListeners));
        cover.performClick();
        assertEquals("https://item.taobao.com/item.htm?id=100000000001", next().getDataString());
        // idleFor advances the looper clock by 5 s and runs the tasks due in that time, after
        // which the advert should be finishing and the hub started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(ad.isFinishing());
        // next() yields intents in start order, so this is the one after the link intent.
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void hubShowsServedBannersAndOffersTheUpdate() throws Exception {
        // A served version one above the installed code is what the hub should offer as an update,
        // with vName as the text shown.
        server.version("0").fluentPut("version", DeviceInfo.vcode + 1).fluentPut("vName", "9.9.9");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Banner banner = main.findViewById(R.id.banner);
        assertTrue(until(() -> images(banner).size() == 2));
        // A served banner is a URL string, unlike the bundled drawable ids seen when the server is
        // down.
        assertTrue(images(banner).get(0).toString().endsWith("/img/banner1.png"));
        AlertDialog update = dialog(null);
        assertTrue(((TextView) update.findViewById(android.R.id.message)).getText().toString().contains("9.9.9"));
        update.getButton(BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button is expected to open the app-store page for this package.
        assertEquals("market://details?id=com.talranex.massage", next().getDataString());
    }

    /** Forced only while the installed version is under the served lowest: no "later", Back closes the hub. */
    @Test
    public void updateIsForcedOnlyBelowTheLowestVersion() throws Exception {
        // A newer version, updateForce 1 and a lowest version above the installed one make up the
        // forced case.
        server.version("0").fluentPut("version", DeviceInfo.vcode + 1).fluentPut("updateForce", 1).fluentPut("lowestVersion", DeviceInfo.vcode + 1);
        MainActivity forced = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog first = dialog(null);
        // No negative button leaves no way to postpone.
        assertEquals(View.GONE, first.getButton(BUTTON_NEGATIVE).getVisibility());
        first.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(forced.isFinishing());

        // put changes the record the server keeps serving: lowest now equals installed, so the
        // same newer version is optional.
        server.version("0").put("lowestVersion", DeviceInfo.vcode);
        MainActivity optional = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Passing first makes dialog wait for a new one instead of returning the earlier dialog.
        AlertDialog second = dialog(first);
        assertEquals(View.VISIBLE, second.getButton(BUTTON_NEGATIVE).getVisibility());
        second.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back on the optional dialog closes it without finishing the hub.
        assertFalse(second.isShowing() || optional.isFinishing());

        // The served version now equals the installed one, so no dialog should appear and the
        // latest one stays the second.
        server.version("0").put("version", DeviceInfo.vcode);
        Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        assertSame(second, ShadowDialog.getLatestDialog());
    }

    /** Server down: no advert, bundled banners, and the network-error word. */
    @Test
    public void serverDownSkipsTheAdvertAndFallsBack() throws Exception {
        // Stopping the server first makes every request fail at the network level.
        server.stop();
        ADActivity ad = Robolectric.buildActivity(ADActivity.class).setup().get();
        assertTrue(until(ad::isFinishing));
        // next() here is the intent the finishing advert started.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next()).setup().get();
        Banner banner = main.findViewById(R.id.banner);
        // Banners and the toast arrive separately, so the wait covers both.
        assertTrue(until(() -> images(banner).size() == 2 && ShadowToast.getLatestToast() != null));
        assertEquals(R.drawable.banner11, images(banner).get(0));
        assertEquals(main.getString(R.string.text_err_net), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shopRowOpensTheStorePage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The shop row first asks in a dialog; its positive button is expected to store searchTT
        // as false and start HomeActivity.
        main.findViewById(R.id.ll_shop).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The default true comes back only when the key is absent, so false shows the choice was
        // saved.
        assertFalse(PreferencesUtils.getBoolean("searchTT", true));
        Activity home = Robolectric.buildActivity(HomeActivity.class, next()).setup().get();
        View row = row(home.findViewById(R.id.recycler_shop), 0);
        assertEquals("¥199", ((TextView) row.findViewById(R.id.tv_shop_item_discountprice)).getText().toString());
        row.performClick();
        assertEquals("https://item.taobao.com/item.htm?id=100000000002", next().getDataString());
    }

    /** An installed Taobao app (found by HomeActivity) takes Taobao and Tmall items; JD goes to its page. */
    @Test
    public void shopRowsPickTheInstalledStore() throws Exception {
        // Registering the package makes lookups report the store app as installed before
        // HomeActivity starts.
        install("com.taobao.taobao");
        Activity home = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("Index", 0)).setup().get();
        RecyclerView list = home.findViewById(R.id.recycler_shop);
        Intent[] opened = new Intent[3];
        // next() follows each click, so every row's intent is taken before the next row is
        // clicked.
        for (int i = 0; i < 3; i++) {
            row(list, i).performClick();
            opened[i] = next();
        }
        // Rows 0 and 1 should go to the installed app by package, with row 1 carrying its item
        // link as data, while row 2 opens its web page.
        assertEquals("com.taobao.taobao", opened[0].getComponent().getPackageName());
        assertEquals("com.taobao.taobao", opened[1].getComponent().getPackageName());
        assertEquals("https://item.taobao.com/item.htm?id=100000000003", opened[1].getDataString());
        assertEquals("https://item.jd.com/100000000004.html", opened[2].getDataString());
    }

    @Test
    public void videoCountsDownAndClosesOnConfirm() throws Exception {
        String url = "https://media.example/video/intro.mp4";
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, new Intent().putExtra("url", url)).setup().get();
        ShadowVideoView view = shadowOf((VideoView) video.findViewById(R.id.video_view));
        assertEquals(url, view.getVideoPath());
        // Registers a 12345 ms duration for the URL so the shadow player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(12345, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(url);
        player.prepare();
        // The test invokes the view's prepared listener itself, with a player of known length.
        view.getOnPreparedListener().onPrepared(player);
        // 12345 ms shown as 13秒 means partial seconds round up.
        assertEquals("13秒", ((TextView) video.findViewById(R.id.tv_time)).getText().toString());
        // Close asks for confirmation; here the negative button is the one that ends the screen.
        video.findViewById(R.id.tv_close).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(video.isFinishing());
    }

    /** The next activity any screen started. */
    public static Intent next() {
        // Removes and returns the oldest started intent not yet read, or null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The list's row at a position, once loaded and laid out. */
    public static View row(RecyclerView list, int position) throws InterruptedException {
        // Position 2 needs at least 3 loaded items.
        assertTrue(until(() -> list.getAdapter().getItemCount() > position));
        list.scrollToPosition(position);
        // The scroll takes effect at the next layout pass, which the 100 ms idle runs before the
        // holder is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Only the package name is set, which is enough for lookups by name to find it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static AlertDialog dialog(Dialog previous) throws InterruptedException {
        // Requiring a dialog other than previous keeps a second wait from taking the first dialog
        // again.
        assertTrue(until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != previous));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The images the banner shows: served URLs or bundled drawable ids. */
    private static List<?> images(Banner banner) {
        try {
            // images is a private Banner field read by reflection; a lookup failure becomes an
            // AssertionError so the test fails.
            Field images = Banner.class.getDeclaredField("images");
            images.setAccessible(true);
            return (List<?>) images.get(banner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
