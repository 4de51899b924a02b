/*
 * Robolectric tests of sign-in and closure failures, empty data and calendar edge cases, all run
 * against the server and data that AppTestBase sets up. Several tests stop the server partway
 * through to get unanswered requests, and the closure tests reuse JobsTest's navigation helpers
 * openDetail and openProject. requestClosure and confirmClosure press a card's closure button and
 * then the confirm dialog's positive button.
 */
package com.zenraria.zenimplementation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.zenraria.zenimplementation.login.Login;
import com.zenraria.zenimplementation.master_activity.MasterActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules and error paths that the jobs rest on. */
public class FaultsTest extends AppTestBase {

    @Test
    public void eachEmptySignInFieldShowsItsErrorAndSendsNothing() {
        // Each form leaves one field blank; the third uses two spaces, so a password made only of
        // whitespace must also count as empty.
        String[][] forms = {{"", "asha", "secret"}, {"ZEN", "", "secret"}, {"ZEN", "asha", "  "}};
        int[] fields = {R.id.edt_companyCode, R.id.edt_username, R.id.edt_pass};
        String[] errors = {"Enter Company Code", "Enter Username Code", "Enter Password"};
        for (int i = 0; i < forms.length; i++) {
            Login login = clickLogin(forms[i][0], forms[i][1], forms[i][2]);
            // Index i of forms, fields and errors belongs together: the blank field shows its own
            // message.
            assertEquals(errors[i], String.valueOf(((EditText) login.findViewById(fields[i])).getError()));
            // The progress bar stays hidden and no activity starts, so no request went out.
            assertEquals(View.GONE, login.findViewById(R.id.pbLogin).getVisibility());
            assertNull(shadowOf(login).getNextStartedActivity());
        }
    }

    @Test
    public void refusedOrUnansweredSignInToastsAndStays() {
        // A wrong password, which the server refuses.
        assertSignInToast(" Check your Email & Password & Company Code ", "wrong");
        // A path the data is not served under, which the test expects to end in the retry toast.
        u.setString("loginUrl", "http://127.0.0.1:" + server.port() + "/missing/");
        assertSignInToast(" Try again later ", "secret");
        // With the server stopped, the same address has nothing behind it, so the connection fails
        // outright.
        server.stop();
        u.setString("loginUrl", "http://127.0.0.1:" + server.port() + "/");
        assertSignInToast(" Try again later ", "secret");
        // None of the three attempts left a session behind.
        assertNull(u.getString("isLogin", null));
    }

    private void assertSignInToast(String toast, String pass) {
        // Cleared so that waitFor sees only the toast from this attempt.
        ShadowToast.reset();
        Login login = clickLogin("ZEN", "asha", pass);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // Toast texts are compared with their surrounding spaces.
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, login.findViewById(R.id.pbLogin).getVisibility());
        // The button is clickable again, so the user can retry.
        assertTrue(login.findViewById(R.id.txtLogin).isClickable());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void anAccountWithoutProjectsIsToldSo() {
        // Company NONE has a user but no project rows.
        MasterActivity home = signIn("NONE", "nobody", "pw");
        waitFor(() -> "You Dont Have Any Projects.".equals(ShadowToast.getTextOfLatestToast()));
        // With no projects, the spinner stays empty and gets no All entry either.
        assertEquals(0, ((android.widget.Spinner) home.findViewById(R.id.spProject)).getCount());
    }

    @Test
    public void monthArrowsWrapTheYearBothWays() {
        MasterActivity home = signIn();
        calendar(home);
        // Clicks once per month from the current one through December, which is 13 - m clicks for
        // month m: from November that is two, first to December and then to January.
        for (int month = TODAY.getMonthValue(); month <= 12; month++) {
            home.findViewById(R.id.txtNext).performClick();
        }
        View root = home.findViewById(android.R.id.content);
        // Next's last step wraps into January and advances the year.
        assertEquals(u.getMonth(1) + "-" + (TODAY.getYear() + 1), text(root, R.id.txtDate));
        home.findViewById(R.id.txtPrevious).performClick();
        // Previous wraps back to December of the current year.
        assertEquals(u.getMonth(12) + "-" + TODAY.getYear(), text(root, R.id.txtDate));
    }

    @Test
    public void onlyTodaysCellIsGreenAndOnlyInTheCurrentMonth() {
        MasterActivity home = signIn();
        RecyclerView rv = calendar(home);
        Drawable.ConstantState green = ContextCompat.getDrawable(home, R.drawable.round_corners_calender_green).getConstantState();
        Drawable.ConstantState plain = ContextCompat.getDrawable(home, R.drawable.round_corners_calender).getConstantState();
        // Cells are zero-based, so day d sits at d - 1.
        int today = TODAY.getDayOfMonth() - 1;
        assertSame(green, item(rv, today).getBackground().getConstantState());
        // Any other cell of the month: cell 0, or cell 1 when today is the 1st.
        assertSame(plain, item(rv, today == 0 ? 1 : 0).getBackground().getConstantState());

        home.findViewById(R.id.txtNext).performClick();
        // Day 1 of next month holds task 1005, and waiting for its single chip ensures the new
        // month is bound before the colours are checked.
        waitFor(() -> count(item(rv, 0).findViewById(R.id.rvTasks)) == 1);
        // No cell in another month is green, not even the one at today's position.
        for (int pos = 0; pos < count(rv); pos++) {
            assertNotSame(green, item(rv, pos).getBackground().getConstantState());
        }
    }

    @Test
    public void refusedOrUnansweredClosureKeepsTheCard() {
        MasterActivity home = signIn();
        // Row 2 of today's list is task 1003, which is assigned to another user, so its card shows
        // no closure button.
        View othersCard = item(JobsTest.openDetail(home, 2).findViewById(R.id.rvTasks), 0);
        assertEquals(View.GONE, othersCard.findViewById(R.id.txtClosureRequest).getVisibility());

        // Row 1 is task 1002, the user's own open task, and a granted closure removes its card.
        RecyclerView cards = requestClosure(home, 1);
        waitFor(() -> count(cards) == 0);
        // The same row again: the test expects the already-requested toast, and the card stays.
        RecyclerView again = requestClosure(home, 1);
        waitFor(() -> "Closure already requested".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, count(again));

        // Stopped so that the next closure gets no answer at all.
        server.stop();
        // Row 3 is task 1004, also the user's own.
        RecyclerView unanswered = requestClosure(home, 3);
        waitFor(() -> "Try again later".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, count(unanswered));
        // The card's progress bar is hidden again after the failure.
        assertEquals(View.GONE, item(unanswered, 0).findViewById(R.id.pbBar).getVisibility());
    }

    @Test
    public void projectTaskTabFindsOwnTasksWhateverTheNameCase() {
        // Signs in with a capitalised username, while task 2002 names the same user in lower case.
        MasterActivity home = signIn("ZEN", "Tom", "pw");
        // Position 1 of the project list is Finance Upgrade, which holds task 2002.
        JobsTest.openProject(home, 1);
        // Tab 0 lists the signed-in user's own tasks.
        clickTab(home.findViewById(R.id.tabLayout), 0);
        RecyclerView mine = home.findViewById(R.id.rvTest);
        assertEquals(1, count(mine));
        assertEquals("Ledger close", text(item(mine, 0), R.id.txtTaskTitle));
    }

    @Test
    public void aClosureAskedWhileAnotherIsOnItsWayRemovesItsOwnCard() {
        MasterActivity home = signIn();
        JobsTest.openProject(home, 0);
        RecyclerView mine = home.findViewById(R.id.rvTest);
        // Configure bins sits at 0, so cards 1 and 2 are the user's two own open tasks.
        View first = item(mine, 1), second = item(mine, 2);
        confirmClosure(first);
        // The second is asked for while the first is on its way, and confirmed after its answer.
        second.findViewById(R.id.txtClosureRequest).performClick();
        // The dialog is taken before the first answer lands, so the list changes while this dialog
        // is still pending.
        AlertDialog confirmSecond = (AlertDialog) ShadowDialog.getLatestDialog();
        // The first closure's answer removes its card, which shifts the second card from position
        // 2 to 1.
        waitFor(() -> count(mine) == 2);
        // Confirming now must remove the card of the task this dialog was opened for, even though
        // that card has moved.
        confirmSecond.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> count(mine) == 1);
        // Only the closed task is left.
        assertEquals("Configure bins", text(item(mine, 0), R.id.txtTaskTitle));
    }

    @Test
    public void aProjectWithoutTasksShowsNoCardsOfTheOneBefore() {
        // Company LAB has project 301 with one task and project 302 with none.
        MasterActivity home = signIn("LAB", "lee", "pw");
        JobsTest.openProject(home, 0);
        RecyclerView mine = home.findViewById(R.id.rvTest);
        assertEquals("Bench order", text(item(mine, 0), R.id.txtTaskTitle));
        BottomSheetBehavior<View> sheet = BottomSheetBehavior.from(home.findViewById(R.id.bottom_sheet_home));
        // Hidden first, so the expanded state below can only come from the second tap.
        sheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        waitFor(() -> sheet.getState() == BottomSheetBehavior.STATE_HIDDEN);
        // Position 1 is Lab Audit, the project without tasks.
        item(home.findViewById(R.id.recyclerViewProjectsList), 1).performClick();
        waitFor(() -> sheet.getState() == BottomSheetBehavior.STATE_EXPANDED);
        assertEquals("Lab Audit", text(home.findViewById(R.id.bottom_sheet_home), R.id.txtProjectTitle));
        // No view holder at position 0, so no card from the previous project lingers.
        assertNull(mine.findViewHolderForAdapterPosition(0));
    }

    /** Opens the detail of today's task at row, asks for its closure and confirms. */
    private static RecyclerView requestClosure(MasterActivity home, int row) {
        Dialog detail = JobsTest.openDetail(home, row);
        RecyclerView cards = detail.findViewById(R.id.rvTasks);
        // The detail's first tab holds only the chosen task, at card 0.
        confirmClosure(item(cards, 0));
        return cards;
    }

    /** Asks for the closure of the task on card and confirms. */
    private static void confirmClosure(View card) {
        card.findViewById(R.id.txtClosureRequest).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }
}
