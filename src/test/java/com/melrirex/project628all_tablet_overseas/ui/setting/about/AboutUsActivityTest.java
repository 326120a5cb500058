/*
 * About-us screen reached from Settings, with Settings opened once per test and reused. Checks the
 * last-version toast, then publishes a release on the server and follows the red dot, update
 * dialog and install intent down to the downloaded file's bytes. Also checks that feedback rejects
 * a short text and sends a picked picture as Base64 with the chosen type, and checks the URLs of
 * the terms and privacy pages.
 */
package com.melrirex.project628all_tablet_overseas.ui.setting.about;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.ui.setting.SettingActivity;
import com.melrirex.project628all_tablet_overseas.ui.setting.SettingTestBase;
import com.melrirex.project628all_tablet_overseas.util.AppUtil;
import com.melrirex.stub.server.StubServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;

/** About us and app update, feedback with pictures, terms and privacy pages. */
public class AboutUsActivityTest extends SettingTestBase {

    /**
     * Kept across about() calls within one test, so only the first call signs in.
     */
    private SettingActivity setting;

    private Activity about() throws Exception {
        // Permissions are granted before each opening of the screen.
        grantAll();
        if (setting == null) setting = settings(signIn("13800000021", "secret12"));
        click(setting, R.id.item_about_us);
        return next(setting);
    }

    @Test
    public void updateIsDownloadedFromServerAndInstalled() throws Exception {
        click(about(), R.id.item_version);
        // With no release published, the version item shows the last-version toast.
        assertEquals(setting.getString(R.string.last_version), ShadowToast.getTextOfLatestToast());

        byte[] apk = "PK new package".getBytes();
        // After publishing, about() is called again so the new screen runs its version check.
        StubServer.publishRelease(2, "1.1.0", false, "Fixes", apk);
        Activity about = about();
        View redDot = about.findViewById(R.id.item_version).findViewById(R.id.iv_red_dot);
        // The red dot appears once the asynchronous check finds the release.
        waitFor(() -> redDot.getVisibility() == View.VISIBLE);
        click(about, R.id.item_version);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_update_immediately));
        // The download runs in the background, so the test waits for the install intent.
        waitFor(() -> shadowOf(about).peekNextStartedActivity() != null);
        Intent install = shadowOf(about).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        String path = AppUtil.getApkPath(about, about.getString(R.string.app_name) + ".apk");
        // The file at the app's APK path must hold exactly the published bytes.
        assertArrayEquals(apk, Files.readAllBytes(new File(path).toPath()));
    }

    @Test
    public void feedbackNeedsTextAndCarriesPictures() throws Exception {
        Activity about = about();
        click(about, R.id.item_feedback);
        Activity feedback = next(about);
        EditText text = feedback.findViewById(R.id.activity_commit_qudetion_edt);
        // Text like this, padded with spaces, is rejected with the commit notice toast.
        text.setText(" too short ");
        click(feedback, R.id.tv_commit);
        assertEquals(feedback.getString(R.string.commit_question_notice), ShadowToast.getTextOfLatestToast());

        // Choosing suggestion makes the feedback that is sent carry type 2.
        click(feedback, R.id.activity_rb_suggest);
        ((GridView) feedback.findViewById(R.id.photo)).performItemClick(null, 0, 0);
        // Tapping the first grid cell opens the picture picker for a result.
        Intent gallery = shadowOf(feedback).getNextStartedActivityForResult().intent;
        File picture = File.createTempFile("photo", ".png");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        LocalMedia media = new LocalMedia();
        media.setCompressPath(picture.getPath());
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(media);
        // The picker's result is built with PictureSelector.putIntentResult around a media item
        // whose compress path is a three-byte file.
        shadowOf(feedback).receiveResult(gallery, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
        text.setText("The chair stops after a minute");
        click(feedback, R.id.tv_commit);
        waitFor(feedback::isFinishing);
        JsonObject sent = StubServer.feedbacks().get(0);
        assertEquals(2, sent.get("type").getAsInt());
        // The image is sent as Base64 of the file's bytes: 1, 2, 3 encode to "AQID".
        assertEquals(Base64.getEncoder().encodeToString(new byte[]{1, 2, 3}), sent.get("image1").getAsString());
        // Only one feedback reaches the server.
        assertEquals(1, StubServer.feedbacks().size());
    }

    @Test
    public void termsAndPrivacyPages() throws Exception {
        Activity about = about();
        click(about, R.id.tv_terms_service);
        WebView terms = next(about).findViewById(R.id.web_view);
        // Both pages load with the en-us key.
        assertEquals("http://tech.vendor.example/condition/?key=en-us", shadowOf(terms).getLastLoadedUrl());
        click(about, R.id.tv_agreement_protocol);
        WebView privacy = next(about).findViewById(R.id.web_view);
        assertEquals("http://tech.vendor.example/privacy/?key=en-us", shadowOf(privacy).getLastLoadedUrl());
    }
}
