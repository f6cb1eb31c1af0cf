/*
 * Joins Marker and StabilityDescriptor into one type and adds no members of its own.
 */
package app.stability;

public interface StabilityMarker extends descriptor.Marker, StabilityDescriptor {
}
