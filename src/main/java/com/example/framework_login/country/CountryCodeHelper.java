/*
 * Builds the country picker's rows from one embedded table of region and dialing codes, and
 * guesses the user's region. The table string is parsed once into a region-to-code map. Every list
 * call then makes fresh items from that map, names them in the default locale and sorts them. It
 * then either puts the search entry and the own-country header in front or filters the rows by the
 * typed key. Row ids are renumbered for each list, so an id is a position in that list only.
 */
package com.example.framework_login.country;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The user's region as an ISO 3166 country code, and the countries with their dialing codes that
 * the country picker lists.
 */
public class CountryCodeHelper {

    /**
     * ISO region code and international dialing code of every region, from libphonenumber's
     * metadata (8.12.57).
     */
    private static final String DIAL_CODES = ""
            + "AC:247 AD:376 AE:971 AF:93 AG:1 AI:1 AL:355 AM:374 AO:244 AR:54 AS:1 AT:43 AU:61 AW:297 "
            + "AX:358 AZ:994 BA:387 BB:1 BD:880 BE:32 BF:226 BG:359 BH:973 BI:257 BJ:229 BL:590 BM:1 "
            + "BN:673 BO:591 BQ:599 BR:55 BS:1 BT:975 BW:267 BY:375 BZ:501 CA:1 CC:61 CD:243 CF:236 "
            + "CG:242 CH:41 CI:225 CK:682 CL:56 CM:237 CN:86 CO:57 CR:506 CU:53 CV:238 CW:599 CX:61 "
            + "CY:357 CZ:420 DE:49 DJ:253 DK:45 DM:1 DO:1 DZ:213 EC:593 EE:372 EG:20 EH:212 ER:291 "
            + "ES:34 ET:251 FI:358 FJ:679 FK:500 FM:691 FO:298 FR:33 GA:241 GB:44 GD:1 GE:995 GF:594 "
            + "GG:44 GH:233 GI:350 GL:299 GM:220 GN:224 GP:590 GQ:240 GR:30 GT:502 GU:1 GW:245 GY:592 "
            + "HK:852 HN:504 HR:385 HT:509 HU:36 ID:62 IE:353 IL:972 IM:44 IN:91 IO:246 IQ:964 IR:98 "
            + "IS:354 IT:39 JE:44 JM:1 JO:962 JP:81 KE:254 KG:996 KH:855 KI:686 KM:269 KN:1 KP:850 "
            + "KR:82 KW:965 KY:1 KZ:7 LA:856 LB:961 LC:1 LI:423 LK:94 LR:231 LS:266 LT:370 LU:352 "
            + "LV:371 LY:218 MA:212 MC:377 MD:373 ME:382 MF:590 MG:261 MH:692 MK:389 ML:223 MM:95 "
            + "MN:976 MO:853 MP:1 MQ:596 MR:222 MS:1 MT:356 MU:230 MV:960 MW:265 MX:52 MY:60 MZ:258 "
            + "NA:264 NC:687 NE:227 NF:672 NG:234 NI:505 NL:31 NO:47 NP:977 NR:674 NU:683 NZ:64 OM:968 "
            + "PA:507 PE:51 PF:689 PG:675 PH:63 PK:92 PL:48 PM:508 PR:1 PS:970 PT:351 PW:680 PY:595 "
            + "QA:974 RE:262 RO:40 RS:381 RU:7 RW:250 SA:966 SB:677 SC:248 SD:249 SE:46 SG:65 SH:290 "
            + "SI:386 SJ:47 SK:421 SL:232 SM:378 SN:221 SO:252 SR:597 SS:211 ST:239 SV:503 SX:1 SY:963 "
            + "SZ:268 TA:290 TC:1 TD:235 TG:228 TH:66 TJ:992 TK:690 TL:670 TM:993 TN:216 TO:676 TR:90 "
            + "TT:1 TV:688 TW:886 TZ:255 UA:380 UG:256 US:1 UY:598 UZ:998 VA:39 VC:1 VE:58 VG:1 VI:1 "
            + "VN:84 VU:678 WF:681 WS:685 XK:383 YE:967 YT:262 ZA:27 ZM:260 ZW:263 ";

    /**
     * Region code to dialing code with its plus, e.g. "ID" to "+62"; telCodes builds it lazily and
     * the code here never changes it afterwards.
     */
    private static Map<String, String> sTelCodes;

    /**
     * The SIM's country, else the mobile network's, else the default locale's; never null ("" when
     * none is known). The case is the source's (telephony gives lower case).
     */
    public static String getCountryCode(Context context) {
        if (context != null) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    String sim = tm.getSimCountryIso();
                    if (!TextUtils.isEmpty(sim)) {
                        return sim;
                    }
                    String network = tm.getNetworkCountryIso();
                    if (!TextUtils.isEmpty(network)) {
                        return network;
                    }
                }
            } catch (RuntimeException ignored) {
                // no telephony service or no permission: fall back to the locale
            }
        }
        String country = Locale.getDefault().getCountry();
        return country == null ? "" : country;
    }

    /**
     * The picker's rows: the search entry (type 1), the user's own country as a header (type 2)
     * when it is known, then every country with a dialing code, sorted by its name in the user's
     * language.
     */
    public static List<CountryCodeItem> getCountrys(Context context) {
        return getCountrys(context, null);
    }

    /**
     * With an empty key, the full list of {@link #getCountrys(Context)}. Otherwise only the
     * countries whose name contains the key (ignoring case), whose ISO code equals it, or whose
     * dialing code starts with it (with or without "+"), without search entry and header.
     */
    public static List<CountryCodeItem> getCountrys(Context context, String key) {
        List<CountryCodeItem> countries = allCountries();
        List<CountryCodeItem> items = new ArrayList<>();
        if (TextUtils.isEmpty(key)) {
            CountryCodeItem search = new CountryCodeItem();
            search.mViewType = 1;
            items.add(search);
            // getCountryCode may return lower case ("id"), but find compares ignoring case, so it
            // still matches the "ID" row.
            CountryCodeItem own = find(countries, getCountryCode(context));
            if (own != null) {
                // A copy is used because the same country also stays in the list below, and the
                // two rows get different ids.
                CountryCodeItem header = copy(own);
                header.mViewType = 2;
                items.add(header);
            }
            items.addAll(countries);
        } else {
            String query = key.trim().toLowerCase(Locale.getDefault());
            // Key "+62" gives digits "62", which matches "+62" once the plus is dropped from
            // mCode. A lone "+" leaves digits empty, so the code test is skipped rather than
            // matching every country.
            String digits = query.startsWith("+") ? query.substring(1) : query;
            for (CountryCodeItem item : countries) {
                if (item.mDisplayCountry.toLowerCase(Locale.getDefault()).contains(query)
                        || item.mCountry.equalsIgnoreCase(query)
                        || (!digits.isEmpty() && item.mCode.substring(1).startsWith(digits))) {
                    items.add(item);
                }
            }
        }
        // Ids follow list order: with an empty key the search entry is 0, the header (if any) is
        // 1, and the countries follow.
        for (int i = 0; i < items.size(); i++) {
            items.get(i).id = i;
        }
        return items;
    }

    /**
     * The dialing code ("+62") of an ISO region code ("ID", any case); null when it has none.
     */
    public static String getTelCode(String region) {
        if (TextUtils.isEmpty(region)) {
            return null;
        }
        // Locale.US keeps the upper-casing free of locale rules such as the Turkish dotted I,
        // which would turn "id" into a key the map lacks.
        return telCodes().get(region.toUpperCase(Locale.US));
    }

    private static List<CountryCodeItem> allCountries() {
        Locale locale = Locale.getDefault();
        List<CountryCodeItem> countries = new ArrayList<>();
        for (String region : telCodes().keySet()) {
            CountryCodeItem item = new CountryCodeItem();
            item.mCountry = region;
            item.mCode = getTelCode(region);
            // A locale built from only a region names that region in the user's language; rows
            // with an empty name are left out.
            item.mDisplayCountry = new Locale("", region).getDisplayCountry(locale);
            if (item.mCode != null && !TextUtils.isEmpty(item.mDisplayCountry)) {
                countries.add(item);
            }
        }
        // Sorting is needed because HashMap key order is arbitrary. The Collator orders names by
        // the locale's alphabet, e.g. accented letters beside their base letters, which plain
        // string comparison would not do.
        final Collator collator = Collator.getInstance(locale);
        Collections.sort(countries, (a, b) -> collator.compare(a.mDisplayCountry, b.mDisplayCountry));
        return countries;
    }

    private static CountryCodeItem find(List<CountryCodeItem> countries, String region) {
        for (CountryCodeItem item : countries) {
            if (item.mCountry.equalsIgnoreCase(region)) {
                return item;
            }
        }
        return null;
    }

    private static CountryCodeItem copy(CountryCodeItem item) {
        CountryCodeItem copy = new CountryCodeItem();
        copy.mDisplayCountry = item.mDisplayCountry;
        copy.mCode = item.mCode;
        copy.mCountry = item.mCountry;
        return copy;
    }

    /**
     * Synchronized so that two threads never parse the table at the same time and both see the
     * finished map.
     */
    private static synchronized Map<String, String> telCodes() {
        if (sTelCodes == null) {
            Map<String, String> codes = new HashMap<>();
            // Entries are split on single spaces, and trim drops the trailing one so no empty
            // entry reaches indexOf. For example, "AC:247" becomes key "AC" with value "+247".
            for (String entry : DIAL_CODES.trim().split(" ")) {
                int colon = entry.indexOf(':');
                codes.put(entry.substring(0, colon), "+" + entry.substring(colon + 1));
            }
            sTelCodes = codes;
        }
        return sTelCodes;
    }
}
