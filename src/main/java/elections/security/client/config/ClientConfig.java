package elections.security.client.config;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.web.client.RestTemplate;

/**
 * Configuration Spring du client Swing : la forme, la session et le métier qui appelle le web service.
 */
@ComponentScan({"elections.security.client.swing", "elections.security.client.metier"})
public class ClientConfig {
    // L'adresse du web service elections.webjson.boot.Boot.
    public final static String URL_WEBJSON = "http://localhost:8080";

    @Bean
    public RestTemplate restTemplate() {
        return new RestTemplate();
    }
}
