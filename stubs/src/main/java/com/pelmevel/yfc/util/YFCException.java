/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The platform's unchecked error: one or more errors, each with an error code, a description and
 * attributes. Attributes set on the exception go to the last error.
 */
public class YFCException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /** Error code used when a foreign exception is wrapped without a code of its own. */
    public static final String UNKNOWN_ERROR = "YFC0001";

    private final List<YFCErrorDetails> errors = new ArrayList<YFCErrorDetails>();

    public YFCException() {
        super();
        errors.add(new YFCErrorDetails(UNKNOWN_ERROR));
    }

    /** An error with that code. */
    public YFCException(String errorCode) {
        super(errorCode);
        errors.add(new YFCErrorDetails(errorCode));
    }

    /** An error with that code and description. */
    public YFCException(String errorCode, String errorDescription) {
        super(errorCode);
        errors.add(new YFCErrorDetails(errorCode, errorDescription));
    }

    /**
     * Wraps another exception. A YFCException keeps its errors; for anything else the error code
     * is YFC0001 and the description the exception's message.
     */
    public YFCException(Throwable cause) {
        super(cause == null ? null : cause.getMessage(), cause);
        copyErrors(cause, null);
    }

    /**
     * Wraps another exception under an error code (or a message: the text is kept as both code
     * and description when it does not look like a code).
     */
    public YFCException(Throwable cause, String errorCode) {
        super(errorCode, cause);
        if (errorCode == null) {
            copyErrors(cause, null);
        } else if (looksLikeCode(errorCode)) {
            errors.add(new YFCErrorDetails(errorCode, cause == null ? null : cause.getMessage()));
        } else {
            copyErrors(cause, errorCode);
        }
    }

    private static boolean looksLikeCode(String s) {
        return s.matches("[A-Za-z]{2,6}[0-9_]+[A-Za-z0-9_]*");
    }

    private void copyErrors(Throwable cause, String description) {
        if (cause instanceof YFCException) {
            for (YFCErrorDetails d : ((YFCException) cause).errors) {
                YFCErrorDetails c = new YFCErrorDetails(d.getErrorCode(), d.getErrorDescription());
                c.getAttributes().putAll(d.getAttributes());
                errors.add(c);
            }
            if (description != null) {
                last().setErrorDescription(description);
            }
            return;
        }
        String desc = description != null ? description : (cause == null ? null : cause.getMessage());
        if (desc == null && cause != null) {
            desc = cause.getClass().getName();
        }
        errors.add(new YFCErrorDetails(UNKNOWN_ERROR, desc));
    }

    private YFCErrorDetails last() {
        return errors.get(errors.size() - 1);
    }

    /** Rethrows the given exception (a YFCException as it is, anything else wrapped). */
    public static void throwException(Throwable t) {
        if (t instanceof YFCException) {
            throw (YFCException) t;
        }
        if (t instanceof RuntimeException) {
            throw (RuntimeException) t;
        }
        throw new YFCException(t);
    }

    /** Adds a further error; returns this exception. */
    public YFCException addError(YFCErrorDetails details) {
        if (details != null) {
            if (errors.size() == 1 && UNKNOWN_ERROR.equals(errors.get(0).getErrorCode())
                    && errors.get(0).getErrorDescription() == null && errors.get(0).getAttributes().isEmpty()) {
                errors.clear();
            }
            errors.add(details);
        }
        return this;
    }

    public List<YFCErrorDetails> getErrors() {
        return Collections.unmodifiableList(errors);
    }

    public String getErrorCode() {
        return last().getErrorCode();
    }

    public String getLastErrorCode() {
        return last().getErrorCode();
    }

    public String getErrorDescription() {
        return last().getErrorDescription();
    }

    public void setErrorDescription(String description) {
        last().setErrorDescription(description);
    }

    public void setErrorCode(String errorCode) {
        last().setErrorCode(errorCode);
    }

    public void setAttribute(String name, String value) {
        last().setAttribute(name, value);
    }

    /** Sets an attribute from any value (its text; dates in their text form). */
    public void setAttribute(String name, Object value) {
        last().setAttribute(name, value == null ? null : value.toString());
    }

    public void setAttributes(Map<?, ?> attributes) {
        if (attributes == null) {
            return;
        }
        for (Map.Entry<?, ?> e : attributes.entrySet()) {
            if (e.getKey() != null) {
                setAttribute(e.getKey().toString(), e.getValue());
            }
        }
    }

    public String getAttribute(String name) {
        return last().getAttribute(name);
    }

    public Map<String, String> getAttributes() {
        return last().getAttributes();
    }

    @Override
    public String getMessage() {
        StringBuilder b = new StringBuilder();
        for (YFCErrorDetails d : errors) {
            if (b.length() > 0) {
                b.append("; ");
            }
            b.append(d.toString());
        }
        return b.toString();
    }

    /** The errors as XML: Errors/Error(ErrorCode, ErrorDescription)/Attribute(Name, Value). */
    public String getXMLErrorBuf() {
        com.pelmevel.yfc.dom.YFCDocument doc = com.pelmevel.yfc.dom.YFCDocument.createDocument("Errors");
        for (YFCErrorDetails d : errors) {
            com.pelmevel.yfc.dom.YFCElement e = doc.getDocumentElement().createChild("Error");
            e.setAttribute("ErrorCode", d.getErrorCode());
            e.setAttribute("ErrorDescription", d.getErrorDescription());
            for (Map.Entry<String, String> a : d.getAttributes().entrySet()) {
                com.pelmevel.yfc.dom.YFCElement ae = e.createChild("Attribute");
                ae.setAttribute("Name", a.getKey());
                ae.setAttribute("Value", a.getValue());
            }
        }
        return doc.getString();
    }
}
