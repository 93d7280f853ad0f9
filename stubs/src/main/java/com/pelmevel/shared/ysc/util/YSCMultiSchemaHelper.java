/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ysc.util;

import java.sql.Connection;

import com.pelmevel.shared.ycp.YFSContext;

/**
 * Helpers for running work on its own connection. The stand-in has one schema (one H2
 * database), so "partitions" are only the caller names recorded in the pair.
 */
public class YSCMultiSchemaHelper {

    public static class ConnectionHelper {

        /**
         * Opens a new context (its own connection and transaction) for the same user and program.
         * Returns {newContext, callerName}; the caller commits/rolls back and closes the new context
         * and then calls removePartitionFromContext.
         */
        public static Object[] getNewContext(YFSContext ctx, String callerName) {
            return new Object[] { new com.pelmevel.ycp.core.YCPContext(ctx.getUserId(), ctx.getProgID()), callerName };
        }

        /** Forgets the partition recorded in the pair; the context itself is left to the caller. */
        public static void removePartitionFromContext(Object[] pair, String callerName) {
            if (pair != null && pair.length > 1) {
                pair[1] = null;
            }
        }

        /** The connection that holds tables of the given type (one database: the context's own). */
        public static Connection getConnectionForTableType(YFSContext ctx, String tableType) {
            return ctx.getConnectionForTableType(tableType);
        }
    }
}
