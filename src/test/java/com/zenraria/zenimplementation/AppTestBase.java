/*
 * Robolectric base for the app tests: before each test it writes a tab-separated data file, starts
 * CompanyApiServer on it and stores the server's address under loginUrl; after each test it stops
 * the server and deletes the file. Subclasses drive screens through the static helpers, which run
 * the main looper with waitFor while network answers arrive. clickLogin, started and signIn chain
 * into a signed-in MasterActivity, while calendar, item, count and text read lists and their rows.
 */
package com.zenraria.zenimplementation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.zenraria.zenimplementation.login.Login;
import com.zenraria.zenimplementation.master_activity.MasterActivity;
import com.zenraria.zenimplementation.utility.utils;

import companyapi.CompanyApiServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the stand-in API on a free port with this data, and points Login's address setting at it.
 * Tasks fall due today, so the calendar's current month shows them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    static {
        // Retrofit and OkHttp act as on a phone (callbacks on the main looper) only on "Dalvik".
        System.setProperty("java.vm.name", "Dalvik");
    }

    /**
     * Read once when the class loads and shared by every test; the data rows and the expected cell
     * positions are derived from it.
     */
    protected static final LocalDate TODAY = LocalDate.now();
    /**
     * Reads and writes the same SharedPreferences that the app uses.
     */
    protected final utils u = new utils();
    protected CompanyApiServer server;
    private Path data;

    @Before
    public void startServer() throws Exception {
        DateTimeFormatter day = DateTimeFormatter.ofPattern("dd-MM-yyyy");
        String today = TODAY.format(day);
        // This is the first day of next month. plusMonths clamps a 31st to the next month's last
        // day, and withDayOfMonth(1) then moves to day 1, so the one task due on this date lands
        // in cell 0 of the next month's calendar.
        String nextMonth = TODAY.plusMonths(1).withDayOfMonth(1).format(day);
        // A fresh file for each test, deleted again in stopServer.
        data = Files.createTempFile("company", ".tsv");
        // A user row gives the company, username, password, name, contact and a flag that sign-in
        // stores as isAdmin. A project row gives the company, id, title and status, and its ninth
        // field shows on the card as remarks. A task row gives the project id, task id, title,
        // description, another name, due date, assignee and status. Company NONE has no projects,
        // tasks with a fixed past date never fall in the current month, and task 2002's assignee
        // differs only in case from a capitalised username.
        Files.writeString(data, String.join("\n",
                "user\tZEN\tasha\tsecret\tAsha Menon\t555-0101\t1",
                "user\tZEN\travi\tsecret2\tRavi Kumar\t555-0102\t0",
                "user\tNONE\tnobody\tpw\tNo Body\t555-0103\t0",
                "user\tZEN\tTom\tpw\tTom Lee\t555-0104\t0",
                "project\tZEN\t101\tWarehouse Rollout\tActive\t01-11-2026\tMM\tGold\tPhase 1\tStock by year end",
                "task\t101\t1001\tConfigure bins\tBins\tSuresh\t" + today + "\tasha\tClose",
                "task\t101\t1002\tReceipt training\tTrain staff\tPriya\t" + today + "\tasha\tOpen",
                "task\t101\t1003\tPrinter setup\tPrinters\tSuresh\t" + today + "\travi\tOpen",
                "task\t101\t1004\tStock migration\tBalances\tPriya\t" + today + "\tasha\tOpen",
                "task\t101\t1005\tCycle count\tCount\tSuresh\t" + nextMonth + "\travi\tOpen",
                "project\tZEN\t102\tFinance Upgrade\tActive\t15-10-2026\tFI\tSilver\t\t",
                "task\t102\t2001\tBank import\tBank files\tAnil\t" + today + "\travi\tOpen",
                "task\t102\t2002\tLedger close\tLedger\tAnil\t01-01-2020\ttom\tOpen",
                "user\tLAB\tlee\tpw\tLee Park\t555-0105\t0",
                "project\tLAB\t301\tLab Setup\tActive\t01-11-2026\tQM\tGold\t\t",
                "task\t301\t3001\tBench order\tBenches\tAnil\t01-01-2020\tlee\tOpen",
                "project\tLAB\t302\tLab Audit\tPlanned\t01-12-2026\tQM\tGold\t\t"));
        // Port 0 lets the server take a free port, and port() reports the one it took.
        server = CompanyApiServer.start(0, data);
        // Kept with a trailing slash; sign-in copies this same address into baseUrl, as JobsTest
        // checks.
        u.setString("loginUrl", "http://127.0.0.1:" + server.port() + "/");
    }

    @After
    public void stopServer() throws Exception {
        // Some FaultsTest cases stop the server themselves, so this can be its second stop.
        server.stop();
        Files.delete(data);
    }

    /** Runs the main looper until the condition holds, while answers arrive from the server. */
    protected static void waitFor(BooleanSupplier condition) {
        // The limit is in real time because the server answers on other threads, so advancing
        // simulated looper time alone cannot bring the answer.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Advances the paused main looper by 50 ms of simulated time and runs any callbacks
            // posted so far; the condition is checked only after this, so at least one round
            // always runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            try {
                // A short real pause lets the network threads progress before the next round.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Wraps the interrupt so that callers need not declare it.
                throw new RuntimeException(e);
            }
        }
    }

    /** Opens Login, fills its form and taps LOGIN. */
    protected static Login clickLogin(String bukrs, String uname, String pass) {
        // setup() takes the activity through create, start and resume, so its views are ready to
        // fill.
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((TextView) login.findViewById(R.id.edt_companyCode)).setText(bukrs);
        ((TextView) login.findViewById(R.id.edt_username)).setText(uname);
        ((TextView) login.findViewById(R.id.edt_pass)).setText(pass);
        // Returns without waiting; any request this starts is answered later, through waitFor.
        login.findViewById(R.id.txtLogin).performClick();
        return login;
    }

    /** Waits for Login to start the next activity and returns its intent. */
    protected static Intent started(Login login) {
        // peek leaves the intent in place while polling; get then takes it, so a later check sees
        // only the next one.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    /** Signs in as a user and opens the activity that Login started. */
    protected static MasterActivity signIn(String bukrs, String uname, String pass) {
        Intent intent = started(clickLogin(bukrs, uname, pass));
        // Fails here if sign-in went anywhere other than MasterActivity.
        assertEquals(MasterActivity.class.getName(), intent.getComponent().getClassName());
        // Built with Login's intent so that any extras it carries reach the new activity.
        return Robolectric.buildActivity(MasterActivity.class, intent).setup().get();
    }

    protected static MasterActivity signIn() {
        // The admin user of company ZEN, whose own tasks are 1001, 1002 and 1004.
        return signIn("ZEN", "asha", "secret");
    }

    /** The calendar of a signed-in home, once the current month's days have arrived. */
    protected static RecyclerView calendar(MasterActivity home) {
        RecyclerView rv = home.findViewById(R.id.rvCalender);
        // One cell per day, so a 30-day month is ready at 30 items.
        waitFor(() -> count(rv) == TODAY.lengthOfMonth());
        return rv;
    }

    /** Lays the list out around the item at pos and returns that item's view. */
    protected static View item(RecyclerView rv, int pos) {
        // Runs pending main-looper work first, so adapter changes are applied before layout.
        shadowOf(Looper.getMainLooper()).idle();
        rv.scrollToPosition(pos);
        // Measures and lays out by hand at the current size so the view holder for pos is bound
        // now; findViewHolderForAdapterPosition returns null for a position that has not been laid
        // out.
        rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
        rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    protected static int count(RecyclerView rv) {
        // A list with no adapter yet counts as empty, so waits can poll before the data arrives.
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static void clickTab(TabLayout tabs, int index) {
        // Clicking the tab's own view selects it the way a user's tap would.
        tabs.getTabAt(index).view.performClick();
    }
}
