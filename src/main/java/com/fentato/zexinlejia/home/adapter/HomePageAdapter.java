/*
 * Renders the home screen as a vertical list of sections, each backed by one inner list in
 * listData, and the class of that inner list's first bean chooses one of three layouts.
 * onCreateViewHolder inflates the layout and holder for the chosen type. onBindViewHolder wires
 * the function and community sections to nested RecyclerViews with adapters built fresh on every
 * bind. Inflation and navigation both use the context taken from the first parent view.
 * setListData has to run before the RecyclerView asks for counts, because getItemCount reads
 * listData directly.
 */
package com.fentato.zexinlejia.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.home.ComplaintListActivity;
import com.fentato.zexinlejia.home.EmergencyHelpActivity;
import com.fentato.zexinlejia.home.MindAccessControlActivity;
import com.fentato.zexinlejia.home.MyHourseActivity;
import com.fentato.zexinlejia.home.NewsNoticeActivity;
import com.fentato.zexinlejia.home.PropertyPayActivity;
import com.fentato.zexinlejia.home.ReportRepairActivity;
import com.fentato.zexinlejia.home.VisitorPassageActivity;
import com.fentato.zexinlejia.home.adapter.viewholder.BannerViewHolder;
import com.fentato.zexinlejia.home.adapter.viewholder.CommunityViewHolder;
import com.fentato.zexinlejia.home.adapter.viewholder.FunctionViewHolder;
import com.fentato.zexinlejia.home.bean.BannerBean;
import com.fentato.zexinlejia.home.bean.CommunityConsultBean;
import com.fentato.zexinlejia.home.bean.FunctionModuleBean;
import com.fentato.zexinlejia.utils.MaterialIndicator;

import java.util.ArrayList;
import java.util.List;

public class HomePageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes returned by getItemViewType and matched by the switch in onCreateViewHolder.
     */
    private static final int BANNER=0;
    private static final int FUNCTION=1;
    private static final int COMMUNITY=2;
    private LayoutInflater inflater;
    private Context context;
    /**
     * One entry per section; each inner list must hold at least one bean, because getItemViewType
     * reads index 0.
     */
    private List<List> listData;
    private ArrayList<String> mStringList;
    private CommunityConsultAdapter communityConsultAdapter;
    private FunctionModuleAdapter functionModuleAdapter;
    private MaterialIndicator indicator;
    private MyPagerAdapter pagerAdapter;
    private Context mContext;
    private Banner viewPager;
    private FragmentActivity mFragment;

    @Override
    public int getItemViewType(int position) {
        // the section type is decided by the kind of bean in its list
        Object o = listData.get(position).get(0);
        // Example: a section whose first element is a FunctionModuleBean yields 1, which
        // onCreateViewHolder maps to the home_icon layout.
        if (o instanceof BannerBean){
            return BANNER;
        }else if (o instanceof FunctionModuleBean){
            return FUNCTION;
        }else if (o instanceof CommunityConsultBean){
            return COMMUNITY;
        }
        // The default RecyclerView type is 0, so a section of any other bean class is treated like
        // BANNER.
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view=null;
        // Cached from the first parent seen; later inflations and every activity launch in the
        // click listener reuse it.
        if (context==null){
            context = parent.getContext();
        }
        if (inflater==null){
            inflater = LayoutInflater.from(context);
        }
        switch (viewType){
            case BANNER:
                view = inflater.inflate(R.layout.home_heard, parent, false);
                return new BannerViewHolder(view);
            case FUNCTION:
                view = inflater.inflate(R.layout.home_icon, parent, false);
                return new FunctionViewHolder(view);
            case COMMUNITY:
                view = inflater.inflate(R.layout.home_community, parent, false);
                return new CommunityViewHolder(view);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Banner binding only records the holder's Banner in the viewPager field, replacing any
        // earlier one on each rebind.
        if (holder instanceof BannerViewHolder){
            List list = listData.get(position);
            viewPager = ((BannerViewHolder) holder).viewPager;
        }
        if (holder instanceof FunctionViewHolder){
            List list = listData.get(position);
            RecyclerView mHomeIconRv = ((FunctionViewHolder) holder).mHomeIconRv;
            // A new adapter replaces the field on every bind, so the field always refers to the
            // most recently bound function section.
            functionModuleAdapter = new FunctionModuleAdapter();
            // Four columns, so eight module beans lay out as two rows.
            mHomeIconRv.setLayoutManager(new GridLayoutManager(context,4));
            mHomeIconRv.setAdapter(functionModuleAdapter);
            functionModuleAdapter.setListData(list);
            // Grid positions 0 to 7 map to fixed screens, so the function list must keep its beans
            // in this order or taps open the wrong screen; any other position does nothing.
            functionModuleAdapter.setItemClickListener(new FunctionModuleAdapter.onItemClickListener() {

                @Override
                public void onItemClick(int position) {
                    // This position is the tapped cell inside the grid and shadows the outer
                    // section position.
                    switch (position){
                        case 0:
                            //消息通知
                            NewsNoticeActivity.startActitity(context);
                            break;
                        case 1:
                            //门禁
                            MindAccessControlActivity.startActivity(context);

                            break;
                        case 2:
                            //访客通行
                            VisitorPassageActivity.startActivity(context);

                            break;
                        case 3:
                            //我的房屋
                            MyHourseActivity.startActivity(context);

                            break;
                        case 4:
                            //故障报修
                            ReportRepairActivity.startActivity(context,0);
                            break;
                        case 5:
                            //物业缴费
                            PropertyPayActivity.startActivity(context,0);
                            break;
                        case 6:
                            //投诉建议
                            ComplaintListActivity.startActivity(context);
                            break;
                        case 7:
                            //紧急求助
                            EmergencyHelpActivity.startActivity(context);
                            break;
                    }
                }
            });
        }
        if (holder instanceof CommunityViewHolder){
            List list = listData.get(position);
            RecyclerView mHomeCommunityRv = ((CommunityViewHolder) holder).mHomeCommunityRv;
            // Vertical and not reversed, so consult items appear in list order.
            LinearLayoutManager manager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
            // As with the function section, a fresh adapter is created and stored on each bind.
            communityConsultAdapter = new CommunityConsultAdapter();
            mHomeCommunityRv.setLayoutManager(manager);
            mHomeCommunityRv.setAdapter(communityConsultAdapter);
            communityConsultAdapter.setListData(list);
        }
    }

    @Override
    public int getItemCount() {
        // Counts sections, not beans: three inner lists give three rows whatever their sizes.
        return listData.size();
    }

    /**
     * Keeps the caller's list by reference and sends no change notification, so a refresh needs a
     * notify call after setting or changing it.
     */
    public void setListData(List<List> mListData){
        this.listData = mListData;
    }


    /**
     * These two fields are separate from the context field, which comes from the parent view and
     * is what inflation and navigation use.
     */
    public void setContext(FragmentActivity fragment,Context context){
        mFragment = fragment;
        mContext=context;
    }

    /**
     * Banner image loader that hands each path to Glide; the path is cast to String, so banner
     * image entries must be strings.
     */
    private class MyLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(context).load((String) path).into(imageView);
        }
    }



}
