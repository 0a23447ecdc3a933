package weblogic.jws;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the application server's web-service transport annotation: where the server
 * publishes the service, at http://host:port/contextPath/serviceUri. The stand-in server reads it
 * when it publishes the service.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface WLHttpTransport {

    String contextPath() default "";

    String serviceUri() default "";

    String portName() default "";
}
