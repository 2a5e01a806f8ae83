package com.bramerel.synthesis.diy.loginAndVip.model;

import java.io.Serializable;

/**
 * One VIP product. productPrice/paperWork are the regular offer, zPrice/zPaperWork the retention offer.
 */
public class VipGoodsModel implements Serializable {
    private long id;
    private String accName = "";
    /**
     * Prices arrive as text. Parse them to numbers before doing sums, for example before calling
     * PriceUtils.subtract.
     */
    private String productPrice = "";
    private String productOriginalPrice = "";
    private String paperWork = "";
    private int isSelect;
    /** The VIP type code this product grants; coupons match it by their vipType. */
    private String productKey = "";
    private String zPrice = "";
    private String zPaperWork = "";

    public long getId() {
        return id;
    }

    public String getAccName() {
        return accName;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public String getProductOriginalPrice() {
        return productOriginalPrice;
    }

    public String getPaperWork() {
        return paperWork;
    }

    public int getIsSelect() {
        return isSelect;
    }

    public String getProductKey() {
        return productKey;
    }

    public String getZPrice() {
        return zPrice;
    }

    public String getZPaperWork() {
        return zPaperWork;
    }
}
