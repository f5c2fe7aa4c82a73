/* Stand-in for U8SDK's purchase result (U8SDK is not served). */
package com.u8.sdk;

public class PayResult {
    private final String productID;
    private final String productName;
    private final String extension;

    public PayResult(String productID, String productName, String extension) {
        this.productID = productID;
        this.productName = productName;
        this.extension = extension;
    }

    public String getProductID() {
        return productID;
    }

    public String getProductName() {
        return productName;
    }

    public String getExtension() {
        return extension;
    }

    @Override
    public String toString() {
        return "PayResult{productID=" + productID + ", productName=" + productName
                + ", extension=" + extension + "}";
    }
}
