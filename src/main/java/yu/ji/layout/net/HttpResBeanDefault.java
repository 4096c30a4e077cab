package yu.ji.layout.net;

/**
 * Declares no fields or methods, so an instance carries no response data.
 */
public class HttpResBeanDefault {

}
