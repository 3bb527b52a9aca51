/*
 * Stand-in for Google Play Billing (com.android.billingclient:billing, the 5-7 API shapes that
 * com.u17173.og173.billing uses). See BillingClient for how the store behaves.
 */
package com.android.billingclient.api;

import java.util.List;

/** What to buy (one product) and for whom. */
public class BillingFlowParams {
    final String productId;
    final String accountId;
    final String profileId;

    private BillingFlowParams(String productId, String accountId, String profileId) {
        this.productId = productId;
        this.accountId = accountId;
        this.profileId = profileId;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private String productId;
        private String accountId;
        private String profileId;

        public Builder setProductDetailsParamsList(List<ProductDetailsParams> list) {
            // Only the first entry's product id is kept, unlike Play Billing, which keeps the
            // whole list with its offers.
            this.productId = list.get(0).productDetails.getProductId();
            return this;
        }

        public Builder setSkuDetails(SkuDetails skuDetails) {
            this.productId = skuDetails.getSku();
            return this;
        }

        public Builder setObfuscatedAccountId(String accountId) {
            this.accountId = accountId;
            return this;
        }

        public Builder setObfuscatedProfileId(String profileId) {
            this.profileId = profileId;
            return this;
        }

        /**
         * No checks here, so a missing product gives a null id, where Play Billing's build throws.
         */
        public BillingFlowParams build() {
            return new BillingFlowParams(productId, accountId, profileId);
        }
    }

    public static final class ProductDetailsParams {
        final ProductDetails productDetails;

        private ProductDetailsParams(ProductDetails productDetails) {
            this.productDetails = productDetails;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static class Builder {
            private ProductDetails productDetails;

            public Builder setProductDetails(ProductDetails productDetails) {
                this.productDetails = productDetails;
                return this;
            }

            public ProductDetailsParams build() {
                return new ProductDetailsParams(productDetails);
            }
        }
    }
}
