/*
 * Abstract physical count category activity group record; adds nothing further.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Phy_Cnt_Cat_Act_GrpBase;

public abstract class YFS_Phy_Cnt_Cat_Act_Grp extends YFS_Phy_Cnt_Cat_Act_GrpBase {

}
