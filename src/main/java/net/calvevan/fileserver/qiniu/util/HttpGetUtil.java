/*
 * Fetches a URL with a plain GET and returns the whole response body as a UTF-8 string.
 */
package net.calvevan.fileserver.qiniu.util;

import java.net.URL;
import java.util.Scanner;

public class HttpGetUtil {

    /**
     * GET 请求，返回响应内容（UTF-8）
     */
    public static String doGet(String url) throws Exception {
        // The \A delimiter makes the whole stream a single token, so an empty body yields ""
        // instead of throwing.
        try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A")) {
            return in.hasNext() ? in.next() : "";
        }
    }
}
