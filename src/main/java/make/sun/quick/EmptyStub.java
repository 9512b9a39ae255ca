/*
 * Declares an empty final class with no fields or methods.
 */
package make.sun.quick;

public final class EmptyStub {
}
