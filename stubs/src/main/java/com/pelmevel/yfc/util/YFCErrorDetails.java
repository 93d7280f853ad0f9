/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.util;

import java.util.LinkedHashMap;
import java.util.Map;

/** One error: code, description and named attributes (the values that explain it). */
public class YFCErrorDetails implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String errorCode;
    private String errorDescription;
    private final Map<String, String> attributes = new LinkedHashMap<String, String>();

    public YFCErrorDetails() {
    }

    public YFCErrorDetails(String errorCode) {
        this.errorCode = errorCode;
    }

    public YFCErrorDetails(String errorCode, String errorDescription) {
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public void setErrorDescription(String errorDescription) {
        this.errorDescription = errorDescription;
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }

    public String getAttribute(String name) {
        return attributes.get(name);
    }

    public void setAttribute(String name, String value) {
        if (name != null) {
            attributes.put(name, value);
        }
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append(errorCode == null ? "" : errorCode);
        if (errorDescription != null && errorDescription.length() > 0) {
            b.append(": ").append(errorDescription);
        }
        if (!attributes.isEmpty()) {
            b.append(' ').append(attributes);
        }
        return b.toString();
    }
}
