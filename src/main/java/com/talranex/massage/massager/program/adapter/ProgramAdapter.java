/*
 * Lists ProgramBean entries with title, description and a check mark, and reports taps by index to
 * an optional listener. The caller owns the selection state: it flips isCheck on the beans and
 * redraws, either by notifying or through refreshData, which replaces the contents of the shared
 * list in place.
 */
package com.talranex.massage.massager.program.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talranex.massage.R;
import com.talranex.massage.bean.ProgramBean;

import java.util.List;

public class ProgramAdapter extends RecyclerView.Adapter<ProgramAdapter.ViewHolder> {

    private List<ProgramBean> datas;
    private Context context;
    /**
     * Null until setOnItemClickLisetener is called; taps before then do nothing.
     */
    private  OnItemClickLisetener onItemClickLisetener;
    public  void setOnItemClickLisetener(OnItemClickLisetener onItemClickLisetener){
        this.onItemClickLisetener = onItemClickLisetener;
    }

    public ProgramAdapter( Context context,List<ProgramBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.rv_item_program,parent,false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ProgramBean programBean = datas.get(position);
        holder.tvTitle.setText(programBean.getTitle());
        holder.tvDesc.setText(programBean.getDesc());
        holder.tvPos.setText(programBean.getTitle());
        // INVISIBLE keeps the mark's space, so rows have the same layout whether checked or not.
        holder.ivSelect.setVisibility(programBean.isCheck()?View.VISIBLE:View.INVISIBLE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickLisetener !=null){
                    // Reports the adapter position the row was bound at; the listener maps it back
                    // to datas.
                    onItemClickLisetener.onItermClick(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return datas==null?0:datas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle,tvDesc,tvPos;
        ImageView img,ivSelect;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
            img = (ImageView) itemView.findViewById(R.id.iv_program);
            ivSelect = (ImageView) itemView.findViewById(R.id.iv_select);
            tvPos = (TextView) itemView.findViewById(R.id.tv_program_pos);

        }
    }
    /**
     * Empties datas and refills it, so the list given to the constructor changes too; lists must
     * be a different object, since clearing first would empty it when both are the same.
     */
    public void refreshData(List<ProgramBean> lists){
        datas.clear();
        datas.addAll(lists);
        notifyDataSetChanged();
    }

    //监听
    public interface OnItemClickLisetener{
        void onItermClick(int position);

    }
}
