/*
 * Tests PageDataPresenter's start-data request against the local AppServerProcess. The server is
 * started once per class and reset before each test, so answers changed by one test do not leak
 * into the next. One test checks that a real MainActivityFixup gets the parsed InitDataMode, seen
 * through its log line. The other drives the presenter with a MainView that must only see error.
 */
package com.galdaria.webapp.presenter;

import com.galdaria.webapp.AppServerProcess;
import com.galdaria.webapp.RealTabHost;
import com.galdaria.webapp.activity.MainActivityFixup;
import com.galdaria.webapp.modes.InitDataMode;
import com.galdaria.webapp.views.MainView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import static com.galdaria.webapp.AppServerProcess.await;
import static org.junit.Assert.*;

/** The start data from api_init reaches MainActivityFixup.initMainDatas; a failure goes to error. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class PageDataPresenterTest {

    // One server serves all tests in the class. Starting it per test is not needed, because setUp
    // resets its answers.
    @BeforeClass
    public static void startServer() throws Exception {
        AppServerProcess.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppServerProcess.stop();
    }

    // Restores the default answers, undoing any put from an earlier test.
    @Before
    public void setUp() throws Exception {
        AppServerProcess.reset();
    }

    @Test
    public void startDataReachesTheMainActivity() throws Exception {
        ActivityController<MainActivityFixup> main = Robolectric.buildActivity(MainActivityFixup.class).setup();
        // The request is asynchronous, so await polls up to 5000 ms for the "webapp" log line.
        // That line must equal the InitDataMode's text form for the sample data.
        assertTrue(await(5000, () -> ShadowLog.getLogsForTag("webapp").stream().anyMatch(log -> log.msg.equals(
                "InitDataMode{code=200, datas={home_url=http://app.example/, notice=welcome}}"))));
        main.pause().stop().destroy();
    }

    @Test
    public void aFailedAnswerGoesToError() throws Exception {
        // A null body for the path makes the server fail that request, which the expected message
        // shows as HTTP 404.
        AppServerProcess.put("api/init.json", null);
        String[] error = {null};
        new PageDataPresenter(new MainView() {
            @Override
            public void initMainDatas(InitDataMode datas) {
                // Reaching the success path would fail the test, because a failed answer must go
                // only to error.
                fail();
            }

            @Override
            public void error(String msg, Object tag) {
                error[0] = msg;
            }
        }).initPageData(RuntimeEnvironment.getApplication());
        // error is called asynchronously, so the test polls for it rather than reading it at once.
        assertTrue(await(5000, () -> error[0] != null));
        assertEquals("HTTP 404 from http://localhost:18090/api/init.json", error[0]);
    }
}
