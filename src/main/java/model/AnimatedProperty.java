/*
 * Exposes a raw item list, a ValueAnimation factory method and a single-shape flag.
 */
package model;

import animation.ValueAnimation;

import java.util.List;

public interface AnimatedProperty {
    List getItems();

    ValueAnimation createRenderer();

    boolean isSingleShape();
}
