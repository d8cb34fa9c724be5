/*
 * Shows a two-column grid driven by QuestionnaireAdapter. The adapter is built with layout id 0
 * and no data, and nothing in this class loads any items.
 */
package com.fentato.zexinlejia.server;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.base.BaseActivity;
import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.base.IBasePresenter;
import com.fentato.zexinlejia.server.adapter.QuestionnaireAdapter;

/**
 * 问卷调查页面
 */
public class QuestionnaireActivity extends BaseActivity {
    private QuestionnaireAdapter questionnaireAdapter;
    private RecyclerView questionnaire_rv;

    /**
     * No extras are passed; the page needs no input.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, QuestionnaireActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected int setLayoutId() {
        return R.layout.activity_questionnaire;
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews() {
        questionnaire_rv = findViewById(R.id.questionnaire_rv);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        questionnaire_rv.setLayoutManager(gridLayoutManager);
        // Both arguments are placeholders: layout id 0 and a null list, with no later setNewData
        // call in this class.
        questionnaireAdapter = new QuestionnaireAdapter(0, null);
        questionnaire_rv.setAdapter(questionnaireAdapter);
    }

    @Override
    protected void initDate() {

    }

    @Override
    protected IBasePresenter setPresenter() {
        return new BasePresenter() {
        };
    }
}
