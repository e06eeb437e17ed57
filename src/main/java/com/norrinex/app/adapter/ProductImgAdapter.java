/*
 * Shows the picked product images plus, while fewer than 9 are picked, a trailing cell that opens
 * the Matisse image picker. The image and placeholder lists come from the UserManager singleton,
 * so changes made to them elsewhere appear here after notifyDataSetChanged. Deleting an image
 * removes it from the shared list and adds a placeholder if none exists, which keeps a last row
 * available for the picker.
 */
package com.norrinex.app.adapter;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norrinex.app.R;
import com.norrinex.app.activity.BigImagePagerActivity;
import com.norrinex.app.activity.technician.ReleaseProductActivity;
import com.norrinex.app.user.UserManager;
import com.norrinex.app.utils.GlideUtil;
import com.orhanobut.logger.Logger;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

import java.util.ArrayList;

/**
 * 商品添加图片
 */
public class ProductImgAdapter extends BaseAdapter {
    private ReleaseProductActivity context;
    /**
     * Matisse delivers its result to the activity with this request code.
     */
    private static int REQUEST_CODE_CHOOSE = 24;
    /**
     * The row count is images plus placeholders, so the placeholder list decides whether a row
     * exists beyond the images.
     */
    private ArrayList<String> listData = UserManager.getInstance().imageList;
    private ArrayList<String> listEmpty = UserManager.getInstance().imageEmpty;

    public ProductImgAdapter(ReleaseProductActivity context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return listData.size() + listEmpty.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public final int TYPE_1 = 0;
    public final int TYPE_2 = 1;

    @Override
    public int getItemViewType(int position) {
        int type = TYPE_1;
        // The last row is the picker only while fewer than 9 images are held. For example, 3
        // images and 1 placeholder give 4 rows, and position 3 is the picker.
        if (listData.size() < 9) {
            if (position == listData.size() + listEmpty.size() - 1) {
                type = TYPE_2;
            }
        }
        return type;
    }

    public void update() {
        // Re-reads only the image list reference; listEmpty keeps the list it got at construction.
        this.listData = UserManager.getInstance().imageList;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
            case TYPE_1:
                // A new view and Holder are inflated on every call; the convertView passed in is
                // not reused.
                convertView = View.inflate(context, R.layout.item_product_img, null);
                final Holder holder = new Holder(convertView);
                convertView.setTag(holder);
                // Image-type rows at position 9 or above load no image.
                if (position < 9) {
                    GlideUtil.setImage(context, listData.get(position), holder.ivProduct);
                    Logger.d("url-----------" + listData.get(position));
                }

                holder.ivDelete.setOnClickListener(v -> {
                    // Removes by the position captured when this row was built, then redraws all
                    // rows.
                    listData.remove(position);
                    if (UserManager.getInstance().imageEmpty.size() == 0) {
                        UserManager.getInstance().imageEmpty.add("");
                    }
                    notifyDataSetChanged();
                });
                convertView.setOnClickListener(v -> {
                    //大图展示
                    BigImagePagerActivity.startImagePagerActivity(context, listData,position);
                });
                break;
            case TYPE_2:
                convertView = View.inflate(context, R.layout.item_select_pic, null);
                final Holder holder2 = new Holder(convertView);
                convertView.setTag(holder2);
                convertView.setOnClickListener(v -> {
                    Matisse.from(context)
                            .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))    //只显示JPEG和PNG图片
                            .theme(R.style.Matisse_Dracula)
                            .countable(true)    //有序选择图片
                            .maxSelectable(9 - UserManager.getInstance().imageList.size())   //最大选择数量
                            .gridExpectedSize(context.getResources().getDimensionPixelSize(R.dimen.grid_expected_size))     //缩略图的统一设定大小
                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)    //图片显示表格的方向
                            .thumbnailScale(0.85f)    //缩放比例
                            .imageEngine(new GlideEngine())    //Glide加载方式
                            .forResult(REQUEST_CODE_CHOOSE);     //请求码
                });
                break;
        }
        return convertView;
    }

    /**
     * Built on both row layouts, so each of them must contain iv_product and iv_delete for binding
     * to succeed.
     */
    static class Holder {
        @Bind(R.id.iv_product)
        ImageView ivProduct;
        @Bind(R.id.iv_delete)
        ImageView ivDelete;

        Holder(View v) {
            ButterKnife.bind(this, v);
        }
    }
}
