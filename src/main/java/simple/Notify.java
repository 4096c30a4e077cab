/*
 * Declares an empty public class with no fields or methods.
 */
package simple;

public class Notify {
}
