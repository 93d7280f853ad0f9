/*
 * Adds nothing to YFS_Count_Tag beyond a public no-argument constructor.
 */
package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbi.YFS_Count_Tag;

public class YFS_Count_TagImpl extends YFS_Count_Tag  {

  public YFS_Count_TagImpl() {
  }

}
