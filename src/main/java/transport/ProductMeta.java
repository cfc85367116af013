/*
 * Carries a product id, boxed so that it may be null.
 */
package transport;

public final class ProductMeta {
    public final Integer productId;

    public ProductMeta(Integer productId) {
        this.productId = productId;
    }
}
