package simple;

/**
 * Holds no fields or methods.
 */
public class Notify {
}
