/*
 * Builds list rows from three parallel channel arrays. getCount takes its size from the name
 * array, and getView fills a newly inflated row with the name, frequency and polarisation at that
 * position. Tapping a row starts RadioDetailsActivity carrying only the row position, so that
 * index is the only link to the chosen channel.
 */
package com.ixdetix.gpsweather.dp.frequency;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdetix.gpsweather.dp.R;
import com.ixdetix.gpsweather.dp.RadioDetailsActivity;

public class RadioAdapter extends BaseAdapter {
    Context context;
    String Radio_Name[], Radio_Freq[];
    int[] Radio_Pol;
    private static LayoutInflater inflate = null;

    public RadioAdapter(Radio_Channels_Fragment radio_channels, String[] name, String[] freq, int[] pol) {
        Radio_Name = name;
        Radio_Freq = freq;
        Radio_Pol = pol;
        // The context is read once from the fragment and kept. A fragment that is not attached
        // returns null here, and the next line would then fail. The inflater is static, so each
        // new adapter replaces it.
        context = radio_channels.getContext();
        inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return Radio_Name.length;
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        DataHandler dh = new DataHandler();

        View row = inflate.inflate(R.layout.custom_layout_radio, null);
        dh.name = row.findViewById(R.id.tv_name3);
        dh.freq = row.findViewById(R.id.tv_frequency3);
        dh.pol = row.findViewById(R.id.tv_pol3);


        dh.name.setText(Radio_Name[position]);
        dh.freq.setText(Radio_Freq[position]);
        // polarisation is stored as a string resource id
        dh.pol.setText(Radio_Pol[position]);



        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                newActivity(position);
            }
        });

        return row;
    }

    static class DataHandler {
        TextView name, freq, pol;
    }

    public void newActivity(int pos) {
        Intent intent = new Intent(context, RadioDetailsActivity.class);
        // The extra is the int position, not a name, since several channel names repeat in the
        // data.
        intent.putExtra("Name_Key_Foot_Print", pos);
        context.startActivity(intent);

    }


}
