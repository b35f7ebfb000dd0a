/*
 * Marker interface that extends Marker and adds no members of its own.
 */
package ui.listener;

import markers.Marker;

public interface Listener extends Marker {
}
