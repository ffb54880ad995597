/*
 * Runs the upload library end to end against the HTTP API and upload servers that Stand starts,
 * then checks what StubServers recorded for each video. Before every test, signIn points the
 * static CCUploader.uid and apiKey back at account 1001, so a test that changes them needs no
 * cleanup. The video helper writes seeded random bytes into a TemporaryFolder. The tests cover a
 * full upload, a pause and resume driven by VideoInfo's status, a file deleted before sending,
 * stopped servers, and the server's refusals.
 */
package com.quasator.upfile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quasator.upfile.bean.VideoInfo;
import com.quasator.upfile.main.CCUploader;
import com.quasator.upfile.send.VideoUploader;
import com.quasator.upfile.sparkapi.SparkAPI;
import com.quasator.upfile.util.JunitTestBase;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import stubs.StubServers;
import testsupport.Stand;

public class UploadLibraryTest extends JunitTestBase {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private StubServers servers;

    @Before
    public void signIn() throws Exception {
        // Stand.servers starts the servers only on its first call, so servers.videos keeps entries
        // from earlier tests; each check looks up its own video id or compares counts.
        servers = Stand.servers();
        CCUploader.uid = "1001";
        CCUploader.apiKey = "good-key-1001";
    }

    private File video(int size) throws Exception {
        byte[] bytes = new byte[size];
        // Seeding with the size makes the bytes repeatable for that size, and the size also goes
        // into the name: 307217 gives "lesson 307217.mp4", which the filename assertion expects.
        new Random(size).nextBytes(bytes);
        File file = folder.newFile("lesson " + size + ".mp4");
        Files.write(file.toPath(), bytes);
        return file;
    }

    @Test
    public void uploadReturnsTheVideoIdAndTheServerHoldsTheFile() throws Exception {
        // 300 * 1024 + 17 = 307217 bytes, which is not a multiple of 1024.
        File file = video(300 * 1024 + 17);
        String videoId = CCUploader.upload(file.getPath(), "第一课", "数学 一年级", null, null);

        assertNotNull(videoId);
        StubServers.Video stored = servers.videos.get(videoId);
        assertEquals("第一课", stored.title);
        assertEquals("lesson 307217.mp4", stored.filename);
        assertArrayEquals(Files.readAllBytes(file.toPath()), Files.readAllBytes(stored.file.toPath()));
    }

    @Test
    public void aStoppedUploadResumesWithOnlyTheRest() throws Exception {
        // 16 MB, so that stopping after about 1 MB still leaves most of the file to send.
        File file = video(16 * 1024 * 1024);
        final VideoInfo info = new VideoInfo(file.getPath(), file.length(), file.getName(), "mp4", "resume", "", "",
                null, "1");
        // Status 1 lets uploadVideo send; setting status 2 while it runs makes it return, after
        // which getRange holds the bytes sent so far.
        info.setStatus(1);
        Thread sending = new Thread(() -> new VideoUploader(info).uploadVideo());
        sending.start();
        // The isAlive check ends the wait if the upload stops before reaching 1 MB, so the loop
        // cannot spin forever.
        while (info.getRange() < 1024 * 1024 && sending.isAlive()) {
            Thread.sleep(1);
        }
        info.setStatus(2);
        sending.join();
        long sent = info.getRange();
        // The range must lie strictly between 0 and the file length, which shows the pause cut the
        // upload partway.
        assertTrue("sent " + sent, sent > 0 && sent < file.length());

        info.setStatus(1);
        assertTrue(new VideoUploader(info).uploadVideo());

        StubServers.Video stored = servers.videos.get(info.getVideoId());
        // The server records the offset of each data post, so exactly [0, sent] shows the second
        // uploadVideo resumed where the first stopped instead of starting over.
        assertEquals(Arrays.asList(0L, sent), stored.ranges);
        assertArrayEquals(Files.readAllBytes(file.toPath()), Files.readAllBytes(stored.file.toPath()));
    }

    @Test
    public void aFileGoneBeforeItsUploadFailsWithoutBeingSent() throws Exception {
        File file = video(1000);
        VideoInfo info = new VideoInfo(file.getPath(), file.length(), file.getName(), "mp4", "gone", "", "", null, "1");
        info.setMd5("00000000000000000000000000000000");
        info.setStatus(1);
        assertTrue(file.delete());
        assertFalse(new VideoUploader(info).uploadVideo());
        // The server must hold a record for this id, so the video was registered, yet it received
        // no data post.
        assertTrue(servers.videos.get(info.getVideoId()).ranges.isEmpty());
    }

    @Test
    public void withTheApiDownAnUploadAndAnEditFailInsteadOfThrowing() throws Exception {
        File file = video(2000);
        // The servers are shared by all tests, so the finally block restarts them even when an
        // assertion fails.
        servers.stop();
        try {
            // With nothing listening, upload must return null and updateVideoInfo must return
            // false; neither may throw.
            assertNull(CCUploader.upload(file.getPath(), null, null, null, null));
            assertFalse(SparkAPI.updateVideoInfo("v1", "新标题", "", "", ""));
        } finally {
            servers.start();
        }
    }

    @Test
    public void theServerRefusesAWrongKeyAnExpiredAccountAndAFileLargerThanTheSpace() throws Exception {
        CCUploader.apiKey = "not-the-key";
        // A key that matches no account's hash is refused as INVALID_REQUEST.
        assertEquals("INVALID_REQUEST", SparkAPI.getUserInfo("1001").getError());

        CCUploader.uid = "1002";
        CCUploader.apiKey = "expired-key-1002";
        // Account 1002 signs with its own key here, so the refusal comes from its expiry date and
        // not from the signature.
        assertEquals("SERVICE_EXPIRED", SparkAPI.getUser("expired@example.com", "secret2").getError());

        CCUploader.uid = "1001";
        CCUploader.apiKey = "good-key-1001";
        File large = folder.newFile("large.mp4");
        try (RandomAccessFile sparse = new RandomAccessFile(large, "rw")) {
            // 3L keeps the product a long, because 3 * 1024^3 = 3221225472 overflows int.
            // setLength makes the file that large without writing its bytes.
            sparse.setLength(3L * 1024 * 1024 * 1024);
        }
        // A refused validation must register no video, so the count taken here must not change.
        int videos = servers.videos.size();
        VideoInfo info = new VideoInfo(large.getPath(), large.length(), large.getName(), "mp4", "large", "", "",
                null, "1");
        info.setStatus(1);
        assertFalse(new VideoUploader(info).uploadVideo());
        assertEquals("-100", info.getError());
        assertNull(info.getVideoId());
        assertEquals(videos, servers.videos.size());
    }
}
