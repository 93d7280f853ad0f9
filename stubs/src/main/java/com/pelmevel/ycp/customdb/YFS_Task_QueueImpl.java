/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.customdb;

import com.pelmevel.shared.dbclasses.YFS_Task_QueueBase;
import com.pelmevel.shared.ycp.YFSContext;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The host's task queue: a queue record names a row by data type and key; modules register, per
 * table, how such a row is read back (registerSelector).
 */
public class YFS_Task_QueueImpl {
    /** Loads an entity of one table from the primary key string kept in a task queue record. */
    public interface DBObjectSelector { com.pelmevel.yfc.dblayer.YFCEntity select(com.pelmevel.shared.ycp.YFSContext context, java.lang.String primaryKey); }

    private static final Map<String, DBObjectSelector> SELECTORS = new ConcurrentHashMap<>();

    /** Registers the selector of a table, under its table code and under the key attribute name. */
    public static void registerSelector(String tableCode, String keyAttribute, DBObjectSelector selector) {
        if (tableCode != null) {
            SELECTORS.put(norm(tableCode), selector);
        }
        if (keyAttribute != null) {
            SELECTORS.put(norm(keyAttribute), selector);
        }
    }

    /** The row a queue record is about (its DATA_TYPE names the table or key attribute, DATA_KEY the key), or null. */
    public static Object selectDataObject(YFS_Task_QueueBase record) {
        String type = record.getData_Type();
        String key = record.getData_Key();
        if (type == null || key == null) {
            return null;
        }
        DBObjectSelector s = SELECTORS.get(norm(type));
        if (s == null || !(record.getDBContext() instanceof YFSContext)) {
            return null;
        }
        return s.select((YFSContext) record.getDBContext(), key.trim());
    }

    /** Data types are matched without case and underscores: WaveKey, WAVEKEY and WAVE_KEY are one type. */
    private static String norm(String name) {
        return name.trim().replace("_", "").toUpperCase();
    }
}
