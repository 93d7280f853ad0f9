/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.wf.server;

import com.pelmevel.shared.dbclasses.YFS_Module_Document_TypeDBHome;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * The document types an application module works with: the YFS_MODULE_DOCUMENT_TYPE rows of the
 * module (MODULE_CODE), in document type order.
 */
public class YCPDocumentTypeListManager {
    private static final YCPDocumentTypeListManager instance = new YCPDocumentTypeListManager();

    public static YCPDocumentTypeListManager getInstance() {
        return instance;
    }

    /** The YFS_Module_Document_Type records of the module; the last argument is not used. */
    public List getDocumentTypeList(YFSContext ctx, String moduleCode, Object unused) {
        PLTQueryBuilder q = new PLTQueryBuilder();
        q.appendString("MODULE_CODE", "=", moduleCode);
        q.appendOrderBy("DOCUMENT_TYPE");
        List l = YFS_Module_Document_TypeDBHome.getInstance().listWithWhere(ctx, q, Integer.MAX_VALUE);
        return l == null ? new ArrayList() : l;
    }
}
