/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.core.cache;

public class YCPTransactionCacheManager {
    private static final java.util.Map<String, String> cacheClasses = new java.util.concurrent.ConcurrentHashMap<>();
    private static final java.util.Map<Object, java.util.Map<String, Object>> cachesByContext = java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());
    /** Registers the class whose instance serves as a module's transaction cache. */
    public static void addTransactionCacheClass(java.lang.String module, java.lang.String className) { cacheClasses.put(module, className); }
    /**
     * The module's cache of this context: made at first use from the registered class, then kept with the context
     * (as a transaction object of a YFSContext, so it ends with the transaction's commit or rollback).
     */
    public static Object getTransactionCache(com.pelmevel.yfc.dblayer.YFCDBContext ctx, String module) {
        String className = cacheClasses.get(module);
        if (className == null) throw new IllegalStateException("No transaction cache class registered for " + module);
        if (ctx instanceof com.pelmevel.shared.ycp.YFSContext) {
            com.pelmevel.shared.ycp.YFSContext yctx = (com.pelmevel.shared.ycp.YFSContext) ctx;
            String name = YCPTransactionCacheManager.class.getName() + ":" + module;
            Object cache = yctx.getTxnObject(name);
            if (cache == null) {
                cache = newCache(className);
                yctx.setTxnObject(name, cache);
            }
            return cache;
        }
        java.util.Map<String, Object> caches = cachesByContext.computeIfAbsent(ctx, c -> new java.util.HashMap<>());
        synchronized (caches) {
            Object cache = caches.get(module);
            if (cache == null) {
                cache = newCache(className);
                caches.put(module, cache);
            }
            return cache;
        }
    }
    private static Object newCache(String className) {
        try { return Class.forName(className).getConstructor().newInstance(); }
        catch (ReflectiveOperationException e) { throw new IllegalStateException("Cannot create transaction cache " + className, e); }
    }
}
