// Stand-in for ObjectBox (pure Java, no native library): builds the model bytes of MyObjectBox.
package io.objectbox;

import java.nio.charset.StandardCharsets;

/** The model is a plain text listing of each entity and its properties (id, name, type, converter). */
public class ModelBuilder {
    private final StringBuilder model = new StringBuilder();

    public ModelBuilder entity(EntityInfo<?> info) {
        model.append(info.getEntityId()).append(' ').append(info.getDbName()).append('\n');
        for (Property<?> property : info.getAllProperties()) {
            model.append("  ").append(property.id).append(' ').append(property.dbName).append(' ')
                    .append(property.type.getName()).append(property.isId ? " id" : "")
                    .append(property.isVirtual ? " virtual" : "")
                    .append(property.converterClass != null ? " " + property.converterClass.getName() : "").append('\n');
        }
        return this;
    }

    public byte[] build() {
        return model.toString().getBytes(StandardCharsets.UTF_8);
    }
}
