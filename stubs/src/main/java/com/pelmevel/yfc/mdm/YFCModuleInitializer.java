/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.mdm;

/** Set-up of a module, run once by the host when it loads the module. */
public interface YFCModuleInitializer {
    void initialize();
}
