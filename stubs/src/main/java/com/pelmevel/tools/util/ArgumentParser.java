/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.tools.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the command line options of the host's tools: {@code -Name value} pairs (a {@code -Name}
 * followed by another option or by nothing is the flag value "Y"), or {@code Name=value}.
 */
public class ArgumentParser {
    private final Map<String, String> options = new LinkedHashMap<>();

    public ArgumentParser() {
        this(new String[0]);
    }

    public ArgumentParser(String[] args) {
        for (int i = 0; args != null && i < args.length; i++) {
            String a = args[i];
            if (a.startsWith("-") && a.length() > 1) {
                String name = a.substring(1);
                if (i + 1 < args.length && !args[i + 1].startsWith("-")) {
                    options.put(name, args[++i]);
                } else {
                    options.put(name, "Y");
                }
            } else if (a.indexOf('=') > 0) {
                options.put(a.substring(0, a.indexOf('=')), a.substring(a.indexOf('=') + 1));
            } else {
                throw new IllegalArgumentException("unexpected argument " + a);
            }
        }
    }

    /** Option name to value. */
    public Map getOptions() {
        return options;
    }
}
