/*
 * Drives the video and live screens under Robolectric against the local `server` from AppTestBase,
 * checking what they show, what they store through the server and which reporting services they
 * start. Each test logs in, launches a screen with an Intent carrying course and courseware ids,
 * and waits until the asynchronous replies have reached the views before checking them. Progress
 * reporting is checked in two steps: the screen only starts a service carrying the elapsed
 * seconds, and the test then runs that service itself so that the server's record changes.
 * `started()` picks one service out of the application's started-service queue for those checks.
 */
package com.ixvador.videodirect.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.VideoView;

import com.google.gson.JsonObject;
import com.ixvador.videodirect.AppTestBase;
import com.ixvador.videodirect.HuatecApplication;
import com.ixvador.videodirect.R;
import com.ixvador.videodirect.service.UpdateLiveService;
import com.ixvador.videodirect.service.UpdateVideoService;
import com.ixvador.videodirect.ui.boutique.courseui.AddQuestionActivity;
import com.ixvador.videodirect.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import stubserver.Screen;
import stubserver.StubServer;

public class VideoActivityTest extends AppTestBase {

    /** The next service the app started of the given class (the others are skipped). */
    static Intent started(Class<?> cls) {
        Intent intent;
        // Each `getNextStartedService` call removes an intent from the queue, so intents of other
        // classes are used up here and later calls can't see them; a null result means the queue
        // ran out without a match.
        do {
            intent = shadowOf(HuatecApplication.getInstance()).getNextStartedService();
        } while (intent != null && !intent.getComponent().getClassName().equals(cls.getName()));
        return intent;
    }

    @Test
    public void coursewareShowsCoverAndQuestionsSavesRecordAndReportsProgress() {
        login();
        HuatecApplication app = HuatecApplication.getInstance();
        // Stored before the activity is built, so the screen can read it while it is set up.
        SPUtils.put(app, "isNet", true);
        String url = server.url() + "/video/c1-1-1-w1.mp4";
        Intent intent = new Intent(app, VideoActivity.class).putExtra("courseId", "c1").putExtra("courseWareId", "c1-1-1-w1")
                .putExtra("url", url).putExtra("fileName", "第1节 视频").putExtra("type", "2")
                .putExtra("courseDetailsId", "c1-1-1").putExtra("courseVideoCoursewareId", "c1-1-1-w1");
        // `setup()` runs the screen through create, start and resume, and the controller is kept
        // so the test can pause it at the end.
        ActivityController<VideoActivity> screen = Robolectric.buildActivity(VideoActivity.class, intent).setup();
        VideoActivity video = screen.get();
        // Three separate asynchronous results are awaited together: the question list text, the
        // study record created on the server for this courseware, and the visible thumbnail.
        Screen.waitFor(() -> Screen.texts(video.findViewById(R.id.ll_locution)).contains("Java中的接口和抽象类有什么区别？")
                && server.first("studyRecords", "sourceId", "c1-1-1-w1") != null
                && video.findViewById(R.id.media_thumbnail).getVisibility() == View.VISIBLE);
        // The question-area label carries the count of questions loaded, here two.
        assertTrue(Screen.texts(video.findViewById(R.id.ll_locution)).contains("问答区(2)"));
        JsonObject record = server.first("studyRecords", "sourceId", "c1-1-1-w1");
        assertEquals("u1001", record.get("createUser").getAsString());

        // The question button opens AddQuestionActivity and passes the course id on as `majorId`.
        video.findViewById(R.id.rl_btn_interlocution).performClick();
        Intent ask = shadowOf(video).getNextStartedActivity();
        assertEquals(AddQuestionActivity.class.getName(), ask.getComponent().getClassName());
        assertEquals("c1", ask.getStringExtra("majorId"));

        // The play button gives the VideoView the `url` extra and starts playback.
        video.findViewById(R.id.img_adsDetailsPlay).performClick();
        VideoView surface = video.findViewById(R.id.media_video);
        assertEquals(url, shadowOf(surface).getVideoURIString());
        assertTrue(surface.isPlaying());
        // The position is in milliseconds, and the report is in whole seconds: 65432 / 1000
        // truncates to 65, which is the `mStudiedTime` expected once the pause button is pressed.
        surface.seekTo(65432);
        video.findViewById(R.id.media_play).performClick();
        Intent report = started(UpdateVideoService.class);
        assertEquals("65", report.getStringExtra("mStudiedTime"));
        // Robolectric only records the start request, so the service is built and started by hand;
        // it writes `studiedTime` into the same JsonObject the server holds, which is why `record`
        // can be polled.
        Robolectric.buildService(UpdateVideoService.class, report).create().startCommand(0, 1);
        Screen.waitFor(() -> record.has("studiedTime"));
        assertEquals("65", record.get("studiedTime").getAsString());

        // Leaving the screen must release the wake lock it held while playing.
        video.findViewById(R.id.iv_back).performClick();
        screen.pause();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void emptyListsShowTheirPanelsAndAFailedLiveReportsOnlyItsTimeOnScreen() {
        login();
        HuatecApplication app = HuatecApplication.getInstance();
        VideoActivity video = Screen.launch(VideoActivity.class, new Intent(app, VideoActivity.class)
                .putExtra("courseId", "c2").putExtra("courseWareId", "c2-1-1-w1"));
        // Course c2 has no questions, so the empty panel shows and the label counts zero.
        Screen.waitFor(() -> video.findViewById(R.id.rl_comment_not).getVisibility() == View.VISIBLE);
        assertTrue(Screen.texts(video.findViewById(R.id.ll_locution)).contains("问答区(0)"));

        // Live v3 has no comments, so the empty panel shows and the comment counter is hidden.
        LiveVideoActivity live = Screen.launch(LiveVideoActivity.class, LiveVideoActivityTest.live(LiveVideoActivity.class, "v3", "c3"));
        Screen.waitFor(() -> live.findViewById(R.id.rl_comment_not).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, live.findViewById(R.id.tv_comment_count).getVisibility());
        // Taken before the phone screen is built, so `onScreen` is an upper bound on how long that
        // screen could have been open.
        long opened = System.currentTimeMillis();
        ActivityController<PhoneLiveVideoActivity> phone = Robolectric.buildActivity(PhoneLiveVideoActivity.class,
                LiveVideoActivityTest.live(PhoneLiveVideoActivity.class, "v99", "c1")).setup();
        // Live v99 is unknown to the server, so the screen shows the not-found toast instead of
        // playing.
        Screen.waitFor(() -> "直播不存在".equals(ShadowToast.getTextOfLatestToast()));
        // Waiting past a full second makes a report of at least 1 possible; for example, after 1.3
        // s `onScreen` is 1 and the report must be exactly 1.
        Screen.settle(1100);
        phone.pause().stop();
        long onScreen = (System.currentTimeMillis() - opened) / 1000;
        // `started` skips any other services queued before the live report.
        int reported = Integer.parseInt(started(UpdateLiveService.class).getStringExtra("mStudiedTime"));
        assertTrue(reported >= 1 && reported <= onScreen);
    }

    @Test
    public void questionsWithoutDataShowTheEmptyPanel() {
        login();
        // The question route answers success with null data, so the screen must treat a missing
        // list as empty.
        server.route("/questionAnswer/questionAnswer", call -> StubServer.reply(0, "成功", null));
        VideoActivity video = Screen.launch(VideoActivity.class, new Intent(HuatecApplication.getInstance(), VideoActivity.class)
                .putExtra("courseId", "c1").putExtra("courseWareId", "c1-1-1-w1"));
        // There is no change to poll for here, so the panel is checked once after
        // `Screen.quiet()`.
        Screen.quiet();
        assertEquals(View.VISIBLE, video.findViewById(R.id.rl_comment_not).getVisibility());
    }
}
