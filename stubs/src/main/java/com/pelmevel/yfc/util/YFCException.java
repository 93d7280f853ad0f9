/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.util;

public class YFCException extends RuntimeException {
    public void setAttribute(java.lang.String p0, java.lang.String p1) { } //gen?
    public void setAttribute(java.lang.String p0, java.lang.Object p1) { } //gen?
    public void setAttribute(java.lang.Object p0, java.lang.Object p1) { } //gen?
    public void setAttributes(java.lang.Object p0) { } //gen?
    public void setAttribute(java.lang.Object p0, java.lang.String p1) { } //gen?
    public void setAttributes(java.util.Map p0) { } //gen?
    public void setErrorDescription(java.lang.String p0) { } //gen?
    public static void throwException(java.lang.Object p0) { } //gen?
    public java.lang.Object getLastErrorCode() { return null; } //gen?
    public com.pelmevel.yfc.util.YFCException addError(com.pelmevel.yfc.util.YFCErrorDetails p0) { return null; } //gen
    public java.lang.String getAttribute(java.lang.String p0) { return null; } //gen
    public YFCException() { } //gen
    public YFCException(java.lang.String p0) { super(p0); } //gen
    public YFCException(java.lang.Exception p0, java.lang.String p1) { } //gen
    public YFCException(java.lang.Exception p0) { } //gen
    public YFCException(java.sql.SQLException p0) { } //gen
    public YFCException(com.pelmevel.yfs.japi.YFSUserExitException p0, java.lang.String p1) { } //gen
    public YFCException(java.lang.String p0, java.lang.String p1) { super(p0); } //gen
    public YFCException(com.pelmevel.yfc.util.YFCException p0) { } //gen
    public YFCException(java.io.IOException p0) { } //gen
    public YFCException(java.lang.SecurityException p0) { } //gen
    public YFCException(java.lang.IllegalAccessException p0) { } //gen
    public YFCException(org.xml.sax.SAXException p0) { } //gen
}
