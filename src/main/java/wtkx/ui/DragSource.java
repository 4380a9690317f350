package wtkx.ui;

/**
 * What a component offers to drag; the component only holds it.
 */
public interface DragSource {
}
