/*
 * Helpers for file URLs on the CDN hosts listed in QiniuConstant.CDN_SERVER: a prefix check, a
 * download link with an attname query, and an avinfo HTTP lookup that yields a media duration.
 * getDuration chains getAvinfo, which gives null for non-matching URLs and an empty string when
 * the GET throws, into parseDuration, which maps any miss to 0.
 */
package net.calvevan.fileserver.qiniu.util;

import com.we.core.common.util.Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.Data;
import net.calvevan.fileserver.qiniu.constant.QiniuConstant;

@Data
public class QiniuUtil {

    /**
     * 校验连接是否为七牛文件服务器地址
     *
     * @param url 文件地址
     * @return boolean
     */
    public static boolean isQiniuFileUrl(String url) {

        if (Util.isEmpty(url) || !url.startsWith("http")) {
            return false;
        }

        // A plain prefix match, so any listed entry that begins the URL is enough.
        Optional<String> cdn = Arrays.asList(QiniuConstant.CDN_SERVER).stream().filter(p -> url.startsWith(p)).findAny();
        return cdn.isPresent();
    }

    /**
     * 获取文件下载路径
     *
     * @param url      文件原链接
     * @param reName 返回文件名称
     * @param fileExt     文件格式
     * @return String文件下载地址
     */
    public static String getDownloadUrl(String url, String reName, String fileExt) {

        try {
            reName = Util.isEmpty(reName) ? "" : URLEncoder.encode(reName, "utf-8");
        } catch (UnsupportedEncodingException e) {
            // If the name cannot be encoded, the current epoch milliseconds stand in as the name.
            reName = String.valueOf(Calendar.getInstance().getTimeInMillis());
        }
        // The check is "contains", not "ends with": "a.mp4.bak" with ".mp4" gets no suffix, while
        // an empty name becomes fileExt alone, giving "?attname=.mp4".
        reName = reName.contains(fileExt) ? reName : reName.concat(fileExt);

        // "?" is always used, so the URL must not already carry a query string.
        return new StringBuffer(url).append(Util.isEmpty(reName) ? "" : "?attname=" + reName).toString();
    }

    public static String getAvinfo(String url) {
        if (Util.isEmpty(url)) {
            return null;
        }
        if (!QiniuUtil.isQiniuFileUrl(url)) {
            return null;
        }
        String avinfoUrl = url.concat("?").concat("avinfo");

        String jsonStr = "";
        try {
            jsonStr = HttpGetUtil.doGet(avinfoUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonStr;
    }

    /**
     * 获取duration
     *
     * @param url 文件原链接
     * @return long 如果出现异常，不抛出任何信息，返回0.
     */
    public static long getDuration(String url) {
        String jsonStr = QiniuUtil.getAvinfo(url);
        return parseDuration(jsonStr);
    }

    private static long parseDuration(String jsonStr) {
        if (Util.isEmpty(jsonStr)) {
            return 0L;
        }

        // A body with both "code" and "error" keys is treated as an error reply.
        boolean fail = (jsonStr.contains("\"code\"") && jsonStr.contains("\"error\""));
        if (fail) {
            return 0L;
        }

        // 取 format 中的 duration（秒），舍去小数
        Matcher m = Pattern.compile("\"format\"\\s*:\\s*\\{(?:[^{}]|\\{[^{}]*})*?\"duration\"\\s*:\\s*\"(\\d{1,18})[.\"]").matcher(jsonStr);
        // Takes the integer part of the quoted duration inside the format object, allowing one
        // level of nested braces; "12.87" gives 12. The 18-digit cap keeps parseLong from
        // overflowing.
        return m.find() ? Long.parseLong(m.group(1)) : 0L;
    }


}
