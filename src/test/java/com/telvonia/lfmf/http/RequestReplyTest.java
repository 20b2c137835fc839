/*
 * Robolectric tests that run the cookie-carrying GET and JSON POST request classes against a local
 * MockWebServer and record what they post to a Handler on the main looper. setUp stores a session
 * cookie in Prefs under COOKIE, and each request must send it back as its Cookie header. The reply
 * may reach the handler from another thread, so awaitMessage sleeps and idles the main looper
 * until one message arrives. Each test then reads the message's what, arg1 and obj to tell a
 * parsed reply from a 599 expiry, an HTTP error, or having no network.
 */
package com.telvonia.lfmf.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.telvonia.lfmf.bean.AddOncePermBean;
import com.telvonia.lfmf.bean.OnceImpowerListBean;
import com.telvonia.lfmf.util.Prefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** How the request classes hand a server reply to the screen's handler. */
@RunWith(RobolectricTestRunner.class)
public class RequestReplyTest {

    /**
     * JUnit builds a new instance for every test, so each test gets its own server, and queued
     * replies and recorded requests never carry over.
     */
    private final MockWebServer server = new MockWebServer();
    private final List<Message> messages = new ArrayList<>();
    private Context context;
    private Handler handler;

    @Before
    public void setUp() throws Exception {
        server.start();
        context = RuntimeEnvironment.getApplication();
        // This is the cookie value that every request below must echo in its Cookie header.
        Prefs.getInstance(context).putValue("COOKIE", "SESSION=abc");
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The message is copied because the looper recycles the original after
                // handleMessage returns, which would clear its fields.
                messages.add(Message.obtain(msg));
            }
        };
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private Message awaitMessage() throws InterruptedException {
        // Polls at most 500 times at 10 ms each, about five seconds, idling the paused main looper
        // each time so that posted messages are delivered. Exactly one message must have arrived.
        for (int i = 0; i < 500 && messages.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, messages.size());
        return messages.get(0);
    }

    private void get(String body) {
        server.enqueue(new MockResponse().setBody(body));
        // On success, 10032 and 7 come back as the message's what and arg1. The trailing "t"
        // arguments play no part in these assertions.
        CookieGetRequest<OnceImpowerListBean> request = new CookieGetRequest<>(context, handler,
                server.url("/lock/v2.0/perm/getOnePermList").toString(), 10032, 7, OnceImpowerListBean.class, "t", "t");
        // Sent as a query parameter on the GET URL, as the first test checks on the recorded
        // request.
        request.addParam("mId", "m1");
        request.execute();
    }

    @Test
    public void successReplyReachesTheHandlerAsTheBeanWithTheCookieSent() throws Exception {
        get("{\"success\":1,\"code\":\"200\",\"msg\":\"ok\",\"data\":[{\"unlockUserMobile\":\"13800000000\"}],"
                + "\"page\":{\"page\":1,\"pageSize\":11,\"total\":1,\"totalPage\":1}}");
        // On success obj is the parsed bean, including the nested page object, and what and arg1
        // are the values given to the request.
        Message msg = awaitMessage();
        assertEquals(10032, msg.what);
        assertEquals(7, msg.arg1);
        OnceImpowerListBean bean = (OnceImpowerListBean) msg.obj;
        assertEquals(1, bean.getSuccess());
        assertEquals(1, bean.getPage().getTotalPage());
        // takeRequest returns what the server recorded, so the header and query can be checked
        // after the reply was handled.
        RecordedRequest sent = server.takeRequest();
        assertEquals("SESSION=abc", sent.getHeader("Cookie"));
        assertEquals("m1", sent.getRequestUrl().queryParameter("mId"));
    }

    @Test
    public void failureReplyKeepsItsMessage() throws Exception {
        get("{\"success\":0,\"code\":\"500\",\"msg\":\"没有权限\"}");
        // A failure reply still arrives as the bean, not as an error code, with success 0 and the
        // server's msg text unchanged.
        OnceImpowerListBean bean = (OnceImpowerListBean) awaitMessage().obj;
        assertEquals(0, bean.getSuccess());
        assertEquals("没有权限", bean.getMsg());
    }

    @Test
    public void expiredSessionAsStringCodeAsksForLoginAgain() throws Exception {
        get("{\"success\":0,\"code\":\"599\",\"msg\":\"expired\"}");
        // A "599" code given as a JSON string replaces what with 599, keeps arg1, and puts the
        // request object itself in obj instead of a bean.
        Message msg = awaitMessage();
        assertEquals(599, msg.what);
        assertEquals(7, msg.arg1);
        assertTrue(msg.obj instanceof CookieGetRequest);
    }

    @Test
    public void jsonPostSendsTheBodyAndReportsExpiry() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"success\":0,\"code\":\"599\",\"msg\":\"expired\"}"));
        HashMap<String, Object> body = new HashMap<>();
        body.put("mId", "m1");
        // The map is sent as a JSON body. With a single entry its serialised form is fixed as
        // {"mId":"m1"}, and the cookie goes along as for GET.
        new CookieJsonPostRequest<>(context, handler, server.url("/lock/v2.0/perm/insertOrUpdateOnePerm").toString(),
                10063, 3, AddOncePermBean.class, body, "t", "t").execute();
        assertEquals(599, awaitMessage().what);
        RecordedRequest sent = server.takeRequest();
        assertEquals("{\"mId\":\"m1\"}", sent.getBody().readUtf8());
        assertEquals("SESSION=abc", sent.getHeader("Cookie"));
    }

    @Test
    public void transportErrorAndNoNetworkAreReported() throws Exception {
        // The 500 is queued ahead of the body that get() queues, so the request meets the error
        // first. That gives what 1000002, with arg1 kept.
        server.enqueue(new MockResponse().setResponseCode(500));
        get("unused");
        Message msg = awaitMessage();
        assertEquals(1000002, msg.what);
        assertEquals(7, msg.arg1);

        messages.clear();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the request reports 1000001 instead of reaching the server.
        shadowOf(cm).setActiveNetworkInfo(null);
        new CookieGetRequest<>(context, handler, server.url("/x").toString(), 10032, 7, OnceImpowerListBean.class, "t", "t").execute();
        assertEquals(1000001, awaitMessage().what);
    }
}
