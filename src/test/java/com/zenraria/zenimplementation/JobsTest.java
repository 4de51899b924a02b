/*
 * Robolectric tests that walk through each user job end to end against the AppTestBase server:
 * starting the app, signing in and out, the month calendar with its day and task dialogs, closure
 * requests, and the project list with its search and task tabs. Expected counts come from
 * AppTestBase's data, mostly the default user's company ZEN with projects 101 and 102. The static
 * helpers openDetail, openProject and projectList navigate from a signed-in home, and FaultsTest
 * uses them too.
 */
package com.zenraria.zenimplementation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.zenraria.zenimplementation.login.Login;
import com.zenraria.zenimplementation.master_activity.MasterActivity;
import com.zenraria.zenimplementation.master_activity.fragment_calender_view.FragmentCalenderView;
import com.zenraria.zenimplementation.master_activity.fragment_calender_view.dialogTaskDetail;
import com.zenraria.zenimplementation.master_activity.fragment_calender_view.dialogTaskList;
import com.zenraria.zenimplementation.master_activity.fragment_list_view.FragmentListView;
import com.zenraria.zenimplementation.utility.main;

import java.time.format.DateTimeFormatter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** One test a job of the app, run as a user runs it. */
public class JobsTest extends AppTestBase {

    @Test
    public void startShowsTheFormOrGoesOnWithAStoredSession() {
        // The test run uses the app's own main application class.
        assertTrue(RuntimeEnvironment.getApplication() instanceof main);
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        assertTrue(login.findViewById(R.id.edt_companyCode).isShown());
        assertTrue(login.findViewById(R.id.txtLogin).isShown());
        // Without a stored session, Login stays on the form.
        assertNull(shadowOf(login).getNextStartedActivity());

        // A stored isLogin of "true" is enough on its own to skip the form.
        u.setString("isLogin", "true");
        Login again = Robolectric.buildActivity(Login.class).setup().get();
        assertEquals(MasterActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // Login finishes itself once it has forwarded.
        assertTrue(again.isFinishing());
    }

    @Test
    public void signInStoresTheSessionAndOpensHome() {
        Login login = clickLogin("ZEN", "asha", "secret");
        // Waits for the server's answer before reading what sign-in stored.
        Intent intent = started(login);
        assertEquals(MasterActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertEquals("ZEN", u.getString("bukrs", null));
        assertEquals("asha", u.getString("username", null));
        assertEquals("secret", u.getString("pass", null));
        // The data does not fix the key's value, so only its presence is checked.
        assertFalse(u.getString("apikey", "").isEmpty());
        assertEquals("Asha Menon", u.getString("name", null));
        // The user row's contact is stored as mobile.
        assertEquals("555-0101", u.getString("mobile", null));
        // The user row's last field, 1 for this user.
        assertEquals("1", u.getString("isAdmin", null));
        assertEquals("true", u.getString("isLogin", null));
        // The loginUrl address is kept as baseUrl.
        assertEquals("http://127.0.0.1:" + server.port() + "/", u.getString("baseUrl", null));
    }

    @Test
    public void homeShowsCalendarAccountAndSwitchesTabs() {
        MasterActivity home = signIn();
        View root = home.findViewById(android.R.id.content);
        // The calendar fragment is the one shown first.
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof FragmentCalenderView);
        assertEquals("Asha Menon", text(root, R.id.txtName));
        // The account line reads the username, then the company code in brackets.
        assertEquals("asha (ZEN)", text(root, R.id.txtEmailCmpCode));
        assertEquals("1.0 v", text(root, R.id.txtVersion));

        root.findViewById(R.id.menuItemListView).performClick();
        // Fragment swaps run through the main looper, which is why each one is awaited.
        waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof FragmentListView);
        root.findViewById(R.id.menuItemCalenderView).performClick();
        waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof FragmentCalenderView);

        root.findViewById(R.id.menuItemAccount).performClick();
        BottomSheetBehavior<View> sheet = BottomSheetBehavior.from(root.findViewById(R.id.bottom_sheet_home));
        // The account item opens the bottom sheet halfway.
        waitFor(() -> sheet.getState() == BottomSheetBehavior.STATE_HALF_EXPANDED);

        // Back asks for confirmation instead of closing straight away.
        home.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to close this app ?", text(ask.getWindow().getDecorView(), android.R.id.message));
    }

    @Test
    public void signOutClearsTheSessionAndLoginStays() {
        MasterActivity home = signIn();
        home.findViewById(R.id.ll_Logout).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Login.class.getName(), intent.getComponent().getClassName());
        // isLogin is set to "false" rather than removed, while apikey and baseUrl are removed.
        assertEquals("false", u.getString("isLogin", null));
        assertNull(u.getString("apikey", null));
        assertNull(u.getString("baseUrl", null));
        assertTrue(home.isFinishing());

        // Opening Login with the sign-out intent stays on the form, because isLogin is no longer
        // "true".
        Login login = Robolectric.buildActivity(Login.class, intent).setup().get();
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void monthCalendarShowsTheProjectsDaysAndSteps() {
        MasterActivity home = signIn();
        RecyclerView rv = calendar(home);
        Spinner projects = home.findViewById(R.id.spProject);
        // The two ZEN projects plus the All entry, which comes last.
        assertEquals(3, projects.getCount());
        // Position 0 is the spinner's default selection, so the calendar starts out filtered to
        // project 101.
        assertEquals("Warehouse Rollout", projects.getItemAtPosition(0));
        assertEquals("All", projects.getItemAtPosition(2));
        String month = u.getMonth(TODAY.getMonthValue());
        assertEquals(month + "-" + TODAY.getYear(), text(home.findViewById(android.R.id.content), R.id.txtDate));

        int pos = TODAY.getDayOfMonth() - 1;
        View cell = item(rv, pos);
        // The cell label is the two-digit day, a dash and the month name.
        assertEquals(TODAY.format(DateTimeFormatter.ofPattern("dd")) + " - " + month, text(cell, R.id.txtDate));
        // Project 101 has four tasks due today; the cell shows three and counts the rest, 4 - 3 =
        // 1 more.
        assertEquals(3, count(cell.findViewById(R.id.rvTasks)));
        assertEquals("1 more...", text(cell, R.id.txtMore));

        // Choosing All adds task 2001 from project 102: five tasks today, three shown, 2 more.
        projects.setSelection(2);
        // Awaited because the new choice reloads the month from the server.
        waitFor(() -> text(item(rv, pos), R.id.txtMore).equals("2 more..."));

        home.findViewById(R.id.txtNext).performClick();
        // The header is checked right after the click, so it changes before any data arrives.
        assertEquals(u.getMonth(TODAY.plusMonths(1).getMonthValue()) + "-" + TODAY.plusMonths(1).getYear(),
                text(home.findViewById(android.R.id.content), R.id.txtDate));
        // Task 1005, due on day 1 of next month, appears in cell 0.
        waitFor(() -> count(item(rv, 0).findViewById(R.id.rvTasks)) == 1);
        // The list is rebuilt with one cell for each day of next month.
        assertEquals(TODAY.plusMonths(1).lengthOfMonth(), count(rv));
        home.findViewById(R.id.txtPrevious).performClick();
        // Going back brings today's All count back, so the project choice survives a month change.
        waitFor(() -> text(item(rv, pos), R.id.txtMore).equals("2 more..."));
    }

    @Test
    public void tappingADayListsItsTasks() {
        MasterActivity home = signIn();
        RecyclerView rv = calendar(home);
        View cell = item(rv, TODAY.getDayOfMonth() - 1);
        // Tapping a day cell opens that day's task list dialog.
        cell.performClick();
        Dialog day = ShadowDialog.getLatestDialog();
        assertTrue(day instanceof dialogTaskList);
        // The dialog title shows the full day-month-year date.
        assertEquals(TODAY.format(DateTimeFormatter.ofPattern("dd-MM-yyyy")), text(day.getWindow().getDecorView(), R.id.txtDate));
        RecyclerView tasks = day.findViewById(R.id.rvTaskList);
        // All four of project 101's tasks due today, not only the three shown in the cell.
        assertEquals(4, count(tasks));
        View closed = item(tasks, 0);
        // Rows are numbered from 1, followed by a bracket and a space.
        assertEquals("1.) ", text(closed, R.id.txtSrno));
        assertEquals("Configure bins", text(closed, R.id.txtTaskTitle));
        // A Close status shows in upper case and in yellow; the Open row below shows in light red.
        assertEquals("CLOSE", text(closed, R.id.txtTaskStatus));
        assertEquals(ContextCompat.getColor(home, R.color.color_yellow),
                ((TextView) closed.findViewById(R.id.txtTaskStatus)).getCurrentTextColor());
        assertEquals("Warehouse Rollout", text(closed, R.id.txtProjectName));
        View open = item(tasks, 1);
        assertEquals("2.) ", text(open, R.id.txtSrno));
        assertEquals(ContextCompat.getColor(home, R.color.color_light_red),
                ((TextView) open.findViewById(R.id.txtTaskStatus)).getCurrentTextColor());
        day.findViewById(R.id.txtClose).performClick();
        // The close control dismisses the dialog.
        assertFalse(day.isShowing());

        // A task chip inside the cell opens the same day list.
        item(cell.findViewById(R.id.rvTasks), 0).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof dialogTaskList);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void taskDetailShowsTheTaskAndItsProject() {
        MasterActivity home = signIn();
        // Row 1 of today's list is task 1002.
        Dialog detail = openDetail(home, 1);
        View root = detail.getWindow().getDecorView();
        assertEquals("Warehouse Rollout", text(root, R.id.txtProjectTitle));
        // The project id line joins a label and the id.
        assertEquals("Project id - 101", text(root, R.id.txtProjectId));
        RecyclerView cards = detail.findViewById(R.id.rvTasks);
        // The first tab holds only the chosen task.
        assertEquals(1, count(cards));
        assertEquals("Receipt training", text(item(cards, 0), R.id.txtTaskTitle));
        clickTab(detail.findViewById(R.id.tabLayout), 1);
        // Tab 1 shows five cards, matching the five tasks of project 101 across all dates and
        // statuses.
        waitFor(() -> count(cards) == 5);
        detail.findViewById(R.id.txtClose).performClick();
        assertFalse(detail.isShowing());
    }

    @Test
    public void closureOfOwnOpenTaskRemovesItsCard() {
        MasterActivity home = signIn();
        Dialog detail = openDetail(home, 1);
        RecyclerView cards = detail.findViewById(R.id.rvTasks);
        View request = item(cards, 0).findViewById(R.id.txtClosureRequest);
        // The button shows for this task, the user's own; FaultsTest checks that it is hidden on
        // another user's card.
        assertEquals(View.VISIBLE, request.getVisibility());
        request.performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The question names the task by title and id inside brackets.
        assertEquals("Want to Request Closure for this Task [ Receipt training - 1002 ] ?",
                text(confirm.getWindow().getDecorView(), android.R.id.message));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A granted closure removes the card from the list.
        waitFor(() -> count(cards) == 0);
    }

    @Test
    public void projectListShowsCardsAndFilters() {
        MasterActivity home = signIn();
        RecyclerView rv = projectList(home);
        View card = item(rv, 0);
        assertEquals("Warehouse Rollout", text(card, R.id.txtProject));
        assertEquals("101", text(card, R.id.txtProjectId));
        // The status is shown in upper case.
        assertEquals("ACTIVE", text(card, R.id.txtStatus));
        assertEquals("REMARKS - Phase 1", text(card, R.id.txtProjectRemarks));
        // Project 102's remarks field is empty, so its remarks line is hidden.
        assertEquals(View.GONE, item(rv, 1).findViewById(R.id.txtProjectRemarks).getVisibility());

        EditText search = home.findViewById(R.id.edtSearchProjects);
        // Search ignores case, and the count is read without waiting, so filtering happens at once
        // on the loaded list.
        search.setText("FINANCE");
        assertEquals(1, count(rv));
        assertEquals("Finance Upgrade", text(item(rv, 0), R.id.txtProject));
        // Search also matches on the project id.
        search.setText("101");
        assertEquals("Warehouse Rollout", text(item(rv, 0), R.id.txtProject));
        search.setText("nothing like it");
        assertEquals(0, count(rv));
        search.setText("");
        // Clearing the text brings back both ZEN projects; LAB's projects never appear for this
        // user.
        assertEquals(2, count(rv));
    }

    @Test
    public void tappingAProjectShowsItsTasksByTab() {
        MasterActivity home = signIn();
        openProject(home, 0);
        View root = home.findViewById(R.id.bottom_sheet_home);
        assertEquals("Warehouse Rollout", text(root, R.id.txtProjectTitle));
        assertEquals("Project id - 101", text(root, R.id.txtProjectId));
        TabLayout tabs = home.findViewById(R.id.tabLayout);
        // Project 101 has 3 tasks of the signed-in user, 1 with status Close, 4 Open and 5 in all;
        // the expected values are indexed by tab.
        int[] expected = {3, 1, 4, 5};
        // Counting down, so each click selects a different tab from the one just shown.
        for (int tab = 3; tab >= 0; tab--) {
            clickTab(tabs, tab);
            // Read without waiting, so a tab switch must update the list at once.
            assertEquals(expected[tab], count((RecyclerView) home.findViewById(R.id.rvTest)));
        }
    }

    /** From the calendar, opens today's dialog and then the detail of its task at row. */
    static Dialog openDetail(MasterActivity home, int row) {
        // Today's cell sits at day - 1; tapping it opens the day list, whose row then opens the
        // detail dialog.
        item(calendar(home), TODAY.getDayOfMonth() - 1).performClick();
        item(ShadowDialog.getLatestDialog().findViewById(R.id.rvTaskList), row).performClick();
        Dialog detail = ShadowDialog.getLatestDialog();
        // Fails unless the row opened a task detail dialog.
        assertTrue(detail instanceof dialogTaskDetail);
        return detail;
    }

    /** From the List tab, taps the project at pos and waits for its sheet to expand. */
    static void openProject(MasterActivity home, int pos) {
        // Tapping a project card opens its bottom sheet.
        item(projectList(home), pos).performClick();
        BottomSheetBehavior<View> sheet = BottomSheetBehavior.from(home.findViewById(R.id.bottom_sheet_home));
        waitFor(() -> sheet.getState() == BottomSheetBehavior.STATE_EXPANDED);
    }

    static RecyclerView projectList(MasterActivity home) {
        home.findViewById(R.id.menuItemListView).performClick();
        // Waits until the list fragment's view exists and both ZEN projects have loaded.
        waitFor(() -> home.findViewById(R.id.recyclerViewProjectsList) != null
                && count((RecyclerView) home.findViewById(R.id.recyclerViewProjectsList)) == 2);
        return home.findViewById(R.id.recyclerViewProjectsList);
    }
}
