/*
 * Pages through image URLs in a ViewPager and keeps a "current/total" counter above it. The list
 * datas is shared by the counter and by the inner MyPagerAdapter, which creates one ImageView per
 * URL and loads it with Glide. newInstance stores a part under "POSITION" in the arguments, but
 * the paging itself works only from datas.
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
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.talranex.massage.MyApplication;
import com.talranex.massage.R;
import com.talranex.massage.massager.model.ProgramBean;

import java.util.ArrayList;
import java.util.List;

public class UseInfoFragment extends Fragment {

    /**
     * Supplies both the page count and the total in the counter, so both always use the same size.
     */
    private List<String> datas = new ArrayList<>();
    private TextView tvPos;
    private MyPagerAdapter adapter;

    public static UseInfoFragment newInstance(ProgramBean.DataBean.BuweiBean bean) {
        Bundle args = new Bundle();
        args.putSerializable("POSITION", bean);
        UseInfoFragment fragment = new UseInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_use_info, container, false);
        tvPos=root.findViewById(R.id.tv_pos);
        // The counter starts at page 1; with an empty list it reads "1/0".
        tvPos.setText("1/"+datas.size());
        ViewPager viewPager=root.findViewById(R.id.view_pager);
        viewPager.setAdapter(adapter=new MyPagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // position is zero-based, so the third of five pages gives "3/5".
                tvPos.setText((position+1)+"/"+datas.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        return root;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list is emptied here, before onCreateView builds the pager from it.
        datas.clear();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    class MyPagerAdapter extends PagerAdapter{

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page's key object is its own ImageView, so matching a view to its page is a
            // plain identity check.
            return view==object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView=new ImageView(getActivity());
            // Loading through the application context ties the Glide request to the application
            // rather than to this fragment.
            Glide.with(MyApplication.getmContext()).load(datas.get(position)).into(imageView);
            container.addView(imageView);
            // The same view added to the container is returned as the key, which destroyItem later
            // removes.
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position,  @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
