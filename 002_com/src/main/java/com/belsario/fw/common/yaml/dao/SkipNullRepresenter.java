/*
 * Leaves bean properties out of YAML output when their value is null, an empty sequence or an
 * empty mapping. It does this by returning null instead of the key and value pair, and SnakeYAML
 * then skips that property. For a bean with name "a", an empty list and a null field, only "name:
 * a" is written.
 */
package com.belsario.fw.common.yaml.dao;

import org.yaml.snakeyaml.introspector.Property;
import org.yaml.snakeyaml.nodes.CollectionNode;
import org.yaml.snakeyaml.nodes.MappingNode;
import org.yaml.snakeyaml.nodes.Node;
import org.yaml.snakeyaml.nodes.NodeTuple;
import org.yaml.snakeyaml.nodes.SequenceNode;
import org.yaml.snakeyaml.nodes.Tag;
import org.yaml.snakeyaml.representer.Representer;

public class SkipNullRepresenter extends Representer {
    @Override
    protected NodeTuple representJavaBeanProperty(Object javaBean, Property property, Object propertyValue,
                                                  Tag customTag) {
        NodeTuple nodeTuple = super.representJavaBeanProperty(javaBean, property, propertyValue, customTag);
        Node node = nodeTuple.getValueNode();
        if (Tag.NULL.equals(node.getTag())) {
            return null;
        }
        else if (node instanceof CollectionNode) {
            // Only nodes tagged as plain sequences or maps are checked for emptiness. A collection
            // node carrying any other tag is kept even when empty.
            if (Tag.SEQ.equals(node.getTag())) {
                SequenceNode sequenceNode = (SequenceNode) node;
                if (sequenceNode.getValue().isEmpty()) {
                    return null;
                }
            }
            if (Tag.MAP.equals(node.getTag())) {
                MappingNode mappingNode = (MappingNode) node;
                if (mappingNode.getValue().isEmpty()) {
                    return null;
                }
            }
        }
        return nodeTuple;
    }
}
