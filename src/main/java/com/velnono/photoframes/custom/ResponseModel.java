/*
 * Gives the shape Gson fills from the cached promo JSON. The top object's CrossPromotion key holds
 * an object whose CrossApps key holds the list of promoted apps.
 */
package com.velnono.photoframes.custom;

import java.util.List;

public class ResponseModel {
    /**
     * Null if the JSON lacks this key.
     */
    private PromotionModel CrossPromotion;

    public PromotionModel getCrossPromotion() {
        return CrossPromotion;
    }

    public void setCrossPromotion(PromotionModel ppModel) {
        CrossPromotion = ppModel;
    }

    @Override
    public String toString() {
        return "ResponseModel{" +
                "CrossPromotion=" + CrossPromotion +
                '}';
    }

    public static class PromotionModel {
        /**
         * Null if the JSON lacks this key; showPromotionDialog treats null and empty the same.
         */
        private List<CrossAppsModel> CrossApps;

        public List<CrossAppsModel> getCrossApps() {
            return CrossApps;
        }

        public void setCrossApps(List<CrossAppsModel> apps) {
            CrossApps = apps;
        }

        @Override
        public String toString() {
            return "PromotionModel{" +
                    "CrossApps=" + CrossApps +
                    '}';
        }
    }
}
