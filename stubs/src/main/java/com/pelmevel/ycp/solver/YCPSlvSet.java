/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.solver;

public class YCPSlvSet {
    public YCPSlvSet() { } //gen
    public YCPSlvSet(com.pelmevel.ycp.solver.YCPSlvProblem p0) { } //gen
    public YCPSlvSet(com.pelmevel.wms.business.pickplanning.batchcreation.WMSBCHeader p0) { } //gen
    public YCPSlvSet(com.pelmevel.wms.business.pickplanning.wavecreation.WMSWCHeader p0) { } //gen
    public YCPSlvSet(java.lang.Object p0) { } //gen
    public boolean contains(java.lang.Integer p0) { return false; } //gen
    public void remove(java.lang.Integer p0) { } //gen?
    public void add(java.lang.Integer p0) { } //gen?
    public double size() { return 0; } //gen
    public void add(com.pelmevel.wms.business.pickplanning.batchcreation.WMSBCBatch p0) { } //gen?
    public java.util.Iterator iterator() { return null; } //gen
    public void remove(com.pelmevel.wms.business.pickplanning.batchcreation.WMSBCBatch p0) { } //gen?
    public void add(java.lang.String p0) { } //gen?
    public boolean contains(java.lang.String p0) { return false; } //gen
    public void add(com.pelmevel.wms.business.pickplanning.batchcreation.WMSBatchLocationBuilder p0) { } //gen?
    public void add(java.lang.Double p0) { } //gen?
    public boolean contains(java.lang.Double p0) { return false; } //gen
    public boolean isEmpty() { return false; } //gen
}
