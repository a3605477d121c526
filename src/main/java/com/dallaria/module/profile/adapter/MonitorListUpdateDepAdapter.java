/*
 * Shows a company hierarchy as a flat RecyclerView list in which each row is indented by its level
 * and can be collapsed or selected. companyList is read as a list where each company's descendants
 * directly follow it with deeper levels, and initCustomerShownList derives customerShownList from
 * it by leaving out the descendants of any company whose ID is in shrinkCustomerIdList. Tapping a
 * row's level icon toggles that collapse set and rebuilds the shown list. Tapping the row or its
 * select icon toggles the company ID in currentChosenCustomer, reports the item to the listener
 * and redraws every row.
 */
package com.dallaria.module.profile.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dallaria.module.profile.R;
import com.dallaria.module.profile.data.protocal.BaseCompanyBean;

import java.util.ArrayList;
import java.util.List;

public class MonitorListUpdateDepAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * IDs of selected companies, read when binding to colour rows; the click toggles add an ID
     * only when it is absent, so they never create duplicates.
     */
    public List<String> currentChosenCustomer = new ArrayList<>();
    private Context ctx;

    /**
     * Full hierarchy as passed in; the adapter reads it but never changes it.
     */
    private List<BaseCompanyBean> companyList;
    /**
     * Visible subset recomputed by initCustomerShownList; adapter positions index into this list,
     * not companyList.
     */
    private List<BaseCompanyBean> customerShownList;
    /**
     * IDs of collapsed companies, whose descendants are hidden from the shown list.
     */
    private List<String> shrinkCustomerIdList;

    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(BaseCompanyBean baseCompanyBean);
    }

    /**
     * companyList must be non-null; with nothing collapsed yet, the shown list starts as a copy of
     * every company.
     */
    public MonitorListUpdateDepAdapter(Context context, List<BaseCompanyBean> companyList) {
        this.ctx = context;
        this.companyList = companyList;
        customerShownList = new ArrayList<>(companyList.size());
        shrinkCustomerIdList = new ArrayList<>();

        initCustomerShownList();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(ctx).inflate(R.layout.item_monitor_list_company, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder helper, int position) {
        BaseCompanyBean item = customerShownList.get(position);

        LinearLayout rl_top = (LinearLayout) helper.getView(R.id.ll_item_monitor_company);
        TextView tv_name = (TextView) helper.getView(R.id.tv_company_name);
        AppCompatImageView iv_select = helper.getView(R.id.iv_select);

        tv_name.setText(item.getCompanyName());

        ImageView iv_spread_level = (ImageView) helper.getView(R.id.iv_spread_level_0);
        // Position 0 is treated as the root row: it has no select icon and tapping it never
        // changes the selection, though the listener is still told.
        if (position == 0) {
            iv_select.setVisibility(View.GONE);
        } else {
            iv_select.setVisibility(View.VISIBLE);
        }

        if (position != 0) {

            // The else branch resets colour and icon because recycled views may still show a
            // previous row's selected state.
            if (currentChosenCustomer.contains(item.getCompanyID())) {
                tv_name.setTextColor(Color.rgb(34, 136, 255));
                iv_select.setBackgroundResource(R.mipmap.item_position_select);
            } else {
                tv_name.setTextColor(Color.BLACK);
                iv_select.setBackgroundResource(R.mipmap.item_position);
            }
        }

        int level = item.getCompanyLevel();
        boolean hasChild = item.isHasChildCompany();
        iv_spread_level.setVisibility(View.VISIBLE);

        // Companies with children get a 60-pixel frame icon and leaves a 36-pixel icon; these
        // sizes are raw pixels, not dp.
        if (hasChild) {
            iv_spread_level.setLayoutParams(new LinearLayout.LayoutParams(60, 60));
            iv_spread_level.setImageResource(R.mipmap.dept_icon_frame);
        } else {
            iv_spread_level.setLayoutParams(new LinearLayout.LayoutParams(36, 36));
            iv_spread_level.setImageResource(R.mipmap.dept_icon_subpart);
        }

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv_spread_level.getLayoutParams();
        // Indent grows 12 dp per level, offset by -8: level 0 gives 4 dp, level 2 gives 28 dp,
        // then converted to pixels.
        layoutParams.setMargins(dip2px(ctx, 12 * (level + 1) - 8), 0, 0, 0);
        iv_spread_level.setLayoutParams(layoutParams);

        // Toggles collapse for this company and rebuilds the shown list; a leaf can be toggled
        // too, but collapsing it hides nothing.
        iv_spread_level.setOnClickListener(v -> {
            if (shrinkCustomerIdList.contains(item.getCompanyID())) {
                shrinkCustomerIdList.remove(item.getCompanyID());
            } else {
                shrinkCustomerIdList.add(item.getCompanyID());
            }
            initCustomerShownList();
            notifyDataSetChanged();
        });

        rl_top.setOnClickListener(v -> {
            // Skips the root row, then adds the ID if absent or removes it if present.
            if (position != 0) {
                if (currentChosenCustomer.size() == 0) {
                    currentChosenCustomer.add(item.getCompanyID());
                } else {
                    if (!currentChosenCustomer.contains(item.getCompanyID())) {
                        currentChosenCustomer.add(item.getCompanyID());
                    } else {
                        currentChosenCustomer.remove(item.getCompanyID());
                    }
                }
            }
            if (listener != null) {
                listener.onItemClick(item);
            }
            notifyDataSetChanged();
        });

        // Same toggle as the row click, so tapping the select icon behaves like tapping the row.
        iv_select.setOnClickListener(v -> {
            if (position != 0) {
                if (currentChosenCustomer.size() == 0) {
                    currentChosenCustomer.add(item.getCompanyID());
                } else {
                    if (!currentChosenCustomer.contains(item.getCompanyID())) {
                        currentChosenCustomer.add(item.getCompanyID());
                    } else {
                        currentChosenCustomer.remove(item.getCompanyID());
                    }
                }

            }
            if (listener != null) {
                listener.onItemClick(item);
            }
            notifyDataSetChanged();
        });
    }

    /**
     * Walks companyList once, keeping a collapsed company but skipping every following entry
     * deeper than it until one at the same or a shallower level. Example: levels [0,1,2,1] with
     * index 1 collapsed yields indices 0, 1 and 3.
     */
    public void initCustomerShownList() {
        // Cleared first so repeated calls rebuild the list instead of appending to it.
        customerShownList.clear();

        for (int i = 0; i < companyList.size(); i++) {
            BaseCompanyBean customerInfo = companyList.get(i);

            if (shrinkCustomerIdList.contains(customerInfo.getCompanyID())) {
                customerShownList.add(customerInfo);
                int level = customerInfo.getCompanyLevel();

                // 跳过已收起节点下的所有下级
                int j = i + 1;
                for (; j < companyList.size(); j++) {
                    if (companyList.get(j).getCompanyLevel() > level) {
                        continue;
                    }
                    else {
                        break;
                    }
                }
                // Set to j - 1 because the outer loop's i++ then lands on the first entry not
                // skipped; if j reached the end, the outer loop exits.
                i = j - 1;
            } else {
                customerShownList.add(customerInfo);
            }
        }

    }

    @Override
    public int getItemCount() {
        return customerShownList.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Converts dp to pixels using the display density, rounding to the nearest pixel; for example,
     * 28 dp at density 2.0 gives 56.5, truncated to 56.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
