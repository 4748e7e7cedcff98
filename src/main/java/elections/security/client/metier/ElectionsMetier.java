/*
 * Implements the client's service calls over HTTP. Every public method hands its route and
 * optional body to getData, which attaches the user's Basic credentials, sends the request and
 * unwraps the service's status envelope. Array results are then turned into ListeElectorale[] by
 * convertValue on the returned data node, while single values are read with asInt or asDouble.
 */
package elections.security.client.metier;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import elections.security.client.config.ClientConfig;
import elections.security.client.entities.ElectionsException;
import elections.security.client.entities.ListeElectorale;
import elections.security.client.entities.User;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Component;
import org.springframework.util.Base64Utils;
import org.springframework.web.client.RestTemplate;

/**
 * Appelle les routes du web service ; une réponse de status non nul devient une ElectionsException.
 */
@Component
public class ElectionsMetier implements IElectionsMetier {

    @Autowired
    private RestTemplate restTemplate;
    /**
     * Used only to convert an already parsed data node into arrays; the RestTemplate does the
     * parsing of the HTTP reply itself.
     */
    private final ObjectMapper jsonMapper = new ObjectMapper();

    @Override
    public ListeElectorale[] getListesElectorales(User user) {
        return jsonMapper.convertValue(getData(user, "/getListesElectorales", null), ListeElectorale[].class);
    }

    @Override
    public int getNbSiegesAPourvoir(User user) {
        return getData(user, "/getNbSiegesAPourvoir", null).asInt();
    }

    @Override
    public double getSeuilElectoral(User user) {
        return getData(user, "/getSeuilElectoral", null).asDouble();
    }

    @Override
    public void recordResultats(User user, ListeElectorale[] listesElectorales) {
        // The data node is ignored here; only a non-zero status matters, and it arrives as an
        // exception.
        getData(user, "/recordResultats", listesElectorales);
    }

    @Override
    public ListeElectorale[] calculerSieges(User user, ListeElectorale[] listesElectorales) {
        return jsonMapper.convertValue(getData(user, "/calculerSieges", listesElectorales), ListeElectorale[].class);
    }

    // GET sans corps, POST du corps en JSON ; rend le champ data de la réponse
    private JsonNode getData(User user, String route, Object corps) {
        HttpHeaders headers = new HttpHeaders();
        // The credentials are joined as login:password, encoded as UTF-8 and then as Base64 on
        // every call, so the User must be set before the first call.
        String identifiants = user.getLogin() + ":" + user.getPassword();
        headers.set(HttpHeaders.AUTHORIZATION,
                "Basic " + Base64Utils.encodeToString(identifiants.getBytes(StandardCharsets.UTF_8)));
        headers.setContentType(MediaType.APPLICATION_JSON);
        // The body decides the verb, so passing a null array to recordResultats or calculerSieges
        // would send a GET, which the controller maps only for the read routes.
        HttpMethod methode = corps == null ? HttpMethod.GET : HttpMethod.POST;
        JsonNode reponse = restTemplate.exchange(ClientConfig.URL_WEBJSON + route, methode,
                new HttpEntity<Object>(corps, headers), JsonNode.class).getBody();
        // A non-zero status means failure: the texts of the erreurs array are copied in order into
        // the thrown exception.
        int status = reponse.get("status").asInt();
        if (status != 0) {
            List<String> erreurs = new ArrayList<String>();
            for (JsonNode erreur : reponse.get("erreurs")) {
                erreurs.add(erreur.asText());
            }
            throw new ElectionsException(status, erreurs);
        }
        return reponse.get("data");
    }
}
