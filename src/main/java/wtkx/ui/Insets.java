package wtkx.ui;

/**
 * Space on the four sides of a component, for padding and margin.
 */
public class Insets {

    public float top;
    public float left;
    public float bottom;
    public float right;

    public Insets() {
    }

    /**
     * Reads one to four numbers in CSS order: "8" sets all sides, "4 8" top and bottom then left
     * and right, "4 8 2" top, left and right, bottom, "1 2 3 4" top, right, bottom, left. Any other
     * count throws IllegalArgumentException, and a value that is not a number throws
     * NumberFormatException.
     */
    public Insets(String string) {
        // Trimming first keeps leading spaces from making an empty first value; an empty string
        // still gives one empty value, which throws NumberFormatException.
        String[] values = string.trim().split("\\s+");
        float[] v = new float[values.length];
        for (int i = 0; i < v.length; i++) {
            // Every value is parsed before the count is checked, so a bad number is reported even
            // when the count is wrong too.
            v[i] = Float.parseFloat(values[i]);
        }
        switch (v.length) {
          case 1:
            this.top = this.left = this.bottom = this.right = v[0];
            break;
          case 2:
            this.top = this.bottom = v[0];
            this.left = this.right = v[1];
            break;
          // The middle value serves both left and right, as in CSS.
          case 3:
            this.top = v[0];
            this.left = this.right = v[1];
            this.bottom = v[2];
            break;
          // Four values run clockwise from the top.
          case 4:
            this.top = v[0];
            this.right = v[1];
            this.bottom = v[2];
            this.left = v[3];
            break;
          default:
            throw new IllegalArgumentException(string);
        }
    }
}
