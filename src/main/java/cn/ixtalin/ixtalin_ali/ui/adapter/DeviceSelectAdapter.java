/*
 * A single-choice list adapter over the shared DataContainer device list. Each row shows the
 * device's nickname, or its name when the nickname is empty, plus a tick on the selected row.
 * selIndex starts at 0, so the first row is ticked until setSelIndex moves the tick and refreshes
 * the list.
 */
package cn.ixtalin.ixtalin_ali.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixtalin.ixtalin_ali.R;
import cn.ixtalin.ixtalin_ali.bean.Device;
import cn.ixtalin.ixtalin_ali.utils.DataContainer;

public class DeviceSelectAdapter extends ArrayAdapter<Device> {

    private Context context;
    private int selIndex;

    public DeviceSelectAdapter(Context context) {
        // Resource id 0 is passed because getView inflates its own row layout.
        super(context, 0, DataContainer.INSTANCE.getDeviceList());
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_group_select, parent, false);
            holder = new ViewHolder();
            holder.tvName = convertView.findViewById(R.id.tv_name);
            holder.ivTick = convertView.findViewById(R.id.iv_tick);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The row is read from DataContainer directly rather than through getItem.
        Device group = DataContainer.INSTANCE.getDeviceList().get(position);
        // TextUtils.isEmpty treats a null nickname the same as an empty one, so either falls back
        // to the name.
        holder.tvName.setText(TextUtils.isEmpty(group.getDeviceInfo().getNickName())?
            group.getDeviceInfo().getName(): group.getDeviceInfo().getNickName());
        if (position == selIndex) {
            holder.ivTick.setVisibility(View.VISIBLE);
        } else
            holder.ivTick.setVisibility(View.INVISIBLE);
        return convertView;
    }

    public void setSelIndex(int selIndex) {
        this.selIndex = selIndex;
        notifyDataSetChanged();
    }

    private static class ViewHolder {
        private TextView tvName;
        private ImageView ivTick;
    }
}
