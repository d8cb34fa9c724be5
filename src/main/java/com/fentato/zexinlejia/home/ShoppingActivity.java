/*
 * Cart screen that lists items in a RecyclerView and keeps a running total of the selected items'
 * num values. Each item's selection lives in its XiaBean.DataBean. The select-all box and each
 * row's child click write to those beans, refresh the adapter and then call count. count sums num
 * over the selected beans and shows the result in tvPrice.
 */
package com.fentato.zexinlejia.home;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.home.adapter.XiaAdapter;
import com.fentato.zexinlejia.home.bean.XiaBean;

import java.util.ArrayList;
import java.util.List;

public class ShoppingActivity extends AppCompatActivity {

    private TextView tvEdit;
    private RecyclerView rv;
    private CheckBox cbAll;
    private TextView tvPrice;
    private Button bt;
    private XiaAdapter xiaAdapter;
    /**
     * The list handed to XiaAdapter; adapter positions index straight into it.
     */
    private List<XiaBean.DataBean> listBeans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_test);
        initView();
        initData();
    }

    private void initView() {
        tvEdit = findViewById(R.id.tv_edit);
        rv = findViewById(R.id.rv);
        cbAll = findViewById(R.id.cb_all);
        tvPrice = findViewById(R.id.tv_price);
        bt = findViewById(R.id.bt);

        xiaAdapter = new XiaAdapter(R.layout.item_123, listBeans);
        rv.setAdapter(xiaAdapter);
        rv.setLayoutManager(new LinearLayoutManager(this));

        cbAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Sets every bean to the box's new state, so unchecking it clears all selections.
                for (XiaBean.DataBean dataBean : listBeans) {

                    dataBean.setSelect(isChecked);
                }
                // Rebinds all rows so each row's checkbox shows its bean's new state before the
                // total is recomputed.
                xiaAdapter.notifyDataSetChanged();

                count();




            }
        });

        xiaAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // The cast assumes the clicked child is a CheckBox. A CheckBox toggles before its
                // click is reported, so the state read here is the new one.
                CheckBox checkBox = (CheckBox) view;

                listBeans.get(position).setSelect(checkBox.isChecked());

                xiaAdapter.notifyDataSetChanged();

                count();
            }
        });

        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bt.setText("删除");
            }
        });
    }

    /**
     * Sums num over selected beans. For example, selected items with num 2 and 3 give 合计:5, and
     * nothing selected gives 合计:0.
     */
    private void count() {

        int total = 0;
        for (XiaBean.DataBean listBean : listBeans) {
            if (listBean.isSelect()) {
                total += listBean.getNum();
            }
        }
        tvPrice.setText("合计:"+total);
    }

    private void initData() {
    }
}
