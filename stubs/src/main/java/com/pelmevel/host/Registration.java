/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.host;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The host's registry of the module's handlers, read from the plain data file that the module ships
 * (wms-registration.txt on the class path). Each line: KIND NAME CLASS, where KIND is ep (extension
 * point), translator (barcode type), userexit (user exit name) or dbutil (custom DB utility contract).
 */
public final class Registration {
    public static final String FILE = "wms-registration.txt";
    private static Map<String, List<String>> entries;

    private Registration() {
    }

    public static synchronized List<String> classesFor(String kind, String name) {
        if (entries == null) {
            entries = load();
        }
        List<String> l = entries.get(kind + " " + name);
        return l == null ? Collections.emptyList() : l;
    }

    /** All entries of one kind: name to classes, in file order. */
    public static synchronized Map<String, List<String>> entriesOf(String kind) {
        classesFor(kind, "");
        Map<String, List<String>> m = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> e : entries.entrySet()) {
            if (e.getKey().startsWith(kind + " ")) {
                m.put(e.getKey().substring(kind.length() + 1), e.getValue());
            }
        }
        return m;
    }

    public static Object newHandler(String className) {
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Registered class cannot be created: " + className, e);
        }
    }

    private static final Map<Class<?>, Object> DB_UTILS = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * The module's implementation of a custom DB utility contract (kind dbutil, named by the
     * contract's class name), one instance kept for the run; null when the module sets none.
     */
    public static <T> T dbUtil(Class<T> contract) {
        List<String> l = classesFor("dbutil", contract.getName());
        if (l.isEmpty()) {
            return null;
        }
        return contract.cast(DB_UTILS.computeIfAbsent(contract, c -> newHandler(l.get(0))));
    }

    private static Map<String, List<String>> load() {
        Map<String, List<String>> m = new LinkedHashMap<>();
        InputStream in = Registration.class.getClassLoader().getResourceAsStream(FILE);
        if (in == null) {
            return m;
        }
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = r.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] f = line.split("\\s+");
                if (f.length != 3) {
                    throw new IllegalStateException("Bad line in " + FILE + ": " + line);
                }
                m.computeIfAbsent(f[0] + " " + f[1], k -> new ArrayList<>()).add(f[2]);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return m;
    }
}
