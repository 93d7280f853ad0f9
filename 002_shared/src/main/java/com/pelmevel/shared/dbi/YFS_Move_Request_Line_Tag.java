/*
 * Abstract move request line tag record; adds nothing to its base.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Move_Request_Line_TagBase;

public abstract class YFS_Move_Request_Line_Tag extends YFS_Move_Request_Line_TagBase {

}
