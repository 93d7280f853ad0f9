/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ycp;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

/**
 * Picks the database partition for the facts of a request. This host has one database: the
 * partition pushed is the one named, and the facts are only kept.
 */
public class PoolResolver {
    private final Deque<String> partitions = new ArrayDeque<>();
    private final Map<String, String> facts = new HashMap<>();

    public String pushPartition(String name) {
        partitions.push(name);
        return name;
    }

    public void popPartition(String name) {
        partitions.remove(name);
    }

    public void addFact(String name, String value) {
        facts.put(name, value);
    }

    public String getFact(String name) {
        return facts.get(name);
    }
}
