package com.ixdetix.gpsweather.dp.frequency;

/**
 * Parallel arrays describing free-to-air satellite TV channels (Astra 19.2°E and Hotbird 13°E);
 * the same index refers to the same channel in every array, and in Data_Polarisation.TV_Pol2.
 **/
public class Data_Tv {

    public String[] TV_Name = {"Das Erste HD", "ZDF HD", "arte HD", "3sat", "KiKA", "ORF2 Europe",
            "Rai 1", "France 24 English"};

    /**
     * Downlink frequencies in MHz, as shown.
     */
    public String[] TV_Frequency = {"11494", "11362", "11494", "11954", "11954", "12692", "10992", "12597"};

    /**
     * Symbol rates in kSym/s.
     */
    public String[] TV_SR = {"22000", "22000", "22000", "27500", "27500", "22000", "27500", "27500"};

    public String[] TV_Fec = {"2/3", "2/3", "2/3", "3/4", "3/4", "5/6", "2/3", "3/4"};

    public String[] TV_System = {"DVB-S2", "DVB-S2", "DVB-S2", "DVB-S", "DVB-S", "DVB-S", "DVB-S", "DVB-S"};

    public String[] TV_Mod = {"8PSK", "8PSK", "8PSK", "QPSK", "QPSK", "QPSK", "QPSK", "QPSK"};

    public String[] TV_Status = {"FTA", "FTA", "FTA", "FTA", "FTA", "FTA", "FTA", "FTA"};
}
