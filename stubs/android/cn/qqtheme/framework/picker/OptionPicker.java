/*
 * Stand-in for AndroidPicker's cn.qqtheme.framework.picker.OptionPicker (the variant with
 * onItemClick), written for this app (the library is not served by Maven Central); only the members
 * the app calls. A dialog at the bottom of the screen: a bar with cancel, title and submit, and the
 * options as a list. Tapping an option selects it and calls onItemClick; submit calls onOptionPicked
 * with the selected option and closes the dialog. An empty submit text hides the submit button.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

public class OptionPicker {
    private final Activity activity;
    private final List<String> items;
    private final Dialog dialog;
    private OnOptionPickListener onOptionPickListener;
    private int selectedIndex;
    private String titleText = "";
    private String submitText = "确定";
    private boolean cancelVisible = true;

    public OptionPicker(Activity activity, List<String> items) {
        this.activity = activity;
        this.items = items;
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void setOnOptionPickListener(OnOptionPickListener listener) {
        onOptionPickListener = listener;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    public void setSubmitText(String text) {
        submitText = text;
    }

    public void setCancelVisible(boolean visible) {
        cancelVisible = visible;
    }

    public void setTitleText(String text) {
        titleText = text;
    }

    public void show() {
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);

        LinearLayout bar = new LinearLayout(activity);
        TextView cancel = barText("取消", padding);
        cancel.setVisibility(cancelVisible ? View.VISIBLE : View.INVISIBLE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView title = barText(titleText, padding);
        title.setGravity(Gravity.CENTER);
        TextView submit = barText(submitText, padding);
        submit.setVisibility(TextUtils.isEmpty(submitText) ? View.INVISIBLE : View.VISIBLE);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onOptionPickListener != null) {
                    onOptionPickListener.onOptionPicked(selectedIndex, items.get(selectedIndex));
                }
            }
        });
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        root.addView(bar);

        ListView listView = new ListView(activity);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_single_choice, items));
        listView.setItemChecked(selectedIndex, true);
        listView.setSelection(selectedIndex);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedIndex = position;
                if (onOptionPickListener != null) {
                    onOptionPickListener.onItemClick(position, items.get(position));
                }
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                activity.getResources().getDisplayMetrics().heightPixels / 3));

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    private TextView barText(String text, int padding) {
        TextView tv = new TextView(activity);
        tv.setText(text);
        tv.setPadding(padding, padding, padding, padding);
        return tv;
    }

    public interface OnOptionPickListener {
        void onOptionPicked(int index, String item);

        void onItemClick(int index, String item);
    }
}
