/*
 * One Jackson JsonFactory shared by all callers; Jackson factories are thread-safe, so it is built
 * once instead of per use.
 */
package com.ai.aif.csf.common.json;

import com.fasterxml.jackson.core.JsonFactory;

/**
 * 共享的JsonFactory
 */
public class JsonFactoryHolder {

    public static final JsonFactory jsonFactory = new JsonFactory();

    private JsonFactoryHolder() {
    }
}
