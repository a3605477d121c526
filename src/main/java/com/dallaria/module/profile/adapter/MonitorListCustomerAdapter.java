/*
 * Shows a flattened, depth-first company tree as a single-choice list whose nodes can be
 * collapsed. companyList holds every node. customerShownList holds the visible ones, which
 * initCustomerShownList rebuilds. shrinkCustomerIdList holds the ids of collapsed nodes. Tapping
 * the level icon toggles collapse and rebuilds the visible list. Tapping the row or the select
 * icon toggles the chosen node. Both kinds of tap redraw every row.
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

/**
 * 部门树（单选）：与 MonitorListUpdateDepAdapter 相同的折叠方式，选中的部门存在 currentChosenCustomer
 */
public class MonitorListCustomerAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Compared by reference, so a bean equal in content but a different object never shows as
     * chosen; null means nothing is chosen.
     */
    public BaseCompanyBean currentChosenCustomer;
    private Context ctx;

    /**
     * Kept by reference, not copied; changes to it appear only after initCustomerShownList and a
     * notify call.
     */
    private List<BaseCompanyBean> companyList;
    private List<BaseCompanyBean> customerShownList;
    /**
     * Collapse state is keyed by company id, so it survives each rebuild of the visible list.
     */
    private List<String> shrinkCustomerIdList;

    public MonitorListCustomerAdapter(Context context, List<BaseCompanyBean> companyList) {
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
        // Positions index the visible list, not companyList.
        BaseCompanyBean item = customerShownList.get(position);

        LinearLayout rl_top = (LinearLayout) helper.getView(R.id.ll_item_monitor_company);
        TextView tv_name = (TextView) helper.getView(R.id.tv_company_name);
        AppCompatImageView iv_select = helper.getView(R.id.iv_select);
        ImageView iv_spread_level = (ImageView) helper.getView(R.id.iv_spread_level_0);

        tv_name.setText(item.getCompanyName());

        // Reference comparison against the chosen bean, matching how the choose listener stores
        // it.
        if (currentChosenCustomer == item) {
            tv_name.setTextColor(Color.rgb(34, 136, 255));
            iv_select.setBackgroundResource(R.mipmap.item_position_select);
        } else {
            tv_name.setTextColor(Color.BLACK);
            iv_select.setBackgroundResource(R.mipmap.item_position);
        }

        if (item.isHasChildCompany()) {
            // These sizes are raw pixels, not dp, and are set again on every bind.
            iv_spread_level.setLayoutParams(new LinearLayout.LayoutParams(60, 60));
            iv_spread_level.setImageResource(R.mipmap.dept_icon_frame);
        } else {
            iv_spread_level.setLayoutParams(new LinearLayout.LayoutParams(36, 36));
            iv_spread_level.setImageResource(R.mipmap.dept_icon_subpart);
        }
        // The params are read back after being set so the margin applies to the size just chosen.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv_spread_level.getLayoutParams();
        // The indent grows 12 per level before dip2px: level 0 gives 4, level 2 gives 28.
        layoutParams.setMargins(MonitorListUpdateDepAdapter.dip2px(ctx, 12 * (item.getCompanyLevel() + 1) - 8), 0, 0, 0);
        iv_spread_level.setLayoutParams(layoutParams);

        // 收起/展开该节点的下级
        iv_spread_level.setOnClickListener(v -> {
            // A leaf can be toggled too, but collapsing it hides nothing because no deeper rows
            // follow it.
            if (shrinkCustomerIdList.contains(item.getCompanyID())) {
                shrinkCustomerIdList.remove(item.getCompanyID());
            } else {
                shrinkCustomerIdList.add(item.getCompanyID());
            }
            // Rebuild first, then notify, so the adapter's count matches the new visible list.
            initCustomerShownList();
            notifyDataSetChanged();
        });

        // 选中该部门（再点一次取消）
        View.OnClickListener choose = v -> {
            currentChosenCustomer = currentChosenCustomer == item ? null : item;
            // A full redraw is needed so the previously chosen row also loses its highlight.
            notifyDataSetChanged();
        };
        rl_top.setOnClickListener(choose);
        iv_select.setOnClickListener(choose);
    }

    /**
     * 已收起节点的下级不显示（companyList 为深度优先顺序）
     */
    public void initCustomerShownList() {
        // Cleared and refilled in place, so the list object the adapter uses stays the same.
        customerShownList.clear();
        for (int i = 0; i < companyList.size(); i++) {
            BaseCompanyBean customerInfo = companyList.get(i);
            customerShownList.add(customerInfo);
            // The collapsed node itself stays visible; only the rows after it with a greater level
            // are skipped.
            if (shrinkCustomerIdList.contains(customerInfo.getCompanyID())) {
                int level = customerInfo.getCompanyLevel();
                int j = i + 1;
                // Example: levels [0,1,2,1,0] with the first node collapsed; j passes indices 1 to
                // 3 and stops at 4.
                while (j < companyList.size() && companyList.get(j).getCompanyLevel() > level) {
                    j++;
                }
                // Set to j - 1 because the loop's i++ then lands on j, the first row that is not a
                // descendant.
                i = j - 1;
            }
        }
    }

    @Override
    public int getItemCount() {
        return customerShownList.size();
    }
}
