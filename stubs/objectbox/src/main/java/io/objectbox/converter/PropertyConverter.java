// Stand-in for ObjectBox (pure Java, no native library): maps an entity property to the value kept in the store and back.
package io.objectbox.converter;

public interface PropertyConverter<P, D> {
    P convertToEntityProperty(D databaseValue);

    D convertToDatabaseValue(P entityProperty);
}
