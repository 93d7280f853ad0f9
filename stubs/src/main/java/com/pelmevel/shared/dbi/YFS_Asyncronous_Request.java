/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Asyncronous_RequestBase;

public class YFS_Asyncronous_Request extends YFS_Asyncronous_RequestBase {
}
