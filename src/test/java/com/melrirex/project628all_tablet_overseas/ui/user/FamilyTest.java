/*
 * Drives the family circle screen opened from the user centre: creating a circle, deleting a
 * member in delete mode, inviting a registered number with an SMS code, and registering a new
 * number as a member. The helper family signs in, registers OTHER, optionally creates a circle and
 * invites OTHER on the server through tokenHttp, then walks home, user centre and family screen.
 * It waits until the list shows its expected size: the members plus a trailing add cell. cell lays
 * the list out before each lookup, and members() reads the circle from the server for the final
 * checks. registrationStep carries the invite screen's register tab up to the avatar and nickname
 * step for the two registration tests.
 */
package com.melrirex.project628all_tablet_overseas.ui.user;

import static com.melrirex.project628all_tablet_overseas.ui.user.UserCentreTest.dialog;
import static com.melrirex.project628all_tablet_overseas.ui.user.UserCentreTest.tokenHttp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.support.AppTestBase;
import com.melrirex.project628all_tablet_overseas.support.MediaStandIn;
import com.melrirex.project628all_tablet_overseas.util.Constants;
import com.melrirex.project628all_tablet_overseas.widget.alertDialog.DialogInviteActivity;
import com.melrirex.stub.server.StubServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The family circle from the user centre: create, delete a member, invite or register one. */
public class FamilyTest extends AppTestBase {

    /**
     * OTHER is registered in every test and can be invited. NEW is never registered beforehand, so
     * the register tab accepts it.
     */
    static final String OTHER = "13800000002", NEW = "13800000003";

    /** Signs in (OTHER has an account too), sets the circle up on the server and opens the family screen from the user centre. */
    FamilyActivity family(boolean circle, boolean otherInCircle) throws Exception {
        // Signs in first, so the later tokenHttp calls carry this account's stored token.
        Activity home = signIn("13800000001", "secret1");
        register(OTHER, "secret2");
        // Creates the circle before inviting, because the invite adds OTHER to that circle.
        if (circle) tokenHttp("POST", "api/service628/v2/homeCircle/create", "{\"name\":\"Home\"}");
        if (otherInCircle) tokenHttp("POST", "api/service628/v2/homeCircle/invite", "{\"mobile\":\"" + OTHER + "\"}");
        click(home, R.id.ll_user);
        Activity centre = next(home);
        click(centre, R.id.activity_user_itme_family);
        FamilyActivity family = (FamilyActivity) next(centre);
        // Expected counts: the signed-in member plus the add cell makes 2, and OTHER makes 3. An
        // account without a circle still shows its own cell and the add cell.
        waitFor(() -> list(family).getAdapter().getItemCount() == (otherInCircle ? 3 : 2));
        return family;
    }

    static RecyclerView list(Activity a) {
        return a.findViewById(R.id.family_list);
    }

    /** The member cell at this position; the "add" cell is the last one. */
    static View cell(Activity a, int position) {
        RecyclerView list = list(a);
        // Measures with exact 1200 x 700 specs and lays the list out so that a holder is bound for
        // the requested position. An unbound position would make the lookup throw a
        // NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1200, 700);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_family_view);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    String members() throws Exception {
        // Returns the raw response body, which the tests search with contains.
        return tokenHttp("GET", "api/service628/v2/homeCircle/list", null);
    }

    @Test
    public void userWithoutCircleCreatesOne() throws Exception {
        FamilyActivity family = family(false, false);
        // With a count of 2, position 1 is the add cell.
        assertEquals(View.VISIBLE, cell(family, 1).findViewById(R.id.item_family_add).getVisibility());
        cell(family, 1).performClick();
        Dialog create = ShadowDialog.getLatestDialog();
        // Confirming with an empty name only shows the family_name toast and leaves the dialog
        // open.
        create.findViewById(R.id.tv_add_ok).performClick();
        assertEquals(family.getString(R.string.family_name), ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.add_family_edt)).setText("Home");
        create.findViewById(R.id.tv_add_ok).performClick();
        // The dialog closes only after the server has created the circle.
        waitFor(() -> !create.isShowing());
        assertEquals(family.getString(R.string.create_succeed), ShadowToast.getTextOfLatestToast());
        assertTrue(members().contains("13800000001"));

        // Once a circle exists, the same add cell starts the invite screen instead of opening the
        // create dialog.
        cell(family, 1).performClick();
        assertEquals(DialogInviteActivity.class.getName(), shadowOf(family).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void memberIsDeleted() throws Exception {
        FamilyActivity family = family(true, true);
        // The long press switches to delete mode, in which the add cell leaves the list, so 3
        // items become 2.
        cell(family, 1).performLongClick();
        assertEquals(2, list(family).getAdapter().getItemCount());
        cell(family, 1).findViewById(R.id.item_family_delete).performClick();
        // Leaves only the signed-in member, and the list stays in delete mode.
        waitFor(() -> list(family).getAdapter().getItemCount() == 1);
        assertFalse(members().contains(OTHER));
        // an edit of the remaining member comes back and the list keeps the deletion
        cell(family, 0).performClick();
        // Returns result code 1 with a nickname, as an edit would. The count stays at 1, so the
        // refresh neither brings back the deleted member nor adds back the add cell.
        shadowOf(family).receiveResult(shadowOf(family).getNextStartedActivity(), 1, new Intent().putExtra("nickname", "Me"));
        assertEquals(1, list(family).getAdapter().getItemCount());
    }

    @Test
    public void memberIsInvitedWithTheCode() throws Exception {
        FamilyActivity family = family(true, false);
        cell(family, 1).performClick();
        DialogInviteActivity invite = (DialogInviteActivity) next(family);
        type(invite, R.id.qqq_edt_phone, OTHER);
        click(invite, R.id.qqq_invite_send_code);
        waitFor(() -> StubServer.lastCode(OTHER) != null);
        // Sends a wrong code first by prefixing "x" to the real one and waits for the error toast
        // before the right code is sent.
        type(invite, R.id.qqq_invite_edt_code, "x" + StubServer.lastCode(OTHER));
        click(invite, R.id.qqq_ok);
        waitFor(() -> invite.getString(R.string.error_code_phone).equals(ShadowToast.getTextOfLatestToast()));
        type(invite, R.id.qqq_invite_edt_code, StubServer.lastCode(OTHER));
        click(invite, R.id.qqq_ok);
        // The invite screen finishes on success, and the family list then reloads to 3: owner,
        // OTHER and the add cell.
        waitFor(invite::isFinishing);
        assertEquals(invite.getString(R.string.add_succeed), ShadowToast.getTextOfLatestToast());
        waitFor(() -> list(family).getAdapter().getItemCount() == 3);
    }

    /** Registers NEW from the "add" cell as far as the avatar and nickname step. */
    private DialogInviteActivity registrationStep(FamilyActivity family) throws Exception {
        cell(family, 1).performClick();
        DialogInviteActivity invite = (DialogInviteActivity) next(family);
        TabLayout tabs = invite.findViewById(R.id.tab_top);
        tabs.selectTab(tabs.getTabAt(1), false); // no indicator animation: the build lacks androidx.interpolator
        EditText phone = invite.findViewById(R.id.regist_edt_phone);
        // The already registered number first raises the has_register_phone toast. NEW then clears
        // the phone warning before the code is requested.
        phone.setText(OTHER);
        waitFor(() -> invite.getString(R.string.has_register_phone).equals(ShadowToast.getTextOfLatestToast()));
        phone.setText(NEW);
        waitFor(() -> invite.findViewById(R.id.regist_wrong_notice_phone).getVisibility() != View.VISIBLE);
        click(invite, R.id.regist_send_code);
        waitFor(() -> StubServer.lastCode(NEW) != null);
        type(invite, R.id.regist_edt_code, StubServer.lastCode(NEW));
        type(invite, R.id.regist_edt_psw, "secret3");
        click(invite, R.id.regist_next);
        // The avatar and nickname step is showing once its layout is on screen.
        waitFor(() -> invite.findViewById(R.id.layout_dialog_regist_next).isShown());
        return invite;
    }

    @Test
    public void cancelOnTheRegistrationStepGoesBack() throws Exception {
        DialogInviteActivity invite = registrationStep(family(true, false));
        // Cancel on the second step finishes the invite screen.
        click(invite, R.id.regist_next_cancle);
        assertTrue(invite.isFinishing());
    }

    @Test
    public void newMemberIsRegisteredAndBound() throws Exception {
        MediaStandIn.install();
        FamilyActivity family = family(true, false);
        DialogInviteActivity invite = registrationStep(family);
        // The avatar asks for its permissions under the code the screen handles, also at "take photo".
        click(invite, R.id.iv_head_pic);
        // Answers the screen's own request code with new int[3], three zeros, and zero is
        // PackageManager.PERMISSION_GRANTED. The same answer is given again after "take photo"
        // asks for the permissions once more.
        invite.onRequestPermissionsResult(shadowOf(invite).getLastRequestedPermission().requestCode, Constants.PERMISSION_LIST_AVATAR, new int[3]);
        dialog(invite).getDialog().findViewById(R.id.tv_take_photo).performClick();
        invite.onRequestPermissionsResult(shadowOf(invite).getLastRequestedPermission().requestCode, Constants.PERMISSION_LIST_AVATAR, new int[3]);
        // The permissions are granted on the application only after both answers, before an avatar
        // is chosen.
        shadowOf(invite.getApplication()).grantPermissions(Constants.PERMISSION_LIST_AVATAR);
        dialog(invite).getDialog().findViewById(R.id.iv_avatar_girl).performClick();
        type(invite, R.id.et_register_nickname, "Anna");
        click(invite, R.id.regist_next_next);
        // Finishing the invite screen leaves the follow-up questions dialog on the family screen.
        waitFor(invite::isFinishing);

        Dialog question = ShadowDialog.getLatestDialog();
        // Each question opens a picker dialog fragment on the family screen. The birthday picker
        // has its own confirm id, and height and weight share tv_other_sure.
        for (int id : new int[]{R.id.family_tv_question_birthday, R.id.family_tv_question_height, R.id.family_tv_question_weight}) {
            question.findViewById(id).performClick();
            dialog(family).getDialog().findViewById(id == R.id.family_tv_question_birthday ? R.id.tv_birthday_sure : R.id.tv_other_sure).performClick();
        }
        question.findViewById(R.id.family_tv_question_continuance).performClick();
        // Waits for the dialog carrying succeed_bind, because it appears only after the server
        // answers.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.succeed_bind) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.succeed_bind).performClick();
        // Three items: owner, Anna and the add cell.
        waitFor(() -> list(family).getAdapter().getItemCount() == 3);
        assertTrue(members().contains("Anna"));
    }
}
