/*
 * Presents four mode tiles and a back arrow. Clicking a tile starts ProgramActivity with the int
 * extra "moshi" set to 1, 2, 3 or 4, and ProgramActivity.initJson uses that value to pick which
 * body positions to list. Clicking the back arrow starts MainActivity. initView registers this
 * activity as the single click listener for all five views, and onClick tells them apart by view
 * id.
 */
package com.talranex.massage.massager.program;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talranex.massage.MainActivity;
import com.talranex.massage.R;

public class MoshiActivity extends AppCompatActivity implements View.OnClickListener {


    private LinearLayout fangSong; //放松
    private LinearLayout kangFu; //康复
    private LinearLayout reSheng; //热疗
    private LinearLayout xunLian; //训练
    private TextView tvTitle;//标题
    private ImageView back;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moshi);
        // Must run after setContentView, because initView looks up its views in the layout
        // inflated there.
        initView();

    }

    /**
     * 初始化控件
     */
    private void initView() {
        //标题
        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(getResources().getString(R.string.massage_18));//标题

        fangSong = findViewById(R.id.fangsong);
        kangFu = findViewById(R.id.kangfu);
        reSheng = findViewById(R.id.resheng);
        xunLian = findViewById(R.id.xunlian);
        back = findViewById(R.id.iv_title_back);
        fangSong.setOnClickListener(this);
        kangFu.setOnClickListener(this);
        reSheng.setOnClickListener(this);
        xunLian.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Stays null for any view id that is not one of the five handled cases, so such a click
        // starts nothing.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.fangsong:
                intent = new Intent(this, ProgramActivity.class);
                // The mode number is the only data handed on; ProgramActivity falls back to -1
                // when the extra is missing.
                intent.putExtra("moshi", 1);//放松
                break;
            case R.id.kangfu:
                intent = new Intent(this, ProgramActivity.class);
                intent.putExtra("moshi", 2);//康复
                break;
            case R.id.resheng:
                intent = new Intent(this, ProgramActivity.class);
                intent.putExtra("moshi", 3);//热疗
                break;
            case R.id.xunlian:
                intent = new Intent(this, ProgramActivity.class);
                intent.putExtra("moshi", 4);//训练
                break;
            case R.id.iv_title_back:
                // Starts MainActivity without finishing this activity, so this screen is not
                // removed here.
                intent = new Intent(this, MainActivity.class);
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }


}
