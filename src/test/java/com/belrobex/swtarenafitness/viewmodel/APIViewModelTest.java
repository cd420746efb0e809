/*
 * Checks what APIViewModel's LiveData calls yield. observe attaches a permanent observer that
 * appends each emitted value to answers, then blocks through the inherited waitFor until something
 * arrives. onMessageEvent appends EventBus messages to the same list. The first test reads a
 * parsed purchase list. The second stops the server first and expects both a null answer and a
 * posted failure message.
 */
package com.belrobex.swtarenafitness.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.belrobex.swtarenafitness.source.MessageEvent;
import com.belrobex.swtarenafitness.source.pojo.PojoTempUserDefault;
import com.belrobex.swtarenafitness.view.ui.activity.AppTest;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class APIViewModelTest extends AppTest {
    private final List<Object> answers = new ArrayList<>();

    private void observe(LiveData<?> liveData) throws Exception {
        liveData.observeForever(new Observer<Object>() {
            @Override
            public void onChanged(Object answer) {
                answers.add(answer);
            }
        });
        waitFor(() -> !answers.isEmpty());
    }

    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        answers.add(event.getMessage());
    }

    @Test
    public void aSessionsPurchasesAreParsed() throws Exception {
        observe(new APIViewModel(RuntimeEnvironment.getApplication()).GetTempDefaultDataUser("abc", "7", "1017"));
        PojoTempUserDefault answer = (PojoTempUserDefault) answers.get(0);
        assertEquals("1000", answer.getStatus().getCode());
        assertEquals("Later", answer.getData().getPackagePurchase().get(2).getPackageDetail().getName());
        assertEquals("b3", answer.getData().getPackagePurchase().get(2).getPackageBarcode());
    }

    @Test
    public void withoutTheServerTheAnswerIsNullAndAMessageIsPosted() throws Exception {
        stopServer();
        // Registered before the call so that a message posted while the request runs lands in
        // answers.
        EventBus.getDefault().register(this);
        observe(new APIViewModel(RuntimeEnvironment.getApplication()).getGymBranches("1015"));
        // observe returns after the first entry, so this waits for the other of the answer and the
        // message.
        waitFor(() -> answers.size() == 2);
        EventBus.getDefault().unregister(this);
        // The answer and the message can arrive in either order; if the first entry isn't null,
        // the second must be.
        assertNull(answers.get(answers.get(0) == null ? 0 : 1));
        // Searches the list's joined text, so the message matches at either index.
        assertEquals(true, String.valueOf(answers).contains("Failed to connect"));
    }
}
