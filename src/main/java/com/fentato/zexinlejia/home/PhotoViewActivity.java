/*
 * Full-screen pager of remote images that opens at a chosen index and shows one dot per image.
 * startActivity passes the URL list and the start index. initViews builds one PhotoView per URL up
 * front, and MyAdapter hands those same views to the ViewPager, loading each with Glide when its
 * page is instantiated. initDots builds the dots once, and every page change recolours them so
 * that only the current one uses the selected drawable. Tapping a photo or the close button
 * finishes the screen.
 */
package com.fentato.zexinlejia.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 社区图片查看界面
 */
public class PhotoViewActivity extends BaseActivity {
    private ArrayList<String> imageUrl;
    private List<ImageView> mDotView;
    private LinearLayout top_pic_dot;
    /**
     * One view per URL, created before the adapter is set; getCount and instantiateItem index this
     * list, so its size must match imageUrl.
     */
    private ArrayList<PhotoView> mImageViewLists = new ArrayList<>();
    /**
     * dotSize is the image count and dotPos the starting index; initDots reads both, so they must
     * be set before it runs.
     */
    private int dotSize, dotPos;
    private AppCompatImageView photo_view_vp_delete;
    private int mPosition;

    @Override
    protected IBasePresenter setPresenter() {
        return new BasePresenter() {
        };
    }

    public static void startActivity(Context context, ArrayList<String> imageUrl, int mPosition) {
        Intent intent = new Intent();
        intent.setClass(context, PhotoViewActivity.class);
        intent.putStringArrayListExtra("imageUrl", imageUrl);
        intent.putExtra("position", mPosition);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        imageUrl = getIntent().getStringArrayListExtra("imageUrl");
        // Defaults to -1 when no position was passed; in that case initDots highlights no dot
        // until the first page change.
        mPosition = getIntent().getIntExtra("position",-1);
        ViewPager photo_view_vp = findViewById(R.id.photo_view_vp);
        for (int i = 0; i < imageUrl.size(); i++) {
            PhotoView mImageView = new PhotoView(this);
            mImageViewLists.add(mImageView);
        }

        MyAdapter photoViewAdapter = new MyAdapter();
        photo_view_vp.setAdapter(photoViewAdapter);
        // The starting page is set before the page listener is registered, so the starting dot
        // comes from initDots rather than from onPageSelected.
        photo_view_vp.setCurrentItem(mPosition);
        photoViewAdapter.notifyDataSetChanged();
        top_pic_dot = findViewById(R.id.ll_container);
        //获得总图片个数
        dotSize = imageUrl.size();
        dotPos = mPosition;
        initDots();

        photo_view_vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                //根据当前页更新圆点状态
                for (int i = 0; i < dotSize; i++) {
                    // Here position is always below dotSize, so the modulo leaves it unchanged;
                    // with 3 images, selecting page 2 marks dot 2 and resets dots 0 and 1.
                    if ((position % dotSize) == i) {
                        //被选中的imageview显示为选中状态
                        mDotView.get(i).setBackgroundResource(R.drawable.find_dotoffred);
                    } else {
                        mDotView.get(i).setBackgroundResource(R.drawable.find_dotonwhith);
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        //关闭图片查看
        photo_view_vp_delete = findViewById(R.id.photo_view_vp_delete);
        photo_view_vp_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    //适配器类
    class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImageViewLists.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup viewGroup, int position) {
            // Returns the prebuilt view for this page instead of creating one; destroyItem only
            // detaches it, so it can be added again when the page returns.
            PhotoView imageview = mImageViewLists.get(position);
            // The placeholder shows until Glide finishes loading the URL.
            Glide.with(PhotoViewActivity.this).load(imageUrl.get(position)).placeholder(R.drawable.zexinzanwei).into(imageview);
            //加到ViewPager容器
            viewGroup.addView(imageview);
            imageview.setOnPhotoTapListener(new OnPhotoTapListener() {
                @Override
                public void onPhotoTap(ImageView view, float x, float y) {
                    finish();

                }
            });
            return imageview;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the view but keeps it in mImageViewLists for reuse.
            container.removeView((View) object);
        }
    }

    //动态添加底部小圆点个数方法
    private void initDots() {
        mDotView = new ArrayList<ImageView>();
        //根据图片个数动态生成圆点
        for (int i = 0; i < dotSize; i++) {
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // The margins are 10 px on each side, set directly in pixels.
            layoutParams.leftMargin = 10;
            layoutParams.rightMargin = 10;
            // Only the dot at the starting index gets the selected drawable.
            if (i == dotPos) {
                imageView.setBackgroundResource(R.drawable.find_dotoffred);
            } else {
                imageView.setBackgroundResource(R.drawable.find_dotonwhith);
            }
            top_pic_dot.addView(imageView, layoutParams);
            mDotView.add(imageView);
        }
    }

    @Override
    protected void initDate() {

    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {

    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_photo_view;
    }

    public static int getStatusBarHeight(Activity activity) {
        // Looks up the platform's status_bar_height dimension by name and returns its pixel size,
        // or 0 when no such resource exists.
        int result = 0;
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
