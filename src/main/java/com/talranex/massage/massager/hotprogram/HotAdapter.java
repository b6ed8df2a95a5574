/*
 * Lists ranked programs in a RecyclerView, followed by one footer row that shows either a loading
 * spinner or a no-more-data notice. Rows are bound from the adapter's own list, which starts as a
 * copy of the constructor's list, grows through updateData as pages arrive and is emptied by
 * clearData. The footer is not a list element but the extra last position added in getItemCount,
 * and both the view type and the bind method tell rows from the footer by position alone. Tapping
 * a row opens EditProgramActivity in its hot mode with that row's program.
 */
package com.talranex.massage.massager.hotprogram;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talranex.massage.MyApplication;
import com.talranex.massage.R;
import com.talranex.massage.massager.diy.EditProgramActivity;
import com.talranex.massage.massager.model.DIYProgramBean;

import java.util.ArrayList;
import java.util.List;

public class HotAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * The adapter keeps its own list, and the constructor copies the elements in, so later changes
     * to the caller's list are not seen here.
     */
    List<DIYProgramBean> datas = new ArrayList<>();
    /**
     * Read when the footer is bound. Setting it does not redraw, so callers change it before a
     * call that notifies.
     */
    private boolean isNoMoreData = false;

    public HotAdapter(Context context, List<DIYProgramBean> data) {
        this.mContext = context;
        datas.addAll(data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 0) {
            return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.rv_hot_program, viewGroup, false));
        } else {
            return new FooterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.footer_view, viewGroup, false));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is the footer. With 5 programs the count is 6, so positions 0 to
        // 4 are type 0 and position 5 is type 1.
        return position < getItemCount() - 1 ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (position < getItemCount() - 1) {
            ViewHolder holder = (ViewHolder) viewHolder;
            final DIYProgramBean diyProgramBean = datas.get(position);
            // Ranks 1 to 3 show a badge image in place of the number, and from rank 4 on the
            // number text is shown.
            int index = diyProgramBean.getIndex();
            if (index < 4) {
                holder.tvIndex.setVisibility(View.GONE);
                holder.ivIndex.setVisibility(View.VISIBLE);
                if (index == 1) {
                    holder.ivIndex.setImageResource(R.mipmap.icon_no1);
                } else if (index == 2) {
                    holder.ivIndex.setImageResource(R.mipmap.icon_no2);
                } else if (index == 3) {
                    holder.ivIndex.setImageResource(R.mipmap.icon_no3);
                }
            } else {
                holder.tvIndex.setVisibility(View.VISIBLE);
                holder.ivIndex.setVisibility(View.GONE);
            }
            Glide.with(MyApplication.getmContext()).load(diyProgramBean.getHeadimgurl()).into(holder.ivHeader);
            // The number text is set even when hidden, so a recycled holder already has the right
            // text if a later bind shows it.
            holder.tvIndex.setText(index + "");
            holder.tvNickName.setText(diyProgramBean.getNickname() + "");
            holder.tvProgramName.setText(diyProgramBean.getName() + "");
            // The label text is followed directly by the count; with a count of 35 the view shows
            // the label then 35.
            holder.tvHotNum.setText(mContext.getResources().getString(R.string.text_hot) + diyProgramBean.getCount() + "");

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, EditProgramActivity.class);
                    intent.putExtra(EditProgramActivity.TYPE, EditProgramActivity.TYPE_HOT);
                    // The whole program object goes along as the DIY_BEAN extra.
                    intent.putExtra("DIY_BEAN", diyProgramBean);
                    mContext.startActivity(intent);
                }
            });
        } else {
            // The footer text and spinner follow isNoMoreData as it stood at the last bind.
            FooterViewHolder holder = (FooterViewHolder) viewHolder;
            if (isNoMoreData) {
                holder.tvTips.setText(mContext.getResources().getString(R.string.no_more_data));
                holder.progressBar.setVisibility(View.GONE);
            } else {
                holder.tvTips.setText(mContext.getResources().getString(R.string.loding));
                holder.progressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    public void updateData(List<DIYProgramBean> diybeans) {
        datas.addAll(diybeans);
        notifyDataSetChanged();
    }

    public void clearData() {
        datas.clear();
        notifyDataSetChanged();
    }

    public boolean isNoMoreData() {
        return isNoMoreData;
    }

    public void setNoMoreData(boolean noMoreData) {
        isNoMoreData = noMoreData;
    }

    @Override
    public int getItemCount() {
        // An empty list gives no rows and no footer. Otherwise one extra position is added for the
        // footer.
        return datas.size() == 0 ? 0 : datas.size() + 1;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvIndex;
        TextView tvNickName;
        TextView tvProgramName;
        TextView tvHotNum;
        ImageView ivIndex;
        ImageView ivHeader;

        public ViewHolder(View itemView) {
            super(itemView);
            tvIndex = (TextView) itemView.findViewById(R.id.tv_index);
            tvNickName = (TextView) itemView.findViewById(R.id.tv_nick_name);
            tvProgramName = (TextView) itemView.findViewById(R.id.tv_program_name);
            tvHotNum = (TextView) itemView.findViewById(R.id.tv_hot_num);
            ivIndex = (ImageView) itemView.findViewById(R.id.iv_index);
            ivHeader = (ImageView) itemView.findViewById(R.id.iv_category);
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView tvTips;
        ProgressBar progressBar;

        public FooterViewHolder(View itemView) {
            super(itemView);
            tvTips = (TextView) itemView.findViewById(R.id.tv_tips);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar);
        }
    }
}
