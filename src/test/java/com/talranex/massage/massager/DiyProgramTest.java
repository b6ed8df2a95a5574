/*
 * Walks the DIY program screens against the test server held in the inherited server field: the
 * program list, the body part grid and the program editor. Each screen is built from the intent
 * the previous one started, using next(activity). Saved programs are checked by posting to
 * /prescription/queryByUserId, and a started program by the sticky TYPE_MASSAGE_PROGRAM event.
 * Names and confirmations go through the latest AlertDialog via name and ok. login, program, post,
 * sticky, pick, first and until come from MassagerScreenTest.
 */
package com.talranex.massage.massager;

import static com.talranex.massage.HubTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.talranex.massage.R;
import com.talranex.massage.massager.diy.DIYCateSelectActivity;
import com.talranex.massage.massager.diy.DiyProgramActivity;
import com.talranex.massage.massager.diy.EditProgramActivity;
import com.talranex.massage.massager.model.DIYProgramBean;
import com.talranex.massage.util.eventbus.EventBusEvent;
import com.talranex.massage.util.eventbus.EventType;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The user's DIY programs against the stand-in: create, edit, upload, delete and start. */
public class DiyProgramTest extends MassagerScreenTest {

    @Test
    public void createAProgramAndStartIt() throws Exception {
        login("13900000021");
        DiyProgramActivity diy = Robolectric.buildActivity(DiyProgramActivity.class).setup().get();
        // An account with no programs shows ll_no_program once the list load finishes, so until
        // polls for it.
        assertTrue(until(() -> diy.findViewById(R.id.ll_no_program).getVisibility() == View.VISIBLE));
        diy.findViewById(R.id.tv_add_program).performClick();
        DIYCateSelectActivity parts = Robolectric.buildActivity(DIYCateSelectActivity.class, next(diy)).setup().get();
        RecyclerView grid = parts.findViewById(R.id.recyclerview);
        // The grid fills asynchronously with eight body parts.
        assertTrue(until(() -> grid.getAdapter().getItemCount() == 8));
        row(grid, 1).performClick();   // 肩

        EditProgramActivity edit = Robolectric.buildActivity(EditProgramActivity.class, next(parts)).setup().get();
        edit.findViewById(R.id.ll_msg_type_zhengxian).performClick();
        // The picker indices used in this file map as their side comments say: 0, 1, 4 and 39 give
        // 0.5, 1, 2.5 and 20 minutes.
        pick(4);   // 2.5 分钟
        // A new program has no name yet, so starting first opens the name dialog. Confirming the
        // name saves the program and then starts it.
        edit.findViewById(R.id.ll_start).performClick();
        name("肩颈");

        // The sticky event is posted only after the save completes, so until waits for it.
        assertTrue(until(() -> sticky() != null));
        EventBusEvent<DIYProgramBean> event = sticky();
        DIYProgramBean bean = event.getData();
        assertEquals(EventType.TYPE_MASSAGE_PROGRAM, event.getCode());
        // Row 1 of the grid (肩) saves as buwei "3", and the zhengxian segment as category 6.
        assertEquals("3", bean.getBuwei());
        assertEquals(6, bean.getInfos().get(0).getCategory());
        assertEquals(2.5f, bean.getInfos().get(0).getMin(), 0);
        assertEquals(MassagerActivity.class.getName(), next(edit).getComponent().getClassName());
        // The program the server returns has the same id as the one sent to the chair screen.
        assertEquals(bean.getId(), JSON.parseArray(post("/prescription/queryByUserId", new JSONObject())).getJSONObject(0).getIntValue("id"));
    }

    @Test
    public void editAProgram() throws Exception {
        login("13900000022");
        // The last argument decides where the seeded program is listed. With false it appears on
        // the first tab; with true, on the second, as aListedProgramStartsOnTheChair shows.
        program("腰部", "5", false);
        DiyProgramActivity diy = Robolectric.buildActivity(DiyProgramActivity.class).setup().get();
        RecyclerView list = diy.findViewById(R.id.recyclerview);
        assertTrue(until(() -> list.getAdapter().getItemCount() == 1));
        row(list, 0).findViewById(R.id.iv_edit).performClick();

        EditProgramActivity edit = Robolectric.buildActivity(EditProgramActivity.class, next(diy)).setup().get();
        RecyclerView segments = edit.findViewById(R.id.recyclerview);
        assertEquals(1, segments.getAdapter().getItemCount());
        // The only segment is deleted and a 1-minute jianbo segment is added, so the save holds
        // exactly one segment with category 4.
        row(segments, 0).findViewById(R.id.iv_del).performClick();
        edit.findViewById(R.id.ll_msg_type_jianbo).performClick();
        pick(1);   // 1 分钟
        edit.findViewById(R.id.tv_help).performClick();
        // The name dialog opens prefilled with the program's current name.
        assertEquals("腰部", first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class).getText().toString());
        name("腰部舒缓");

        // The editor finishes once the save succeeds.
        assertTrue(until(edit::isFinishing));
        JSONObject saved = JSON.parseArray(post("/prescription/queryByUserId", new JSONObject())).getJSONObject(0);
        assertEquals("腰部舒缓", saved.getString("name"));
        assertEquals(1, saved.getJSONArray("infos").size());
        assertEquals(4, saved.getJSONArray("infos").getJSONObject(0).getIntValue("category"));
        assertEquals(1f, saved.getJSONArray("infos").getJSONObject(0).getFloatValue("min"), 0);
    }

    @Test
    public void uploadThenDeleteAProgram() throws Exception {
        login("13900000023");
        program("腰部", "5", false);
        DiyProgramActivity diy = Robolectric.buildActivity(DiyProgramActivity.class).setup().get();
        RecyclerView list = diy.findViewById(R.id.recyclerview);
        assertTrue(until(() -> list.getAdapter().getItemCount() == 1));
        row(list, 0).findViewById(R.id.iv_upload).performClick();
        // After the upload is confirmed, the program leaves the first tab.
        ok();
        assertTrue(until(() -> list.getAdapter().getItemCount() == 0));
        ((TabLayout) diy.findViewById(R.id.tablayout)).getTabAt(1).select();
        // Selecting the second tab shows the uploaded program without waiting for the server.
        assertEquals(1, list.getAdapter().getItemCount());

        row(list, 0).findViewById(R.id.iv_del).performClick();
        ok();
        // Deleting the only program brings back the empty-list view.
        assertTrue(until(() -> diy.findViewById(R.id.ll_no_program).getVisibility() == View.VISIBLE));
    }

    @Test
    public void aListedProgramStartsOnTheChair() throws Exception {
        login("13900000024");
        // program returns the seeded program's id, which the started event must carry.
        int id = program("腰部", "5", true);
        DiyProgramActivity diy = Robolectric.buildActivity(DiyProgramActivity.class).setup().get();
        ((TabLayout) diy.findViewById(R.id.tablayout)).getTabAt(1).select();
        RecyclerView list = diy.findViewById(R.id.recyclerview);
        assertTrue(until(() -> list.getAdapter().getItemCount() == 1));
        // Tapping a row on the second tab opens the editor for that program rather than starting
        // it.
        row(list, 0).performClick();

        EditProgramActivity show = Robolectric.buildActivity(EditProgramActivity.class, next(diy)).setup().get();
        show.findViewById(R.id.ll_start).performClick();
        EventBusEvent<DIYProgramBean> event = sticky();
        assertEquals(EventType.TYPE_MASSAGE_PROGRAM, event.getCode());
        assertEquals(id, event.getData().getId());
        assertEquals(MassagerActivity.class.getName(), next(show).getComponent().getClassName());
    }

    @Test
    public void theEditorKeepsAProgramWithin20MinutesAndItsNameWithin6Characters() {
        EditProgramActivity edit = Robolectric.buildActivity(EditProgramActivity.class,
                new Intent().putExtra("TYPE", 1).putExtra("POSITION", 3)).setup().get();
        // With no segments yet, asking to name the program is refused with tip_time_err.
        edit.findViewById(R.id.tv_help).performClick();
        assertEquals(edit.getString(R.string.tip_time_err), ShadowToast.getTextOfLatestToast());
        edit.findViewById(R.id.ll_msg_type_fangxing).performClick();
        pick(39);   // 20 分钟
        edit.findViewById(R.id.ll_msg_type_tixing).performClick();
        // 20 minutes already fills the limit, so the extra 0.5 minutes is rejected and only one
        // segment remains.
        pick(0);    // 0.5 分钟 more
        assertEquals(edit.getString(R.string.text_edit_time_tolong), ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((RecyclerView) edit.findViewById(R.id.recyclerview)).getAdapter().getItemCount());

        edit.findViewById(R.id.tv_help).performClick();
        // A seven-character name is one over the limit and is refused.
        name("一二三四五六七");
        assertEquals(edit.getString(R.string.text_edit_name_tolong), ShadowToast.getTextOfLatestToast());
    }

    /** A save that fails says so; a new program then keeps no name, so starting asks for one again. */
    @Test
    public void failedSavesSaySo() throws Exception {
        // With the server stopped, every save ends in the network error toast.
        server.stop();
        EditProgramActivity add = Robolectric.buildActivity(EditProgramActivity.class,
                new Intent().putExtra("TYPE", 1).putExtra("POSITION", 3)).setup().get();
        add.findViewById(R.id.ll_msg_type_fangxing).performClick();
        pick(4);
        add.findViewById(R.id.ll_start).performClick();
        name("肩颈");
        assertTrue(until(() -> add.getString(R.string.text_err_net).equals(ShadowToast.getTextOfLatestToast())));
        // The failed save left the program unnamed, so starting opens the name dialog again.
        add.findViewById(R.id.ll_start).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        DIYProgramBean listed = new DIYProgramBean();
        listed.setId(1);
        listed.setName("腰部");
        listed.setBuwei("5");
        DIYProgramBean.Info segment = new DIYProgramBean.Info();
        segment.setCategory(1);
        segment.setMin(1);
        listed.setInfos(Collections.singletonList(segment));
        ShadowToast.reset();
        EditProgramActivity edit = Robolectric.buildActivity(EditProgramActivity.class,
                new Intent().putExtra("TYPE", 2).putExtra("DIY_BEAN", listed)).setup().get();
        edit.findViewById(R.id.tv_help).performClick();
        name("腰部舒缓");
        assertTrue(until(() -> edit.getString(R.string.text_err_net).equals(ShadowToast.getTextOfLatestToast())));
    }

    /** Types a name into the name dialog and confirms it. */
    private static void name(String name) {
        // first finds the first EditText under the dialog's decor view.
        first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class).setText(name);
        ok();
    }

    private static void ok() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the work posted by the confirm handler run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
