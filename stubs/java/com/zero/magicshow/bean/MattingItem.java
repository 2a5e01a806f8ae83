/* Stand-in for com.zero.magicshow.bean.MattingItem: a matting tool; type -2 brush, -1 eraser, 0 and up a shape
   (MattingView.useShape). */
package com.zero.magicshow.bean;

public class MattingItem {
    private final int type;
    private final String label;

    public MattingItem(int type, String label) {
        this.type = type;
        this.label = label;
    }

    public int getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }
}
