/*
 * Abstract node disposition record; adds nothing to its base class.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Node_DispositionBase;

public abstract class YFS_Node_Disposition extends YFS_Node_DispositionBase {

}
