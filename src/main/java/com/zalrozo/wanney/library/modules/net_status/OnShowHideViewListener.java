/*
 * Callback pair that receives a view and an int id on show and hide.
 */
package com.zalrozo.wanney.library.modules.net_status;

import android.view.View;

public interface OnShowHideViewListener {

  void onShowView(View view, int id);

  void onHideView(View view, int id);
}
