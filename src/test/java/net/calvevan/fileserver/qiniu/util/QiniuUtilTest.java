package net.calvevan.fileserver.qiniu.util;

import static net.calvevan.fileserver.qiniu.util.QiniuUtil.*;
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class QiniuUtilTest {

    @BeforeClass
    public static void setCdn() {
        System.setProperty("qiniu.cdn.server", "http://cdn.example/,http://localhost:1/");
    }

    @Test
    public void cdnPrefixes() {
        assertTrue(isQiniuFileUrl("http://cdn.example/a.mp4"));
        assertFalse(isQiniuFileUrl("http://other.example/a.mp4"));
        assertFalse(isQiniuFileUrl(""));
    }

    @Test
    public void downloadUrl() {
        assertEquals("u?attname=%E6%96%87+%E4%BB%B6.mp4", getDownloadUrl("u", "文 件", ".mp4"));
        assertEquals("u?attname=a.mp4", getDownloadUrl("u", "a.mp4", ".mp4"));
        assertEquals("u?attname=.mp4", getDownloadUrl("u", null, ".mp4"));
    }
}
