/*
 * Reports banner ad callbacks to ImportPic through logContentSelected, passing a fixed id, a name
 * (or the ad error message for errors) and the pic's revisionTag. An exception thrown while
 * logging is printed and swallowed, so it does not leave the ad callback. Impressions are not
 * logged.
 */
package com.lorvario.ape;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

//bottom banner ad listener
class ImportPicAdListener implements AdListener {
    final ImportPic pic;

    ImportPicAdListener(ImportPic pic) {
        this.pic = pic;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        try {
            pic.logContentSelected("id_fan_homebottombanner_loaded", "name_fan_homebottombanner_loaded", pic.revisionTag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onLoggingImpression(Ad ad) {
    }
    @Override
    public void onError(Ad ad, AdError error) {
        try {
            pic.logContentSelected("id_fan_homebottombanner_error", error.getErrorMessage(), pic.revisionTag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onAdClicked(Ad ad) {
        try {
            pic.logContentSelected("id_fan_homebottombanner_clicked", "name_fan_homebottombanner_clicked", pic.revisionTag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
