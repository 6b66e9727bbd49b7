/*
 * Starts one StubServer for the whole class and checks the JSON envelope (isok, code, data) that
 * each endpoint answers with. All requests go through post(), which sends a URL-encoded form and
 * an optional bearer token. Sign-in reads the SMS code straight from the server's store and uses
 * it to log in, then reuses the returned token for a per-user call. The tests share the server and
 * its state, so the two tests that sign in each use a different phone number.
 */
package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The stand-in backend alone (no Robolectric): sign-in by SMS code, a per-user call, paging, errors. */
public class StubServerTest {
    /**
     * Shared by every test; created in up() and stopped in down().
     */
    static StubServer server;

    @BeforeClass
    public static void up() {
        server = StubServer.start();
    }

    @AfterClass
    public static void down() {
        server.stop();
    }

    /**
     * Returns the response body parsed as a JSON object. HttpURLConnection.getInputStream throws
     * IOException on a 4xx or 5xx status, so the error cases below pass only if the server answers
     * with a success status and puts the failure code inside the envelope.
     */
    static JsonObject post(String path, String form, String token) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // A null token sends no Authorization header, so the call is anonymous.
        if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
        try (OutputStream os = c.getOutputStream()) {
            os.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    @Test
    public void smsSignInThenOwnHistory() throws IOException {
        assertTrue(post("/VNLive/SendNormalUserLoginVerifiyCode", "phone=13800000001", null).get("isok").getAsBoolean());
        // No SMS leaves the server, so the issued code is read from its store; null would mean the
        // send step stored nothing.
        String code = server.store.lastSmsCode("13800000001");
        assertNotNull(code);
        JsonObject login = post("/VNLive/NormalUserLoginByPhoneV2", "phone=13800000001&code=" + code, null);
        assertTrue(login.get("isok").getAsBoolean());
        String token = login.getAsJsonObject("data").get("authorization").getAsString();
        JsonObject history = post("/VNLive/GetTopicViewingHistory", "pageindex=1&pagesize=10", token);
        assertEquals(4, history.getAsJsonArray("data").size());
        assertEquals("太极入门", history.getAsJsonArray("data").get(0).getAsJsonObject().get("title").getAsString());
    }

    @Test
    public void pagedList() throws IOException {
        // Pages are numbered from 1. With pagesize 4, page 1 is full and page 2 holds only 2
        // items, so page 2 is a short page.
        JsonObject p1 = post("/VNLive/GetTopicByVouch", "pageindex=1&pagesize=4&zbid=75999", null);
        JsonObject p2 = post("/VNLive/GetTopicByVouch", "pageindex=2&pagesize=4&zbid=75999", null);
        assertEquals(4, p1.getAsJsonArray("data").size());
        assertEquals(2, p2.getAsJsonArray("data").size());
        // The pages must differ, at least in their first items.
        assertFalse(p1.getAsJsonArray("data").get(0).equals(p2.getAsJsonArray("data").get(0)));
    }

    @Test
    public void errorsInTheEnvelope() throws IOException {
        // Sends a code first, so the bad code "x" on the next line is rejected as wrong (422, data
        // null) rather than as missing.
        post("/VNLive/SendNormalUserLoginVerifiyCode", "phone=13800000002", null);
        JsonObject wrong = post("/VNLive/NormalUserLoginByPhoneV2", "phone=13800000002&code=x", null);
        assertFalse(wrong.get("isok").getAsBoolean());
        assertEquals("422", wrong.get("code").getAsString());
        assertTrue(wrong.get("data").isJsonNull());
        // A phone number too short to be valid gives 400, and so does a login with no code on the
        // next line.
        assertEquals("400", post("/VNLive/SendAccountVerifiyCodeV3", "phone=1390000", null).get("code").getAsString());
        assertEquals("400", post("/VNLive/NormalUserLoginByPhoneV2", "phone=13800000002", null).get("code").getAsString());
        // A bad sign value on GetDomain gives 403.
        assertEquals("403", post("/VNLive/GetDomain", "zbId=75999&uid=&versionCode=1&timestamp=2&platform=p&deviceType=1&sign=bad", null).get("code").getAsString());
    }
}
