/*
 * Draws a horizontal order-progress track from a list of Node values. Each node shows a completed
 * or uncompleted icon with its name, plus left, right and middle connector lines. A connector is
 * drawn in the main colour only between two completed nodes and in the grey line colour otherwise.
 * The row layout depends on the total node count: exactly 4 nodes use item_progress_node, and any
 * other count uses item_progress_node_five.
 */
package com.braritra.jxj.home.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.braritra.jxj.R;
import com.braritra.jxj.bean.Node;

import java.util.List;

public class HorizontalProgressListAdapter extends RecyclerView.Adapter<HorizontalProgressListAdapter.OrderProgressViewHolder> {

    private final List<Node> list;
    private LayoutInflater mLayoutInflater;

    private Activity act;

    public HorizontalProgressListAdapter(Activity act, List<Node> list) {
        this.act = act;
        this.list = list;
        mLayoutInflater = LayoutInflater.from(act);
    }

    @Override
    public OrderProgressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType carries the list size, as returned by getItemViewType. For example, 4 nodes
        // pick item_progress_node and 5 nodes pick item_progress_node_five.
        return viewType == 4 ? new OrderProgressViewHolder(mLayoutInflater.inflate(R.layout.item_progress_node
                , parent, false)) :
                new OrderProgressViewHolder(mLayoutInflater.inflate(R.layout.item_progress_node_five
                        , parent, false));
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 rows, so no binding or view-type lookup reads it.
        return list == null ? 0 : list.size();
    }

    @Override
    public void onBindViewHolder(OrderProgressViewHolder holder, int position) {
        Node node = list.get(position);
        // The first node hides its left line, and the last hides its right and middle lines. With
        // 3 nodes, position 0 has no left line and position 2 has no right or middle line.
        holder.leftLine.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        holder.rightLine.setVisibility(position == list.size() - 1 ? View.INVISIBLE : View.VISIBLE);
        holder.middleLine.setVisibility(position == list.size() - 1 ? View.INVISIBLE : View.VISIBLE);
        if (node.nodeStatus == 1) {
            holder.nodeImage.setBackgroundResource(R.mipmap.iv_order_progress_complete);
            holder.leftLine.setBackgroundResource(R.color.main_color);
            // The guard keeps position + 1 inside the list. The last node's right lines are hidden
            // anyway.
            if (position < list.size() - 1) {
                // For statuses [1, 1, 0], node 0 gets main-colour right lines and node 1 gets grey
                // ones.
                if (list.get(position + 1).nodeStatus == 1) {
                    holder.rightLine.setBackgroundResource(R.color.main_color);
                    holder.middleLine.setBackgroundResource(R.color.main_color);
                } else {
                    holder.rightLine.setBackgroundResource(R.color.progress_node_line);
                    holder.middleLine.setBackgroundResource(R.color.progress_node_line);
                }
            }
        } else if (node.nodeStatus == 0) {
            holder.nodeImage.setBackgroundResource(R.mipmap.iv_order_progress_uncomplete);
            holder.leftLine.setBackgroundResource(R.color.progress_node_line);
            holder.rightLine.setBackgroundResource(R.color.progress_node_line);
            holder.middleLine.setBackgroundResource(R.color.progress_node_line);
        }

        holder.nodeName.setText(node.nodeName);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row returns the same view type, the node count, so all rows share one layout.
        return list.size();
    }

    class OrderProgressViewHolder extends RecyclerView.ViewHolder {
        public TextView leftLine, rightLine, middleLine, nodeName;
        public ImageView nodeImage;

        public OrderProgressViewHolder(View itemView) {
            super(itemView);
            leftLine = (TextView) itemView.findViewById(R.id.left_line);
            rightLine = (TextView) itemView.findViewById(R.id.right_line);
            middleLine = (TextView) itemView.findViewById(R.id.middle_line);
            nodeName = (TextView) itemView.findViewById(R.id.nodeName);
            nodeImage = (ImageView) itemView.findViewById(R.id.image);
        }
    }
}
