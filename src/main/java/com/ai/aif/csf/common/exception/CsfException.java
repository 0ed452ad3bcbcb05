/*
 * Checked exception that keeps an error code and a message already formatted from the CsfError
 * template and its arguments. The code-prefixed text is available through getMessage.
 */
package com.ai.aif.csf.common.exception;

import java.text.MessageFormat;

/**
 * CSF异常，携带错误码与按参数格式化后的错误信息
 */
public class CsfException extends Exception {

    private static final long serialVersionUID = 1L;

    private final String exceptionCode;

    private final String exceptionMessage;

    public CsfException(CsfError error) {
        this(error, new Object[0], null);
    }

    /**
     * With a single Throwable argument, Java picks the (CsfError, Throwable) constructor over this
     * varargs one, so the cause is kept rather than formatted.
     */
    public CsfException(CsfError error, Object... args) {
        this(error, args, null);
    }

    public CsfException(CsfError error, Throwable cause) {
        this(error, new Object[0], cause);
    }

    /**
     * Arguments become text first, so MessageFormat applies no locale number formatting. For
     * example, 30000 stays "30000" instead of "30,000". Null elements print as "null", a null
     * array gives no arguments, and the cause may be null.
     */
    public CsfException(CsfError error, Object[] args, Throwable cause) {
        super(cause);
        this.exceptionCode = error.code();
        // 参数转为文本后再格式化，数字不按本地格式加千分位
        String[] texts = new String[args == null ? 0 : args.length];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = String.valueOf(args[i]);
        }
        this.exceptionMessage = MessageFormat.format(error.desc(), (Object[]) texts);
    }

    public String getExceptionCode() {
        return exceptionCode;
    }

    public String getExceptionMessage() {
        return exceptionMessage;
    }

    /**
     * For example, "[CSF-0002]" followed by the SERVICE_CODE_EMPTY message.
     */
    @Override
    public String getMessage() {
        return "[" + exceptionCode + "]" + exceptionMessage;
    }
}
