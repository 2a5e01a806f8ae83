/*
 * Builds the shared layout of a tool panel: a white horizontal row with the controls from the
 * subclass, weighted to fill the space, and a confirm button that calls onConfirm. Subclasses can
 * build their controls with choices, which makes a row of radio buttons. The selected index lives
 * in a field, so select may be called before the view exists, for example from a constructor, and
 * is applied when the row is built.
 */
package com.bramerel.synthesis.diy.d;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.bramerel.synthesis.diy.R;

import java.util.function.IntConsumer;

/**
 * A tool panel: the tool's controls with a confirm button after them.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * The radio row from the latest choices call; it stays null until createControls has used
     * choices.
     */
    private RadioGroup choices;
    /**
     * The index to mark, kept even while no row exists; it starts at 0.
     */
    private int selected;

    protected abstract View createControls(Context context);

    protected abstract void onConfirm();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout panel = new LinearLayout(context);
        panel.setGravity(Gravity.CENTER_VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        // Width 0 with weight 1 gives the controls all space the button does not take, so the
        // button keeps its natural width at the end of the row.
        panel.addView(createControls(context), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button confirm = new Button(context);
        confirm.setId(R.id.tool_confirm);
        confirm.setText("确定");
        confirm.setOnClickListener(v -> onConfirm());
        panel.addView(confirm);
        return panel;
    }

    /**
     * A scrolling row of choices, the selected one marked; a tap marks it and passes its index on.
     */
    protected View choices(Context context, String[] labels, IntConsumer onPick) {
        choices = new RadioGroup(context);
        choices.setId(R.id.tool_choices);
        choices.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < labels.length; i++) {
            RadioButton button = new RadioButton(context);
            button.setText(labels[i]);
            int index = i;
            // The listener only reports the index; the RadioGroup itself checks the tapped button
            // and unchecks the others.
            button.setOnClickListener(v -> onPick.accept(index));
            choices.addView(button);
        }
        // Applies the index remembered from an earlier select call, made before this view was
        // built.
        select(selected);
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        scroll.addView(choices);
        return scroll;
    }

    /**
     * Inside a RadioGroup, setChecked on one button unchecks the others, so only one choice stays
     * marked.
     */
    protected void select(int index) {
        selected = index;
        if (choices != null) {
            ((RadioButton) choices.getChildAt(index)).setChecked(true);
        }
    }
}
