package wtkx.in;

import wtkx.Component;

/**
 * Supertype for the repaint jumps, raised and caught to restart validation or
 * animation.
 */
public abstract class RepaintJump
extends RuntimeException {

	/**
	 * Animation repaint request, optionally restricted to the tile of a
	 * component.
	 */
	public static final class Animating
	extends RepaintJump {

		/** Affected screen tile origin corner */
		public final int x;

		/** Affected screen tile origin corner */
		public final int y;

		/** Affected screen tile width */
		public final int w;

		/** Affected screen tile height */
		public final int h;

		/** Wait between screenfuls */
		public final long delay;

		/** Override flag */
		public final boolean reset;

		/**
		 * Default delay, whole screen.
		 */
		public Animating () {
			// A delay of 30 lies inside the accepted range, so the default constructor never
			// throws.
			this(30L, null, false);
		} // new Animating()

		/** @see Animating#Animating() */
		public Animating (long delay) {
			this(delay, null, false);
		} // Animating(long delay)

		/**
		 * The delay must lie strictly between 20 and 100; a null component
		 * leaves the tile empty.
		 */
		public Animating (long delay, Component c, boolean override) {
			// Both bounds are excluded: 20 and 100 are rejected, while 21 and 99 are accepted.
			if (20L >= delay || 100L <= delay) {
				throw new IllegalArgumentException(String.valueOf(delay));
			}
			this.delay = delay;
			// The tile is copied once here, so later moves or resizes of the component are not
			// reflected in this request.
			if (null != c) {
				this.x = c.getIntX();
				this.y = c.getIntY();
				this.w = c.getIntWidth();
				this.h = c.getIntHeight();
			} else {
				// An all-zero tile stands for the whole screen rather than for a component's area.
				this.x = 0;
				this.y = 0;
				this.w = 0;
				this.h = 0;
			}
			this.reset = override;
		} // Animating(long delay, Component c, boolean override)
	} // Animating

	/**
	 * Validation request.
	 */
	public static final class Validating
	extends RepaintJump {
	} // Validating
} // class RepaintJump
