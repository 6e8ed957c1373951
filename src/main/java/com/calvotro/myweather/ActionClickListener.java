/*
 * Click handler bound to one CardController: it logs the host's click event, category and label to
 * Analytics, then runs the host's action.
 */
package com.calvotro.myweather;

import android.view.View;

     public class ActionClickListener implements View.OnClickListener {

        public final CardController host;

       public ActionClickListener(CardController host) {
            this.host = host;
        }

        @Override
        public void onClick(View v) {
            Analytics.trackClick(host.getContext(), host.clickEvent, host.clickCategory,
                    host.clickLabel);
            CardController.onActionClick(host);
        }
    }
