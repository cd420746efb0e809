/*
 * Tests the active classes screen for a signed-in employee. It covers the timetable list and
 * opening a class's detail, an empty timetable's server message, logging out an unknown employee
 * session, and ignoring an answer that arrives after the fragment is removed.
 */
package com.belrobex.swtarenafitness.view.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belrobex.swtarenafitness.R;
import com.belrobex.swtarenafitness.utils.AppSharedPreference;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PerActiveClassTest extends AppTest {

    private DetailScreen open() {
        return start(DetailScreen.class, new Intent().putExtra("extra_screen_name", "ACTIVE CLASSES"));
    }

    @Test
    public void listsTheTimetableAndOpensTheClassDetail() throws Exception {
        // An empty customer ID together with employee 3 signs in as an employee rather than as a
        // customer.
        signIn("", "3", "emp");
        DetailScreen screen = open();
        View page = screen.getWindow().getDecorView();
        RecyclerView list = page.findViewById(R.id.rv_attendance_list);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Spinning", text(page, R.id.tv_activity_name));

        page.findViewById(R.id.btn_active_class_view).performClick();
        Intent intent = nextStarted(screen);
        assertEquals("CLASS DETAIL", intent.getStringExtra("extra_screen_name"));
        // The detail text must be the class name, followed by a number on the next line.
        assertEquals("Spinning\n12", text(start(DetailScreen.class, intent).getWindow().getDecorView(), R.id.tv_detail));
    }

    @Test
    public void anAnswerAfterTheFragmentIsGoneIsNotHandled() throws Exception {
        CountDownLatch removed = new CountDownLatch(1);
        // Overrides the classes route so that the reply is held back until the latch is released.
        server.createContext("/employee/classes", exchange -> {
            try {
                removed.await();
            } catch (InterruptedException e) {
            }
            byte[] out = "{\"status\": {\"code\": \"3000\", \"message\": \"\"}}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        signIn("", "3", "gone");
        DetailScreen screen = open();
        screen.getSupportFragmentManager().beginTransaction()
                .remove(screen.getSupportFragmentManager().getFragments().get(0)).commitNow();
        // Releases the held reply only after commitNow has removed the fragment, so the answer
        // arrives with no live observer.
        removed.countDown();
        // Runs the main looper for about a second, long enough for a late answer to be handled if
        // it were still observed; the screen must not finish.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aTimetableWithoutClassesToastsTheServerMessage() throws Exception {
        // Data holding only this employee and no classes, so the screen must toast the server's
        // message.
        startServer("{\"employees\": [{\"employeeId\": \"3\", \"apiUniqueCode\": \"emp\"}]}");
        signIn("", "3", "emp");
        open();
        waitFor(() -> "No classes in this timetable".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void unknownSessionLogsTheEmployeeOut() throws Exception {
        signIn("", "3", "gone");
        DetailScreen screen = open();
        waitFor(() -> screen.isFinishing());
        assertEquals(HomeScreen.class.getName(), nextStarted(screen).getComponent().getClassName());
        // After logout the user type must be stored as "0".
        assertEquals("0", AppSharedPreference.getStringPreference(context, "preference_user_type"));
        assertEquals("Logged out successfully", ShadowToast.getTextOfLatestToast());
    }
}
