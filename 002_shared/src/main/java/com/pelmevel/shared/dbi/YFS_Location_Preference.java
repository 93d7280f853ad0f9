package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Location_PreferenceBase;

/**
 * Declares no members of its own; all behaviour comes from YFS_Location_PreferenceBase.
 */
public abstract class YFS_Location_Preference extends YFS_Location_PreferenceBase
{
}
