/*
 * Binds an input class and an output class to the TypeConverter between them; all three fields are
 * fixed at construction.
 */
package app.render;

import load.TypeConverter;

public final class TypeBinding {
    public final Class inputType;
    public final Class outputType;
    public final TypeConverter converter;
    public TypeBinding(Class inputType, Class outputType, TypeConverter converter) {
        this.inputType = inputType;
        this.outputType = outputType;
        this.converter = converter;
    }
}
