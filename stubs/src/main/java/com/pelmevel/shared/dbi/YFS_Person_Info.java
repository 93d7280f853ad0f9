/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Person_InfoBase;

public class YFS_Person_Info extends YFS_Person_InfoBase {
}
