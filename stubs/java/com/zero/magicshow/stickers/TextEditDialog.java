/* Stand-in for com.zero.magicshow.stickers.TextEditDialog: a text field and a confirm button; the listener decides
   whether to dismiss. */
package com.zero.magicshow.stickers;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class TextEditDialog extends Dialog {
    public interface OnConfirmListener {
        void onConfirm(TextEditDialog dialog);
    }

    private final EditText input;
    private OnConfirmListener listener;

    public TextEditDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        input = new EditText(context);
        input.setHint("请输入文字");
        Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setOnClickListener(v -> {
            if (listener != null) {
                listener.onConfirm(this);
            }
        });
        layout.addView(input);
        layout.addView(confirm);
        setContentView(layout);
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public String getContent() {
        return input.getText().toString();
    }
}
