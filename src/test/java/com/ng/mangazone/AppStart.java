package com.ng.mangazone;

import android.app.Activity;

import com.ng.mangazone.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README): the stand-in server on 127.0.0.1, the app's URL settings pointed at it, the
 * manifest's launcher activity with the manifest's application, on to MainActivity; a PNG of each
 * screen in target/screens/ and what each shows. Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppHost host = AppHost.start();
        try {
            Activity welcome = host.launch();
            host.show(welcome);
            Activity main = host.next(welcome, MainActivity.class);
            AppHost.waitFor(() -> false);
            host.show(main);
        } finally {
            host.stop();
        }
    }
}
