/*
 * Base for the console-driven tests. Before each test it builds a fresh GameHost, keeps its
 * startup report in started and clears the server's request log, so requested sees only the test's
 * own requests. run joins each command's report in order. login follows ELNETEC_Login with a
 * WeChat auth answer of errCode 0. assertHas prints the whole output when a part is missing.
 */
package standin;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** Starts the game on the console's host before each test; tests type console commands. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    protected GameHost host;
    protected String started;

    @Before
    public void startGame() throws Exception {
        host = new GameHost();
        started = host.report(null);
        host.server.requests.clear();
    }

    /** Runs the commands and returns all that followed them. */
    protected String run(String... commands) throws Exception {
        StringBuilder out = new StringBuilder();
        for (String command : commands) {
            out.append(host.run(command));
        }
        return out.toString();
    }

    protected String login(String code) throws Exception {
        return run("ELNETEC_Login", "wechat auth 0 " + code);
    }

    protected static void assertHas(String out, String... parts) {
        for (String part : parts) {
            assertTrue("missing " + part + " in:\n" + out, out.contains(part));
        }
    }

    protected boolean requested(String part) {
        return host.server.requests.toString().contains(part);
    }
}
