/*
 * Abstract tote record; adds nothing to its base class.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_ToteBase;

public abstract class YFS_Tote extends YFS_ToteBase {

}
