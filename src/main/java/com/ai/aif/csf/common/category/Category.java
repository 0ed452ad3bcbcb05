/*
 * Holds the enums for protocol, authorization condition, service kind, extension kind, yes/no and
 * parameter direction. Each parser maps stored text to a constant and falls back to a default
 * instead of failing, so null or unrecognised text never throws.
 */
package com.ai.aif.csf.common.category;

/**
 * CSF中用到的各种分类，均按存储的文本(忽略大小写)解析，无法识别时取缺省值
 */
public class Category {

    private Category() {
    }

    /** 被调用方协议 */
    public enum ProtocolType {
        LOCAL, HTTP, EJB
    }

    /** 授权条件类型，type为系统参数中的键 */
    public enum AuthType {
        IP("ip"), OPERATOR("operator"), UNKNOWN("unknown");

        private final String type;

        AuthType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }

        /**
         * Matches "ip" or "operator" ignoring case. UNKNOWN is skipped in the loop, so null,
         * "unknown" and any other text all reach the fallback.
         */
        public static AuthType getAuthType(String text) {
            for (AuthType t : values()) {
                if (t != UNKNOWN && t.type.equalsIgnoreCase(text)) {
                    return t;
                }
            }
            return UNKNOWN;
        }
    }

    /** 授权条件操作符 */
    public enum OperatorType {
        EQUAL("="), NOT_EQUAL("!="), UNKNOWN("");

        private final String operator;

        OperatorType(String operator) {
            this.operator = operator;
        }

        /**
         * Compares exactly, so only "=" and "!=" match; "", null and other text give UNKNOWN.
         */
        public static OperatorType getOperatorType(String text) {
            for (OperatorType t : values()) {
                if (t != UNKNOWN && t.operator.equals(text)) {
                    return t;
                }
            }
            return UNKNOWN;
        }
    }

    /** 服务类型 */
    public enum ServiceType {
        CENTRAL, UNKNOWN;

        /**
         * "central" in any case gives CENTRAL; null or anything else gives UNKNOWN.
         */
        public static ServiceType getServiceType(String text) {
            return CENTRAL.name().equalsIgnoreCase(text) ? CENTRAL : UNKNOWN;
        }
    }

    /** 服务扩展类型，空或无法识别时为普通服务 */
    public enum ServiceExtendType {
        NORMAL, PROCESS_SERVICE;

        /**
         * Only "process_service", ignoring case, gives PROCESS_SERVICE; null or blank gives
         * NORMAL.
         */
        public static ServiceExtendType getServiceExtendType(String text) {
            return PROCESS_SERVICE.name().equalsIgnoreCase(text) ? PROCESS_SERVICE : NORMAL;
        }
    }

    /** 是否 */
    public enum YesNo {
        Y, N;

        /**
         * True only for "y" or "Y"; "yes", null and "N" give false.
         */
        public static boolean getBooleanValue(String text) {
            return Y.name().equalsIgnoreCase(text);
        }
    }

    /** 参数类型：入参、出参 */
    public enum ParamType {
        IN, OUT
    }
}
