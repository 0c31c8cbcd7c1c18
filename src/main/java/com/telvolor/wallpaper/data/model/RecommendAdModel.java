/*
 * Groups recommended app ads by slot: a list for the feed, plus a single banner and a single
 * popup. The three static nested classes carry identical fields but are separate types, so code
 * written for one cannot take another without copying. Their strings start non-null, while the
 * top-level list and objects stay null until filled.
 */
package com.telvolor.wallpaper.data.model;

import java.util.List;

public class RecommendAdModel {
    public List<InformationDiversion> informationDiversion;//信息流
    public BannnerDiversion bannnerDiversion;//Banner
    public PopupDiversion popupDiversion;//弹框

    public static class InformationDiversion {
        public int id;
        public String packageName = "";//包名
        public String downLoadUrl = "";//下载链接
        public String mainIconUrl = "";//icon大图
        public String subIconUrl = "";//icon小图
        public String mainTitle = "";//主标题
        public String subTitle = "";//子标题
    }

    public static class BannnerDiversion {
        public int id;
        public String packageName = "";//包名
        public String downLoadUrl = "";//下载链接
        public String mainIconUrl = "";//icon大图
        public String subIconUrl = "";//icon小图
        public String mainTitle = "";//主标题
        public String subTitle = "";//子标题
    }

    public static class PopupDiversion {
        public int id;
        public String packageName = "";//包名
        public String downLoadUrl = "";//下载链接
        public String mainIconUrl = "";//icon大图
        public String subIconUrl = "";//icon小图
        public String mainTitle = "";//主标题
        public String subTitle = "";//子标题
    }
}
