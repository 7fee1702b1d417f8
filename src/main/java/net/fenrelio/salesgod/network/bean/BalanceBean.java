/*
 * Carries an account balance and a text tip, each reachable through its public field or a plain
 * accessor.
 */
package net.fenrelio.salesgod.network.bean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 功能:余额信息实体
 */
public class BalanceBean implements Serializable {
    /**
     * Compare balances with compareTo, not equals: BigDecimal equals also weighs scale, so 1.0 and
     * 1.00 are unequal.
     */
    public BigDecimal balance;
    public String tip;

    public BigDecimal getBalance() {
        return balance;
    }

    public String getTip() {
        return tip;
    }

    public void setBalance(BigDecimal balance) {
        this.balance = balance;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
