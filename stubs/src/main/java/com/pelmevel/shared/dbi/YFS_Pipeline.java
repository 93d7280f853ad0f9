/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_PipelineBase;

public class YFS_Pipeline extends YFS_PipelineBase {
}
