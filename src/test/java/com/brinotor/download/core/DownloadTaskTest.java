/*
 * Serves a fixed 50000-byte file from a local HTTP server and downloads it through
 * DownloadManager. Each test checks the file on disk, the progress callbacks, and that a partial
 * ".downloading" file is continued with a Range request. The server records every Range header it
 * receives and can be switched to send no length. Each test builds a configuration, starts the
 * download, then runs the main looper until the callback reports a final status.
 */
package com.brinotor.download.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brinotor.download.entities.DownloadEntity;
import com.brinotor.download.exception.DownloadException;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 通过 DownloadManager 从本机服务器下载文件: 进度回报，以及按已下载部分续传(RANGE)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DownloadTaskTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;
    private final byte[] content = new byte[50000];
    /**
     * Copy-on-write because the server thread adds entries while the test thread reads them.
     */
    private final List<String> ranges = new CopyOnWriteArrayList<>();
    /** The server sends no content length (chunked). */
    private volatile boolean chunked;

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < content.length; i++) {
            // The pattern i * 31 + 7 makes neighbouring bytes differ, so a download that skipped
            // or repeated a range would fail the byte-for-byte comparison.
            content[i] = (byte) (i * 31 + 7);
        }
        // Port 0 lets the system pick a free port, which download() reads back from
        // server.getAddress() to build the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/file.bin", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            // String.valueOf turns a missing header into the text "null", which the first test
            // expects.
            ranges.add(String.valueOf(range));
            int from = 0;
            exchange.getResponseHeaders().add("Accept-Ranges", "bytes");
            if (range != null && range.startsWith("bytes=")) {
                // For "bytes=1000-" this takes the characters between "=" and "-", giving from =
                // 1000; only the start offset is read.
                from = Integer.parseInt(range.substring(6, range.indexOf('-')));
                // With from = 1000 this sends "bytes 1000-49999/50000".
                exchange.getResponseHeaders().add("Content-Range",
                        "bytes " + from + "-" + (content.length - 1) + "/" + content.length);
                // A length of 0 makes HttpServer use chunked encoding, so the client gets no
                // Content-Length; otherwise the length is the bytes left, 49000 for a start of
                // 1000.
                exchange.sendResponseHeaders(206, chunked ? 0 : content.length - from);
            } else {
                exchange.sendResponseHeaders(200, chunked ? 0 : content.length);
            }
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(content, from, content.length - from);
            }
        });
        server.start();
        // The manager gets the application before any download is started.
        DownloadManager.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void downloadsFileAndReportsProgress() throws Exception {
        File target = new File(folder.getRoot(), "full/file.bin");
        Recorder recorder = download("full", target, false);

        assertEquals(4, recorder.finalStatus);
        assertArrayEquals(content, Files.readAllBytes(target.toPath()));
        // The first download had no partial file, so its request carried no Range header.
        assertEquals("null", ranges.get(0));
        // Each entry is {fileSize, current} in call order; the last one must show the whole file
        // as both total and done.
        long[] last = recorder.progress.get(recorder.progress.size() - 1);
        assertEquals(content.length, last[0]);
        assertEquals(content.length, last[1]);
    }

    @Test
    public void resumesFromPartialFileWithRange() throws Exception {
        File target = new File(folder.getRoot(), "part/file.bin");
        target.getParentFile().mkdirs();
        // The partial file the download continues from is the target path plus ".downloading",
        // here holding the first 1000 bytes.
        try (FileOutputStream out = new FileOutputStream(target.getPath() + ".downloading")) {
            out.write(content, 0, 1000);
        }
        Recorder recorder = download("part", target, true);

        assertEquals(4, recorder.finalStatus);
        // The request starts right after the 1000 bytes already on disk.
        assertEquals("bytes=1000-", ranges.get(0));
        assertArrayEquals(content, Files.readAllBytes(target.toPath()));
        long[] last = recorder.progress.get(recorder.progress.size() - 1);
        // The reported total and position cover the whole file, not just the 49000 bytes fetched.
        assertEquals(content.length, last[0]);
        assertEquals(content.length, last[1]);
    }

    @Test
    public void resumesWhenServerSendsNoLength() throws Exception {
        // JUnit makes a fresh instance for every test, so this switch only affects this test's
        // replies.
        chunked = true;
        File target = new File(folder.getRoot(), "chunked/file.bin");
        target.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(target.getPath() + ".downloading")) {
            out.write(content, 0, 1000);
        }
        Recorder recorder = download("chunked", target, true);
        // One more looper pass runs callbacks still queued after the final status, so percent
        // holds the last update.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(4, recorder.finalStatus);
        assertEquals("bytes=1000-", ranges.get(0));
        assertArrayEquals(content, Files.readAllBytes(target.toPath()));
        // With no length from the server, the percent shown must still not go past 100.
        assertTrue("percent " + recorder.percent, recorder.percent <= 100);
    }

    private Recorder download(String id, File target, boolean resume) throws InterruptedException {
        DownloadEntity entity = new DownloadEntity();
        entity.setId("DownloadTaskTest_" + id);
        entity.setUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/file.bin");
        entity.setPath(target.getAbsolutePath());
        DownloadFileConfiguration configuration = new DownloadFileConfiguration();
        configuration.setDownloadEntity(entity);
        configuration.setResume(resume);
        Recorder recorder = new Recorder();
        configuration.setDownloadListener(recorder);
        DownloadManager.getInstance().download(configuration);
        // Up to 20 seconds; idling the main looper every 20 ms runs the callbacks the download
        // posts there, which is where finalStatus gets set.
        long deadline = System.currentTimeMillis() + 20000;
        while (recorder.finalStatus < 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // finalStatus stays at -1 until onStatusReset reports an end.
        assertTrue("download did not end", recorder.finalStatus >= 0);
        return recorder;
    }

    private static class Recorder implements DownloadCallback {
        volatile int finalStatus = -1;
        volatile int percent;
        /**
         * Only touched inside the synchronized onProgress.
         */
        final List<long[]> progress = new ArrayList<>();

        @Override
        public void onStatusChanged(DownloadFileConfiguration fileConfiguration, int status) {
        }

        @Override
        public void onFileSizeKnown(DownloadFileConfiguration fileConfiguration, long fileSize) {
        }

        @Override
        public synchronized void onProgress(DownloadFileConfiguration fileConfiguration, long fileSize, long current) {
            progress.add(new long[]{fileSize, current});
        }

        @Override
        public void onError(DownloadFileConfiguration fileConfiguration, DownloadException e) {
        }

        @Override
        public void onStatusUpdated(DownloadFileConfiguration fileConfiguration, int status) {
        }

        @Override
        public void onProgressUpdated(DownloadFileConfiguration fileConfiguration, long fileSize, long current) {
            percent = fileConfiguration.getDownloadEntity().getPercent();
        }

        @Override
        public void onStatusReset(DownloadFileConfiguration fileConfiguration, int status) {
            finalStatus = status;
        }
    }
}
