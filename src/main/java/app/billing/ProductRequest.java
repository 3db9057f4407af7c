package app.billing;

/**
 * One product to query or buy.
 */
public final class ProductRequest {
    public final String productId;

    public ProductRequest(String productId) {
        this.productId = productId;
    }
}
