package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Chute_DedicationBase;

/**
 * Declares no members of its own; all behaviour comes from YFS_Chute_DedicationBase.
 */
public abstract class YFS_Chute_Dedication extends YFS_Chute_DedicationBase
{
}
