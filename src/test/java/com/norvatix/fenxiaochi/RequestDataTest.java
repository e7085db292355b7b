/*
 * Checks that RequestData.Postrequest sends a form POST to the test server and gives the reply to
 * its callback on the main thread. The server starts before the test, the reply is handled through
 * AppHost.idle, and then its JSON fields and the calling thread are asserted.
 */
package com.norvatix.fenxiaochi;

import com.lidroid.xutils.http.RequestParams;
import com.norvatix.fenxiaochi.RequestNet.RequestData;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.os.Looper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class RequestDataTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
    }

    @Test
    public void postSendsTheFormAndAnswersOnTheMainThread() throws Exception {
        // One-element arrays let the anonymous callback hand back the reply and its thread.
        final String[] answer = new String[1];
        final Thread[] thread = new Thread[1];
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", "1");
        RequestData.Postrequest(params, "http://203.0.113.10:808/index.php/Api/Users/getUserInfo", new RequestData.Callback() {
            @Override
            public void requestData(String result) {
                answer[0] = result;
                thread[0] = Thread.currentThread();
            }
        });
        // The reply is read only after this, so the callback must have run by then.
        AppHost.idle();
        JSONObject json = new JSONObject(answer[0]);
        assertEquals(2000, json.getInt("retcode"));
        assertEquals("小明", json.getJSONObject("data").getString("nick_name"));
        // The callback must run on the main looper's thread, where views can be touched.
        assertSame(Looper.getMainLooper().getThread(), thread[0]);
    }
}
