/*
 * Tests QiniuUtil against a local HTTP server that answers avinfo queries for files in a temporary
 * folder. The setup writes a known-length WAV file and an empty text file, starts the server and
 * puts its address in the CDN prefix property. The tests then check URL matching, download URL
 * building and the avinfo and duration lookups. The property must be set before QiniuConstant is
 * first loaded, because CDN_SERVER reads it only once.
 */
package net.calvevan.fileserver.qiniu.util;

import static net.calvevan.fileserver.qiniu.util.QiniuUtil.*;
import static org.junit.Assert.*;

import cdn.QiniuCdnStub;
import java.io.*;
import java.nio.file.Files;
import javax.sound.sampled.*;
import org.junit.BeforeClass;
import org.junit.Test;

public class QiniuUtilTest {

    static String cdn;

    @BeforeClass
    public static void startCdn() throws Exception {
        File dir = Files.createTempDirectory("cdn").toFile();
        // The format is 8000 frames per second, 8-bit, mono; 20000 zero bytes give 20000 frames,
        // so the clip lasts 20000 / 8000 = 2.5 s.
        AudioFormat format = new AudioFormat(8000, 8, 1, true, false);
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[20000]), format, 20000), AudioFileFormat.Type.WAVE, new File(dir, "a.wav"));
        new File(dir, "b.txt").createNewFile();
        // Port 0 lets the OS choose a free port, which is read back to build the CDN prefix.
        cdn = "http://localhost:" + QiniuCdnStub.start(0, dir.getPath()).getAddress().getPort() + "/";
        // Two prefixes are given: the first is only matched by URL and never contacted, while the
        // second is the live local server.
        System.setProperty("qiniu.cdn.server", "http://cdn.example/," + cdn);
    }

    @Test
    public void cdnPrefixes() {
        assertTrue(isQiniuFileUrl("http://cdn.example/a.mp4"));
        assertFalse(isQiniuFileUrl("http://other.example/a.mp4"));
        assertFalse(isQiniuFileUrl(""));
    }

    @Test
    public void downloadUrl() {
        // The file name is URL-encoded, with a space becoming "+" and each UTF-8 byte becoming
        // %XX. A null name leaves just the extension.
        assertEquals("u?attname=%E6%96%87+%E4%BB%B6.mp4", getDownloadUrl("u", "文 件", ".mp4"));
        assertEquals("u?attname=a.mp4", getDownloadUrl("u", "a.mp4", ".mp4"));
        assertEquals("u?attname=.mp4", getDownloadUrl("u", null, ".mp4"));
    }

    @Test
    public void avinfo() {
        assertTrue(getAvinfo(cdn + "a.wav").contains("\"duration\":\"2.5\""));
        assertNull(getAvinfo("http://other.example/a.wav"));
    }

    @Test
    public void duration() {
        // The server reports 2.5 s for a.wav and 2 is expected. b.txt is not audio, so the server
        // returns an error body and 0 is expected.
        assertEquals(2, getDuration(cdn + "a.wav"));
        assertEquals(0, getDuration(cdn + "b.txt"));
    }
}
