/*
 * Sets up the web layer on top of the business-layer configuration it imports, and scans the
 * service package for components. Requests reach an embedded Tomcat, go to one Spring MVC
 * dispatcher servlet built on this same application context, and that servlet routes them to the
 * scanned services.
 */
package elections.webjson.config;

import com.fasterxml.jackson.databind.ObjectMapper;

import elections.metier.config.MetierConfig;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.embedded.EmbeddedServletContainerFactory;
import org.springframework.boot.context.embedded.tomcat.TomcatEmbeddedServletContainerFactory;
import org.springframework.boot.web.servlet.ServletRegistrationBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Import;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.servlet.DispatcherServlet;
import org.springframework.web.servlet.config.annotation.EnableWebMvc;

/**
 * Configuration Spring JavaConfig du web service.
 *
 */
@EnableWebMvc
@Import(MetierConfig.class)
@ComponentScan("elections.webjson.service")

public class WebConfig
{
    @Autowired
    private ApplicationContext context;

    @Bean
    public DispatcherServlet dispatcherServlet()
    {
        // The cast succeeds only when the injected context is a WebApplicationContext; any other
        // context type throws ClassCastException here.
        return new DispatcherServlet((WebApplicationContext) context);
    }

    @Bean
    public ServletRegistrationBean servletRegistrationBean(DispatcherServlet dispatcherServlet)
    {
        return new ServletRegistrationBean(dispatcherServlet, "/*");
    }

    @Bean
    public EmbeddedServletContainerFactory embeddedServletContainerFactory()
    {
        // The empty context path serves at the server root, on the fixed port 8080.
        return new TomcatEmbeddedServletContainerFactory("", 8080);
    }

    @Bean
    public ObjectMapper jsonMapper()
    {
        // Default mapper with no extra settings, exposed for injection.
        return new ObjectMapper();
    }
}
