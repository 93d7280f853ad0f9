/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.inv;

import java.util.Map;
import java.util.WeakHashMap;

import com.pelmevel.inv.business.serial.YFSGlobalSerialManager;
import com.pelmevel.shared.ycp.YFSContext;

/** Entry point to the inventory services of the host. */
public class INVFactory {
    private static final INVFactory instance = new INVFactory();
    private static final Map<YFSContext, YFSAvailabilityManager> caches = new WeakHashMap<YFSContext, YFSAvailabilityManager>();

    private final YFSInventoryUpdate inventoryUpdate = new YFSInventoryUpdate();
    private final AdjustInventoryManager adjustInventoryManager = new AdjustInventoryManager();
    private final INVSerialSequenceManager serialSequenceManager = new INVSerialSequenceManager();

    public static INVFactory getInstance() {
        return instance;
    }

    /** The inventory cache (availability manager) of the context: one per context. */
    public static synchronized YFSAvailabilityManager getCache(YFSContext ctx) {
        YFSAvailabilityManager m = caches.get(ctx);
        if (m == null) {
            m = new YFSAvailabilityManager();
            caches.put(ctx, m);
        }
        return m;
    }

    /** The availability manager of the context (the organization does not change it). */
    public YFSAvailabilityManager getAvailabilityManager(YFSContext ctx, String orgCode) {
        return getCache(ctx);
    }

    /** An availability manager not bound to a transaction (nothing cached beyond its own use). */
    public YFSAvailabilityManager getAvailabilityManager() {
        return new YFSAvailabilityManager();
    }

    public YFSGlobalSerialManager getGlobalSerialManager() {
        return new YFSGlobalSerialManager();
    }

    public INVSerialSequenceManager getINVSerialSequenceManager() {
        return serialSequenceManager;
    }

    public YFSInventoryUpdate getInventoryUpdate(YFSContext ctx, String orgCode) {
        return inventoryUpdate;
    }

    public YFSInventoryUpdate getInventoryUpdate(YFSContext ctx, boolean readOnly) {
        return inventoryUpdate;
    }

    public YFSInventoryUpdate getInventoryUpdate() {
        return inventoryUpdate;
    }

    public AdjustInventoryManager getAdjustInventoryManager() {
        return adjustInventoryManager;
    }
}
