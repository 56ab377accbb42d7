/*
 * Lets the user pick a satellite from those above the horizon at a location passed in the
 * launching intent. onCreate reads the longitude, latitude and current satellite name from the
 * intent. It then builds the adapter, which computes the positions and sorts them by name, and
 * marks and scrolls to the current satellite. The search box filters the full list by name into a
 * second list that the adapter shows. Tapping a row's check box stores that satellite in
 * BaseActivity.selected_sat and closes the screen, and each resume loads a banner into ad_layout.
 */
package com.ixdetix.gpsweather.dp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdetix.gpsweather.dp.classes.SmoothCheckBox;
import com.ixdetix.gpsweather.dp.helper.Position;
import com.ixdetix.gpsweather.dp.helper.Satellite;
import com.ixdetix.gpsweather.dp.helper.SatellitePosition;
import com.ixdetix.gpsweather.dp.models.FinderObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SatelliteSelectActivity extends AppCompatActivity {

    RecyclerView rv_satellite;
    SatelliteAdapter satelliteAdapter;
    EditText edit_search;

    /**
     * Full list of visible satellites; the adapter fills it in its constructor, and every search
     * reads from it.
     */
    public ArrayList<SatellitePosition> satellitePositionList = new ArrayList<>();
    /**
     * List the adapter displays. The adapter constructor points this at the same object as
     * satellitePositionList, so both start as the full sorted list. setFilter later swaps in a
     * fresh list, leaving the full list untouched. If no satellite is above the horizon, it stays
     * its own empty list.
     */
    public ArrayList<SatellitePosition> filter_satelliteArrayList = new ArrayList<>();
    public Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sat_select);

        SetUpToolBar();

        activity = this;

        rv_satellite = findViewById(R.id.rv_satellite);

        rv_satellite.hasFixedSize();
        rv_satellite.setLayoutManager(new LinearLayoutManager(this));

        edit_search = findViewById(R.id.edit_search);
        edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                if (!charSequence.equals("")) {
                    //filter your list from your input
                    getSatelliteSearch(charSequence.toString());
                }


            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        Intent rev_intent = getIntent();
        // A missing extra defaults to 0.0, so positions are then computed for longitude and
        // latitude zero.
        Double longitude = rev_intent.getDoubleExtra(BaseActivity._MESSAGE_LONGITUDE, 0.0);
        Double latitude = rev_intent.getDoubleExtra(BaseActivity._MESSAGE_LATITUDE, 0.0);
        // May be null when not supplied; equals(null) never matches, so no row is preselected.
        String selected_sat = rev_intent.getStringExtra(BaseActivity.MESSAGE_SELECTED_SATELLITE);
        // The constructor fills and sorts the list here, so getDataSource below already returns
        // the full sorted list.
        satelliteAdapter = new SatelliteAdapter(this, this, longitude, latitude);
        rv_satellite.setAdapter(satelliteAdapter);

        // Counts rows of the full sorted list and stops at the first name match; e.g. if the
        // stored satellite sorts third, index 2 is saved as the last position and scrolled to.
        int sat_position = 0;
        for (SatellitePosition n : satelliteAdapter.getDataSource()) {
            if (n.getSatellite().toString().equals(selected_sat)) {
                satelliteAdapter.setLastPosition(sat_position);
                rv_satellite.scrollToPosition(sat_position);
                break;
            }
            sat_position++;
        }
    }


    /**
     * Hides the action bar's own title in favour of the toolbar_title view, and adds a back arrow
     * whose clicks reach onOptionsItemSelected as android.R.id.home.
     */
    private void SetUpToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        TextView page_title = this.findViewById(R.id.toolbar_title);
        page_title.setText("Select Satellite");

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        //Set Back Button...
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.back);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.blank_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow acts like Back, so it also sets RESULT_CANCELED and the shared
                // flag.
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs on each text change and filters the full list, not the shown one, so deleting
     * characters widens the result again. Any exception is printed and dropped.
     */
    private void getSatelliteSearch(String query) {
        try {
            if (satellitePositionList.size() > 0) {

                //filter your list from your input
                filter_satelliteArrayList = filter(satellitePositionList, query);
                satelliteAdapter.setFilter(filter_satelliteArrayList);

            } else {

                Toast.makeText(SatelliteSelectActivity.this, "No data for Search..", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Case-insensitive substring match on each satellite's toString that keeps the sorted order;
     * e.g. "AST" becomes "ast" and matches any name containing those letters in any case. An empty
     * query keeps every entry.
     */
    private ArrayList<SatellitePosition> filter(List<SatellitePosition> model, String query) {
        query = query.toLowerCase();
        final ArrayList<SatellitePosition> filteredModelList = new ArrayList<>();
        for (SatellitePosition satts : model) {
            final String text = satts.getSatellite().toString().toLowerCase();
            if (text.contains(query)) {
                filteredModelList.add(satts);
            }
        }
        return filteredModelList;
    }

    private void AdMobConsent() {
        LoadBannerAd();
    }

    private void LoadBannerAd() {
        RelativeLayout ad_layout = findViewById(R.id.ad_layout);

        AdNetworkClass.ShowBannerAd(this, ad_layout);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the banner is requested again whenever the screen comes back to
        // the front.
        AdMobConsent();
    }

    /**
     * Back sets RESULT_CANCELED, and then BackScreen sets EUGeneralHelper.is_show_open_ad to true
     * and finishes.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_CANCELED);
        BackScreen();
    }

    private void BackScreen() {
        EUGeneralHelper.is_show_open_ad = true;
        finish();
    }

    /**
     * Builds the visible satellite positions once in its constructor and binds rows from the outer
     * activity's filter_satelliteArrayList.
     */
    private class SatelliteAdapter extends RecyclerView.Adapter<SatelliteAdapter.ItemViewHolder> {

        Double Latitude;
        Double Longitude;
        Activity activity;
        Context context;
        /**
         * Position in the full list of the satellite chosen before; -1 means none, which never
         * equals a real position.
         */
        private Integer _lastPosition = -1;

        /**
         * Orders by toString with String.compareTo, which is case-sensitive: all uppercase letters
         * sort before lowercase ones.
         */
        final Comparator<SatellitePosition> comp = new Comparator<SatellitePosition>() {
            @Override
            public int compare(SatellitePosition lhs, SatellitePosition rhs) {
                return lhs.getSatellite().toString().compareTo(rhs.getSatellite().toString());
            }
        };

        public SatelliteAdapter(Activity activity, Context context, Double Longitude, Double Latitude) {
            this.Longitude = Longitude;
            this.Latitude = Latitude;
            this.activity = activity;
            this.context = context;


            // Only Satellite instances among the finder objects are kept. Each one gets a
            // SatellitePosition for an observer at the given longitude and latitude.
            for (FinderObject finderObject : Satellite.finderObjects) {
                if (finderObject instanceof Satellite) {
                    Satellite n = (Satellite) finderObject;
                    SatellitePosition sp = new SatellitePosition(n, new Position(Longitude, Latitude));
                    // only satellites above the horizon
                    if (sp.getElevation().intValue() > 0) {
                        // Makes the shown list and the full list the same object, so the add below
                        // fills both.
                        filter_satelliteArrayList = satellitePositionList;
                        getDataSource().add(sp);
                    }

                }
            }

            // Sorts in place, so both aliased lists end up in name order.
            Collections.sort(getDataSource(), comp);

        }

        @Override
        public int getItemCount() {
            // Counts the shown list, which after a search is the filtered one.
            return filter_satelliteArrayList.size();
        }


        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.rv_item_satellite, parent, false);
            return new ItemViewHolder(itemView);
        }


        @Override
        public void onBindViewHolder(final ItemViewHolder holder, int position) {

            // position indexes the shown list, which may be a search result.
            SatellitePosition sp = filter_satelliteArrayList.get(position);

            holder.txtSatName.setText(sp.getSatellite().toString());
            holder.txtElevation.setText(sp.getElevation().toString() + "°");
            holder.txtAzimut.setText(sp.getAzimut().toString() + "°");

            // e.g. -5.0 shows "(Orbit position : 5.0° West)"; 0 also shows West, because only
            // values above zero are East.
            double longitude = sp.getSatellite().getLaengengrad();
            String value = Double.toString(Math.abs(longitude));

            if (longitude > 0) {
                holder.txtangle.setText("(Orbit position : " + value + "° East)");
            } else {
                holder.txtangle.setText("(Orbit position : " + value + "° West)");
            }


            // Rows are recycled, so clearing first stops a holder that had the tick from keeping
            // it on another satellite.
            holder.smoothCheckBox.setChecked(false);
            // The null check guards the unboxing in the comparison. The saved position is the one
            // in the full list, so the tick stays on its satellite in a search result.
            if (getLastPosition() != null && getLastPosition() == satellitePositionList.indexOf(sp)) {
                holder.smoothCheckBox.setChecked(true);
            }


            // Each bind sets a new listener, which replaces the one left on the recycled check
            // box.
            holder.smoothCheckBox.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked) {
                    // getAdapterPosition gives the holder's current row in the shown list, not the
                    // position captured at bind time.
                    int position = holder.getAdapterPosition();
                    // isPressed is true only for a user's touch, so setChecked calls during
                    // binding never select a satellite and close the screen.
                    if (checkBox.isPressed()) {
                        BaseActivity.selected_sat = filter_satelliteArrayList.get(position).getSatellite();
                        // Closes without calling setResult; the choice is passed on only through
                        // the static BaseActivity.selected_sat.
                        activity.finish();
                    }

                }
            });
        }

        /**
         * Copies models into a new list, so after a search the shown list no longer shares an
         * object with the full list. notifyDataSetChanged then redraws every row.
         */
        public void setFilter(List<SatellitePosition> models) {
            filter_satelliteArrayList = new ArrayList<>();
            filter_satelliteArrayList.addAll(models);
            notifyDataSetChanged();
        }

        /**
         * Returns the shown list; onCreate treats it as the full list because no search has run
         * yet.
         */
        public ArrayList<SatellitePosition> getDataSource() {
            return filter_satelliteArrayList;
        }

        public Integer getLastPosition() {
            return _lastPosition;
        }

        public void setLastPosition(Integer lastPosition) {
            this._lastPosition = lastPosition;
        }


        /**
         * Holds the row's views, which are looked up once for each inflated row.
         */
        public class ItemViewHolder extends RecyclerView.ViewHolder {

            SmoothCheckBox smoothCheckBox;
            TextView txtSatName;
            TextView txtangle;
            TextView txtElevation;
            TextView txtAzimut;

            public ItemViewHolder(View itemView) {
                super(itemView);


                smoothCheckBox = itemView.findViewById(R.id.chk_selected_Satellite);
                txtSatName = itemView.findViewById(R.id.txtSatName);
                txtangle = itemView.findViewById(R.id.txtangle);
                txtElevation = itemView.findViewById(R.id.txtElevation);
                txtAzimut = itemView.findViewById(R.id.txtAzimut);
            }
        }
    }
}
