package net.fenrelio.salesgod.network.bean;

import java.io.Serializable;

/**
 * The account the member logged in with: name is the phone number.
 */
public class LoginAccountBean implements Serializable {

    public String name;
    public String password;

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
