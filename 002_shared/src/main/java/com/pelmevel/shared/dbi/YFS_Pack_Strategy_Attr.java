/*
 * Abstract pack strategy attribute record; adds nothing to its base.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Pack_Strategy_AttrBase;

public abstract class YFS_Pack_Strategy_Attr extends YFS_Pack_Strategy_AttrBase {

}
