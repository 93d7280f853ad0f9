/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Objects kept for the length of a transaction, in partitions (usually one per table) by key.
 */
public class YFCTransactionCacheImpl {

    /** partition name -> (key -> object) */
    private final Map<String, Map<String, Object>> dataMap = new HashMap<String, Map<String, Object>>();

    public YFCTransactionCacheImpl() {
    }

    /** The partitions, live (partition name -> map key -> object). */
    public Map<String, Map<String, Object>> getDataMap() {
        return dataMap;
    }

    /** The object kept under that key in the partition, null when there is none. */
    public Object getObjectFromCache(String partition, String key) {
        Map<String, Object> m = dataMap.get(partition);
        return m == null ? null : m.get(key);
    }

    /** Keeps an object under a key in a partition (replacing what was there). */
    public void addObjectToCache(String partition, String key, Object o) {
        Map<String, Object> m = dataMap.get(partition);
        if (m == null) {
            m = new HashMap<String, Object>();
            dataMap.put(partition, m);
        }
        m.put(key, o);
    }

    /** Forgets everything. */
    public void clear() {
        dataMap.clear();
    }

    /** Forgets a whole partition. */
    public void clear(String partition) {
        dataMap.remove(partition);
    }

    /** Forgets one object of a partition. */
    public void clear(String partition, String key) {
        Map<String, Object> m = dataMap.get(partition);
        if (m != null) {
            m.remove(key);
        }
    }
}
