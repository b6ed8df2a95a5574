/*
 * Bottom popup for choosing a gender: male, female, or cancel. Each button dismisses the window
 * first and then calls the matching OnItemClickListener method when a listener is set; tapping the
 * rest of the root view just closes it.
 */
package com.talranex.massage.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.talranex.massage.R;

/**
 * 选择性别_PopupWindow
 */

public class SelectSexPopup extends PopupWindow {
    private Context mContext;
    private View mRootView;
    /**
     * May be null; then the buttons close the popup and report nothing.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Inflates the layout and wires every button in the constructor; the caller only has to show
     * the window.
     */
    public SelectSexPopup(Context context) {
        super(context);
        mContext = context;
        init();
    }

    private void init() {
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.popup_select_sex, null);
        setAnimationStyle(android.R.style.Animation_Dialog);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);
        setContentView(mRootView);
        setBackgroundDrawable(new BitmapDrawable());

        initView();
    }

    private void initView() {
        // Root taps that no button consumes only dismiss, so this path calls no listener method,
        // not even onCancelClick.
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mRootView.findViewById(R.id.btn_me_gender_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The window is already dismissed when the listener runs, so a listener that opens
                // another dialog does not stack it over this one.
                if (onItemClickListener != null){
                    onItemClickListener.onCancelClick();
                }
            }
        });

        // The male and female options are wired with plain click listeners, so each tap reports
        // its choice at once and closes the popup.
        mRootView.findViewById(R.id.rb_me_gender_male).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onItemClickListener != null){
                    onItemClickListener.onMaleClick();
                }
            }
        });

        mRootView.findViewById(R.id.rb_me_gender_female).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onItemClickListener != null){
                    onItemClickListener.onFemaleClick();
                }
            }
        });
    }

    /**
     * One method is called for each button tap, after dismissal.
     */
    public interface OnItemClickListener {
        void onFemaleClick();

        void onMaleClick();

        void onCancelClick();
    }
}
