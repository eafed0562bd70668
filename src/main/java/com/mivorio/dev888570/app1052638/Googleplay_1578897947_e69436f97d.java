package com.mivorio.dev888570.app1052638;

import android.content.Context;
import android.widget.Toast;

/**
 * Opens the store entry named by the sublink string through the Amazon, custom-market or Play
 * route, depending on the build.
 */
public class Googleplay_1578897947_e69436f97d {

    public void runIntent(Context context) {
        String sublink = context.getApplicationContext().getResources().getString(R.string.Googleplay_1578897947_e69436f97d_sublink);

        if (MarketUtils.isAmazonBuild()) {
            String amazonAppId = MarketUtils.getAmazonAppId(sublink);
            // An empty Amazon id shows a toast instead of opening anything.
            if (amazonAppId.length() > 0) {
                MarketUtils.openUri(context, "amzn://apps/" + amazonAppId, "http://www.amazon.com/gp/mas/dl/" + amazonAppId);
            } else {
                //Show toast that link failed
                Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
            }
        } else if (MarketUtils.hasCustomMarketUrl()) {

            String url = MarketUtils.getCustomMarketUrl(context, sublink);
            // A null or empty custom URL does nothing, with no message.
            if (url != null && !url.equals("")) {
                MarketUtils.openUri(context, url, url);
            }

        }  else {

            String initial = "http://play.google.com/store/";

            if (sublink.startsWith("details?") || sublink.startsWith("developer?") ) {
                initial = "http://play.google.com/store/apps/";
            }  else if (sublink.startsWith("dev?")) {
                initial = "https://play.google.com/store/apps/";
            }

            MarketUtils.openUri(context, "market://" + sublink, initial + sublink);
        }
    }
}
