/*
 * Shows a loading card, builds the channel adapter in an AsyncTask, then attaches the adapter to
 * the list and hides the card. AsyncTask runs onPreExecute, doInBackground and onPostExecute in
 * that order. The card is therefore visible before the adapter exists and is hidden only after the
 * adapter is set. A new task starts on every onCreateView.
 */
package com.ixdetix.gpsweather.dp.frequency;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.ixdetix.gpsweather.dp.R;

public class Tv_Channel_Fragment extends Fragment {
    ListView listView;
    LoadChannelsTask loadChannelsTask;
    TvAdapter tvAdapter;
    CardView loading_anim_tv;
    public Tv_Channel_Fragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v= inflater.inflate(R.layout.tvchannel_listview_fragment, container, false);
        listView=v.findViewById(R.id.listView4);
        loading_anim_tv=v.findViewById(R.id.loading_anim_tv);
        loadChannelsTask = new LoadChannelsTask();
        loadChannelsTask.execute();
        return v;
    }

    public class LoadChannelsTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loading_anim_tv.setVisibility(View.VISIBLE);

        }


        @Override
        protected String doInBackground(String... urls) {
            Data_Tv dataTv=new Data_Tv();
            Data_Polarisation dp=new Data_Polarisation();
            // The tvAdapter field, not the return value, carries the result to onPostExecute,
            // because the returned String is always null.
            tvAdapter = new TvAdapter(Tv_Channel_Fragment.this,dataTv.TV_Name,dataTv.TV_Frequency,dp.TV_Pol2);

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread after doInBackground, so the adapter is already assigned here.
            listView.setAdapter(tvAdapter);
            loading_anim_tv.setVisibility(View.GONE);

        }
    }


}
