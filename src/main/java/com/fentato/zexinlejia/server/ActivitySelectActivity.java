/*
 * Lets the user set how many people are signing up and, when options exist, spread them across the
 * activity's options. The list and option type come through a Bundle. The total starts from the
 * first option's total number, and the plus and minus buttons change it. Per-row taps change each
 * option's count under rules that depend on the type: "1" means one option per person, "2" means
 * several. On confirm the counts are checked against the total. If they pass, a fresh list of
 * beans tagged "ActivitySelectActivity" is posted as a sticky EventBus event and the screen
 * closes. With no option type, only the total is posted.
 */
package com.fentato.zexinlejia.server;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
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
import com.fentato.zexinlejia.server.adapter.ActivitySelectAdapter;
import com.fentato.zexinlejia.server.bean.ActivityOptionDetailRSListBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description 活动内容选择
 */
public class ActivitySelectActivity extends BaseActivity implements View.OnClickListener {

    private AppCompatTextView activity_select_reduce;
    private AppCompatTextView activity_select_count;
    private AppCompatTextView activity_select_add;
    private AppCompatTextView activity_select_define;
    private RecyclerView activity_select_rv;
    private AppCompatImageView activity_select_back;
    private AppCompatTextView activity_select_tv;
    private String optionType;
    private ActivitySelectAdapter selectAdapter;
    /**
     * Number of registrants; every option count is checked against this.
     */
    private int totalNumber;
    /**
     * Scratch copy of the count of the row being edited; the add and reduce helpers share it.
     */
    private int number;
    /**
     * Running sum of all option counts, reset to 0 before each summing pass.
     */
    private int addTotalNumber;
    private List<ActivityOptionDetailRSListBean> detailRSListBeanList = new ArrayList<>();
    /**
     * Outgoing result; cleared before each post, so only the last confirmation's beans are sent.
     */
    private List<ActivityOptionDetailRSListBean> selectedOptions = new ArrayList<>();


    /**
     * 跳转进来
     */
    public static void startActivity(Context context, List<ActivityOptionDetailRSListBean> detailRSListBeanList, String optionType) {
        Intent intent = new Intent();
        intent.setClass(context, ActivitySelectActivity.class);
        Bundle bundle = new Bundle();
        // The caller's list must really be an ArrayList of Parcelable beans, or this cast throws
        // ClassCastException.
        bundle.putParcelableArrayList("list", (ArrayList<? extends Parcelable>) detailRSListBeanList);
        bundle.putString("optionType", optionType);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void initDate() {

    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {

    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_select;
    }

    @Override
    protected void initViews() {
        Bundle bundle = getIntent().getExtras();
        detailRSListBeanList = bundle.getParcelableArrayList("list");
        optionType = bundle.getString("optionType");

        activity_select_back = findViewById(R.id.activity_select_back);
        activity_select_back.setOnClickListener(this);

        activity_select_reduce = findViewById(R.id.activity_select_reduce);
        activity_select_reduce.setOnClickListener(this);

        activity_select_count = findViewById(R.id.activity_select_count);

        if (detailRSListBeanList != null && detailRSListBeanList.size() > 0) {
            // The starting total comes from the first option only; an empty or missing list leaves
            // it at 0.
            totalNumber = detailRSListBeanList.get(0).getTotalNumber();
            activity_select_count.setText("" + detailRSListBeanList.get(0).getTotalNumber());
        } else {
            activity_select_count.setText("0");
        }


        activity_select_add = findViewById(R.id.activity_select_add);
        activity_select_add.setOnClickListener(this);

        activity_select_define = findViewById(R.id.activity_select_define);
        activity_select_define.setOnClickListener(this);

        activity_select_tv = findViewById(R.id.activity_select_tv);
        // A null type hides the heading; a type other than "1" or "2" shows the heading with no
        // new text set.
        if (optionType != null) {
            activity_select_tv.setVisibility(View.VISIBLE);
            if (optionType.equals("1")) {
                activity_select_tv.setText("活动内容选择(一人一项)");
            } else if (optionType.equals("2")) {
                activity_select_tv.setText("活动内容选择(一人多项)");
            }
        } else {
            activity_select_tv.setVisibility(View.GONE);
        }


        activity_select_rv = findViewById(R.id.activity_select_rv);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        activity_select_rv.setLayoutManager(manager);
        // A single option with an empty option name is treated as "no options", so the adapter is
        // built without data.
        if (detailRSListBeanList != null && detailRSListBeanList.size() == 1 && TextUtils.isEmpty(detailRSListBeanList.get(0).getOption())) {
            selectAdapter = new ActivitySelectAdapter(R.layout.activity_select_item, null);
        } else {
            selectAdapter = new ActivitySelectAdapter(R.layout.activity_select_item, detailRSListBeanList);
        }
        activity_select_rv.setAdapter(selectAdapter);

        selectAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.activity_select_item_add:
                        if (optionType != null) {
                            if (optionType.equals("1")) {
                                // Plus and minus on a row are routed by option type; with a null
                                // type, row taps do nothing.
                                singleSelectAdd(position);
                            } else if (optionType.equals("2")) {
                                manySelectAdd(position);
                            }
                        }
                        break;
                    case R.id.activity_select_item_reduce:
                        if (optionType != null) {
                            if (optionType.equals("1")) {
                                singleSelect(position);
                            } else if (optionType.equals("2")) {
                                manySelectReduce(position);
                            }
                        }
                        break;
                }

            }
        });
    }

    //一人多项内容减
    private void manySelectReduce(int position) {
        // Counts may go down to 0 but never below; at 0 a toast is shown instead.
        number = selectAdapter.getData().get(position).getNumber();
        if (number > 0) {
            number--;
            selectAdapter.getData().get(position).setNumber(number);
            selectAdapter.notifyDataSetChanged();
        } else {
            ToastUtil.instance().show(getContext(), "请添加至少一个报名人");
        }
    }

    //一人多项加
    private void manySelectAdd(int position) {
        number = selectAdapter.getData().get(position).getNumber();
        // In the many-option mode each option is capped at the total on its own; the sum across
        // options is not limited here.
        if (totalNumber > number) {
            number++;
            selectAdapter.getData().get(position).setNumber(number);
            selectAdapter.notifyDataSetChanged();
        } else {
            ToastUtil.instance().show(getContext(), "内容选项超出报名人数了哦");
        }
    }

    //一人一项内容减
    private void singleSelect(int position) {
        number = selectAdapter.getData().get(position).getNumber();
        if (number > 0) {
            number--;
            selectAdapter.getData().get(position).setNumber(number);
            selectAdapter.notifyDataSetChanged();
        } else {
            ToastUtil.instance().show(getContext(), "请添加至少一个报名人");
        }
    }

    //一人一项内容加
    private void singleSelectAdd(int position) {
        addTotalNumber = 0;
        number = selectAdapter.getData().get(position).getNumber();
        // In the single-option mode a row may grow only while the sum of all rows is still below
        // the total. Total 3, rows [1,2], add on row 0: 1 < 3, but the sum is 3, which is not
        // below 3, so a toast is shown.
        if (totalNumber > number) {
            for (int i = 0; i < selectAdapter.getData().size(); i++) {
                addTotalNumber = addTotalNumber + selectAdapter.getData().get(i).getNumber();
            }
            if (addTotalNumber < totalNumber) {
                number++;
                selectAdapter.getData().get(position).setNumber(number);
                selectAdapter.notifyDataSetChanged();
            } else {
                ToastUtil.instance().show(getContext(), "超出报名人数了哦");
            }
        } else {
            ToastUtil.instance().show(getContext(), "超出报名人数了哦");
        }
    }


    /**
     * presenter
     */
    @Override
    protected BasePresenter setPresenter() {
        return new BasePresenter() {
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_select_back://返回
                finish();
                break;
            case R.id.activity_select_reduce://报名人数减一个
                // The total can drop to 0 but not below. The add button below has no upper limit,
                // and neither button changes the option counts already set.
                if (totalNumber > 0) {
                    totalNumber--;
                    activity_select_count.setText("" + totalNumber);
                } else {
                    ToastUtil.instance().show(getContext(), "请添加至少一个报名人");
                }
                break;
            case R.id.activity_select_add://报名人数加一个
                totalNumber++;
                activity_select_count.setText("" + totalNumber);
                break;
            case R.id.activity_select_define://确定
                if (optionType != null) {
                    if (optionType.equals("1")) {
                        singleDefine();
                    } else if (optionType.equals("2")) {
                        manySelectDefine();
                    }
                } else {
                    selectNumber();
                }
                break;
        }
    }

    //选择人数
    private void selectNumber() {
        // Checks the displayed text, not the field; the text is trimmed and parsed to fill the
        // posted bean's total.
        if (!activity_select_count.getText().toString().equals("0")) {
            selectedOptions.clear();
            ActivityOptionDetailRSListBean bean = new ActivityOptionDetailRSListBean();
            bean.setType("ActivitySelectActivity");
            bean.setTotalNumber(Integer.valueOf(activity_select_count.getText().toString().trim()));
            selectedOptions.add(bean);
            // Posted as sticky, so a subscriber that registers after this screen finishes still
            // receives the list.
            EventBus.getDefault().postSticky(selectedOptions);
            finish();
        } else {
            ToastUtil.instance().show(getContext(), "请添加至少一个报名人");
        }
    }

    //一人多项确定
    private void manySelectDefine() {
        addTotalNumber = 0;
        for (int i = 0; i < selectAdapter.getData().size(); i++) {
            addTotalNumber = addTotalNumber + selectAdapter.getData().get(i).getNumber();
        }
        // Valid when total ≤ sum ≤ total × optionCount and the total is non-zero. Total 2, three
        // options, counts [2,1,0]: sum 3 falls within 2..6, so it is saved. Counts [1,0,0]: sum 1
        // < 2, so the toast says 1 registrant is unassigned.
        if (totalNumber == 0 || totalNumber > addTotalNumber || addTotalNumber > totalNumber * selectAdapter.getData().size()) {//分配不符合时提示
            if (totalNumber > addTotalNumber) {
                ToastUtil.instance().show(getContext(), (totalNumber - addTotalNumber) + "个报名人未分配内容选项");
            } else if (addTotalNumber > totalNumber * selectAdapter.getData().size()) {
                ToastUtil.instance().show(getContext(), (addTotalNumber - totalNumber * selectAdapter.getData().size()) + "个内容选项超出报名人数");
            } else {
                // Reached when the total is 0 and the sum is 0, because neither count-based
                // message applies.
                ToastUtil.instance().show(getContext(), "请添加至少一个报名人");
            }
        } else { //保存正确
            selectedOptions.clear();
            for (int i = 0; i < selectAdapter.getData().size(); i++) {
                // New beans are built rather than posting the adapter's own items; each carries
                // the shared total and the type tag, which a receiver can use to tell where the
                // list came from.
                ActivityOptionDetailRSListBean bean = new ActivityOptionDetailRSListBean();
                bean.setId(selectAdapter.getData().get(i).getId());
                bean.setNumber(selectAdapter.getData().get(i).getNumber());
                bean.setType("ActivitySelectActivity");
                bean.setTotalNumber(totalNumber);
                bean.setOption(selectAdapter.getData().get(i).getOption());
                selectedOptions.add(bean);
            }
            EventBus.getDefault().postSticky(selectedOptions);
            finish();
        }
    }

    //一人一项确定
    private void singleDefine() {
        addTotalNumber = 0;
        for (int i = 0; i < selectAdapter.getData().size(); i++) {
            addTotalNumber = addTotalNumber + selectAdapter.getData().get(i).getNumber();
        }
        // Valid only when the sum equals the total exactly. Total 3, counts [2,2]: sum 4, so the
        // toast says 1 option is over the registrant count.
        if (totalNumber == 0 || totalNumber != addTotalNumber) {//分配不符合时提示
            if (totalNumber - addTotalNumber > 0) {
                ToastUtil.instance().show(getContext(), (totalNumber - addTotalNumber) + "个报名人未分配内容选项");
            } else if (addTotalNumber - totalNumber > 0) {
                ToastUtil.instance().show(getContext(), (addTotalNumber - totalNumber) + "个内容选项超出报名人数");
            } else {
                // Only a total of 0 with a sum of 0 gets here, since any other mismatch has a
                // non-zero difference.
                ToastUtil.instance().show(getContext(), "请添加至少一个报名人");
            }
        } else { //保存正确
            selectedOptions.clear();
            for (int i = 0; i < selectAdapter.getData().size(); i++) {
                ActivityOptionDetailRSListBean bean = new ActivityOptionDetailRSListBean();
                bean.setId(selectAdapter.getData().get(i).getId());
                bean.setNumber(selectAdapter.getData().get(i).getNumber());
                bean.setType("ActivitySelectActivity");
                bean.setTotalNumber(totalNumber);
                bean.setOption(selectAdapter.getData().get(i).getOption());
                selectedOptions.add(bean);
            }
            // Same result shape as the many-option confirm, so a receiver handles both modes
            // alike.
            EventBus.getDefault().postSticky(selectedOptions);
            finish();
        }
    }
}
