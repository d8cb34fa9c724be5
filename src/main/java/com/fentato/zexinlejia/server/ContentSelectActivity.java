/*
 * Single-choice variant of the content picker: the user taps one of six fixed entries and confirms
 * to send its text over EventBus. Each item tap builds a fresh ServerEvent in the serverEvent
 * field and moves the check mark to that entry. The confirm handler posts whatever that field
 * holds. This shared field is the only link between the two handlers, so confirm does nothing
 * until an entry has been tapped.
 */
package com.fentato.zexinlejia.server;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.base.BaseActivity;
import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.server.adapter.ContentSelectAdapter;
import com.fentato.zexinlejia.server.bean.ContentSelectBean;
import com.fentato.zexinlejia.server.event.ServerEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 内容选择
 */
public class ContentSelectActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView content_select_rv;
    private List<ContentSelectBean> selectBeans;
    private String mTag;
    private ContentSelectAdapter adapter;
    private AppCompatTextView content_select_define;
    private AppCompatImageView content_select_back;
    /**
     * Pending result, null until the first item tap and replaced on every later tap, so only the
     * latest tap's content is posted.
     */
    private ServerEvent serverEvent;

    public static void startActivity(Context context, String tag) {
        Intent intent = new Intent();
        intent.setClass(context, ContentSelectActivity.class);
        intent.putExtra("tag", tag);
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
        mTag = getIntent().getStringExtra("tag");
        content_select_rv = findViewById(R.id.content_select_rv);
        selectBeans = new ArrayList<>();
        // Builds six unchecked entries whose text ends in the index 0 to 5.
        for (int i = 0; i < 6; i++) {
            ContentSelectBean bean = new ContentSelectBean();
            bean.setContent("猴子面包：" + i);
            bean.setCheck(false);
            selectBeans.add(bean);
        }
        LinearLayoutManager manager = new LinearLayoutManager(this);
        content_select_rv.setLayoutManager(manager);
        adapter = new ContentSelectAdapter(R.layout.activity_content_select_item, selectBeans);
        content_select_rv.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {

                if (adapter.getData().get(i) != null) {
                    // The event is built at tap time, so it captures the tapped entry's content
                    // and the tag current at that moment.
                    serverEvent = new ServerEvent("ContentSelectActivity");
                    serverEvent.setmEventContent(adapter.getData().get(i).getContent());
                    serverEvent.setTag(mTag);
                    // Checks the tapped position and clears all others, so exactly one entry is
                    // marked. For example, tapping 2 after 4 leaves only 2 checked.
                    for (int j = 0; j < adapter.getData().size(); j++) {
                        if (i == j) {
                            adapter.getData().get(i).setCheck(true);
                        } else {
                            adapter.getData().get(j).setCheck(false);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });

        content_select_define = findViewById(R.id.content_select_define);
        content_select_define.setOnClickListener(this);
        content_select_back = findViewById(R.id.content_select_back);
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
        switch (v.getId()) {
            case R.id.content_select_define:

                // If no entry has been tapped yet, confirm is silently ignored and the screen
                // stays open with no toast.
                if (serverEvent != null) {
                    EventBus.getDefault().post(serverEvent);
                    finish();
                }

                break;
            // Back finishes without posting, discarding any pending selection.
            case R.id.content_select_back:
                finish();
                break;
        }
    }
}
