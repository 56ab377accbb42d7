/*
 * Shows the radio channel list. Each time the view is created, a background task builds the
 * channel data and the adapter. Then, on the main thread, it attaches the adapter to the list and
 * hides the loading card. The card is visible only between the task starting and finishing.
 */
package com.ixdetix.gpsweather.dp.frequency;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.ixdetix.gpsweather.dp.R;

public class Radio_Channels_Fragment extends Fragment {
    RadioAdapter radioAdapter;
    ProgressDialog pDialog;
    LoadChannelsTask loadChannelsTask;
    ListView listView;
    CardView loading_anim;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.radio_listview_fragment, container, false);
        listView = rootView.findViewById(R.id.listView1);
        loading_anim = rootView.findViewById(R.id.loading_anim);
        loadChannelsTask = new LoadChannelsTask();
        loadChannelsTask.execute();
        return rootView;
    }

    public class LoadChannelsTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loading_anim.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {

            Data_Radio data_rs = new Data_Radio();

            // This runs on a worker thread. The adapter is stored in a field, not returned, and
            // onPostExecute later reads that field, relying on AsyncTask to hand the result to the
            // main thread after this method finishes.
            radioAdapter = new RadioAdapter(Radio_Channels_Fragment.this,
                    data_rs.Radio_Name,
                    data_rs.Radio_Frequency,
                    data_rs.Radio_Polarisation
            );


            // The null result is passed to onPostExecute and ignored there; the adapter field
            // carries the real output.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // Attaching the adapter has to happen here on the main thread, because views may only
            // be touched from that thread.
            listView.setAdapter(radioAdapter);
            loading_anim.setVisibility(View.GONE);
        }
    }
}
