/*
 * Full-screen gallery for image paths passed in the intent, with tap-to-close pages and a row of
 * dot indicators. initViews reads the paths and start position, creates one PhotoView per path and
 * hands them to MyAdapter. MyAdapter loads each image with Glide from Constant.BASE_DOMAIN_NAME
 * plus the path whenever the pager instantiates that page. initDots builds one dot per page, and
 * the page listener recolours the dots as the selection changes. startActivity packs the two
 * extras this activity reads.
 */
package com.fentato.zexinlejia.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.photoview.OnPhotoTapListener;
import com.luck.picture.lib.photoview.PhotoView;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.base.BaseActivity;
import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.base.IBasePresenter;
import com.fentato.zexinlejia.common.Constant;

import java.util.ArrayList;
import java.util.List;

public class PhotoViewMyActivity extends BaseActivity implements View.OnClickListener {
    private AppCompatImageView photo_view_vp_delete;
    private LinearLayout top_pic_dot;
    /**
     * Dot views indexed like the pages, so dot i belongs to page i.
     */
    private List<ImageView> mDotView;
    private int dotPos;
    private int dotSize;
    private ArrayList<String> imageUrl;
    private int mPosition;
    /**
     * All PhotoViews are created up front and reused by the pager; destroyItem only detaches them.
     */
    private ArrayList<PhotoView> mImageViewLists = new ArrayList<>();

    @Override
    protected IBasePresenter setPresenter() {
        return new BasePresenter() {

        };
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_photo_view;
    }

    @Override
    protected void initViews() {
        imageUrl = getIntent().getStringArrayListExtra("imageUrl");
        // Defaults to -1 when the extra is missing; then no dot starts highlighted, since initDots
        // never sees i equal to -1.
        mPosition = getIntent().getIntExtra("position",-1);
        photo_view_vp_delete = findViewById(R.id.photo_view_vp_delete);
        photo_view_vp_delete.setOnClickListener(this);
        ViewPager viewPager = findViewById(R.id.photo_view_vp);
        // A null or empty list leaves zero pages and therefore zero dots.
        if(imageUrl!=null && imageUrl.size()>0){
            for (int i = 0; i < imageUrl.size(); i++) {
                PhotoView photoView = new PhotoView(this);
                mImageViewLists.add(photoView);
            }
        }
        MyAdapter adapter = new MyAdapter();
        viewPager.setAdapter(adapter);
        // The page listener is added only later, so it is not told about this starting page;
        // initDots colours the starting dot itself from dotPos.
        viewPager.setCurrentItem(mPosition);
        adapter.notifyDataSetChanged();
        top_pic_dot = findViewById(R.id.ll_container);
        //要滑动的点的dot
        dotSize = mImageViewLists.size();
        //当前选中的点
        dotPos = mPosition;
        //动态创建小点
        initDots();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < dotSize; i++) {
                    // Pages run from 0 to dotSize-1, so the modulo leaves position unchanged; with
                    // 3 images and page 2 selected, dot 2 turns red and dots 0 and 1 white.
                    if (position % dotSize == i) {
                        mDotView.get(i).setBackgroundResource(R.drawable.find_dotoffred);
                    } else {
                        mDotView.get(i).setBackgroundResource(R.drawable.find_dotonwhith);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.photo_view_vp_delete) {
            finish();
        }
    }

    /**
     * mStringList holds paths that the adapter appends to the base domain; position is the index
     * of the image shown first.
     */
    public static void startActivity(Context context, ArrayList<String> mStringList, int position) {
        Intent intent = new Intent();
        intent.setClass(context, PhotoViewMyActivity.class);
        intent.putStringArrayListExtra("imageUrl", mStringList);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImageViewLists.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself, so the pager matches a page by identity.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same PhotoView comes back for a position each time, and Glide reloads its image
            // on every instantiate.
            PhotoView photoView = mImageViewLists.get(position);
            Glide.with(PhotoViewMyActivity.this).load(Constant.BASE_DOMAIN_NAME+imageUrl.get(position)).into(photoView);
            //设置好后在容器里面添上这个图片
            container.addView(photoView);
            // Tapping the photo closes the gallery, as the delete button does.
            photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
                @Override
                public void onPhotoTap(ImageView view, float x, float y) {
                    finish();
                }
            });
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            //释放
            container.removeView((View) object);
        }
    }



    private void initDots() {
        mDotView = new ArrayList<>();
        for (int i = 0; i < dotSize; i++) {
            //动态生成小圆点, 并将View添加进数据
            //还有左右的间距
            //然后设定的addview,将dotview添加到容器里面
            //添加进List的集合里面.
            ImageView dotView = new ImageView(this);
            // Dots wrap their background drawable and get 10 pixels of margin on each side.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(params);
            layoutParams.leftMargin=10;
            layoutParams.rightMargin=10;
            if (i == dotPos) {
                dotView.setBackgroundResource(R.drawable.find_dotoffred);
            } else {
                dotView.setBackgroundResource(R.drawable.find_dotonwhith);
            }
            top_pic_dot.addView(dotView, layoutParams);
            mDotView.add(dotView);
        }
    }

    /**
     * 获得状态栏的高度
     */
    public static int getStatusBarHeight(Activity context) {
        Resources resources = context.getResources();
        // Looks up the platform dimen status_bar_height by name; an id of 0 means it was not
        // found, and the method then returns 0.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int height = 0;
        if (resourceId > 0) {
            height = resources.getDimensionPixelSize(resourceId);
        }
        return height;
    }


    @Override
    protected void initDate() {

    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {

    }

}
