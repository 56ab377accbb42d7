/*
 * Holds a fixed catalogue of satellite radio channels as seven public parallel arrays of literals,
 * so one index selects one channel's name, frequency, polarisation, Radio_SR value, system,
 * modulation and Fec value. Nothing here computes or checks the data. Because the arrays are
 * instance fields, each new Data_Radio builds them afresh. The channel fragment creates one on a
 * background task and passes only the name, frequency and polarisation arrays to RadioAdapter. The
 * adapter's row position then becomes the channel index sent to the details screen, so adding or
 * removing a channel means editing the same position in all seven arrays.
 */
package com.ixdetix.gpsweather.dp.frequency;

import com.ixdetix.gpsweather.dp.R;

/**
 * Parallel arrays describing the satellite radio channels; the same index
 * refers to the same channel in every array.
 **/


public class Data_Radio {

    /**
     * Each entry is a code-rate fraction kept as text, either "3/4" or "5/6", the only two values
     * that appear. The value is never parsed here, so any caller wanting numbers must split on "/"
     * itself; "5/6" would yield 5 and 6. Position 0 is "3/4", and at that position the frequency
     * is "10719" and the system "DVB-S2". Position 3 is "5/6", with frequency "10727" and system
     * "DVB-S". Keep the fraction format unchanged, because a value such as "0.83" would be shown
     * differently from every other row wherever this field is displayed.
     */
    public String[] Radio_Fec = {"3/4", "3/4", "3/4", "5/6", "5/6", "5/6", "5/6", "5/6", "5/6", "5/6", "5/6", "5/6",
            "3/4", "3/4", "3/4", "5/6", "5/6", "5/6", "5/6", "5/6", "5/6", "5/6", "5/6", "5/6", "5/6", "3/4", "5/6",
            "5/6", "5/6", "5/6", "3/4", "3/4", "3/4", "3/4", "5/6", "5/6", "3/4", "3/4", "5/6", "5/6", "5/6", "5/6",
            "5/6", "5/6", "5/6", "5/6", "5/6", "5/6", "5/6", "5/6", "5/6", "5/6", "5/6", "3/4", "3/4", "3/4", "5/6",
            "5/6", "5/6", "5/6", "5/6", "5/6", "5/6", "5/6", "5/6", "5/6", "5/6", "5/6", "5/6", "5/6", "5/6", "5/6",
            "5/6", "5/6", "5/6", "5/6", "5/6", "5/6", "5/6", "5/6", "5/6", "5/6", "5/6", "5/6", "3/4", "3/4", "3/4",
            "5/6", "5/6", "5/6", "5/6", "5/6", "3/4", "3/4", "3/4", "3/4", "3/4", "5/6", "5/6", "5/6", "5/6", "3/4",
            "3/4", "3/4", "3/4", "3/4", "3/4", "5/6", "5/6", "5/6", "5/6", "3/4", "3/4", "3/4", "3/4", "3/4", "3/4",
            "5/6", "5/6", "5/6", "5/6", "5/6", "5/6", "5/6", "5/6", "5/6", "5/6", "5/6", "5/6", "5/6", "5/6"};
    /**
     * Frequencies are five-digit strings in ascending order, so channels that share a frequency
     * sit next to each other. Positions 0 to 2 are all "10719", positions 3 to 5 are all "10727",
     * and position 6 is "10758". Because every entry has the same digit count, comparing them as
     * strings orders them the same way as comparing them as numbers. RadioAdapter puts the string
     * into the row unchanged, so no unit or formatting is added. A value with a different number
     * of digits would break that string ordering. It would also need an Integer.parseInt by anyone
     * who sorts numerically.
     */
    public String[] Radio_Frequency = {"10719", "10719", "10719", "10727", "10727", "10727", "10758", "10796", "10796",
            "10796", "10796", "10796", "10892", "10892", "10892", "10922", "10922", "10922", "10922", "10922", "10930",
            "10930", "10930", "11258", "11258", "11296", "11354", "11354", "11354", "11392", "11476", "11476", "11476",
            "11476", "11526", "11564", "11595", "11747", "11766", "11766", "11766", "11766", "11766", "11766", "11766",
            "11766", "11766", "11766", "11766", "11766", "11766", "11766", "11766", "11785", "11785", "11785", "11823",
            "11823", "11843", "11843", "11843", "11843", "11843", "11843", "11843", "11843", "11843", "11843", "11843",
            "11843", "11843", "11843", "11843", "11843", "11843", "11843", "11843", "11843", "11843", "11900", "11900",
            "11900", "11900", "11900", "11938", "11938", "11938", "12034", "12034", "12034", "12054", "12092", "12111",
            "12111", "12111", "12111", "12111", "12130", "12130", "12130", "12130", "12149", "12149", "12149", "12149",
            "12149", "12149", "12169", "12169", "12169", "12169", "12207", "12207", "12207", "12207", "12207", "12226",
            "12303", "12303", "12303", "12303", "12341", "12341", "12380", "12380", "12380", "12380", "12380", "12380",
            "12399", "12437"};
    /**
     * Modulation labels are either "8PSK" or "QPSK", and QPSK makes up most of the list. Positions
     * 0 to 2 are "8PSK" and belong to the same channels whose Radio_SR is "22000" and whose system
     * is "DVB-S2". This shows how one row's settings are spread across the arrays and must be
     * changed together. The labels are plain text with no resource lookup. Unlike the polarisation
     * array, they are not translated per locale.
     */
    public String[] Radio_Modulation = {"8PSK", "8PSK", "8PSK", "QPSK", "QPSK", "QPSK", "QPSK", "QPSK", "QPSK", "QPSK",
            "QPSK", "QPSK", "QPSK", "QPSK", "QPSK", "QPSK", "QPSK", "QPSK", "QPSK", "QPSK", "QPSK", "QPSK", "QPSK",
            "QPSK", "QPSK", "QPSK", "QPSK", "QPSK", "QPSK", "QPSK", "QPSK", "QPSK", "QPSK", "QPSK", "QPSK", "QPSK",
            "QPSK", "QPSK", "QPSK", "QPSK", "QPSK", "QPSK", "QPSK", "QPSK", "QPSK", "QPSK", "QPSK", "QPSK", "QPSK",
            "QPSK", "QPSK", "QPSK", "QPSK", "QPSK", "QPSK", "QPSK", "QPSK", "QPSK", "QPSK", "QPSK", "QPSK", "QPSK",
            "QPSK", "QPSK", "QPSK", "QPSK", "QPSK", "QPSK", "QPSK", "QPSK", "QPSK", "QPSK", "QPSK", "QPSK", "QPSK",
            "QPSK", "QPSK", "QPSK", "QPSK", "QPSK", "QPSK", "QPSK", "QPSK", "QPSK", "QPSK", "QPSK", "QPSK", "QPSK",
            "QPSK", "QPSK", "QPSK", "8PSK", "QPSK", "QPSK", "QPSK", "QPSK", "QPSK", "QPSK", "QPSK", "QPSK", "QPSK",
            "QPSK", "QPSK", "QPSK", "QPSK", "QPSK", "QPSK", "QPSK", "QPSK", "QPSK", "QPSK", "QPSK", "QPSK", "QPSK",
            "QPSK", "QPSK", "QPSK", "QPSK", "QPSK", "QPSK", "QPSK", "QPSK", "QPSK", "QPSK", "QPSK", "QPSK", "QPSK",
            "QPSK", "QPSK", "QPSK", "QPSK"};
    public String[] Radio_Name = {"Sout al Khaleej 2", "Sout al Khaleej 3", "Sout al Khaleej 4",
            "Zayed Radio_Channels_Fragment", "Fujairah 92.6 FM", "Alkafeel Radio_Channels_Fragment",
            "Radio_Channels_Fragment Tchad", "Z Radio_Channels_Fragment",
            "Radio_Channels_Fragment Tunis Cha\u00eene Internationale", "Radio_Channels_Fragment Nationale",
            "Radio_Channels_Fragment Culturelle", "Radio_Channels_Fragment Zitouna FM", "Al Rasheed FM",
            "Radio_Channels_Fragment Nawa Arabic\u00a0(12-14 & 20-22)",
            "Radio_Channels_Fragment Nawa Kurdish\u00a0(12-14 & 20-22)", "Radio_Channels_Fragment Damascus",
            "Radio_Channels_Fragment Sout Al-Sha'ab\u00a0(Voice of the People)",
            "Radio_Channels_Fragment Sout Al-Shbab\u00a0(Voice of the Youth)", "Radio_Channels_Fragment Amwaj",
            "Radio_Channels_Fragment Syriana", "Al Quran Al Kareem Radio_Channels_Fragment\u00a0(Jordan)",
            "Alamel Radio_Channels_Fragment", "JBC Radio_Channels_Fragment", "Tobacts FM", "Debub FM", "Rotana FM",
            "Arabic Bible3", "Radio_Channels_Fragment Almahabba", "Radio_Channels_Fragment Mesopotamya",
            "Radio_Channels_Fragment Albachaer", "Idaa al Watania", "Cha\u00eene Inter", "Idaa al Amazighia",
            "Idaa Mohammed Assadiss", "Nalia FM", "Umdurman Radio_Channels_Fragment",
            "Radio_Channels_Fragment Andernach", "Alforat FM", "Al-Bernameg Al-Orobi\u00a0(European Program)",
            "Al-Shabab Wal Riyadah\u00a0(Youth & Sports Program)",
            "Al-Kebar Radio_Channels_Fragment\u00a0(Pioneers & Educational Program)",
            "Al-Kahera Al-Kobra Radio_Channels_Fragment\u00a0(Greater Cairo Radio_Channels_Fragment)",
            "El-Bernameg Al-Moseeky\u00a0(Musical Program)",
            "Al-Aghani Radio_Channels_Fragment\u00a0(Arabic Musical Program)", "Iza'at Al Meniyah",
            "El-Bernameg Al-Ebry\u00a0(Hebrew Program)", "Sout Falasteen\u00a0(Voice of Palestine)",
            "Iza'at Marsa Matroouh", "Iza'at Shamal Sina", "Iza'at Janoub Sina", "Om Kalthoum Radio_Channels_Fragment",
            "Sawt Al Alam", "El Radio_Channels_Fragment 9090", "Sharjah Radio_Channels_Fragment",
            "Noor Dubai Radio_Channels_Fragment", "Dubai FM 93", "Idaa al Watania", "Voice of Palestine",
            "Monte Carlo Doualiya", "BBC World Service Arabic", "BBC World Service",
            "Radio_Channels_Fragment Sawa Levant", "Radio_Channels_Fragment Sawa Iraq", "Voice of America",
            "Radio_Channels_Fragment Iraq Hurr", "Radio_Channels_Fragment Sawa Sudan", "Radio_Channels_Fragment Farda",
            "Radio_Channels_Fragment Masr", "Shabakat Al-Iza'at El-Eqlimyah\u00a0(Regional Radios Network)",
            "Iza'at Al-Iskandaryah\u00a0(Alexandria Radio_Channels_Fragment)",
            "Shabakat Al-Iza'at El-Eqlimyah\u00a0(Regional Radios Network)",
            "Iza'at Aswan\u00a0(Aswan Radio_Channels_Fragment)", "Radio_Channels_Fragment Cairo Al Mowaghat 8",
            "Shabakat Al-Iza'at El-Eqlimyah\u00a0(Regional Radios Network)",
            "Iza'at Al-Wadi Al-Jadeed\u00a0(New Valley Radio_Channels_Fragment)",
            "Radio_Channels_Fragment Cairo Al Mowaghat 1", "Radio_Channels_Fragment Cairo Al Mowaghat 2",
            "Radio_Channels_Fragment Canal", "BBC World Service Hausa", "DW-Radio_Channels_Fragment 2", "Nile FM 104.2",
            "Nogoum FM", "Radio_Channels_Fragment Kuwait Quran",
            "Radio_Channels_Fragment Kuwait ArViewSatelliteActivity Program", "Al Aan FM", "MBC FM", "Panorama FM",
            "Amen FM", "ART Al-Thekr", "Aswatona Radio_Channels_Fragment", "Radio_Channels_Fragment Daal",
            "Qurankareem FM", "Radio_Channels_Fragment Oman", "Al-Shabab", "Radio_Channels_Fragment Oman FM",
            "Holy Quran Radio_Channels_Fragment\u00a0(Oman)", "Oman Classic Radio_Channels_Fragment", "NRJ Lebanon",
            "RFI Musique-Info", "Sumer FM", "Alnour Radio_Channels_Fragment",
            "Quran Radio_Channels_Fragment\u00a0(Saudi Arabia)", "Riyadh Radio_Channels_Fragment",
            "Jeddah Radio_Channels_Fragment", "Saudia Radio_Channels_Fragment", "International Radio_Channels_Fragment",
            "Neda Radio_Channels_Fragment", "Radio_Channels_Fragment Hits 88.2", "Mega 92.7 FM", "Nagham FM",
            "Al Rayyan Radio_Channels_Fragment", "Cha\u00eene 1", "Cha\u00eene 3",
            "Radio_Channels_Fragment Alg\u00e9rie Internationale", "Idaa Mohammed Assadiss", "Miraya FM",
            "Qurankareem FM", "Rotana Radio_Channels_Fragment Jordan", "Ayyam FM", "Spin Jordan", "Hayat FM",
            "Al Salam Radio_Channels_Fragment", "Amhara Radio_Channels_Fragment", "T\u00fcrkmeneli FM",
            "Qurankareem FM", "Forqan Radio_Channels_Fragment", "Radio_Channels_Fragment Al-Iraqiya FM",
            "FM Addis 97.1", "Radio_Channels_Fragment Ethiopia National Service", "Zliten FM",
            "Republic of Iraq Radio_Channels_Fragment"};
    /**
     * Unlike the other arrays, this one holds R.string resource ids, not text, and only
     * pol_vertical_v and pol_horizontal_h occur. RadioAdapter passes the id to
     * TextView.setText(int), which looks up the localised string at display time. Position 0 shows
     * the vertical string and position 3 the horizontal one. An int that is not a string resource
     * id would make that lookup throw Resources.NotFoundException. Storing literal text instead
     * would require the adapter to use the String overload of setText.
     */
    public int[] Radio_Polarisation = {R.string.pol_vertical_v, R.string.pol_vertical_v, R.string.pol_vertical_v,
            R.string.pol_horizontal_h, R.string.pol_horizontal_h, R.string.pol_horizontal_h, R.string.pol_vertical_v,
            R.string.pol_vertical_v, R.string.pol_vertical_v, R.string.pol_vertical_v, R.string.pol_vertical_v,
            R.string.pol_vertical_v, R.string.pol_horizontal_h, R.string.pol_horizontal_h, R.string.pol_horizontal_h,
            R.string.pol_vertical_v, R.string.pol_vertical_v, R.string.pol_vertical_v, R.string.pol_vertical_v,
            R.string.pol_vertical_v, R.string.pol_horizontal_h, R.string.pol_horizontal_h, R.string.pol_horizontal_h,
            R.string.pol_horizontal_h, R.string.pol_horizontal_h, R.string.pol_horizontal_h, R.string.pol_vertical_v,
            R.string.pol_vertical_v, R.string.pol_vertical_v, R.string.pol_vertical_v, R.string.pol_vertical_v,
            R.string.pol_vertical_v, R.string.pol_vertical_v, R.string.pol_vertical_v, R.string.pol_horizontal_h,
            R.string.pol_horizontal_h, R.string.pol_vertical_v, R.string.pol_vertical_v, R.string.pol_horizontal_h,
            R.string.pol_horizontal_h, R.string.pol_horizontal_h, R.string.pol_horizontal_h, R.string.pol_horizontal_h,
            R.string.pol_horizontal_h, R.string.pol_horizontal_h, R.string.pol_horizontal_h, R.string.pol_horizontal_h,
            R.string.pol_horizontal_h, R.string.pol_horizontal_h, R.string.pol_horizontal_h, R.string.pol_horizontal_h,
            R.string.pol_horizontal_h, R.string.pol_horizontal_h, R.string.pol_vertical_v, R.string.pol_vertical_v,
            R.string.pol_vertical_v, R.string.pol_vertical_v, R.string.pol_vertical_v, R.string.pol_horizontal_h,
            R.string.pol_horizontal_h, R.string.pol_horizontal_h, R.string.pol_horizontal_h, R.string.pol_horizontal_h,
            R.string.pol_horizontal_h, R.string.pol_horizontal_h, R.string.pol_horizontal_h, R.string.pol_horizontal_h,
            R.string.pol_horizontal_h, R.string.pol_horizontal_h, R.string.pol_horizontal_h, R.string.pol_horizontal_h,
            R.string.pol_horizontal_h, R.string.pol_horizontal_h, R.string.pol_horizontal_h, R.string.pol_horizontal_h,
            R.string.pol_horizontal_h, R.string.pol_horizontal_h, R.string.pol_horizontal_h, R.string.pol_horizontal_h,
            R.string.pol_vertical_v, R.string.pol_vertical_v, R.string.pol_vertical_v, R.string.pol_vertical_v,
            R.string.pol_vertical_v, R.string.pol_vertical_v, R.string.pol_vertical_v, R.string.pol_vertical_v,
            R.string.pol_horizontal_h, R.string.pol_horizontal_h, R.string.pol_horizontal_h, R.string.pol_vertical_v,
            R.string.pol_vertical_v, R.string.pol_horizontal_h, R.string.pol_horizontal_h, R.string.pol_horizontal_h,
            R.string.pol_horizontal_h, R.string.pol_horizontal_h, R.string.pol_vertical_v, R.string.pol_vertical_v,
            R.string.pol_vertical_v, R.string.pol_vertical_v, R.string.pol_horizontal_h, R.string.pol_horizontal_h,
            R.string.pol_horizontal_h, R.string.pol_horizontal_h, R.string.pol_horizontal_h, R.string.pol_horizontal_h,
            R.string.pol_vertical_v, R.string.pol_vertical_v, R.string.pol_vertical_v, R.string.pol_vertical_v,
            R.string.pol_vertical_v, R.string.pol_vertical_v, R.string.pol_vertical_v, R.string.pol_vertical_v,
            R.string.pol_vertical_v, R.string.pol_horizontal_h, R.string.pol_horizontal_h, R.string.pol_horizontal_h,
            R.string.pol_horizontal_h, R.string.pol_horizontal_h, R.string.pol_horizontal_h, R.string.pol_horizontal_h,
            R.string.pol_horizontal_h, R.string.pol_horizontal_h, R.string.pol_horizontal_h, R.string.pol_horizontal_h,
            R.string.pol_horizontal_h, R.string.pol_horizontal_h, R.string.pol_vertical_v, R.string.pol_vertical_v};
    /**
     * Radio_SR values are digit strings. The first three entries are "22000" and the rest "27500",
     * so the three DVB-S2, 8PSK channels at positions 0 to 2 are also the only ones with a
     * different value here. The number is kept as text and never parsed in this class. Callers
     * must convert it themselves if they need arithmetic.
     */
    public String[] Radio_SR = {"22000", "22000", "22000", "27500", "27500", "27500", "27500", "27500", "27500",
            "27500", "27500", "27500", "27500", "27500", "27500", "27500", "27500", "27500", "27500", "27500", "27500",
            "27500", "27500", "27500", "27500", "27500", "27500", "27500", "27500", "27500", "27500", "27500", "27500",
            "27500", "27500", "27500", "27500", "27500", "27500", "27500", "27500", "27500", "27500", "27500", "27500",
            "27500", "27500", "27500", "27500", "27500", "27500", "27500", "27500", "27500", "27500", "27500", "27500",
            "27500", "27500", "27500", "27500", "27500", "27500", "27500", "27500", "27500", "27500", "27500", "27500",
            "27500", "27500", "27500", "27500", "27500", "27500", "27500", "27500", "27500", "27500", "27500", "27500",
            "27500", "27500", "27500", "27500", "27500", "27500", "27500", "27500", "27500", "27500", "27500", "27500",
            "27500", "27500", "27500", "27500", "27500", "27500", "27500", "27500", "27500", "27500", "27500", "27500",
            "27500", "27500", "27500", "27500", "27500", "27500", "27500", "27500", "27500", "27500", "27500", "27500",
            "27500", "27500", "27500", "27500", "27500", "27500", "27500", "27500", "27500", "27500", "27500", "27500",
            "27500", "27500"};
    /**
     * Each entry is either "DVB-S2" or "DVB-S", and most are DVB-S. Positions 0 to 2 are "DVB-S2",
     * and there the modulation is "8PSK" and the Fec value "3/4". In the DVB standards, 8PSK is
     * defined only for DVB-S2, not DVB-S. So when a channel's modulation is changed to or from
     * 8PSK, the system entry at that index should be changed with it to keep the row consistent.
     */
    public String[] Radio_System = {"DVB-S2", "DVB-S2", "DVB-S2", "DVB-S", "DVB-S", "DVB-S", "DVB-S", "DVB-S", "DVB-S",
            "DVB-S", "DVB-S", "DVB-S", "DVB-S", "DVB-S", "DVB-S", "DVB-S", "DVB-S", "DVB-S", "DVB-S", "DVB-S", "DVB-S",
            "DVB-S", "DVB-S", "DVB-S", "DVB-S", "DVB-S", "DVB-S", "DVB-S", "DVB-S", "DVB-S", "DVB-S", "DVB-S", "DVB-S",
            "DVB-S", "DVB-S", "DVB-S", "DVB-S", "DVB-S", "DVB-S", "DVB-S", "DVB-S", "DVB-S", "DVB-S", "DVB-S", "DVB-S",
            "DVB-S", "DVB-S", "DVB-S", "DVB-S", "DVB-S", "DVB-S", "DVB-S", "DVB-S", "DVB-S", "DVB-S", "DVB-S", "DVB-S",
            "DVB-S", "DVB-S", "DVB-S", "DVB-S", "DVB-S", "DVB-S", "DVB-S", "DVB-S", "DVB-S", "DVB-S", "DVB-S", "DVB-S",
            "DVB-S", "DVB-S", "DVB-S", "DVB-S", "DVB-S", "DVB-S", "DVB-S", "DVB-S", "DVB-S", "DVB-S", "DVB-S", "DVB-S",
            "DVB-S", "DVB-S", "DVB-S", "DVB-S", "DVB-S", "DVB-S", "DVB-S", "DVB-S", "DVB-S", "DVB-S", "DVB-S2", "DVB-S",
            "DVB-S", "DVB-S", "DVB-S", "DVB-S", "DVB-S", "DVB-S", "DVB-S", "DVB-S", "DVB-S", "DVB-S", "DVB-S", "DVB-S",
            "DVB-S", "DVB-S", "DVB-S", "DVB-S", "DVB-S", "DVB-S", "DVB-S", "DVB-S", "DVB-S", "DVB-S", "DVB-S", "DVB-S",
            "DVB-S", "DVB-S", "DVB-S", "DVB-S", "DVB-S", "DVB-S", "DVB-S", "DVB-S", "DVB-S", "DVB-S", "DVB-S", "DVB-S",
            "DVB-S", "DVB-S"};

}
