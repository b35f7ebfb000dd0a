/*
 * Wraps a list of keyframe entries as an animated property and builds the animation that plays
 * them.
 */
package app.render;

import animation.ConstantValueAnimation;
import animation.KeyframeValueAnimation;
import animation.ValueAnimation;

import java.util.ArrayList;
import java.util.List;

import keyframe.FrameEntry;

import model.AnimatedProperty;

public final class ContentGroup implements AnimatedProperty {
    public final ArrayList items;

    @Override
    public List getItems() {
        return this.items;
    }

    @Override
    public ValueAnimation createRenderer() {
        // Only the first entry's static flag decides between a constant and a keyframe animation.
        // An empty list throws IndexOutOfBoundsException here.
        return ((FrameEntry) this.items.get(0)).isStatic() ? new ConstantValueAnimation( this.items, 1) :  new KeyframeValueAnimation(this.items);
    }


    @Override
    public boolean isSingleShape() {
        // The size check runs first, so an empty list returns false without reading entry 0.
        return this.items.size() == 1 && ((FrameEntry) this.items.get(0)).isStatic();
    }

    public ContentGroup() {
        this.items = new ArrayList();
    }

    public ContentGroup(ArrayList items) {
        this.items = items;
    }
}
