/*
 * Checks that each progress-reporting service, started with its extras, updates the matching
 * record in the server's data. Records are added straight into the `studyRecords` array, and each
 * service is built and started by hand with string extras given as key/value pairs. The test then
 * polls the shared JsonObjects until every update has landed, and counts the update requests in
 * `server.log`.
 */
package com.ixvador.videodirect.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Service;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.ixvador.videodirect.AppTestBase;
import com.ixvador.videodirect.HuatecApplication;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.Screen;

public class UpdateServicesTest extends AppTestBase {

    private static void run(Class<? extends Service> cls, String... extras) {
        Intent intent = new Intent(HuatecApplication.getInstance(), cls);
        // Extras alternate key then value; an odd count would throw at `extras[i + 1]`.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        Robolectric.buildService(cls, intent).create().startCommand(0, 1);
    }

    private JsonObject record(String user, String source, String fromMark) {
        JsonObject r = new JsonObject();
        // The id counts the rows already there, so on an empty array the three records get sr1,
        // sr2 and sr3, which the extras below rely on.
        r.addProperty("studyRecordId", "sr" + (server.db.getAsJsonArray("studyRecords").size() + 1));
        r.addProperty("createUser", user);
        r.addProperty("sourceId", source);
        r.addProperty("fromMark", fromMark);
        server.db.getAsJsonArray("studyRecords").add(r);
        return r;
    }

    @Test
    public void eachReporterSendsItsRecord() {
        login();
        JsonObject video = record("u1001", "c1-1-1-w1", "2");
        JsonObject file = record("u1001", "c1-1-1-w2", "2");
        JsonObject live = record("u1001", "v2", "1");
        // Two reports for sr1 arrive in order, and the later value of 95 is the one expected to
        // remain.
        run(UpdateVideoService.class, "mStudyRecordId", "sr1", "mStudiedTime", "0");
        run(UpdateVideoService.class, "mStudyRecordId", "sr1", "mStudiedTime", "95");
        run(UpdateFileWatchService.class, "recordId", "sr2");
        run(UpdateLiveService.class, "mStudyLiveId", "v2", "mStudiedTime", "300");
        // This reporter raises the join count of live v1, which the wait expects to reach 9.
        run(UpdateWatchService.class, "mVideoId", "v1");
        Screen.waitFor(() -> video.has("studiedTime") && file.has("studiedTime") && live.has("studiedTime")
                && server.first("lives", "directVideoId", "v1").get("joinCount").getAsInt() == 9);
        assertEquals("95", video.get("studiedTime").getAsString());
        // The file reporter is given only the record id, and the stored time ends up as an empty
        // string.
        assertEquals("", file.get("studiedTime").getAsString());
        assertEquals("300", live.get("studiedTime").getAsString());
        // Only two requests to this path come from all five runs, so not every run above posts
        // here.
        assertEquals(2, server.log.stream().filter("POST /course/studyRecord/update"::equals).count());
    }
}
