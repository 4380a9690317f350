package wtkx;

/**
 * Component made to hold child components: base of windows, the scene and the layout tags.
 */
public abstract class Container

	extends Component

{



} // wtkx.Container
