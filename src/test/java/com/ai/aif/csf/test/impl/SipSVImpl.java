/*
 * Echoes the parameter map back under the key "received". process adds the template tag to the map
 * that query builds.
 */
package com.ai.aif.csf.test.impl;

import com.ai.aif.csf.test.interfaces.ISipSV;

import java.util.HashMap;
import java.util.Map;

public class SipSVImpl implements ISipSV {

    public Map query(Map params) {
        Map<String, Object> result = new HashMap<String, Object>();
        result.put("received", params);
        return result;
    }

    public Map process(Map parameters, String templateTag) {
        // The caller's own map is stored, not a copy, so later changes to it show in the result.
        Map<String, Object> result = query(parameters);
        result.put("templateTag", templateTag);
        return result;
    }
}
