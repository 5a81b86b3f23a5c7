// 替身（stand-in）：未发布的公共库 com.we.core。
package com.we.core.common.util;

public class Util {

    public static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }
}
