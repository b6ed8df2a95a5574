/*
 * Binds each program from a caller-owned list to an rv_diy_item row showing its picture, name and
 * use count, and opens HotProgramActivity for the tapped program. The list given to the
 * constructor is kept by reference, so its owner adds items and calls notifyDataSetChanged; the
 * adapter itself never copies or changes it.
 */
package com.talranex.massage.massager.program.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talranex.massage.MyApplication;
import com.talranex.massage.R;
import com.talranex.massage.massager.hotprogram.HotProgramActivity;
import com.talranex.massage.massager.model.ProgramBean;

import java.util.ArrayList;
import java.util.List;

public class DIYProgramAdapter extends RecyclerView.Adapter<DIYProgramAdapter.MyViewHolder> {
    private Context mContext;

    /**
     * The initial ArrayList is replaced by the constructor argument, so a null argument makes
     * getItemCount throw.
     */
    private List<ProgramBean.DataBean.FangAnBean> datas= new ArrayList<>();

    public  DIYProgramAdapter(Context context, List<ProgramBean.DataBean.FangAnBean> datas){
        this.mContext = context;
        this.datas = datas;

    }
    @Override
    public DIYProgramAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new DIYProgramAdapter.MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.
                rv_diy_item,parent,false));
    }


    @Override
    public void onBindViewHolder(DIYProgramAdapter.MyViewHolder holder, int position) {
        final ProgramBean.DataBean.FangAnBean bean = datas.get(position);

        // Count and resource text are joined with no separator: a count of 12 shows "12" followed
        // directly by the text_use_num string.
        holder.mTvCategoryNum.setText(bean.getCount()+mContext.getResources().getString(R.string.text_use_num));
        holder.mTvCategory.setText(bean.getName());
        // Loads with the application context rather than mContext, so the request is not tied to
        // the hosting activity's lifecycle.
        Glide.with(MyApplication.getmContext()).load(bean.getPicUrl()).into(holder.mIvCategory);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(mContext,HotProgramActivity.class);
                // HotProgramActivity receives the program's name flag under "POSITION", not the
                // row's index in this list.
                intent.putExtra("POSITION",bean.getNameFlag());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{

        ImageView mIvCategory;
        TextView mTvCategoryNum;
        TextView mTvCategory;

        public MyViewHolder(View itemView) {
            super(itemView);
            mIvCategory = (ImageView) itemView.findViewById(R.id.iv_category);
            mTvCategory = (TextView) itemView.findViewById(R.id.tv_category);
            mTvCategoryNum = (TextView) itemView.findViewById(R.id.tv_category_num);
        }
    }

}
