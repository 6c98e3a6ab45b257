/*
 * Drives the cloud archive against a local ArchiveServer from a Robolectric Activity, signing
 * users in through MARSDK and waiting for each answer on the main looper. Each test gets a fresh
 * CloudArchiveSDK and a new TestGame. The TestGame re-runs MARSDK.init with the server's URL and
 * the same app id and key the server is built with. Advancing the main looper's clock by 21 s ends
 * the report countdown. This lets tests compare what is only held locally with what has reached
 * the server.
 */
package com.torlavio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.torlavio.sdk.verify.UGameArchive;
import com.torlavio.server.ArchiveServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class CloudArchiveSDKTest {
    private ArchiveServer server;
    private CloudArchiveSDK sdk;

    @Before
    public void setUp() throws Exception {
        // The SDK is a process-wide singleton: every test starts from a fresh one.
        Field instance = CloudArchiveSDK.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        server = new ArchiveServer(0, "app-1", "key-1");
        // MARSDK itself is not reset; startGame calls its init again, which initialises the fresh
        // CloudArchiveSDK with these settings.
        startGame("key-1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void startGame(String appKey) {
        Map<String, String> settings = new HashMap<String, String>();
        settings.put("ARCHIVE_APP_ID", "app-1");
        settings.put("ARCHIVE_APP_KEY", appKey);
        settings.put("ARCHIVE_URL", server.getUrl());
        // Built only for its constructor, which calls MARSDK.init with a new Activity.
        new TestGame(settings);
        MARSDK.getInstance().setSeverUserID("alice");
        sdk = CloudArchiveSDK.getInstance();
    }

    /** Runs a request and waits for its answer on the main looper. */
    private UGameArchive call(Consumer<MARCloudCallBack> request) throws InterruptedException {
        final UGameArchive[] result = new UGameArchive[1];
        // The callback only records the archive; the loop below keeps idling the main looper until
        // it arrives.
        request.accept(archive -> result[0] = archive);
        // At most 500 rounds of 10 ms, about 5 s of wall time, before the assertion fails.
        for (int i = 0; i < 500 && result[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no answer", result[0]);
        return result[0];
    }

    private void assertArchive(int status, int slot, String data, UGameArchive archive) {
        assertEquals(status, archive.getStatus());
        assertEquals(slot, archive.getSerialNumber());
        assertEquals(data, archive.getGameArchive());
    }

    private void countdownEnds() {
        // Advances the main looper's clock by 21 s, running every task posted within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
    }

    private void signIn(String user) {
        MARSDK.getInstance().setSeverUserID(user);
    }

    @Test
    public void updateIsReportedAtOnceThenOnlyCachedUntilTheCountdownEnds() throws Exception {
        // The first update reaches the server at once. The second is answered as saved, but a get
        // still answers v1 until the countdown ends.
        assertArchive(200, 1, "v1", call(cb -> sdk.updateGameArchive("v1", 1, cb)));
        assertArchive(200, 1, "v2", call(cb -> sdk.updateGameArchive("v2", 1, cb)));
        assertArchive(200, 1, "v1", call(cb -> sdk.getGameArchive(1, cb)));

        countdownEnds();
        assertArchive(200, 1, "v2", call(cb -> sdk.getGameArchive(1, cb)));
    }

    @Test
    public void getShowsTheTipAndAnswersEachUsersArchivePerSlot() throws Exception {
        call(cb -> sdk.updateGameArchive("alice-1", 1, cb));
        countdownEnds();
        signIn("bob");
        assertArchive(200, 1, "", call(cb -> {
            sdk.getGameArchive(1, cb);
            // Checked inside the request before any answer, so the tip is on screen while the get
            // is in flight.
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        }));
        // Dismissed once the answer has arrived.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        call(cb -> sdk.updateGameArchive("bob-1", 1, cb));

        signIn("alice");
        assertArchive(200, 1, "alice-1", call(cb -> sdk.getGameArchive(1, cb)));
        // A slot never written answers empty, with its own number.
        assertArchive(200, 2, "", call(cb -> sdk.getGameArchive(2, cb)));
        signIn("bob");
        assertArchive(200, 1, "bob-1", call(cb -> sdk.getGameArchive(1, cb)));
    }

    @Test
    public void newerLocalArchiveIsAnswered() throws Exception {
        // Here a get comes before the updates, and the last get answers v3 with no countdown,
        // unlike the first test.
        call(cb -> sdk.getGameArchive(1, cb));
        call(cb -> sdk.updateGameArchive("v1", 1, cb));
        assertArchive(200, 1, "v1", call(cb -> sdk.getGameArchive(1, cb)));
        call(cb -> sdk.updateGameArchive("v2", 1, cb));
        call(cb -> sdk.updateGameArchive("v3", 1, cb));

        assertArchive(200, 1, "v3", call(cb -> sdk.getGameArchive(1, cb)));
    }

    @Test
    public void countdownReportsTheOldUsersArchiveForTheOldUser() throws Exception {
        call(cb -> sdk.getGameArchive(1, cb));
        call(cb -> sdk.updateGameArchive("alice-1", 1, cb));
        call(cb -> sdk.updateGameArchive("alice-2", 1, cb));
        signIn("bob");
        // Only one second passes, well short of the countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertArchive(200, 1, "", call(cb -> sdk.getGameArchive(1, cb)));

        countdownEnds();
        assertArchive(200, 1, "", call(cb -> sdk.getGameArchive(1, cb)));
        signIn("alice");
        // alice-2 comes back under alice, so the countdown reported the earlier user's last update
        // for that user, and bob's slot stayed empty.
        assertArchive(200, 1, "alice-2", call(cb -> sdk.getGameArchive(1, cb)));
    }

    @Test
    public void clearRemovesOnlyThatSlot() throws Exception {
        call(cb -> sdk.updateGameArchive("s1", 1, cb));
        call(cb -> sdk.updateGameArchive("s2", 2, cb));
        countdownEnds();

        // Clear answers its slot as empty.
        assertArchive(200, 1, "", call(cb -> sdk.clearGameArchive(1, cb)));
        assertArchive(200, 1, "", call(cb -> sdk.getGameArchive(1, cb)));
        assertArchive(200, 2, "s2", call(cb -> sdk.getGameArchive(2, cb)));
    }

    @Test
    public void refusedRequestsAnswer400() throws Exception {
        // Calls MARSDK.init again, re-initialising the same CloudArchiveSDK with a key the server
        // refuses.
        startGame("wrong-key");
        // A refused update still echoes the data it was given; get and clear answer empty.
        assertArchive(400, 1, "v1", call(cb -> sdk.updateGameArchive("v1", 1, cb)));
        assertArchive(400, 1, "", call(cb -> sdk.getGameArchive(1, cb)));
        assertArchive(400, 1, "", call(cb -> sdk.clearGameArchive(1, cb)));
    }
}
