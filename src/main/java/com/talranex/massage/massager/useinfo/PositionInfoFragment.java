/*
 * Shows the description text of a body part. newInstance stores the part in the fragment's
 * arguments under "POSITION", and onViewCreated reads it back from there after onCreateView has
 * looked up the views.
 */
package com.talranex.massage.massager.useinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talranex.massage.R;
import com.talranex.massage.massager.model.ProgramBean;

public class PositionInfoFragment extends Fragment {

    private ImageView iv;
    private TextView tvDesc;

    public static PositionInfoFragment newInstance(ProgramBean.DataBean.BuweiBean bean) {
        Bundle args = new Bundle();
        // Arguments are kept when the fragment is recreated, so the part is still available
        // afterwards.
        args.putSerializable("POSITION", bean);
        PositionInfoFragment fragment = new PositionInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_position_info, container, false);
        iv=root.findViewById(R.id.iv_position);
        tvDesc=root.findViewById(R.id.tv_desc);

        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The stored part must not be null, since getDescribe is called on it directly.
        ProgramBean.DataBean.BuweiBean bean = (ProgramBean.DataBean.BuweiBean) getArguments().getSerializable("POSITION");
        tvDesc.setText(bean.getDescribe());
    }
}
