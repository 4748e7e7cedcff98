package elections.webjson.boot;

import elections.webjson.config.WebConfig;

import org.springframework.boot.SpringApplication;

/**
 * Point d'entree Spring JavaConfig pour le web service.
 */
public class Boot
{
    public static void main(String[] args)
    {
        // Starts from WebConfig alone, which imports MetierConfig and defines the container.
        SpringApplication.run(WebConfig.class, args);
    }
}
