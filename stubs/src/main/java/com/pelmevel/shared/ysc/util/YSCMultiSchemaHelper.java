/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ysc.util;

public class YSCMultiSchemaHelper {
}
