package se.calrelix.venus.licenceadmin;

/**
 * The user name and password of a logged in administrator, as sent with every licence service call.
 */
public final class Credentials {

    private final String username;
    private final String password;

    public Credentials(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
