/*
 * Feeds a ListView with one row per channel, built from three parallel arrays of names,
 * frequencies and polarisation values, and opens the channel detail screen when a row is tapped.
 * The only thing passed to the detail screen is the row index, sent as an extra. All three arrays
 * are read at the same position, so each needs at least as many entries as the name array.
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
import com.ixdetix.gpsweather.dp.TvChannelsDetailsActivity;

public class TvAdapter extends BaseAdapter{
    Context context;
    String[] Tv_Name,Tv_Freq;
    int[] Tv_Pol;
    /**
     * Static, so every instance shares it, and each construction replaces it.
     */
    private static LayoutInflater inflate=null;
    public TvAdapter(Tv_Channel_Fragment fragment , String[] TV_Name, String[] TV_Frequency, int[] TV_Pol) {
        Tv_Name=TV_Name;
        Tv_Freq=TV_Frequency;
        Tv_Pol=TV_Pol;
        context=fragment.getContext();

        inflate=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {

        return Tv_Name.length;
    }
    @Override
    public Object getItem(int i) {

        return i;
    }
    @Override
    public long getItemId(int i) {

        return i;
    }
    @Override
    public View getView(final int pos, View view, ViewGroup parents) {
        DataHandler d_hand=new DataHandler();
        // A fresh row is inflated on every call, and the recycled view argument is ignored.
        View v=inflate.inflate(R.layout.custom_layout,null);
        d_hand.name=v.findViewById(R.id.tv_name);
        d_hand.freq=v.findViewById(R.id.tv_frequency);
        d_hand.pol = v.findViewById(R.id.tv_pol);
        d_hand.name.setText(Tv_Name[pos]);
        d_hand.freq.setText(Tv_Freq[pos]);
        // TextView.setText(int) treats the number as a string resource id, so each Tv_Pol entry
        // must name a valid string resource or Resources.NotFoundException is thrown.
        d_hand.pol.setText(Tv_Pol[pos]);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NextScreen(pos);
            }
        });
        return v;
    }

    public void NextScreen(int pos) {

        Intent i=new Intent(context, TvChannelsDetailsActivity.class);
        // The extra carries the list position, not the channel name.
        i.putExtra("Name_Key_Foot_Print",pos);
        context.startActivity(i);


    }

    static class DataHandler{
        TextView name;
        TextView freq;
        TextView pol;
    }
}
