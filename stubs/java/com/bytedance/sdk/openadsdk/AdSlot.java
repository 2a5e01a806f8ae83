/* Plain stand-in for the ByteDance (Pangle) ad SDK: no ads are served here; initialisation fails, so the
   app goes on without ads. */
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    /**
     * Every setting is dropped; the built slot holds none of them.
     */
    public static class Builder {
        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setAdCount(int count) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot();
        }
    }
}
