/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Classification_PurposeBase;

public class YFS_Classification_Purpose extends YFS_Classification_PurposeBase {
}
