package com.fenrarex.musicstation;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fenrarex.appconfig.AppConfig;
import com.fenrarex.musicstation.model.CONST;
import com.fenrarex.musicstation.network.KalleUserRequest;

import java.net.URI;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * Starts the stub server once per run at the address CONST points at, and seeds it anew before
 * each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    @Before
    public void startServer() {
        StubServer.start(URI.create(CONST.SERVER).getPort());
        StubServer.reset();
    }

    /**
     * Runs the main looper until the condition holds, for the replies that arrive from the
     * server's thread.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Logs in through the app's own request, which stores the token and userId.
     */
    public static void logIn(String username) {
        new KalleUserRequest(RuntimeEnvironment.getApplication()).login(username, "123456");
        waitFor(() -> !AppConfig.get("token", "").isEmpty());
    }
}
