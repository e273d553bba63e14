/*
 * Runs its one test through JUnit so Robolectric sets up Android, exiting 0 only on success; a
 * failing input line prints its error and reading goes on.
 */
package standin;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * The console that starts the game: GameActivity under Robolectric with the stand-ins of this
 * folder, then one command a line from standard input (see README), each followed by what it
 * caused. With -Dstandin.logs=true the app's log lines are printed too.
 */
@RunWith(RobolectricTestRunner.class)
public class GameConsole {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(GameConsole.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void console() throws Exception {
        if (Boolean.getBoolean("standin.logs")) {
            ShadowLog.stream = System.out;
        }
        GameHost host = new GameHost();
        host.server.verbose = true;
        System.out.print(host.report(null));
        System.out.println("> ready: type a command (a GameActivity method and its arguments, wechat, weibo, tap, type, done, back, shake, location)");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            try {
                System.out.print(host.run(line));
            } catch (Exception e) {
                Throwable cause = e instanceof java.lang.reflect.InvocationTargetException ? e.getCause() : e;
                System.out.println("error: " + cause);
                if (Boolean.getBoolean("standin.trace")) {
                    cause.printStackTrace(System.out);
                }
            }
        }
    }
}
