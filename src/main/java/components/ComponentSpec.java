package components;

import functions.Mapper;

import java.util.Set;

/**
 * A registered component: what it provides and needs, and the factory that builds it from a container.
 */
public final class ComponentSpec {

    public final String name;
    public final Set providedTypes;
    public final Set dependencies;
    public final int instantiation;
    public final int type;
    public final Mapper factory;
    public final Set publishedEvents;

    /**
     * The sets are stored as given, not copied, so later changes by the caller show through.
     */
    public ComponentSpec(String name, Set providedTypes, Set dependencies, int instantiation, int type, Mapper factory, Set publishedEvents) {
        this.name = name;
        this.providedTypes = providedTypes;
        this.dependencies = dependencies;
        this.instantiation = instantiation;
        this.type = type;
        this.factory = factory;
        this.publishedEvents = publishedEvents;
    }
}
