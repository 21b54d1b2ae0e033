/*
 * Stores one object of a fixed class as a YAML file at a fixed path and reads it back, using a
 * single SnakeYAML instance built in the constructor. Writing and string conversion share that
 * instance's block layout and null-skipping representer. Reading converts the document into
 * entityClass. Write or read failures are logged and become false or an empty Optional instead of
 * exceptions.
 */
package com.belsario.fw.common.yaml.dao;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Collection;
import java.util.Optional;

import org.apache.log4j.Logger;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.nodes.Tag;
import org.yaml.snakeyaml.representer.Representer;

public abstract class BaseYAMLDaoImpl<T extends Serializable> implements BaseYAMLDao<T> {

    private final Class<T> entityClass;

    private final String pathToYAML;

    protected Logger logger = Logger.getLogger(getClass());

    DumperOptions dumperOptions;

    Yaml yaml;

    public String getPathToYAML() {
        return pathToYAML;
    }

    public BaseYAMLDaoImpl(Class<T> entityClass, String pathToYAML) {
        this.entityClass = entityClass;
        this.pathToYAML = pathToYAML;
        // Must run after entityClass is assigned, because registering the class tag reads it.
        this.yaml = initDefaultYAML();
    }

    @Override
    public boolean create(T t) {
        try {
            // Replaces any existing file at the path rather than appending to it.
            FileWriter writer = new FileWriter(new File(pathToYAML));
            yaml.dump(t, writer);
            writer.close();
            return true;
        }
        catch (Exception e) {
            logger.error("Failed to persist YMAL file", e);
        }
        return false;
    }

    @Override
    public Optional<T> find() {
        T result = null;
        File file = new File(pathToYAML);
        if (!file.exists()) {
            return Optional.empty();
        }
        try (InputStream input = new FileInputStream(file)) {
            result = yaml.loadAs(input, entityClass);
        }
        catch (Exception e) {
            logger.error("Failed to read YMAL file", e);
        }
        // Result is null when loading failed and was logged, or when the file holds no document.
        // Both cases return an empty Optional, the same as a missing file.
        if (null == result) {
            return Optional.empty();
        }
        return Optional.of(result);
    }

    @Override
    public String getAsString(T t) {
        return yaml.dump(t);

    }

    @Override
    public String getAsString(Collection<T> t) {
        return yaml.dump(t);
    }

    private Yaml initDefaultYAML() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        Representer representer = new SkipNullRepresenter();
        // Yaml shares this PropertyUtils with its loader, so when reading, keys with no matching
        // property are ignored instead of failing the load.
        representer.getPropertyUtils().setSkipMissingProperties(true);
        // The entity is dumped as a plain map with no class tag. Loading still works because
        // loadAs is given the class.
        representer.addClassTag(entityClass, Tag.MAP);
        return new Yaml(representer, options);
    }
}
