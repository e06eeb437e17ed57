/*
 * Shows a list of goods in a RecyclerView, grouped under classify-name headers, with action
 * buttons that depend on each item's status code. onBindViewHolder points the adapter's own view
 * fields at the current row, fills in text and an image from the GoodsEntity, and picks the
 * visible buttons from the status. Shelf and approval clicks send a request through the owning
 * ProductFragment. When the reply has status code 0, the handler rewrites that entity's status in
 * listData and redraws every row, so the next bind shows the new buttons. Edit opens
 * ReleaseProductActivity for a result that is delivered to the fragment.
 */
package com.norrinex.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.onitemclick.ViewOnItemClick;
import com.jcodecraeer.xrecyclerview.onitemclick.ViewOnItemLongClick;
import com.jcodecraeer.xrecyclerview.xrecycleradapter.XrecyclerViewHolder;
import com.norrinex.app.Constant;
import com.norrinex.app.R;
import com.norrinex.app.activity.technician.ReleaseProductActivity;
import com.norrinex.app.fragment.ProductFragment;
import com.norrinex.app.model.GoodsEntity;
import com.norrinex.app.model.GoodsModel;
import com.norrinex.app.utils.DateUtil;
import com.norrinex.app.utils.GlideUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class ProductAdapter extends RecyclerView.Adapter<XrecyclerViewHolder> {
    private Context context;
    /**
     * Held by reference: update swaps in a new list, and the request handlers write statuses
     * straight into its entries.
     */
    private ArrayList<GoodsEntity> listData;
    private ProductFragment fragment;
    public ViewOnItemClick onItemClick;
    public ViewOnItemLongClick longClick;
    /**
     * These fields are shared by all rows, and each bind points them at the row being bound, so
     * they refer to whichever row was bound most recently.
     */
    @Bind(R.id.iv_product)
    ImageView ivProduct;
    @Bind(R.id.tv_product_name)
    TextView tvProductName;
    @Bind(R.id.tv_status)
    TextView tvStatus;
    @Bind(R.id.tv_update_time)
    TextView tvUpdateTime;
    @Bind(R.id.tv_price)
    TextView tvPrice;
    @Bind(R.id.tv_up_shelf)
    TextView tvUpShelf;
    @Bind(R.id.tv_down_shelf)
    TextView tvDownShelf;
    @Bind(R.id.divider)
    View divider;
    @Bind(R.id.divider1)
    View divider1;
    @Bind(R.id.tv_submit_approval)
    TextView tvSubmitApproval;
    @Bind(R.id.tv_edit)
    TextView tvEdit;
    @Bind(R.id.ll_btn_part)
    LinearLayout llBtnPart;
    @Bind(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @Bind(R.id.layout_sticky_header)
    RelativeLayout layoutStickyHeader;

    public ProductAdapter(Context context, ArrayList<GoodsEntity> listData, ProductFragment fragment) {
        this.context = context;
        this.listData = listData;
        this.fragment = fragment;
    }

    @Override
    public XrecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product, parent, false);
        // Each new holder receives the onItemClick and longClick values the adapter holds at the
        // moment it is created.
        return new XrecyclerViewHolder(itemView, onItemClick, longClick);
    }

    @Override
    public void onBindViewHolder(XrecyclerViewHolder holder, final int position) {
        // Must run before any view field below is used, since it points those fields at this
        // holder's row view.
        ButterKnife.bind(this, holder.getView());
        final GoodsEntity entity = listData.get(position);
        tvProductName.setText(entity.getGoodsName());
        // The update time string is parsed with Long.valueOf before it is formatted as month, day
        // and time, so it must be a plain number or parsing throws.
        tvUpdateTime.setText(DateUtil.getDate(Long.valueOf(entity.getUpdateTime()), "MM月dd日 HH:mm"));
        // Joins price, the yuan sign and the unit; for example, a price of 30 with unit X gives
        // "30元/X".
        tvPrice.setText(entity.getGoodsPrice() + "元/" + entity.getUnit());
        GlideUtil.setImage(context, entity.getGoodsImage(), ivProduct);
        // Status codes "1" to "5" map to indexes 0 to 4, so "4" shows status[3]. A code of 0 or below
        // leaves the text unchanged.
        String[] status = {"准备提交审核", "审核中", "审核不通过", "售卖中", "暂不销售"};
        // A null or empty status skips the status text; any other status must be numeric, since
        // parseInt throws on other text.
        if(!TextUtils.isEmpty(entity.getStatus()))
            if (Integer.parseInt(entity.getStatus()) > 0){
                tvStatus.setText(status[Integer.parseInt(entity.getStatus()) - 1]);
            }
        //按钮状态初始化
        switch (String.valueOf(entity.getStatus())) {
            case "1":
            case "3":
                llBtnPart.setVisibility(View.VISIBLE);
                divider1.setVisibility(View.VISIBLE);
                tvSubmitApproval.setVisibility(View.VISIBLE);
                tvEdit.setVisibility(View.VISIBLE);
                tvUpShelf.setVisibility(View.GONE);
                tvDownShelf.setVisibility(View.GONE);
                break;
            case "4":
                llBtnPart.setVisibility(View.VISIBLE);
                tvDownShelf.setVisibility(View.VISIBLE);
                divider.setVisibility(View.GONE);
                tvSubmitApproval.setVisibility(View.GONE);
                tvEdit.setVisibility(View.GONE);
                tvUpShelf.setVisibility(View.GONE);
                break;
            case "5":
                llBtnPart.setVisibility(View.VISIBLE);
                tvUpShelf.setVisibility(View.VISIBLE);
                tvEdit.setVisibility(View.VISIBLE);
                divider.setVisibility(View.GONE);
                divider1.setVisibility(View.VISIBLE);
                tvDownShelf.setVisibility(View.GONE);
                tvSubmitApproval.setVisibility(View.GONE);
                break;
            case "2":
                llBtnPart.setVisibility(View.GONE);
                break;
        }
        //编辑
        tvEdit.setOnClickListener(v -> edit(entity));
        //上架
        tvUpShelf.setOnClickListener(v -> upDownShelf(entity.getGoodsId(), position, entity.getStatus()));
        //下架
        tvDownShelf.setOnClickListener(v -> upDownShelf(entity.getGoodsId(), position, entity.getStatus()));
        //提交审核
        tvSubmitApproval.setOnClickListener(v -> approval(entity.getGoodsId(), position));
        //头部处理
        if (position == 0) {
            tvHeaderTitle.setText(entity.getClassifyName());
            layoutStickyHeader.setVisibility(View.VISIBLE);
            holder.itemView.setTag(1);
        } else if (!TextUtils.equals(entity.getClassifyName(), listData.get(position - 1).getClassifyName())) {
            layoutStickyHeader.setVisibility(View.VISIBLE);
            tvHeaderTitle.setText(entity.getClassifyName());
            holder.itemView.setTag(2);
        } else {
            layoutStickyHeader.setVisibility(View.GONE);
            holder.itemView.setTag(3);
        }
        holder.itemView.setContentDescription(entity.getClassifyName());
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    public void update(ArrayList<GoodsEntity> listData) {
        this.listData = listData;
        // Redraws all rows; no item-level change is reported.
        notifyDataSetChanged();
    }

    public void setOnItemClick(ViewOnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    /**
     * 商品上下架
     *
     * @param goodsId 商品ID
     */
    private void upDownShelf(String goodsId, final int position, final String status) {
        // One request serves both directions, and on success the local status flips: "4" becomes
        // "5", and any other status becomes "4".
        HashMap<String, String> map = new HashMap<>();
        map.put("goodsId", goodsId);
        fragment.getOkHttpJsonRequest(Constant.UP_DOWN, map, new GoodsModel(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The list changes only when what is 1 and the model is non-null with status code
                // 0; any other reply leaves the row as it was.
                if (msg.what == 1) {
                    GoodsModel model = (GoodsModel) msg.obj;
                    if (model != null && model.getStatusCode() == 0) {
                        listData.get(position).setStatus(TextUtils.equals(status, "4") ? "5" : "4");
                        notifyDataSetChanged();
                    }
                }

            }
        }, 1);
    }

    /**
     * 提交审核
     *
     * @param goodsId 商品ID
     */
    private void approval(String goodsId, final int position) {
        HashMap<String, String> map = new HashMap<>();
        map.put("goodsId", goodsId);
        fragment.getOkHttpJsonRequest(Constant.SUBMIT_APPROVAL, map, new GoodsModel(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    GoodsModel model = (GoodsModel) msg.obj;
                    if (model != null && model.getStatusCode() == 0) {
                        // A submitted item moves to status "2", and binding that status hides the
                        // button bar.
                        listData.get(position).setStatus("2");
                        notifyDataSetChanged();
                    }
                }

            }
        }, 1);
    }

    private void refresh() {
        // Does nothing when no listener has been set.
        if (refreshListener != null)
            refreshListener.onRefresh();
    }

    /**
     * 编辑商品
     */
    private void edit(GoodsEntity model) {
        Intent intent = new Intent(context, ReleaseProductActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        intent.putExtras(bundle);
        // Because the fragment starts the activity, the result with request code 7700 arrives in
        // the fragment's onActivityResult.
        fragment.startActivityForResult(intent, 7700);
    }

    public RefreshListener refreshListener;

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Callback for reloading the list; refresh invokes it when one is set.
     */
    public interface RefreshListener {
        void onRefresh();
    }
}
