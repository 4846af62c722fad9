package app.adapter;

import java.io.Serializable;

/**
 * A cell of the stock grids: its text, its width in grid units (type) out of countInLine units
 * per row, the computed pixel width, and visible (1 hides the cell but keeps its space).
 */
public class TitledItem implements Serializable {
    public String text;
    public int type;
    public int countInLine;
    public int itemWidth;
    public int visible;

    public TitledItem(String text, int type) {
        this.text = text;
        this.type = type;
    }
}
