/*
 * Carries one click through the action chains. The constructor copies the action type, landing URL
 * and deep link out of the ad, so a caller can overwrite landingPage afterwards without changing
 * the ad itself.
 */
package ad.action;

import ad.AdData2;

/**
 * One ad click as the action chains see it: the ad, its action type, where it leads (landing page,
 * deep link), where it was clicked (source) and how (effect type).
 */
public class ActionParam {
    public AdData2 adData;
    public int actionType;
    public String landingPage;
    public String deepLink;
    public String source;
    public int effectType;
    /**
     * Defaults to false; the constructor never sets it.
     */
    public boolean skipChain;

    public ActionParam(AdData2 adData, String source, int effectType) {
        this.adData = adData;
        this.source = source;
        this.effectType = effectType;
        // With null ad data, actionType stays 0 and landingPage and deepLink stay null.
        if (adData != null) {
            this.actionType = adData.getActionType();
            this.landingPage = adData.getLandingUrl();
            this.deepLink = adData.getDeepLink();
        }
    }

    @Override
    public String toString() {
        // Null ad data prints adId=null instead of throwing.
        return "ActionParam{adId=" + (adData == null ? null : adData.getAdId()) + ", actionType=" + actionType
                + ", landingPage='" + landingPage + "', deepLink='" + deepLink + "', source='" + source
                + "', effectType=" + effectType + ", skipChain=" + skipChain + "}";
    }
}
