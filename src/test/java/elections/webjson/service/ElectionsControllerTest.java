/*
 * Calls the web service routes over HTTP with a plain RestTemplate and no credentials, parsing
 * each reply as a JSON tree. Each test restores the database, while the service is started once
 * for the whole run. One test reads, calculates and records, then checks the stored seats; the
 * other checks the error envelope.
 */
package elections.webjson.service;

import static org.junit.Assert.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import elections.Donnees;

import org.junit.Before;
import org.junit.Test;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.web.client.RestTemplate;

public class ElectionsControllerTest {

    private final RestTemplate http = new RestTemplate();
    private final ObjectMapper json = new ObjectMapper();

    @Before
    public void setUp() throws Exception {
        Donnees.reinitialiser();
        Donnees.demarrerService();
    }

    @Test
    public void routesLisentCalculentEtEnregistrent() throws Exception {
        JsonNode listes = appeler("/getListesElectorales", null).get("data");
        assertEquals(5, listes.size());
        assertEquals("A", listes.get(0).get("nom").asText());
        assertEquals(6, appeler("/getNbSiegesAPourvoir", null).get("data").asInt());
        assertEquals(0.05, appeler("/getSeuilElectoral", null).get("data").asDouble(), 1e-9);

        JsonNode reponse = appeler("/calculerSieges", "["
                + "{\"id\":1,\"version\":1,\"nom\":\"A\",\"voix\":4000,\"sieges\":0,\"elimine\":false},"
                + "{\"id\":2,\"version\":1,\"nom\":\"B\",\"voix\":2500,\"sieges\":0,\"elimine\":false},"
                + "{\"id\":3,\"version\":1,\"nom\":\"C\",\"voix\":1300,\"sieges\":0,\"elimine\":false},"
                + "{\"id\":4,\"version\":1,\"nom\":\"D\",\"voix\":200,\"sieges\":0,\"elimine\":false}]");
        assertEquals(0, reponse.get("status").asInt());
        assertEquals(3, reponse.get("data").get(0).get("sieges").asInt());
        // D, under the threshold, comes back eliminated.
        assertEquals(true, reponse.get("data").get(3).get("elimine").asBoolean());

        // The calculated data is sent back unchanged, ids and versions included, and must be
        // accepted with status 0.
        assertEquals(0, appeler("/recordResultats", reponse.get("data").toString()).get("status").asInt());
        // Stored seats in ID order: 3, 2, 1, 0, and 0 for the fifth list, which was not sent.
        assertEquals("32100", Donnees.lireSieges());
    }

    @Test
    public void calculSansVoixRepondStatus56() throws Exception {
        JsonNode reponse = appeler("/calculerSieges",
                "[{\"id\":1,\"version\":1,\"nom\":\"A\",\"voix\":0,\"sieges\":0,\"elimine\":false}]");
        // The error comes back in a normal response body, so RestTemplate does not throw and the
        // status can be read.
        assertEquals(56, reponse.get("status").asInt());
        assertEquals("Calcul impossible : aucune liste n'a de voix", reponse.get("erreurs").get(0).asText());
    }

    private JsonNode appeler(String route, String corps) throws Exception {
        String url = "http://localhost:8080" + route;
        if (corps == null) {
            // A null body means GET; the reply is read as a string and then parsed, so both
            // envelope shapes can be inspected.
            return json.readTree(http.getForObject(url, String.class));
        }
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        return json.readTree(http.postForObject(url, new HttpEntity<>(corps, headers), String.class));
    }
}
