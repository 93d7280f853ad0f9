/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_ResourceBase;

public class YFS_Resource extends YFS_ResourceBase {
}
