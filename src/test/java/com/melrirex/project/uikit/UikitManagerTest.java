/*
 * Registers a freshly generated RSA public key for an app id with StubServer, then gives
 * UikitManager the same app id and the matching private key. It makes three uploads, a user
 * register, a login event and heart-rate data, and each success callback appends a tag to a shared
 * list. Once all three have succeeded, each tag must appear as a "path" value in StubServer's
 * recorded requests. With a private key from a different pair, the next heart-rate upload must
 * fail and the record count must stay at three.
 */
package com.melrirex.project.uikit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melrirex.project.uikit.bean.event.BaseData;
import com.melrirex.project.uikit.bean.event.BaseEvent;
import com.melrirex.project.uikit.bean.event.UserRegisterEvent;
import com.melrirex.project.uikit.callback.HeartRateCallback;
import com.melrirex.project.uikit.callback.LoginEventCallback;
import com.melrirex.project.uikit.callback.UserRegisterCallback;
import com.melrirex.project628all_tablet_overseas.support.AppTestBase;
import com.melrirex.stub.server.StubServer;

import org.junit.Test;

import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/** The SDK's uploads, signed with the registered key, reach the server stand-in; one signed with another key fails. */
public class UikitManagerTest extends AppTestBase {

    /**
     * Each callback adds one entry, so its size counts the finished uploads.
     */
    private final List<String> results = new ArrayList<>();

    /**
     * Base64 text of the key's standard encoding, which is X.509 for the public key and PKCS#8 for
     * the private key of a JDK RSA pair.
     */
    private static String base64(Key key) {
        return Base64.getEncoder().encodeToString(key.getEncoded());
    }

    @Test
    public void eachUploadShapeReachesTheServerAndARefusalFails() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair keys = generator.generateKeyPair();
        StubServer.registerApp("app-1", base64(keys.getPublic()));
        UikitManager.getInstance().registerSdkWithAppId("app-1");
        UikitManager.getInstance().registerSdkWithRsaPrivate(base64(keys.getPrivate()));
        UikitManager.userRegister(new UserRegisterEvent(), new UserRegisterCallback() {
            public void onRegisterSuccess(UserRegisterEvent userRegisterEvent) {
                results.add("userInfo");
            }

            public void onRegisterFailure() {
                results.add("failed");
            }
        });
        UikitManager.loginEvent(new BaseEvent(), new LoginEventCallback() {
            public void onLoginSuccess(BaseEvent baseEvent) {
                results.add("events");
            }

            public void onLoginFailure() {
                results.add("failed");
            }
        });
        HeartRateCallback heartRate = new HeartRateCallback() {
            public void onHeartRateSuccess(BaseData baseData) {
                results.add("healthData");
            }

            public void onHeartRateFailure() {
                results.add("failed");
            }
        };
        UikitManager.heartRateData(new BaseData(), heartRate);
        waitFor(() -> results.size() == 3);
        // containsAll accepts the replies in any order; the list itself is printed when the check
        // fails.
        assertTrue(results.toString(), results.containsAll(List.of("userInfo", "events", "healthData")));
        String records = StubServer.dcRecords().toString();
        // The success tags double as the server path names, so each must occur in the records as
        // "path":"<tag>".
        for (String path : results) {
            assertTrue(records, records.contains("\"path\":\"" + path + "\""));
        }

        // This key comes from a new pair, so it no longer matches the public key registered for
        // app-1.
        UikitManager.getInstance().registerSdkWithRsaPrivate(base64(generator.generateKeyPair().getPrivate()));
        UikitManager.heartRateData(new BaseData(), heartRate);
        waitFor(() -> results.size() == 4);
        // The heart-rate callback is reused, so this fourth entry must be its failure tag.
        assertEquals("failed", results.get(3));
        // The refused upload is not recorded, so there are still exactly three records.
        assertEquals(3, StubServer.dcRecords().size());
    }
}
