/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.tools.util;

public class ArgumentParser {
    public java.util.Map getOptions() { return null; } //gen
    public ArgumentParser() { } //gen
    public ArgumentParser(java.lang.String[] p0) { } //gen
}
