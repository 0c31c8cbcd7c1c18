/*
 * Records ad slots by item id only, plus a userId. Unlike in RecommendAdModel, banner and popup
 * are lists here, and these nested id classes are distinct from the ones there that share their
 * names.
 */
package com.telvolor.wallpaper.data.model;

import java.util.List;

public class RecordAdModel {
    public List<InformationDiversion> informationDiversion;//信息流
    public List<BannnerDiversion> bannnerDiversions;//Banner
    public List<PopupDiversion> popupDiversions;//弹框
    public String userId = "";

    public static class InformationDiversion {
        public int id;
    }

    public static class BannnerDiversion {
        public int id;
    }

    public static class PopupDiversion {
        public int id;
    }
}
