/*
 * Calls are recorded through the inherited record, so they land in MobclickAgent.sent with a
 * "UMGameAgent." prefix, interleaved with the parent's calls.
 */
package com.umeng.analytics.game;

import com.umeng.analytics.MobclickAgent;

/**
 * Stand-in for Umeng's game analytics (an outside service): each call is printed and kept in
 * MobclickAgent.sent, as the SDK's other calls are.
 */
public class UMGameAgent extends MobclickAgent {

    public static void buy(String item, int amount, double price) {
        record("UMGameAgent.buy", item, amount, price);
    }

    public static void use(String item, int amount, double price) {
        record("UMGameAgent.use", item, amount, price);
    }

    /**
     * Doubles print with a decimal point, so bonus(50, 1) is kept as "UMGameAgent.bonus[50.0, 1]".
     */
    public static void bonus(double coin, int source) {
        record("UMGameAgent.bonus", coin, source);
    }

    public static void bonus(String item, int amount, double price, int source) {
        record("UMGameAgent.bonus", item, amount, price, source);
    }

    public static void pay(double cash, double coin, int source) {
        record("UMGameAgent.pay", cash, coin, source);
    }

    public static void pay(double cash, String item, int amount, double price, int source) {
        record("UMGameAgent.pay", cash, item, amount, price, source);
    }

    public static void setPlayerLevel(int level) {
        record("UMGameAgent.setPlayerLevel", level);
    }

    public static void startLevel(String level) {
        record("UMGameAgent.startLevel", level);
    }

    public static void finishLevel(String level) {
        record("UMGameAgent.finishLevel", level);
    }

    public static void failLevel(String level) {
        record("UMGameAgent.failLevel", level);
    }
}
