/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.mdm;

public interface YFCModuleInitializer {
    default void initialize() { } //gen?
}
