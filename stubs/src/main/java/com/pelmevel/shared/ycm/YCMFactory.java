/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ycm;

import com.pelmevel.yfc.dblayer.YFCDBContext;

/** Entry point to the catalog services of the host. */
public class YCMFactory {
    private static final YCMFactory instance = new YCMFactory();
    private final YCMUomFactory uomFactory = new YCMUomFactory();
    private final YCMItemFactory itemFactory = new YCMItemFactory();
    private final YCMContainerManager containerManager = new YCMContainerManager();

    public static YCMFactory getInstance() {
        return instance;
    }

    public YCMUomFactory getUomFactory() {
        return uomFactory;
    }

    /** The catalog transaction cache of the context. */
    public YCMTransactionCache getCache(YFCDBContext ctx) {
        return com.pelmevel.shared.ydm.Cache.forContext(ctx);
    }

    public YCMItemFactory getItemFactory() {
        return itemFactory;
    }

    public YCMContainerManager getContainerManager() {
        return containerManager;
    }
}
