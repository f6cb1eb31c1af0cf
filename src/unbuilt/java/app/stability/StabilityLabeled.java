/*
 * An Element that also exposes a string label through one accessor.
 */
package app.stability;

import descriptor.Element;

public interface StabilityLabeled extends Element {
    String label();
}
