/*
 * Shows a device's weekly timer as seven day rows, each split into two bars of twelve hourly
 * on/off flags. The constructor reshapes the 7×24 grid into fourteen 12-slot rows: even rows hold
 * hours 0–11 and odd rows hours 12–23. getView passes each pair of rows to two TimerBars with
 * their hour labels. getData rebuilds a 7×24 grid from the current rows.
 */
package cn.ixtalin.ixtalin_ali.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ixtalin.ixtalin_ali.R;
import cn.ixtalin.ixtalin_ali.bean.Afd9;
import cn.ixtalin.ixtalin_ali.view.TimerBar;

public class TimerDayAdapter extends BaseAdapter {

    private Context context;
    private boolean[][] wrapperData;
    /**
     * Thirteen labels for twelve slots: top labels run 0..12, bottom labels run 12..23 and end at
     * 0.
     */
    private int[] tHours = new int[13];
    private int[] bHours = new int[13];

    public TimerDayAdapter(Context context, Afd9 device) {
        this.context = context;

        boolean[][] data = device.getTimerMode();
        // each day is split into two rows of 12 hours
        wrapperData = new boolean[14][12];
        // Example: i=3 copies data[1] hours 12–23 into wrapperData[3], Tuesday's second bar; the
        // source must have at least 7 rows of 24.
        for (int i = 0; i < 14; i++)
            if (i%2 == 0)
                System.arraycopy(data[i/2], 0, wrapperData[i], 0, 12);
            else
                System.arraycopy(data[i/2], 12, wrapperData[i], 0, 12);

        for (int i = 0 ; i <= 12 ; i ++) {
            tHours[i] = i;
            bHours[i] = 12 + i;
        }
        // The bottom bar's last boundary is shown as 0 rather than 24.
        bHours[12] = 0;
    }

    @Override
    public Object getItem(int position) {
        // The outer array is new, but its two rows are the adapter's own arrays, not copies.
        return new boolean[][]{wrapperData[2 * position], wrapperData[2 * position + 1]};
    }

    @Override
    public int getCount() {
        return 7;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_timer_day, parent, false);
            holder = new ViewHolder();
            holder.tvDay = convertView.findViewById(R.id.tv_day);
            holder.barB = convertView.findViewById(R.id.bar_b);
            holder.barT = convertView.findViewById(R.id.bar_t);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Position 0 is Monday; wrapperData rows 2p and 2p+1 are that day's two halves.
        holder.tvDay.setText(getWeekDay(position));
        holder.barT.drawData(wrapperData[position*2], tHours);
        holder.barB.drawData(wrapperData[position*2 + 1], bHours);

        return convertView;
    }

    private String getWeekDay(int index) {
        switch (index) {
            case 0:
                return context.getString(R.string.Monday);
            case 1:
                return context.getString(R.string.Tuesday);
            case 2:
                return context.getString(R.string.Wednesday);
            case 3:
                return context.getString(R.string.Thursday);
            case 4:
                return context.getString(R.string.Friday);
            case 5:
                return context.getString(R.string.Saturday);
            case 6:
                return context.getString(R.string.Sunday);
        }
        // Any index outside 0–6 gets an empty label.
        return "";
    }

    /**
     * The inverse of the constructor split into a fresh array; e.g. wrapperData[5] slot 3 becomes
     * data[2][15], Wednesday at hour 15.
     */
    public boolean[][] getData() {
        boolean[][] data = new boolean[7][24];
        for (int i = 0 ; i < 7 ; i ++) {
            System.arraycopy(wrapperData[i*2], 0, data[i], 0, 12);
            System.arraycopy(wrapperData[i*2 + 1], 0, data[i], 12, 12);
        }

        return data;
    }

    private static class ViewHolder {
        private TextView tvDay;
        private TimerBar barB;
        private TimerBar barT;
    }
}
