package com.bramerel.synthesis.diy.account;

/**
 * Display names of the VIP type codes ("0" is permanent), as the goods' productKey and the user's vipType carry them.
 */
public final class VipTypeNames {
    private VipTypeNames() {
    }

    public static String getVipTypeName(String vipType) {
        if (vipType == null) {
            return "会员";
        }
        // Codes are compared as exact strings, so a code like "01" falls to the generic name, as
        // null does.
        switch (vipType) {
            case "0":
                return "永久会员";
            case "1":
                return "年度会员";
            case "2":
                return "季度会员";
            case "3":
                return "月度会员";
            default:
                return "会员";
        }
    }

    public static String getVipLableByValue(String vipType) {
        return getVipTypeName(vipType);
    }
}
