/* Stand-in for com.zero.magicshow.model.AspectRatio: a crop ratio; 0:0 is the free crop. */
package com.zero.magicshow.model;

public class AspectRatio {
    private final String label;
    private final int aspectX;
    private final int aspectY;

    public AspectRatio(String label, int aspectX, int aspectY) {
        this.label = label;
        this.aspectX = aspectX;
        this.aspectY = aspectY;
    }

    public String getLabel() {
        return label;
    }

    public boolean isFixed() {
        return aspectX > 0 && aspectY > 0;
    }

    public int getAspectX() {
        return aspectX;
    }

    public int getAspectY() {
        return aspectY;
    }
}
