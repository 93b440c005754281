package com.ixvador.videodirect.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ixvador.videodirect.var.DefineUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ParamUtilsTest {

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }

    @Test
    public void signedTokenDecryptsBackToTheSignedFields() throws Exception {
        String signed = ParamUtils.getAESBaseParams();
        Matcher m = Pattern.compile("\\{loginName:'(.*)',time:'(\\d+)',appId:'(.*)',appKey:'(.*)',sign:'(.*)'\\}").matcher(signed);
        assertTrue(signed, m.matches());
        assertEquals(md5(DefineUrl.loginName + m.group(2) + DefineUrl.appId + DefineUrl.appKey + DefineUrl.md5Key), m.group(5));

        // The token as getAESParams sends it: AES with the MD5 of aesKey, line breaks removed.
        String token = AESUtils.encrypt(signed, MD5.encrypt(DefineUrl.aesKey)).replaceAll("[\r\n]", "");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(md5(DefineUrl.aesKey).getBytes(StandardCharsets.UTF_8), "AES"));
        assertEquals(signed, new String(cipher.doFinal(Base64.getDecoder().decode(token)), StandardCharsets.UTF_8));
    }
}
