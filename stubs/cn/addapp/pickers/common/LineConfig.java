/* Stand-in for the cn.addapp.pickers library (not served by any registry): only the members this app calls. */
package cn.addapp.pickers.common;

/**
 * Look of the divider lines around the selected row of a picker wheel. The platform wheel used
 * here can show or hide its dividers but not recolour them, so only visibility is drawn.
 */
public class LineConfig {
    private int color = 0xFF33B5E5;
    private int alpha = 255;
    private boolean visible = true;

    public void setColor(int color) {
        this.color = color;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
