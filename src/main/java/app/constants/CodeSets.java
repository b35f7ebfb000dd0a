/*
 * Holds a shared set of two integer codes, built once when the class loads.
 */
package app.constants;

import java.util.Set;

import util.Preconditions;

public abstract class CodeSets {
    public static final Set<Integer> codes = Preconditions.setOf(new Integer[]{7, 20});
}
