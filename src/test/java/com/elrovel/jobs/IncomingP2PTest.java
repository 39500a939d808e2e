package com.elrovel.jobs;

import static com.elrovel.jobs.FormsDriver.screen;
import static com.elrovel.jobs.FormsDriver.settle;
import static com.elrovel.jobs.FormsDriver.sheet;
import static com.elrovel.jobs.FormsDriver.tap;
import static com.elrovel.jobs.FormsDriver.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.elrovel.dev.AppDriver;
import com.google.gson.JsonParser;
import java.math.BigDecimal;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.backend.Backend;

/** D14: bob sends alice two P2P transfers; alice reviews them from the dashboard's banner, accepts one and declines the other. */
@RunWith(RobolectricTestRunner.class)
public class IncomingP2PTest {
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

    /** bob's USD wallet sends to alice's USD wallet, as bob's app would. */
    private void bobSends(String amount, String description) throws Exception {
        HttpClient http = HttpClient.newHttpClient();
        String token = JsonParser.parseString(http.send(HttpRequest.newBuilder(URI.create(backend.baseUrl() + "member_api/users/sign_in?version=2"))
                .POST(HttpRequest.BodyPublishers.ofString("{\"user\":{\"username\":\"bob\",\"password\":\"builder22\"}}")).build(),
                HttpResponse.BodyHandlers.ofString()).body()).getAsJsonObject().get("token").getAsString();
        HttpResponse<String> sent = http.send(HttpRequest.newBuilder(URI.create(backend.baseUrl() + "member_api/p2ps"))
                .header("X-Auth-Username", "bob").header("X-Auth-Token", token).header("User-Agent", "Android|bob")
                .POST(HttpRequest.BodyPublishers.ofString("{\"p2p\":{\"sender_account_id\":22,\"receiver\":\"4010000000000002\",\"amount\":\""
                        + amount + "\",\"currency\":\"USD\",\"description\":\"" + description + "\"}}")).build(),
                HttpResponse.BodyHandlers.ofString());
        assertEquals(sent.body(), 200, sent.statusCode());
    }

    @Test
    public void incomingTransfersAreAcceptedOrDeclined() throws Exception {
        bobSends("25.00", "Lunch");
        bobSends("40.00", "Rent");
        String bobBefore = backend.balance("bob", "22");
        Activity activity = AppDriver.unlocked("alice", "wonderland1", "1234");
        settle();

        tap(screen(activity), "Incoming transfers");
        tap(screen(activity), "Lunch");
        view(screen(activity), "buttonAccept").performClick();
        settle();
        assertEquals("alice gets Lunch", "1545.00", backend.balance("alice", "12"));

        tap(screen(activity), "Rent");
        view(screen(activity), "buttonCancel").performClick();
        settle();
        tap(sheet(), "Yes");
        assertTrue("Rent goes back to bob", new BigDecimal(backend.balance("bob", "22"))
                .compareTo(new BigDecimal(bobBefore).add(new BigDecimal("40.00"))) >= 0);
        assertEquals("alice's wallet keeps only Lunch", "1545.00", backend.balance("alice", "12"));
    }
}
