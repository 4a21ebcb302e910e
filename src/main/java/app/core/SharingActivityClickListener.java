/*
 * Tapping the message field slides the share layout to its middle position when the host is a
 * SharingActivity; in any other host, the tap does nothing.
 */
package app.core;

import android.view.View;

import com.dradatro.android.common.ui.activities.SharingActivity;

final class SharingActivityClickListener implements View.OnClickListener {
   final SharingFragment fragment;

   SharingActivityClickListener(SharingFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View v) {
      if(this.fragment.getActivity() instanceof SharingActivity) {
         ((SharingActivity)this.fragment.getActivity()).shareLayout.slideToMiddle();
      }

   }
}
