/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Productivity_ReferenceBase;

public class YFS_Productivity_Reference extends YFS_Productivity_ReferenceBase {
}
