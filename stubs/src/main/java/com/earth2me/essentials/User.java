// Stand-in for Essentials' User: a money balance.
package com.earth2me.essentials;

import java.math.BigDecimal;

public class User {

    private BigDecimal money = BigDecimal.ZERO;

    public BigDecimal getMoney() {
        return money;
    }

    public void giveMoney(BigDecimal value) {
        money = money.add(value);
    }
}
