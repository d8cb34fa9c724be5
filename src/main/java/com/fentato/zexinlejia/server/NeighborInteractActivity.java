/*
 * Hosts a tabbed ViewPager2 whose tab titles come from mStringList and whose pages come from
 * mFragments, which currently hold one second-hand market page. The page to open is passed as an
 * Intent extra by startActivity and applied after the adapter is set. The back button finishes the
 * screen, and the release button opens IPostedActivity.
 */
package com.fentato.zexinlejia.server;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.base.BaseActivity;
import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.base.IBasePresenter;
import com.fentato.zexinlejia.server.adapter.NeighborInteractAdapter;

import java.util.ArrayList;
import java.util.List;

public class NeighborInteractActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Requested starting page, read from the "index_position" extra, or -1 if the extra is
     * missing.
     */
    private int index_position;

    private AppCompatImageView neighbor_interact_back;

    private AppCompatTextView neighbor_interact_release;

    private TabLayout neighbor_interact_tb;

    private ViewPager2 neighbor_interact_vp;

    /**
     * Pages in tab order; mStringList must hold a title at the same index, because onConfigureTab
     * looks titles up by position.
     */
    private List<Fragment> mFragments;

    private List<String> mStringList;

    private NeighborInteractAdapter mNeighborInteractAdapter;

    private OldMarketFragment mOldMarketFragment;

    /**
     * Launch entry point: index_position selects the page shown first.
     */
    public static void startActivity(Context packageContext, int index_position) {
        Intent intent = new Intent();
        intent.setClass(packageContext, NeighborInteractActivity.class);
        intent.putExtra("index_position", index_position);
        packageContext.startActivity(intent);
    }

    @Override
    protected void initViews() {
        mFragments = new ArrayList<>();
        mStringList = new ArrayList<>();

        index_position = getIntent().getIntExtra("index_position", -1);

        neighbor_interact_back = findViewById(R.id.neighbor_interact_back);
        neighbor_interact_back.setOnClickListener(this);
        neighbor_interact_release = findViewById(R.id.neighbor_interact_release);
        neighbor_interact_release.setOnClickListener(this);
        neighbor_interact_tb = findViewById(R.id.neighbor_interact_tb);
        neighbor_interact_vp = findViewById(R.id.neighbor_interact_vp);

        // Titles and fragments are added in matching order; adding a tab needs an entry in both
        // lists at the same index.
        mStringList.add("二手市场");

        mOldMarketFragment = new OldMarketFragment();


        mFragments.add(mOldMarketFragment);

        mNeighborInteractAdapter = new NeighborInteractAdapter(NeighborInteractActivity.this, mFragments);

        neighbor_interact_vp.setAdapter(mNeighborInteractAdapter);
        // ViewPager2 clamps the index to the adapter's range, so with the single page here any
        // value, including the -1 default, shows page 0.
        neighbor_interact_vp.setCurrentItem(index_position);


        // attach must follow setAdapter, because TabLayoutMediator throws IllegalStateException
        // when the ViewPager2 has no adapter yet. After that, each tab's title is taken from
        // mStringList at the tab's position.
        new TabLayoutMediator(neighbor_interact_tb, neighbor_interact_vp, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                tab.setText(mStringList.get(position));
            }
        }).attach();
    }

    @Override
    protected IBasePresenter setPresenter() {
        return new BasePresenter() {
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.neighbor_interact_back:
                finish();
                break;
            case R.id.neighbor_interact_release:
                // The release text in the header opens IPostedActivity.
                IPostedActivity.startActivity(getContext());
                break;
        }
    }

    @Override
    protected int setLayoutId() {
        return R.layout.neighbor_activity;
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {

    }

    @Override
    protected void initDate() {

    }
}
