/*
 * Walks the satellite frequency screen, opened through the GPS satellite menu's Frequency tile.
 * The screen is a ViewPager with a TV page and a radio page; each page fills a ListView in the
 * background, and its rows open a details activity. Helpers follow each click by taking the intent
 * it started and building that activity from it. Others poll until a list is filled and check
 * which tab is marked. The Data_Tv, Data_Polarisation and Data_Radio arrays are read directly to
 * compare rows with their source and to check that the arrays have equal lengths.
 */
package com.ixdetix.gpsweather.dp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixdetix.gpsweather.dp.frequency.Data_Polarisation;
import com.ixdetix.gpsweather.dp.frequency.Data_Radio;
import com.ixdetix.gpsweather.dp.frequency.Data_Tv;
import com.ixdetix.gpsweather.dp.frequency.Radio_Channels_Fragment;
import com.ixdetix.gpsweather.dp.frequency.Tv_Channel_Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FrequencyTest {

    /**
     * Fresh instances for each test; their arrays supply the expected values for list rows and
     * detail screens.
     */
    private final Data_Tv tv = new Data_Tv();
    private final Data_Polarisation tvPol = new Data_Polarisation();
    private final Data_Radio radio = new Data_Radio();

    /** Opens the frequency screen as the app does: the Frequency tile of the GPS satellite screen. */
    private FrequencyActivity openFromTile() {
        // The intent comes from the menu's own click rather than being built by hand, so the
        // tile's target is checked too.
        GpsSatelliteTypeActivity menu = Robolectric.buildActivity(GpsSatelliteTypeActivity.class).setup().get();
        menu.findViewById(R.id.Frequency).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(FrequencyActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(FrequencyActivity.class, intent).setup().get();
    }

    /** The lists are filled by an AsyncTask: waits for its result on the main looper. */
    private ListView loadedList(Activity activity, int listId) throws InterruptedException {
        // Up to 300 rounds of 10 ms, about 3 s in all. Each round runs the main looper so a posted
        // result is applied. A list only counts once its adapter is set and at least one row view
        // exists.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            ListView list = activity.findViewById(listId);
            if (list != null && list.getAdapter() != null && list.getChildCount() > 0) {
                return list;
            }
            Thread.sleep(10);
        }
        // Reached when the list is still empty after the last round.
        throw new AssertionError("the list never loaded");
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps a row and opens the details screen with the intent the row sends. */
    private Activity tapRow(Activity from, View row, Class<? extends Activity> details) {
        // getNextStartedActivity removes the recorded intent, so each tap is checked against its
        // own intent.
        row.performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(details.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(details, intent).setup().get();
    }

    /** The page shown: the pager resumes only its current fragment. */
    private static Class<?> shownPage(FrequencyActivity screen) {
        // Returns the class of the first resumed fragment, or null when no fragment is resumed.
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment.isResumed()) {
                return fragment.getClass();
            }
        }
        return null;
    }

    /**
     * Each tab has a text and a selector underline. The chosen tab's text takes the enabled colour
     * and its selector is VISIBLE; the other tab's text takes the disabled colour and its selector
     * is GONE.
     */
    private void assertTabs(FrequencyActivity screen, boolean tvSelected) {
        int enabled = screen.getResources().getColor(R.color.tab_enable_color);
        int disabled = screen.getResources().getColor(R.color.tab_disable_color);
        assertEquals(tvSelected ? enabled : disabled, ((TextView) screen.findViewById(R.id.tvchannel_txt)).getCurrentTextColor());
        assertEquals(tvSelected ? disabled : enabled, ((TextView) screen.findViewById(R.id.frequency_txt)).getCurrentTextColor());
        assertEquals(tvSelected ? View.VISIBLE : View.GONE, screen.findViewById(R.id.tvchannel_selector).getVisibility());
        assertEquals(tvSelected ? View.GONE : View.VISIBLE, screen.findViewById(R.id.frequency_selector).getVisibility());
    }

    @Test
    public void tileOpensTvAndRadioListsAndTheirDetails() throws InterruptedException {
        FrequencyActivity screen = openFromTile();
        ViewPager pager = screen.findViewById(R.id.pager);
        // The TV page is page 0 and is shown first.
        assertEquals(0, pager.getCurrentItem());
        assertEquals(Tv_Channel_Fragment.class, shownPage(screen));
        assertTabs(screen, true);

        ListView tvList = loadedList(screen, R.id.listView4);
        // The TV page's loading animation is gone once its list is filled.
        assertEquals(View.GONE, screen.findViewById(R.id.loading_anim_tv).getVisibility());
        // Row 1 is compared with index 1 of the source arrays, and its details must show the same
        // channel, ZDF HD at 11362.
        View tvRow = tvList.getChildAt(1);
        assertEquals(tv.TV_Name[1], text(tvRow, R.id.tv_name));
        assertEquals(tv.TV_Frequency[1], text(tvRow, R.id.tv_frequency));
        assertEquals("H", text(tvRow, R.id.tv_pol));
        Activity tvDetails = tapRow(screen, tvRow, TvChannelsDetailsActivity.class);
        assertEquals("ZDF HD", text(tvDetails, R.id.txt_satellite_name));
        assertEquals("11362", text(tvDetails, R.id.txt_frequency));
        assertEquals("H", text(tvDetails, R.id.txt_polarisation));
        assertEquals("22000", text(tvDetails, R.id.txt_symbol_rate));
        assertEquals("2/3", text(tvDetails, R.id.txt_fec));
        assertEquals("DVB-S2", text(tvDetails, R.id.txt_system));
        assertEquals("8PSK", text(tvDetails, R.id.txt_modulation));
        assertEquals("FTA", text(tvDetails, R.id.txt_status_channel));

        // Tapping the frequency tab moves the pager to page 1; idling lets the pager resume the
        // radio fragment.
        screen.findViewById(R.id.frequency_tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(Radio_Channels_Fragment.class, shownPage(screen));
        assertTabs(screen, false);

        ListView radioList = loadedList(screen, R.id.listView1);
        View radioRow = radioList.getChildAt(0);
        // The radio list's first row is checked against literal values and, for the symbol rate,
        // against Radio_SR[0].
        assertEquals("Sout al Khaleej 2", text(radioRow, R.id.tv_name3));
        assertEquals("10719", text(radioRow, R.id.tv_frequency3));
        assertEquals("V", text(radioRow, R.id.tv_pol3));
        Activity radioDetails = tapRow(screen, radioRow, RadioDetailsActivity.class);
        assertEquals("Sout al Khaleej 2", text(radioDetails, R.id.txt_radio_name));
        assertEquals("10719", text(radioDetails, R.id.txt_frequency));
        assertEquals("V", text(radioDetails, R.id.txt_polarisation));
        assertEquals(radio.Radio_SR[0], text(radioDetails, R.id.txt_symbol_rate));
        assertEquals("3/4", text(radioDetails, R.id.txt_fec));
        assertEquals("DVB-S2", text(radioDetails, R.id.txt_system));
        assertEquals("8PSK", text(radioDetails, R.id.txt_modulation));
    }

    @Test
    public void swipingKeepsTheTabsInStep() {
        FrequencyActivity screen = openFromTile();
        ViewPager pager = screen.findViewById(R.id.pager);
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTabs(screen, false);
        screen.findViewById(R.id.tvchannel_tab).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertTabs(screen, true);
    }

    @Test
    public void channelArraysStayParallel() {
        // One index describes one channel across all columns, so every column must be as long as
        // the name array. A shorter column throws ArrayIndexOutOfBoundsException when its last row
        // is read.
        int tvCount = tv.TV_Name.length;
        for (Object[] column : new Object[][]{tv.TV_Frequency, tv.TV_SR, tv.TV_Fec, tv.TV_System, tv.TV_Mod, tv.TV_Status}) {
            assertEquals(tvCount, column.length);
        }
        assertEquals(tvCount, tvPol.TV_Pol2.length);

        int radioCount = radio.Radio_Name.length;
        for (Object[] column : new Object[][]{radio.Radio_Frequency, radio.Radio_SR, radio.Radio_Fec, radio.Radio_System, radio.Radio_Modulation}) {
            assertEquals(radioCount, column.length);
        }
        assertEquals(radioCount, radio.Radio_Polarisation.length);
    }

    @Test
    public void detailsShowTheRowThatWasTapped() throws InterruptedException {
        FrequencyActivity screen = openFromTile();
        ListView tvList = loadedList(screen, R.id.listView4);
        int lastTv = tv.TV_Name.length - 1;
        // The last row may lie below the visible rows, so the adapter builds its view directly.
        // tapRow then checks that this view's click still starts the details activity.
        View tvRow = tvList.getAdapter().getView(lastTv, null, tvList);
        Activity tvDetails = tapRow(screen, tvRow, TvChannelsDetailsActivity.class);
        // The details must describe the same position as the row that was tapped.
        assertEquals(text(tvRow, R.id.tv_name), text(tvDetails, R.id.txt_satellite_name));
        assertEquals(text(tvRow, R.id.tv_frequency), text(tvDetails, R.id.txt_frequency));
        assertEquals(text(tvRow, R.id.tv_pol), text(tvDetails, R.id.txt_polarisation));
        // Status and modulation are compared with the source array at the last index rather than
        // with the row.
        assertEquals(tv.TV_Status[lastTv], text(tvDetails, R.id.txt_status_channel));

        screen.findViewById(R.id.frequency_tab).performClick();
        ListView radioList = loadedList(screen, R.id.listView1);
        int lastRadio = radio.Radio_Name.length - 1;
        View radioRow = radioList.getAdapter().getView(lastRadio, null, radioList);
        Activity radioDetails = tapRow(screen, radioRow, RadioDetailsActivity.class);
        assertEquals(text(radioRow, R.id.tv_name3), text(radioDetails, R.id.txt_radio_name));
        assertEquals(text(radioRow, R.id.tv_frequency3), text(radioDetails, R.id.txt_frequency));
        assertEquals(text(radioRow, R.id.tv_pol3), text(radioDetails, R.id.txt_polarisation));
        assertEquals(radio.Radio_Modulation[lastRadio], text(radioDetails, R.id.txt_modulation));
    }

    @Test
    public void backShowsTheInterstitialBeforeClosing() {
        // Sets the installer package to com.android.vending before running the shared back-press
        // check on the frequency screen.
        AdsAndPurchaseTest.installedFrom("com.android.vending");
        ToolsTest.backShowsTheInterstitialBeforeClosing(openFromTile());
    }
}
