package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbi.YFS_Base_Pack_Do_Not_Mix;

/** 
 * Yantra WMS Object used to Associate the Packs that cannot be mixed 
 * for the item at this location. 
*/ 

public class YFS_Base_Pack_Do_Not_MixImpl extends YFS_Base_Pack_Do_Not_Mix {
}
