package app.activity;

import android.view.View;

/**
 * The cover shown over the content until the start checks are done.
 */
public class OverlayHost {
  private final View overlay;

  public OverlayHost(View overlay) {
    this.overlay = overlay;
  }

  public void hideOverlay() {
    overlay.setVisibility(View.GONE);
  }
}
