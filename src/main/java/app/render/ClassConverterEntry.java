/*
 * Pairs a class with the DataConverter registered for it; both fields are fixed at construction.
 */
package app.render;

public final class ClassConverterEntry {
    public final Class type;
    public final load.DataConverter converter;
    public ClassConverterEntry(Class type, load.DataConverter converter) {
       this.type = type;
       this.converter = converter;
    }
}
