/*
 * Lets the user tick any number of entries from a fixed list of six and sends their joined text
 * back over EventBus. startActivity stores the caller's tag in the intent. initViews reads the
 * tag, builds the list and wires the adapter and buttons. The item listener toggles check flags in
 * the adapter's data, and the confirm handler reads those same flags to build a ServerEvent. An
 * empty selection keeps the screen open with a toast.
 */
package com.fentato.zexinlejia.server;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.base.BaseActivity;
import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.common.ToastUtil;
import com.fentato.zexinlejia.server.adapter.ContentManySelectAdapter;
import com.fentato.zexinlejia.server.bean.ContentSelectBean;
import com.fentato.zexinlejia.server.event.ServerEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 多内容选择
 */
public class ContentManySelectActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView content_select_rv;
    private List<ContentSelectBean> selectBeans;
    /**
     * Caller-supplied tag read from the "tag" extra. It is copied unchanged onto the posted event
     * and is null if the extra was absent.
     */
    private String mTag;
    private ContentManySelectAdapter adapter;
    private AppCompatTextView content_select_define;
    private AppCompatImageView content_select_back;

    /**
     * Packs the tag into the "tag" extra that initViews reads back.
     */
    public static void startActivity(Context context,String tag) {
        Intent intent = new Intent();
        intent.setClass(context, ContentManySelectActivity.class);
        intent.putExtra("tag",tag);
        context.startActivity(intent);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_content_select;
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews() {
        mTag=getIntent().getStringExtra("tag");
        content_select_rv=findViewById(R.id.content_select_rv);
        selectBeans=new ArrayList<>();
        // Builds six unchecked entries whose text ends in the index 0 to 5; nothing is loaded from
        // elsewhere.
        for (int i=0;i<6;i++){
            ContentSelectBean bean=new ContentSelectBean();
            bean.setContent("猴子面包："+i);
            bean.setCheck(false);
            selectBeans.add(bean);
        }
        LinearLayoutManager manager=new LinearLayoutManager(this);
        content_select_rv.setLayoutManager(manager);
        adapter=new ContentManySelectAdapter(R.layout.activity_content_many_select_item,selectBeans);
        content_select_rv.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Flips only the tapped entry and leaves the others as they are, so several can be
                // checked at once. The full refresh then redraws its check state.
                if (adapter.getData().get(i)!=null){
                    if (adapter.getData().get(i).isCheck()){
                        adapter.getData().get(i).setCheck(false);
                    }else{
                        adapter.getData().get(i).setCheck(true);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });

        content_select_define=findViewById(R.id.content_select_define);
        content_select_define.setOnClickListener(this);
        content_select_back=findViewById(R.id.content_select_back);
        content_select_back.setOnClickListener(this);
    }

    @Override
    protected void initDate() {

    }

    @Override
    protected BasePresenter setPresenter() {
        return new BasePresenter() {};
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.content_select_define:
                StringBuilder builder=new StringBuilder();
                ServerEvent serverEvent=new ServerEvent("ContentManySelectActivity");
                // Concatenates the checked contents in list order with no separator. For example,
                // checking entries 1 and 3 yields the text of entry 1 followed directly by the
                // text of entry 3.
                for (int i=0;i<adapter.getData().size();i++){
                    if (adapter.getData().get(i).isCheck()){
                        builder.append(adapter.getData().get(i).getContent());
                    }
                }
                serverEvent.setmEventContent(builder.toString());
                serverEvent.setTag(mTag);
                // Posts and closes only when at least one entry was checked. Every entry has
                // non-empty text, so an empty builder means nothing was selected, and the screen
                // stays open with a hint toast.
                if (!TextUtils.isEmpty(builder.toString())){
                    EventBus.getDefault().post(serverEvent);
                    finish();
                }else{
                    ToastUtil.instance().show(getContext(),"请选择活动内容哦");
                }

                break;
            // Back closes the screen without posting any event.
            case R.id.content_select_back:
                finish();
                break;
        }
    }
}
