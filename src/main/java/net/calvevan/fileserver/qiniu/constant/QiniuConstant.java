/*
 * Holds the CDN address prefixes, split on commas from the qiniu.cdn.server system property once,
 * when the class is first initialized.
 */
package net.calvevan.fileserver.qiniu.constant;

public class QiniuConstant {

    /**
     * CDN 地址前缀，取自系统属性 qiniu.cdn.server（逗号分隔）
     */
    public static final String[] CDN_SERVER = System.getProperty("qiniu.cdn.server", "http://localhost:8000/").split(",");
}
