// Stand-in for the app's server, which cannot be had: a small working replacement that keeps its
// own data in memory and answers every URL the app calls, in the shapes the app parses.
package mealserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

/**
 * The server stand-in. {@link #start} listens on the address of mealplanner.example (127.0.0.1
 * in build/hosts): HTTPS, when an HTTPS port is given, for https://mealplanner.example and
 * https://mealexport.example (both hosts answer every route), and plain HTTP, which answers all
 * but the api calls. The HTTPS key comes from the JKS
 * keystore named by {@code javax.net.ssl.keyStore} / {@code javax.net.ssl.keyStorePassword}.
 *
 * <p>State lives in this instance: the users, the records kept per api token, the sent export
 * mails, and the read-only catalogue loaded from {@code catalogue.json} on the class path. The
 * accessors below are for tests; read them while the app is idle.
 */
public final class MealServer {
    /** Where the app looks for pictures (URLs.DOMAINIMAGES). */
    public static final String SITE = "https://mealplanner.example/";

    /** One account, made by the register call. */
    public static final class User {
        public final int id;
        public final String token;
        /** This user's own referral code, handed out by register. */
        public final String redeemCode;
        public String email, password, firstName, lastName, gender, age, country;
        public String weight = "", height = "";
        /** News by e-mail, which the settings' switch turns off and on; on at first, as the switch. */
        public boolean subscribed = true;
        /** The friend's redeem code given at register, or "". */
        public String referredBy = "";
        /** The last uploaded picture (decoded bytes), or null. */
        public byte[] picture;

        User(int id, String token, String redeemCode) {
            this.id = id;
            this.token = token;
            this.redeemCode = redeemCode;
        }
    }

    /**
     * What is kept for one api token, each record as the JSON object the list calls return. Ids
     * are the client's ids. Any token is accepted here, including "" (a user not yet registered).
     */
    public static final class Records {
        /** Meal plans by id: id, name, day, month (0-based), year, period, template, description, price. */
        public final Map<Integer, JsonObject> plans = new LinkedHashMap<>();
        /** Meals ("simple meals") by id: id, name, rank, id_main, day, month, year. */
        public final Map<Integer, JsonObject> meals = new LinkedHashMap<>();
        /** Meal entries by id: id, name, secondargument, id_simple_meal, id_recipe, type. */
        public final Map<Integer, JsonObject> mealRecipes = new LinkedHashMap<>();
        /** Shopping lists by id: id_local, title, isRecipe, isDefault. */
        public final Map<Integer, JsonObject> shoppingLists = new LinkedHashMap<>();
        /** Shopping items by list id, then item id: id_local, text, isSelected. */
        public final Map<Integer, Map<Integer, JsonObject>> shoppingItems = new LinkedHashMap<>();
        /** Transactions in arrival order: id, type, credit_amount, money_amount, description, date. */
        public final List<JsonObject> transactions = new ArrayList<>();
        public final Set<Integer> bought = new LinkedHashSet<>();
        public final Set<Integer> favorites = new LinkedHashSet<>();
    }

    /** A meal-plan report "sent" by the export call. */
    public static final class SentMail {
        public final String token;
        public final List<String> recipients;
        public final String subject;
        public final String body;

        SentMail(String token, List<String> recipients, String subject, String body) {
            this.token = token;
            this.recipients = List.copyOf(recipients);
            this.subject = subject;
            this.body = body;
        }
    }

    public final Catalogue catalogue;
    private final List<User> users = new ArrayList<>();
    private final Map<String, Records> records = new HashMap<>();
    final List<SentMail> mails = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();

    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final HttpServer http;
    private final HttpsServer https;

    /** Starts the stand-in; httpPort 0 picks a free port, httpsPort 0 or below means no HTTPS. */
    public static MealServer start(int httpPort, int httpsPort) {
        try {
            return new MealServer(httpPort, httpsPort);
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException("the server stand-in cannot start: " + e, e);
        }
    }

    private MealServer(int httpPort, int httpsPort) throws IOException, GeneralSecurityException {
        catalogue = Catalogue.load();
        SSLContext ssl = httpsPort > 0 ? sslContext() : null;
        // The address that the hosts file gives the app's host (127.0.0.1 in build/hosts).
        InetAddress loopback = InetAddress.getByName("mealplanner.example");
        Api api = new Api(this);
        http = HttpServer.create(new InetSocketAddress(loopback, httpPort), 64);
        http.createContext("/", api);
        http.setExecutor(pool);
        http.start(); // started before a failed HTTPS bind stops it: only a started server frees its port
        HttpsServer secure = null;
        if (ssl != null) {
            try {
                secure = HttpsServer.create(new InetSocketAddress(loopback, httpsPort), 64);
            } catch (IOException e) {
                stop();
                throw e;
            }
            secure.setHttpsConfigurator(new HttpsConfigurator(ssl));
            secure.createContext("/", api);
            secure.setExecutor(pool);
            secure.start();
        }
        https = secure;
    }

    private static SSLContext sslContext() throws IOException, GeneralSecurityException {
        String path = System.getProperty("javax.net.ssl.keyStore");
        char[] password = System.getProperty("javax.net.ssl.keyStorePassword", "").toCharArray();
        if (path == null) {
            throw new IllegalStateException("HTTPS needs -Djavax.net.ssl.keyStore and -Djavax.net.ssl.keyStorePassword");
        }
        KeyStore keys = KeyStore.getInstance(System.getProperty("javax.net.ssl.keyStoreType", "JKS"));
        try (InputStream in = new FileInputStream(path)) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    public void stop() {
        http.stop(0);
        if (https != null) https.stop(0);
        pool.shutdownNow();
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    /** The HTTPS port, or -1 when HTTPS is off. */
    public int httpsPort() {
        return https == null ? -1 : https.getAddress().getPort();
    }

    /** Starts on 80 and 443 (or the ports given as arguments) and blocks. */
    public static void main(String[] args) throws InterruptedException {
        int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        int httpsPort = args.length > 1 ? Integer.parseInt(args[1]) : 443;
        MealServer server = start(httpPort, httpsPort);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("server stand-in: http " + server.httpPort() + ", https " + server.httpsPort());
        new CountDownLatch(1).await();
    }

    // ---- accessors for tests ----

    public synchronized List<User> users() {
        return new ArrayList<>(users);
    }

    /** The first user that passes the test, or null. */
    public synchronized User find(Predicate<User> test) {
        return users.stream().filter(test).findFirst().orElse(null);
    }

    /** The user holding this token, or null. */
    public User user(String token) {
        return find(u -> u.token.equals(token));
    }

    /** The records kept for this token (an empty set is made on first use). */
    public synchronized Records records(String token) {
        return records.computeIfAbsent(token, t -> new Records());
    }

    public synchronized List<SentMail> sentMails() {
        return new ArrayList<>(mails);
    }

    /** A new user with a fresh token and a referral code of its own; Api fills in the rest. */
    synchronized User newUser() {
        User u = new User(users.size() + 1, String.format("%032x", new BigInteger(128, random)), newCode());
        users.add(u);
        return u;
    }

    private String newCode() {
        StringBuilder c = new StringBuilder();
        for (int i = 0; i < 8; i++) c.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(random.nextInt(32)));
        String code = c.toString();
        return find(u -> u.redeemCode.equals(code)) == null ? code : newCode();
    }
}
