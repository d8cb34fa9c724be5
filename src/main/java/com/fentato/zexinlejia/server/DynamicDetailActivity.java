/*
 * Displays one post and what hangs off it: a list header with the author's avatar, name, time,
 * text and an image grid, and under it a paged list that shows either the post's comments with
 * their replies or the residents who liked it. initViews builds every view, three CustomDialogs
 * and all listeners, then fires the detail request and the first comment page. The detail response
 * fills the header and stores mGroupInterId and thumbsUpFlag, which the later add, delete,
 * complaint and like requests read. Both tabs share mDetailCommentBeans and one adapter, and
 * commentOrFabulous decides which loader and which of the two UtilPage counters refresh and
 * load-more use. Each server request goes through RetrofitManager and updates the views from its
 * callback.
 */
package com.fentato.zexinlejia.server;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.GsonBuilder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.base.BaseActivity;
import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.base.IBasePresenter;
import com.fentato.zexinlejia.common.Constant;
import com.fentato.zexinlejia.common.InputDialogUtils;
import com.fentato.zexinlejia.common.ToastUtil;
import com.fentato.zexinlejia.home.PhotoViewActivity;
import com.fentato.zexinlejia.net.RetrofitManager;
import com.fentato.zexinlejia.net.ZXCustomBean;
import com.fentato.zexinlejia.net.ZXCustomCallback;
import com.fentato.zexinlejia.net.ZeXinLeJiaInterface;
import com.fentato.zexinlejia.server.adapter.DynamicDetailAdapter;
import com.fentato.zexinlejia.server.adapter.DynamicDetailHeadAdapter;
import com.fentato.zexinlejia.server.adapter.FabulousAdapter;
import com.fentato.zexinlejia.server.bean.AddReplyBean;
import com.fentato.zexinlejia.server.bean.DetailCommentBean;
import com.fentato.zexinlejia.server.bean.DetailReloadBean;
import com.fentato.zexinlejia.server.bean.DynamicDetailBean;
import com.fentato.zexinlejia.server.bean.FabulousBean;
import com.fentato.zexinlejia.utils.CustomDialog;
import com.fentato.zexinlejia.utils.ScreenUtil;
import com.fentato.zexinlejia.utils.UtilPage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Implements CommentReplyActivity.clickListener and registers itself in initViews, so the reply
 * screen can call onclick() to make this screen reload.
 */
public class DynamicDetailActivity extends BaseActivity implements View.OnClickListener, CommentReplyActivity.clickListener {

    /**
     * Page counter for the comment tab; initCommentData sends its current page and steps it back
     * after a failed request.
     */
    private UtilPage utilPage =new UtilPage();
    /**
     * Separate counter for the likes tab, read by fabulousData, so resetting one tab's counter
     * leaves the other untouched.
     */
    private UtilPage fabulousPage  =new UtilPage();

    private AppCompatImageView dynamic_detail_back;
    private LinearLayoutCompat dynamic_detail_input_ll;
    private AppCompatImageView dynamic_detail_input_spot_fabulousImg;
    private AppCompatTextView dynamic_detail_input_spot_fabulous_number;
    private LinearLayoutCompat dynamic_detail_input_spot_fabulous_group;
    private LinearLayoutCompat dynamic_detail_input_comment_group;
    private AppCompatTextView dynamic_detail_input_comment_number;
    /**
     * Post id taken from the launching intent; sent as interId by the detail, comment list and
     * like list requests.
     */
    private String mInterId;
    private List<DynamicDetailBean> mDynamicDetailBeans;
    /**
     * Flattened rows of the current tab: comment entries each followed by their reply entries, or
     * like entries. Both tabs reuse this one list, so every tab switch and refresh clears it
     * before loading.
     */
    private List<DetailReloadBean> mDetailCommentBeans;
    private RecyclerView dynamic_detail_rv;
    private RecyclerView dynamic_detail_head_rv;
    private View view_empty;
    private DynamicDetailAdapter dynamicDetailAdapter;
    private DynamicDetailHeadAdapter headAdapter;
    private AppCompatImageView dynamic_detail_head_title;
    private AppCompatTextView dynamic_detail_head_name;
    private AppCompatTextView dynamic_detail_head_time;
    private AppCompatTextView dynamic_detail_head_content;
    private List<FabulousBean> fabulousBeanList;
    private FabulousAdapter fabulousAdapter;
    private CustomDialog mCustomDialog;
    private LinearLayoutCompat dynamic_detail_dialog_cancel;
    /**
     * Post id as returned by the detail response rather than the intent; the add, delete,
     * complaint and like requests send it, so until the first detail response arrives it is still
     * null.
     */
    private String mGroupInterId;
    /**
     * Whether the current user has liked the post; set from the detail response and after each
     * successful like or unlike, and read by the like button to choose which request to send.
     */
    private boolean thumbsUpFlag;
    private SmartRefreshLayout refreshLayout_dynamic_detail;
    /**
     * 1 selects the comment tab and 2 the likes tab; refresh and load-more branch on it, and any
     * other value would make them load neither list.
     */
    private int commentOrFabulous =1;
    private LinearLayoutCompat dynamic_detail_fabulous_ll;
    private LinearLayoutCompat dynamic_detail_comment_ll;
    private AppCompatTextView dynamic_detail_comment_tv;
    private View dynamic_detail_comment_view;
    private AppCompatTextView dynamic_detail_fabulous_tv;
    private View dynamic_detail_fabulous_view;
    private AppCompatImageView dynamic_detail_more;
    private AppCompatTextView dynamic_detail_dialog_delete;
    private AppCompatTextView dynamic_detail_dialog_complaint;
    private CustomDialog mCustomReplyDialog;
    private AppCompatEditText neighbor_complaint_content_et;
    private AppCompatTextView neighbor_complaint_content_cancel;
    private AppCompatTextView neighbor_complaint_content_confirm;
    private FragmentManager fragmentManager;
    private AppCompatTextView dynamic_detail_input_et;
    private AppCompatTextView dynamic_detail_dialog_reply;
    private CustomDialog mDetailDeleteDialog;

    private LinearLayoutCompat dynamic_detail_head_suspension_top;
    private LinearLayoutCompat dynamic_detail_head_comment_ll;
    private AppCompatTextView dynamic_detail_head_comment_tv;
    private View dynamic_detail_head_comment_view;
    private LinearLayoutCompat dynamic_detail_head_fabulous_ll;
    private AppCompatTextView dynamic_detail_head_fabulous_tv;
    private View dynamic_detail_head_fabulous_view;
    /**
     * Image paths of the post as the detail response gives them, without the BASE_DOMAIN_NAME
     * prefix; the header grid adapter is built around this list.
     */
    private List<String> mStringList ;
    /**
     * Full image URLs rebuilt from mStringList on each grid tap and handed to PhotoViewActivity.
     */
    private ArrayList<String> mPhotoUrls;
    private AppCompatTextView dynamic_detail_delete_dialog_delete;
    private AppCompatTextView dynamic_detail_delete_dialog_content;
    private AppCompatTextView dynamic_detail_dialog_content;
    /**
     * Heights of the floating tab bar and of the header, written and logged each time the scroll
     * state changes.
     */
    private int height;
    private int headHeight;
    /**
     * Header view inflated in initViews and attached to the list adapter; the scroll listener
     * measures it and its children hold the post details.
     */
    private View head;


    /**
     * Opens this screen for one post; the id travels as the "interId" extra that initViews reads
     * back into mInterId.
     */
    public static void startActivity(Context mContext,String interId){
        Intent intent =new Intent();
        intent.setClass(mContext,DynamicDetailActivity.class);
        intent.putExtra("interId",interId);
        mContext.startActivity(intent);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_dynamic_detail;
    }

    @Override
    protected void initViews() {
        // The lists are created before any adapter is built, because both adapters are constructed
        // around these instances and later code fills them in place.
        mDynamicDetailBeans =new ArrayList<>();
        mDetailCommentBeans =new ArrayList<>();
        mStringList =new ArrayList<>();
        mPhotoUrls =new ArrayList<>();
        // Inflated with no parent and handed to setEmptyView when a page comes back empty.
        view_empty = LayoutInflater.from(getContext()).inflate(R.layout.empty_layout, null, false);
        fragmentManager=getSupportFragmentManager();
        mInterId = getIntent().getStringExtra("interId");

        // Options sheet for the post or a comment: screen width minus a 20 dp margin, wrapped
        // height, anchored to the bottom, and closable by back or an outside tap. Its delete,
        // complaint and reply buttons get new listeners in initDialogData each time it opens.
        mCustomDialog = new CustomDialog(getContext(),
                ScreenUtil.getScreenWidthPixels(getContext()) - ScreenUtil.dpToPx(20), ViewGroup.LayoutParams.WRAP_CONTENT,
                R.layout.dynamic_detail_dialog,
                R.style.pop_anim_style, Gravity.BOTTOM, 0);

        mCustomDialog.setCancelable(true);
        mCustomDialog.setCanceledOnTouchOutside(true);
        //设置观听事件
        CommentReplyActivity.setClickListener(this);


        // Complaint form, centred and 60 dp narrower than the screen; initContentDialogData binds
        // its confirm button to the post or comment being reported.
        mCustomReplyDialog = new CustomDialog(getContext(),
                ScreenUtil.getScreenWidthPixels(getContext()) - ScreenUtil.dpToPx(60), ViewGroup.LayoutParams.WRAP_CONTENT,
                R.layout.neighbor_complaint_content_dialog,
                R.style.pop_anim_style, Gravity.CENTER, 0);

        mCustomReplyDialog.setCancelable(true);
        mCustomReplyDialog.setCanceledOnTouchOutside(true);

        // Confirmation sheet for deleting a comment or reply, same size and position as the
        // options sheet; initDeleteDialogData binds its delete button to the chosen entry.
        mDetailDeleteDialog = new CustomDialog(getContext(),
                ScreenUtil.getScreenWidthPixels(getContext()) - ScreenUtil.dpToPx(20), ViewGroup.LayoutParams.WRAP_CONTENT,
                R.layout.dynamic_detail__delete_dialog,
                R.style.pop_anim_style, Gravity.BOTTOM, 0);

        mDetailDeleteDialog.setCancelable(true);
        mDetailDeleteDialog.setCanceledOnTouchOutside(true);

        dynamic_detail_head_suspension_top = findViewById(R.id.dynamic_detail_head_suspension_top);
        // The floating copy of the comment and like tabs starts hidden; onScrolled shows it once
        // most of the header has scrolled away.
        dynamic_detail_head_suspension_top.setVisibility(View.INVISIBLE);

        dynamic_detail_back = findViewById(R.id.dynamic_detail_back);
        dynamic_detail_back.setOnClickListener(this);
        dynamic_detail_more = findViewById(R.id.dynamic_detail_more);
        dynamic_detail_more.setOnClickListener(this);
        dynamic_detail_rv = findViewById(R.id.dynamic_detail_rv);
        dynamic_detail_input_ll = findViewById(R.id.dynamic_detail_input_ll);
        dynamic_detail_input_ll.setOnClickListener(this);
        dynamic_detail_input_et = findViewById(R.id.dynamic_detail_input_et);
        dynamic_detail_input_et.setOnClickListener(this);
        dynamic_detail_input_spot_fabulousImg = findViewById(R.id.dynamic_detail_input_spot_fabulousImg);
        dynamic_detail_input_spot_fabulous_number = findViewById(R.id.dynamic_detail_input_spot_fabulous_number);
        dynamic_detail_input_spot_fabulous_group = findViewById(R.id.dynamic_detail_input_spot_fabulous_group);
        dynamic_detail_input_spot_fabulous_group.setOnClickListener(this);
        dynamic_detail_input_comment_group =findViewById(R.id.dynamic_detail_input_comment_group);
        refreshLayout_dynamic_detail =findViewById(R.id.refreshLayout_dynamic_detail);
        dynamic_detail_input_comment_number =findViewById(R.id.dynamic_detail_input_comment_number);
        // Inflated without a parent; it only reaches the screen through addHeaderView further
        // down, which is why its views are looked up on head rather than on the activity.
        head = LayoutInflater.from(getContext()).inflate(R.layout.dynamic_detail_head, null);
            dynamic_detail_head_title = head.findViewById(R.id.dynamic_detail_head_title);
            dynamic_detail_head_name = head.findViewById(R.id.dynamic_detail_head_name);
            dynamic_detail_head_time = head.findViewById(R.id.dynamic_detail_head_time);
            dynamic_detail_head_content = head.findViewById(R.id.dynamic_detail_head_content);
            dynamic_detail_head_fabulous_ll =head.findViewById(R.id.dynamic_detail_head_fabulous_ll);
            dynamic_detail_head_fabulous_ll.setOnClickListener(this);

            dynamic_detail_head_comment_ll =head.findViewById(R.id.dynamic_detail_head_comment_ll);
            dynamic_detail_head_comment_ll.setOnClickListener(this);
            dynamic_detail_head_comment_tv =head.findViewById(R.id.dynamic_detail_head_comment_tv);
            dynamic_detail_head_comment_view =head.findViewById(R.id.dynamic_detail_head_comment_view);

            dynamic_detail_head_rv = head.findViewById(R.id.dynamic_detail_head_rv);
            // Post images are laid out three per row.
            GridLayoutManager manager = new GridLayoutManager(this, 3);
            dynamic_detail_head_rv.setLayoutManager(manager);
            headAdapter = new DynamicDetailHeadAdapter(R.layout.neighbor_adapter_item, mStringList);
            dynamic_detail_head_rv.setAdapter(headAdapter);
            headAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                    // Cleared first so repeated taps do not pile up duplicate URLs; each stored
                    // path gets BASE_DOMAIN_NAME prepended, and i, the tapped cell, becomes the
                    // starting index in the viewer.
                    mPhotoUrls.clear();
                    for (int i1 = 0; i1<mStringList.size(); i1++){
                        mPhotoUrls.add(Constant.BASE_DOMAIN_NAME + mStringList.get(i1));
                    }
                    PhotoViewActivity.startActivity(getContext(),mPhotoUrls,i);

                }
            });
            dynamic_detail_head_fabulous_tv =head.findViewById(R.id.dynamic_detail_head_fabulous_tv);
            dynamic_detail_head_fabulous_view =head.findViewById(R.id.dynamic_detail_head_fabulous_view);

            // Comments is the starting tab, matching commentOrFabulous = 1, so the header tabs and
            // the floating tabs below both begin with the comment tab highlighted and its
            // underline shown.
            dynamic_detail_head_comment_tv.setTextColor(getResources().getColor(R.color.font_common));
            dynamic_detail_head_comment_view.setVisibility(View.VISIBLE);
            dynamic_detail_head_fabulous_tv.setTextColor(getResources().getColor(R.color.font_small_common));
            dynamic_detail_head_fabulous_view.setVisibility(View.INVISIBLE);

        dynamic_detail_fabulous_ll =findViewById(R.id.dynamic_detail_fabulous_ll);
        dynamic_detail_fabulous_ll.setOnClickListener(this);
        dynamic_detail_comment_ll =findViewById(R.id.dynamic_detail_comment_ll);
        dynamic_detail_comment_ll.setOnClickListener(this);
        dynamic_detail_comment_tv =findViewById(R.id.dynamic_detail_comment_tv);
        dynamic_detail_comment_view =findViewById(R.id.dynamic_detail_comment_view);
        dynamic_detail_fabulous_tv =findViewById(R.id.dynamic_detail_fabulous_tv);
        dynamic_detail_fabulous_view =findViewById(R.id.dynamic_detail_fabulous_view);

        dynamic_detail_comment_tv.setTextColor(getResources().getColor(R.color.font_common));
        dynamic_detail_comment_view.setVisibility(View.VISIBLE);
        dynamic_detail_fabulous_tv.setTextColor(getResources().getColor(R.color.font_small_common));
        dynamic_detail_fabulous_view.setVisibility(View.INVISIBLE);
        // The adapter is built around mDetailCommentBeans, the same list the loaders append to.
        dynamicDetailAdapter =new DynamicDetailAdapter(mDetailCommentBeans);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        dynamic_detail_rv.setLayoutManager(layoutManager);
        dynamic_detail_rv.setAdapter(dynamicDetailAdapter);
        // setHeaderAndEmpty(true) keeps the post header visible when an empty view is set for a
        // tab with no rows; the header sits at layout position 0, ahead of the data.
        dynamicDetailAdapter.addHeaderView(head);
        dynamicDetailAdapter.setHeaderAndEmpty(true);
        dynamic_detail_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Only records and logs the current heights of the floating bar and the header;
                // the visibility switch happens in onScrolled.
                height = dynamic_detail_head_suspension_top.getHeight();
                headHeight = head.getHeight();
                Log.i("top", height+":::::");
                Log.i("top", headHeight+"headHeight:::::");


            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Position 0 is the header view. Once it has been scrolled far enough to be
                // recycled, findViewByPosition returns null and the bar keeps whatever visibility
                // it had last.
                View firstVisItemView = layoutManager.findViewByPosition(0);
                if (firstVisItemView != null) {
                    // Example: a 900 px header and a 150 px floating bar give a threshold of 750,
                    // so the bar appears when top drops below -750, that is, when less than 150 px
                    // of header remain on screen, and hides again on the way back.
                    int itemHeight = firstVisItemView.getHeight();
                    int top = firstVisItemView.getTop();
                    Log.i("top", top+"itemHeight:"+itemHeight);
                    // show the floating tab bar once the header has scrolled past it
                    if (-top > (itemHeight - dynamic_detail_head_suspension_top.getHeight())) {
                        dynamic_detail_head_suspension_top.setVisibility(View.VISIBLE);
                    } else {
                        dynamic_detail_head_suspension_top.setVisibility(View.INVISIBLE);
                    }
                }
            }

        });

        // Pull to refresh reloads the header and restarts the active tab from its first page; the
        // list is cleared before the requests go out, so rows reappear only when the new first
        // page arrives.
        refreshLayout_dynamic_detail.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                initData();
                mDetailCommentBeans.clear();
                dynamicDetailAdapter.notifyDataSetChanged();
                if (commentOrFabulous==1){
                    utilPage.getFirstPage();
                    initCommentData();
                }else if (commentOrFabulous==2){
                    fabulousPage.getFirstPage();
                    fabulousData();
                }

                // Both indicators are closed right away rather than in the callbacks, so the
                // spinner does not wait for the responses.
                refreshLayout_dynamic_detail.finishRefresh();
                refreshLayout_dynamic_detail.finishLoadMore();
            }
        });

        // Load-more also calls initData, so the header is fetched again along with each further
        // page. The recycler is passed so the adapter can watch it for the end of the list.
        dynamicDetailAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                initData();
                if (commentOrFabulous==1){
                    utilPage.getNextPage();
                    initCommentData();
                }else if (commentOrFabulous==2){
                    fabulousPage.getNextPage();
                    fabulousData();
                }
            }
        }, dynamic_detail_rv);

        dynamicDetailAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                switch (view.getId()) {
                    // Reply entries carry evaluateIdGroup, the parent comment's id; it and the
                    // entry's toEvaluateId are passed to CommentReplyActivity to open the whole
                    // thread.
                    case R.id.dynamic_detail_item_reply_all:
                        //查看评论回复
                        CommentReplyActivity.startActivity(getContext(),dynamicDetailAdapter.getData().get(i).getEvaluateIdGroup(),dynamicDetailAdapter.getData().get(i).getToEvaluateId());
                        break;
                    case R.id.dynamic_detail_item_more:
                        //评论三点
                        dynamic_detail_dialog_content.setText(dynamicDetailAdapter.getData().get(i).getResidentName()+":   "+dynamicDetailAdapter.getData().get(i).getContent());
                        // The delete choice is offered only when the server marked the entry
                        // deletable, and the confirmation sheet's quoted text is filled only in
                        // that case too.
                        if (dynamicDetailAdapter.getData().get(i).getCanDel()){
                            dynamic_detail_delete_dialog_content.setText(dynamicDetailAdapter.getData().get(i).getResidentName()+":   "+dynamicDetailAdapter.getData().get(i).getContent());
                            dynamic_detail_dialog_delete.setVisibility(View.VISIBLE);
                        }else{
                            dynamic_detail_dialog_delete.setVisibility(View.GONE);
                        }

                        // Rebinds the sheet's buttons to this comment: type 2 so a reply posted
                        // from it lands at i + 1, and delete type "2" so a successful delete
                        // removes just the entry at i.
                        initDialogData(mGroupInterId,dynamicDetailAdapter.getData().get(i).getEvaluateId(),2,i,"2");
                        mCustomDialog.show();

                        break;
                    // Same as a comment row, except the listeners are bound after show(); the
                    // order does not matter because both calls finish before any tap can arrive.
                    // Delete type "1" reloads the whole list after a delete instead of removing
                    // one entry.
                    case R.id.dynamic_detail_item_group_more:
                        //回复三点
                        dynamic_detail_dialog_content.setText(dynamicDetailAdapter.getData().get(i).getResidentName()+":   "+dynamicDetailAdapter.getData().get(i).getContent());
                        if (dynamicDetailAdapter.getData().get(i).getCanDel()){
                            dynamic_detail_delete_dialog_content.setText(dynamicDetailAdapter.getData().get(i).getResidentName()+":   "+dynamicDetailAdapter.getData().get(i).getContent());
                            dynamic_detail_dialog_delete.setVisibility(View.VISIBLE);
                        }else{
                            dynamic_detail_dialog_delete.setVisibility(View.GONE);
                        }
                        mCustomDialog.show();
                        initDialogData(mGroupInterId,dynamicDetailAdapter.getData().get(i).getEvaluateId(),2,i,"1");
                        break;
                }
            }
        });
        dynamicDetailAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Tapping a row opens the text input; a reply sent from it is posted against that
                // row's evaluateId with type 2, so it is inserted directly under the tapped entry.
                InputDialogUtils utils = new InputDialogUtils(new InputDialogUtils.IInputFinishCallback() {
                    @Override
                    public void sendStr(String inputStr) {
                        initAddData(mGroupInterId,dynamicDetailAdapter.getData().get(i).getEvaluateId(),inputStr,2,i);
                    }
                });
                // getReply() is a wrapper Boolean, hence the null check before it is unboxed in
                // the condition.
                if (dynamicDetailAdapter.getData().get(i).getReply()!=null&&dynamicDetailAdapter.getData().get(i).getReply()){
                    utils.setEdittextStr("回复   "+dynamicDetailAdapter.getData().get(i).getReplyResidentName());
                }else{
                    utils.setEdittextStr("回复   "+dynamicDetailAdapter.getData().get(i).getResidentName());
                }
                utils.showNow(fragmentManager,"input");
            }
        });

        // The dialog views must be looked up before initData, because initDataHead writes into
        // dynamic_detail_dialog_content from the detail response and the row click handlers use
        // the dialog views too.
        initDialogView();
        initContentDialogView();
        initDetailDeleteDialogView();
        //动态详情
        initData();
        //评论
        initCommentData();



    }

    /**
     * Looks up the delete confirmation's views. The dynamic_detail_dialog_cancel field was first
     * set by initDialogView, which runs earlier; from here on it refers to this sheet's cancel
     * button, while the options sheet's cancel keeps the listener attached before the
     * reassignment.
     */
    private void initDetailDeleteDialogView() {
        dynamic_detail_delete_dialog_content =mDetailDeleteDialog.findViewById(R.id.dynamic_detail_delete_dialog_content);
        dynamic_detail_delete_dialog_delete = mDetailDeleteDialog.findViewById(R.id.dynamic_detail_delete_dialog_delete);
        dynamic_detail_dialog_cancel = mDetailDeleteDialog.findViewById(R.id.dynamic_detail_dialog_cancel);
        dynamic_detail_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //取消
                mDetailDeleteDialog.dismiss();
            }
        });
    }

    /**
     * Looks up the complaint form's views and wires cancel; the confirm button gets its listener
     * only when a complaint is started from the options sheet.
     */
    private void initContentDialogView() {
        neighbor_complaint_content_et = mCustomReplyDialog.findViewById(R.id.neighbor_complaint_content_et);
        neighbor_complaint_content_cancel = mCustomReplyDialog.findViewById(R.id.neighbor_complaint_content_cancel);
        neighbor_complaint_content_confirm = mCustomReplyDialog.findViewById(R.id.neighbor_complaint_content_confirm);
        neighbor_complaint_content_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCustomReplyDialog.dismiss();
            }
        });

    }

    /**
     * Fetches the post itself. Unlike the list and write calls, the map goes to
     * queryNeighborDetail as is instead of being serialised into a JSON body. A null datas is
     * ignored and failures are silent, so the header keeps its previous content.
     */
    private void initData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("interId", mInterId);
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class)
                .queryNeighborDetail(map)
                .enqueue(new ZXCustomCallback<ZXCustomBean<DynamicDetailBean>>() {
                    @Override
                    protected void success(ZXCustomBean<DynamicDetailBean> data) {
                        if (data.getDatas()!=null){
                            initDataHead(data.getDatas());
                        }

                    }

                    @Override
                    protected void failed(String errMsg) {
                    }
                });
    }
    /**
     * Loads one page of comments and flattens each into a comment entry followed by its reply
     * entries, appended to mDetailCommentBeans. The page number is whatever utilPage reports at
     * call time, so callers move the counter first.
     */
    private void initCommentData() {
        HashMap<String,Object> map =new HashMap<>();
        map.put("interId", mInterId);
        // Page size goes out as the string "10" while pageNumber is the counter's value; the
        // success branch below compares row counts against the same 10.
        map.put("pageSize","10");
        map.put("pageNumber",utilPage.getCurrentPage());
        // Captured now so the failure handler can tell whether the counter has moved since this
        // request started.
        final int page = utilPage.getCurrentPage();
        String json = new GsonBuilder()
                //禁止转化html标签
                .disableHtmlEscaping()
                .create().toJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),json);

        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class)
                .queryCommentList(requestBody)
                .enqueue(new ZXCustomCallback<ZXCustomBean<DetailCommentBean>>() {
                    @Override
                    protected void success(ZXCustomBean<DetailCommentBean> data) {
                        // The callback reads data.getDatas().getRows() directly, so a success
                        // response is expected to carry a datas object with a rows list.
                        List<DetailCommentBean.RowsBean> rows = data.getDatas().getRows();
                        if (data.getDatas().getRows().size()>0){
                            for (int i=0;i< data.getDatas().getRows().size();i++){
                                // The constructor argument marks the kind of entry: 1 for a
                                // top-level comment here, 2 for the replies below, 3 for like rows
                                // in fabulousData, and the caller's type in initAddData.
                                DetailReloadBean detailReloadBean =new DetailReloadBean(1);
                                detailReloadBean.setInterId(data.getDatas().getRows().get(i).getInterId());
                                detailReloadBean.setPublishTime(data.getDatas().getRows().get(i).getPublishTime());
                                detailReloadBean.setResidentId(data.getDatas().getRows().get(i).getResidentId());
                                detailReloadBean.setPublishTimeStr(data.getDatas().getRows().get(i).getPublishTimeStr());
                                detailReloadBean.setResidentImg(data.getDatas().getRows().get(i).getResidentImg());
                                detailReloadBean.setResidentName(data.getDatas().getRows().get(i).getResidentName());
                                detailReloadBean.setContent(data.getDatas().getRows().get(i).getContent());
                                detailReloadBean.setEvaluateId(data.getDatas().getRows().get(i).getEvaluateId());
                                detailReloadBean.setCanDel(data.getDatas().getRows().get(i).getCanDel());
                                // Records the comment's index inside this page's rows, not its
                                // position in mDetailCommentBeans; the replies below get the same
                                // value.
                                detailReloadBean.setDeletePosition(i);
                                mDetailCommentBeans.add(detailReloadBean);

                                // at most three replies are shown inline, the third one links to all replies
                                if (rows.get(i).getSubList().size() > 3) {
                                    // Threads with more than three replies show only the first
                                    // three. Example: 5 replies add entries for replies 0, 1 and
                                    // 2, and only the third is flagged with setShowReply(true).
                                    for (int j=0;j<=2;j++ ){
                                        DetailReloadBean replyBean =new DetailReloadBean(2);
                                        replyBean.setPublishTime(rows.get(i).getSubList().get(j).getPublishTime());
                                        replyBean.setPublishTimeStr(rows.get(i).getSubList().get(j).getPublishTimeStr());
                                        replyBean.setResidentImg(rows.get(i).getSubList().get(j).getResidentImg());
                                        replyBean.setResidentName(rows.get(i).getSubList().get(j).getResidentName());
                                        replyBean.setContent(rows.get(i).getSubList().get(j).getContent());
                                        replyBean.setEvaluateId(rows.get(i).getSubList().get(j).getEvaluateId());
                                        replyBean.setToEvaluateId(rows.get(i).getSubList().get(j).getToEvaluateId());
                                        replyBean.setReply(rows.get(i).getSubList().get(j).getReply());
                                        replyBean.setReplyResidentName(rows.get(i).getSubList().get(j).getReplyResidentName());
                                        replyBean.setCanDel(rows.get(i).getSubList().get(j).getCanDel());
                                        // Each reply carries its parent comment's evaluateId,
                                        // which the all-replies click passes to
                                        // CommentReplyActivity.
                                        replyBean.setEvaluateIdGroup(data.getDatas().getRows().get(i).getEvaluateId());
                                        replyBean.setDeletePosition(i);
                                        if (j==2){
                                            replyBean.setShowReply(true);
                                        }else{
                                            replyBean.setShowReply(false);
                                        }

                                        mDetailCommentBeans.add(replyBean);
                                    }
                                }else{
                                    // Three or fewer replies are all shown and none is flagged;
                                    // exactly 3 replies therefore get no flag, while 4 show three
                                    // replies with the third flagged.
                                    for (int j=0;j<rows.get(i).getSubList().size();j++ ){
                                        DetailReloadBean replyBean =new DetailReloadBean(2);
                                        replyBean.setPublishTime(rows.get(i).getSubList().get(j).getPublishTime());
                                        replyBean.setShowReply(false);
                                        replyBean.setPublishTimeStr(rows.get(i).getSubList().get(j).getPublishTimeStr());
                                        replyBean.setResidentImg(rows.get(i).getSubList().get(j).getResidentImg());
                                        replyBean.setResidentName(rows.get(i).getSubList().get(j).getResidentName());
                                        replyBean.setContent(rows.get(i).getSubList().get(j).getContent());
                                        replyBean.setEvaluateId(rows.get(i).getSubList().get(j).getEvaluateId());
                                        replyBean.setToEvaluateId(rows.get(i).getSubList().get(j).getToEvaluateId());
                                        replyBean.setReply(rows.get(i).getSubList().get(j).getReply());
                                        replyBean.setReplyResidentName(rows.get(i).getSubList().get(j).getReplyResidentName());
                                        replyBean.setCanDel(rows.get(i).getSubList().get(j).getCanDel());
                                        replyBean.setEvaluateIdGroup(data.getDatas().getRows().get(i).getEvaluateId());
                                        replyBean.setDeletePosition(i);
                                        mDetailCommentBeans.add(replyBean);
                                    }
                                }

                            }

                            // On the first page replaceData loads the list into the adapter; later
                            // pages have already been appended to mDetailCommentBeans above and
                            // only need a notify.
                            if (utilPage.isFirstPage()){
                                dynamicDetailAdapter.replaceData(mDetailCommentBeans);
                                dynamicDetailAdapter.notifyDataSetChanged();
                                // The end check counts top-level rows, not entries added. Example:
                                // 10 comments with 2 replies each add 30 entries and still allow
                                // another page, while 7 comments end loading.
                                if (data.getDatas().getRows().size()<10){
                                    dynamicDetailAdapter.loadMoreEnd();

                                }else{
                                    dynamicDetailAdapter.loadMoreComplete();
                                }
                            }else{
                                dynamicDetailAdapter.notifyDataSetChanged();
                                if (data.getDatas().getRows().size()<10){
                                    dynamicDetailAdapter.loadMoreEnd();

                                }else{
                                    dynamicDetailAdapter.loadMoreComplete();
                                }
                            }

                        }else{
                            // An empty page ends loading and sets the empty view; the list itself
                            // is not cleared here, so rows from earlier pages stay in
                            // mDetailCommentBeans.
                            dynamicDetailAdapter.loadMoreEnd();
                            dynamicDetailAdapter.setEmptyView(view_empty);
                            dynamicDetailAdapter.notifyDataSetChanged();
                        }

                    }

                    @Override
                    protected void failed(String errMsg) {
                        // The step back needs page above 1 and the counter still equal to page.
                        // Example: a failed page 3 request steps back only if no refresh or tab
                        // switch reset the counter meanwhile; a failed first page is never stepped
                        // back.
                        dynamicDetailAdapter.loadMoreFail();
                        // A failed load-more steps the page back, so the next attempt asks for it again.
                        if (page > 1 && utilPage.getCurrentPage() == page) {
                            utilPage.getPreviousPage();
                        }
                    }
                });
    }

    /**
     * Fills the header from the detail response and copies into fields the values later actions
     * need.
     */
    private void initDataHead(DynamicDetailBean datas) {
        mStringList.clear();
        // The image list is replaced in place, and setNewData hands that same list back to the
        // header adapter.
        mStringList.addAll(datas.getInfoImageList());
        headAdapter.setNewData(mStringList);
        headAdapter.notifyDataSetChanged();
        // Skipped once the activity is finishing, since Glide will not start a load for a
        // destroyed activity; the avatar path is prefixed with BASE_DOMAIN_NAME and cropped to a
        // circle, with head_pic as placeholder.
        if (!isFinishing())
            Glide.with(getContext())
                    .load(Constant.BASE_DOMAIN_NAME + datas.getResidentImg())
                    .placeholder(R.drawable.head_pic)
                    .circleCrop()
                    .into(dynamic_detail_head_title);
        dynamic_detail_head_name.setText(datas.getResidentName());
        dynamic_detail_head_time.setText(datas.getPublishTimeStr());
        dynamic_detail_head_content.setText(datas.getContent());
        dynamic_detail_dialog_content.setText(datas.getResidentName()+":   "+datas.getContent());
        // From here on every add, delete, complaint and like request targets this id.
        mGroupInterId = datas.getInterId();
        // The bottom input shows the post author's name in its prompt text.
        dynamic_detail_input_et.setText("回复   "+datas.getResidentName());
        // The counter's text is later parsed with Integer.valueOf and changed by one on each like
        // or unlike, so it must stay a plain decimal number.
        dynamic_detail_input_spot_fabulous_number.setText(datas.getThumbsUpNum());
        dynamic_detail_input_comment_number.setText(datas.getEvaluateNum());
        // Stored so the like button knows whether the next tap likes or unlikes; the icon and
        // counter colour below follow the same flag.
        thumbsUpFlag = datas.getThumbsUpFlag();
        if (datas.getThumbsUpFlag()){
            dynamic_detail_input_spot_fabulousImg.setImageResource(R.mipmap.spot_fabulous);
            dynamic_detail_input_spot_fabulous_number.setTextColor(getResources().getColor(R.color.font_yellow));

        }else{
            dynamic_detail_input_spot_fabulousImg.setImageResource(R.mipmap.spot_fabulous_not);
            dynamic_detail_input_spot_fabulous_number.setTextColor(getResources().getColor(R.color.font_small_nocommon));

        }

    }



    /**
     * Looks up the options sheet's buttons and quoted text. Cancel is wired once here; delete,
     * complaint and reply are rebound in initDialogData for whatever the sheet was opened on.
     */
    private void initDialogView() {

        dynamic_detail_dialog_delete =mCustomDialog.findViewById(R.id.dynamic_detail_dialog_delete);
        dynamic_detail_dialog_complaint =mCustomDialog.findViewById(R.id.dynamic_detail_dialog_complaint);
        dynamic_detail_dialog_reply =mCustomDialog.findViewById(R.id.dynamic_detail_dialog_reply);
        dynamic_detail_dialog_content =mCustomDialog.findViewById(R.id.dynamic_detail_dialog_content);
        dynamic_detail_dialog_cancel = mCustomDialog.findViewById(R.id.dynamic_detail_dialog_cancel);
        dynamic_detail_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //取消
                mCustomDialog.dismiss();
            }
        });
    }

    /**
     * Left empty; all setup and loading happen in initViews.
     */
    @Override
    protected void initDate() {

    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {


    }


    /**
     * An anonymous BasePresenter with no overrides; this screen makes its requests directly
     * through RetrofitManager.
     */
    @Override
    protected IBasePresenter setPresenter() {
        return new BasePresenter() {
        };
    }

    /**
     * Handles every click registered with this activity as listener: back, the bottom input, the
     * like button, the top-bar options button and both copies of the comment and like tabs.
     */
    @Override
    public void onClick(View view) {

            switch (view.getId()){
                case R.id.dynamic_detail_back:
                    //返回
                    finish();
                    break;
                case R.id.dynamic_detail_input_et:
                    //评论弹框

                    InputDialogUtils utils = new InputDialogUtils(new InputDialogUtils.IInputFinishCallback() {
                        @Override
                        public void sendStr(String inputStr) {
                            // A comment typed in the bottom input targets the post with an empty
                            // evaluateId and type 1, so it is inserted at the top of the list; the
                            // -1 position is not used as an index on that path.
                            initAddData(mGroupInterId,"",inputStr,1,-1);
                        }
                    });
                    utils.showNow(fragmentManager,"input");

                    break;
                // The request sent depends on thumbsUpFlag; the flag, icon and counter change only
                // in the success callbacks.
                case R.id.dynamic_detail_input_spot_fabulous_group:
                    //取消点赞或点赞
                    if (thumbsUpFlag){
                        initNotThumbsUpData(mGroupInterId);
                    }else{
                        initThumbsUpData(mGroupInterId);
                    }
                    break;
                case R.id.dynamic_detail_more:
                    //发布帖子三点
                    dynamic_detail_dialog_reply.setVisibility(View.VISIBLE);
                    // For the post itself, reply and complaint are shown and delete hidden; these
                    // are the only places the reply and complaint visibility are set.
                    dynamic_detail_dialog_complaint.setVisibility(View.VISIBLE);
                    dynamic_detail_dialog_delete.setVisibility(View.GONE);
                    dynamic_detail_dialog_content.setText(dynamic_detail_head_name.getText()+":   "+dynamic_detail_head_content.getText());
                    mCustomDialog.show();
                    // Binds the sheet to the post: empty evaluateId, type 1 so a reply goes to the
                    // top, position 0 and an empty delete type.
                    initDialogData(mGroupInterId,"",1,0,"");

                    break;
                case R.id.dynamic_detail_head_fabulous_ll:
                    //点赞
                    commentOrFabulous = 2;
                    // Switching tabs clears the shared list and restarts that tab's counter before
                    // fetching; the highlight is moved on both the header and the floating tabs.
                    mDetailCommentBeans.clear();
                    dynamicDetailAdapter.notifyDataSetChanged();
                    fabulousPage.getFirstPage();
                    fabulousDataView();
                    fabulousData();
                    break;
                case R.id.dynamic_detail_head_comment_ll:
                    //评论
                    commentOrFabulous = 1;
                    mDetailCommentBeans.clear();
                    dynamicDetailAdapter.notifyDataSetChanged();
                    utilPage.getFirstPage();
                    commentDataView();
                    initCommentData();
                    break;
                case R.id.dynamic_detail_fabulous_ll:
                    //点赞
                    commentOrFabulous = 2;
                    // The floating-tab versions also jump to adapter position 1, the first row
                    // after the header, before reloading.
                    dynamic_detail_rv.scrollToPosition(1);
                    mDetailCommentBeans.clear();
                    dynamicDetailAdapter.notifyDataSetChanged();
                    fabulousPage.getFirstPage();
                    fabulousDataView();
                    fabulousData();
                    break;
                case R.id.dynamic_detail_comment_ll:
                    //评论
                    commentOrFabulous = 1;
                    dynamic_detail_rv.scrollToPosition(1);
                    mDetailCommentBeans.clear();
                    dynamicDetailAdapter.notifyDataSetChanged();
                    utilPage.getFirstPage();
                    commentDataView();
                    initCommentData();
                    break;
            }
    }

    /**
     * Rebinds the options sheet's three buttons to one target each time it opens, so the listeners
     * capture that entry's ids, type, position and delete type instead of reading shared fields.
     */
    private void initDialogData(String mGroupInterId, String evaluateId, int type,int i,String deleteType) {
        // Delete opens the confirmation sheet and hands it the same target.
        dynamic_detail_dialog_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDetailDeleteDialog.show();
                mCustomDialog.dismiss();

                initDeleteDialogData(mGroupInterId,evaluateId,i,deleteType);
            }
        });

        // Complaint opens the form bound to the post id and this evaluateId, which is empty for
        // the post itself.
        dynamic_detail_dialog_complaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCustomReplyDialog.show();
                mCustomDialog.dismiss();

                initContentDialogData(mGroupInterId,evaluateId);
            }
        });

        // Reply opens the text input and posts with the captured type and position, which decide
        // where initAddData inserts the result.
        dynamic_detail_dialog_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCustomDialog.dismiss();
                InputDialogUtils utils = new InputDialogUtils(new InputDialogUtils.IInputFinishCallback() {
                    @Override
                    public void sendStr(String inputStr) {
                        initAddData(mGroupInterId,evaluateId,inputStr,type,i);
                    }
                });
                utils.showNow(fragmentManager,"input");
            }
        });

    }



    /**
     * Binds the confirmation's delete button to the chosen entry; deleteType "1" later reloads the
     * whole list and anything else removes the single entry at i.
     */
    private void initDeleteDialogData(String mGroupInterId, String evaluateId, int i,String deleteType) {
        dynamic_detail_delete_dialog_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initDialogDeleteData(mGroupInterId,evaluateId,i,deleteType);
            }
        });
        // This field now refers to the confirmation sheet's cancel button, reassigned in
        // initDetailDeleteDialogView.
        dynamic_detail_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //取消
                mDetailDeleteDialog.dismiss();
            }
        });

    }

    /**
     * Highlights the comment tab in both the header copy and the floating copy, so the two stay in
     * step whichever was tapped.
     */
    private void commentDataView() {
        dynamic_detail_comment_tv.setTextColor(getResources().getColor(R.color.font_common));
        dynamic_detail_comment_view.setVisibility(View.VISIBLE);
        dynamic_detail_fabulous_tv.setTextColor(getResources().getColor(R.color.font_small_common));
        dynamic_detail_fabulous_view.setVisibility(View.INVISIBLE);

        dynamic_detail_head_comment_tv.setTextColor(getResources().getColor(R.color.font_common));
        dynamic_detail_head_comment_view.setVisibility(View.VISIBLE);
        dynamic_detail_head_fabulous_tv.setTextColor(getResources().getColor(R.color.font_small_common));
        dynamic_detail_head_fabulous_view.setVisibility(View.INVISIBLE);
    }

    /**
     * Mirror of commentDataView for the likes tab.
     */
    private void fabulousDataView() {
        dynamic_detail_head_comment_tv.setTextColor(getResources().getColor(R.color.font_small_common));
        dynamic_detail_head_comment_view.setVisibility(View.INVISIBLE);
        dynamic_detail_head_fabulous_tv.setTextColor(getResources().getColor(R.color.font_common));
        dynamic_detail_head_fabulous_view.setVisibility(View.VISIBLE);

        dynamic_detail_comment_tv.setTextColor(getResources().getColor(R.color.font_small_common));
        dynamic_detail_comment_view.setVisibility(View.INVISIBLE);
        dynamic_detail_fabulous_tv.setTextColor(getResources().getColor(R.color.font_common));
        dynamic_detail_fabulous_view.setVisibility(View.VISIBLE);
    }

    /**
     * Loads one page of people who liked the post as type 3 entries holding only id, time and
     * resident fields, using fabulousPage and the same page size, end check and failure rules as
     * initCommentData.
     */
    private void fabulousData() {
        HashMap<String,Object> map =new HashMap<>();
        map.put("interId", mInterId);
        map.put("pageSize","10");
        map.put("pageNumber",fabulousPage.getCurrentPage());
        final int page = fabulousPage.getCurrentPage();
        String json = new GsonBuilder()
                //禁止转化html标签
                .disableHtmlEscaping()
                .create().toJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),json);

        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class)
                .queryThumbsUpList(requestBody)
                .enqueue(new ZXCustomCallback<ZXCustomBean<DetailCommentBean>>() {
                    @Override
                    protected void success(ZXCustomBean<DetailCommentBean> data) {
                        if (data.getDatas().getRows().size()>0) {
                            for (int i=0;i< data.getDatas().getRows().size();i++){
                                DetailReloadBean detailReloadBean =new DetailReloadBean(3);
                                detailReloadBean.setInterId(data.getDatas().getRows().get(i).getInterId());
                                detailReloadBean.setPublishTime(data.getDatas().getRows().get(i).getPublishTime());
                                detailReloadBean.setResidentId(data.getDatas().getRows().get(i).getResidentId());
                                detailReloadBean.setPublishTimeStr(data.getDatas().getRows().get(i).getPublishTimeStr());
                                detailReloadBean.setResidentImg(data.getDatas().getRows().get(i).getResidentImg());
                                detailReloadBean.setResidentName(data.getDatas().getRows().get(i).getResidentName());
                                mDetailCommentBeans.add(detailReloadBean);
                            }

                            if (fabulousPage.isFirstPage()){
                                dynamicDetailAdapter.replaceData(mDetailCommentBeans);
                                dynamicDetailAdapter.notifyDataSetChanged();
                                if (data.getDatas().getRows().size()<10){
                                    dynamicDetailAdapter.loadMoreEnd();

                                }else{
                                    dynamicDetailAdapter.loadMoreComplete();
                                }
                            }else{
                                dynamicDetailAdapter.notifyDataSetChanged();
                                if (data.getDatas().getRows().size()<10){
                                    dynamicDetailAdapter.loadMoreEnd();

                                }else{
                                    dynamicDetailAdapter.loadMoreComplete();
                                }
                            }

                        }else{

                            dynamicDetailAdapter.loadMoreEnd();
                            dynamicDetailAdapter.setEmptyView(view_empty);
                            dynamicDetailAdapter.notifyDataSetChanged();
                        }

                    }

                    @Override
                    protected void failed(String errMsg) {
                        dynamicDetailAdapter.loadMoreFail();
                        // A failed load-more steps the page back, so the next attempt asks for it again.
                        if (page > 1 && fabulousPage.getCurrentPage() == page) {
                            fabulousPage.getPreviousPage();
                        }
                    }
                });
    }
    /**
     * On each finger-down, a focused EditText loses focus and the keyboard closes when the touch
     * lands outside it; the event is then dispatched as usual.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //1、判断是否需要隐藏键盘，放在了点击事件中
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isHideInput(v, ev)) {
                HideSoftInput(v.getWindowToken());
                v.clearFocus();
            }
        }
        //2、必须放在这里，确保给Activity一次机会处理Touch事件
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch point falls outside its
     * rectangle in the window.
     */
    private boolean isHideInput(View view, MotionEvent ev) {
        //1、判断焦点所在的View是否是输入框
        if (view != null && (view instanceof EditText)) {
            //获取输入框当前的location位置
            int[] leftTop = {0, 0};
            // getLocationInWindow and the event coordinates both measure from the window origin,
            // so they can be compared directly. Example: a 600 by 100 field at (40, 900) keeps the
            // keyboard for a touch at (50, 950) and hides it for (50, 1100); a touch exactly on an
            // edge counts as outside.
            view.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + view.getHeight();
            int right = view.getWidth() + left;
            //2、点击的位置如果在输入框内，则不需要隐藏输入框
            return !(ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom);
        }
        return false;
    }
    /**
     * 隐藏输入法
     */
    private void HideSoftInput(IBinder token) {
        // A null token means there is no window to hide the keyboard from, so nothing is done.
        if (token != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    /**
     *  安居 评论添加
     * */
    private void initAddData(final String groupInterId, String evaluateId, String inputStr,int type,int i) {
        // Posts a new comment or reply, then inserts the server's copy into the list without
        // reloading. evaluateId is empty for a comment on the post and the target entry's id for a
        // reply.
        HashMap<String,Object> map =new HashMap<>();
        map.put("interId",groupInterId);
        map.put("toEvaluateId", evaluateId);
        map.put("content",inputStr);
        String json = new GsonBuilder()
                //禁止转化html标签
                .disableHtmlEscaping()
                .create().toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),json);
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class)
                .queryEvaluateSave(body)
                .enqueue(new ZXCustomCallback<ZXCustomBean<AddReplyBean>>() {

                    @Override
                    protected void success(ZXCustomBean<AddReplyBean> data) {
                        // The entry takes the caller's type, so a reply made here becomes a type 2
                        // entry built from the response fields.
                        DetailReloadBean detailReloadBean = new DetailReloadBean(type);
                        detailReloadBean.setInterId(data.getDatas().getInterId());
                        detailReloadBean.setEvaluateId(data.getDatas().getEvaluateId());
                        detailReloadBean.setResidentName(data.getDatas().getResidentName());
                        detailReloadBean.setResidentImg(data.getDatas().getResidentImg());
                        detailReloadBean.setToEvaluateId(data.getDatas().getToEvaluateId());
                        detailReloadBean.setReplyResidentName(data.getDatas().getReplyResidentName());
                        detailReloadBean.setContent(data.getDatas().getContent());
                        detailReloadBean.setPublishTime(data.getDatas().getPublishTime());
                        detailReloadBean.setPublishTimeStr(data.getDatas().getPublishTimeStr());
                        detailReloadBean.setCanDel(data.getDatas().getCanDel());
                        detailReloadBean.setReply(data.getDatas().getReply());
                        detailReloadBean.setShowReply(false);
                        // Example: a reply to the entry at index 4 is inserted at index 5,
                        // directly under it; a top-level comment goes to index 0.
                        if (type==1){
                            mDetailCommentBeans.add(0,detailReloadBean);
                        }else{
                            mDetailCommentBeans.add(i+1,detailReloadBean);
                        }
                        // setNewData hands the same list back to the adapter before the redraw.
                        dynamicDetailAdapter.setNewData(mDetailCommentBeans);
                        dynamicDetailAdapter.notifyDataSetChanged();

                    }

                    @Override
                    protected void failed(String errMsg) {
                        ToastUtil.instance().show(getContext(), errMsg);
                    }
                });


    }

    /**
     * Binds the complaint form to the post and evaluateId; cancel is rebound here as well as in
     * initContentDialogView.
     */
    private void initContentDialogData(final String mGroupInterId, final String evaluateId) {
        neighbor_complaint_content_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCustomReplyDialog.dismiss();
            }
        });
        neighbor_complaint_content_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The emptiness check runs on the raw text while initComplaintData sends it
                // trimmed, so input of only spaces passes and is sent as an empty string.
                if (TextUtils.isEmpty(neighbor_complaint_content_et.getText().toString())) {
                    ToastUtil.instance().show(getContext(), "请描述投诉原因");
                } else {
                    initComplaintData(mGroupInterId,evaluateId);

                }
            }
        });

    }

    /**
     * Sends the complaint for the post or one of its comments; the form closes on success, on a
     * tip and on failure, each time with a toast of the server message.
     */
    private void initComplaintData(String mGroupInterId, String evaluateId) {
        HashMap<String,Object> map =new HashMap<>();
        map.put("interId",mGroupInterId);
        map.put("evaluateId", evaluateId);
        map.put("content",neighbor_complaint_content_et.getText().toString().trim());
        String json = new GsonBuilder()
                //禁止转化html标签
                .disableHtmlEscaping()
                .create().toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),json);
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class)
                .queryComplaint(body)
                .enqueue(new ZXCustomCallback<ZXCustomBean>() {
                    @Override
                    protected void success(ZXCustomBean data) {
                        ToastUtil.instance().show(getContext(), data.getMsg());
                        mCustomReplyDialog.dismiss();
                    }

                    @Override
                    public void successTip(String stringTip) {
                        super.successTip(stringTip);
                        ToastUtil.instance().show(getContext(), stringTip);
                        mCustomReplyDialog.dismiss();
                    }

                    @Override
                    protected void failed(String errMsg) {
                        ToastUtil.instance().show(getContext(), errMsg);
                        mCustomReplyDialog.dismiss();
                    }
                });
    }

    /**
     * Deletes one comment or reply by evaluateId, then either reloads or removes one entry
     * depending on deleteType.
     */
    private void initDialogDeleteData(String mGroupInterId, String evaluateId, int i, String deleteType) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("interId",mGroupInterId);
        map.put("evaluateId",evaluateId);
        String json = new GsonBuilder()
                .disableHtmlEscaping()
                .create()
                .toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),json);
        RetrofitManager.getInstance()
                .createRetroManager(ZeXinLeJiaInterface.class)
                .queryEvaluateDelete(body)
                .enqueue(new ZXCustomCallback<ZXCustomBean>() {
                    @Override
                    protected void success(ZXCustomBean data) {
                        mDetailDeleteDialog.dismiss();
                        // "1" comes from a reply row's menu and triggers a full pull-to-refresh;
                        // otherwise remove(i) drops only the entry at position i, with no reload.
                        if (deleteType.equals("1")){
                            refreshLayout_dynamic_detail.autoRefresh();
                        }else{
                            dynamicDetailAdapter.remove(i);
                        }
                        ToastUtil.instance().show(getContext(), data.getMsg());
                    }

                    @Override
                    public void successTip(String stringTip) {
                        super.successTip(stringTip);
                        mDetailDeleteDialog.dismiss();
                        if (deleteType.equals("1")){
                            refreshLayout_dynamic_detail.autoRefresh();

                        }else{
                            dynamicDetailAdapter.remove(i);
                        }

                        ToastUtil.instance().show(getContext(), stringTip);
                    }

                    @Override
                    protected void failed(String errMsg) {
                        mDetailDeleteDialog.dismiss();
                        ToastUtil.instance().show(getContext(), errMsg);
                    }
                });
    }

    /**
     * Called by CommentReplyActivity through the registered listener; the pull-to-refresh reloads
     * the header and the active tab.
     */
    @Override
    public void onclick() {
        refreshLayout_dynamic_detail.autoRefresh();
    }

    /**
     * 取消点赞
     */
    private void initNotThumbsUpData(String groupInterId) {
        // The map holds only the post id, taken from mGroupInterId by the caller.
        HashMap<String,Object> map =new HashMap<>();
        map.put("interId", groupInterId);
        String json = new GsonBuilder()
                //禁止转化html标签
                .disableHtmlEscaping()
                .create().toJson(map);
        RequestBody body =RequestBody.create(MediaType.parse("application/json; charset=utf-8"),json);
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class)
                .queryCancelThumbsUp(body)
                .enqueue(new ZXCustomCallback<ZXCustomBean>() {
                    @Override
                    protected void success(ZXCustomBean data) {
                        thumbsUpFlag = false;
                        dynamic_detail_input_spot_fabulousImg.setImageResource(R.mipmap.spot_fabulous_not);
                        dynamic_detail_input_spot_fabulous_number.setTextColor(getResources().getColor(R.color.font_small_nocommon));
                        // The count is read back from the label and lowered by one. Example: "12"
                        // becomes "11".
                        dynamic_detail_input_spot_fabulous_number.setText(Integer.valueOf(dynamic_detail_input_spot_fabulous_number.getText().toString())-1+"");

                    }

                    // Same update as success, so either success path leaves flag, icon and count
                    // in the same state.
                    @Override
                    public void successTip(String stringTip) {
                        super.successTip(stringTip);
                        thumbsUpFlag = false;
                        dynamic_detail_input_spot_fabulousImg.setImageResource(R.mipmap.spot_fabulous_not);
                        dynamic_detail_input_spot_fabulous_number.setTextColor(getResources().getColor(R.color.font_small_nocommon));
                        dynamic_detail_input_spot_fabulous_number.setText(Integer.valueOf(dynamic_detail_input_spot_fabulous_number.getText().toString())-1+"");

                    }

                    // A failed unlike changes nothing on screen, and thumbsUpFlag keeps its value.
                    @Override
                    protected void failed(String errMsg) {
                    }
                });
    }

    /**
     * 点赞
     */
    private void initThumbsUpData(String groupInterId) {
        // Mirror of initNotThumbsUpData that sets the flag, switches to the yellow icon and
        // colour, and raises the count by one, for example "12" to "13".
        HashMap<String,Object> map =new HashMap<>();
        map.put("interId", groupInterId);
        String json = new GsonBuilder()
                //禁止转化html标签
                .disableHtmlEscaping()
                .create().toJson(map);
        RequestBody body =RequestBody.create(MediaType.parse("application/json; charset=utf-8"),json);
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class)
                .queryThumbsUp(body)
                .enqueue(new ZXCustomCallback<ZXCustomBean>() {
                    @Override
                    protected void success(ZXCustomBean data) {
                        thumbsUpFlag = true;
                        dynamic_detail_input_spot_fabulousImg.setImageResource(R.mipmap.spot_fabulous);
                        dynamic_detail_input_spot_fabulous_number.setTextColor(getResources().getColor(R.color.font_yellow));
                        dynamic_detail_input_spot_fabulous_number.setText(Integer.valueOf(dynamic_detail_input_spot_fabulous_number.getText().toString())+1+"");
                    }

                    @Override
                    public void successTip(String stringTip) {
                        super.successTip(stringTip);
                        thumbsUpFlag = true;
                        dynamic_detail_input_spot_fabulousImg.setImageResource(R.mipmap.spot_fabulous);
                        dynamic_detail_input_spot_fabulous_number.setTextColor(getResources().getColor(R.color.font_yellow));
                        dynamic_detail_input_spot_fabulous_number.setText(Integer.valueOf(dynamic_detail_input_spot_fabulous_number.getText().toString())+1+"");

                    }

                    @Override
                    protected void failed(String errMsg) {
                    }
                });
    }


}
