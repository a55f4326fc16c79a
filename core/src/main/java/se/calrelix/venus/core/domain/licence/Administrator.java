/*
 * Persists the people who administer licences, each with a real name, a unique user name and a
 * password. FIND_ALL lists them by real name, and FIND_BY_CREDENTIALS finds the one whose user
 * name and password both equal the given parameters.
 */
package se.calrelix.venus.core.domain.licence;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;

/**
 * A person who administers licences.
 */
@Entity
@NamedQueries({
    // The credentials query compares the password column with the parameter as plain strings, so
    // the parameter must be in the same form as the stored value. If nothing matches, the result
    // is empty.
    @NamedQuery(name = Administrator.FIND_ALL, query = "SELECT a FROM Administrator a ORDER BY a.realName"),
    @NamedQuery(name = Administrator.FIND_BY_CREDENTIALS,
        query = "SELECT a FROM Administrator a WHERE a.username = :username AND a.password = :password")
})
public class Administrator implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final String FIND_ALL = "Administrator.findAll";
    public static final String FIND_BY_CREDENTIALS = "Administrator.findByCredentials";

    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    private Long id;

    private String realName;

    // Unique and required, so persisting a second administrator with the same user name, or one
    // with no user name, fails at the database.
    @Column(unique = true, nullable = false)
    private String username;

    private String password;

    public Administrator() {
        // keep jpa happy
    }

    public Administrator(String realName, String username, String password) {
        this.realName = realName;
        this.username = username;
        this.password = password;
    }

    public Long getId() {
        return id;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public String toString() {
        return realName;
    }
}
