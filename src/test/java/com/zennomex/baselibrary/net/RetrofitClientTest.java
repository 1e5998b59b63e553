/*
 * Runs the shared Retrofit clients against the stub server from TestApp. One test checks that a
 * 401 caused by an unknown token logs out to the login page, and another that it does not when the
 * login page is already shown. Others check that the bearer header is attached except on public,
 * open-bind and foreign-host paths, that a download passes its Range header, and that the upload
 * client sends and reads plain string bodies. setUp clears the logout guard and adds echo routes
 * that answer with the Authorization header or the posted body, so each test reads from the reply
 * what the client sent. The After hook waits for calls still in flight.
 */
package com.zennomex.baselibrary.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zennomex.TestApp;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.dto.MenuId;
import com.zennomex.hippius.activity.HomeActivity;
import com.zennomex.loginbaselibrary.activity.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import me.jessyan.retrofiturlmanager.RetrofitUrlManager;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RetrofitClientTest {

    /**
     * Endpoints served only by the stub routes below; each reply echoes part of the request so a
     * header or body can be asserted from the returned string.
     */
    interface EchoApi {
        @GET("echo/auth")
        Observable<String> auth();

        @GET("iam/v1/public/echo/auth")
        Observable<String> publicAuth();

        @GET("oauth/open-bind/echo/auth")
        Observable<String> openBindAuth();

        @GET
        Observable<String> absolute(@Url String url);

        @POST("echo/body")
        Observable<String> echo(@Body String body);
    }

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Robolectric drops pending main-looper tasks between tests, so the one-second logout
        // guard an earlier test's 401 set is cleared here, as its delayed reset would have done.
        Field guard = RetrofitClient.class.getDeclaredField("isLoggingOut");
        // The field is private, so reflection is needed; it is set on the singleton because that
        // is the instance whose guard the 401 handling sets.
        guard.setAccessible(true);
        guard.setBoolean(RetrofitClient.getInstance(), false);
        server = TestApp.server();
        // The leading ".*" lets the plain, public and open-bind paths all reach this one route;
        // String.valueOf turns a missing header into the text "null", which the tests compare
        // against.
        server.route("GET", ".*echo/auth", true, call -> StubServer.Reply.ok(String.valueOf(call.header("Authorization"))));
        // The "echo:" prefix lets the upload test tell the server's answer apart from the text it
        // sent.
        server.route("POST", "echo/body", true, call -> new StubServer.Reply(200, "text/plain", ("echo:" + call.bodyText()).getBytes()));
    }

    /** Lets this test's server calls come back, so that none goes out in the next test without its token. */
    @After
    public void letCallsComeBack() {
        TestApp.waitForCalls();
    }

    /**
     * Ignores both outcomes of the call; only the side effects of the rejected token are checked
     * afterwards.
     */
    private void callWithUnknownToken() {
        Hippius.setAccessToken("token-the-server-never-issued");
        RetrofitClient.getInstance().getService(ApiService.class).collectSubMenuSurvey(new MenuId("m1"))
                .subscribe(r -> {}, e -> {});
    }

    @Test
    public void unauthorizedCallLogsOutToTheLoginPage() {
        // Set before the home page starts, so the requests it makes on start carry a token the
        // server never issued.
        Hippius.setAccessToken("token-the-server-never-issued");
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestApp.waitFor("logout", home::isFinishing);
        assertNull(Hippius.getAccessToken());
        assertEquals(LoginActivity.class, TestApp.followStarted(home).getClass());
        // Lets the delayed tasks queued by the logout run inside this test.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void unauthorizedCallOnTheLoginPageDoesNotLogOut() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        callWithUnknownToken();
        // A real sleep gives the network thread time to receive the 401 before the looper is
        // drained; without it the asserts could pass only because no answer had arrived yet.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(login.isFinishing());
        assertEquals("token-the-server-never-issued", Hippius.getAccessToken());
    }

    @Test
    public void bearerTokenIsSentExceptOnPublicAndOpenBindPaths() {
        Hippius.setAccessToken("t1");
        EchoApi api = RetrofitClient.getInstance().getService(EchoApi.class);
        // The header goes out with a lowercase "bearer" scheme.
        assertEquals("bearer t1", api.auth().blockingFirst());
        assertEquals("null", api.publicAuth().blockingFirst());
        assertEquals("null", api.openBindAuth().blockingFirst());
        // With no base URL setting the stub server is another host than the API's.
        RetrofitUrlManager.getInstance().setGlobalDomain(null);
        try {
            // An absolute URL on a host other than the API's gets no token.
            assertEquals("null", api.absolute(server.getBaseUrl() + "echo/auth").blockingFirst());
            // The upload client reads the answer as its raw JSON text.
            assertEquals("\"null\"", RetrofitUploadClient.getInstance().getService(EchoApi.class)
                    .absolute(server.getBaseUrl() + "echo/auth").blockingFirst());
        } finally {
            // Restored in finally so later tests still reach the stub server even when an assert
            // above fails.
            RetrofitUrlManager.getInstance().setGlobalDomain(server.getBaseUrl());
        }
        Hippius.clearAccessToken();
        // Once the token is cleared, the normal path sends no header either.
        assertEquals("null", api.auth().blockingFirst());
    }

    @Test
    public void resumedDownloadAsksForItsRange() throws Exception {
        // The route answers with the Range header, so the downloaded body equals the range the
        // client asked for.
        server.route("GET", "echo/range", true, call -> new StubServer.Reply(200, "text/plain", String.valueOf(call.header("Range")).getBytes()));
        assertEquals("bytes=5-", RetrofitClient.getInstance().getService(ApiService.class)
                .download("bytes=5-", "echo/range").blockingSingle().string());
    }

    @Test
    public void uploadClientSendsAndReadsStringBodies() {
        EchoApi api = RetrofitUploadClient.getInstance().getService(EchoApi.class);
        assertEquals("echo:plain text", api.echo("plain text").blockingFirst());
        // The server log shows the request really reached the route.
        assertTrue(server.log.contains("POST /echo/body"));
    }
}
