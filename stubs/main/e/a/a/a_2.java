package e.a.a;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Stand-in for the icon font builder: each icon is one solid shape (a disc for TENNIS, a bar
 * for DOTS_VERTICAL) of the chosen colour and size.
 */
public final class a_2 {

    public enum b_2 { TENNIS, DOTS_VERTICAL }

    public final Context context;
    public b_2 b;
    public int color;
    public int sizeDp;

    public a_2(Context context) {
        this.context = context;
    }

    public a_2 b(int color) {
        this.color = color;
        return this;
    }

    public a_2 c(int sizeDp) {
        this.sizeDp = sizeDp;
        return this;
    }

    public Drawable a() {
        int size = Math.round(sizeDp * context.getResources().getDisplayMetrics().density);
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(b == b_2.TENNIS ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
        shape.setColor(color);
        shape.setSize(b == b_2.TENNIS ? size : size / 4, size);
        return shape;
    }
}
