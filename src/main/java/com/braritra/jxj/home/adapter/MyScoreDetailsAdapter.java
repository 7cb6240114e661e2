/*
 * Shows a fixed list of score entries taken from nameArray, each labelled with the same 20-point
 * gain formatted through the add_score string; the activity is used only for inflation and
 * resources.
 */
package com.braritra.jxj.home.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braritra.jxj.R;

public class MyScoreDetailsAdapter extends RecyclerView.Adapter<MyScoreDetailsAdapter.MyScoreDatailsHolder> {

    /**
     * The row count is this array's length, so adding a name adds a row.
     */
    private String[] nameArray = {"新手任务:注册账号", "邀请好友"};
    private Activity act;
    private LayoutInflater mLayoutInflater;

    public MyScoreDetailsAdapter(Activity act) {
        this.act = act;
        mLayoutInflater = LayoutInflater.from(act);
    }

    @Override
    public MyScoreDatailsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyScoreDatailsHolder(mLayoutInflater.inflate(R.layout.item_myscore_datails, parent, false));
    }

    @Override
    public void onBindViewHolder(MyScoreDatailsHolder holder, int position) {
        holder.tv_name.setText(nameArray[position]);
        // Every row gets the value 20 regardless of position.
        holder.tv_addscore.setText(String.format(act.getResources().getString(R.string.add_score), 20));
    }

    @Override
    public int getItemCount() {
        return nameArray.length;
    }

    class MyScoreDatailsHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        TextView tv_date;
        TextView tv_addscore;

        public MyScoreDatailsHolder(View itemView) {
            super(itemView);
            tv_addscore = (TextView) itemView.findViewById(R.id.tv_addscore);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
