package com.elrovel.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.elrovel.R;
import com.elrovel.dev.AppDriver;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import stubs.backend.Backend;

/** Jobs 1 to 3: a ticket opened elsewhere shows in the support list, opens on a tap, and takes the user's reply. */
@RunWith(RobolectricTestRunner.class)
public class SupportTicketTest {
    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start(0, Backend.DEFAULT_SETTINGS);
        System.setProperty("elrovel.baseUrl", backend.baseUrl());
    }

    @After
    public void stopBackend() {
        backend.close();
        System.clearProperty("elrovel.baseUrl");
    }

    @Test
    public void listOpenAndWriteInTicket() throws Exception {
        String token = call("POST", "member_api/users/sign_in?version=2", null,
                "{\"user\":{\"username\":\"bob\",\"password\":\"builder22\"}}");
        token = com.google.gson.JsonParser.parseString(token).getAsJsonObject().get("token").getAsString();
        call("POST", "member_api/tickets", token,
                "{\"ticket_main\":{\"title\":\"Lost card\",\"ticket_content\":{\"content\":\"Please block it\"}}}");

        Activity a = AppDriver.unlocked("bob", "builder22", "1234");
        AppDriver.view(a, "support").performClick();
        settle();
        View list = (View) AppDriver.view(a, "buttonCreateNewTicket").getParent();
        TextView title = list.findViewById(R.id.Fragment_Support_RecyclerView_Item__Title);
        assertEquals("Lost card", title.getText().toString());
        assertEquals("Please block it", ((TextView) list.findViewById(R.id.Fragment_Support_RecyclerView_Item__Content)).getText().toString());

        ((ViewGroup) list.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        settle();
        View chat = AppDriver.view(a, "buttonSendMessage").getRootView();
        assertTrue(texts(chat).contains("Please block it"));

        EditText input = editText(chat, R.id.message);
        input.setText("It is blocked now, thanks");
        AppDriver.view(a, "buttonSendMessage").performClick();
        settle();
        assertTrue(texts(chat).contains("It is blocked now, thanks"));
        assertEquals("", input.getText().toString());
        assertTrue(call("GET", "member_api/tickets", token, null).contains("It is blocked now, thanks"));
    }

    private String call(String method, String path, String token, String json) throws Exception {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(backend.baseUrl() + path))
                .method(method, json == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(json));
        if (token != null) request.header("X-Auth-Username", "bob").header("X-Auth-Token", token);
        return HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString()).body();
    }

    /** The main looper with its frames (lists lay out on a frame) and the app's network replies. */
    static void settle() throws Exception {
        AppDriver.settle();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        AppDriver.settle();
    }

    static String texts(View v) {
        StringBuilder all = new StringBuilder();
        if (v instanceof TextView && v.isShown()) all.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return all.toString();
    }

    /** The text field of that id (a message row's text has the same id as the chat's input). */
    static EditText editText(View v, int id) {
        if (v instanceof EditText && v.getId() == id) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) v).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }
}
