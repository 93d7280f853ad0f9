/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Container_DetailsBase;

public class YFS_Container_Details extends YFS_Container_DetailsBase {
}
