/*
 * Drives the accounts dialogs reached from the MOB tab's side menu through Robolectric, against
 * the CloudServer that App starts. The tests cover team creation, joining by code and from
 * history, the warning about data already on the device, the forgotten-code email, adding and
 * deleting members, and leaving. Helpers click a view, run the main looper and fetch the newest
 * dialog, and requests are awaited with App.waitFor until a dialog closes or a popup shows.
 * offline points the cloud.server property at a closed port so that dialogs made meanwhile fail,
 * and failed checks what such a failure leaves on screen.
 */
package com.obtazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import com.obtazo.account.AccountControl;
import com.obtazo.account.AccountCreateTeamDialog;
import com.obtazo.account.AccountCreatorDialog;
import com.obtazo.account.AccountJoinTeamDialog;
import com.obtazo.account.AccountMenuDialog;
import com.obtazo.account.AccountTeamMemberDialog;
import com.obtazo.db.CloudHelper;
import com.obtazo.db.PaddockDataSource;
import com.obtazo.main.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** A1-A6: the accounts dialogs of the side menu against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    /** Taps the MOB list's more button, then the side menu's Accounts row. */
    static Dialog accounts(App app) {
        app.tabs[1].findViewById(R.id.mobListMoreButton).performClick();
        app.tabs[1].findViewById(R.id.accountsLayout).performClick();
        // Running the main looper lets the dialog opened by the click be created and shown before
        // it is fetched.
        App.idle();
        return ShadowDialog.getLatestDialog();
    }

    static Dialog tap(Dialog d, int id) {
        d.findViewById(id).performClick();
        App.idle();
        // The latest dialog is the new one if the click opened one, and otherwise whichever was
        // made last before it.
        return ShadowDialog.getLatestDialog();
    }

    static void type(Dialog d, int id, String text) {
        ((TextView) d.findViewById(id)).setText(text);
    }

    /** The latest popup (not a loading popup) still showing, or null. */
    static Dialog shownPopup() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searching from the end finds the newest popup; ProgressDialog extends AlertDialog, so it
        // has to be excluded separately.
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing()) {
                return d;
            }
        }
        return null;
    }

    /** Waits for a popup, closes it and returns its message. */
    static String popup() throws Exception {
        App.waitFor(() -> shownPopup() != null);
        Dialog d = shownPopup();
        // The message view keeps its text after dismissal, so it can still be read once the popup
        // is closed.
        d.dismiss();
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    static String row(Dialog d, int i) {
        ListView list = d.findViewById(R.id.memberList);
        // The row view is built straight from the adapter, so it does not depend on the list
        // having been laid out.
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.titleText)).getText().toString();
    }

    /** Creates a team on the server as another device would; returns the members' codes. */
    static String[] serverTeam(String email, String... members) throws Exception {
        CloudHelper cloud = new CloudHelper();
        JSONObject owner = new JSONObject(cloud.createTeam("Far Team", email, "Owner"))
                .getJSONObject("description").getJSONObject("TeamMember");
        String teamId = owner.getString("teamId");
        org.json.JSONArray list = new JSONObject(cloud.createMembers(null, teamId, members))
                .getJSONObject("description").getJSONArray("team_members");
        // The owner's code comes from description.TeamMember and each member's from
        // description.team_members in the order given. So codes[0] is the owner's and codes[i + 1]
        // belongs to members[i]: one member "Dan" gives {owner, Dan}.
        String[] codes = new String[members.length + 1];
        codes[0] = owner.getString("referenceNumber");
        for (int i = 0; i < members.length; i++) {
            codes[i + 1] = list.getJSONObject(i).getString("referenceNumber");
        }
        return codes;
    }

    /** Join through the menu's join dialog with the given code (null: the first code of the history). */
    static void join(App app, String code) throws Exception {
        Dialog join = tap(accounts(app), R.id.joinTeamButton);
        if (code == null) {
            ListView history = join.findViewById(R.id.codeHistoryList);
            // The leave test relies on this: after leaving, row 0 must hold the code joined
            // before.
            history.performItemClick(null, 0, 0);
        } else {
            type(join, R.id.accessCodeTextView, code);
        }
        join.findViewById(R.id.joinTeamButton).performClick();
        // A successful join closes the dialog; on failure the dialog stays and a popup appears, so
        // either one ends the wait.
        App.waitFor(() -> !join.isShowing() || shownPopup() != null);
    }

    /** Dialogs made from now on reach no server (a closed port), or the stand-in again. */
    static void offline(boolean off) {
        System.setProperty("cloud.server", off ? "http://127.0.0.1:1" : App.server.url());
    }

    /** The request of dialog d failed: error popup, no loading popup left, d still open; closes d. */
    static void failed(Dialog d) throws Exception {
        assertEquals("Connection error. Try again later", popup());
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            // A loading popup still showing would mean the failed request left it open.
            assertFalse(shown instanceof ProgressDialog && shown.isShowing());
        }
        assertTrue(d.isShowing());
        d.dismiss();
    }

    static Dialog createTeam(App app, String... members) throws Exception {
        Dialog create = tap(accounts(app), R.id.createTeamButton);
        type(create, R.id.teamNameTextView, "Hill Farm");
        type(create, R.id.emailTextView, "hill@farm.au");
        type(create, R.id.nameTextView, "Ann");
        Dialog add = tap(create, R.id.saveButton);
        // Saving the creator dialog closes it and opens the add-members dialog, which tap
        // returned.
        assertFalse(create.isShowing());
        for (String m : members) {
            type(add, R.id.memberTextView, m);
            tap(add, R.id.addMemberButton);
        }
        tap(add, R.id.saveButton);
        // Returns add whether or not the save succeeded, so a caller can pass it to failed.
        App.waitFor(() -> !add.isShowing() || shownPopup() != null);
        return add;
    }

    @Test
    public void accountsWithoutTeamOffersMenu() throws Exception {
        App app = App.start();
        assertTrue(accounts(app) instanceof AccountMenuDialog);
    }

    @Test
    public void createTeamShowsCreatorView() throws Exception {
        App app = App.start();
        offline(true);
        Dialog add = createTeam(app, "Bob");
        // Back online only for dialogs made from here on; the save that already failed leaves no
        // team behind.
        offline(false);
        failed(add);
        assertNull(AccountControl.getCurrentReferenceNumber());
        createTeam(app, "Bob", "Cy");
        Dialog view = accounts(app);
        assertTrue(view instanceof AccountCreatorDialog);
        assertEquals("Hill Farm", ((TextView) view.findViewById(R.id.teamNameTextView)).getText().toString());
        String code = AccountControl.getCurrentReferenceNumber();
        assertEquals("Ann (You) - " + code, ((TextView) view.findViewById(R.id.creatorTextView)).getText().toString());
        // Member rows list the other members in the order added, each as name, " - " and reference
        // number, while the creator's own line adds "(You)".
        assertEquals("Bob - " + AccountControl.getAllMembers().getJSONObject(0).getString("referenceNumber"), row(view, 0));
        assertTrue(row(view, 1).startsWith("Cy - "));
    }

    @Test
    public void joinByCodeAndFromHistoryThenLeave() throws Exception {
        App app = App.start();
        String[] codes = serverTeam("far@team.au", "Dan");
        join(app, "WRONG");
        assertEquals("Incorrect access code", popup());
        assertNull(AccountControl.getCurrentReferenceNumber());
        join(app, codes[1]);
        Dialog member = ShadowDialog.getLatestDialog();
        assertTrue(member instanceof AccountTeamMemberDialog);
        assertEquals("Far Team", ((TextView) member.findViewById(R.id.teamNameTextView)).getText().toString());
        // The creator line shows the owner's name given to serverTeam, and Dan's row is marked as
        // the current user.
        assertEquals("Owner", ((TextView) member.findViewById(R.id.creatorTextView)).getText().toString());
        assertEquals("Dan (You) - " + codes[1], row(member, 0));
        // A6: the member leaves, and the Accounts row offers the menu again
        tap(member, R.id.leaveTeamButton);
        assertNull(AccountControl.getCurrentReferenceNumber());
        // Null joins through row 0 of the code history, which must now hold Dan's code.
        join(app, null);
        assertEquals(codes[1], AccountControl.getCurrentReferenceNumber());
        assertTrue(ShadowDialog.getLatestDialog() instanceof AccountTeamMemberDialog);
    }

    @Test
    public void joinWithDataOnTheDevice() throws Exception { // A3
        App app = App.start();
        PaddockDataSource paddocks = new PaddockDataSource(app.tabs[0]);
        paddocks.createPaddock("Solo Paddock");
        // With a paddock on the device, Join first opens a warning. Its negative button leads to
        // team creation, and its positive one leads to the join dialog and clears the paddocks.
        AlertDialog warning = (AlertDialog) tap(accounts(app), R.id.joinTeamButton);
        warning.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        App.idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AccountCreateTeamDialog);
        warning = (AlertDialog) tap(accounts(app), R.id.joinTeamButton);
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AccountJoinTeamDialog);
        assertTrue(paddocks.getAllPaddocks().isEmpty());
    }

    @Test
    public void forgotAccessCode() throws Exception {
        App app = App.start();
        serverTeam("known@team.au");
        Dialog forgot = tap(accounts(app), R.id.forgotCodeButton);
        type(forgot, R.id.emailTextView, "unknown@team.au");
        // The unknown email gets a popup while the dialog stays open; the known one closes the
        // dialog before the "Email sent" popup.
        forgot.findViewById(R.id.sendButton).performClick();
        assertEquals("Incorrect email", popup());
        type(forgot, R.id.emailTextView, "known@team.au");
        forgot.findViewById(R.id.sendButton).performClick();
        App.waitFor(() -> !forgot.isShowing());
        assertEquals("Email sent", popup());
    }

    @Test
    public void creatorAddsAndDeletesMembersThenLeaves() throws Exception {
        App app = App.start();
        createTeam(app, "Bob");
        Dialog view = accounts(app);
        offline(true);
        // This add dialog is made while offline, so its save fails even though the address is
        // restored before the save.
        Dialog down = tap(view, R.id.addMemberButton);
        offline(false);
        type(down, R.id.memberTextView, "Eve");
        tap(down, R.id.addMemberButton);
        tap(down, R.id.saveButton);
        failed(down);
        assertEquals(1, AccountControl.getAllMembers().length());
        Dialog add = tap(view, R.id.addMemberButton);
        type(add, R.id.memberTextView, "Eve");
        tap(add, R.id.addMemberButton);
        tap(add, R.id.saveButton);
        App.waitFor(() -> !add.isShowing());
        assertEquals(2, AccountControl.getAllMembers().length());
        assertTrue(row(view, 1).startsWith("Eve - "));
        String bob = AccountControl.getAllMembers().getJSONObject(0).getString("referenceNumber");
        ListView list = view.findViewById(R.id.memberList);
        // Row 0 is Bob. His delete button asks for confirmation, and the positive button removes
        // him both from the list and on the server.
        list.getAdapter().getView(0, null, list).findViewById(R.id.deleteButton).performClick();
        App.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.waitFor(() -> list.getAdapter().getCount() == 1);
        assertTrue(row(view, 0).startsWith("Eve - "));
        assertFalse(new CloudHelper().checkMemberReferenceNumber(bob).contains("success"));
        tap(view, R.id.leaveTeamButton);
        assertFalse(view.isShowing());
        assertNull(AccountControl.getCurrentReferenceNumber());
        assertTrue(accounts(app) instanceof AccountMenuDialog);
    }
}
