/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfs.core;

import com.pelmevel.yfc.core.YFCObject;

/** Base of platform objects; the void/null/equality helpers of YFCObject. */
public class YFSObject extends YFCObject {
}
