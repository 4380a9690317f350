package wtkx.ui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;

import wtkx.Component;
import wtkx.io.CC;

/**
 * The edge of a component, painted by fill together with the component's background. A width of
 * 0 draws no edge. While its component holds the focus, the focused border is drawn instead.
 */
public class Border {

    /** The colour debug outlines every component with. */
    public static final Color DebugColor = Color.RED;

    /**
     * Shared; each wider stroke is set back to it after drawing, so later drawing on g stays one
     * pixel.
     */
    private static final BasicStroke OnePixel = new BasicStroke(1f);

    public float width;
    /** The edge colour; null takes the component's colour. */
    protected Color color;
    protected boolean hidden;
    protected boolean debug;
    protected boolean focus;
    protected Border focused;

    public Border() {
    }

    /**
     * Reads a width and a colour in any order, such as "1 #808080". Without a width the edge is 1
     * wide; "none" gives no edge. A colour CC cannot decode throws IllegalArgumentException.
     */
    public Border(String string) {
        // Stays 1 unless a number is given.
        this.width = 1f;
        // Tokens apply in order, so a later one wins: "2 none" gives width 0, and "none red" gives
        // width 0 with colour red.
        for (String token : string.trim().split("\\s+")) {
            if ("none".equalsIgnoreCase(token)) {
                this.none();
            } else if (Character.isDigit(token.charAt(0)) || ('.' == token.charAt(0))) {
                this.width = Float.parseFloat(token);
            } else {
                this.color = CC.Decode(token);
            }
        }
    }

    /**
     * A copy of b with another width, such as the focused variant Component derives.
     */
    public Border(Border b, float width) {
        // Colour and hidden are copied; debug, focus and focused start off.
        this.width = width;
        this.color = b.color;
        this.hidden = b.hidden;
    }

    /**
     * Fills the outline with the background colour, then draws the edge along it, or the focused
     * border's edge while focused. A hidden edge is not drawn, and debug draws a 1-pixel outline
     * in DebugColor over it.
     */
    public void fill(Component component, Graphics2D g) {
        Shape outline = component.getBorderOutline();
        g.setStroke(OnePixel);
        Color background = component.getBackgroundColor();
        if (null != background) {
            g.setColor(background);
            g.fill(outline);
            // The outline is one pixel smaller than the component, so drawing it covers the last
            // row and column too.
            g.draw(outline);
        }
        Border b = this;
        // Focused without a focused border, the border's own edge is drawn.
        if (this.focus && (null != this.focused)) {
            b = this.focused;
        }
        // A width of 0 or a hidden edge draws nothing here.
        if (!b.hidden && (0f < b.width)) {
            Color color = (null != b.color) ? b.color : component.getColor();
            if (null != color) {
                g.setColor(color);
                g.setStroke(new BasicStroke(b.width));
                g.draw(outline);
                g.setStroke(OnePixel);
            }
        }
        // Drawn last, so it shows over the edge.
        if (this.debug) {
            g.setColor(DebugColor);
            g.draw(outline);
        }
    }

    public void focusChanged(boolean in) {
        this.focus = in;
    }

    public void setFocused(Border focused) {
        this.focused = focused;
    }

    /**
     * The edge keeps its width but is not drawn.
     */
    public void hidden() {
        this.hidden = true;
    }

    /**
     * No edge at all.
     */
    public void none() {
        this.width = 0f;
        this.color = null;
    }

    /**
     * True when fill has an edge to draw, kept hidden or not, or debug is on.
     */
    public boolean isNotEmpty() {
        // Only this border's own width counts, not that of the focused border.
        return this.debug || (0f < this.width);
    }

    /**
     * Turns the debug outline on, or off again (Script.debug toggles it).
     */
    public void setDebug() {
        this.debug = !this.debug;
    }
}
