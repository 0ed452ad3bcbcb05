/*
 * 替身(stand-in)：应用框架appframe2的国际化资源：返回资源键，带参数时附上参数。
 */
package com.ai.appframe2.util.locale;

import java.util.Arrays;

public class AppframeLocaleFactory {

    private AppframeLocaleFactory() {
    }

    public static String getResource(String key) {
        return key;
    }

    public static String getResource(String key, String[] params) {
        return key + Arrays.toString(params);
    }
}
