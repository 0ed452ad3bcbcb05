/*
 * 替身(stand-in)：应用框架appframe2的中心信息：中心编码与地区。
 */
package com.ai.appframe2.complex.center;

import java.io.Serializable;

public class CenterInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String center;

    private final String region;

    public CenterInfo(String center, String region) {
        this.center = center;
        this.region = region;
    }

    public String getCenter() {
        return center;
    }

    public String getRegion() {
        return region;
    }

    @Override
    public String toString() {
        return "[center=" + center + ",region=" + region + "]";
    }
}
