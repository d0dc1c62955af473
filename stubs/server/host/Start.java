/* Stands in for the phone that hosts the app: the main of the README's start command. */
package host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** Runs StartSession under Robolectric (through JUnit, which Robolectric needs) and exits with its outcome. */
public class Start {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(StartSession.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
