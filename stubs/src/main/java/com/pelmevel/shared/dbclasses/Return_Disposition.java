/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

/** The return disposition of a node disposition: the product class that received goods take, if any. */
public class Return_Disposition {
    private final String productClass;

    public Return_Disposition(String productClass) {
        this.productClass = productClass;
    }

    public String getProduct_Class() {
        return productClass;
    }
}
