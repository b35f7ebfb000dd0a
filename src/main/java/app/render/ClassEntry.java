/*
 * Pairs a class with a ResultConverter; EntryRegistry.findConverter matches entries by this class.
 */
package app.render;

import load.ResultConverter;

public final class ClassEntry {
    public final Class type;
    public final ResultConverter converter;

    public ClassEntry(Class type, ResultConverter converter) {
       this.type = type;
       this.converter = converter;
    }
}
