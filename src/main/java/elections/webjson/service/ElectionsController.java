/*
 * Exposes the service layer as JSON routes. Each handler wraps its metier call in a Callable and
 * passes it to getReponse, which runs it, builds an ordered status map and serializes it with the
 * injected ObjectMapper. The handler returns that string, so error statuses travel inside a normal
 * response body rather than as HTTP errors.
 */
package elections.webjson.service;

import com.fasterxml.jackson.databind.ObjectMapper;

import elections.dao.entities.ElectionsException;
import elections.dao.entities.ListeElectorale;
import elections.metier.service.IElectionsMetier;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * Les routes du web service : une par méthode de IElectionsMetier. Chaque réponse est
 * {"status":0,"data":...} ou, sur une ElectionsException, {"status":code,"erreurs":[...]}.
 */
@RestController
public class ElectionsController {

    /**
     * Declared on every route so that the returned string is sent as UTF-8 JSON.
     */
    private final static String JSON = "application/json; charset=UTF-8";

    @Autowired
    private IElectionsMetier metier;
    @Autowired
    private ObjectMapper jsonMapper;

    @RequestMapping(value = "/getListesElectorales", method = RequestMethod.GET, produces = JSON)
    public String getListesElectorales() throws Exception {
        return getReponse(() -> metier.getListesElectorales());
    }

    @RequestMapping(value = "/getNbSiegesAPourvoir", method = RequestMethod.GET, produces = JSON)
    public String getNbSiegesAPourvoir() throws Exception {
        return getReponse(() -> metier.getNbSiegesAPourvoir());
    }

    @RequestMapping(value = "/getSeuilElectoral", method = RequestMethod.GET, produces = JSON)
    public String getSeuilElectoral() throws Exception {
        return getReponse(() -> metier.getSeuilElectoral());
    }

    @RequestMapping(value = "/calculerSieges", method = RequestMethod.POST, produces = JSON)
    public String calculerSieges(@RequestBody ListeElectorale[] listesElectorales) throws Exception {
        return getReponse(() -> metier.calculerSieges(listesElectorales));
    }

    @RequestMapping(value = "/recordResultats", method = RequestMethod.POST, produces = JSON)
    public String recordResultats(@RequestBody ListeElectorale[] listesElectorales) throws Exception {
        return getReponse(() -> {
            metier.recordResultats(listesElectorales);
            // recordResultats has no result, so its reply carries a null data value.
            return null;
        });
    }

    private String getReponse(Callable<Object> appel) throws Exception {
        // A LinkedHashMap keeps status ahead of data or erreurs in the JSON text.
        Map<String, Object> reponse = new LinkedHashMap<>();
        // Only ElectionsException is turned into a status; any other exception leaves getReponse
        // and the handler outside this JSON format.
        try {
            Object data = appel.call();
            reponse.put("status", 0);
            reponse.put("data", data);
        } catch (ElectionsException ex) {
            // les messages de l'exception puis ceux de ses causes
            List<String> erreurs = new ArrayList<>();
            // Walks the cause chain starting from the exception itself. An ElectionsException
            // built from a cause takes the cause's toString() as its own message, so a wrapped
            // error yields at least two entries, the outer one repeating the inner one's class and
            // text.
            for (Throwable cause = ex; cause != null; cause = cause.getCause()) {
                erreurs.add(cause.getMessage());
            }
            reponse.put("status", ex.getCode());
            reponse.put("erreurs", erreurs);
        }
        return jsonMapper.writeValueAsString(reponse);
    }
}
