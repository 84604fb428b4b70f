/*
 * Stand-in for the operator's sign-in (OAuth) server, which can't be had here: a small working
 * server on this machine for the tests and runs. It issues and remembers challenges, clients,
 * authorization codes and tokens, and checks what it is sent against them:
 *   GET  /oauth/client/challenge, POST /oauth/client/response      client registration (OCRA)
 *   GET  /oauth/authorize (login form), POST /oauth/authorize      explicit flow, redirects with a code
 *   POST /oauth/token, GET /oauth/userinfo                         tokens and user info
 *   GET  /auth/oauth2/authorize, POST /auth/oauth2/access_token,
 *   GET  /auth/oauth2/userinfo                                     implicit flow (the line's user)
 *   GET  /app/...                                                  the app's API: needs a valid Bearer token
 */
package stubs.signin;

import co.selrania.android.proximus.auth.registration.OCRA;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.SSLSocketFactory;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.ByteString;

public class SignInServer extends Dispatcher {

    private static final long TOKEN_LIFETIME_SECONDS = 3600;

    /** A user who can log in, and the info /userinfo gives of them. */
    public static final class User {
        final String password;
        final Map<String, Object> info = new LinkedHashMap<>();

        public User(String sub, String password, String givenName, String familyName, String msisdn) {
            this.password = password;
            info.put("sub", sub);
            info.put("name", givenName + " " + familyName);
            info.put("given_name", givenName);
            info.put("family_name", familyName);
            Map<String, String> selected = new HashMap<>();
            selected.put("msisdn", msisdn);
            info.put("selected_msisdn", selected);
        }
    }

    private static final class Grant {
        final String clientId;
        final String redirectUri;
        final String username;
        final long expiresAt;

        Grant(String clientId, String redirectUri, String username, long expiresAt) {
            this.clientId = clientId;
            this.redirectUri = redirectUri;
            this.username = username;
            this.expiresAt = expiresAt;
        }
    }

    private final MockWebServer mServer = new MockWebServer();
    private final Gson mGson = new Gson();
    private final SecureRandom mRandom = new SecureRandom();
    private final String mOcraSuite;
    private final String mOcraSecret;
    private final Map<String, User> mUsers = new ConcurrentHashMap<>();
    private final Map<String, String[]> mChallenges = new ConcurrentHashMap<>();
    private final Map<String, String> mClients = new ConcurrentHashMap<>();
    private final Map<String, Grant> mCodes = new ConcurrentHashMap<>();
    private final Map<String, Grant> mAccessTokens = new ConcurrentHashMap<>();
    private final Map<String, Grant> mRefreshTokens = new ConcurrentHashMap<>();
    private volatile String mLineUser;

    public SignInServer(String ocraSuite, String ocraSecret) {
        mOcraSuite = ocraSuite;
        mOcraSecret = ocraSecret;
        mServer.setDispatcher(this);
    }

    public void start(int port) throws IOException {
        mServer.start(port);
    }

    /** Serves https instead of http; call before start. */
    public void useHttps(SSLSocketFactory sslSocketFactory) {
        mServer.useHttps(sslSocketFactory, false);
    }

    public void stop() throws IOException {
        mServer.shutdown();
    }

    public HttpUrl url(String path) {
        return mServer.url(path);
    }

    public int getRequestCount() {
        return mServer.getRequestCount();
    }

    /** The oldest request not taken yet, or null after 5 s without one. */
    public RecordedRequest takeRequest() throws InterruptedException {
        return mServer.takeRequest(5, java.util.concurrent.TimeUnit.SECONDS);
    }

    public void addUser(String username, User user) {
        mUsers.put(username, user);
    }

    /** The user the implicit flow finds on the line the request comes from (none: it refuses). */
    public void setLineUser(String username) {
        mLineUser = username;
    }

    /** A client known from an earlier registration, such as the implicit flow's fixed client. */
    public void registerClient(String clientId, String clientSecret) {
        mClients.put(clientId, clientSecret);
    }

    /** A refresh token issued earlier to the client for the user. */
    public String issueRefreshToken(String clientId, String username) {
        String token = newSecret();
        mRefreshTokens.put(token, new Grant(clientId, null, username, Long.MAX_VALUE));
        return token;
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String path = url.encodedPath();
        boolean post = "POST".equals(request.getMethod());
        Map<String, String> form = post ? parseForm(request.getBody().clone().readUtf8()) : new HashMap<String, String>();
        switch (path) {
            case "/oauth/client/challenge":
                return challenge();
            case "/oauth/client/response":
                return registerClient(form);
            case "/oauth/authorize":
                return post ? login(form) : loginForm(url);
            case "/auth/oauth2/authorize":
                return implicitAuthorize(url);
            case "/oauth/token":
            case "/auth/oauth2/access_token":
                return token(request.getHeader("Authorization"), form);
            case "/oauth/userinfo":
            case "/auth/oauth2/userinfo":
                return userInfo(request.getHeader("Authorization"));
            default:
                return path.startsWith("/app/") ? api(request.getHeader("Authorization"), path)
                        : new MockResponse().setResponseCode(404);
        }
    }

    private MockResponse challenge() {
        String identifier = newSecret();
        String question = String.format("%08d", mRandom.nextInt(100_000_000));
        long timeReference = System.currentTimeMillis();
        mChallenges.put(identifier, new String[]{question, Long.toString(timeReference)});
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("identifier", identifier);
        body.put("challenge", question);
        body.put("timereference", timeReference);
        return json(200, body);
    }

    private MockResponse registerClient(Map<String, String> form) {
        String[] challenge = form.get("identifier") == null ? null : mChallenges.remove(form.get("identifier"));
        if (challenge == null) {
            return error(400, "invalid_request", "unknown or used challenge");
        }
        String expected = OCRA.INSTANCE.generateOCRA(mOcraSuite, mOcraSecret, "", challenge[0], "", "",
                OCRA.INSTANCE.getTimeReference(Long.parseLong(challenge[1])));
        if (!expected.equals(form.get("response"))) {
            return error(401, "invalid_client", "wrong challenge response");
        }
        String clientId = newSecret();
        String secret = newSecret();
        mClients.put(clientId, secret);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("client_id", clientId);
        body.put("client_secret", secret);
        return json(200, body);
    }

    private MockResponse loginForm(HttpUrl url) {
        if (!mClients.containsKey(String.valueOf(url.queryParameter("client_id"))) || url.queryParameter("redirect_uri") == null) {
            return new MockResponse().setResponseCode(400).setBody("Unknown client");
        }
        String page = "<html><body><form method=\"post\" action=\"/oauth/authorize\">"
                + hidden("client_id", url.queryParameter("client_id"))
                + hidden("redirect_uri", url.queryParameter("redirect_uri"))
                + hidden("state", url.queryParameter("state"))
                + "<input name=\"username\"><input name=\"password\" type=\"password\">"
                + "<button type=\"submit\">Log in</button></form></body></html>";
        return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody(page);
    }

    private MockResponse login(Map<String, String> form) {
        String redirectUri = form.get("redirect_uri");
        if (!mClients.containsKey(String.valueOf(form.get("client_id"))) || redirectUri == null) {
            return new MockResponse().setResponseCode(400).setBody("Unknown client");
        }
        String username = form.get("username");
        User user = username == null ? null : mUsers.get(username);
        String state = form.get("state") == null ? "" : "&state=" + encode(form.get("state"));
        if (user == null || !user.password.equals(form.get("password"))) {
            return redirect(redirectUri + "?error=access_denied&error_description=" + encode("Invalid username or password") + state);
        }
        return redirect(redirectUri + "?code=" + newCode(form.get("client_id"), redirectUri, username) + state);
    }

    private MockResponse implicitAuthorize(HttpUrl url) {
        String clientId = String.valueOf(url.queryParameter("client_id"));
        String redirectUri = url.queryParameter("redirect_uri");
        if (!mClients.containsKey(clientId) || redirectUri == null) {
            return new MockResponse().setResponseCode(400).setBody("Unknown client");
        }
        // Here only the name given to setLineUser decides the user, and the request is never
        // looked at. This differs from the operator's server, which finds the user on the line the
        // request comes from.
        if (mLineUser == null) {
            return redirect(redirectUri + "?error=access_denied&error_description=" + encode("No user on this line"));
        }
        return redirect(redirectUri + "?code=" + newCode(clientId, redirectUri, mLineUser));
    }

    private MockResponse token(String authorization, Map<String, String> form) {
        String clientId = authenticatedClient(authorization);
        if (clientId == null) {
            return error(401, "invalid_client", "unknown client or wrong secret");
        }
        Grant grant;
        if ("authorization_code".equals(form.get("grant_type"))) {
            grant = form.get("code") == null ? null : mCodes.remove(form.get("code"));
            if (grant == null || grant.expiresAt < System.currentTimeMillis()
                    || !grant.redirectUri.equals(form.get("redirect_uri"))) {
                grant = null;
            }
        } else if ("refresh_token".equals(form.get("grant_type"))) {
            grant = form.get("refresh_token") == null ? null : mRefreshTokens.remove(form.get("refresh_token"));
        } else {
            return error(400, "unsupported_grant_type", String.valueOf(form.get("grant_type")));
        }
        if (grant == null || !grant.clientId.equals(clientId)) {
            return error(400, "invalid_grant", "unknown, used or expired grant");
        }
        String accessToken = newSecret();
        String refreshToken = newSecret();
        mAccessTokens.put(accessToken, new Grant(clientId, null, grant.username,
                System.currentTimeMillis() + TOKEN_LIFETIME_SECONDS * 1000));
        mRefreshTokens.put(refreshToken, new Grant(clientId, null, grant.username, Long.MAX_VALUE));
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("access_token", accessToken);
        body.put("refresh_token", refreshToken);
        body.put("token_type", "Bearer");
        body.put("expires_in", TOKEN_LIFETIME_SECONDS);
        return json(200, body);
    }

    private MockResponse userInfo(String authorization) {
        String username = bearerUser(authorization);
        return username == null ? error(401, "invalid_token", "missing, unknown or expired token")
                : json(200, mUsers.get(username).info);
    }

    private MockResponse api(String authorization, String path) {
        String username = bearerUser(authorization);
        if (username == null) {
            return error(401, "invalid_token", "missing, unknown or expired token");
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("path", path);
        body.put("sub", mUsers.get(username).info.get("sub"));
        return json(200, body);
    }

    private String authenticatedClient(String authorization) {
        if (authorization == null || !authorization.startsWith("Basic ")) {
            return null;
        }
        String decoded = ByteString.decodeBase64(authorization.substring(6)).utf8();
        int colon = decoded.indexOf(':');
        String clientId = decoded.substring(0, Math.max(colon, 0));
        return colon > 0 && decoded.substring(colon + 1).equals(mClients.get(clientId)) ? clientId : null;
    }

    private String bearerUser(String authorization) {
        Grant grant = authorization == null || !authorization.startsWith("Bearer ") ? null
                : mAccessTokens.get(authorization.substring(7));
        return grant == null || grant.expiresAt < System.currentTimeMillis() ? null : grant.username;
    }

    private String newCode(String clientId, String redirectUri, String username) {
        String code = newSecret();
        mCodes.put(code, new Grant(clientId, redirectUri, username, System.currentTimeMillis() + 60_000));
        return code;
    }

    private String newSecret() {
        byte[] bytes = new byte[16];
        mRandom.nextBytes(bytes);
        return ByteString.of(bytes).hex();
    }

    private MockResponse json(int status, Object body) {
        return new MockResponse().setResponseCode(status).setHeader("Content-Type", "application/json")
                .setBody(mGson.toJson(body));
    }

    private MockResponse error(int status, String error, String description) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("error", error);
        body.put("error_description", description);
        return json(status, body);
    }

    private static MockResponse redirect(String location) {
        return new MockResponse().setResponseCode(302).setHeader("Location", location);
    }

    private static String hidden(String name, String value) {
        return value == null ? "" : "<input type=\"hidden\" name=\"" + name + "\" value=\"" + value.replace("\"", "&quot;") + "\">";
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.put(decode(pair.substring(0, equals)), decode(pair.substring(equals + 1)));
            }
        }
        return form;
    }

    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, StandardCharsets.UTF_8.name());
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
