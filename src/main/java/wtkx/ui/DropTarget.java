package wtkx.ui;

/**
 * What a component accepts as a drop; the component only holds it.
 */
public interface DropTarget {
}
