/*
 * Contract for visual effects on a component: layout, preparing and updating the Graphics2D,
 * bounds, transform and destroy. Runs adds a running state, OnShow and OnHide add show and hide
 * triggers, and Modal adds nothing.
 */
package wtkx;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

public interface Effect
{

void
layout(Component component);

void
destroy();

Graphics2D
prepare(Component component, Graphics2D graphics);

void
update(Graphics2D graphics);

Rectangle2D.Float
getBounds(final Component component);

AffineTransform
getTransform(Component component);



public interface Runs extends Effect
{



boolean
isRunning();



} // Runs

public interface OnShow extends Runs
{



void
effectShow(Component component);



} // OnShow

public interface OnHide extends Runs
{



void
effectHide(Component component);



} // OnHide

public interface Modal extends Runs
{
} // Modal



} // wtkx.Effect
