/*
 * Declares an empty class with no fields or methods.
 */
package yu.ji.layout.net;

public class HttpResBeanDefault {

}
