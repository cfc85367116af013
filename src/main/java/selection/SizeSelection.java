package selection;

import pigeon.ResolutionWrapper;

/** A resolution selector: aspect strategy, resolution strategy and resolution filter. */
public class SizeSelection {
    public final AspectRule aspect;
    public final SizeFilter strategy;
    public final ResolutionWrapper filter;

    /**
     * All three parts are stored as given. None of them is checked for null.
     */
    public SizeSelection(AspectRule aspect, SizeFilter strategy, ResolutionWrapper filter) {
        this.aspect = aspect;
        this.strategy = strategy;
        this.filter = filter;
    }
}
