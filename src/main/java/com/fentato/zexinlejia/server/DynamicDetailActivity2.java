/*
 * Drives the detail screen of one post. initData fetches the post and initDataHead fills the
 * header with its images, avatar, name, time, text and like and comment counts. initCommentData
 * and fabulousData page comments or likes into one shared row list, mDetailCommentBeans, that
 * dynamicDetailAdapter displays. onClick routes taps: the two pairs of comment/like tabs clear
 * that list, reset their own page counter, restyle the tabs and reload, while the input bar and
 * the "more" button open an input dialog or the action sheet. initDialogData rewires the sheet's
 * reply, complaint and delete buttons on each use, and these lead to initAddData,
 * initComplaintData or initDialogDeleteData, which post JSON and then patch the list or trigger a
 * refresh; touches outside a focused EditText close the keyboard.
 */
package com.fentato.zexinlejia.server;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.GsonBuilder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.base.BaseActivity;
import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.base.IBasePresenter;
import com.fentato.zexinlejia.common.Constant;
import com.fentato.zexinlejia.common.InputDialogUtils;
import com.fentato.zexinlejia.common.ToastUtil;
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
import com.fentato.zexinlejia.utils.UtilPage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 功能: 邻里圈动态详情页
 */
public class DynamicDetailActivity2 extends BaseActivity implements View.OnClickListener, CommentReplyActivity.clickListener
{
    // 帖子编号
    private String mInterId;
    /**
     * utilPage supplies pageNumber for the comment list and fabulousPage for the like list, so each
     * tab keeps its own page.
     */
    private UtilPage utilPage = new UtilPage();
    private UtilPage fabulousPage = new UtilPage();
    private AppCompatImageView dynamic_detail_back;
    private AppCompatImageView dynamic_detail_more;
    private List<DynamicDetailBean> mDynamicDetailBeans;
    private AppCompatImageView dynamic_detail_head_title;
    private AppCompatTextView dynamic_detail_head_name;
    private AppCompatTextView dynamic_detail_head_time;
    private AppCompatTextView dynamic_detail_head_content;
    private LinearLayoutCompat dynamic_detail_head_comment_ll;
    private AppCompatTextView dynamic_detail_head_comment_tv;
    private View dynamic_detail_head_comment_view;
    private LinearLayoutCompat dynamic_detail_head_fabulous_ll;
    private AppCompatTextView dynamic_detail_head_fabulous_tv;
    private View dynamic_detail_head_fabulous_view;
    /**
     * 头部图片列表
     */
    private List<String> mStringList;
    /**
     * 头部图片列表适配器
     */
    private DynamicDetailHeadAdapter headAdapter;
    /**
     * Action sheet with reply, complaint, delete and cancel entries plus a line quoting the post;
     * initDialogView binds its views, and the "more" button opens it with delete hidden.
     */
    private CustomDialog mCustomDialog;
    private AppCompatTextView dynamic_detail_dialog_delete;
    private AppCompatTextView dynamic_detail_dialog_complaint;
    private AppCompatTextView dynamic_detail_dialog_reply;
    /**
     * Assigned twice: initDialogView takes the cancel view from mCustomDialog and
     * initDetailDeleteDialogView takes one from mDetailDeleteDialog, so the field points at
     * whichever was bound last, and the listener that initDeleteDialogData sets goes to that
     * current view.
     */
    private LinearLayoutCompat dynamic_detail_dialog_cancel;
    private AppCompatTextView dynamic_detail_dialog_content;
    private AppCompatEditText neighbor_complaint_content_et;
    private AppCompatTextView neighbor_complaint_content_cancel;
    private AppCompatTextView neighbor_complaint_content_confirm;
    /**
     * Holds the complaint form bound by initContentDialogView: neighbor_complaint_content_et for
     * the reason plus cancel and confirm buttons, whose listeners initContentDialogData replaces
     * for each target.
     */
    private CustomDialog mCustomReplyDialog;
    private int headHeight;
    /**
     * Tapping this bar opens the input dialog for a new top-level comment on the post;
     * initDataHead sets its text to a reply prompt followed by the author's name.
     */
    private AppCompatTextView dynamic_detail_input_et;
    private LinearLayoutCompat dynamic_detail_input_ll;
    /**
     * Post id as returned by the detail request and stored in initDataHead; top-level comments and
     * the "more" menu send it, so until the header has loaded it is still null.
     */
    private String mGroupInterId;
    /**
     * Like and comment counts beside the input come from the detail response in initDataHead, and
     * the like icon and this count's colour follow its thumbs-up flag.
     */
    private AppCompatTextView dynamic_detail_input_spot_fabulous_number;
    private AppCompatTextView dynamic_detail_input_comment_number;
    private LinearLayoutCompat dynamic_detail_input_spot_fabulous_group;
    private AppCompatImageView dynamic_detail_input_spot_fabulousImg;
    private LinearLayoutCompat dynamic_detail_input_comment_group;
    private RecyclerView dynamic_detail_head_rv;
    private RecyclerView dynamic_detail_rv;
    private View head;
    /**
     * Calling autoRefresh on this layout requests a full reload; this happens after a delete with
     * deleteType "1" and from the onclick callback of CommentReplyActivity.
     */
    private SmartRefreshLayout refreshLayout_dynamic_detail;
    /**
     * Flat row list shown by dynamicDetailAdapter: DetailReloadBean type 1 is a comment, type 2 a
     * reply placed after its comment, type 3 a like. Switching tabs clears it, each loaded page
     * appends to it, and initAddData inserts into it by index.
     */
    private List<DetailReloadBean> mDetailCommentBeans;
    private int height;
    /**
     * Second comment/like tab row; commentDataView and fabulousDataView restyle it together with
     * the header's tab row so both show the same selection.
     */
    private AppCompatTextView dynamic_detail_comment_tv;
    private View dynamic_detail_comment_view;
    private LinearLayoutCompat dynamic_detail_comment_ll;
    private AppCompatTextView dynamic_detail_fabulous_tv;
    private View dynamic_detail_fabulous_view;
    private LinearLayoutCompat dynamic_detail_fabulous_ll;
    private List<FabulousBean> fabulousBeanList;
    private FabulousAdapter fabulousAdapter;
    /**
     * 评论或者点赞
     * 1 评论
     * 2 点赞
     */
    private int commentOrFabulous = 1;
    private AppCompatTextView dynamic_detail_delete_dialog_content;
    private AppCompatTextView dynamic_detail_delete_dialog_delete;
    private ArrayList<String> mPhotoUrls;
    /**
     * Receives mDetailCommentBeans through replaceData or setNewData, and after each page its
     * load-more state is set from that page's row count.
     */
    private DynamicDetailAdapter dynamicDetailAdapter;
    /**
     * Set as the adapter's empty view when a comment or like page comes back with no rows.
     */
    private View view_empty;
    /**
     * Confirmation dialog for deleting a comment; initDetailDeleteDialogView binds it and
     * initDeleteDialogData aims its delete button at the current target.
     */
    private CustomDialog mDetailDeleteDialog;
    /**
     * Both input dialogs on this screen are shown through this manager with the tag "input".
     */
    private FragmentManager fragmentManager;
    private LinearLayoutCompat dynamic_detail_head_suspension_top;
    private ExpandableListView dynamic_detail_el;

    /**
     * Opens this screen for one post; the id travels as the "interId" extra, which initViews reads
     * back with the same key, so the two keys must change together.
     */
    public static void startActivity(Context context, String interId)
    {
        Intent intent = new Intent();
        intent.setClass(context, DynamicDetailActivity2.class);
        intent.putExtra("interId",interId);
        context.startActivity(intent);
    }

    @Override
    protected void initViews()
    {
        // Null when the screen is opened without the extra; the detail, comment and like requests
        // all send this value as interId.
        mInterId = getIntent().getStringExtra("interId");
        dynamic_detail_el = findViewById(R.id.dynamic_detail_rv);
        group.add("测试数据1");
        group.add("测试数据2");
        group.add("测试数据3");
        group.add("测试数据4");
        group.add("测试数据5");
        for(int i=0;i<5;i++)
        {
            List<String> list=new ArrayList<>();
            for(int j=0;j<5;j++)
            {
                list.add("子数据"+j);
            }
            child.add(list);
        }
    }
    private List<String> group = new ArrayList<>();
    private List<List<String>> child = new ArrayList<>();
    @Override
    protected void initDate()
    {

    }

    /**
     * 初始化删除弹窗
     */
    private void initDetailDeleteDialogView()
    {
        // Needs mDetailDeleteDialog to exist and must run before initDeleteDialogData, which sets
        // a listener on dynamic_detail_delete_dialog_delete.
        dynamic_detail_delete_dialog_content = mDetailDeleteDialog.findViewById(R.id.dynamic_detail_delete_dialog_content);
        dynamic_detail_delete_dialog_delete = mDetailDeleteDialog.findViewById(R.id.dynamic_detail_delete_dialog_delete);
        // This reassigns the cancel field that initDialogView also binds; the dismiss listener set
        // just below stays on the delete dialog's own cancel view whatever the field holds later.
        dynamic_detail_dialog_cancel = mDetailDeleteDialog.findViewById(R.id.dynamic_detail_dialog_cancel);
        dynamic_detail_dialog_cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mDetailDeleteDialog.dismiss();
            }
        });
    }

    /**
     * 加载投诉布局
     */
    private void initContentDialogView()
    {
        // Needs mCustomReplyDialog to exist and must run before initContentDialogData, which sets
        // listeners on these fields; its cancel listener there repeats this one.
        neighbor_complaint_content_et = mCustomReplyDialog.findViewById(R.id.neighbor_complaint_content_et);
        neighbor_complaint_content_cancel = mCustomReplyDialog.findViewById(R.id.neighbor_complaint_content_cancel);
        neighbor_complaint_content_confirm = mCustomReplyDialog.findViewById(R.id.neighbor_complaint_content_confirm);
        neighbor_complaint_content_cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mCustomReplyDialog.dismiss();
            }
        });
    }
    @Override
    protected void initLayout(Bundle savedInstanceState)
    {
    }

    /**
     * Requests the post's details by mInterId and, when the response carries non-null datas, hands
     * them to initDataHead; a failure or an empty response leaves the header as it was. The id
     * goes to queryNeighborDetail as the map itself, not as the JSON RequestBody the other
     * requests build.
     */
    private void initData()
    {
        HashMap<String, Object> map = new HashMap<>();
        map.put("interId", mInterId);
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class)
                .queryNeighborDetail(map)
                .enqueue(new ZXCustomCallback<ZXCustomBean<DynamicDetailBean>>()
                {
                    @Override
                    protected void success(ZXCustomBean<DynamicDetailBean> data)
                    {
                        if (data.getDatas()!=null)
                        {
                            initDataHead(data.getDatas());
                        }
                    }

                    @Override
                    protected void failed(String errMsg)
                    {
                    }
                });
    }
    /**
     * 评论列表
     */
    private void initCommentData()
    {
        // Loads one page of comments for utilPage's current page and appends it to
        // mDetailCommentBeans; the tab handlers reset the page and clear the list before calling
        // this.
        HashMap<String,Object> map = new HashMap<>();
        map.put("interId",mInterId);
        // pageSize goes out as the string "10", and each page's row count is compared with 10
        // below to decide whether more pages can exist, so the two must change together.
        map.put("pageSize","10");
        map.put("pageNumber",utilPage.getCurrentPage());
        // disableHtmlEscaping keeps characters such as <, > and & literal in the JSON instead of
        // Gson's default unicode escapes.
        String json = new GsonBuilder().disableHtmlEscaping().create().toJson(map);
        MediaType type = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(type,json);
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class).queryCommentList(body).enqueue(new ZXCustomCallback<ZXCustomBean<DetailCommentBean>>() {
            @Override
            protected void success(ZXCustomBean<DetailCommentBean> data)
            {
                // commentList is the same row list that is read again below through
                // data.getDatas().getRows(); an empty page goes to the empty-view branch.
                List<DetailCommentBean.RowsBean> commentList = data.getDatas().getRows();
                if (data.getDatas().getRows().size()>0)
                {
                    for (int i=0;i<data.getDatas().getRows().size();i++)
                    {
                        // Each comment becomes one type-1 row followed directly by its reply rows,
                        // so a reply's parent is the nearest type-1 row above it.
                        DetailReloadBean detailReloadBean = new DetailReloadBean(1);
                        detailReloadBean.setInterId(data.getDatas().getRows().get(i).getInterId());
                        detailReloadBean.setPublishTime(data.getDatas().getRows().get(i).getPublishTime());
                        detailReloadBean.setResidentId(data.getDatas().getRows().get(i).getResidentId());
                        detailReloadBean.setPublishTimeStr(data.getDatas().getRows().get(i).getPublishTimeStr());
                        detailReloadBean.setResidentImg(data.getDatas().getRows().get(i).getResidentImg());
                        detailReloadBean.setResidentName(data.getDatas().getRows().get(i).getResidentName());
                        detailReloadBean.setContent(data.getDatas().getRows().get(i).getContent());
                        detailReloadBean.setEvaluateId(data.getDatas().getRows().get(i).getEvaluateId());
                        detailReloadBean.setCanDel(data.getDatas().getRows().get(i).getCanDel());
                        // deletePosition is the comment's index within this page's rows, not
                        // within mDetailCommentBeans: on any page the first comment gets 0, and
                        // its reply rows get the same value.
                        detailReloadBean.setDeletePosition(i);
                        mDetailCommentBeans.add(detailReloadBean);
                        // More than three replies: only the first three are added, and the third
                        // carries showReply true. A comment with 5 replies yields rows for replies
                        // 0, 1 and 2 with the flag on 2; one with exactly 3 takes the else branch
                        // and adds all three with the flag false.
                        if (commentList.get(i).getSubList().size()>3)
                        {
                            for (int j=0;j<3;j++)
                            {
                                DetailReloadBean replyBean = new DetailReloadBean(2);
                                replyBean.setPublishTime(commentList.get(i).getSubList().get(j).getPublishTime());
                                replyBean.setPublishTimeStr(commentList.get(i).getSubList().get(j).getPublishTimeStr());
                                replyBean.setResidentImg(commentList.get(i).getSubList().get(j).getResidentImg());
                                replyBean.setResidentName(commentList.get(i).getSubList().get(j).getResidentName());
                                replyBean.setContent(commentList.get(i).getSubList().get(j).getContent());
                                replyBean.setEvaluateId(commentList.get(i).getSubList().get(j).getEvaluateId());
                                replyBean.setToEvaluateId(commentList.get(i).getSubList().get(j).getToEvaluateId());
                                replyBean.setReply(commentList.get(i).getSubList().get(j).getReply());
                                replyBean.setReplyResidentName(commentList.get(i).getSubList().get(j).getReplyResidentName());
                                replyBean.setCanDel(commentList.get(i).getSubList().get(j).getCanDel());
                                // evaluateIdGroup ties each reply row to its parent comment's
                                // evaluateId.
                                replyBean.setEvaluateIdGroup(commentList.get(i).getEvaluateId());
                                replyBean.setDeletePosition(i);
                                if (j==2)
                                {
                                    replyBean.setShowReply(true);
                                } else
                                {
                                    replyBean.setShowReply(false);
                                }
                                mDetailCommentBeans.add(replyBean);
                            }
                        } else
                        {
                            // Three or fewer replies, including none, are all added with showReply
                            // false.
                            for (int j=0;j<commentList.get(i).getSubList().size();j++)
                            {
                                DetailReloadBean replyBean = new DetailReloadBean(2);
                                replyBean.setPublishTime(commentList.get(i).getSubList().get(j).getPublishTime());
                                replyBean.setShowReply(false);
                                replyBean.setPublishTimeStr(commentList.get(i).getSubList().get(j).getPublishTimeStr());
                                replyBean.setResidentImg(commentList.get(i).getSubList().get(j).getResidentImg());
                                replyBean.setResidentName(commentList.get(i).getSubList().get(j).getResidentName());
                                replyBean.setContent(commentList.get(i).getSubList().get(j).getContent());
                                replyBean.setEvaluateId(commentList.get(i).getSubList().get(j).getEvaluateId());
                                replyBean.setToEvaluateId(commentList.get(i).getSubList().get(j).getToEvaluateId());
                                replyBean.setReply(commentList.get(i).getSubList().get(j).getReply());
                                replyBean.setReplyResidentName(commentList.get(i).getSubList().get(j).getReplyResidentName());
                                replyBean.setCanDel(commentList.get(i).getSubList().get(j).getCanDel());
                                replyBean.setEvaluateIdGroup(commentList.get(i).getEvaluateId());
                                replyBean.setDeletePosition(i);
                                mDetailCommentBeans.add(replyBean);
                            }
                        }
                    }
                    // On the first page and on later pages alike the adapter receives the whole
                    // accumulated list, so rows from earlier pages stay in place.
                    if (utilPage.isFirstPage())
                    {
                        dynamicDetailAdapter.replaceData(mDetailCommentBeans);
                        dynamicDetailAdapter.notifyDataSetChanged();
                        // A page of 7 rows calls loadMoreEnd and stops further loading; a page of
                        // exactly 10 calls loadMoreComplete and leaves loading open.
                        if (data.getDatas().getRows().size()<10)
                        {
                            dynamicDetailAdapter.loadMoreEnd();
                        } else
                        {
                            dynamicDetailAdapter.loadMoreComplete();
                        }
                    } else {
                        dynamicDetailAdapter.replaceData(mDetailCommentBeans);
                        dynamicDetailAdapter.notifyDataSetChanged();
                        if (data.getDatas().getRows().size()<10)
                        {
                            dynamicDetailAdapter.loadMoreEnd();
                        } else
                        {
                            dynamicDetailAdapter.loadMoreComplete();
                        }
                    }
                } else
                {
                    // No rows: the empty view is set and the load-more state is not touched.
                    dynamicDetailAdapter.setEmptyView(view_empty);
                    dynamicDetailAdapter.notifyDataSetChanged();
                }
            }

            @Override
            protected void failed(String errMsg)
            {
                // A failed page marks load-more as failed and shows the error text;
                // mDetailCommentBeans keeps the rows it already had.
                dynamicDetailAdapter.loadMoreFail();
                ToastUtil.instance().show(getContext(),errMsg);
            }
        });
    }

    /**
     * 初始化头部
     */
    private void initDataHead(DynamicDetailBean data)
    {
        // Clearing before addAll keeps a repeated load from duplicating header images; headAdapter
        // is then given this same list.
        mStringList.clear();
        mStringList.addAll(data.getInfoImageList());
        headAdapter.setNewData(mStringList);
        headAdapter.notifyDataSetChanged();
        // Avatar paths in the response are relative, so Constant.BASE_DOMAIN_NAME is prefixed; the
        // image is circle-cropped with head_pic as its placeholder.
        Glide.with(getContext())
                .load(Constant.BASE_DOMAIN_NAME+data.getResidentImg())
                .placeholder(R.drawable.head_pic)
                .circleCrop()
                .into(dynamic_detail_head_title);
        dynamic_detail_head_name.setText(data.getResidentName());
        dynamic_detail_head_time.setText(data.getPublishTimeStr());
        dynamic_detail_head_content.setText(data.getContent());
        // dynamic_detail_dialog_content belongs to mCustomDialog, so initDialogView must have run
        // before this; the sheet quotes the post as name, a colon and three spaces, then the
        // content.
        dynamic_detail_dialog_content.setText(data.getResidentName()+":   "+data.getContent());
        // Kept for the requests that target the post itself: top-level comments and the "more"
        // menu.
        mGroupInterId = data.getInterId();
        dynamic_detail_input_et.setText("回复   "+data.getResidentName());
        dynamic_detail_input_spot_fabulous_number.setText(data.getThumbsUpNum());
        dynamic_detail_input_comment_number.setText(data.getEvaluateNum());
        // The thumbs-up flag picks the filled or hollow like icon and the highlight or muted
        // colour for the count.
        if (data.getThumbsUpFlag())
        {
            dynamic_detail_input_spot_fabulousImg.setImageResource(R.mipmap.spot_fabulous);
            dynamic_detail_input_spot_fabulous_number.setTextColor(getResources().getColor(R.color.font_yellow));
        } else
        {
            dynamic_detail_input_spot_fabulousImg.setImageResource(R.mipmap.spot_fabulous_not);
            dynamic_detail_input_spot_fabulous_number.setTextColor(getResources().getColor(R.color.font_small_nocommon));
        }
    }

    /**
     * 初始化主弹窗控件
     */
    private void initDialogView()
    {
        // Binds the action sheet's views; this must run before initDataHead and before the "more"
        // button is used, since both touch these fields.
        dynamic_detail_dialog_delete = mCustomDialog.findViewById(R.id.dynamic_detail_dialog_delete);
        dynamic_detail_dialog_complaint = mCustomDialog.findViewById(R.id.dynamic_detail_dialog_complaint);
        dynamic_detail_dialog_reply = mCustomDialog.findViewById(R.id.dynamic_detail_dialog_reply);
        dynamic_detail_dialog_content = mCustomDialog.findViewById(R.id.dynamic_detail_dialog_content);
        dynamic_detail_dialog_cancel = mCustomDialog.findViewById(R.id.dynamic_detail_dialog_cancel);
        dynamic_detail_dialog_cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mCustomDialog.dismiss();
            }
        });
    }

    @Override
    protected int setLayoutId()
    {
        // Layout for this screen; it must define every view id looked up in this class.
        return R.layout.activity_dynamic_detail2;
    }

    @Override
    protected IBasePresenter setPresenter()
    {
        // Anonymous BasePresenter with no overrides; the requests on this screen go straight
        // through RetrofitManager instead.
        return new BasePresenter() {
        };
    }

    @Override
    public void onClick(View v)
    {
        // Routes taps by view id; ids not listed here do nothing.
        switch (v.getId())
        {
            case R.id.dynamic_detail_back:
                finish();
                break;
            case R.id.dynamic_detail_head_comment_ll:
                // Switching to comments: mode 1, the shared list is emptied, utilPage goes back to
                // its first page, both tab rows are restyled, then the first page is requested, so
                // the response appends to an empty list.
                commentOrFabulous = 1;
                mDetailCommentBeans.clear();
                utilPage.getFirstPage();
                commentDataView();
                initCommentData();
                break;
            case R.id.dynamic_detail_head_fabulous_ll:
                // Likes page through fabulousPage, separate from the comments' utilPage, and fill the
                // same list and adapter as comments.
                commentOrFabulous = 2;
                mDetailCommentBeans.clear();
                fabulousPage.getFirstPage();
                fabulousDataView();
                fabulousData();
                break;
            case R.id.dynamic_detail_input_et:
                // Opens the input dialog for a top-level comment on the post.
                InputDialogUtils inputDialogUtils = new InputDialogUtils(new InputDialogUtils.IInputFinishCallback()
                {
                    @Override
                    public void sendStr(String inputStr)
                    {
                        // An empty toEvaluateId with type 1 makes this a top-level comment, which
                        // initAddData inserts at index 0; position -1 is not read for type 1.
                        initAddData(mGroupInterId,"",inputStr,1,-1);
                    }
                });
                // showNow adds the dialog fragment synchronously under the tag "input".
                inputDialogUtils.showNow(fragmentManager, "input");
                break;
            case R.id.dynamic_detail_comment_ll:
                commentOrFabulous = 1;
                // Unlike the header tabs, this row also scrolls the list to position 1 before it
                // is cleared and reloaded.
                dynamic_detail_rv.scrollToPosition(1);
                mDetailCommentBeans.clear();
                utilPage.getFirstPage();
                commentDataView();
                initCommentData();
                break;
            case R.id.dynamic_detail_fabulous_ll:
                commentOrFabulous = 2;
                dynamic_detail_rv.scrollToPosition(1);
                mDetailCommentBeans.clear();
                fabulousPage.getFirstPage();
                fabulousDataView();
                fabulousData();
                break;
            case R.id.dynamic_detail_more:
                // Opened from the "more" button, the sheet offers reply and complaint but hides
                // delete.
                dynamic_detail_dialog_reply.setVisibility(View.VISIBLE);
                dynamic_detail_dialog_complaint.setVisibility(View.VISIBLE);
                dynamic_detail_dialog_delete.setVisibility(View.GONE);
                mCustomDialog.show();
                // Targets the post itself: no evaluateId, type 1 so a reply becomes a top-level
                // comment, position 0 and an empty deleteType.
                initDialogData(mGroupInterId,"",1,0,"");
                break;
        }
    }

    /***
     * 初始化主弹窗内部回复、投诉、删除的监听与数据
     * @param groupInterId
     * @param groupEvaluateId
     */
    private void initDialogData(String groupInterId, String groupEvaluateId, int type, int position, String deleteType)
    {
        // Each call replaces all three listeners, so the buttons act on the arguments of the
        // latest call; opening the sheet for another target without calling this again would reuse
        // the previous target.
        dynamic_detail_dialog_delete.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Delete opens the confirmation dialog for the same target and closes this sheet.
                mDetailDeleteDialog.show();
                mCustomDialog.dismiss();
                initDeleteDialogData(groupInterId,groupEvaluateId,position,deleteType);
            }
        });
        dynamic_detail_dialog_complaint.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Complaint opens the form dialog and aims its confirm button at the same interId
                // and evaluateId.
                mCustomReplyDialog.show();
                mCustomDialog.dismiss();
                initContentDialogData(groupInterId,groupEvaluateId);
            }
        });
        dynamic_detail_dialog_reply.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The sheet closes before the input dialog opens, and the typed text is sent with
                // this call's type and position.
                mCustomDialog.dismiss();
                InputDialogUtils inputDialogUtils = new InputDialogUtils(new InputDialogUtils.IInputFinishCallback()
                {

                    @Override
                    public void sendStr(String inputStr)
                    {
                        initAddData(groupInterId,groupEvaluateId,inputStr,type,position);
                    }
                });
                inputDialogUtils.showNow(fragmentManager, "input");
            }
        });
    }

    /**
     * 删除评论弹窗的监听
     * @param groupInterId
     * @param groupEvaluateId
     */
    private void initDeleteDialogData(String groupInterId, String groupEvaluateId, int position, String deleteType)
    {
        // Aims the confirm button at this target; nothing is sent until it is tapped.
        dynamic_detail_delete_dialog_delete.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                initDialogDeleteData(groupInterId,groupEvaluateId,position,deleteType);
            }
        });
        // Sets the dismiss listener on the view the shared cancel field holds now, which is the
        // delete dialog's only if initDetailDeleteDialogView ran after initDialogView.
        dynamic_detail_dialog_cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mDetailDeleteDialog.dismiss();
            }
        });
    }

    /**
     * 切换评论布局时的视图效果
     */
    private void commentDataView()
    {
        // Highlights the comment tab and shows its underline in both tab rows, mutes the like tab,
        // and shows the input bar so comments can be written.
        dynamic_detail_input_ll.setVisibility(View.VISIBLE);
        dynamic_detail_comment_tv.setTextColor(getResources().getColor(R.color.font_common));
        dynamic_detail_comment_view.setVisibility(View.VISIBLE);
        dynamic_detail_fabulous_tv.setTextColor(getResources().getColor(R.color.font_small_common));
        dynamic_detail_fabulous_view.setVisibility(View.INVISIBLE);
        dynamic_detail_input_ll.setVisibility(View.VISIBLE);
        dynamic_detail_head_comment_tv.setTextColor(getResources().getColor(R.color.font_common));
        dynamic_detail_head_comment_view.setVisibility(View.VISIBLE);
        dynamic_detail_head_fabulous_tv.setTextColor(getResources().getColor(R.color.font_small_common));
        dynamic_detail_head_fabulous_view.setVisibility(View.INVISIBLE);
    }

    /**
     * 切换点赞布局时的视图效果
     */
    private void fabulousDataView()
    {
        // Mirror of commentDataView for likes; the input bar is hidden while the like list is
        // showing.
        dynamic_detail_input_ll.setVisibility(View.GONE);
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
     * 点赞
     */
    private void fabulousData()
    {
        // Loads one page of likes for fabulousPage's current page into the shared list, using the
        // same body shape and the same 10-row threshold as initCommentData.
        HashMap<String,Object> map = new HashMap<>();
        map.put("interId",mInterId);
        map.put("pageSize","10");
        map.put("pageNumber",fabulousPage.getCurrentPage());
        String json = new GsonBuilder().disableHtmlEscaping().create().toJson(map);
        MediaType type = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(type,json);
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class).queryThumbsUpList(body).enqueue(new ZXCustomCallback<ZXCustomBean<DetailCommentBean>>() {
            @Override
            protected void success(ZXCustomBean<DetailCommentBean> data)
            {
                // As with comments, an empty page sets the empty view, a failure marks load-more
                // as failed, and both page branches hand the adapter the whole accumulated list.
                if (data.getDatas().getRows().size()>0)
                {
                    for (int i=0;i<data.getDatas().getRows().size();i++)
                    {
                        // Likes become type-3 rows carrying only the liker's identity, name,
                        // avatar and time; they have no reply rows.
                        DetailReloadBean detailReloadBean = new DetailReloadBean(3);
                        detailReloadBean.setInterId(data.getDatas().getRows().get(i).getInterId());
                        detailReloadBean.setPublishTime(data.getDatas().getRows().get(i).getPublishTime());
                        detailReloadBean.setResidentId(data.getDatas().getRows().get(i).getResidentId());
                        detailReloadBean.setPublishTimeStr(data.getDatas().getRows().get(i).getPublishTimeStr());
                        detailReloadBean.setResidentImg(data.getDatas().getRows().get(i).getResidentImg());
                        detailReloadBean.setResidentName(data.getDatas().getRows().get(i).getResidentName());
                        mDetailCommentBeans.add(detailReloadBean);
                    }
                    if (fabulousPage.isFirstPage())
                    {
                        dynamicDetailAdapter.replaceData(mDetailCommentBeans);
                        dynamicDetailAdapter.notifyDataSetChanged();
                        if (data.getDatas().getRows().size()<10)
                        {
                            dynamicDetailAdapter.loadMoreEnd();
                        } else
                        {
                            dynamicDetailAdapter.loadMoreComplete();
                        }
                    } else {
                        dynamicDetailAdapter.replaceData(mDetailCommentBeans);
                        dynamicDetailAdapter.notifyDataSetChanged();
                        if (data.getDatas().getRows().size()<10)
                        {
                            dynamicDetailAdapter.loadMoreEnd();
                        } else
                        {
                            dynamicDetailAdapter.loadMoreComplete();
                        }
                    }
                } else
                {
                    dynamicDetailAdapter.setEmptyView(view_empty);
                    dynamicDetailAdapter.notifyDataSetChanged();
                }
            }

            @Override
            protected void failed(String errMsg)
            {
                dynamicDetailAdapter.loadMoreFail();
                ToastUtil.instance().show(getContext(),errMsg);
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // Only ACTION_DOWN is checked, so the keyboard closes at the start of a tap outside the
        // focused EditText.
        if (ev.getAction() == MotionEvent.ACTION_DOWN)
        {
            View view = getCurrentFocus();
            if (isHideInput(view, ev))
            {
                // getCurrentFocus may return null, but isHideInput returns false for null, so view
                // is non-null here.
                HideSoftInput(view.getWindowToken());
                view.clearFocus();
            }
        }
        // The event is passed on in every case, so the tapped view still receives it after the
        // keyboard is hidden.
        return super.dispatchTouchEvent(ev);
    }

    // 判定是否需要隐藏
    private boolean isHideInput(View v, MotionEvent ev)
    {
        // Focus on anything other than an EditText, or no focus, never asks for hiding; for an
        // EditText its rectangle in the window is compared with the touch point.
        if (v != null && (v instanceof EditText))
        {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            // Example: an EditText at (20, 100) sized 300 by 60 spans x 20 to 320 and y 100 to
            // 160, so a touch at (50, 200) lies below it and the keyboard is hidden.
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The comparisons are strict, so a touch exactly on an edge counts as outside.
            if (ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom)
            {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else
            {
                return true;
            }
        }
        return false;
    }

    // 隐藏键盘
    private void HideSoftInput(IBinder token)
    {
        // A null token, as from a view not attached to a window, is skipped.
        if (token != null)
        {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves on screen a keyboard that was opened with SHOW_FORCED.
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 发布评论或者回复
     * @param groupInterId
     * @param groupEvaluateId
     * @param inputStr
     * @param type  1评论 2回复
     * @param position 回复时回复的位置
     */
    private void initAddData(String groupInterId, String groupEvaluateId, String inputStr, int type, int position)
    {
        // Posts a comment or reply as JSON with interId, toEvaluateId and content and, on success,
        // inserts the returned item into the shared list without reloading.
        HashMap<String,String> map = new HashMap<>();
        map.put("interId", groupInterId);
        // An empty string here means a top-level comment; a reply sends the evaluateId it answers.
        map.put("toEvaluateId", groupEvaluateId);
        map.put("content", inputStr);
        String json = new GsonBuilder().disableHtmlEscaping().create().toJson(map);
        MediaType jsonType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(jsonType, json);
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class).queryEvaluateSave(body).enqueue(new ZXCustomCallback<ZXCustomBean<AddReplyBean>>() {
            @Override
            protected void success(ZXCustomBean<AddReplyBean> data)
            {
                // The row type is the caller's type, so 1 gives a comment row and 2 a reply row.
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
                // Comments go to the top of the list; other types go right after the tapped row.
                // Replying to the row at index 4 inserts the new row at index 5 and pushes later
                // rows down by one.
                if (type == 1)
                {
                    mDetailCommentBeans.add(0,detailReloadBean);
                } else
                {
                    mDetailCommentBeans.add(position + 1,detailReloadBean);
                }
                // The adapter is given mDetailCommentBeans again, then a full refresh redraws
                // every row.
                dynamicDetailAdapter.setNewData(mDetailCommentBeans);
                dynamicDetailAdapter.notifyDataSetChanged();
            }

            @Override
            protected void failed(String errMsg)
            {
                // A failed post only shows the error; the list is unchanged.
                ToastUtil.instance().show(getContext(),errMsg);
            }
        });
    }

    /**
     * 投诉回复内容的监听与数据
     * @param groupInterId
     * @param groupEvaluateId
     */
    private void initContentDialogData(String groupInterId, String groupEvaluateId)
    {
        // Replaces both listeners for this target; confirm sends only when the reason field is
        // non-empty and otherwise shows a toast asking for a reason.
        neighbor_complaint_content_cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mCustomReplyDialog.dismiss();
            }
        });
        neighbor_complaint_content_confirm.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!TextUtils.isEmpty(neighbor_complaint_content_et.getText().toString()))
                {
                    initComplaintData(groupInterId,groupEvaluateId);
                } else
                {
                    ToastUtil.instance().show(getContext(),"请描述投诉原因");
                }
            }
        });
    }

    /**
     * 投诉回复
     */
    private void initComplaintData(String groupInterId, String groupEvaluateId)
    {
        // Sends the complaint as JSON with interId, evaluateId and content; evaluateId is empty
        // when the post itself is reported from the "more" menu.
        HashMap<String,String> map = new HashMap<>();
        map.put("interId",groupInterId);
        map.put("evaluateId",groupEvaluateId);
        // The reason is trimmed before it is sent.
        map.put("content", neighbor_complaint_content_et.getText().toString().trim());
        String json = new GsonBuilder().disableHtmlEscaping().create().toJson(map);
        MediaType type = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(type,json);
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class).queryComplaint(body)
                .enqueue(new ZXCustomCallback<ZXCustomBean>()
                {
                    // Whichever of success, successTip or failed the callback receives, a toast
                    // shows the message and the form closes; the typed text stays in the field.
                    @Override
                    protected void success(ZXCustomBean data)
                    {
                        ToastUtil.instance().show(getContext(),data.getMsg());
                        mCustomReplyDialog.dismiss();
                    }

                    @Override
                    public void successTip(String stringTip)
                    {
                        // super.successTip runs first so whatever the base callback does still
                        // happens before this screen's toast.
                        super.successTip(stringTip);
                        ToastUtil.instance().show(getContext(),stringTip);
                        mCustomReplyDialog.dismiss();
                    }

                    @Override
                    protected void failed(String errMsg)
                    {
                        ToastUtil.instance().show(getContext(),errMsg);
                        mCustomReplyDialog.dismiss();
                    }
                });
    }

    /**
     * 删除评论
     * @param groupInterId
     * @param groupEvaluateId
     */
    private void initDialogDeleteData(String groupInterId, String groupEvaluateId, int position,String deleteType)
    {
        // Deletes a comment or reply as JSON with interId and evaluateId; on success either the
        // row is removed locally or the whole list is refreshed.
        HashMap<String,String> map = new HashMap<>();
        map.put("interId",groupInterId);
        map.put("evaluateId",groupEvaluateId);
        String json = new GsonBuilder().disableHtmlEscaping().create().toJson(map);
        MediaType type = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(type,json);
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class).queryEvaluateDelete(body).enqueue(new ZXCustomCallback<ZXCustomBean>() {
            @Override
            protected void success(ZXCustomBean data)
            {
                mDetailDeleteDialog.dismiss();
                // This path removes the row at position without looking at deleteType.
                dynamicDetailAdapter.remove(position);
                ToastUtil.instance().show(getContext(),data.getMsg());
            }

            @Override
            public void successTip(String stringTip)
            {
                super.successTip(stringTip);
                mDetailDeleteDialog.dismiss();
                // deleteType "1" reloads everything through the refresh layout; any other value
                // removes only the row at position. With deleteType "2" and position 6, row 6 is
                // dropped and the rows after it move up by one.
                if (deleteType.equals("1"))
                {
                    refreshLayout_dynamic_detail.autoRefresh();
                } else
                {
                    dynamicDetailAdapter.remove(position);
                }
                ToastUtil.instance().show(getContext(),stringTip);
            }

            @Override
            protected void failed(String errMsg)
            {
                // On failure the dialog closes and the list is left as it was.
                mDetailDeleteDialog.dismiss();
                ToastUtil.instance().show(getContext(),errMsg);
            }
        });
    }

    /**
     * Callback from CommentReplyActivity.clickListener; it requests a full reload through the
     * refresh layout's autoRefresh.
     */
    @Override
    public void onclick()
    {
        refreshLayout_dynamic_detail.autoRefresh();
    }
}
