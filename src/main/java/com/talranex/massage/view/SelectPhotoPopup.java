/*
 * Bottom popup offering three photo sources: camera, local photos, or cancel. Each button first
 * dismisses the window and then calls the matching OnItemClickListener method if a listener is
 * set; a tap elsewhere on the root view only dismisses it.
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
 * 选择照片
 */

public class SelectPhotoPopup extends PopupWindow {
    private Context mContext;
    private View mRootView;
    /**
     * Optional and may stay null, in which case every button only closes the popup.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Inflates and wires the view at once; the caller still has to show the window.
     */
    public SelectPhotoPopup(Context context) {
        super(context);
        mContext = context;
        init();
    }

    private void init() {
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.popup_select_photo, null);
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
        // Taps on the root that no button consumes dismiss without any callback, so closing this
        // way never reaches onCancelClick.
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mRootView.findViewById(R.id.btn_me_select_take_photo_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // dismiss runs before the callback, so a listener that opens the camera or another
                // screen does so with this popup already closed.
                if (onItemClickListener != null){
                    onItemClickListener.onCancelClick();
                }
            }
        });
        mRootView.findViewById(R.id.tv_me_select_take_photo_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onItemClickListener != null){
                    onItemClickListener.onCameraClick();
                }
            }
        });
        mRootView.findViewById(R.id.tv_me_select_take_photo_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onItemClickListener != null){
                    onItemClickListener.onLocalClick();
                }
            }
        });
    }

    /**
     * Exactly one of these methods is called for each button tap, always after the window is
     * dismissed.
     */
    public interface OnItemClickListener {
        void onCameraClick();

        void onLocalClick();

        void onCancelClick();
    }
}
