/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfs.util;

public interface YFSConsts {
}
