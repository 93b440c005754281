/*
 * Checks how HttpClientUtil reports replies to its ProtocalEngineObserver, each tagged with the
 * schema passed to doGet. A JSON body arrives as the result, an empty body as ERROR_NO_DATA, and a
 * body naming a socket timeout as ERROR_OTHER. A throw from OnProtocalFinished becomes
 * ERROR_PARSE_DATA, and a path with no route gives ERROR_NETWORK. Every callback appends one entry
 * to a shared list, which the asserts compare whole. The AES test decrypts the token that doGetAES
 * sends and checks that its sign is the MD5 of its other fields plus md5Key.
 */
package com.ixvador.videodirect.web.http;

import static org.junit.Assert.assertEquals;

import com.ixvador.videodirect.AppTestBase;
import com.ixvador.videodirect.var.DefineUrl;
import com.ixvador.videodirect.web.MD5;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import stubserver.Screen;

public class HttpClientUtilTest extends AppTestBase {

    /**
     * Each entry is "schema:result" or "schema:error code", e.g. 7:{"code":0} for a success with
     * schema 7.
     */
    private final List<String> outcomes = new ArrayList<>();

    private HttpClientUtil client(boolean observerThrows) {
        HttpClientUtil client = new HttpClientUtil(RuntimeEnvironment.getApplication());
        client.setObserver(new ProtocalEngineObserver() {
            @Override
            public void OnProtocalFinished(Object result, int curSchema) {
                // This throws only after the reply has reached OnProtocalFinished, and the test
                // expects the client to turn the throw into ERROR_PARSE_DATA.
                if (observerThrows) {
                    throw new IllegalStateException("bad data");
                }
                outcomes.add(curSchema + ":" + result);
            }

            @Override
            public void OnProtocalError(int errorCode, int curSchema) {
                outcomes.add(curSchema + ":error " + errorCode);
            }
        });
        return client;
    }

    private void get(String body, boolean observerThrows) {
        server.route("/t", c -> body);
        // Cleared first, so the list holds only this request's outcomes.
        outcomes.clear();
        client(observerThrows).doGet("http://api.example/t", 7);
        // This waits for the first outcome; because the assert compares the whole list, a second
        // callback for the same reply would also fail it.
        Screen.waitFor(() -> !outcomes.isEmpty());
        Screen.settle(200);
    }

    @Test
    public void repliesReachTheObserverAsTheyAreMapped() {
        get("{\"code\":0}", false);
        assertEquals("[7:{\"code\":0}]", outcomes.toString());
        get("", false);
        assertEquals("[7:error " + ProtocalEngineObserver.ERROR_NO_DATA + "]", outcomes.toString());
        get("java.net.SocketTimeoutException: timed out", false);
        assertEquals("[7:error " + ProtocalEngineObserver.ERROR_OTHER + "]", outcomes.toString());
        get("{\"code\":0}", true);
        assertEquals("[7:error " + ProtocalEngineObserver.ERROR_PARSE_DATA + "]", outcomes.toString());

        outcomes.clear();
        client(false).doGet("http://api.example/no/such/path", 8);
        Screen.waitFor(() -> !outcomes.isEmpty());
        assertEquals("[8:error " + ProtocalEngineObserver.ERROR_NETWORK + "]", outcomes.toString());
    }

    @Test
    public void aesRequestCarriesTheSignedToken() throws Exception {
        List<String> tokens = new ArrayList<>();
        // Records the token parameter of each request, so the decryption below reads the one the
        // client sent.
        server.route("/aes", c -> {
            tokens.add(c.param("token"));
            return "{\"code\":0}";
        });
        client(false).doGetAES("http://api.example/aes", 9);
        Screen.waitFor(() -> !outcomes.isEmpty());

        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The key is the UTF-8 bytes of MD5.encrypt(aesKey), and the token is the Base64 form of
        // AES/ECB/PKCS5Padding output.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(MD5.encrypt(DefineUrl.aesKey).getBytes(StandardCharsets.UTF_8), "AES"));
        String signed = new String(cipher.doFinal(Base64.getDecoder().decode(tokens.get(0))), StandardCharsets.UTF_8);
        // Groups 1 to 4 are loginName, time (digits only), appId and appKey; group 5 is sign.
        Matcher m = Pattern.compile("\\{loginName:'(.*)',time:'(\\d+)',appId:'(.*)',appKey:'(.*)',sign:'(.*)'\\}").matcher(signed);
        assertEquals(true, m.matches());
        // The sign is the MD5 of the four values joined with no separator, followed by md5Key.
        assertEquals(MD5.encrypt(m.group(1) + m.group(2) + m.group(3) + m.group(4) + DefineUrl.md5Key), m.group(5));
    }
}
